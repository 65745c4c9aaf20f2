/*
 * Entity that ties a transaction key, TgeneTransactionQueryKey, to a query process. It holds the
 * same process code and catalog pair as TgeneQueryProcess, plus an execution order, a rule name
 * and a process name. Several rows can exist, each with a different key; this class does not link
 * them to each other.
 */
package com.fp.persistence.pgeneral.gene;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de consultas por transaccion. */
@Entity
public class TgeneTransactionQuery extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TgeneTransactionQueryKey pk;

	private String processcode;

	private String catalogtypeprocess;

	private String catalogcodetypeprocess;

	/**
	 * An Integer, so it may be null. This class does no sorting, so any ordering by executionorder
	 * has to come from the query that loads these rows.
	 */
	private Integer executionorder;

	/**
	 * rulename and processname are free strings. Nothing here checks them against processcode or
	 * the catalog fields.
	 */
	private String rulename;

	private String processname;

	public TgeneTransactionQueryKey getPk() {
		return this.pk;
	}

	public void setPk(TgeneTransactionQueryKey pk) {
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

	public String getRulename() {
		return this.rulename;
	}

	public void setRulename(String rulename) {
		this.rulename = rulename;
	}

	public String getProcessname() {
		return this.processname;
	}

	public void setProcessname(String processname) {
		this.processname = processname;
	}
}
