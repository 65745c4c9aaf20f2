/*
 * Single-field embeddable key that wraps tname. It gives value-based equals and hashCode, so two
 * key objects with the same tname identify the same TgeneEntity row.
 */
package com.fp.persistence.pgeneral.gene;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/** Clave primaria de TgeneEntity. */
@Embeddable
public class TgeneEntityKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tname;

	public TgeneEntityKey() {
	}

	public String getTname() {
		return this.tname;
	}

	public void setTname(String tname) {
		this.tname = tname;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TgeneEntityKey)) {
			return false;
		}
		TgeneEntityKey other = (TgeneEntityKey) obj;
		// Equal when the tname values are equal, including both being null.
		return Objects.equals(this.tname, other.tname);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.tname);
	}
}
