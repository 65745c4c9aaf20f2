package com.fp.frontend.webservices.rest.dto;

import java.io.Serializable;

/**
 * Mensaje de estado que devuelven los servicios REST cuando hay un error: codigo HTTP y texto.
 */
public class StatusMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Codigo de estado HTTP. */
	private Integer status;

	/** Texto del mensaje. */
	private String message;

	public StatusMessage() {
	}

	/**
	 * @param status codigo de estado HTTP
	 * @param message texto del mensaje
	 */
	public StatusMessage(Integer status, String message) {
		this.status = status;
		this.message = message;
	}

	/**
	 * @return codigo de estado HTTP
	 */
	public Integer getStatus() {
		return status;
	}

	/**
	 * @param status codigo de estado HTTP
	 */
	public void setStatus(Integer status) {
		this.status = status;
	}

	/**
	 * @return texto del mensaje
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param message texto del mensaje
	 */
	public void setMessage(String message) {
		this.message = message;
	}
}
