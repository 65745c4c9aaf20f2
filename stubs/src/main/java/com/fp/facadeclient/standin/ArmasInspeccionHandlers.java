package com.fp.facadeclient.standin;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.save.DtoSave;
import com.fp.persistence.parmas.eval.TarmDetallePreguntas;
import com.fp.persistence.parmas.eval.TarmEvaluacion;
import com.fp.persistence.parmas.eval.TarmRespuestas;

import org.hibernate.Session;

/**
 * Part of the backend stand-in: the named queries and fixed transactions of the inspection, seizure, warehouse and evaluation screens.
 */
final class ArmasInspeccionHandlers {

	private ArmasInspeccionHandlers() {
	}

	static void register() {
		FacadeBean.register("S:30-400", ArmasInspeccionHandlers::testConocimientos);
	}

	/**
	 * 30-400: califica el test (porcentaje de respuestas correctas frente a "aprobacion" de la evaluacion), graba la
	 * evaluacion con su resultado y las respuestas, y responde result = "APR" o "REP".
	 */
	private static void testConocimientos(Session session, Request request, Response response) throws Exception {
		TarmEvaluacion evaluacion = null;
		int preguntas = 0;
		int correctas = 0;
		for (DtoSave dto : request.getSaveTables().values()) {
			for (AbstractDataTransport item : dto.getLinsert()) {
				if (item instanceof TarmEvaluacion) {
					evaluacion = (TarmEvaluacion) item;
				} else if (item instanceof TarmDetallePreguntas) {
					preguntas++;
					TarmRespuestas respuesta = session.get(TarmRespuestas.class,
							((TarmDetallePreguntas) item).getCrespuestaingresada());
					if (respuesta != null && "Y".equals(respuesta.getEscorrecta())) {
						correctas++;
					}
				}
			}
		}
		if (evaluacion == null || preguntas == 0) {
			throw new BackendException("ARM-400", "EL TEST NO TIENE RESPUESTAS");
		}
		Object minimo = evaluacion.get("aprobacion");
		boolean aprobado = correctas * 100f / preguntas >= (minimo == null ? 100f : ((Number) minimo).floatValue());
		evaluacion.setResultado(aprobado ? "APROBADO" : "REPROBADO");
		evaluacion.setResultadocodigo("RESULTADO");
		if (aprobado) {
			evaluacion.setFechaexpiracion(java.sql.Date.valueOf(java.time.LocalDate.now().plusYears(1)));
		}
		GenericSave.save(session, request, response);
		response.put("result", aprobado ? "APR" : "REP");
	}
}
