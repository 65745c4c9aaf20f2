/*
 * Holds one question together with a list of answers, a single answer and an Integer code, each
 * reached through a plain getter and setter pair that stores or returns the reference as given,
 * with no checks.
 */
package com.fp.frontend.controller.armas.eval;

import com.fp.persistence.parmas.eval.TarmPreguntas;
import com.fp.persistence.parmas.eval.TarmRespuestas;

import java.util.List;

public class Evaluacion {
	
	private TarmPreguntas pregunta;
	private List<TarmRespuestas> respuesta;
	/**
	 * Boxed Integer, so it stays null until set; nothing keeps it in step with the respues field.
	 */
	private Integer codigorespuesta;
	private TarmRespuestas respues;

	public TarmPreguntas getPregunta() {
		return pregunta;
	}

	public void setPregunta(TarmPreguntas pregunta) {
		this.pregunta = pregunta;
	}

	public List<TarmRespuestas> getRespuesta() {
		return respuesta;
	}

	public void setRespuesta(List<TarmRespuestas> respuesta) {
		this.respuesta = respuesta;
	}

	public Integer getCodigorespuesta() {
		return codigorespuesta;
	}

	public void setCodigorespuesta(Integer codigorespuesta) {
		this.codigorespuesta = codigorespuesta;
	}

	public TarmRespuestas getRespues() {
		return respues;
	}

	public void setRespues(TarmRespuestas respues) {
		this.respues = respues;
	}

}
