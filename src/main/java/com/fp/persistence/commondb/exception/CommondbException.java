package com.fp.persistence.commondb.exception;

/**
 * Error en el acceso a datos comunes. Es una excepcion no verificada.
 */
public class CommondbException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message mensaje del error
	 */
	public CommondbException(String message) {
		super(message);
	}

	/**
	 * @param message mensaje del error
	 * @param cause causa original
	 */
	public CommondbException(String message, Throwable cause) {
		super(message, cause);
	}
}
