/*
 * Composite key for message template texts: an Integer template code plus a String language code.
 * Value-based equals and hashCode allow one text per template and language.
 */
package com.fp.persistence.pgeneral.message;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/** Clave primaria de TgeneMessageTemplatesDesc. */
@Embeddable
public class TgeneMessageTemplatesDescKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer code;

	private String languagecode;

	public TgeneMessageTemplatesDescKey() {
	}

	public Integer getCode() {
		return this.code;
	}

	public void setCode(Integer code) {
		this.code = code;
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
		if (!(obj instanceof TgeneMessageTemplatesDescKey)) {
			return false;
		}
		TgeneMessageTemplatesDescKey other = (TgeneMessageTemplatesDescKey) obj;
		// For example, template 10 in "ES" and template 10 in "EN" are unequal keys, so each
		// language gets its own row. Null matches only null.
		return Objects.equals(this.code, other.code)
				&& Objects.equals(this.languagecode, other.languagecode);
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields equals checks, so the equals/hashCode contract holds for map
		// and set use.
		return Objects.hash(this.code, this.languagecode);
	}
}
