/*
 * Composite key for a transaction placed on a menu level. It combines the menu and level codes
 * with the transaction's module, code and version, so one transaction can appear on several
 * levels, and different versions can appear on one level. equals and hashCode cover all five
 * fields.
 */
package com.fp.persistence.pgeneral.menu;

import javax.persistence.Embeddable;

import java.io.Serializable;
import java.util.Objects;

/** Clave primaria de TgeneMenuLevelTran. */
@Embeddable
public class TgeneMenuLevelTranKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer menucode;

	private Integer levelcode;

	/**
	 * transactionmodule is a String, while code and version are Integer. Together the three name
	 * one transaction, the same triple that TgeneTransactionLog stores.
	 */
	private String transactionmodule;

	private Integer transactioncode;

	private Integer transactionversion;

	public TgeneMenuLevelTranKey() {
	}

	public Integer getMenucode() {
		return this.menucode;
	}

	public void setMenucode(Integer menucode) {
		this.menucode = menucode;
	}

	public Integer getLevelcode() {
		return this.levelcode;
	}

	public void setLevelcode(Integer levelcode) {
		this.levelcode = levelcode;
	}

	public String getTransactionmodule() {
		return this.transactionmodule;
	}

	public void setTransactionmodule(String transactionmodule) {
		this.transactionmodule = transactionmodule;
	}

	public Integer getTransactioncode() {
		return this.transactioncode;
	}

	public void setTransactioncode(Integer transactioncode) {
		this.transactioncode = transactioncode;
	}

	public Integer getTransactionversion() {
		return this.transactionversion;
	}

	public void setTransactionversion(Integer transactionversion) {
		this.transactionversion = transactionversion;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TgeneMenuLevelTranKey)) {
			return false;
		}
		TgeneMenuLevelTranKey other = (TgeneMenuLevelTranKey) obj;
		// All five fields must match. For example, the same transaction at version 1 and at
		// version 2 on menu 1, level 2 are two distinct keys, meaning two rows.
		return Objects.equals(this.menucode, other.menucode)
				&& Objects.equals(this.levelcode, other.levelcode)
				&& Objects.equals(this.transactionmodule, other.transactionmodule)
				&& Objects.equals(this.transactioncode, other.transactioncode)
				&& Objects.equals(this.transactionversion, other.transactionversion);
	}

	@Override
	public int hashCode() {
		// Objects.hash over the same five fields as equals, in the same order, so equal keys give
		// equal hashes.
		return Objects.hash(this.menucode, this.levelcode, this.transactionmodule, this.transactioncode, this.transactionversion);
	}
}
