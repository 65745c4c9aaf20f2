/*
 * Composite primary key of module, product and subproduct codes for TgeneSubProduct. Its first two
 * fields mirror TgeneProductKey, but the two classes are unrelated types, so a TgeneProductKey
 * never equals one of these.
 */
package com.fp.persistence.pgeneral.product;

import javax.persistence.Embeddable;

import java.io.Serializable;
import java.util.Objects;

/** Clave primaria de TgeneSubProduct. */
@Embeddable
public class TgeneSubProductKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String modulecode;

	private String productcode;

	private String subproductcode;

	public TgeneSubProductKey() {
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

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// The instanceof test rejects null and every other key type before the cast.
		if (!(obj instanceof TgeneSubProductKey)) {
			return false;
		}
		TgeneSubProductKey other = (TgeneSubProductKey) obj;
		// A null field equals only another null field, so keys that are only partly filled can
		// still match each other.
		return Objects.equals(this.modulecode, other.modulecode)
				&& Objects.equals(this.productcode, other.productcode)
				&& Objects.equals(this.subproductcode, other.subproductcode);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.modulecode, this.productcode, this.subproductcode);
	}
}
