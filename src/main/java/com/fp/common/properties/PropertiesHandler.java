package com.fp.common.properties;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Lee valores de un archivo .properties del classpath.
 */
public class PropertiesHandler {

	private final ResourceBundle bundle;

	/**
	 * Abre el bundle indicado.
	 *
	 * @param bundleName nombre del bundle sin extension, por ejemplo "jasper" o "general_es"
	 * @throws java.util.MissingResourceException si el archivo no existe en el classpath
	 */
	public PropertiesHandler(String bundleName) {
		this.bundle = ResourceBundle.getBundle(bundleName, Locale.ROOT);
	}

	/**
	 * Entrega el valor de una clave.
	 *
	 * @param key clave
	 * @return valor de la clave, sin espacios al inicio ni al final
	 * @throws java.util.MissingResourceException si la clave no existe
	 */
	public String getStringValue(String key) {
		return bundle.getString(key).trim();
	}
}
