/*
 * Holds a guard's name, company and state as strings, with properties that match GuardiaXml one to
 * one.
 */
package com.fp.persistence.parmas.dto.ws;

import java.io.Serializable;

/** Datos de un guardia de seguridad entregados al servicio web del SNAP. */
public class InfoGuardiaDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nombre;

	private String empresa;

	private String estado;

	/**
	 * All three fields start null and nothing checks them, so callers must allow for null.
	 */
	public InfoGuardiaDto() {
	}

	public String getNombre() {
		return this.nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getEmpresa() {
		return this.empresa;
	}

	public void setEmpresa(String empresa) {
		this.empresa = empresa;
	}

	public String getEstado() {
		return this.estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}
}
