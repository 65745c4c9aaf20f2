/*
 * Maps a per-subproduct charge row through JPA whose only persistent state is the six-part
 * TgeneSubProductChargesKey, so the row carries no data beyond its identity.
 */
package com.fp.persistence.pgeneral.charge;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de cargos por subproducto. */
@Entity
public class TgeneSubProductCharges extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TgeneSubProductChargesKey pk;

	public TgeneSubProductChargesKey getPk() {
		return this.pk;
	}

	public void setPk(TgeneSubProductChargesKey pk) {
		this.pk = pk;
	}
}
