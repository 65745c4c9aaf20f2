/*
 * JPA entity whose only mapped state is a composite key of result code and language code.
 */
package com.fp.persistence.pgeneral.result;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de resultados. */
@Entity
public class TgeneResults extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	/**
	 * Callers assign this key before persisting.
	 */
	@EmbeddedId
	private TgeneResultsKey pk;

	public TgeneResultsKey getPk() {
		return this.pk;
	}

	public void setPk(TgeneResultsKey pk) {
		this.pk = pk;
	}
}
