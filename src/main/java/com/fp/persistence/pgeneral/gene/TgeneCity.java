/*
 * Maps a city row through JPA, identified by the embedded TgeneCityKey, with description as its
 * only plain column.
 */
package com.fp.persistence.pgeneral.gene;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de ciudades. */
@Entity
public class TgeneCity extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TgeneCityKey pk;

	private String description;

	public TgeneCityKey getPk() {
		return this.pk;
	}

	public void setPk(TgeneCityKey pk) {
		this.pk = pk;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
