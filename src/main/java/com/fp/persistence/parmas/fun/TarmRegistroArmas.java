/*
 * Maps one weapons registration as a JPA entity keyed by a Long: the requesting person, the
 * request number and date, the creation date, country of origin, entry airport or port, and the
 * registration type as text plus code. Getters and setters only store and return values; no date
 * ordering or type consistency is checked.
 */
package com.fp.persistence.parmas.fun;

import java.sql.Date;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de registros de armas. */
@Entity
public class TarmRegistroArmas extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	/**
	 * Long key, whereas most sibling entities in this package use String keys.
	 */
	@Id
	private Long pk;

	private String aeropuertopuerto;

	/**
	 * java.sql.Date stores only the calendar day, so any time of day passed in through a Date
	 * subclass is not meant to be kept.
	 */
	private Date fcreacion;

	private Date fechasolicitud;

	private String paisorigen;

	private Integer personcode;

	/**
	 * The request number is a String, so leading zeros or non-digit characters survive unchanged.
	 */
	private String solicitudnum;

	/**
	 * Registration type text and its code are two unlinked fields; callers must set both together.
	 */
	private String tiporegistro;

	private String tiporegistrocodigo;

	public Long getPk() {
		return this.pk;
	}

	public void setPk(Long pk) {
		this.pk = pk;
	}

	public String getAeropuertopuerto() {
		return this.aeropuertopuerto;
	}

	public void setAeropuertopuerto(String aeropuertopuerto) {
		this.aeropuertopuerto = aeropuertopuerto;
	}

	public Date getFcreacion() {
		return this.fcreacion;
	}

	public void setFcreacion(Date fcreacion) {
		this.fcreacion = fcreacion;
	}

	public Date getFechasolicitud() {
		return this.fechasolicitud;
	}

	public void setFechasolicitud(Date fechasolicitud) {
		this.fechasolicitud = fechasolicitud;
	}

	public String getPaisorigen() {
		return this.paisorigen;
	}

	public void setPaisorigen(String paisorigen) {
		this.paisorigen = paisorigen;
	}

	public Integer getPersoncode() {
		return this.personcode;
	}

	public void setPersoncode(Integer personcode) {
		this.personcode = personcode;
	}

	public String getSolicitudnum() {
		return this.solicitudnum;
	}

	public void setSolicitudnum(String solicitudnum) {
		this.solicitudnum = solicitudnum;
	}

	public String getTiporegistro() {
		return this.tiporegistro;
	}

	public void setTiporegistro(String tiporegistro) {
		this.tiporegistro = tiporegistro;
	}

	public String getTiporegistrocodigo() {
		return this.tiporegistrocodigo;
	}

	public void setTiporegistrocodigo(String tiporegistrocodigo) {
		this.tiporegistrocodigo = tiporegistrocodigo;
	}
}
