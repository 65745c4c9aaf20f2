/*
 * JPA entity keyed by TarmSolicitudArmasKey, so each carma can appear at most once per csolicitud.
 */
package com.fp.persistence.parmas.soli;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de armas de una solicitud. */
@Entity
public class TarmSolicitudArmas extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	/**
	 * Build and set the key before persisting; it cannot be edited on a managed entity.
	 */
	@EmbeddedId
	private TarmSolicitudArmasKey pk;

	/**
	 * aprobada, entregada and pordevolucion are free Strings, and no allowed values or ordering
	 * between them is enforced here.
	 */
	private String aprobada;

	private String entregada;

	private Integer personcode;

	private String pordevolucion;

	public TarmSolicitudArmasKey getPk() {
		return this.pk;
	}

	public void setPk(TarmSolicitudArmasKey pk) {
		this.pk = pk;
	}

	public String getAprobada() {
		return this.aprobada;
	}

	public void setAprobada(String aprobada) {
		this.aprobada = aprobada;
	}

	public String getEntregada() {
		return this.entregada;
	}

	public void setEntregada(String entregada) {
		this.entregada = entregada;
	}

	public Integer getPersoncode() {
		return this.personcode;
	}

	public void setPersoncode(Integer personcode) {
		this.personcode = personcode;
	}

	public String getPordevolucion() {
		return this.pordevolucion;
	}

	public void setPordevolucion(String pordevolucion) {
		this.pordevolucion = pordevolucion;
	}
}
