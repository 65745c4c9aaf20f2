package com.fp.persistence.pgeneral.trans;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de transacciones. */
@Entity
public class TgeneTransaction extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TgeneTransactionKey pk;

	private String name;

	private Integer messagecode;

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
}
