package com.fp.frontend.webservices.impl;

/**
 * Instituciones que consultan datos al servicio SNAP ({@link DatosSnapServiceImpl}).<br/>
 * El nombre es el valor que la institucion envia en el parametro "institucion".
 */
public enum InstitucionSnapEnum {

	/** Ministerio de Minas: recibe los datos de la persona y sus tramites. */
	MINISTERIO_MINAS("MINISTERIO_MINAS"),

	/** Criminalistica: recibe ademas las armas con imagenes de impronta y del arma. */
	CRIMINALISTICA("CRIMINALISTICA"),

	/** COPS: recibe ademas el test psicologico. */
	COPS("COPS"),

	/** Fiscalia General del Estado. */
	FISCALIA_GENERAL("FISCALIA_GENERAL");

	private final String nombre;

	private InstitucionSnapEnum(String nombre) {
		this.nombre = nombre;
	}

	/**
	 * @return nombre con el que la institucion se identifica en el servicio
	 */
	public String getNombre() {
		return nombre;
	}
}
