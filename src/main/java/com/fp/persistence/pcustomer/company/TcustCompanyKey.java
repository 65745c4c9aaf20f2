/*
 * Composite key pairing an Integer personcode with a Timestamp dateto, compared and hashed by
 * value over both fields.
 */
package com.fp.persistence.pcustomer.company;

import javax.persistence.Embeddable;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

/** Clave primaria de TcustCompany. */
@Embeddable
public class TcustCompanyKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer personcode;

	private Timestamp dateto;

	public TcustCompanyKey() {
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
		if (!(obj instanceof TcustCompanyKey)) {
			return false;
		}
		TcustCompanyKey other = (TcustCompanyKey) obj;
		// Timestamp.equals compares nanoseconds as well as milliseconds, so two dateto values that
		// differ by 1 ns give different keys.
		return Objects.equals(this.personcode, other.personcode)
				&& Objects.equals(this.dateto, other.dateto);
	}

	@Override
	public int hashCode() {
		// Changing dateto, or the mutable Timestamp it refers to, after the key is placed in a
		// hash set changes its hash.
		return Objects.hash(this.personcode, this.dateto);
	}
}
