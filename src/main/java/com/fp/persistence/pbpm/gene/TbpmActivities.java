/*
 * JPA entity that maps only a Long primary key pk, with no other columns, plus a getter and setter
 * for it.
 */
package com.fp.persistence.pbpm.gene;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de actividades de flujos BPM. */
@Entity
public class TbpmActivities extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@Id
	private Long pk;

	public Long getPk() {
		return this.pk;
	}

	public void setPk(Long pk) {
		this.pk = pk;
	}
}
