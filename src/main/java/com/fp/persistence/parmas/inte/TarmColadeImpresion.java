/*
 * Represents an entry in the print queue for enabling documents as a JPA entity: a String key, the
 * Long document reference, the print state as text plus code, and a registration day. The class
 * only stores these values; queue order and state changes are handled by callers.
 */
package com.fp.persistence.parmas.inte;

import java.sql.Date;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de cola de impresion de documentos habilitantes. */
@Entity
public class TarmColadeImpresion extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@Id
	private String pk;

	/**
	 * Long reference, the same type as cdocumento in the planned-procedure entity.
	 */
	private Long cdocumento;

	/**
	 * The state text and its code are two separate fields that a caller must update together when
	 * the print state changes.
	 */
	private String estadoimpresion;

	private String estadoimpresioncode;

	/**
	 * java.sql.Date keeps only the day, so entries registered on the same day are not ordered by
	 * time through this field.
	 */
	private Date fecharegistro;

	public String getPk() {
		return this.pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	public Long getCdocumento() {
		return this.cdocumento;
	}

	public void setCdocumento(Long cdocumento) {
		this.cdocumento = cdocumento;
	}

	public String getEstadoimpresion() {
		return this.estadoimpresion;
	}

	public void setEstadoimpresion(String estadoimpresion) {
		this.estadoimpresion = estadoimpresion;
	}

	public String getEstadoimpresioncode() {
		return this.estadoimpresioncode;
	}

	public void setEstadoimpresioncode(String estadoimpresioncode) {
		this.estadoimpresioncode = estadoimpresioncode;
	}

	public Date getFecharegistro() {
		return this.fecharegistro;
	}

	public void setFecharegistro(Date fecharegistro) {
		this.fecharegistro = fecharegistro;
	}
}
