/*
 * Detail row as a JPA entity with field-based persistence. cdocumento has the same Long type as
 * the TarmDocumentoHabilitante key, but it is a bare column, so no parent row is loaded with it.
 */
package com.fp.persistence.parmas.soli;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de detalle de documentos habilitantes. */
@Entity
public class TarmDocumentoHabilitanteDetall extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	/**
	 * No generator is declared, so the caller assigns pk before persisting.
	 */
	@Id
	private Long pk;

	private String carma;

	private Long cdocumento;

	private String codigoarma;

	public Long getPk() {
		return this.pk;
	}

	public void setPk(Long pk) {
		this.pk = pk;
	}

	public String getCarma() {
		return this.carma;
	}

	public void setCarma(String carma) {
		this.carma = carma;
	}

	public Long getCdocumento() {
		return this.cdocumento;
	}

	public void setCdocumento(Long cdocumento) {
		this.cdocumento = cdocumento;
	}

	public String getCodigoarma() {
		return this.codigoarma;
	}

	public void setCodigoarma(String codigoarma) {
		this.codigoarma = codigoarma;
	}
}
