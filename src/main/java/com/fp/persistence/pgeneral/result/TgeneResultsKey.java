/*
 * Composite primary key that pairs a result code with a language code, so one result code can have
 * one row per language code.
 */
package com.fp.persistence.pgeneral.result;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/** Clave primaria de TgeneResults. */
@Embeddable
public class TgeneResultsKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String resultcode;

	private String languagecode;

	public TgeneResultsKey() {
	}

	public String getResultcode() {
		return this.resultcode;
	}

	public void setResultcode(String resultcode) {
		this.resultcode = resultcode;
	}

	public String getLanguagecode() {
		return this.languagecode;
	}

	public void setLanguagecode(String languagecode) {
		this.languagecode = languagecode;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TgeneResultsKey)) {
			return false;
		}
		TgeneResultsKey other = (TgeneResultsKey) obj;
		// Both codes must match, so ("R1", "es") and ("R1", "en") are different keys.
		return Objects.equals(this.resultcode, other.resultcode)
				&& Objects.equals(this.languagecode, other.languagecode);
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares, which keeps hashCode consistent with
		// equals.
		return Objects.hash(this.resultcode, this.languagecode);
	}
}
