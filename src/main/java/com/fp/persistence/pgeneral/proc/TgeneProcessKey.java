/*
 * Three-string composite primary key for TgeneProcess. Equality covers all three fields, so JPA
 * and hash-based collections treat separately built keys with the same codes as the same identity.
 */
package com.fp.persistence.pgeneral.proc;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/** Clave primaria de TgeneProcess. */
@Embeddable
public class TgeneProcessKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String processcode;

	private String catalogtypeprocess;

	private String catalogcodetypeprocess;

	/**
	 * JPA needs this no-argument constructor to build the embeddable; every field starts null.
	 */
	public TgeneProcessKey() {
	}

	public String getProcesscode() {
		return this.processcode;
	}

	public void setProcesscode(String processcode) {
		this.processcode = processcode;
	}

	public String getCatalogtypeprocess() {
		return this.catalogtypeprocess;
	}

	public void setCatalogtypeprocess(String catalogtypeprocess) {
		this.catalogtypeprocess = catalogtypeprocess;
	}

	public String getCatalogcodetypeprocess() {
		return this.catalogcodetypeprocess;
	}

	public void setCatalogcodetypeprocess(String catalogcodetypeprocess) {
		this.catalogcodetypeprocess = catalogcodetypeprocess;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// instanceof is false for null, so equals(null) returns false without a separate check.
		if (!(obj instanceof TgeneProcessKey)) {
			return false;
		}
		TgeneProcessKey other = (TgeneProcessKey) obj;
		// Objects.equals treats two nulls as equal, so ("A", null, "X") equals ("A", null, "X")
		// even with a field unset.
		return Objects.equals(this.processcode, other.processcode)
				&& Objects.equals(this.catalogtypeprocess, other.catalogtypeprocess)
				&& Objects.equals(this.catalogcodetypeprocess, other.catalogcodetypeprocess);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.processcode, this.catalogtypeprocess, this.catalogcodetypeprocess);
	}
}
