/*
 * JPA entity identified by an embedded composite key of type TarmUnidadTipoKey, carrying a
 * registration date and a record version number.
 */
package com.fp.persistence.parmas.param;

import java.sql.Date;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de unidades de medida por clase y tipo de arma. */
@Entity
public class TarmUnidadTipo extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TarmUnidadTipoKey pk;

	/**
	 * java.sql.Date maps to a date-only SQL type, so no time of day is kept.
	 */
	private Date fecharegistro;

	private Integer recordversion;

	public TarmUnidadTipoKey getPk() {
		return this.pk;
	}

	public void setPk(TarmUnidadTipoKey pk) {
		this.pk = pk;
	}

	public Date getFecharegistro() {
		return this.fecharegistro;
	}

	public void setFecharegistro(Date fecharegistro) {
		this.fecharegistro = fecharegistro;
	}

	public Integer getRecordversion() {
		return this.recordversion;
	}

	public void setRecordversion(Integer recordversion) {
		this.recordversion = recordversion;
	}
}
