/*
 * JPA entity whose identity is the embedded TarmSolicitudRequisitosKey, carrying the string
 * columns cargado, estadovalidacion and xpathrequisito through plain accessors.
 */
package com.fp.persistence.parmas.soli;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de requisitos de una solicitud. */
@Entity
public class TarmSolicitudRequisitos extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TarmSolicitudRequisitosKey pk;

	private String cargado;

	private String estadovalidacion;

	private String xpathrequisito;

	public TarmSolicitudRequisitosKey getPk() {
		return this.pk;
	}

	public void setPk(TarmSolicitudRequisitosKey pk) {
		this.pk = pk;
	}

	public String getCargado() {
		return this.cargado;
	}

	public void setCargado(String cargado) {
		this.cargado = cargado;
	}

	public String getEstadovalidacion() {
		return this.estadovalidacion;
	}

	public void setEstadovalidacion(String estadovalidacion) {
		this.estadovalidacion = estadovalidacion;
	}

	public String getXpathrequisito() {
		return this.xpathrequisito;
	}

	public void setXpathrequisito(String xpathrequisito) {
		this.xpathrequisito = xpathrequisito;
	}
}
