/*
 * Composite primary key of an Integer company code and a String channel code for TsafePassword.
 */
package com.fp.persistence.pgeneral.safe;

import javax.persistence.Embeddable;

import java.io.Serializable;
import java.util.Objects;

/** Clave primaria de TsafePassword. */
@Embeddable
public class TsafePasswordKey implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This is an Integer wrapper, and Objects.equals compares its value, so two separately boxed
	 * 1000s match even where == on them could be false.
	 */
	private Integer companycode;

	private String channelcode;

	public TsafePasswordKey() {
	}

	public Integer getCompanycode() {
		return this.companycode;
	}

	public void setCompanycode(Integer companycode) {
		this.companycode = companycode;
	}

	public String getChannelcode() {
		return this.channelcode;
	}

	public void setChannelcode(String channelcode) {
		this.channelcode = channelcode;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TsafePasswordKey)) {
			return false;
		}
		TsafePasswordKey other = (TsafePasswordKey) obj;
		// Both fields must match, and null equals only null.
		return Objects.equals(this.companycode, other.companycode)
				&& Objects.equals(this.channelcode, other.channelcode);
	}

	@Override
	public int hashCode() {
		// Hashes the same fields as equals, in the same order.
		return Objects.hash(this.companycode, this.channelcode);
	}
}
