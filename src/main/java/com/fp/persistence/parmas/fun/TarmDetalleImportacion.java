/*
 * Maps an import detail row as a JPA entity that carries only its String key.
 */
package com.fp.persistence.parmas.fun;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de detalle de importaciones de armas. */
@Entity
public class TarmDetalleImportacion extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	/**
	 * The only persistent field besides the constant, so a row is identified and populated solely
	 * by this String.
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
