package com.fp.base.persistence;

import java.io.Serializable;
import java.util.Date;

/**
 * Datos del titular de un certificado de firma electronica: nombre y periodo de vigencia.
 */
public class TfirmDatosFirmante implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Nombre del titular (CN del sujeto del certificado). */
	private String nombre;

	/** Fecha desde la que el certificado es valido. */
	private Date fechaInicioVigencia;

	/** Fecha hasta la que el certificado es valido. */
	private Date fechaVigencia;

	public String getNombre() {
		return this.nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public Date getFechaInicioVigencia() {
		return this.fechaInicioVigencia;
	}

	public void setFechaInicioVigencia(Date fechaInicioVigencia) {
		this.fechaInicioVigencia = fechaInicioVigencia;
	}

	public Date getFechaVigencia() {
		return this.fechaVigencia;
	}

	public void setFechaVigencia(Date fechaVigencia) {
		this.fechaVigencia = fechaVigencia;
	}
}
