/*
 * Embeddable composite id of cagencia and csolicitud, with value-based equals and hashCode so JPA
 * and hash collections treat keys with equal fields as the same.
 */
package com.fp.persistence.parmas.soli;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/** Clave de las agencias y sucursales de una solicitud. */
@Embeddable
public class TarmSolicitudAgenciaSucursalKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long cagencia;

	private String csolicitud;

	public TarmSolicitudAgenciaSucursalKey() {
	}

	public Long getCagencia() {
		return this.cagencia;
	}

	public void setCagencia(Long cagencia) {
		this.cagencia = cagencia;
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
		if (!(o instanceof TarmSolicitudAgenciaSucursalKey)) {
			return false;
		}
		TarmSolicitudAgenciaSucursalKey other = (TarmSolicitudAgenciaSucursalKey) o;
		return Objects.equals(this.cagencia, other.cagencia) && Objects.equals(this.csolicitud, other.csolicitud);
	}

	@Override
	public int hashCode() {
		// Objects.hash gives 31 * (31 + h(cagencia)) + h(csolicitud), so cagencia 2 with a null
		// csolicitud yields 31 * 33 + 0 = 1023; changing a field after the key is stored in a hash
		// set changes this value and the set no longer finds it.
		return Objects.hash(this.cagencia, this.csolicitud);
	}
}
