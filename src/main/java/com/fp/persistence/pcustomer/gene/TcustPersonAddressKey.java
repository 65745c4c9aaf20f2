/*
 * Three-field composite key over personcode, addressnumber and dateto, with equals and hashCode
 * reading all three in the same order.
 */
package com.fp.persistence.pcustomer.gene;

import javax.persistence.Embeddable;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

/** Clave primaria de TcustPersonAddress. */
@Embeddable
public class TcustPersonAddressKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer personcode;

	private Integer addressnumber;

	private Timestamp dateto;

	public TcustPersonAddressKey() {
	}

	public Integer getPersoncode() {
		return this.personcode;
	}

	public void setPersoncode(Integer personcode) {
		this.personcode = personcode;
	}

	public Integer getAddressnumber() {
		return this.addressnumber;
	}

	public void setAddressnumber(Integer addressnumber) {
		this.addressnumber = addressnumber;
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
		if (!(obj instanceof TcustPersonAddressKey)) {
			return false;
		}
		TcustPersonAddressKey other = (TcustPersonAddressKey) obj;
		// Every field must match; e.g. two keys for personcode 7 and addressnumber 1 whose dateto
		// values are one millisecond apart are different keys.
		return Objects.equals(this.personcode, other.personcode)
				&& Objects.equals(this.addressnumber, other.addressnumber)
				&& Objects.equals(this.dateto, other.dateto);
	}

	@Override
	public int hashCode() {
		// Timestamp hashes on its millisecond value, so keys whose dateto differs only below a
		// millisecond share a hash yet stay unequal, which the hashCode contract allows.
		return Objects.hash(this.personcode, this.addressnumber, this.dateto);
	}
}
