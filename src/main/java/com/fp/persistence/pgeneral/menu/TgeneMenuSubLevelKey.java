/*
 * Composite key for a menu sub-level: Integer menu, level and sub-level codes. Value-based equals
 * and hashCode let JPA and hash-based collections treat separately built keys with the same three
 * numbers as one sub-level.
 */
package com.fp.persistence.pgeneral.menu;

import javax.persistence.Embeddable;

import java.io.Serializable;
import java.util.Objects;

/** Clave primaria de TgeneMenuSubLevel. */
@Embeddable
public class TgeneMenuSubLevelKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer menucode;

	private Integer levelcode;

	private Integer sublevel;

	public TgeneMenuSubLevelKey() {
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

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TgeneMenuSubLevelKey)) {
			return false;
		}
		TgeneMenuSubLevelKey other = (TgeneMenuSubLevelKey) obj;
		// All three numbers must match. For example, sub-level 1 under menu 1, level 2 differs
		// from sub-level 1 under menu 1, level 3, so sub-level numbers can repeat across levels.
		return Objects.equals(this.menucode, other.menucode)
				&& Objects.equals(this.levelcode, other.levelcode)
				&& Objects.equals(this.sublevel, other.sublevel);
	}

	@Override
	public int hashCode() {
		// Same three fields as equals, keeping equal keys in the same hash bucket.
		return Objects.hash(this.menucode, this.levelcode, this.sublevel);
	}
}
