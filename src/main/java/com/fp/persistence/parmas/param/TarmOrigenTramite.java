/*
 * JPA entity whose only state is its composite key, so each row just links one ctramite number
 * with one origencatalog and origencatalogcode pair.
 */
package com.fp.persistence.parmas.param;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de origenes de adquisicion por tramite. */
@Entity
public class TarmOrigenTramite extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TarmOrigenTramiteKey pk;

	public TarmOrigenTramiteKey getPk() {
		return this.pk;
	}

	public void setPk(TarmOrigenTramiteKey pk) {
		this.pk = pk;
	}
}
