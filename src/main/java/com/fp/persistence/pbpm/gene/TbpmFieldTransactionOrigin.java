/*
 * JPA entity whose whole mapped content is its embedded key of type TbpmFieldTransactionOriginKey,
 * set and read through getPk and setPk; no other state is mapped.
 */
package com.fp.persistence.pbpm.gene;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de origen de campos BPM por transaccion. */
@Entity
public class TbpmFieldTransactionOrigin extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TbpmFieldTransactionOriginKey pk;

	public TbpmFieldTransactionOriginKey getPk() {
		return this.pk;
	}

	public void setPk(TbpmFieldTransactionOriginKey pk) {
		this.pk = pk;
	}
}
