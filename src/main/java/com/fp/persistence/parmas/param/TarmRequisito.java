/*
 * JPA entity for a requirement keyed by a String pk, with a name, a short description and an
 * active marker. All of these are plain strings with no validation in the class.
 */
package com.fp.persistence.parmas.param;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de requisitos de los tramites. */
@Entity
public class TarmRequisito extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@Id
	private String pk;

	/**
	 * active is text rather than a boolean, so callers must compare it with the values the stored
	 * data actually uses.
	 */
	private String active;

	private String descripcioncorta;

	private String nombre;

	public String getPk() {
		return this.pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	public String getActive() {
		return this.active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getDescripcioncorta() {
		return this.descripcioncorta;
	}

	public void setDescripcioncorta(String descripcioncorta) {
		this.descripcioncorta = descripcioncorta;
	}

	public String getNombre() {
		return this.nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
}
