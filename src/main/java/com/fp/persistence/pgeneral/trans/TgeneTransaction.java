/*
 * JPA entity holding a transaction's name, message code, page and autoquery value, identified by a
 * TgeneTransactionKey.
 */
package com.fp.persistence.pgeneral.trans;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de transacciones. */
@Entity
public class TgeneTransaction extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	/**
	 * Embedded composite id; JPA uses TgeneTransactionKey's equals and hashCode for entity
	 * identity.
	 */
	@EmbeddedId
	private TgeneTransactionKey pk;

	private String name;

	/**
	 * Integer wrapper, so an unset message code reads as null rather than 0.
	 */
	private Integer messagecode;

	private String page;

	/**
	 * Held as a String; this class gives it no fixed set of values.
	 */
	private String autoquery;

	public TgeneTransactionKey getPk() {
		return this.pk;
	}

	public void setPk(TgeneTransactionKey pk) {
		this.pk = pk;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getMessagecode() {
		return this.messagecode;
	}

	public void setMessagecode(Integer messagecode) {
		this.messagecode = messagecode;
	}

	public String getPage() {
		return this.page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getAutoquery() {
		return this.autoquery;
	}

	public void setAutoquery(String autoquery) {
		this.autoquery = autoquery;
	}
}
