/*
 * Carries the rank, name and control centre of a control centre's head as strings, set one by one
 * after the no-argument constructor.
 */
package com.fp.persistence.parmas.dto.ws;

import java.io.Serializable;

/** Datos del jefe del centro de control de armas que firma un documento. */
public class JefeCentroControlDto implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Free text; the class does not limit it to any set of ranks.
	 */
	private String grado;

	private String nombre;

	private String centroControl;

	public JefeCentroControlDto() {
	}

	public String getGrado() {
		return this.grado;
	}

	public void setGrado(String grado) {
		this.grado = grado;
	}

	public String getNombre() {
		return this.nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getCentroControl() {
		return this.centroControl;
	}

	public void setCentroControl(String centroControl) {
		this.centroControl = centroControl;
	}
}
