/*
 * Maps one stored answer to an evaluation question as a JPA entity, holding an Integer key, an
 * Integer question reference, the answer text and two String flags, exposed only through plain
 * getters and setters with no checks.
 */
package com.fp.persistence.parmas.eval;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de respuestas de las preguntas de evaluacion. */
@Entity
public class TarmRespuestas extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@Id
	private Integer pk;

	private Integer cpregunta;

	private String descripcion;

	/**
	 * The flag is kept as free text, so this class enforces no set of allowed values; any check on
	 * it lies outside the entity.
	 */
	private String escorrecta;

	private String isactive;

	public Integer getPk() {
		return this.pk;
	}

	public void setPk(Integer pk) {
		this.pk = pk;
	}

	public Integer getCpregunta() {
		return this.cpregunta;
	}

	public void setCpregunta(Integer cpregunta) {
		this.cpregunta = cpregunta;
	}

	public String getDescripcion() {
		return this.descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getEscorrecta() {
		return this.escorrecta;
	}

	public void setEscorrecta(String escorrecta) {
		this.escorrecta = escorrecta;
	}

	public String getIsactive() {
		return this.isactive;
	}

	public void setIsactive(String isactive) {
		this.isactive = isactive;
	}
}
