/*
 * Maps an account status row through JPA, identified by the embedded TgeneAccountStatusKey of
 * catalog code and module code; description and isaccountstatus are plain columns.
 */
package com.fp.persistence.pgeneral.acco;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de estados de cuenta. */
@Entity
public class TgeneAccountStatus extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TgeneAccountStatusKey pk;

	private String description;

	/**
	 * This is a String, not a boolean, so whatever value the column holds is passed through
	 * unchanged.
	 */
	private String isaccountstatus;

	public TgeneAccountStatusKey getPk() {
		return this.pk;
	}

	public void setPk(TgeneAccountStatusKey pk) {
		this.pk = pk;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIsaccountstatus() {
		return this.isaccountstatus;
	}

	public void setIsaccountstatus(String isaccountstatus) {
		this.isaccountstatus = isaccountstatus;
	}
}
