/*
 * JPA entity holding a process reference and an execution order for a transaction report,
 * identified by TgeneTransactionReportsKey.
 */
package com.fp.persistence.pgeneral.trans.report;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de reportes de una transaccion. */
@Entity
public class TgeneTransactionReports extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	/**
	 * Embedded composite id; JPA relies on TgeneTransactionReportsKey's equals and hashCode for
	 * entity identity.
	 */
	@EmbeddedId
	private TgeneTransactionReportsKey pk;

	/**
	 * The same three process fields as in TgeneTransactionProcess, held as ordinary columns with
	 * no mapped relation to TgeneProcess.
	 */
	private String processcode;

	private String catalogtypeprocess;

	private String catalogcodetypeprocess;

	/**
	 * Nullable Integer; this class enforces no ordering rule on it.
	 */
	private Integer executionorder;

	public TgeneTransactionReportsKey getPk() {
		return this.pk;
	}

	public void setPk(TgeneTransactionReportsKey pk) {
		this.pk = pk;
	}

	public String getProcesscode() {
		return this.processcode;
	}

	public void setProcesscode(String processcode) {
		this.processcode = processcode;
	}

	public String getCatalogtypeprocess() {
		return this.catalogtypeprocess;
	}

	public void setCatalogtypeprocess(String catalogtypeprocess) {
		this.catalogtypeprocess = catalogtypeprocess;
	}

	public String getCatalogcodetypeprocess() {
		return this.catalogcodetypeprocess;
	}

	public void setCatalogcodetypeprocess(String catalogcodetypeprocess) {
		this.catalogcodetypeprocess = catalogcodetypeprocess;
	}

	public Integer getExecutionorder() {
		return this.executionorder;
	}

	public void setExecutionorder(Integer executionorder) {
		this.executionorder = executionorder;
	}
}
