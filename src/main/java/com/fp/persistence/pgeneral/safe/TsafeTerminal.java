/*
 * JPA entity that places a terminal, identified by company and terminal code, in a branch, office
 * and area through three nullable Integer codes.
 */
package com.fp.persistence.pgeneral.safe;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de terminales. */
@Entity
public class TsafeTerminal extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	/**
	 * The company code is part of the key, so the same terminal code can exist once per company.
	 */
	@EmbeddedId
	private TsafeTerminalKey pk;

	/**
	 * Nullable Integer; an unset value stays null, not 0.
	 */
	private Integer branchcode;

	private Integer officecode;

	private Integer areacode;

	public TsafeTerminalKey getPk() {
		return this.pk;
	}

	public void setPk(TsafeTerminalKey pk) {
		this.pk = pk;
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

	public Integer getAreacode() {
		return this.areacode;
	}

	public void setAreacode(Integer areacode) {
		this.areacode = areacode;
	}
}
