/*
 * Maps a company area row through JPA, identified by the embedded TgeneAreaKey of company and area
 * codes, with descripction as its single plain column.
 */
package com.fp.persistence.pgeneral.gene;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de areas de la compania. */
@Entity
public class TgeneArea extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TgeneAreaKey pk;

	private String descripction;

	public TgeneAreaKey getPk() {
		return this.pk;
	}

	public void setPk(TgeneAreaKey pk) {
		this.pk = pk;
	}

	public String getDescripction() {
		return this.descripction;
	}

	public void setDescripction(String descripction) {
		this.descripction = descripction;
	}
}
