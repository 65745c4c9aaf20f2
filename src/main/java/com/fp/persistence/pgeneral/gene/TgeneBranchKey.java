/*
 * Composite key of TgeneBranch in which a branch code is unique only within its company code,
 * since both fields form the identity used by equals and hashCode.
 */
package com.fp.persistence.pgeneral.gene;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/** Clave primaria de TgeneBranch. */
@Embeddable
public class TgeneBranchKey implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Like the other field, this is mutable. Changing it after the key is stored in a HashMap or
	 * HashSet changes its hash, and the entry can no longer be found.
	 */
	private Integer companycode;

	private Integer branchcode;

	public TgeneBranchKey() {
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

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TgeneBranchKey)) {
			return false;
		}
		TgeneBranchKey other = (TgeneBranchKey) obj;
		return Objects.equals(this.companycode, other.companycode)
				&& Objects.equals(this.branchcode, other.branchcode);
	}

	@Override
	public int hashCode() {
		// For example, companycode 3 and branchcode 7 give 31*(31*1+3)+7 = 1061.
		return Objects.hash(this.companycode, this.branchcode);
	}
}
