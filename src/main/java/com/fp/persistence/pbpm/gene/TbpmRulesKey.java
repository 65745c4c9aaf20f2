/*
 * Composite key of companycode and rulecode, compared by value in equals and hashed over the same
 * two fields, so equal keys share a hash code.
 */
package com.fp.persistence.pbpm.gene;

import javax.persistence.Embeddable;

import java.io.Serializable;
import java.util.Objects;

/** Clave primaria de TbpmRules. */
@Embeddable
public class TbpmRulesKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer companycode;

	private String rulecode;

	public TbpmRulesKey() {
	}

	public Integer getCompanycode() {
		return this.companycode;
	}

	public void setCompanycode(Integer companycode) {
		this.companycode = companycode;
	}

	public String getRulecode() {
		return this.rulecode;
	}

	public void setRulecode(String rulecode) {
		this.rulecode = rulecode;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Any argument that is not a TbpmRulesKey returns false here, null included; e.g. a
		// TbpmFlowsKey with the same companycode and a flowcode equal to rulecode.
		if (!(obj instanceof TbpmRulesKey)) {
			return false;
		}
		TbpmRulesKey other = (TbpmRulesKey) obj;
		return Objects.equals(this.companycode, other.companycode)
				&& Objects.equals(this.rulecode, other.rulecode);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.companycode, this.rulecode);
	}
}
