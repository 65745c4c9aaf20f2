/*
 * Two-field composite key of an Integer companycode and a String flowcode, compared and hashed by
 * value so that keys built separately with the same pair match.
 */
package com.fp.persistence.pbpm.gene;

import javax.persistence.Embeddable;

import java.io.Serializable;
import java.util.Objects;

/** Clave primaria de TbpmFlows. */
@Embeddable
public class TbpmFlowsKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer companycode;

	private String flowcode;

	public TbpmFlowsKey() {
	}

	public Integer getCompanycode() {
		return this.companycode;
	}

	public void setCompanycode(Integer companycode) {
		this.companycode = companycode;
	}

	public String getFlowcode() {
		return this.flowcode;
	}

	public void setFlowcode(String flowcode) {
		this.flowcode = flowcode;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TbpmFlowsKey)) {
			return false;
		}
		TbpmFlowsKey other = (TbpmFlowsKey) obj;
		// Integer is compared with equals, so companycode values outside the small boxed cache,
		// such as 500 and 500, still count as equal.
		return Objects.equals(this.companycode, other.companycode)
				&& Objects.equals(this.flowcode, other.flowcode);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.companycode, this.flowcode);
	}
}
