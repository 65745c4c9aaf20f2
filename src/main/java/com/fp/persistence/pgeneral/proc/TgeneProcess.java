/*
 * JPA entity holding a process's description and short description, identified by the composite
 * key in TgeneProcessKey through the embedded pk field.
 */
package com.fp.persistence.pgeneral.proc;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de procesos. */
@Entity
public class TgeneProcess extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	/**
	 * Nothing in this class generates the key, so callers assign it before persisting.
	 */
	@EmbeddedId
	private TgeneProcessKey pk;

	private String description;

	private String shortdesc;

	public TgeneProcessKey getPk() {
		return this.pk;
	}

	public void setPk(TgeneProcessKey pk) {
		this.pk = pk;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getShortdesc() {
		return this.shortdesc;
	}

	public void setShortdesc(String shortdesc) {
		this.shortdesc = shortdesc;
	}
}
