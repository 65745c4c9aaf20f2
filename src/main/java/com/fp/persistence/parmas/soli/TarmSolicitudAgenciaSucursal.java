/*
 * JPA entity pairing cagencia and csolicitud, whose only state is its embedded
 * TarmSolicitudAgenciaSucursalKey.
 */
package com.fp.persistence.parmas.soli;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de agencias y sucursales de una solicitud. */
@Entity
public class TarmSolicitudAgenciaSucursal extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	/**
	 * With no other fields, relinking means removing this row and persisting a new one, not
	 * editing the key.
	 */
	@EmbeddedId
	private TarmSolicitudAgenciaSucursalKey pk;

	public TarmSolicitudAgenciaSucursalKey getPk() {
		return this.pk;
	}

	public void setPk(TarmSolicitudAgenciaSucursalKey pk) {
		this.pk = pk;
	}
}
