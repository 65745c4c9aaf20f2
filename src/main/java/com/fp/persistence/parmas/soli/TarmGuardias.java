/*
 * JPA entity with field-based persistence holding only an Integer key, cempresa and an estado
 * string.
 */
package com.fp.persistence.parmas.soli;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de guardias de seguridad. */
@Entity
public class TarmGuardias extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	/**
	 * The key is an Integer rather than the Long used by most entities here, so it tops out at
	 * 2147483647; the caller assigns it.
	 */
	@Id
	private Integer pk;

	private Integer cempresa;

	private String estado;

	public Integer getPk() {
		return this.pk;
	}

	public void setPk(Integer pk) {
		this.pk = pk;
	}

	public Integer getCempresa() {
		return this.cempresa;
	}

	public void setCempresa(Integer cempresa) {
		this.cempresa = cempresa;
	}

	public String getEstado() {
		return this.estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}
}
