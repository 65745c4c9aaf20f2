/*
 * Embeddable composite id of cdocumento and csolicitud, with equals and hashCode over both fields
 * so equal values give equal keys.
 */
package com.fp.persistence.parmas.soli;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/** Clave de los documentos habilitantes de una solicitud. */
@Embeddable
public class TarmSolicitudDocumentoKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long cdocumento;

	private String csolicitud;

	/**
	 * JPA needs this no-argument constructor to create the key when loading.
	 */
	public TarmSolicitudDocumentoKey() {
	}

	public Long getCdocumento() {
		return this.cdocumento;
	}

	public void setCdocumento(Long cdocumento) {
		this.cdocumento = cdocumento;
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
		if (!(o instanceof TarmSolicitudDocumentoKey)) {
			return false;
		}
		TarmSolicitudDocumentoKey other = (TarmSolicitudDocumentoKey) o;
		return Objects.equals(this.cdocumento, other.cdocumento) && Objects.equals(this.csolicitud, other.csolicitud);
	}

	@Override
	public int hashCode() {
		// A cdocumento of 4 with a null csolicitud hashes to 31 * (31 + 4) + 0 = 1085; editing a
		// field after the key is stored in a hash set means the set no longer finds it.
		return Objects.hash(this.cdocumento, this.csolicitud);
	}
}
