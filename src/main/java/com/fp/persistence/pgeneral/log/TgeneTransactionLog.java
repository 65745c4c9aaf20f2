/*
 * Transaction log entity keyed by a single string pk. Each row records a transaction identified by
 * module, code and version.
 */
package com.fp.persistence.pgeneral.log;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de bitacora de transacciones. */
@Entity
public class TgeneTransactionLog extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@Id
	private String pk;

	/**
	 * The module, code and version triple is stored as three separate columns. The same triple of
	 * fields also forms part of TgeneMenuLevelTranKey, so both refer to a transaction the same
	 * way.
	 */
	private String transactionmodule;

	/**
	 * Integer wrappers for code and version allow null values, unlike int.
	 */
	private Integer transactioncode;

	private Integer transactionversion;

	public String getPk() {
		return this.pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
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
}
