/*
 * Carries one firearm's identifying and descriptive data as plain strings in a serializable bean,
 * built through a no-argument constructor and filled one field at a time through setters.
 */
package com.fp.persistence.parmas.dto.ws;

import java.io.Serializable;

/** Datos de un arma entregados por los servicios web de consulta de armas. */
public class ArmaDto implements Serializable {

	/**
	 * Java serialization compares this value when reading, and a stream written with a different
	 * value fails to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Kept apart from codigoTag, and nothing in the class links or checks the two codes.
	 */
	private String codigoArma;

	private String codigoTag;

	private String lote;

	private String clase;

	private String tipo;

	private String tipoFabricacion;

	private String marca;

	private String modelo;

	private String calibre;

	private String estado;

	/**
	 * Every field starts null and no setter validates its value, so callers must handle null for
	 * any field that was not set.
	 */
	public ArmaDto() {
	}

	public String getCodigoArma() {
		return this.codigoArma;
	}

	public void setCodigoArma(String codigoArma) {
		this.codigoArma = codigoArma;
	}

	public String getCodigoTag() {
		return this.codigoTag;
	}

	public void setCodigoTag(String codigoTag) {
		this.codigoTag = codigoTag;
	}

	public String getLote() {
		return this.lote;
	}

	public void setLote(String lote) {
		this.lote = lote;
	}

	public String getClase() {
		return this.clase;
	}

	public void setClase(String clase) {
		this.clase = clase;
	}

	public String getTipo() {
		return this.tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getTipoFabricacion() {
		return this.tipoFabricacion;
	}

	public void setTipoFabricacion(String tipoFabricacion) {
		this.tipoFabricacion = tipoFabricacion;
	}

	public String getMarca() {
		return this.marca;
	}

	public void setMarca(String marca) {
		this.marca = marca;
	}

	public String getModelo() {
		return this.modelo;
	}

	public void setModelo(String modelo) {
		this.modelo = modelo;
	}

	public String getCalibre() {
		return this.calibre;
	}

	public void setCalibre(String calibre) {
		this.calibre = calibre;
	}

	public String getEstado() {
		return this.estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}
}
