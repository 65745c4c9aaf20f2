/*
 * Embeddable key pairing companycode with groupcode. Its equals and hashCode agree on exactly
 * these two fields, which the persistence provider relies on when matching identities.
 */
package com.fp.persistence.pbpm.gene;

import javax.persistence.Embeddable;

import java.io.Serializable;
import java.util.Objects;

/** Clave primaria de TbpmGroups. */
@Embeddable
public class TbpmGroupsKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer companycode;

	private String groupcode;

	public TbpmGroupsKey() {
	}

	public Integer getCompanycode() {
		return this.companycode;
	}

	public void setCompanycode(Integer companycode) {
		this.companycode = companycode;
	}

	public String getGroupcode() {
		return this.groupcode;
	}

	public void setGroupcode(String groupcode) {
		this.groupcode = groupcode;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TbpmGroupsKey)) {
			return false;
		}
		TbpmGroupsKey other = (TbpmGroupsKey) obj;
		// A null groupcode matches only another null groupcode, e.g. (1, null) equals (1, null)
		// but not (1, "G").
		return Objects.equals(this.companycode, other.companycode)
				&& Objects.equals(this.groupcode, other.groupcode);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.companycode, this.groupcode);
	}
}
