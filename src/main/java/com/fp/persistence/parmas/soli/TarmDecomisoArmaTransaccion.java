/*
 * Maps one database row to a JPA entity, with plain getters and setters as the only access. The id
 * annotation sits on a field, so persistence reads and writes the fields directly. No
 * relationships are declared, so every value is a scalar column and any link to other rows exists
 * only as a matching value.
 */
package com.fp.persistence.parmas.soli;

import java.sql.Date;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de transacciones de envio y recepcion de armas decomisadas. */
@Entity
public class TarmDecomisoArmaTransaccion extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	/**
	 * No generator is declared, so the caller must assign a unique pk before persisting.
	 */
	@Id
	private Long pk;

	private String ccentrocontrol;

	private String estadofirma;

	private String estadoflujo;

	/**
	 * fcorte and ftransaccion use java.sql.Date, mapped as a SQL DATE, so any time of day is not
	 * kept.
	 */
	private Date fcorte;

	private Date ftransaccion;

	private String numerotransaccion;

	public Long getPk() {
		return this.pk;
	}

	public void setPk(Long pk) {
		this.pk = pk;
	}

	public String getCcentrocontrol() {
		return this.ccentrocontrol;
	}

	public void setCcentrocontrol(String ccentrocontrol) {
		this.ccentrocontrol = ccentrocontrol;
	}

	public String getEstadofirma() {
		return this.estadofirma;
	}

	public void setEstadofirma(String estadofirma) {
		this.estadofirma = estadofirma;
	}

	public String getEstadoflujo() {
		return this.estadoflujo;
	}

	public void setEstadoflujo(String estadoflujo) {
		this.estadoflujo = estadoflujo;
	}

	public Date getFcorte() {
		return this.fcorte;
	}

	public void setFcorte(Date fcorte) {
		this.fcorte = fcorte;
	}

	public Date getFtransaccion() {
		return this.ftransaccion;
	}

	public void setFtransaccion(Date ftransaccion) {
		this.ftransaccion = ftransaccion;
	}

	public String getNumerotransaccion() {
		return this.numerotransaccion;
	}

	public void setNumerotransaccion(String numerotransaccion) {
		this.numerotransaccion = numerotransaccion;
	}
}
