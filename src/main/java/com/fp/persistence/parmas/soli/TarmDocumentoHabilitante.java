/*
 * Maps one document row as a JPA entity whose fields persist directly, since the id annotation is
 * on a field, and are reached only through plain getters and setters. Identifiers such as carma,
 * codigoarma, csolicitud, ctramite and personcode are bare columns with no declared relationship,
 * kept alongside state strings and three dates. This class does not check that the dates are in
 * order or that the state fields agree with each other.
 */
package com.fp.persistence.parmas.soli;

import java.sql.Date;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de documentos habilitantes (permisos y autorizaciones). */
@Entity
public class TarmDocumentoHabilitante extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	/**
	 * Application-assigned Long key; no generator is declared, so set it before persisting.
	 */
	@Id
	private Long pk;

	private String carma;

	private String centrocontrol;

	private String codigoarma;

	/**
	 * Same String type as the TarmSolicitud key, but held as a bare column, so loading this row
	 * does not load that solicitud.
	 */
	private String csolicitud;

	private Long ctramite;

	/**
	 * Boxed Integer, so a new instance holds null rather than 0; unboxing null for arithmetic
	 * throws NullPointerException, so an increment must treat null as 0 first, giving 0 + 1 = 1.
	 */
	private Integer cuentareimpresion;

	private String estado;

	/**
	 * estado and estadocode are independent columns; changing one leaves the other as it was.
	 */
	private String estadocode;

	/**
	 * The three dates map to SQL DATE, so any time of day is dropped, and fechaexpiracion is not
	 * checked against fechaemision here.
	 */
	private Date fechacambioexpiracion;

	private Date fechaemision;

	private Date fechaexpiracion;

	private String numerodocumento;

	private String pathSuspencion;

	private Integer personcode;

	private String xpath;

	public Long getPk() {
		return this.pk;
	}

	public void setPk(Long pk) {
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

	public String getCodigoarma() {
		return this.codigoarma;
	}

	public void setCodigoarma(String codigoarma) {
		this.codigoarma = codigoarma;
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

	public Integer getCuentareimpresion() {
		return this.cuentareimpresion;
	}

	public void setCuentareimpresion(Integer cuentareimpresion) {
		this.cuentareimpresion = cuentareimpresion;
	}

	public String getEstado() {
		return this.estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getEstadocode() {
		return this.estadocode;
	}

	public void setEstadocode(String estadocode) {
		this.estadocode = estadocode;
	}

	public Date getFechacambioexpiracion() {
		return this.fechacambioexpiracion;
	}

	public void setFechacambioexpiracion(Date fechacambioexpiracion) {
		this.fechacambioexpiracion = fechacambioexpiracion;
	}

	public Date getFechaemision() {
		return this.fechaemision;
	}

	public void setFechaemision(Date fechaemision) {
		this.fechaemision = fechaemision;
	}

	public Date getFechaexpiracion() {
		return this.fechaexpiracion;
	}

	public void setFechaexpiracion(Date fechaexpiracion) {
		this.fechaexpiracion = fechaexpiracion;
	}

	public String getNumerodocumento() {
		return this.numerodocumento;
	}

	public void setNumerodocumento(String numerodocumento) {
		this.numerodocumento = numerodocumento;
	}

	public String getPathSuspencion() {
		return this.pathSuspencion;
	}

	public void setPathSuspencion(String pathSuspencion) {
		this.pathSuspencion = pathSuspencion;
	}

	public Integer getPersoncode() {
		return this.personcode;
	}

	public void setPersoncode(Integer personcode) {
		this.personcode = personcode;
	}

	public String getXpath() {
		return this.xpath;
	}

	public void setXpath(String xpath) {
		this.xpath = xpath;
	}
}
