/*
 * Maps a charge row through JPA whose only persistent state is the embedded TgeneChargesKey; the
 * entity has no columns besides its key.
 */
package com.fp.persistence.pgeneral.charge;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de cargos. */
@Entity
public class TgeneCharges extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TgeneChargesKey pk;

	public TgeneChargesKey getPk() {
		return this.pk;
	}

	public void setPk(TgeneChargesKey pk) {
		this.pk = pk;
	}
}
