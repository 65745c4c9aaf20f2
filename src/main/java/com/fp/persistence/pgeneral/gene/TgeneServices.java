/*
 * Service entity keyed by a single string pk. automatic is kept as a String column, and its
 * contents are not interpreted anywhere in this class.
 */
package com.fp.persistence.pgeneral.gene;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de servicios. */
@Entity
public class TgeneServices extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@Id
	private String pk;

	private String automatic;

	public String getPk() {
		return this.pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	public String getAutomatic() {
		return this.automatic;
	}

	public void setAutomatic(String automatic) {
		this.automatic = automatic;
	}
}
