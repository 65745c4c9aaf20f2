/*
 * Three-field composite key over companycode, groupcode and usercode, with value-based equals and
 * hashCode covering all three fields in the same order.
 */
package com.fp.persistence.pbpm.gene;

import javax.persistence.Embeddable;

import java.io.Serializable;
import java.util.Objects;

/** Clave primaria de TbpmGroupsUsers. */
@Embeddable
public class TbpmGroupsUsersKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer companycode;

	private String groupcode;

	private String usercode;

	public TbpmGroupsUsersKey() {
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

	public String getUsercode() {
		return this.usercode;
	}

	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TbpmGroupsUsersKey)) {
			return false;
		}
		TbpmGroupsUsersKey other = (TbpmGroupsUsersKey) obj;
		// All three fields must match, so the same usercode under two groupcode values gives two
		// distinct keys, e.g. (1, "A", "u") and (1, "B", "u").
		return Objects.equals(this.companycode, other.companycode)
				&& Objects.equals(this.groupcode, other.groupcode)
				&& Objects.equals(this.usercode, other.usercode);
	}

	@Override
	public int hashCode() {
		// Hashes the same three fields that equals compares, which keeps equal keys on equal
		// hashes.
		return Objects.hash(this.companycode, this.groupcode, this.usercode);
	}
}
