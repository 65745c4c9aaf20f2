/*
 * Embeddable six-field key made of a clase pair, a weapon or explosive type pair and a weight unit
 * pair, each a value plus a code string. Its equals and hashCode cover all six fields, so JPA can
 * treat the key as a value.
 */
package com.fp.persistence.parmas.param;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/** Clave de la entidad de unidades de medida por clase y tipo de arma. */
@Embeddable
public class TarmUnidadTipoKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String clase;

	/**
	 * The clase partner is named clasecode, while TarmTipoArmaExplosivo uses clasecodigo, so
	 * copying values between the two types must map this field by hand.
	 */
	private String clasecode;

	private String tipoarmaexplosivo;

	private String tipoarmaexplosivocodigo;

	private String unidadmedidapeso;

	private String unidadmedidapesocodigo;

	public TarmUnidadTipoKey() {
	}

	public String getClase() {
		return this.clase;
	}

	public void setClase(String clase) {
		this.clase = clase;
	}

	public String getClasecode() {
		return this.clasecode;
	}

	public void setClasecode(String clasecode) {
		this.clasecode = clasecode;
	}

	public String getTipoarmaexplosivo() {
		return this.tipoarmaexplosivo;
	}

	public void setTipoarmaexplosivo(String tipoarmaexplosivo) {
		this.tipoarmaexplosivo = tipoarmaexplosivo;
	}

	public String getTipoarmaexplosivocodigo() {
		return this.tipoarmaexplosivocodigo;
	}

	public void setTipoarmaexplosivocodigo(String tipoarmaexplosivocodigo) {
		this.tipoarmaexplosivocodigo = tipoarmaexplosivocodigo;
	}

	public String getUnidadmedidapeso() {
		return this.unidadmedidapeso;
	}

	public void setUnidadmedidapeso(String unidadmedidapeso) {
		this.unidadmedidapeso = unidadmedidapeso;
	}

	public String getUnidadmedidapesocodigo() {
		return this.unidadmedidapesocodigo;
	}

	public void setUnidadmedidapesocodigo(String unidadmedidapesocodigo) {
		this.unidadmedidapesocodigo = unidadmedidapesocodigo;
	}

	/**
	 * Returns true only when all six fields match through Objects.equals, with null equal to null.
	 * Keys that differ only in one code string, such as clasecode "A" against "B", are different
	 * keys.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TarmUnidadTipoKey)) {
			return false;
		}
		TarmUnidadTipoKey other = (TarmUnidadTipoKey) obj;
		return Objects.equals(this.clase, other.clase)
				&& Objects.equals(this.clasecode, other.clasecode)
				&& Objects.equals(this.tipoarmaexplosivo, other.tipoarmaexplosivo)
				&& Objects.equals(this.tipoarmaexplosivocodigo, other.tipoarmaexplosivocodigo)
				&& Objects.equals(this.unidadmedidapeso, other.unidadmedidapeso)
				&& Objects.equals(this.unidadmedidapesocodigo, other.unidadmedidapesocodigo);
	}

	/**
	 * Hashes the same six fields as equals, so equal keys share a hash code; a field changed after
	 * the key is put in a hash set or map leaves it unreachable there.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(this.clase, this.clasecode, this.tipoarmaexplosivo, this.tipoarmaexplosivocodigo, this.unidadmedidapeso, this.unidadmedidapesocodigo);
	}
}
