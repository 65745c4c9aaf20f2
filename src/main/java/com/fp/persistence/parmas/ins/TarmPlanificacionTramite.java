/*
 * Maps one procedure scheduled inside an inspection plan as a JPA entity with a Long key. It holds
 * a cplanificacion value of the same Long type as the plan entity's key, document, request and
 * procedure references, the month as text and as a number, a period, a budget and Integer
 * inspector and vehicle figures. All members are plain accessors and none of the values is checked
 * or derived.
 */
package com.fp.persistence.parmas.ins;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de tramites incluidos en una planificacion de inspeccion. */
@Entity
public class TarmPlanificacionTramite extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@Id
	private Long pk;

	/**
	 * cdocumento and ctramite are Longs while csolicitud is a String, so the three references
	 * cannot be compared or swapped directly.
	 */
	private Long cdocumento;

	private Long cplanificacion;

	private String csolicitud;

	private Long ctramite;

	private String inspeccion;

	/**
	 * Boxed Integer, so an unset value reads as null rather than zero.
	 */
	private Integer inspectores;

	/**
	 * mes and mesnumero are set independently; for example mesnumero can be 3 while mes holds any
	 * text, since nothing derives one from the other.
	 */
	private String mes;

	private Long mesnumero;

	private String periodo;

	/**
	 * Float, like the plan's budget, so values beyond about seven significant digits are rounded
	 * on storage.
	 */
	private Float presupuesto;

	private Integer vehiculos;

	public Long getPk() {
		return this.pk;
	}

	public void setPk(Long pk) {
		this.pk = pk;
	}

	public Long getCdocumento() {
		return this.cdocumento;
	}

	public void setCdocumento(Long cdocumento) {
		this.cdocumento = cdocumento;
	}

	public Long getCplanificacion() {
		return this.cplanificacion;
	}

	public void setCplanificacion(Long cplanificacion) {
		this.cplanificacion = cplanificacion;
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

	public String getInspeccion() {
		return this.inspeccion;
	}

	public void setInspeccion(String inspeccion) {
		this.inspeccion = inspeccion;
	}

	public Integer getInspectores() {
		return this.inspectores;
	}

	public void setInspectores(Integer inspectores) {
		this.inspectores = inspectores;
	}

	public String getMes() {
		return this.mes;
	}

	public void setMes(String mes) {
		this.mes = mes;
	}

	public Long getMesnumero() {
		return this.mesnumero;
	}

	public void setMesnumero(Long mesnumero) {
		this.mesnumero = mesnumero;
	}

	public String getPeriodo() {
		return this.periodo;
	}

	public void setPeriodo(String periodo) {
		this.periodo = periodo;
	}

	public Float getPresupuesto() {
		return this.presupuesto;
	}

	public void setPresupuesto(Float presupuesto) {
		this.presupuesto = presupuesto;
	}

	public Integer getVehiculos() {
		return this.vehiculos;
	}

	public void setVehiculos(Integer vehiculos) {
		this.vehiculos = vehiculos;
	}
}
