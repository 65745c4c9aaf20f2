/*
 * Holds one queued document's identifiers and emission date as a mutable serializable bean, built
 * empty and filled through setters.
 */
package com.fp.persistence.parmas.dto.ws;

import java.io.Serializable;
import java.util.Date;

/** Documento habilitante pendiente en la cola de impresion. */
public class ColaImpresionDto implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A boxed Long, so it stays null until it is set.
	 */
	private Long codigoDocumento;

	private String numeroDocumento;

	private String numeroSolicitud;

	/**
	 * A java.util.Date stored and returned by reference, so a caller that mutates the returned
	 * object also changes this DTO's value.
	 */
	private Date fechaEmision;

	public ColaImpresionDto() {
	}

	public Long getCodigoDocumento() {
		return this.codigoDocumento;
	}

	public void setCodigoDocumento(Long codigoDocumento) {
		this.codigoDocumento = codigoDocumento;
	}

	public String getNumeroDocumento() {
		return this.numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public String getNumeroSolicitud() {
		return this.numeroSolicitud;
	}

	public void setNumeroSolicitud(String numeroSolicitud) {
		this.numeroSolicitud = numeroSolicitud;
	}

	public Date getFechaEmision() {
		return this.fechaEmision;
	}

	public void setFechaEmision(Date fechaEmision) {
		this.fechaEmision = fechaEmision;
	}
}
