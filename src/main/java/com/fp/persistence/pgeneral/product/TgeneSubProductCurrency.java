/*
 * JPA entity whose only mapped state is a four-part key that adds a currency code to the
 * subproduct key's fields.
 */
package com.fp.persistence.pgeneral.product;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de monedas de un subproducto. */
@Entity
public class TgeneSubProductCurrency extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	/**
	 * Callers assign it; nothing here generates it.
	 */
	@EmbeddedId
	private TgeneSubProductCurrencyKey pk;

	public TgeneSubProductCurrencyKey getPk() {
		return this.pk;
	}

	public void setPk(TgeneSubProductCurrencyKey pk) {
		this.pk = pk;
	}
}
