/*
 * Maps an import request row as a JPA entity that carries only its String key.
 */
package com.fp.persistence.parmas.fun;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de solicitudes de importacion de armas. */
@Entity
public class TarmSolicitudImportacion extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	/**
	 * Sole persistent field, so the entity's state is its identity alone.
	 */
	@Id
	private String pk;

	public String getPk() {
		return this.pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}
}
