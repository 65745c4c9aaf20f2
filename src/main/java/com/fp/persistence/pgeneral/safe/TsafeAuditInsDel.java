/*
 * JPA entity for one audit row, keyed by table name and change timestamp. The user, person,
 * transaction module and code, and the company, branch and office codes are stored beside the key.
 */
package com.fp.persistence.pgeneral.safe;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de auditoria de inserciones y eliminaciones. */
@Entity
public class TsafeAuditInsDel extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	/**
	 * Composite id of table name and timestamp. Two audit rows for the same table need distinct
	 * timestamps, because equal pairs make the same key.
	 */
	@EmbeddedId
	private TsafeAuditInsDelKey pk;

	private String usercode;

	/**
	 * The Integer codes here are wrapper types, so an unset value stays null rather than 0.
	 */
	private Integer personcode;

	private String transactionmodule;

	/**
	 * The transactionmodule and transactioncode pair also appears, with a version added, in
	 * TsafeProfileHoraryKey.
	 */
	private Integer transactioncode;

	private Integer companycode;

	private Integer branchcode;

	private Integer officecode;

	public TsafeAuditInsDelKey getPk() {
		return this.pk;
	}

	public void setPk(TsafeAuditInsDelKey pk) {
		this.pk = pk;
	}

	public String getUsercode() {
		return this.usercode;
	}

	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}

	public Integer getPersoncode() {
		return this.personcode;
	}

	public void setPersoncode(Integer personcode) {
		this.personcode = personcode;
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

	public Integer getCompanycode() {
		return this.companycode;
	}

	public void setCompanycode(Integer companycode) {
		this.companycode = companycode;
	}

	public Integer getBranchcode() {
		return this.branchcode;
	}

	public void setBranchcode(Integer branchcode) {
		this.branchcode = branchcode;
	}

	public Integer getOfficecode() {
		return this.officecode;
	}

	public void setOfficecode(Integer officecode) {
		this.officecode = officecode;
	}
}
