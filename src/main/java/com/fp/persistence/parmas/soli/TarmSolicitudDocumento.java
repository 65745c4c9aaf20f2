/*
 * JPA entity keyed by TarmSolicitudDocumentoKey, so each cdocumento can appear at most once per
 * csolicitud.
 */
package com.fp.persistence.parmas.soli;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de documentos habilitantes de una solicitud. */
@Entity
public class TarmSolicitudDocumento extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	/**
	 * The key must be set before persisting, since no part of it is generated.
	 */
	@EmbeddedId
	private TarmSolicitudDocumentoKey pk;

	/**
	 * chkcertificado, chkimpresion and verificado are free Strings; nothing here restricts them to
	 * a fixed set of values.
	 */
	private String chkcertificado;

	private String chkimpresion;

	private String verificado;

	public TarmSolicitudDocumentoKey getPk() {
		return this.pk;
	}

	public void setPk(TarmSolicitudDocumentoKey pk) {
		this.pk = pk;
	}

	public String getChkcertificado() {
		return this.chkcertificado;
	}

	public void setChkcertificado(String chkcertificado) {
		this.chkcertificado = chkcertificado;
	}

	public String getChkimpresion() {
		return this.chkimpresion;
	}

	public void setChkimpresion(String chkimpresion) {
		this.chkimpresion = chkimpresion;
	}

	public String getVerificado() {
		return this.verificado;
	}

	public void setVerificado(String verificado) {
		this.verificado = verificado;
	}
}
