/*
 * Entity placing a transaction under a menu level, keyed by TgeneMenuLevelTranKey.
 * presentationorder is the only other column, an Integer that may be null and is not applied here.
 */
package com.fp.persistence.pgeneral.menu;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de transacciones de un nivel de menu. */
@Entity
public class TgeneMenuLevelTran extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TgeneMenuLevelTranKey pk;

	private Integer presentationorder;

	public TgeneMenuLevelTranKey getPk() {
		return this.pk;
	}

	public void setPk(TgeneMenuLevelTranKey pk) {
		this.pk = pk;
	}

	public Integer getPresentationorder() {
		return this.presentationorder;
	}

	public void setPresentationorder(Integer presentationorder) {
		this.presentationorder = presentationorder;
	}
}
