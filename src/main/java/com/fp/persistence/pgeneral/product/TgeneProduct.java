/*
 * JPA entity whose only mapped state is its composite key, TgeneProductKey, of module code and
 * product code.
 */
package com.fp.persistence.pgeneral.product;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de productos. */
@Entity
public class TgeneProduct extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	/**
	 * Assigned by callers; nothing here generates it.
	 */
	@EmbeddedId
	private TgeneProductKey pk;

	public TgeneProductKey getPk() {
		return this.pk;
	}

	public void setPk(TgeneProductKey pk) {
		this.pk = pk;
	}
}
