/*
 * Composite key of TgeneChargesGroup with five parts: company, module, charge catalog code,
 * balance type and balance group. Two keys are equal only when all five match, with null matching
 * null, and hashCode folds the same five fields in the same order.
 */
package com.fp.persistence.pgeneral.charge;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/** Clave primaria de TgeneChargesGroup. */
@Embeddable
public class TgeneChargesGroupKey implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * It is an Integer wrapper, so the company part can be null before the key is filled. An unset
	 * field still takes part in equals and hashCode as null.
	 */
	private Integer companycode;

	private String modulecode;

	private String chargecatalogcode;

	private String balancetype;

	private String balancegroup;

	public TgeneChargesGroupKey() {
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

	public String getChargecatalogcode() {
		return this.chargecatalogcode;
	}

	public void setChargecatalogcode(String chargecatalogcode) {
		this.chargecatalogcode = chargecatalogcode;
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
		if (!(obj instanceof TgeneChargesGroupKey)) {
			return false;
		}
		TgeneChargesGroupKey other = (TgeneChargesGroupKey) obj;
		return Objects.equals(this.companycode, other.companycode)
				&& Objects.equals(this.modulecode, other.modulecode)
				&& Objects.equals(this.chargecatalogcode, other.chargecatalogcode)
				&& Objects.equals(this.balancetype, other.balancetype)
				&& Objects.equals(this.balancegroup, other.balancegroup);
	}

	@Override
	public int hashCode() {
		// Objects.hash starts at 1 and, for each field, multiplies by 31 and adds the field's
		// hash, with null adding 0. With only companycode 1 set, the steps give 32, 992, 30752,
		// 953312 and finally 29552672.
		return Objects.hash(this.companycode, this.modulecode, this.chargecatalogcode, this.balancetype, this.balancegroup);
	}
}
