/*
 * Embeddable composite key of a Long ctramite and two catalog strings. Its equals and hashCode
 * cover all three fields, so JPA and hash-based collections treat separate instances with equal
 * fields as one identity.
 */
package com.fp.persistence.parmas.param;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/** Clave de la entidad de origenes de adquisicion por tramite. */
@Embeddable
public class TarmOrigenTramiteKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long ctramite;

	private String origencatalog;

	private String origencatalogcode;

	public TarmOrigenTramiteKey() {
	}

	public Long getCtramite() {
		return this.ctramite;
	}

	public void setCtramite(Long ctramite) {
		this.ctramite = ctramite;
	}

	public String getOrigencatalog() {
		return this.origencatalog;
	}

	public void setOrigencatalog(String origencatalog) {
		this.origencatalog = origencatalog;
	}

	public String getOrigencatalogcode() {
		return this.origencatalogcode;
	}

	public void setOrigencatalogcode(String origencatalogcode) {
		this.origencatalogcode = origencatalogcode;
	}

	/**
	 * Compares the three fields with Objects.equals, so null matches null and the Long is compared
	 * by value; two keys built separately with 1000L, "A" and "B" are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TarmOrigenTramiteKey)) {
			return false;
		}
		TarmOrigenTramiteKey other = (TarmOrigenTramiteKey) obj;
		return Objects.equals(this.ctramite, other.ctramite)
				&& Objects.equals(this.origencatalog, other.origencatalog)
				&& Objects.equals(this.origencatalogcode, other.origencatalogcode);
	}

	/**
	 * Hashes the same fields as equals. Changing a field while the key sits in a HashSet leaves it
	 * filed under its old hash.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(this.ctramite, this.origencatalog, this.origencatalogcode);
	}
}
