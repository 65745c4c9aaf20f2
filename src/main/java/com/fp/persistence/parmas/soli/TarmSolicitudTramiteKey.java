/*
 * Composite key of a String csolicitud and a Long ctramite, compared by value in equals and hashed
 * over the same two fields in that order.
 */
package com.fp.persistence.parmas.soli;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/** Clave de los tramites de una solicitud. */
@Embeddable
public class TarmSolicitudTramiteKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String csolicitud;

	private Long ctramite;

	public TarmSolicitudTramiteKey() {
	}

	public String getCsolicitud() {
		return this.csolicitud;
	}

	public void setCsolicitud(String csolicitud) {
		this.csolicitud = csolicitud;
	}

	public Long getCtramite() {
		return this.ctramite;
	}

	public void setCtramite(Long ctramite) {
		this.ctramite = ctramite;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof TarmSolicitudTramiteKey)) {
			return false;
		}
		TarmSolicitudTramiteKey other = (TarmSolicitudTramiteKey) o;
		// Long values are compared with equals, not ==, so boxed values outside the small cached
		// range still match, e.g. 1000L against another 1000L.
		return Objects.equals(this.csolicitud, other.csolicitud) && Objects.equals(this.ctramite, other.ctramite);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.csolicitud, this.ctramite);
	}
}
