/*
 * Maps a per-branch accounting date row through JPA. The embedded TgeneAccountingDateBranchKey
 * picks the row, and workingdate and accountingdate are stored as two independent java.sql.Date
 * columns.
 */
package com.fp.persistence.pgeneral.date;

import com.fp.dto.AbstractDataTransport;

import java.sql.Date;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de fechas contables por sucursal. */
@Entity
public class TgeneAccountingDateBranch extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TgeneAccountingDateBranchKey pk;

	private Date workingdate;

	/**
	 * This is set separately from workingdate; nothing here keeps the two dates equal or ordered.
	 */
	private Date accountingdate;

	public TgeneAccountingDateBranchKey getPk() {
		return this.pk;
	}

	public void setPk(TgeneAccountingDateBranchKey pk) {
		this.pk = pk;
	}

	public Date getWorkingdate() {
		return this.workingdate;
	}

	public void setWorkingdate(Date workingdate) {
		this.workingdate = workingdate;
	}

	public Date getAccountingdate() {
		return this.accountingdate;
	}

	public void setAccountingdate(Date accountingdate) {
		this.accountingdate = accountingdate;
	}
}
