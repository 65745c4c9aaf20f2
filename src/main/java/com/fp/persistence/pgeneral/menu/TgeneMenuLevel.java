/*
 * Menu level entity keyed by a menu code and a level code through TgeneMenuLevelKey.
 * presentationorder is its only other column.
 */
package com.fp.persistence.pgeneral.menu;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de niveles de menu. */
@Entity
public class TgeneMenuLevel extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TgeneMenuLevelKey pk;

	/**
	 * An Integer that may be null. Nothing here sorts by it; readers must order by it themselves.
	 */
	private Integer presentationorder;

	public TgeneMenuLevelKey getPk() {
		return this.pk;
	}

	public void setPk(TgeneMenuLevelKey pk) {
		this.pk = pk;
	}

	public Integer getPresentationorder() {
		return this.presentationorder;
	}

	public void setPresentationorder(Integer presentationorder) {
		this.presentationorder = presentationorder;
	}
}
