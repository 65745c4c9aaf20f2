/*
 * JPA entity holding only its TbpmGroupsUsersKey, so each row is one companycode, groupcode and
 * usercode combination and carries no further columns.
 */
package com.fp.persistence.pbpm.gene;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de usuarios de grupos BPM. */
@Entity
public class TbpmGroupsUsers extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TbpmGroupsUsersKey pk;

	public TbpmGroupsUsersKey getPk() {
		return this.pk;
	}

	public void setPk(TbpmGroupsUsersKey pk) {
		this.pk = pk;
	}
}
