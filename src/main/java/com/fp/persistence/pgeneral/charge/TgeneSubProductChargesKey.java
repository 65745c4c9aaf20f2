/*
 * Composite key of TgeneSubProductCharges with six parts: company, module, product, subproduct,
 * balance type and balance group. It meets the JPA embedded-id contract with a public no-arg
 * constructor, Serializable, and field-wise equals and hashCode over all six parts.
 */
package com.fp.persistence.pgeneral.charge;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/** Clave primaria de TgeneSubProductCharges. */
@Embeddable
public class TgeneSubProductChargesKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer companycode;

	private String modulecode;

	private String productcode;

	/**
	 * subproductcode is compared as a separate field beside productcode. Equal subproduct codes
	 * under different products therefore give different keys.
	 */
	private String subproductcode;

	private String balancetype;

	private String balancegroup;

	public TgeneSubProductChargesKey() {
	}

	public Integer getCompanycode() {
		return this.companycode;
	}

	public void setCompanycode(Integer companycode) {
		this.companycode = companycode;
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

	public String getBalancetype() {
		return this.balancetype;
	}

	public void setBalancetype(String balancetype) {
		this.balancetype = balancetype;
	}

	public String getBalancegroup() {
		return this.balancegroup;
	}

	public void setBalancegroup(String balancegroup) {
		this.balancegroup = balancegroup;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TgeneSubProductChargesKey)) {
			return false;
		}
		TgeneSubProductChargesKey other = (TgeneSubProductChargesKey) obj;
		// This stops at the first field that differs. Objects.equals treats two nulls as equal, so
		// a key with every field unset equals any other unset key.
		return Objects.equals(this.companycode, other.companycode)
				&& Objects.equals(this.modulecode, other.modulecode)
				&& Objects.equals(this.productcode, other.productcode)
				&& Objects.equals(this.subproductcode, other.subproductcode)
				&& Objects.equals(this.balancetype, other.balancetype)
				&& Objects.equals(this.balancegroup, other.balancegroup);
	}

	@Override
	public int hashCode() {
		// For example, with every field null the result is 31^6 = 887503681. All unset keys share
		// that value and collide in hash-based collections.
		return Objects.hash(this.companycode, this.modulecode, this.productcode, this.subproductcode, this.balancetype, this.balancegroup);
	}
}
