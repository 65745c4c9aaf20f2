/*
 * JPA entity carrying a subproduct's description, keyed by TgeneSubProductKey.
 */
package com.fp.persistence.pgeneral.product;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de subproductos. */
@Entity
public class TgeneSubProduct extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	/**
	 * This key repeats the module and product code fields of TgeneProductKey and adds a subproduct
	 * code.
	 */
	@EmbeddedId
	private TgeneSubProductKey pk;

	private String description;

	public TgeneSubProductKey getPk() {
		return this.pk;
	}

	public void setPk(TgeneSubProductKey pk) {
		this.pk = pk;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
