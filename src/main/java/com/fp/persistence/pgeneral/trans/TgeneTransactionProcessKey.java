/*
 * Composite primary key of transaction module, code and version for TgeneTransactionProcess.
 * Equality and hashing use all three fields, so the versions of one transaction are separate keys.
 */
package com.fp.persistence.pgeneral.trans;

import javax.persistence.Embeddable;

import java.io.Serializable;
import java.util.Objects;

/** Clave primaria de TgeneTransactionProcess. */
@Embeddable
public class TgeneTransactionProcessKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String transactionmodule;

	/**
	 * The Integer fields compare by value through Objects.equals, so boxed values outside the
	 * small Integer cache still match.
	 */
	private Integer transactioncode;

	private Integer transactionversion;

	public TgeneTransactionProcessKey() {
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

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TgeneTransactionProcessKey)) {
			return false;
		}
		TgeneTransactionProcessKey other = (TgeneTransactionProcessKey) obj;
		// ("M", 10, 1) and ("M", 10, 2) differ in version and are unequal, and ("M", 10, null)
		// equals only a key whose version is also null.
		return Objects.equals(this.transactionmodule, other.transactionmodule)
				&& Objects.equals(this.transactioncode, other.transactioncode)
				&& Objects.equals(this.transactionversion, other.transactionversion);
	}

	@Override
	public int hashCode() {
		// Hashes the same three fields as equals, so equal keys always have equal hashes.
		return Objects.hash(this.transactionmodule, this.transactioncode, this.transactionversion);
	}
}
