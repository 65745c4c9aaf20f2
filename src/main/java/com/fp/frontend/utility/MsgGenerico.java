package com.fp.frontend.utility;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Lector de mensajes de un bundle de propiedades del classpath, indicado por nombre (por ejemplo "security_es").
 */
public class MsgGenerico implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Nombre del bundle. */
	private final String bundleName;

	/**
	 * Abre el bundle indicado.
	 *
	 * @param bundleName nombre del archivo .properties sin extension
	 * @throws java.util.MissingResourceException si el bundle no existe
	 */
	public MsgGenerico(String bundleName) {
		this.bundleName = bundleName;
		// valida que el bundle exista
		getBundle();
	}

	private ResourceBundle getBundle() {
		return ResourceBundle.getBundle(bundleName, Locale.ROOT);
	}

	/**
	 * Entrega el texto de una clave. Si se envian parametros, el texto se arma con {@link MessageFormat}.
	 *
	 * @param key clave del mensaje
	 * @param params parametros {0}, {1}... del mensaje
	 * @return texto del mensaje
	 * @throws java.util.MissingResourceException si la clave no existe
	 */
	public String getProperty(String key, Object... params) {
		String value = getBundle().getString(key);
		if (params == null || params.length == 0) {
			return value;
		}
		return MessageFormat.format(value, params);
	}
}
