/*
 * JPA entity keyed by a String pk and carrying one description column, each read and written
 * through plain accessors.
 */
package com.fp.persistence.pbpm.gene;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de campos BPM. */
@Entity
public class TbpmField extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	/**
	 * The String id is not generated; callers set it before persisting.
	 */
	@Id
	private String pk;

	private String description;

	public String getPk() {
		return this.pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
