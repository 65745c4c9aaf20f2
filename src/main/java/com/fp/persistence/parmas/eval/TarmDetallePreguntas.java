/*
 * JPA entity for one answered question, keyed by a String pk and holding cpregunta and
 * crespuestaingresada as Integers.
 */
package com.fp.persistence.parmas.eval;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de detalle de preguntas respondidas en una evaluacion. */
@Entity
public class TarmDetallePreguntas extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@Id
	private String pk;

	private Integer cpregunta;

	private Integer crespuestaingresada;

	public String getPk() {
		return this.pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	public Integer getCpregunta() {
		return this.cpregunta;
	}

	public void setCpregunta(Integer cpregunta) {
		this.cpregunta = cpregunta;
	}

	public Integer getCrespuestaingresada() {
		return this.crespuestaingresada;
	}

	public void setCrespuestaingresada(Integer crespuestaingresada) {
		this.crespuestaingresada = crespuestaingresada;
	}
}
