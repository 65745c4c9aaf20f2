/*
 * Composite primary key for TcustPersonPhone, made of a person code, a phone sequence and a dateto
 * timestamp. The public no-arg constructor, Serializable, and the field-wise equals and hashCode
 * are what JPA requires of an embedded id.
 */
package com.fp.persistence.pcustomer.gene;

import javax.persistence.Embeddable;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

/** Clave primaria de TcustPersonPhone. */
@Embeddable
public class TcustPersonPhoneKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer personcode;

	private Integer phonesequence;

	/**
	 * This field is part of identity. java.sql.Timestamp equality also compares nanoseconds, so
	 * two keys whose dateto differs only in nanos are different keys.
	 */
	private Timestamp dateto;

	public TcustPersonPhoneKey() {
	}

	public Integer getPersoncode() {
		return this.personcode;
	}

	public void setPersoncode(Integer personcode) {
		this.personcode = personcode;
	}

	public Integer getPhonesequence() {
		return this.phonesequence;
	}

	public void setPhonesequence(Integer phonesequence) {
		this.phonesequence = phonesequence;
	}

	public Timestamp getDateto() {
		return this.dateto;
	}

	public void setDateto(Timestamp dateto) {
		this.dateto = dateto;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TcustPersonPhoneKey)) {
			return false;
		}
		TcustPersonPhoneKey other = (TcustPersonPhoneKey) obj;
		return Objects.equals(this.personcode, other.personcode)
				&& Objects.equals(this.phonesequence, other.phonesequence)
				&& Objects.equals(this.dateto, other.dateto);
	}

	@Override
	public int hashCode() {
		// The fields are mutable. Changing one after the key is stored in a hash-based collection
		// changes its hash, and the entry can no longer be found.
		return Objects.hash(this.personcode, this.phonesequence, this.dateto);
	}
}
