/*
 * Composite key for a province: a country code plus a province code, both strings. equals and
 * hashCode use both fields, so a province code is only unique within its country.
 */
package com.fp.persistence.pgeneral.gene;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/** Clave primaria de TgeneProvince. */
@Embeddable
public class TgeneProvinceKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String countrycode;

	private String provincecode;

	public TgeneProvinceKey() {
	}

	public String getCountrycode() {
		return this.countrycode;
	}

	public void setCountrycode(String countrycode) {
		this.countrycode = countrycode;
	}

	public String getProvincecode() {
		return this.provincecode;
	}

	public void setProvincecode(String provincecode) {
		this.provincecode = provincecode;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TgeneProvinceKey)) {
			return false;
		}
		TgeneProvinceKey other = (TgeneProvinceKey) obj;
		// For example, province code "01" in country "A" and province code "01" in country "B"
		// give two unequal keys. Null fields match only null.
		return Objects.equals(this.countrycode, other.countrycode)
				&& Objects.equals(this.provincecode, other.provincecode);
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields equals checks, keeping the equals/hashCode contract for use
		// as a map key.
		return Objects.hash(this.countrycode, this.provincecode);
	}
}
