/*
 * JPA entity keyed by a String pk that records one tramite number against a control centre, with
 * an attention date and a registration date.
 */
package com.fp.persistence.parmas.param;

import java.sql.Date;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de tramites atendidos por centro de control. */
@Entity
public class TarmTramitesAtendidos extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@Id
	private String pk;

	private String ccentrocontrol;

	private Long ctramite;

	/**
	 * Both dates are java.sql.Date, which maps to an SQL DATE without time of day. An attention
	 * and a registration on the same day cannot be ordered from these fields.
	 */
	private Date fechaatencion;

	private Date fecharegistro;

	public String getPk() {
		return this.pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	public String getCcentrocontrol() {
		return this.ccentrocontrol;
	}

	public void setCcentrocontrol(String ccentrocontrol) {
		this.ccentrocontrol = ccentrocontrol;
	}

	public Long getCtramite() {
		return this.ctramite;
	}

	public void setCtramite(Long ctramite) {
		this.ctramite = ctramite;
	}

	public Date getFechaatencion() {
		return this.fechaatencion;
	}

	public void setFechaatencion(Date fechaatencion) {
		this.fechaatencion = fechaatencion;
	}

	public Date getFecharegistro() {
		return this.fecharegistro;
	}

	public void setFecharegistro(Date fecharegistro) {
		this.fecharegistro = fecharegistro;
	}
}
