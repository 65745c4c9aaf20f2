package com.fp.facadeclient.standin;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.save.DtoSave;
import com.fp.persistence.parmas.fun.TarmCarga;
import com.fp.persistence.parmas.fun.TarmMovimientoArmas;
import com.fp.persistence.parmas.fun.TarmRegistroArmas;
import com.fp.persistence.parmas.fun.TarmVentaArmaTem;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.parmas.soli.TarmSolicitud;
import com.fp.persistence.parmas.soli.TarmSolicitudArmas;
import com.fp.persistence.parmas.soli.TarmSolicitudArmasKey;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;

/**
 * Part of the backend stand-in: the named queries and fixed transactions of the arms registry and sales screens.
 * ARMASCOMPLETE is the plain generic query (its SubQuery and setSql conditions are answered by GenericQuery).
 */
final class ArmasRegistroHandlers {

	private ArmasRegistroHandlers() {
	}

	static void register() {
		FacadeBean.register("S:30-15", ArmasRegistroHandlers::registroArmas);
		// Importacion (30-210): las armas agregadas se graban antes que su registro, que las liga
		FacadeBean.register("S:30-210", ArmasRegistroHandlers::registroArmas);
		FacadeBean.register("S:30-151", ArmasRegistroHandlers::cambioPropietario);
		// Inventarios (30-202) e ImportacionProduccion (30-203): la lista de armas llega sin tablas a grabar
		FacadeBean.register("S:30-200", ArmasRegistroHandlers::cargaExcel);
		FacadeBean.register("S:30-201", ArmasRegistroHandlers::cargaExcel);
		FacadeBean.register("S:30-202", ArmasRegistroHandlers::listaArmas);
		FacadeBean.register("S:30-203", ArmasRegistroHandlers::listaArmas);
		FacadeBean.register("S:30-217", ArmasRegistroHandlers::movimiento);
		FacadeBean.register("S:30-218", ArmasRegistroHandlers::movimiento);
		FacadeBean.register("S:30-219", ArmasRegistroHandlers::traspasoDominio);
		FacadeBean.register("S:30-213", ArmasRegistroHandlers::desaduanizacion);
	}

	/**
	 * 30-15 y 30-210: graba el registro (salvo eliminacion) y luego las armas, que se ligan al registro nuevo.
	 */
	private static void registroArmas(Session session, Request request, Response response) throws Exception {
		Map<String, DtoSave> tables = request.getSaveTables();
		TarmRegistroArmas registro = null;
		if (tables != null && !"Y".equals(request.get("eseliminacion"))) {
			for (DtoSave dto : new ArrayList<DtoSave>(tables.values())) {
				for (AbstractDataTransport item : dto.getLinsert()) {
					if (item instanceof TarmRegistroArmas) {
						registro = (TarmRegistroArmas) item;
						GenericSave.insert(session, registro);
					}
				}
				dto.getLinsert().removeIf(item -> item instanceof TarmRegistroArmas);
			}
		}
		if (tables != null) {
			for (DtoSave dto : tables.values()) {
				for (AbstractDataTransport item : dto.getLinsert()) {
					if (item instanceof TarmArmas) {
						nuevaArma((TarmArmas) item, registro == null ? null : registro.getPk());
					}
				}
			}
		}
		GenericSave.save(session, request, response);
		codigoArma(session, tables == null ? new ArrayList<DtoSave>() : new ArrayList<DtoSave>(tables.values()));
	}

	/**
	 * 30-151: el arma actual pasa a la nueva persona: un registro nuevo de la persona y un movimiento del arma
	 * (misma codigoarma, fecha de registro actual) en ese registro.
	 */
	private static void cambioPropietario(Session session, Request request, Response response) throws Exception {
		TarmArmas actual = (TarmArmas) request.get("ARMAACTUAL");
		TcustPersonDetail persona = (TcustPersonDetail) request.get("NUEVAPERSONA");
		if (actual == null || actual.getPk() == null) {
			throw new BackendException("ARM-151", "SELECCIONE EL ARMA");
		}
		if (persona == null || persona.getPk() == null) {
			throw new BackendException("ARM-151", "SELECCIONE EL NUEVO PROPIETARIO");
		}
		TarmArmas stored = session.get(TarmArmas.class, actual.getPk());
		if (stored == null) {
			throw new BackendException("ARM-151", "EL ARMA " + actual.getPk() + " NO EXISTE");
		}
		GenericSave.insert(session, nuevoPropietario(session, stored, persona.getPk().getPersoncode(), "TRA"));
	}

	/**
	 * Traspaso de dominio (30-219): al aprobar (BPMStatus A) la venta pendiente del arma (csolicitud), el arma del
	 * vendedor queda vendida y pasa al comprador en un registro de venta; la venta queda aprobada. Al negar el arma
	 * queda como estaba.
	 */
	private static void traspasoDominio(Session session, Request request, Response response) throws Exception {
		GenericSave.save(session, request, response);
		if (!"A".equals(request.get("BPMStatus"))) {
			return;
		}
		TarmArmas stored = session.get(TarmArmas.class, (String) request.get("csolicitud"));
		TarmVentaArmaTem venta = stored == null ? null : (TarmVentaArmaTem) session.createQuery(
				"from TarmVentaArmaTem where carma = :carma and estado = 'PENDIENTE'").setParameter("carma",
				stored.getPk()).setMaxResults(1).uniqueResult();
		if (venta == null) {
			throw new BackendException("ARM-219", "EL ARMA " + request.get("csolicitud") + " NO TIENE VENTA PENDIENTE");
		}
		venta.setEstado("APROBADO");
		stored.setEstado("VEND");
		TarmArmas comprada = nuevoPropietario(session, stored, venta.getPersoncodigo(), "VENT");
		comprada.setEstado("REG");
		comprada.setEstadoventa(null);
		GenericSave.insert(session, comprada);
	}

	/**
	 * La persona recibe el arma en un registro nuevo del tipo dado: devuelve la fila del arma (separada de la sesion,
	 * sin clave) movida a ese registro con la fecha actual, para que quien llama la inserte.
	 */
	private static TarmArmas nuevoPropietario(Session session, TarmArmas stored, Integer personcode, String tipo)
			throws Exception {
		TarmRegistroArmas registro = new TarmRegistroArmas();
		registro.setPersoncode(personcode);
		registro.setTiporegistro(tipo);
		registro.setTiporegistrocodigo("TIPOREGISTRO");
		registro.setFcreacion(new java.sql.Date(System.currentTimeMillis()));
		registro.setFechasolicitud(new java.sql.Date(System.currentTimeMillis()));
		GenericSave.insert(session, registro);
		session.flush();
		session.detach(stored);
		stored.setPk(null);
		stored.setCregistro(registro.getPk());
		stored.setFecharegistro(new java.sql.Date(System.currentTimeMillis()));
		return stored;
	}

	/**
	 * Inventarios / ImportacionProduccion: REGISTRO y TARMCARGA nuevos, LISTAARMAS (nuevas ligadas al registro,
	 * existentes actualizadas) y LISTAARMASELIMINADAS.
	 */
	@SuppressWarnings("unchecked")
	private static void listaArmas(Session session, Request request, Response response) throws Exception {
		TarmRegistroArmas registro = (TarmRegistroArmas) request.get("REGISTRO");
		List<TarmArmas> armas = (List<TarmArmas>) request.get("LISTAARMAS");
		if (registro == null || armas == null || armas.isEmpty()) {
			throw new BackendException("ARM-015", "NO EXISTEN ARMAS PARA GRABAR");
		}
		if (registro.getPk() == null) {
			GenericSave.insert(session, registro);
			session.flush();
		}
		TarmCarga carga = (TarmCarga) request.get("TARMCARGA");
		if (carga != null && carga.getPk() == null) {
			carga.setCregistro(registro.getPk());
			carga.setPersoncode(registro.getPersoncode());
			carga.setFecha(new Timestamp(System.currentTimeMillis()));
			carga.setTipocarga("INV");
			GenericSave.insert(session, carga);
		}
		List<TarmArmas> nuevas = new ArrayList<TarmArmas>();
		for (TarmArmas arma : armas) {
			if (arma.isnew || arma.getPk() == null) {
				nuevaArma(arma, registro.getPk());
				GenericSave.insert(session, arma);
				nuevas.add(arma);
			} else {
				session.merge(arma);
			}
		}
		List<TarmArmas> eliminadas = (List<TarmArmas>) request.get("LISTAARMASELIMINADAS");
		if (eliminadas != null) {
			for (TarmArmas arma : eliminadas) {
				TarmArmas stored = arma.getPk() == null ? null : session.get(TarmArmas.class, arma.getPk());
				if (stored != null) {
					session.delete(stored);
				}
			}
		}
		session.flush();
		for (TarmArmas arma : nuevas) {
			if (arma.getCodigoarma() == null) {
				arma.setCodigoarma(arma.getPk());
				session.merge(arma);
			}
		}
	}

	/**
	 * Arma (30-200) e IngresoInventario (30-201), carga de un archivo Excel: el REGISTRO y las armas de LISTAARMAS
	 * como en Inventarios; luego las tablas de la pantalla (el inventario subido por la persona y su clase).
	 */
	private static void cargaExcel(Session session, Request request, Response response) throws Exception {
		listaArmas(session, request, response);
		GenericSave.save(session, request, response);
	}

	/**
	 * Venta (30-217) y VentasVariasArmas (30-218): graba el movimiento y descuenta de cada arma la cantidad
	 * (valorAux) o el peso (pesoAux) movidos; el movimiento comun (tarmMovimientoArmas) se registra por cada arma.
	 */
	private static void movimiento(Session session, Request request, Response response) throws Exception {
		GenericSave.save(session, request, response);
		if (request.getSaveTables() == null) {
			return;
		}
		for (DtoSave dto : request.getSaveTables().values()) {
			for (AbstractDataTransport item : dto.getLupdate()) {
				if (!(item instanceof TarmArmas)) {
					continue;
				}
				TarmArmas arma = (TarmArmas) item;
				TarmArmas stored = session.get(TarmArmas.class, arma.getPk());
				if (arma.getValorAux() != null && stored.getCantidad() != null) {
					stored.setCantidad(stored.getCantidad() - arma.getValorAux());
				}
				if (arma.getPesoAux() != null && stored.getPeso() != null) {
					stored.setPeso(stored.getPeso().subtract(arma.getPesoAux()));
				}
				TarmMovimientoArmas comun = (TarmMovimientoArmas) request.get("tarmMovimientoArmas");
				if (comun != null) {
					TarmMovimientoArmas movimiento = (TarmMovimientoArmas) comun.cloneMe();
					movimiento.setPk(null);
					movimiento.setCarma(arma.getPk());
					GenericSave.insert(session, movimiento);
				}
			}
		}
	}

	private static void nuevaArma(TarmArmas arma, Long cregistro) {
		if (arma.getCregistro() == null) {
			arma.setCregistro(cregistro);
		}
		if (arma.getFecharegistro() == null) {
			arma.setFecharegistro(new java.sql.Date(System.currentTimeMillis()));
		}
		if (arma.getEstado() == null) {
			arma.setEstado("REG");
			arma.setEstadocodigo("ESTADOARMA");
		}
	}

	/**
	 * Desaduanizacion (30-213): con REQUIEREDESGLOCE la carga de la SOLICITUD queda desaduanizada y cada arma
	 * importada de cantidad n se desglosa en n armas de una unidad ligadas a la solicitud; sin el graba las series.
	 */
	private static void desaduanizacion(Session session, Request request, Response response) throws Exception {
		if (!Boolean.TRUE.equals(request.get("REQUIEREDESGLOCE"))) {
			GenericSave.save(session, request, response);
			return;
		}
		TarmSolicitud solicitud = (TarmSolicitud) request.get("SOLICITUD");
		for (Object carga : session.createQuery("from TarmCarga where aucp = :aucp")
				.setParameter("aucp", solicitud.getAucp()).list()) {
			((TarmCarga) carga).setEsdesaduanizado("Y");
		}
		List<?> armas = session.createQuery("select a from TarmArmas a, TarmSolicitudArmas s where s.pk.csolicitud"
				+ " = :sol and s.pk.carma = a.pk and a.estado = 'IMPO' and a.lote is null and a.cantidad > 1")
				.setParameter("sol", solicitud.getPk()).list();
		for (Object item : armas) {
			TarmArmas arma = (TarmArmas) item;
			int cantidad = arma.getCantidad();
			arma.setCantidad(1);
			for (int i = 1; i < cantidad; i++) {
				TarmArmas unidad = (TarmArmas) arma.cloneMe();
				unidad.setPk(null);
				GenericSave.insert(session, unidad);
				unidad = session.get(TarmArmas.class, unidad.getPk());
				unidad.setCodigoarma(unidad.getPk());
				TarmSolicitudArmas enlace = new TarmSolicitudArmas();
				enlace.setPk(new TarmSolicitudArmasKey());
				enlace.getPk().setCarma(unidad.getPk());
				enlace.getPk().setCsolicitud(solicitud.getPk());
				session.persist(enlace);
				session.flush();
			}
		}
	}

	/**
	 * Un arma nueva sin codigo toma como codigo su propia clave.
	 */
	private static void codigoArma(Session session, List<DtoSave> tables) {
		for (DtoSave dto : tables) {
			for (AbstractDataTransport item : dto.getLinsert()) {
				if (item instanceof TarmArmas && ((TarmArmas) item).getCodigoarma() == null) {
					((TarmArmas) item).setCodigoarma(((TarmArmas) item).getPk());
					session.merge(item);
				}
			}
		}
	}
}
