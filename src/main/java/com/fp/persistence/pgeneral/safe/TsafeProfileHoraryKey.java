/*
 * Five-part composite primary key for TsafeProfileHorary: profile code, transaction module,
 * transaction code, transaction version and a day number. Equality and hashing use all five
 * fields, so one profile and transaction can hold a separate row for each day and each transaction
 * version.
 */
package com.fp.persistence.pgeneral.safe;

import javax.persistence.Embeddable;

import java.io.Serializable;
import java.util.Objects;

/** Clave primaria de TsafeProfileHorary. */
@Embeddable
public class TsafeProfileHoraryKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String profilecode;

	private String transactionmodule;

	private Integer transactioncode;

	/**
	 * The version is part of the key, so rows for version 1 and version 2 of one transaction are
	 * distinct.
	 */
	private Integer transactionversion;

	/**
	 * Integer day value; this class puts no range on it.
	 */
	private Integer day;

	public TsafeProfileHoraryKey() {
	}

	public String getProfilecode() {
		return this.profilecode;
	}

	public void setProfilecode(String profilecode) {
		this.profilecode = profilecode;
	}

	public String getTransactionmodule() {
		return this.transactionmodule;
	}

	public void setTransactionmodule(String transactionmodule) {
		this.transactionmodule = transactionmodule;
	}

	public Integer getTransactioncode() {
		return this.transactioncode;
	}

	public void setTransactioncode(Integer transactioncode) {
		this.transactioncode = transactioncode;
	}

	public Integer getTransactionversion() {
		return this.transactionversion;
	}

	public void setTransactionversion(Integer transactionversion) {
		this.transactionversion = transactionversion;
	}

	public Integer getDay() {
		return this.day;
	}

	public void setDay(Integer day) {
		this.day = day;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TsafeProfileHoraryKey)) {
			return false;
		}
		TsafeProfileHoraryKey other = (TsafeProfileHoraryKey) obj;
		// Every field must match; the Integer fields compare by value through Objects.equals, not
		// by reference.
		return Objects.equals(this.profilecode, other.profilecode)
				&& Objects.equals(this.transactionmodule, other.transactionmodule)
				&& Objects.equals(this.transactioncode, other.transactioncode)
				&& Objects.equals(this.transactionversion, other.transactionversion)
				&& Objects.equals(this.day, other.day);
	}

	@Override
	public int hashCode() {
		// Covers exactly the fields that equals compares, as the hashCode contract requires.
		return Objects.hash(this.profilecode, this.transactionmodule, this.transactioncode, this.transactionversion, this.day);
	}
}
