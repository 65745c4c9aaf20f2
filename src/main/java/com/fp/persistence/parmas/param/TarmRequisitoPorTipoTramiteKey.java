/*
 * Embeddable three-part key of crequisito, ctramite and ctipotramite. Its equals and hashCode both
 * cover all three fields, so JPA can match a loaded row to an instance already held.
 */
package com.fp.persistence.parmas.param;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/** Clave de la entidad de requisitos por tramite. */
@Embeddable
public class TarmRequisitoPorTipoTramiteKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String crequisito;

	private Long ctramite;

	private String ctipotramite;

	public TarmRequisitoPorTipoTramiteKey() {
	}

	public String getCrequisito() {
		return this.crequisito;
	}

	public void setCrequisito(String crequisito) {
		this.crequisito = crequisito;
	}

	public Long getCtramite() {
		return this.ctramite;
	}

	public void setCtramite(Long ctramite) {
		this.ctramite = ctramite;
	}

	public String getCtipotramite() {
		return this.ctipotramite;
	}

	public void setCtipotramite(String ctipotramite) {
		this.ctipotramite = ctipotramite;
	}

	/**
	 * Null fields count as equal to null fields; two keys with crequisito "R1", ctramite 7L and a
	 * null ctipotramite are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TarmRequisitoPorTipoTramiteKey)) {
			return false;
		}
		TarmRequisitoPorTipoTramiteKey other = (TarmRequisitoPorTipoTramiteKey) obj;
		return Objects.equals(this.crequisito, other.crequisito)
				&& Objects.equals(this.ctramite, other.ctramite)
				&& Objects.equals(this.ctipotramite, other.ctipotramite);
	}

	/**
	 * Must stay in step with equals: a key field added to one method but not the other breaks
	 * lookups in hash maps.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(this.crequisito, this.ctramite, this.ctipotramite);
	}
}
