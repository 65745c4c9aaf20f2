/*
 * Composite key for a menu level: an Integer menu code plus an Integer level code. A level number
 * is unique only within its menu, and value-based equals and hashCode make separately built keys
 * match.
 */
package com.fp.persistence.pgeneral.menu;

import javax.persistence.Embeddable;

import java.io.Serializable;
import java.util.Objects;

/** Clave primaria de TgeneMenuLevel. */
@Embeddable
public class TgeneMenuLevelKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer menucode;

	private Integer levelcode;

	public TgeneMenuLevelKey() {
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

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TgeneMenuLevelKey)) {
			return false;
		}
		TgeneMenuLevelKey other = (TgeneMenuLevelKey) obj;
		// Level 2 of menu 1 and level 2 of menu 3 are unequal. Only a match on both values, with
		// null equal to null, counts as the same key.
		return Objects.equals(this.menucode, other.menucode)
				&& Objects.equals(this.levelcode, other.levelcode);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.menucode, this.levelcode);
	}
}
