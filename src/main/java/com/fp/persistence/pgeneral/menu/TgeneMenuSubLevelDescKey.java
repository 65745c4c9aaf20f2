/*
 * Composite key for sub-level descriptions, made of four fields: menu, level and sub-level as
 * Integers, and a language code as a String. It mirrors TgeneMenuSubLevelKey with a language
 * added. equals and hashCode use all four fields, so a description is unique per sub-level and
 * language.
 */
package com.fp.persistence.pgeneral.menu;

import javax.persistence.Embeddable;

import java.io.Serializable;
import java.util.Objects;

/** Clave primaria de TgeneMenuSubLevelDesc. */
@Embeddable
public class TgeneMenuSubLevelDescKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer menucode;

	private Integer levelcode;

	/**
	 * A sub-level number is unique only under its menu and level, since all of them form the key
	 * together.
	 */
	private Integer sublevel;

	private String languagecode;

	public TgeneMenuSubLevelDescKey() {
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

	public Integer getSublevel() {
		return this.sublevel;
	}

	public void setSublevel(Integer sublevel) {
		this.sublevel = sublevel;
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
		if (!(obj instanceof TgeneMenuSubLevelDescKey)) {
			return false;
		}
		TgeneMenuSubLevelDescKey other = (TgeneMenuSubLevelDescKey) obj;
		// For example, menu 1, level 2, sub-level 3 in "ES" and in "EN" are two keys. Changing any
		// one field gives a different key, and null matches only null.
		return Objects.equals(this.menucode, other.menucode)
				&& Objects.equals(this.levelcode, other.levelcode)
				&& Objects.equals(this.sublevel, other.sublevel)
				&& Objects.equals(this.languagecode, other.languagecode);
	}

	@Override
	public int hashCode() {
		// Hashes the same four fields equals compares, so equal keys always hash alike.
		return Objects.hash(this.menucode, this.levelcode, this.sublevel, this.languagecode);
	}
}
