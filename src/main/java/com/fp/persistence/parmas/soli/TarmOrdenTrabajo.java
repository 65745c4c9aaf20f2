/*
 * Maps one work-order row as a JPA entity whose fields persist directly, since the id annotation
 * is on a field, and are reached through plain accessors. csolicitud and ctramite are bare value
 * columns with no declared relationship. TarmOrdenTrabajoCustodios rows carry a cordentrabajo of
 * the same Long type as this key, but this entity holds no collection of them.
 */
package com.fp.persistence.parmas.soli;

import java.sql.Date;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de ordenes de trabajo. */
@Entity
public class TarmOrdenTrabajo extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	/**
	 * Caller-assigned key; no generator is declared, so set it before persisting.
	 */
	@Id
	private Long pk;

	private String csolicitud;

	private Long ctramite;

	private String direccioncomision;

	private String documentoreferencia;

	private String empresasolicita;

	/**
	 * The three dates map to SQL DATE, so time of day is dropped, and nothing here checks that
	 * finicio comes before ffinalizacion.
	 */
	private Date ffinalizacion;

	private Date finicio;

	private Date fsolicitud;

	private String observaciones;

	private String ruta;

	/**
	 * tiempoestimado is free text, not a number or duration, so it cannot be compared with the
	 * dates without parsing.
	 */
	private String tiempoestimado;

	public Long getPk() {
		return this.pk;
	}

	public void setPk(Long pk) {
		this.pk = pk;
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

	public String getDireccioncomision() {
		return this.direccioncomision;
	}

	public void setDireccioncomision(String direccioncomision) {
		this.direccioncomision = direccioncomision;
	}

	public String getDocumentoreferencia() {
		return this.documentoreferencia;
	}

	public void setDocumentoreferencia(String documentoreferencia) {
		this.documentoreferencia = documentoreferencia;
	}

	public String getEmpresasolicita() {
		return this.empresasolicita;
	}

	public void setEmpresasolicita(String empresasolicita) {
		this.empresasolicita = empresasolicita;
	}

	public Date getFfinalizacion() {
		return this.ffinalizacion;
	}

	public void setFfinalizacion(Date ffinalizacion) {
		this.ffinalizacion = ffinalizacion;
	}

	public Date getFinicio() {
		return this.finicio;
	}

	public void setFinicio(Date finicio) {
		this.finicio = finicio;
	}

	public Date getFsolicitud() {
		return this.fsolicitud;
	}

	public void setFsolicitud(Date fsolicitud) {
		this.fsolicitud = fsolicitud;
	}

	public String getObservaciones() {
		return this.observaciones;
	}

	public void setObservaciones(String observaciones) {
		this.observaciones = observaciones;
	}

	public String getRuta() {
		return this.ruta;
	}

	public void setRuta(String ruta) {
		this.ruta = ruta;
	}

	public String getTiempoestimado() {
		return this.tiempoestimado;
	}

	public void setTiempoestimado(String tiempoestimado) {
		this.tiempoestimado = tiempoestimado;
	}
}
