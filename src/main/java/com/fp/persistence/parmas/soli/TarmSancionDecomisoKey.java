/*
 * Wraps cdecomiso as an embeddable id with value equality, so JPA can match keys by content.
 */
package com.fp.persistence.parmas.soli;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/** Clave de las sanciones por decomiso. */
@Embeddable
public class TarmSancionDecomisoKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long cdecomiso;

	/**
	 * JPA needs this public no-argument constructor to instantiate the key when loading rows.
	 */
	public TarmSancionDecomisoKey() {
	}

	public Long getCdecomiso() {
		return this.cdecomiso;
	}

	public void setCdecomiso(Long cdecomiso) {
		this.cdecomiso = cdecomiso;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof TarmSancionDecomisoKey)) {
			return false;
		}
		TarmSancionDecomisoKey other = (TarmSancionDecomisoKey) o;
		// Objects.equals treats two null cdecomiso values as equal.
		return Objects.equals(this.cdecomiso, other.cdecomiso);
	}

	@Override
	public int hashCode() {
		// Objects.hash over one value: a cdecomiso of 7 gives 31 + 7 = 38, and null gives 31.
		return Objects.hash(this.cdecomiso);
	}
}
