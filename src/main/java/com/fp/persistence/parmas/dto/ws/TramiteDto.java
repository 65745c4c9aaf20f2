/*
 * Gives one document's number, with its emission and expiry dates, as a serializable bean.
 */
package com.fp.persistence.parmas.dto.ws;

import java.io.Serializable;
import java.util.Date;

/** Datos de un documento habilitante entregados al servicio web del SNAP. */
public class TramiteDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private String numeroDocumento;

	/**
	 * Both dates are java.util.Date values, held by reference and never checked, so a null, or an
	 * expiry earlier than the emission, is kept as given.
	 */
	private Date fechaEmision;

	private Date fechaExpiracion;

	public TramiteDto() {
	}

	public String getNumeroDocumento() {
		return this.numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public Date getFechaEmision() {
		return this.fechaEmision;
	}

	public void setFechaEmision(Date fechaEmision) {
		this.fechaEmision = fechaEmision;
	}

	public Date getFechaExpiracion() {
		return this.fechaExpiracion;
	}

	public void setFechaExpiracion(Date fechaExpiracion) {
		this.fechaExpiracion = fechaExpiracion;
	}
}
