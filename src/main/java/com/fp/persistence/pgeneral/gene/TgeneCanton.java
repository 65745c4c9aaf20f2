/*
 * Maps a canton row through JPA, identified by the embedded TgeneCantonKey, with description as
 * its only plain column, read and written through the accessors.
 */
package com.fp.persistence.pgeneral.gene;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de cantones. */
@Entity
public class TgeneCanton extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TgeneCantonKey pk;

	private String description;

	public TgeneCantonKey getPk() {
		return this.pk;
	}

	public void setPk(TgeneCantonKey pk) {
		this.pk = pk;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
