/*
 * Composite primary key of table name and change timestamp for TsafeAuditInsDel.
 */
package com.fp.persistence.pgeneral.safe;

import javax.persistence.Embeddable;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

/** Clave primaria de TsafeAuditInsDel. */
@Embeddable
public class TsafeAuditInsDelKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tablename;

	/**
	 * java.sql.Timestamp keeps nanoseconds and its equals compares them, so two change dates that
	 * differ by one nanosecond make different keys.
	 */
	private Timestamp changedate;

	public TsafeAuditInsDelKey() {
	}

	public String getTablename() {
		return this.tablename;
	}

	public void setTablename(String tablename) {
		this.tablename = tablename;
	}

	public Timestamp getChangedate() {
		return this.changedate;
	}

	public void setChangedate(Timestamp changedate) {
		this.changedate = changedate;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TsafeAuditInsDelKey)) {
			return false;
		}
		TsafeAuditInsDelKey other = (TsafeAuditInsDelKey) obj;
		// Table name and timestamp must both match, and null matches only null.
		return Objects.equals(this.tablename, other.tablename)
				&& Objects.equals(this.changedate, other.changedate);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.tablename, this.changedate);
	}
}
