/*
 * Composite primary key of company code and terminal code for TsafeTerminal. Equality and hashing
 * both use the two fields.
 */
package com.fp.persistence.pgeneral.safe;

import javax.persistence.Embeddable;

import java.io.Serializable;
import java.util.Objects;

/** Clave primaria de TsafeTerminal. */
@Embeddable
public class TsafeTerminalKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer companycode;

	private String terminalcode;

	public TsafeTerminalKey() {
	}

	public Integer getCompanycode() {
		return this.companycode;
	}

	public void setCompanycode(Integer companycode) {
		this.companycode = companycode;
	}

	public String getTerminalcode() {
		return this.terminalcode;
	}

	public void setTerminalcode(String terminalcode) {
		this.terminalcode = terminalcode;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TsafeTerminalKey)) {
			return false;
		}
		TsafeTerminalKey other = (TsafeTerminalKey) obj;
		// A terminal code matches only within the same company, so (1, "T1") and (2, "T1") are
		// different keys.
		return Objects.equals(this.companycode, other.companycode)
				&& Objects.equals(this.terminalcode, other.terminalcode);
	}

	@Override
	public int hashCode() {
		// The hash follows the same two fields, so equal keys share a hash code.
		return Objects.hash(this.companycode, this.terminalcode);
	}
}
