/*
 * Embeddable composite id of carma and csolicitud, compared field by field so keys with equal
 * values match in JPA and in hash collections.
 */
package com.fp.persistence.parmas.soli;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/** Clave de las armas de una solicitud. */
@Embeddable
public class TarmSolicitudArmasKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String carma;

	private String csolicitud;

	public TarmSolicitudArmasKey() {
	}

	public String getCarma() {
		return this.carma;
	}

	public void setCarma(String carma) {
		this.carma = carma;
	}

	public String getCsolicitud() {
		return this.csolicitud;
	}

	public void setCsolicitud(String csolicitud) {
		this.csolicitud = csolicitud;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof TarmSolicitudArmasKey)) {
			return false;
		}
		TarmSolicitudArmasKey other = (TarmSolicitudArmasKey) o;
		// Both fields must match, with null counting as equal to null; equals(null) returns false
		// because the instanceof check fails.
		return Objects.equals(this.carma, other.carma) && Objects.equals(this.csolicitud, other.csolicitud);
	}

	@Override
	public int hashCode() {
		// Equal keys produce equal hashes because both methods read the same two fields.
		return Objects.hash(this.carma, this.csolicitud);
	}
}
