/*
 * Holds a weapon sale as a JPA entity whose fields cover the weapon, the control center, a state
 * string, the invoice, creation date, justification, a registration value, a document path and the
 * person code. Values are only stored and returned; state changes, document storage and person
 * lookup are outside this class, which validates nothing.
 */
package com.fp.persistence.parmas.fun;

import java.sql.Date;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad temporal de ventas de armas. */
@Entity
public class TarmVentaArmaTem extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@Id
	private String pk;

	/**
	 * Weapon reference as a String, the same type used by the movement and per-person total
	 * entities.
	 */
	private String carma;

	private String centrocontrol;

	/**
	 * State is free text with no allowed set enforced here, so any transition rules must be
	 * applied before calling setEstado.
	 */
	private String estado;

	private String factura;

	/**
	 * java.sql.Date keeps only the day of creation.
	 */
	private Date fcreacion;

	private String justificacion;

	private String noregistra;

	/**
	 * Only the path string is stored; the entity neither reads nor checks the document it points
	 * to.
	 */
	private String pathdocumento;

	private Integer personcodigo;

	public String getPk() {
		return this.pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	public String getCarma() {
		return this.carma;
	}

	public void setCarma(String carma) {
		this.carma = carma;
	}

	public String getCentrocontrol() {
		return this.centrocontrol;
	}

	public void setCentrocontrol(String centrocontrol) {
		this.centrocontrol = centrocontrol;
	}

	public String getEstado() {
		return this.estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getFactura() {
		return this.factura;
	}

	public void setFactura(String factura) {
		this.factura = factura;
	}

	public Date getFcreacion() {
		return this.fcreacion;
	}

	public void setFcreacion(Date fcreacion) {
		this.fcreacion = fcreacion;
	}

	public String getJustificacion() {
		return this.justificacion;
	}

	public void setJustificacion(String justificacion) {
		this.justificacion = justificacion;
	}

	public String getNoregistra() {
		return this.noregistra;
	}

	public void setNoregistra(String noregistra) {
		this.noregistra = noregistra;
	}

	public String getPathdocumento() {
		return this.pathdocumento;
	}

	public void setPathdocumento(String pathdocumento) {
		this.pathdocumento = pathdocumento;
	}

	public Integer getPersoncodigo() {
		return this.personcodigo;
	}

	public void setPersoncodigo(Integer personcodigo) {
		this.personcodigo = personcodigo;
	}
}
