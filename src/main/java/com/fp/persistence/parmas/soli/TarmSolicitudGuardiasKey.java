/*
 * Composite identifier built from csolicitud, cguardia and cempresa. Its equals and hashCode
 * compare all three fields by value, so two separately built instances with the same values count
 * as one key.
 */
package com.fp.persistence.parmas.soli;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/** Clave de los guardias de una solicitud. */
@Embeddable
public class TarmSolicitudGuardiasKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String csolicitud;

	private Integer cguardia;

	private Integer cempresa;

	public TarmSolicitudGuardiasKey() {
	}

	public String getCsolicitud() {
		return this.csolicitud;
	}

	public void setCsolicitud(String csolicitud) {
		this.csolicitud = csolicitud;
	}

	public Integer getCguardia() {
		return this.cguardia;
	}

	public void setCguardia(Integer cguardia) {
		this.cguardia = cguardia;
	}

	public Integer getCempresa() {
		return this.cempresa;
	}

	public void setCempresa(Integer cempresa) {
		this.cempresa = cempresa;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof TarmSolicitudGuardiasKey)) {
			return false;
		}
		TarmSolicitudGuardiasKey other = (TarmSolicitudGuardiasKey) o;
		// Objects.equals treats two nulls as equal, so keys that leave cempresa null still match
		// each other, e.g. ("S1", 3, null) equals ("S1", 3, null).
		return Objects.equals(this.csolicitud, other.csolicitud) && Objects.equals(this.cguardia, other.cguardia) && Objects.equals(this.cempresa, other.cempresa);
	}

	@Override
	public int hashCode() {
		// Hashes the same three fields that equals compares, so equal keys share a hash; setting a
		// field after the key sits in a hash-based collection changes its hash.
		return Objects.hash(this.csolicitud, this.cguardia, this.cempresa);
	}
}
