/*
 * Supplies the composite identity for TarmCertificadoArmas as three nullable fields compared by
 * value. An embedded id must also be Serializable and have a no-arg constructor, which this class
 * provides.
 */
package com.fp.persistence.parmas.soli;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Embeddable;

/** Clave de los datos de armas para la impresion de certificados. */
@Embeddable
public class TarmCertificadoArmasKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private Timestamp fechareporte;

	private String sessionid;

	private Integer orden;

	public TarmCertificadoArmasKey() {
	}

	public Timestamp getFechareporte() {
		return this.fechareporte;
	}

	public void setFechareporte(Timestamp fechareporte) {
		this.fechareporte = fechareporte;
	}

	public String getSessionid() {
		return this.sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public Integer getOrden() {
		return this.orden;
	}

	public void setOrden(Integer orden) {
		this.orden = orden;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof TarmCertificadoArmasKey)) {
			return false;
		}
		TarmCertificadoArmasKey other = (TarmCertificadoArmasKey) o;
		// Objects.equals is null-safe, so two keys whose three fields are all null compare equal.
		return Objects.equals(this.fechareporte, other.fechareporte) && Objects.equals(this.sessionid, other.sessionid) && Objects.equals(this.orden, other.orden);
	}

	@Override
	public int hashCode() {
		// Uses the same three fields as equals, so equal keys hash alike; with all fields null the
		// result is 29791 (1, then 31, 961, 29791). Because the fields are mutable, a key changed
		// after being put in a hash set or map can no longer be found there.
		return Objects.hash(this.fechareporte, this.sessionid, this.orden);
	}
}
