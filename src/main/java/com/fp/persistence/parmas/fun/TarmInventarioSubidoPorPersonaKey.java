/*
 * Supplies the composite identity for the uploaded-inventory entity, pairing a person code with a
 * class string. equals and hashCode compare both parts with null-tolerant helpers, so keys behave
 * consistently inside JPA persistence contexts and hash-based collections.
 */
package com.fp.persistence.parmas.fun;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/** Clave de la entidad de inventarios subidos por persona. */
@Embeddable
public class TarmInventarioSubidoPorPersonaKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer personcode;

	private String clase;

	/**
	 * Explicit no-argument constructor required for an embeddable; fields start null until the
	 * setters fill them.
	 */
	public TarmInventarioSubidoPorPersonaKey() {
	}

	public Integer getPersoncode() {
		return this.personcode;
	}

	public void setPersoncode(Integer personcode) {
		this.personcode = personcode;
	}

	public String getClase() {
		return this.clase;
	}

	public void setClase(String clase) {
		this.clase = clase;
	}

	/**
	 * Accepts any instance of this type, subclasses included, and compares both fields with
	 * Objects.equals, so two keys with null personcode and null clase are equal; a null argument
	 * fails the instanceof test and returns false.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TarmInventarioSubidoPorPersonaKey)) {
			return false;
		}
		TarmInventarioSubidoPorPersonaKey other = (TarmInventarioSubidoPorPersonaKey) obj;
		return Objects.equals(this.personcode, other.personcode)
				&& Objects.equals(this.clase, other.clase);
	}

	/**
	 * Consistent with equals because it hashes the same two fields; for example both fields null
	 * gives Objects.hash(null, null) = 31 * (31 * 1 + 0) + 0 = 961.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(this.personcode, this.clase);
	}
}
