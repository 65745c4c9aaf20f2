/*
 * Composite primary key of module code and product code for TgeneProduct. Keys are compared field
 * by field, so two separately built keys with equal codes identify the same row.
 */
package com.fp.persistence.pgeneral.product;

import javax.persistence.Embeddable;

import java.io.Serializable;
import java.util.Objects;

/** Clave primaria de TgeneProduct. */
@Embeddable
public class TgeneProductKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String modulecode;

	private String productcode;

	public TgeneProductKey() {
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

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TgeneProductKey)) {
			return false;
		}
		TgeneProductKey other = (TgeneProductKey) obj;
		// Both fields must match, and null equals only null: ("M", null) matches ("M", null) but
		// not ("M", "P").
		return Objects.equals(this.modulecode, other.modulecode)
				&& Objects.equals(this.productcode, other.productcode);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.modulecode, this.productcode);
	}
}
