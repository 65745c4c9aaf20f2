package com.fp.frontend.utility;

/**
 * Mensajes generales de la aplicacion (bundle general_es).<br/>
 * Si la clave no existe se lanza una excepcion: MessageHelper la captura y muestra el codigo como texto.
 */
public final class MsgGeneral {

	/** Nombre del bundle de mensajes generales. */
	public static final String BUNDLE = "general_es";

	private MsgGeneral() {
	}

	/**
	 * Entrega el texto de un mensaje general.
	 *
	 * @param code codigo del mensaje
	 * @param params parametros {0}, {1}... del mensaje
	 * @return texto del mensaje
	 * @throws java.util.MissingResourceException si el codigo no existe
	 */
	public static String getProperty(String code, Object... params) {
		return new MsgGenerico(BUNDLE).getProperty(code, params);
	}
}
