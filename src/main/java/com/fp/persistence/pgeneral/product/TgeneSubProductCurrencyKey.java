/*
 * Composite primary key for TgeneSubProductCurrency, made of module, product, subproduct and
 * currency codes. Equality and hashing cover all four fields, so keys that differ only in currency
 * identify different rows.
 */
package com.fp.persistence.pgeneral.product;

import javax.persistence.Embeddable;

import java.io.Serializable;
import java.util.Objects;

/** Clave primaria de TgeneSubProductCurrency. */
@Embeddable
public class TgeneSubProductCurrencyKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String modulecode;

	private String productcode;

	private String subproductcode;

	private String currencycode;

	/**
	 * JPA needs this no-argument constructor to build the embeddable before filling its fields.
	 */
	public TgeneSubProductCurrencyKey() {
	}

	public String getModulecode() {
		return this.modulecode;
	}

	public void setModulecode(String modulecode) {
		this.modulecode = modulecode;
	}

	public String getProductcode() {
		return this.productcode;
	}

	public void setProductcode(String productcode) {
		this.productcode = productcode;
	}

	public String getSubproductcode() {
		return this.subproductcode;
	}

	public void setSubproductcode(String subproductcode) {
		this.subproductcode = subproductcode;
	}

	public String getCurrencycode() {
		return this.currencycode;
	}

	public void setCurrencycode(String currencycode) {
		this.currencycode = currencycode;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TgeneSubProductCurrencyKey)) {
			return false;
		}
		TgeneSubProductCurrencyKey other = (TgeneSubProductCurrencyKey) obj;
		// All four codes must match, with two nulls counting as equal; ("M","P","S","USD") against
		// ("M","P","S","EUR") fails only on the last comparison.
		return Objects.equals(this.modulecode, other.modulecode)
				&& Objects.equals(this.productcode, other.productcode)
				&& Objects.equals(this.subproductcode, other.subproductcode)
				&& Objects.equals(this.currencycode, other.currencycode);
	}

	@Override
	public int hashCode() {
		// Uses the same four fields as equals, so equal keys hash alike. Changing a field after
		// the key is stored in a HashMap or HashSet leaves it under its old hash.
		return Objects.hash(this.modulecode, this.productcode, this.subproductcode, this.currencycode);
	}
}
