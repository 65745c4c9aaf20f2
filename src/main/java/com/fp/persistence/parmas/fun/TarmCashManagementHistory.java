/*
 * Records one generated cash management report as a JPA entity: who requested it, the date range
 * it covered, and the file name and path where it was stored. The class only carries these values
 * through getters and setters and performs no file access or validation itself.
 */
package com.fp.persistence.parmas.fun;

import java.sql.Timestamp;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de historial de reportes de cash management. */
@Entity
public class TarmCashManagementHistory extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@Id
	private String pk;

	/**
	 * datefrom and dateto bound the report period, but no check keeps datefrom at or before
	 * dateto; either may also be null.
	 */
	private Timestamp datefrom;

	private Timestamp dateto;

	/**
	 * File name and path are stored separately, so joining them into a full location is left to
	 * the caller.
	 */
	private String nombrearchivo;

	private String pathreporte;

	private String usercode;

	public String getPk() {
		return this.pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	public Timestamp getDatefrom() {
		return this.datefrom;
	}

	public void setDatefrom(Timestamp datefrom) {
		this.datefrom = datefrom;
	}

	public Timestamp getDateto() {
		return this.dateto;
	}

	public void setDateto(Timestamp dateto) {
		this.dateto = dateto;
	}

	public String getNombrearchivo() {
		return this.nombrearchivo;
	}

	public void setNombrearchivo(String nombrearchivo) {
		this.nombrearchivo = nombrearchivo;
	}

	public String getPathreporte() {
		return this.pathreporte;
	}

	public void setPathreporte(String pathreporte) {
		this.pathreporte = pathreporte;
	}

	public String getUsercode() {
		return this.usercode;
	}

	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}
}
