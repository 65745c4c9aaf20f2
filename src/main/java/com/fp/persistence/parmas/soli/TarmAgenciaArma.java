/*
 * JPA entity whose only state is its composite key, so each row just links one cagencia number to
 * one carma value, and changing either means a different row.
 */
package com.fp.persistence.parmas.soli;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de armas asignadas a una agencia o sucursal. */
@Entity
public class TarmAgenciaArma extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TarmAgenciaArmaKey pk;

	public TarmAgenciaArmaKey getPk() {
		return this.pk;
	}

	public void setPk(TarmAgenciaArmaKey pk) {
		this.pk = pk;
	}
}
