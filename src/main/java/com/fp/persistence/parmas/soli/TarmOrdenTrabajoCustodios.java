/*
 * JPA entity for one custodian link, holding a caller-assigned Long key, cedulacustodio and
 * cordentrabajo.
 */
package com.fp.persistence.parmas.soli;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de custodios de ordenes de trabajo. */
@Entity
public class TarmOrdenTrabajoCustodios extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@Id
	private Long pk;

	private String cedulacustodio;

	/**
	 * Same Long type as the TarmOrdenTrabajo key, stored as a bare value; several rows may carry
	 * the same cordentrabajo, since only pk is unique at the JPA level.
	 */
	private Long cordentrabajo;

	public Long getPk() {
		return this.pk;
	}

	public void setPk(Long pk) {
		this.pk = pk;
	}

	public String getCedulacustodio() {
		return this.cedulacustodio;
	}

	public void setCedulacustodio(String cedulacustodio) {
		this.cedulacustodio = cedulacustodio;
	}

	public Long getCordentrabajo() {
		return this.cordentrabajo;
	}

	public void setCordentrabajo(Long cordentrabajo) {
		this.cordentrabajo = cordentrabajo;
	}
}
