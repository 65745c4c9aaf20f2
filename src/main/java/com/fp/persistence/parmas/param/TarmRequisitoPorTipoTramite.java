/*
 * JPA entity that ties a requirement to a tramite and a tramite type through its composite key. It
 * adds three string settings: an active marker and two deposit flags.
 */
package com.fp.persistence.parmas.param;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de requisitos por tramite. */
@Entity
public class TarmRequisitoPorTipoTramite extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TarmRequisitoPorTipoTramiteKey pk;

	/**
	 * These three fields are free text, not booleans. The class neither restricts nor defaults
	 * them, so a new instance holds null until each is set.
	 */
	private String active;

	private String depositoporcustodio;

	private String depositoportramite;

	public TarmRequisitoPorTipoTramiteKey getPk() {
		return this.pk;
	}

	public void setPk(TarmRequisitoPorTipoTramiteKey pk) {
		this.pk = pk;
	}

	public String getActive() {
		return this.active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getDepositoporcustodio() {
		return this.depositoporcustodio;
	}

	public void setDepositoporcustodio(String depositoporcustodio) {
		this.depositoporcustodio = depositoporcustodio;
	}

	public String getDepositoportramite() {
		return this.depositoportramite;
	}

	public void setDepositoportramite(String depositoportramite) {
		this.depositoportramite = depositoportramite;
	}
}
