/*
 * JPA entity for a sanction type keyed by a String pk. It is built from six attributes (clase,
 * falta, sancion, tiempo, tipofalta and tramite), each kept as a text value plus a codigo field.
 * All thirteen fields are strings, and the accessors assign and return them without checks.
 */
package com.fp.persistence.parmas.param;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de tipos de sancion. */
@Entity
public class TarmTipoSancion extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	/**
	 * pk is the only identity JPA uses, so two rows with the same clase and falta pairs but
	 * different pk values are separate sanction types.
	 */
	@Id
	private String pk;

	private String clase;

	private String clasecodigo;

	private String falta;

	private String faltacodigo;

	private String sancion;

	private String sancioncodigo;

	/**
	 * tiempo is text, not a number or a duration, so any arithmetic on it needs parsing by the
	 * caller.
	 */
	private String tiempo;

	private String tiempocodigo;

	private String tipofalta;

	private String tipofaltacodigo;

	/**
	 * tramite is a String here while TarmTramite uses a Long pk, so joining the two needs a
	 * conversion outside this class.
	 */
	private String tramite;

	private String tramitecodigo;

	public String getPk() {
		return this.pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	public String getClase() {
		return this.clase;
	}

	public void setClase(String clase) {
		this.clase = clase;
	}

	public String getClasecodigo() {
		return this.clasecodigo;
	}

	public void setClasecodigo(String clasecodigo) {
		this.clasecodigo = clasecodigo;
	}

	public String getFalta() {
		return this.falta;
	}

	public void setFalta(String falta) {
		this.falta = falta;
	}

	public String getFaltacodigo() {
		return this.faltacodigo;
	}

	public void setFaltacodigo(String faltacodigo) {
		this.faltacodigo = faltacodigo;
	}

	public String getSancion() {
		return this.sancion;
	}

	public void setSancion(String sancion) {
		this.sancion = sancion;
	}

	public String getSancioncodigo() {
		return this.sancioncodigo;
	}

	public void setSancioncodigo(String sancioncodigo) {
		this.sancioncodigo = sancioncodigo;
	}

	public String getTiempo() {
		return this.tiempo;
	}

	public void setTiempo(String tiempo) {
		this.tiempo = tiempo;
	}

	public String getTiempocodigo() {
		return this.tiempocodigo;
	}

	public void setTiempocodigo(String tiempocodigo) {
		this.tiempocodigo = tiempocodigo;
	}

	public String getTipofalta() {
		return this.tipofalta;
	}

	public void setTipofalta(String tipofalta) {
		this.tipofalta = tipofalta;
	}

	public String getTipofaltacodigo() {
		return this.tipofaltacodigo;
	}

	public void setTipofaltacodigo(String tipofaltacodigo) {
		this.tipofaltacodigo = tipofaltacodigo;
	}

	public String getTramite() {
		return this.tramite;
	}

	public void setTramite(String tramite) {
		this.tramite = tramite;
	}

	public String getTramitecodigo() {
		return this.tramitecodigo;
	}

	public void setTramitecodigo(String tramitecodigo) {
		this.tramitecodigo = tramitecodigo;
	}
}
