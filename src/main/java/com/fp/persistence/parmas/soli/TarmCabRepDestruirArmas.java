/*
 * Holds a report header as a JPA entity with an Integer key, a separate Integer creporte, a report
 * date, a text observation and an xpath string. All of these are nullable and set only through the
 * setters.
 */
package com.fp.persistence.parmas.soli;

import java.sql.Date;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de cabecera de reportes de armas a destruir. */
@Entity
public class TarmCabRepDestruirArmas extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	/**
	 * Integer key with no generator, so the caller assigns it. creporte is a distinct column, and
	 * nothing here ties it to pk.
	 */
	@Id
	private Integer pk;

	private Integer creporte;

	private Date freporte;

	private String obsjefecc;

	private String xpath;

	public Integer getPk() {
		return this.pk;
	}

	public void setPk(Integer pk) {
		this.pk = pk;
	}

	public Integer getCreporte() {
		return this.creporte;
	}

	public void setCreporte(Integer creporte) {
		this.creporte = creporte;
	}

	public Date getFreporte() {
		return this.freporte;
	}

	public void setFreporte(Date freporte) {
		this.freporte = freporte;
	}

	public String getObsjefecc() {
		return this.obsjefecc;
	}

	public void setObsjefecc(String obsjefecc) {
		this.obsjefecc = obsjefecc;
	}

	public String getXpath() {
		return this.xpath;
	}

	public void setXpath(String xpath) {
		this.xpath = xpath;
	}
}
