/*
 * Maps a catalog detail row through JPA, identified by the embedded TgeneCatalogDetailKey.
 * description and legalcode are plain columns, set and read through accessors with no checks.
 */
package com.fp.persistence.pgeneral.gene;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de detalle de catalogos. */
@Entity
public class TgeneCatalogDetail extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TgeneCatalogDetailKey pk;

	private String description;

	/**
	 * This is a plain String column beside description; neither is derived from the other or from
	 * the key.
	 */
	private String legalcode;

	public TgeneCatalogDetailKey getPk() {
		return this.pk;
	}

	public void setPk(TgeneCatalogDetailKey pk) {
		this.pk = pk;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLegalcode() {
		return this.legalcode;
	}

	public void setLegalcode(String legalcode) {
		this.legalcode = legalcode;
	}
}
