/*
 * Entity placing a transaction under a menu sub-level, keyed by the embedded
 * TgeneMenuSubLevelTranKey. presentationorder is the only non-key column, an Integer that may be
 * null and is not applied by this class.
 */
package com.fp.persistence.pgeneral.menu;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de transacciones de un subnivel de menu. */
@Entity
public class TgeneMenuSubLevelTran extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TgeneMenuSubLevelTranKey pk;

	private Integer presentationorder;

	public TgeneMenuSubLevelTranKey getPk() {
		return this.pk;
	}

	public void setPk(TgeneMenuSubLevelTranKey pk) {
		this.pk = pk;
	}

	public Integer getPresentationorder() {
		return this.presentationorder;
	}

	public void setPresentationorder(Integer presentationorder) {
		this.presentationorder = presentationorder;
	}
}
