/*
 * Four-field composite key over transactionmodule, transactioncode, transactionversion and
 * fieldname. Its equals and hashCode read the same four fields, so two keys match only when every
 * field matches, with null matching null.
 */
package com.fp.persistence.pbpm.gene;

import javax.persistence.Embeddable;

import java.io.Serializable;
import java.util.Objects;

/** Clave primaria de TbpmFieldTransactionMaping. */
@Embeddable
public class TbpmFieldTransactionMapingKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String transactionmodule;

	private Integer transactioncode;

	private Integer transactionversion;

	private String fieldname;

	public TbpmFieldTransactionMapingKey() {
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

	public String getFieldname() {
		return this.fieldname;
	}

	public void setFieldname(String fieldname) {
		this.fieldname = fieldname;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TbpmFieldTransactionMapingKey)) {
			return false;
		}
		TbpmFieldTransactionMapingKey other = (TbpmFieldTransactionMapingKey) obj;
		// The && chain stops at the first differing field; e.g. keys that differ only in
		// transactionversion (1 vs 2) return false after three comparisons.
		return Objects.equals(this.transactionmodule, other.transactionmodule)
				&& Objects.equals(this.transactioncode, other.transactioncode)
				&& Objects.equals(this.transactionversion, other.transactionversion)
				&& Objects.equals(this.fieldname, other.fieldname);
	}

	@Override
	public int hashCode() {
		// Objects.hash combines the fields in the listed order, so swapping values between
		// transactioncode and transactionversion, e.g. (...,1,2,...) against (...,2,1,...),
		// usually gives different hashes.
		return Objects.hash(this.transactionmodule, this.transactioncode, this.transactionversion, this.fieldname);
	}
}
