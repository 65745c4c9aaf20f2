/*
 * Embeddable two-field key over crequisito and csolicitud. Its equals and hashCode read exactly
 * these two fields, which lets the persistence provider and hash collections match keys by value.
 */
package com.fp.persistence.parmas.soli;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/** Clave de los requisitos de una solicitud. */
@Embeddable
public class TarmSolicitudRequisitosKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String crequisito;

	private String csolicitud;

	public TarmSolicitudRequisitosKey() {
	}

	public String getCrequisito() {
		return this.crequisito;
	}

	public void setCrequisito(String crequisito) {
		this.crequisito = crequisito;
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
		// instanceof also yields false for a null argument, so no separate null check is needed
		// here.
		if (!(o instanceof TarmSolicitudRequisitosKey)) {
			return false;
		}
		TarmSolicitudRequisitosKey other = (TarmSolicitudRequisitosKey) o;
		return Objects.equals(this.crequisito, other.crequisito) && Objects.equals(this.csolicitud, other.csolicitud);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.crequisito, this.csolicitud);
	}
}
