/*
 * Composite primary key for a city row, made of four string codes: country, province, canton and
 * city. JPA builds it through the no-argument constructor and setters. equals and hashCode compare
 * all four codes, so two separately built keys naming the same city match in maps, sets and the
 * persistence context.
 */
package com.fp.persistence.pgeneral.gene;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/** Clave primaria de TgeneCity. */
@Embeddable
public class TgeneCityKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String countrycode;

	private String provincecode;

	private String cantoncode;

	private String citycode;

	public TgeneCityKey() {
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

	public String getCantoncode() {
		return this.cantoncode;
	}

	public void setCantoncode(String cantoncode) {
		this.cantoncode = cantoncode;
	}

	public String getCitycode() {
		return this.citycode;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TgeneCityKey)) {
			return false;
		}
		TgeneCityKey other = (TgeneCityKey) obj;
		// All four codes must match. A null code matches only another null code. Two keys that
		// differ only in citycode are distinct keys.
		return Objects.equals(this.countrycode, other.countrycode)
				&& Objects.equals(this.provincecode, other.provincecode)
				&& Objects.equals(this.cantoncode, other.cantoncode)
				&& Objects.equals(this.citycode, other.citycode);
	}

	@Override
	public int hashCode() {
		// Hashes the same four fields that equals compares, so equal keys give equal hashes.
		// Changing a code while the key sits in a hash-based collection leaves it filed under its
		// old hash.
		return Objects.hash(this.countrycode, this.provincecode, this.cantoncode, this.citycode);
	}
}
