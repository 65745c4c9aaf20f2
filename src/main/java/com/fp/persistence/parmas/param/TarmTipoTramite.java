/*
 * JPA entity mapping a String primary key and one name column, with plain accessors and no logic
 * of its own.
 */
package com.fp.persistence.parmas.param;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de tipos de tramite. */
@Entity
public class TarmTipoTramite extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	/**
	 * Assigned by the caller, since no generation strategy is declared on the key.
	 */
	@Id
	private String pk;

	private String nombre;

	public String getPk() {
		return this.pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	public String getNombre() {
		return this.nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
}
