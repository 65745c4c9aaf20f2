/*
 * Carries one activity of a request's workflow as a serializable bean with no logic: the activity
 * name, the assigned user and group, its state as text, and its creation, start and completion
 * dates. Callers fill it through the setters and read it through the getters.
 */
package com.fp.frontend.controller.armas.parametros.util;

import java.io.Serializable;
import java.util.Date;

/**
 * Una actividad del flujo BPM de una solicitud: quien la tiene asignada, su estado y sus fechas.
 */
public class EstadosSolicitudBPM implements Serializable {

	private static final long serialVersionUID = 1L;

	private String actividad;
	private String usuarioasignado;
	private String grupoasignado;
	private String estado;
	private Date fechacreacion;
	private Date fechainicio;
	private Date fechacompleta;

	public EstadosSolicitudBPM() {
	}

	public String getActividad() {
		return actividad;
	}

	public void setActividad(String actividad) {
		this.actividad = actividad;
	}

	public String getUsuarioasignado() {
		return usuarioasignado;
	}

	public void setUsuarioasignado(String usuarioasignado) {
		this.usuarioasignado = usuarioasignado;
	}

	public String getGrupoasignado() {
		return grupoasignado;
	}

	public void setGrupoasignado(String grupoasignado) {
		this.grupoasignado = grupoasignado;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	/**
	 * The date getters return the stored Date object itself; since Date is mutable, changing the
	 * returned value alters this row.
	 */
	public Date getFechacreacion() {
		return fechacreacion;
	}

	public void setFechacreacion(Date fechacreacion) {
		this.fechacreacion = fechacreacion;
	}

	public Date getFechainicio() {
		return fechainicio;
	}

	public void setFechainicio(Date fechainicio) {
		this.fechainicio = fechainicio;
	}

	public Date getFechacompleta() {
		return fechacompleta;
	}

	public void setFechacompleta(Date fechacompleta) {
		this.fechacompleta = fechacompleta;
	}
}
