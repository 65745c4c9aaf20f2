/*
 * Maps a charges-group row through JPA whose only state is the five-part TgeneChargesGroupKey, so
 * the row's existence is the whole record.
 */
package com.fp.persistence.pgeneral.charge;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de grupos de cargos. */
@Entity
public class TgeneChargesGroup extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TgeneChargesGroupKey pk;

	public TgeneChargesGroupKey getPk() {
		return this.pk;
	}

	public void setPk(TgeneChargesGroupKey pk) {
		this.pk = pk;
	}
}
