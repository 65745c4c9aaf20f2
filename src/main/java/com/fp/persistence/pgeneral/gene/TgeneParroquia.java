/*
 * Parish entity keyed by the embedded TgeneParroquiaKey. description is its only non-key column,
 * exposed through a plain getter and setter.
 */
package com.fp.persistence.pgeneral.gene;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de parroquias. */
@Entity
public class TgeneParroquia extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TgeneParroquiaKey pk;

	private String description;

	public TgeneParroquiaKey getPk() {
		return this.pk;
	}

	public void setPk(TgeneParroquiaKey pk) {
		this.pk = pk;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
