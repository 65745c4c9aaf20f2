/*
 * Maps an inspection plan as a JPA entity keyed by a Long: its year, approval flag, control
 * center, code, description, start, end and generation dates, a String identifier, a plan text, a
 * budget and an xpath string. Everything is a plain accessor, so date ranges, approval state and
 * budget values are stored as given with no checks. Other entities can refer to a plan by the Long
 * key.
 */
package com.fp.persistence.parmas.ins;

import java.sql.Date;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de planificaciones de inspeccion. */
@Entity
public class TarmPlanificacionInspeccion extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@Id
	private Long pk;

	/**
	 * Year is a Long and is not checked against the start or end dates.
	 */
	private Long anno;

	/**
	 * Approval is a text flag; no allowed values are enforced here.
	 */
	private String aprobada;

	private String ccentrocontrol;

	private String codigo;

	private String descripcion;

	/**
	 * fechainicio and fechafin are both day-only java.sql.Date values and nothing here ensures the
	 * start falls on or before the end.
	 */
	private Date fechafin;

	private Date fechageneracion;

	private Date fechainicio;

	/**
	 * A String identifier held alongside the Long primary key; the two are unrelated as far as
	 * this class goes.
	 */
	private String idPlanificacion;

	private String planificacion;

	/**
	 * Float holds about seven significant digits, so large budgets lose precision: 123456789
	 * stored as a float reads back as 123456792.
	 */
	private Float presupuesto;

	private String xpath;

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

	public String getAprobada() {
		return this.aprobada;
	}

	public void setAprobada(String aprobada) {
		this.aprobada = aprobada;
	}

	public String getCcentrocontrol() {
		return this.ccentrocontrol;
	}

	public void setCcentrocontrol(String ccentrocontrol) {
		this.ccentrocontrol = ccentrocontrol;
	}

	public String getCodigo() {
		return this.codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDescripcion() {
		return this.descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public Date getFechafin() {
		return this.fechafin;
	}

	public void setFechafin(Date fechafin) {
		this.fechafin = fechafin;
	}

	public Date getFechageneracion() {
		return this.fechageneracion;
	}

	public void setFechageneracion(Date fechageneracion) {
		this.fechageneracion = fechageneracion;
	}

	public Date getFechainicio() {
		return this.fechainicio;
	}

	public void setFechainicio(Date fechainicio) {
		this.fechainicio = fechainicio;
	}

	public String getIdPlanificacion() {
		return this.idPlanificacion;
	}

	public void setIdPlanificacion(String idPlanificacion) {
		this.idPlanificacion = idPlanificacion;
	}

	public String getPlanificacion() {
		return this.planificacion;
	}

	public void setPlanificacion(String planificacion) {
		this.planificacion = planificacion;
	}

	public Float getPresupuesto() {
		return this.presupuesto;
	}

	public void setPresupuesto(Float presupuesto) {
		this.presupuesto = presupuesto;
	}

	public String getXpath() {
		return this.xpath;
	}

	public void setXpath(String xpath) {
		this.xpath = xpath;
	}
}
