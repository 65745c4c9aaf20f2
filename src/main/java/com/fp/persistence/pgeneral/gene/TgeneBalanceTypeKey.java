/*
 * Composite key of TgeneBalanceType pairing balancetype with balancegroup, so the same balancetype
 * may recur under different groups. Equality and hashing cover both fields and are null-safe
 * through Objects.
 */
package com.fp.persistence.pgeneral.gene;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/** Clave primaria de TgeneBalanceType. */
@Embeddable
public class TgeneBalanceTypeKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String balancetype;

	private String balancegroup;

	public TgeneBalanceTypeKey() {
	}

	public String getBalancetype() {
		return this.balancetype;
	}

	public void setBalancetype(String balancetype) {
		this.balancetype = balancetype;
	}

	public String getBalancegroup() {
		return this.balancegroup;
	}

	public void setBalancegroup(String balancegroup) {
		this.balancegroup = balancegroup;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// instanceof also rejects null, so equals(null) returns false without a separate check.
		if (!(obj instanceof TgeneBalanceTypeKey)) {
			return false;
		}
		TgeneBalanceTypeKey other = (TgeneBalanceTypeKey) obj;
		return Objects.equals(this.balancetype, other.balancetype)
				&& Objects.equals(this.balancegroup, other.balancegroup);
	}

	@Override
	public int hashCode() {
		// This uses the same fields as equals, so keys that are equal there always share a hash
		// code.
		return Objects.hash(this.balancetype, this.balancegroup);
	}
}
