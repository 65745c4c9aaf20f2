package com.fp.frontend.controller.security;

import java.io.Serializable;

/**
 * Respuesta del servicio de verificacion del captcha, leida con Gson desde el JSON {"success": true|false}.
 */
public class CaptchaResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Indica si el captcha fue verificado correctamente. */
	private boolean success;

	/**
	 * @return true si el captcha es valido
	 */
	public boolean isSuccess() {
		// Stays false when the JSON has no success field, because Gson then never sets it.
		return success;
	}

	/**
	 * @param success resultado de la verificacion
	 */
	public void setSuccess(boolean success) {
		this.success = success;
	}
}
