/*
 * Maps a branch row through JPA, identified by the embedded TgeneBranchKey of company and branch
 * codes, with a description column.
 */
package com.fp.persistence.pgeneral.gene;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de sucursales. */
@Entity
public class TgeneBranch extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TgeneBranchKey pk;

	/**
	 * This is the only non-key column, so updating it leaves the row's identity unchanged.
	 */
	private String description;

	public TgeneBranchKey getPk() {
		return this.pk;
	}

	public void setPk(TgeneBranchKey pk) {
		this.pk = pk;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
