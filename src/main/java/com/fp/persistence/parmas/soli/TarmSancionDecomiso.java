/*
 * Maps one sanction row as a JPA entity identified by an embedded TarmSancionDecomisoKey, whose
 * equals and hashCode compare only cdecomiso. Because the id is a single Long wrapped in a key
 * object, at most one row can exist per cdecomiso value. The other fields are bare columns with no
 * declared relationship.
 */
package com.fp.persistence.parmas.soli;

import java.sql.Date;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de sanciones por decomiso. */
@Entity
public class TarmSancionDecomiso extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	/**
	 * The key object must be built and set before persisting; JPA does not support changing the id
	 * of a managed entity, so replace the row instead.
	 */
	@EmbeddedId
	private TarmSancionDecomisoKey pk;

	private String carma;

	private Long cdocumento;

	private String ctiposancion;

	/**
	 * fechafinal and fechainicio map to SQL DATE, and their order is not checked here.
	 */
	private Date fechafinal;

	private Date fechainicio;

	private Integer personcode;

	public TarmSancionDecomisoKey getPk() {
		return this.pk;
	}

	public void setPk(TarmSancionDecomisoKey pk) {
		this.pk = pk;
	}

	public String getCarma() {
		return this.carma;
	}

	public void setCarma(String carma) {
		this.carma = carma;
	}

	public Long getCdocumento() {
		return this.cdocumento;
	}

	public void setCdocumento(Long cdocumento) {
		this.cdocumento = cdocumento;
	}

	public String getCtiposancion() {
		return this.ctiposancion;
	}

	public void setCtiposancion(String ctiposancion) {
		this.ctiposancion = ctiposancion;
	}

	public Date getFechafinal() {
		return this.fechafinal;
	}

	public void setFechafinal(Date fechafinal) {
		this.fechafinal = fechafinal;
	}

	public Date getFechainicio() {
		return this.fechainicio;
	}

	public void setFechainicio(Date fechainicio) {
		this.fechainicio = fechainicio;
	}

	public Integer getPersoncode() {
		return this.personcode;
	}

	public void setPersoncode(Integer personcode) {
		this.personcode = personcode;
	}
}
