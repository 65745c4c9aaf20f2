/*
 * JPA entity made up only of its embedded four-part key TbpmFieldTransactionMapingKey, so a row
 * records nothing beyond that key combination.
 */
package com.fp.persistence.pbpm.gene;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de mapeo de campos BPM por transaccion. */
@Entity
public class TbpmFieldTransactionMaping extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TbpmFieldTransactionMapingKey pk;

	public TbpmFieldTransactionMapingKey getPk() {
		return this.pk;
	}

	public void setPk(TbpmFieldTransactionMapingKey pk) {
		this.pk = pk;
	}
}
