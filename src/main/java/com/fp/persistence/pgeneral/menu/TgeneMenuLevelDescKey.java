/*
 * Composite key for menu level descriptions: menu code, level code and language code. It extends
 * the menu-level key with a language, so all three parts must match for two keys to be equal and
 * to hash alike.
 */
package com.fp.persistence.pgeneral.menu;

import javax.persistence.Embeddable;

import java.io.Serializable;
import java.util.Objects;

/** Clave primaria de TgeneMenuLevelDesc. */
@Embeddable
public class TgeneMenuLevelDescKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer menucode;

	private Integer levelcode;

	private String languagecode;

	public TgeneMenuLevelDescKey() {
	}

	public Integer getMenucode() {
		return this.menucode;
	}

	public void setMenucode(Integer menucode) {
		this.menucode = menucode;
	}

	public Integer getLevelcode() {
		return this.levelcode;
	}

	public void setLevelcode(Integer levelcode) {
		this.levelcode = levelcode;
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
		if (!(obj instanceof TgeneMenuLevelDescKey)) {
			return false;
		}
		TgeneMenuLevelDescKey other = (TgeneMenuLevelDescKey) obj;
		// For example, menu 1, level 2 in language "ES" and menu 1, level 2 in language "EN" are
		// two different keys, meaning two description rows for the same level.
		return Objects.equals(this.menucode, other.menucode)
				&& Objects.equals(this.levelcode, other.levelcode)
				&& Objects.equals(this.languagecode, other.languagecode);
	}

	@Override
	public int hashCode() {
		// Uses the same three fields as equals, so the equals/hashCode contract holds.
		return Objects.hash(this.menucode, this.levelcode, this.languagecode);
	}
}
