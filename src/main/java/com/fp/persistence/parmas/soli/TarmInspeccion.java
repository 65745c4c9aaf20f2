/*
 * Maps one inspection row as a JPA entity; fields persist directly because the id annotation sits
 * on a field, and plain getters and setters are the only access. csolicitud, ctramite,
 * cplanificaciontramite and csitioalmacenamiento are bare value columns with no declared
 * relationship, so reading a row loads none of the rows they may name. Flags such as
 * aplicadecomiso and planificado are free Strings, and this class enforces no set of allowed
 * values for them.
 */
package com.fp.persistence.parmas.soli;

import java.sql.Date;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de inspecciones. */
@Entity
public class TarmInspeccion extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	/**
	 * Caller-assigned key; no generator is declared.
	 */
	@Id
	private Long pk;

	/**
	 * Nothing derives anno from fecharegistro, so the two are set separately and can disagree.
	 */
	private Long anno;

	private String aplicadecomiso;

	private String centrocontrol;

	private Long cplanificaciontramite;

	private String csitioalmacenamiento;

	/**
	 * String, matching the type of the TarmSolicitud key; TarmOrdenTrabajo carries csolicitud and
	 * ctramite of the same types, but no mapping joins the two entities.
	 */
	private String csolicitud;

	private Long ctramite;

	/**
	 * Mapped as SQL DATE, so any time of day is not stored.
	 */
	private Date fecharegistro;

	private String numordentrabajo;

	private String observacion;

	/**
	 * Integer, like personcode in every other entity of this package that has one; stored as a
	 * bare value.
	 */
	private Integer personcode;

	private String planificado;

	private String tramiteproceso;

	public Long getPk() {
		return this.pk;
	}

	public void setPk(Long pk) {
		this.pk = pk;
	}

	public Long getAnno() {
		return this.anno;
	}

	public void setAnno(Long anno) {
		this.anno = anno;
	}

	public String getAplicadecomiso() {
		return this.aplicadecomiso;
	}

	public void setAplicadecomiso(String aplicadecomiso) {
		this.aplicadecomiso = aplicadecomiso;
	}

	public String getCentrocontrol() {
		return this.centrocontrol;
	}

	public void setCentrocontrol(String centrocontrol) {
		this.centrocontrol = centrocontrol;
	}

	public Long getCplanificaciontramite() {
		return this.cplanificaciontramite;
	}

	public void setCplanificaciontramite(Long cplanificaciontramite) {
		this.cplanificaciontramite = cplanificaciontramite;
	}

	public String getCsitioalmacenamiento() {
		return this.csitioalmacenamiento;
	}

	public void setCsitioalmacenamiento(String csitioalmacenamiento) {
		this.csitioalmacenamiento = csitioalmacenamiento;
	}

	public String getCsolicitud() {
		return this.csolicitud;
	}

	public void setCsolicitud(String csolicitud) {
		this.csolicitud = csolicitud;
	}

	public Long getCtramite() {
		return this.ctramite;
	}

	public void setCtramite(Long ctramite) {
		this.ctramite = ctramite;
	}

	public Date getFecharegistro() {
		return this.fecharegistro;
	}

	public void setFecharegistro(Date fecharegistro) {
		this.fecharegistro = fecharegistro;
	}

	public String getNumordentrabajo() {
		return this.numordentrabajo;
	}

	public void setNumordentrabajo(String numordentrabajo) {
		this.numordentrabajo = numordentrabajo;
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

	public String getPlanificado() {
		return this.planificado;
	}

	public void setPlanificado(String planificado) {
		this.planificado = planificado;
	}

	public String getTramiteproceso() {
		return this.tramiteproceso;
	}

	public void setTramiteproceso(String tramiteproceso) {
		this.tramiteproceso = tramiteproceso;
	}
}
