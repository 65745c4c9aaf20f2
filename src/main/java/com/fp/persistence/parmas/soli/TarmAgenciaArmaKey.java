/*
 * Embeddable two-part key of a Long cagencia and a String carma, with value equality over both
 * fields.
 */
package com.fp.persistence.parmas.soli;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/** Clave de las armas asignadas a una agencia o sucursal. */
@Embeddable
public class TarmAgenciaArmaKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long cagencia;

	private String carma;

	public TarmAgenciaArmaKey() {
	}

	public Long getCagencia() {
		return this.cagencia;
	}

	public void setCagencia(Long cagencia) {
		this.cagencia = cagencia;
	}

	public String getCarma() {
		return this.carma;
	}

	public void setCarma(String carma) {
		this.carma = carma;
	}

	/**
	 * Objects.equals compares the Long by value, so keys built separately with 500L still match;
	 * == on boxed Longs above 127 would not.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof TarmAgenciaArmaKey)) {
			return false;
		}
		TarmAgenciaArmaKey other = (TarmAgenciaArmaKey) o;
		return Objects.equals(this.cagencia, other.cagencia) && Objects.equals(this.carma, other.carma);
	}

	/**
	 * Hashes the same two fields as equals, so equal keys always share a hash code.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(this.cagencia, this.carma);
	}
}
