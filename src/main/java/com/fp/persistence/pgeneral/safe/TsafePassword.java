/*
 * JPA entity whose only mapped state is a key of company code and channel code, giving one row per
 * company and channel pair.
 */
package com.fp.persistence.pgeneral.safe;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de politicas de contrasena por canal. */
@Entity
public class TsafePassword extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TsafePasswordKey pk;

	public TsafePasswordKey getPk() {
		return this.pk;
	}

	public void setPk(TsafePasswordKey pk) {
		this.pk = pk;
	}
}
