/*
 * JPA entity with field-based persistence for a file record of an inspection, storing cinspeccion,
 * a descripcion, usuariocambio and two path strings.
 */
package com.fp.persistence.parmas.soli;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de archivos de inspecciones. */
@Entity
public class TarmInspeccionArchivo extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	/**
	 * Caller-assigned key; no generator is declared.
	 */
	@Id
	private Long pk;

	/**
	 * Same Long type as the TarmInspeccion key, but a bare column, so loading this row does not
	 * load the inspection.
	 */
	private Long cinspeccion;

	private String descripcion;

	private String usuariocambio;

	/**
	 * xpath and xpathoriginal are separate columns; setting one leaves the other unchanged.
	 */
	private String xpath;

	private String xpathoriginal;

	public Long getPk() {
		return this.pk;
	}

	public void setPk(Long pk) {
		this.pk = pk;
	}

	public Long getCinspeccion() {
		return this.cinspeccion;
	}

	public void setCinspeccion(Long cinspeccion) {
		this.cinspeccion = cinspeccion;
	}

	public String getDescripcion() {
		return this.descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getUsuariocambio() {
		return this.usuariocambio;
	}

	public void setUsuariocambio(String usuariocambio) {
		this.usuariocambio = usuariocambio;
	}

	public String getXpath() {
		return this.xpath;
	}

	public void setXpath(String xpath) {
		this.xpath = xpath;
	}

	public String getXpathoriginal() {
		return this.xpathoriginal;
	}

	public void setXpathoriginal(String xpathoriginal) {
		this.xpathoriginal = xpathoriginal;
	}
}
