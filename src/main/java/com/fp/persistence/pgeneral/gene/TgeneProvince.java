/*
 * Province entity keyed by TgeneProvinceKey, which pairs a country code with a province code.
 * description is the only other column.
 */
package com.fp.persistence.pgeneral.gene;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de provincias. */
@Entity
public class TgeneProvince extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TgeneProvinceKey pk;

	private String description;

	public TgeneProvinceKey getPk() {
		return this.pk;
	}

	public void setPk(TgeneProvinceKey pk) {
		this.pk = pk;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
