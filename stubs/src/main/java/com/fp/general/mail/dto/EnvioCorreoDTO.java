package com.fp.general.mail.dto;

import java.io.Serializable;

/**
 * Stand-in for the maker's general mail library's message: sender, recipients, subject and HTML body, as
 * {@code com.fp.general.mail.EnvioMail} sends it.
 */
public class EnvioCorreoDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String correoDesde;
	private String[] correoPara;
	private String asunto;
	private String mensajeHTML;

	public String getCorreoDesde() {
		return this.correoDesde;
	}

	/** Sender address; when empty the library's configured sender is used. */
	public void setCorreoDesde(String correoDesde) {
		this.correoDesde = correoDesde;
	}

	public String[] getCorreoPara() {
		return this.correoPara;
	}

	/** Recipient addresses. */
	public void setCorreoPara(String[] correoPara) {
		this.correoPara = correoPara;
	}

	public String getAsunto() {
		return this.asunto;
	}

	public void setAsunto(String asunto) {
		this.asunto = asunto;
	}

	public String getMensajeHTML() {
		return this.mensajeHTML;
	}

	/** Body, HTML. */
	public void setMensajeHTML(String mensajeHTML) {
		this.mensajeHTML = mensajeHTML;
	}
}
