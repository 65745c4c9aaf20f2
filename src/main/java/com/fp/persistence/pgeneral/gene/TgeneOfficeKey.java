/*
 * Composite key for an office: company, branch and office codes as Integer wrappers. Because they
 * are wrappers, any of them may be null. equals and hashCode compare by value, so JPA and
 * hash-based collections treat separately built keys with the same three numbers as one office.
 */
package com.fp.persistence.pgeneral.gene;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/** Clave primaria de TgeneOffice. */
@Embeddable
public class TgeneOfficeKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer companycode;

	private Integer branchcode;

	private Integer officecode;

	public TgeneOfficeKey() {
	}

	public Integer getCompanycode() {
		return this.companycode;
	}

	public void setCompanycode(Integer companycode) {
		this.companycode = companycode;
	}

	public Integer getBranchcode() {
		return this.branchcode;
	}

	public void setBranchcode(Integer branchcode) {
		this.branchcode = branchcode;
	}

	public Integer getOfficecode() {
		return this.officecode;
	}

	public void setOfficecode(Integer officecode) {
		this.officecode = officecode;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TgeneOfficeKey)) {
			return false;
		}
		TgeneOfficeKey other = (TgeneOfficeKey) obj;
		// Objects.equals compares Integer values, not references. For example, two keys built
		// separately with companycode 1000, branchcode 2 and officecode 5 are equal, even though
		// 1000 lies outside the Integer cache.
		return Objects.equals(this.companycode, other.companycode)
				&& Objects.equals(this.branchcode, other.branchcode)
				&& Objects.equals(this.officecode, other.officecode);
	}

	@Override
	public int hashCode() {
		// Covers the same three fields as equals, in the same order, so equal keys always hash
		// alike.
		return Objects.hash(this.companycode, this.branchcode, this.officecode);
	}
}
