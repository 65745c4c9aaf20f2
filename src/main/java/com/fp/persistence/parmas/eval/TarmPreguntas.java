/*
 * JPA entity for one evaluation question, keyed by an Integer pk. It holds the question's number
 * and state, and the evaluation type and person type stored with it, each kept as text plus a
 * code.
 */
package com.fp.persistence.parmas.eval;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de preguntas para evaluaciones. */
@Entity
public class TarmPreguntas extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	/**
	 * The key here is an Integer, while TarmEvaluacion and TarmDetallePreguntas use String keys.
	 */
	@Id
	private Integer pk;

	/**
	 * estadopregunta and estadopreguntacodigo are set independently, and nothing keeps the text
	 * matching the code.
	 */
	private String estadopregunta;

	private String estadopreguntacodigo;

	/**
	 * numeropregunta is separate from pk, and nothing in the entity makes it unique or ties it to
	 * pk.
	 */
	private Integer numeropregunta;

	private String tipoevaluacion;

	private String tipoevaluacioncodigo;

	/**
	 * tipopersona and tipopersonacodigo are likewise stored as given, and either may be null.
	 */
	private String tipopersona;

	private String tipopersonacodigo;

	public Integer getPk() {
		return this.pk;
	}

	public void setPk(Integer pk) {
		this.pk = pk;
	}

	public String getEstadopregunta() {
		return this.estadopregunta;
	}

	public void setEstadopregunta(String estadopregunta) {
		this.estadopregunta = estadopregunta;
	}

	public String getEstadopreguntacodigo() {
		return this.estadopreguntacodigo;
	}

	public void setEstadopreguntacodigo(String estadopreguntacodigo) {
		this.estadopreguntacodigo = estadopreguntacodigo;
	}

	public Integer getNumeropregunta() {
		return this.numeropregunta;
	}

	public void setNumeropregunta(Integer numeropregunta) {
		this.numeropregunta = numeropregunta;
	}

	public String getTipoevaluacion() {
		return this.tipoevaluacion;
	}

	public void setTipoevaluacion(String tipoevaluacion) {
		this.tipoevaluacion = tipoevaluacion;
	}

	public String getTipoevaluacioncodigo() {
		return this.tipoevaluacioncodigo;
	}

	public void setTipoevaluacioncodigo(String tipoevaluacioncodigo) {
		this.tipoevaluacioncodigo = tipoevaluacioncodigo;
	}

	public String getTipopersona() {
		return this.tipopersona;
	}

	public void setTipopersona(String tipopersona) {
		this.tipopersona = tipopersona;
	}

	public String getTipopersonacodigo() {
		return this.tipopersonacodigo;
	}

	public void setTipopersonacodigo(String tipopersonacodigo) {
		this.tipopersonacodigo = tipopersonacodigo;
	}
}
