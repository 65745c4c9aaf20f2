/*
 * Describes one firearm for the SNAP response: descriptive text fields, plus three fields for
 * images and a technical sheet, all strings, filled through setters after the no-argument
 * constructor.
 */
package com.fp.persistence.parmas.dto.ws;

import java.io.Serializable;

/** Datos de un arma entregados al servicio web del SNAP. */
public class DatosArmaDto implements Serializable {

	/**
	 * Serialization checks this value on read, and streams written with another value are
	 * rejected.
	 */
	private static final long serialVersionUID = 1L;

	private String lote;

	private String descripcionClase;

	private String descripcionTipo;

	private String tipoFabricacion;

	private String marca;

	private String calibre;

	private String modelo;

	/**
	 * Named estadoArma, not estado as in ArmaDto, so copying between the two types by matching
	 * property names would not pair these fields.
	 */
	private String estadoArma;

	/**
	 * Stored as a String, like imagenArma and fichaTecnicaArma, so any binary image must already
	 * be encoded as text before it is set; the class does no encoding or size check.
	 */
	private String imagenImpronta;

	private String imagenArma;

	private String fichaTecnicaArma;

	public DatosArmaDto() {
	}

	public String getLote() {
		return this.lote;
	}

	public void setLote(String lote) {
		this.lote = lote;
	}

	public String getDescripcionClase() {
		return this.descripcionClase;
	}

	public void setDescripcionClase(String descripcionClase) {
		this.descripcionClase = descripcionClase;
	}

	public String getDescripcionTipo() {
		return this.descripcionTipo;
	}

	public void setDescripcionTipo(String descripcionTipo) {
		this.descripcionTipo = descripcionTipo;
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

	public String getCalibre() {
		return this.calibre;
	}

	public void setCalibre(String calibre) {
		this.calibre = calibre;
	}

	public String getModelo() {
		return this.modelo;
	}

	public void setModelo(String modelo) {
		this.modelo = modelo;
	}

	public String getEstadoArma() {
		return this.estadoArma;
	}

	public void setEstadoArma(String estadoArma) {
		this.estadoArma = estadoArma;
	}

	public String getImagenImpronta() {
		return this.imagenImpronta;
	}

	public void setImagenImpronta(String imagenImpronta) {
		this.imagenImpronta = imagenImpronta;
	}

	public String getImagenArma() {
		return this.imagenArma;
	}

	public void setImagenArma(String imagenArma) {
		this.imagenArma = imagenArma;
	}

	public String getFichaTecnicaArma() {
		return this.fichaTecnicaArma;
	}

	public void setFichaTecnicaArma(String fichaTecnicaArma) {
		this.fichaTecnicaArma = fichaTecnicaArma;
	}
}
