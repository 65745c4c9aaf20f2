/*
 * Menu sub-level entity keyed by TgeneMenuSubLevelKey, which adds a sub-level number to the menu
 * and level codes. presentationorder is its only other column.
 */
package com.fp.persistence.pgeneral.menu;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de subniveles de menu. */
@Entity
public class TgeneMenuSubLevel extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TgeneMenuSubLevelKey pk;

	/**
	 * An Integer that may be null. No ordering is applied by this class.
	 */
	private Integer presentationorder;

	public TgeneMenuSubLevelKey getPk() {
		return this.pk;
	}

	public void setPk(TgeneMenuSubLevelKey pk) {
		this.pk = pk;
	}

	public Integer getPresentationorder() {
		return this.presentationorder;
	}

	public void setPresentationorder(Integer presentationorder) {
		this.presentationorder = presentationorder;
	}
}
