/*
 * Holds an ordered list of Evaluacion entries behind a getter and setter.
 */
package com.fp.frontend.controller.armas.eval;

import java.util.ArrayList;
import java.util.List;

public class EvaluacionCompleta {

	private List<Evaluacion> levaluacion;

	/**
	 * Call before using getLevaluacion, since the field starts null; calling it again discards
	 * earlier entries.
	 */
	public void inicializa() {
		levaluacion = new ArrayList<Evaluacion>();
	}

	public List<Evaluacion> getLevaluacion() {
		return levaluacion;
	}

	public void setLevaluacion(List<Evaluacion> levaluacion) {
		this.levaluacion = levaluacion;
	}

}
