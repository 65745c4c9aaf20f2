/*
 * JPA entity that links a transaction, identified by module, code and version in
 * TgeneTransactionProcessKey, to a process reference. Flow message code, process name, rule name
 * and execution order are plain columns. The key holds only the three transaction fields, so each
 * transaction version can hold one row of this type.
 */
package com.fp.persistence.pgeneral.trans;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de procesos de una transaccion. */
@Entity
public class TgeneTransactionProcess extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TgeneTransactionProcessKey pk;

	/**
	 * These three fields have the same names as the three parts of TgeneProcessKey, but here they
	 * are ordinary columns, not a mapped relation.
	 */
	private String processcode;

	private String catalogtypeprocess;

	private String catalogcodetypeprocess;

	private String flowmessagecode;

	private String processname;

	private String rulename;

	/**
	 * Nullable Integer; this class enforces neither uniqueness nor any ordering across rows.
	 */
	private Integer executionorder;

	public TgeneTransactionProcessKey getPk() {
		return this.pk;
	}

	public void setPk(TgeneTransactionProcessKey pk) {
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

	public String getFlowmessagecode() {
		return this.flowmessagecode;
	}

	public void setFlowmessagecode(String flowmessagecode) {
		this.flowmessagecode = flowmessagecode;
	}

	public String getProcessname() {
		return this.processname;
	}

	public void setProcessname(String processname) {
		this.processname = processname;
	}

	public String getRulename() {
		return this.rulename;
	}

	public void setRulename(String rulename) {
		this.rulename = rulename;
	}

	public Integer getExecutionorder() {
		return this.executionorder;
	}

	public void setExecutionorder(Integer executionorder) {
		this.executionorder = executionorder;
	}
}
