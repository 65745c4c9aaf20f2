/*
 * JPA entity keyed by TbpmGroupsKey (companycode plus groupcode) with one description column; its
 * accessors store and return values unchanged.
 */
package com.fp.persistence.pbpm.gene;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de grupos BPM. */
@Entity
public class TbpmGroups extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	/**
	 * Because the key includes companycode, the same groupcode may appear under different
	 * companycode values as separate rows.
	 */
	@EmbeddedId
	private TbpmGroupsKey pk;

	private String description;

	public TbpmGroupsKey getPk() {
		return this.pk;
	}

	public void setPk(TbpmGroupsKey pk) {
		this.pk = pk;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
