/*
 * Describes a weapons control center as a JPA entity keyed by a String: its location codes for
 * country, province, canton and parish, its owning person, state, rank and institution data, and
 * scheduling values such as procedures per day, free slots on the last day and the next procedure
 * date. The class holds these values only; any scheduling arithmetic that updates the slot counts
 * or the next date happens outside it. Getters and setters perform no validation, so values may be
 * null or inconsistent with one another.
 */
package com.fp.persistence.parmas.param;

import java.sql.Date;
import java.sql.Timestamp;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de centros de control de armas. */
@Entity
public class TarmCentroControl extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@Id
	private String pk;

	/**
	 * Country, province, canton and parish codes are four independent Strings; no check ensures
	 * they form a valid hierarchy.
	 */
	private String cantoncode;

	private String countrycode;

	/**
	 * cuposlibresultimodia and tramitespordia are separate Integers; for example tramitespordia 10
	 * with cuposlibresultimodia 12 would be accepted, since no bound ties the two together.
	 */
	private Integer cuposlibresultimodia;

	/**
	 * A Timestamp, while fechaproximotramite below is a day-only java.sql.Date, so the two fields
	 * carry different precision.
	 */
	private Timestamp dateto;

	private String estado;

	private Date fechaproximotramite;

	/**
	 * grado/gradocodigo and nombreinstitucion/nombreinstitucioncodigo are text-and-code pairs that
	 * the caller must keep consistent.
	 */
	private String grado;

	private String gradocodigo;

	/**
	 * institucion and instituciontipo are plain Strings with no allowed values enforced here.
	 */
	private String institucion;

	private String instituciontipo;

	private String nombreinstitucion;

	private String nombreinstitucioncodigo;

	private String parroquiacode;

	private Integer personcode;

	private String provincecode;

	private Integer tramitespordia;

	public String getPk() {
		return this.pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	public String getCantoncode() {
		return this.cantoncode;
	}

	public void setCantoncode(String cantoncode) {
		this.cantoncode = cantoncode;
	}

	public String getCountrycode() {
		return this.countrycode;
	}

	public void setCountrycode(String countrycode) {
		this.countrycode = countrycode;
	}

	public Integer getCuposlibresultimodia() {
		return this.cuposlibresultimodia;
	}

	public void setCuposlibresultimodia(Integer cuposlibresultimodia) {
		this.cuposlibresultimodia = cuposlibresultimodia;
	}

	public Timestamp getDateto() {
		return this.dateto;
	}

	public void setDateto(Timestamp dateto) {
		this.dateto = dateto;
	}

	public String getEstado() {
		return this.estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public Date getFechaproximotramite() {
		return this.fechaproximotramite;
	}

	public void setFechaproximotramite(Date fechaproximotramite) {
		this.fechaproximotramite = fechaproximotramite;
	}

	public String getGrado() {
		return this.grado;
	}

	public void setGrado(String grado) {
		this.grado = grado;
	}

	public String getGradocodigo() {
		return this.gradocodigo;
	}

	public void setGradocodigo(String gradocodigo) {
		this.gradocodigo = gradocodigo;
	}

	public String getInstitucion() {
		return this.institucion;
	}

	public void setInstitucion(String institucion) {
		this.institucion = institucion;
	}

	public String getInstituciontipo() {
		return this.instituciontipo;
	}

	public void setInstituciontipo(String instituciontipo) {
		this.instituciontipo = instituciontipo;
	}

	public String getNombreinstitucion() {
		return this.nombreinstitucion;
	}

	public void setNombreinstitucion(String nombreinstitucion) {
		this.nombreinstitucion = nombreinstitucion;
	}

	public String getNombreinstitucioncodigo() {
		return this.nombreinstitucioncodigo;
	}

	public void setNombreinstitucioncodigo(String nombreinstitucioncodigo) {
		this.nombreinstitucioncodigo = nombreinstitucioncodigo;
	}

	public String getParroquiacode() {
		return this.parroquiacode;
	}

	public void setParroquiacode(String parroquiacode) {
		this.parroquiacode = parroquiacode;
	}

	public Integer getPersoncode() {
		return this.personcode;
	}

	public void setPersoncode(Integer personcode) {
		this.personcode = personcode;
	}

	public String getProvincecode() {
		return this.provincecode;
	}

	public void setProvincecode(String provincecode) {
		this.provincecode = provincecode;
	}

	public Integer getTramitespordia() {
		return this.tramitespordia;
	}

	public void setTramitespordia(Integer tramitespordia) {
		this.tramitespordia = tramitespordia;
	}
}
