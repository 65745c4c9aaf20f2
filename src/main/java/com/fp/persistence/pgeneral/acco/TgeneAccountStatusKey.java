/*
 * Composite key of TgeneAccountStatus built from a catalog code and a module code. Equality is
 * field by field and null-tolerant through Objects.equals, so two keys with both fields null are
 * equal.
 */
package com.fp.persistence.pgeneral.acco;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/** Clave primaria de TgeneAccountStatus. */
@Embeddable
public class TgeneAccountStatusKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String catalogcode;

	private String modulecode;

	public TgeneAccountStatusKey() {
	}

	public String getCatalogcode() {
		return this.catalogcode;
	}

	public void setCatalogcode(String catalogcode) {
		this.catalogcode = catalogcode;
	}

	public String getModulecode() {
		return this.modulecode;
	}

	public void setModulecode(String modulecode) {
		this.modulecode = modulecode;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TgeneAccountStatusKey)) {
			return false;
		}
		TgeneAccountStatusKey other = (TgeneAccountStatusKey) obj;
		return Objects.equals(this.catalogcode, other.catalogcode)
				&& Objects.equals(this.modulecode, other.modulecode);
	}

	@Override
	public int hashCode() {
		// This hashes the same two fields that equals compares, so equal keys always get equal
		// hash codes. A field added to one method must also be added to the other.
		return Objects.hash(this.catalogcode, this.modulecode);
	}
}
