package com.fp.common.logger;

import org.apache.log4j.Logger;

/**
 * Punto unico de acceso al logger de la aplicacion.
 */
public final class APPLogger {

	/** Nombre del logger de la aplicacion. */
	private static final String NOMBRE = "com.fp";

	private APPLogger() {
	}

	/**
	 * @return logger de la aplicacion
	 */
	public static Logger getLogger() {
		return Logger.getLogger(NOMBRE);
	}
}
