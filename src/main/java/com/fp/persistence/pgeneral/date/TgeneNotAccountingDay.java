/*
 * Maps a non-accounting day row through JPA, keyed by the TgeneNotAccountingDayKey of catalog and
 * day, with catalogcode as its only other column.
 */
package com.fp.persistence.pgeneral.date;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de dias no contables. */
@Entity
public class TgeneNotAccountingDay extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TgeneNotAccountingDayKey pk;

	/**
	 * This field is not part of the key, so changing it updates the row instead of naming a new
	 * one.
	 */
	private String catalogcode;

	public TgeneNotAccountingDayKey getPk() {
		return this.pk;
	}

	public void setPk(TgeneNotAccountingDayKey pk) {
		this.pk = pk;
	}

	public String getCatalogcode() {
		return this.catalogcode;
	}

	public void setCatalogcode(String catalogcode) {
		this.catalogcode = catalogcode;
	}
}
