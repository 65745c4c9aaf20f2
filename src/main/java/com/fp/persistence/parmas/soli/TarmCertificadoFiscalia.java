/*
 * Stores one request row as a JPA entity keyed by a caller-assigned Long. It holds requester and
 * document reference text, a creation date, an Integer personcode and two xpath strings.
 */
package com.fp.persistence.parmas.soli;

import java.util.Date;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de solicitudes de certificados de fiscalia. */
@Entity
public class TarmCertificadoFiscalia extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@Id
	private Long pk;

	/**
	 * Declared as java.util.Date, unlike the java.sql.Date fields in the sibling entities, so the
	 * value can carry a time of day.
	 */
	private Date fcreacion;

	private String nombresolicitante;

	private String nroficiofiscalia;

	/**
	 * nrsolicitud and nroficiofiscalia are Strings, so leading zeros and non-digit characters are
	 * preserved. Ordering on them is textual, so '10' sorts before '9'.
	 */
	private String nrsolicitud;

	private Integer personcode;

	private String xpath;

	private String xpathSolicitudArma;

	public Long getPk() {
		return this.pk;
	}

	public void setPk(Long pk) {
		this.pk = pk;
	}

	public Date getFcreacion() {
		return this.fcreacion;
	}

	public void setFcreacion(Date fcreacion) {
		this.fcreacion = fcreacion;
	}

	public String getNombresolicitante() {
		return this.nombresolicitante;
	}

	public void setNombresolicitante(String nombresolicitante) {
		this.nombresolicitante = nombresolicitante;
	}

	public String getNroficiofiscalia() {
		return this.nroficiofiscalia;
	}

	public void setNroficiofiscalia(String nroficiofiscalia) {
		this.nroficiofiscalia = nroficiofiscalia;
	}

	public String getNrsolicitud() {
		return this.nrsolicitud;
	}

	public void setNrsolicitud(String nrsolicitud) {
		this.nrsolicitud = nrsolicitud;
	}

	public Integer getPersoncode() {
		return this.personcode;
	}

	public void setPersoncode(Integer personcode) {
		this.personcode = personcode;
	}

	public String getXpath() {
		return this.xpath;
	}

	public void setXpath(String xpath) {
		this.xpath = xpath;
	}

	public String getXpathSolicitudArma() {
		return this.xpathSolicitudArma;
	}

	public void setXpathSolicitudArma(String xpathSolicitudArma) {
		this.xpathSolicitudArma = xpathSolicitudArma;
	}
}
