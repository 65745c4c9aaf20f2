/*
 * JPA entity holding a start time, finish time and register code for the profile, transaction and
 * day given by TsafeProfileHoraryKey.
 */
package com.fp.persistence.pgeneral.safe;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de horarios permitidos por perfil y transaccion. */
@Entity
public class TsafeProfileHorary extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TsafeProfileHoraryKey pk;

	/**
	 * The times are kept as plain String values, and this class does no parsing or range check
	 * between start and finish.
	 */
	private String inittime;

	private String finishtime;

	private String registercode;

	public TsafeProfileHoraryKey getPk() {
		return this.pk;
	}

	public void setPk(TsafeProfileHoraryKey pk) {
		this.pk = pk;
	}

	public String getInittime() {
		return this.inittime;
	}

	public void setInittime(String inittime) {
		this.inittime = inittime;
	}

	public String getFinishtime() {
		return this.finishtime;
	}

	public void setFinishtime(String finishtime) {
		this.finishtime = finishtime;
	}

	public String getRegistercode() {
		return this.registercode;
	}

	public void setRegistercode(String registercode) {
		this.registercode = registercode;
	}
}
