/*
 * JPA entity whose only mapped state is a composite key of user code, profile code and a
 * Timestamp.
 */
package com.fp.persistence.pgeneral.safe;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de perfiles asignados a usuarios. */
@Entity
public class TsafeUserProfile extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	/**
	 * Callers assign this key before persisting.
	 */
	@EmbeddedId
	private TsafeUserProfileKey pk;

	public TsafeUserProfileKey getPk() {
		return this.pk;
	}

	public void setPk(TsafeUserProfileKey pk) {
		this.pk = pk;
	}
}
