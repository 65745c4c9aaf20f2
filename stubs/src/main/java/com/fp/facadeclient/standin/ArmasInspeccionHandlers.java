package com.fp.facadeclient.standin;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.save.DtoSave;
import com.fp.persistence.parmas.eval.TarmDetallePreguntas;
import com.fp.persistence.parmas.eval.TarmEvaluacion;
import com.fp.persistence.parmas.eval.TarmRespuestas;
import com.fp.persistence.parmas.fun.TarmRegistroArmas;
import com.fp.persistence.parmas.ins.TarmPlanificacionInspeccion;
import com.fp.persistence.parmas.ins.TarmPlanificacionTramite;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.parmas.soli.TarmCustodiaTemporal;
import com.fp.persistence.parmas.soli.TarmDecomisoArma;
import com.fp.persistence.parmas.soli.TarmInspeccion;
import com.fp.persistence.parmas.soli.TarmInspeccionArchivo;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;

/**
 * Part of the backend stand-in: the named queries and fixed transactions of the inspection, seizure, warehouse and evaluation screens.
 */
final class ArmasInspeccionHandlers {

	private ArmasInspeccionHandlers() {
	}

	static void register() {
		FacadeBean.register("S:30-400", ArmasInspeccionHandlers::testConocimientos);
		FacadeBean.register("Q:ARMASPERSONA", ArmasInspeccionHandlers::armasPersona);
		FacadeBean.register("S:30-402", ArmasInspeccionHandlers::custodiaTemporal);
		FacadeBean.register("S:30-403", ArmasInspeccionHandlers::planificacion);
		FacadeBean.register("S:30-405", ArmasInspeccionHandlers::modificarPlanificacion);
		FacadeBean.register("Q:INSPECCIONPLANIFICADA", ArmasInspeccionHandlers::inspeccionPlanificada);
		FacadeBean.register("S:30-406", ArmasInspeccionHandlers::registroInspeccion);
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

	/**
	 * ARMASPERSONA: las armas de los registros que filtra la consulta (de un lote si llega serielote), con el
	 * personcode del registro en modifiedData; responde ARMASLIST.
	 */
	private static void armasPersona(Session session, Request request, Response response) throws Exception {
		List<TarmArmas> armas = new ArrayList<TarmArmas>();
		Object lote = request.get("serielote");
		for (Object dto : request.getQueryTables().values()) {
			for (Object o : (List<?>) GenericQuery.run(session, (com.fp.dto.query.DtoQuery) dto, null)) {
				TarmRegistroArmas registro = (TarmRegistroArmas) o;
				for (TarmArmas arma : session.createQuery("from TarmArmas a where a.cregistro = :r order by a.pk",
						TarmArmas.class).setParameter("r", registro.getPk()).list()) {
					if (lote == null || lote.toString().isEmpty() || lote.equals(arma.getLote())) {
						session.detach(arma);
						arma.put("personcode", registro.getPersoncode());
						armas.add(arma);
					}
				}
			}
		}
		response.put("ARMASLIST", armas);
	}

	/**
	 * 30-402: graba la custodia temporal con su numero de transaccion y el nuevo estado del arma, y deja el arma en
	 * custodia (TarmDecomisoArma con el estado anterior y la observacion); responde numerotransaccion.
	 */
	private static void custodiaTemporal(Session session, Request request, Response response) throws Exception {
		TarmCustodiaTemporal custodia = null;
		TarmArmas arma = null;
		for (DtoSave dto : request.getSaveTables().values()) {
			for (AbstractDataTransport item : dto.getLinsert()) {
				if (item instanceof TarmCustodiaTemporal) {
					custodia = (TarmCustodiaTemporal) item;
				} else if (item instanceof TarmArmas) {
					arma = (TarmArmas) item;
				}
			}
		}
		if (custodia == null || arma == null) {
			throw new BackendException("ARM-402", "SELECCIONE EL ARMA A CUSTODIAR");
		}
		GenericSave.insert(session, custodia);
		custodia.setNotransaccion("CT-" + custodia.getPk());
		session.merge(custodia);
		for (DtoSave dto : request.getSaveTables().values()) {
			dto.getLinsert().removeIf(item -> item instanceof TarmCustodiaTemporal);
		}
		GenericSave.save(session, request, response);
		TarmDecomisoArma custodiada = new TarmDecomisoArma();
		custodiada.setCarma(arma.getPk());
		custodiada.setCcustemp(custodia.getPk());
		custodiada.setEstado(arma.getEstado());
		custodiada.setEstadocode(arma.getEstadocodigo());
		Object anterior = arma.get("estadoanterior");
		custodiada.setEstadoanterior(anterior == null ? null : anterior.toString());
		Object observacion = arma.get("observacion");
		custodiada.setObservacion(observacion == null ? null : observacion.toString());
		custodiada.setFdecomiso(new Timestamp(System.currentTimeMillis()));
		GenericSave.insert(session, custodiada);
		response.put("numerotransaccion", custodia.getNotransaccion());
	}

	/**
	 * 30-403: graba la planificacion (PLANIFICACION) y sus inspecciones (INSPECCIONES), cada una con el codigo de la
	 * planificacion; responde CPLANIFICACION. Sin planificacion es el inicio del flujo, que hace el motor.
	 */
	private static void planificacion(Session session, Request request, Response response) throws Exception {
		GenericSave.save(session, request, response);
		TarmPlanificacionInspeccion plan = (TarmPlanificacionInspeccion) request.modifiedData().get("PLANIFICACION");
		if (plan == null) {
			return;
		}
		saveRecord(session, plan);
		Object inspecciones = request.modifiedData().get("INSPECCIONES");
		for (Object item : inspecciones == null ? new ArrayList<Object>() : (List<?>) inspecciones) {
			TarmPlanificacionTramite inspeccion = (TarmPlanificacionTramite) item;
			inspeccion.setCplanificacion(plan.getPk());
			saveRecord(session, inspeccion);
		}
		response.put("CPLANIFICACION", plan.getPk());
	}

	/**
	 * 30-405: graba la planificacion y sus inspecciones modificadas (INSPECCIONES).
	 */
	private static void modificarPlanificacion(Session session, Request request, Response response) throws Exception {
		GenericSave.save(session, request, response);
		Object inspecciones = request.modifiedData().get("INSPECCIONES");
		for (Object item : inspecciones == null ? new ArrayList<Object>() : (List<?>) inspecciones) {
			saveRecord(session, (AbstractDataTransport) item);
		}
	}

	private static void saveRecord(Session session, AbstractDataTransport item) throws Exception {
		if (Types.get(item, "pk") == null) {
			GenericSave.insert(session, item);
		} else {
			session.merge(item);
		}
	}

	/**
	 * INSPECCIONPLANIFICADA: el inspector (REGINSPECPLANINO, la consulta de la persona del usuario) y en
	 * PERSONAPROPIETARIO el propietario personcodepropietario: personcode, identification, name y su direccion
	 * principal (address).
	 */
	private static void inspeccionPlanificada(Session session, Request request, Response response) throws Exception {
		GenericQuery.query(session, request, response);
		Map<String, Object> propietario = new HashMap<String, Object>();
		Object code = request.get("personcodepropietario");
		if (code != null) {
			Integer personcode = Integer.valueOf(code.toString().trim());
			for (TcustPersonDetail person : session.createQuery("from TcustPersonDetail t where t.pk.personcode = :p"
					+ " and t.pk.dateto = :d", TcustPersonDetail.class).setParameter("p", personcode)
					.setParameter("d", GenericSave.DATETO).list()) {
				propietario.put("personcode", personcode);
				propietario.put("identification", person.getIdentification());
				propietario.put("name", person.getName());
			}
			for (TcustPersonAddress address : session.createQuery("from TcustPersonAddress t where t.pk.personcode = :p"
					+ " and t.pk.dateto = :d and t.principal = 'Y'", TcustPersonAddress.class)
					.setParameter("p", personcode).setParameter("d", GenericSave.DATETO).list()) {
				propietario.put("address", address.getAddress());
			}
		}
		response.put("PERSONAPROPIETARIO", propietario);
	}

	/**
	 * 30-406: registra la inspeccion con su numero de orden de trabajo (la de un tramite planificado es de la
	 * solicitud y el tramite de la planificacion), sus archivos con el codigo de la inspeccion y la planificacion
	 * inspeccionada; responde numerotrabajo.
	 */
	private static void registroInspeccion(Session session, Request request, Response response) throws Exception {
		List<TarmInspeccion> inspecciones = GenericSave.inserted(request, TarmInspeccion.class);
		if (inspecciones.isEmpty()) {
			throw new BackendException("ARM-406", "LA INSPECCION YA ESTA REGISTRADA");
		}
		TarmInspeccion inspeccion = inspecciones.get(inspecciones.size() - 1);
		TarmPlanificacionTramite planificado = inspeccion.getCplanificaciontramite() == null ? null
				: session.get(TarmPlanificacionTramite.class, inspeccion.getCplanificaciontramite());
		if (planificado != null && inspeccion.getCsolicitud() == null) {
			inspeccion.setCsolicitud(planificado.getCsolicitud());
			inspeccion.setCtramite(planificado.getCtramite());
		}
		GenericSave.insert(session, inspeccion);
		inspeccion.setNumordentrabajo("OT-" + inspeccion.getAnno() + "-" + inspeccion.getPk());
		session.merge(inspeccion);
		for (DtoSave dto : request.getSaveTables().values()) {
			dto.getLinsert().removeIf(item -> item instanceof TarmInspeccion);
			for (AbstractDataTransport item : dto.getLinsert()) {
				if (item instanceof TarmInspeccionArchivo) {
					((TarmInspeccionArchivo) item).setCinspeccion(inspeccion.getPk());
				}
			}
		}
		GenericSave.save(session, request, response);
		response.put("numerotrabajo", inspeccion.getNumordentrabajo());
	}
}
