package com.fp.frontend.webservices.rest.util;

import com.fp.frontend.webservices.rest.dto.StatusMessage;

/**
 * Error en la validacion del token JWT; lleva el mensaje de estado que se devuelve al cliente.
 */
public class JwtValidateException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final StatusMessage statusMessage;

	/**
	 * @param statusMessage estado y mensaje que se devuelven al cliente
	 */
	public JwtValidateException(StatusMessage statusMessage) {
		super(statusMessage == null ? null : statusMessage.getMessage());
		this.statusMessage = statusMessage;
	}

	/**
	 * @return estado y mensaje que se devuelven al cliente
	 */
	public StatusMessage getStatusMessage() {
		return statusMessage;
	}
}
