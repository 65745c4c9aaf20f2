/*
 * JPA entity for the guards of a request; its whole state is the embedded
 * TarmSolicitudGuardiasKey, so each distinct key value is one row.
 */
package com.fp.persistence.parmas.soli;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de guardias de una solicitud. */
@Entity
public class TarmSolicitudGuardias extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TarmSolicitudGuardiasKey pk;

	public TarmSolicitudGuardiasKey getPk() {
		return this.pk;
	}

	public void setPk(TarmSolicitudGuardiasKey pk) {
		this.pk = pk;
	}
}
