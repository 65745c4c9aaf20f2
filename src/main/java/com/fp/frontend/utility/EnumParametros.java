package com.fp.frontend.utility;

/**
 * Codigos de parametros generales (TgeneParameters) usados por el frontend.
 */
public enum EnumParametros {

	/** Ruta base en Alfresco de los documentos generados por codigo. */
	PATH_ALFRESCO("PATH.ALFRESCO"),

	/** Ruta base en Alfresco de los documentos de ayuda de las pantallas. */
	PATH_ALFRESCO_AYUDA("PATH.ALFRESCO.AYUDA");

	private final String codigo;

	private EnumParametros(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * @return codigo del parametro en TgeneParameters
	 */
	public String getCodigo() {
		return codigo;
	}
}
