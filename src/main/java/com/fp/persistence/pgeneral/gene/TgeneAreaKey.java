/*
 * Composite key of TgeneArea made of a company code and an area code, so the same area code may
 * exist under several companies.
 */
package com.fp.persistence.pgeneral.gene;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/** Clave primaria de TgeneArea. */
@Embeddable
public class TgeneAreaKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer companycode;

	private Integer areacode;

	public TgeneAreaKey() {
	}

	public Integer getCompanycode() {
		return this.companycode;
	}

	public void setCompanycode(Integer companycode) {
		this.companycode = companycode;
	}

	public Integer getAreacode() {
		return this.areacode;
	}

	public void setAreacode(Integer areacode) {
		this.areacode = areacode;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TgeneAreaKey)) {
			return false;
		}
		TgeneAreaKey other = (TgeneAreaKey) obj;
		return Objects.equals(this.companycode, other.companycode)
				&& Objects.equals(this.areacode, other.areacode);
	}

	@Override
	public int hashCode() {
		// Field order matters. companycode 1 with areacode 2 gives 31*(31+1)+2 = 994, while 2 with
		// 1 gives 31*(31+2)+1 = 1024.
		return Objects.hash(this.companycode, this.areacode);
	}
}
