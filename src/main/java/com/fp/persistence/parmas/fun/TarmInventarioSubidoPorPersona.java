/*
 * Records when a person's inventory of one class was uploaded, as a JPA entity keyed by a
 * composite person-and-class key with a single upload timestamp.
 */
package com.fp.persistence.parmas.fun;

import java.sql.Timestamp;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/** Entidad de inventarios subidos por persona. */
@Entity
public class TarmInventarioSubidoPorPersona extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TarmInventarioSubidoPorPersonaKey pk;

	private Timestamp fechacarga;

	public TarmInventarioSubidoPorPersonaKey getPk() {
		return this.pk;
	}

	public void setPk(TarmInventarioSubidoPorPersonaKey pk) {
		this.pk = pk;
	}

	public Timestamp getFechacarga() {
		return this.fechacarga;
	}

	public void setFechacarga(Timestamp fechacarga) {
		this.fechacarga = fechacarga;
	}
}
