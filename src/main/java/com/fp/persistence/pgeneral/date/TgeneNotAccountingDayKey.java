/*
 * Composite key of TgeneNotAccountingDay pairing a catalog string with an Integer day; equals and
 * hashCode use both fields, so equal keys hash alike.
 */
package com.fp.persistence.pgeneral.date;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/** Clave primaria de TgeneNotAccountingDay. */
@Embeddable
public class TgeneNotAccountingDayKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String catalog;

	/**
	 * day is an Integer, so it may be null, and no range is enforced here. For example, catalog
	 * null and day 5 hash to 31*(31*1+0)+5 = 966.
	 */
	private Integer day;

	public TgeneNotAccountingDayKey() {
	}

	public String getCatalog() {
		return this.catalog;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	public Integer getDay() {
		return this.day;
	}

	public void setDay(Integer day) {
		this.day = day;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TgeneNotAccountingDayKey)) {
			return false;
		}
		TgeneNotAccountingDayKey other = (TgeneNotAccountingDayKey) obj;
		return Objects.equals(this.catalog, other.catalog)
				&& Objects.equals(this.day, other.day);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.catalog, this.day);
	}
}
