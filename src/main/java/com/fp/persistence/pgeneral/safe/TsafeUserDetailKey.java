/*
 * Composite primary key of user code, person code and a Timestamp for TsafeUserDetail. All three
 * fields take part in equality and hashing, so one user and person pair can own several keys that
 * differ only in the timestamp.
 */
package com.fp.persistence.pgeneral.safe;

import javax.persistence.Embeddable;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

/** Clave primaria de TsafeUserDetail. */
@Embeddable
public class TsafeUserDetailKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String usercode;

	private Integer personcode;

	private Timestamp dateto;

	/**
	 * JPA builds the key through this constructor, and every field starts null.
	 */
	public TsafeUserDetailKey() {
	}

	public String getUsercode() {
		return this.usercode;
	}

	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}

	public Integer getPersoncode() {
		return this.personcode;
	}

	public void setPersoncode(Integer personcode) {
		this.personcode = personcode;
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
		if (!(obj instanceof TsafeUserDetailKey)) {
			return false;
		}
		TsafeUserDetailKey other = (TsafeUserDetailKey) obj;
		// The Timestamp comparison includes nanoseconds, so dates that are equal to the
		// millisecond but not to the nanosecond make different keys.
		return Objects.equals(this.usercode, other.usercode)
				&& Objects.equals(this.personcode, other.personcode)
				&& Objects.equals(this.dateto, other.dateto);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.usercode, this.personcode, this.dateto);
	}
}
