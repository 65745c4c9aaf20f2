package com.fp.frontend.utility;

/**
 * Mensajes, etiquetas y configuracion del modulo de control de armas (bundle controlarmas_es).
 */
public final class MsgControlArmas {

	/** Nombre del bundle del modulo de control de armas. */
	public static final String BUNDLE = "controlarmas_es";

	private MsgControlArmas() {
	}

	/**
	 * Entrega el texto de una clave del modulo de control de armas.
	 *
	 * @param key clave
	 * @param params parametros {0}, {1}... del mensaje
	 * @return texto de la clave
	 * @throws java.util.MissingResourceException si la clave no existe
	 */
	public static String getProperty(String key, Object... params) {
		return new MsgGenerico(BUNDLE).getProperty(key, params);
	}
}
