/*
 * Composite key for parameters, pairing a string code with an Integer company code. Value-based
 * equals and hashCode let the same parameter code exist once per company.
 */
package com.fp.persistence.pgeneral.gene;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/** Clave primaria de TgeneParameters. */
@Embeddable
public class TgeneParametersKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;

	private Integer companycode;

	public TgeneParametersKey() {
	}

	public String getCode() {
		return this.code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Integer getCompanycode() {
		return this.companycode;
	}

	public void setCompanycode(Integer companycode) {
		this.companycode = companycode;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TgeneParametersKey)) {
			return false;
		}
		TgeneParametersKey other = (TgeneParametersKey) obj;
		// Both parts must match. For example, code "RATE" under company 1 and code "RATE" under
		// company 2 give two different keys, so each company holds its own row.
		return Objects.equals(this.code, other.code)
				&& Objects.equals(this.companycode, other.companycode);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.code, this.companycode);
	}
}
