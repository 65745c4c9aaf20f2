/*
 * Composite primary key of TfirmCertificado: a certificate id plus the date fcaducidad, so the
 * same id can appear in several rows with different dates. Equality and hashing cover both fields,
 * as JPA requires for an embedded id.
 */
package com.fp.persistence.pfirmas.param;

import javax.persistence.Embeddable;

import java.io.Serializable;
import java.sql.Date;
import java.util.Objects;

/** Clave primaria de TfirmCertificado. */
@Embeddable
public class TfirmCertificadoKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String idcertificado;

	/**
	 * java.sql.Date inherits java.util.Date.equals, which compares milliseconds. Two dates on the
	 * same day but with different time parts therefore make different keys.
	 */
	private Date fcaducidad;

	public TfirmCertificadoKey() {
	}

	public String getIdcertificado() {
		return this.idcertificado;
	}

	public void setIdcertificado(String idcertificado) {
		this.idcertificado = idcertificado;
	}

	public Date getFcaducidad() {
		return this.fcaducidad;
	}

	public void setFcaducidad(Date fcaducidad) {
		this.fcaducidad = fcaducidad;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TfirmCertificadoKey)) {
			return false;
		}
		TfirmCertificadoKey other = (TfirmCertificadoKey) obj;
		return Objects.equals(this.idcertificado, other.idcertificado)
				&& Objects.equals(this.fcaducidad, other.fcaducidad);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.idcertificado, this.fcaducidad);
	}
}
