/*
 * Maps a balance type row through JPA, keyed by the embedded TgeneBalanceTypeKey of balance type
 * and balance group; balancecategory and modulecode are plain columns.
 */
package com.fp.persistence.pgeneral.gene;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de tipos de saldo. */
@Entity
public class TgeneBalanceType extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TgeneBalanceTypeKey pk;

	private String balancecategory;

	/**
	 * modulecode is an ordinary column, not part of the key, so each balance type and group pair
	 * holds a single modulecode.
	 */
	private String modulecode;

	public TgeneBalanceTypeKey getPk() {
		return this.pk;
	}

	public void setPk(TgeneBalanceTypeKey pk) {
		this.pk = pk;
	}

	public String getBalancecategory() {
		return this.balancecategory;
	}

	public void setBalancecategory(String balancecategory) {
		this.balancecategory = balancecategory;
	}

	public String getModulecode() {
		return this.modulecode;
	}

	public void setModulecode(String modulecode) {
		this.modulecode = modulecode;
	}
}
