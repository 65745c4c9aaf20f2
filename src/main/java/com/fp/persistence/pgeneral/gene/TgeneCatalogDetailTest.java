/*
 * JPA entity whose identity is an embedded key of type TgeneCatalogDetailTestKey and which holds
 * no other mapped fields.
 */
package com.fp.persistence.pgeneral.gene;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de detalle de catalogos de prueba. */
@Entity
public class TgeneCatalogDetailTest extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	/**
	 * The entity's identity is the embedded key, so its equality decides which row this maps to.
	 */
	@EmbeddedId
	private TgeneCatalogDetailTestKey pk;

	public TgeneCatalogDetailTestKey getPk() {
		return this.pk;
	}

	public void setPk(TgeneCatalogDetailTestKey pk) {
		this.pk = pk;
	}
}
