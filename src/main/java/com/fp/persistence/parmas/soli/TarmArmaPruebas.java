/*
 * Maps a JPA entity keyed by a Long, with String columns and one Integer personcode. Callers fill
 * it through the setters, and the persistence provider reads and writes the fields directly.
 */
package com.fp.persistence.parmas.soli;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de fichas tecnicas y pruebas de disparo de armas. */
@Entity
public class TarmArmaPruebas extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@Id
	private Long pk;

	/**
	 * Nothing in the class checks or defaults a value, so any field left unset is stored as null.
	 */
	private String apruebaevaluacion;

	private String aptituddisparo;

	private String balastestigo;

	/**
	 * Plain String column, not a mapped relation, so JPA performs no join, cascade or referential
	 * check on it.
	 */
	private String carma;

	private String csolicitud;

	private String observacion;

	private Integer personcode;

	private String vainastestigo;

	private String xpathfichatecarmas;

	private String xpathfotografia;

	private String xpathimpronta;

	public Long getPk() {
		return this.pk;
	}

	public void setPk(Long pk) {
		this.pk = pk;
	}

	public String getApruebaevaluacion() {
		return this.apruebaevaluacion;
	}

	public void setApruebaevaluacion(String apruebaevaluacion) {
		this.apruebaevaluacion = apruebaevaluacion;
	}

	public String getAptituddisparo() {
		return this.aptituddisparo;
	}

	public void setAptituddisparo(String aptituddisparo) {
		this.aptituddisparo = aptituddisparo;
	}

	public String getBalastestigo() {
		return this.balastestigo;
	}

	public void setBalastestigo(String balastestigo) {
		this.balastestigo = balastestigo;
	}

	public String getCarma() {
		return this.carma;
	}

	public void setCarma(String carma) {
		this.carma = carma;
	}

	public String getCsolicitud() {
		return this.csolicitud;
	}

	public void setCsolicitud(String csolicitud) {
		this.csolicitud = csolicitud;
	}

	public String getObservacion() {
		return this.observacion;
	}

	public void setObservacion(String observacion) {
		this.observacion = observacion;
	}

	public Integer getPersoncode() {
		return this.personcode;
	}

	public void setPersoncode(Integer personcode) {
		this.personcode = personcode;
	}

	public String getVainastestigo() {
		return this.vainastestigo;
	}

	public void setVainastestigo(String vainastestigo) {
		this.vainastestigo = vainastestigo;
	}

	public String getXpathfichatecarmas() {
		return this.xpathfichatecarmas;
	}

	public void setXpathfichatecarmas(String xpathfichatecarmas) {
		this.xpathfichatecarmas = xpathfichatecarmas;
	}

	public String getXpathfotografia() {
		return this.xpathfotografia;
	}

	public void setXpathfotografia(String xpathfotografia) {
		this.xpathfotografia = xpathfotografia;
	}

	public String getXpathimpronta() {
		return this.xpathimpronta;
	}

	public void setXpathimpronta(String xpathimpronta) {
		this.xpathimpronta = xpathimpronta;
	}
}
