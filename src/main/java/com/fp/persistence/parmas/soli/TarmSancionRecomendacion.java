/*
 * JPA entity holding a caller-assigned Long key, cdecomiso and personcode.
 */
package com.fp.persistence.parmas.soli;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de recomendaciones de sancion. */
@Entity
public class TarmSancionRecomendacion extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@Id
	private Long pk;

	/**
	 * Same Long type as cdecomiso in TarmSancionDecomisoKey, but a bare column and not unique
	 * here, so several rows may share it.
	 */
	private Long cdecomiso;

	private Integer personcode;

	public Long getPk() {
		return this.pk;
	}

	public void setPk(Long pk) {
		this.pk = pk;
	}

	public Long getCdecomiso() {
		return this.cdecomiso;
	}

	public void setCdecomiso(Long cdecomiso) {
		this.cdecomiso = cdecomiso;
	}

	public Integer getPersoncode() {
		return this.personcode;
	}

	public void setPersoncode(Integer personcode) {
		this.personcode = personcode;
	}
}
