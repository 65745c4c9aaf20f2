/*
 * JPA entity whose only mapped state is the embedded TbpmFlowsKey, pairing companycode with
 * flowcode, read and written through getPk and setPk.
 */
package com.fp.persistence.pbpm.gene;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de flujos BPM. */
@Entity
public class TbpmFlows extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TbpmFlowsKey pk;

	public TbpmFlowsKey getPk() {
		return this.pk;
	}

	public void setPk(TbpmFlowsKey pk) {
		this.pk = pk;
	}
}
