package com.fp.facadeclient.standin;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.save.DtoSave;
import com.fp.persistence.parmas.soli.TarmBodega;
import com.fp.persistence.parmas.soli.TarmCabRepDestruirArmas;
import com.fp.persistence.parmas.soli.TarmDecomisoArma;
import com.fp.persistence.parmas.soli.TarmDecomisoArmaTransaccion;
import com.fp.persistence.parmas.soli.TarmDetRepDestruirArmas;
import com.fp.persistence.parmas.soli.TarmTransaccionArmaBodega;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;

/**
 * Part of the backend stand-in: the named queries and fixed transactions of the warehouse shipping and reception and the destruction screens.
 */
final class ArmasBodegaHandlers {

	private ArmasBodegaHandlers() {
	}

	static void register() {
		FacadeBean.register("S:30-450", ArmasBodegaHandlers::flujoNoIniciado);
		FacadeBean.register("S:30-451", ArmasBodegaHandlers::flujoNoIniciado);
		FacadeBean.register("S:30-452", ArmasBodegaHandlers::verificacion);
		FacadeBean.register("S:30-453", ArmasBodegaHandlers::reporteArmasADestruir);
	}

	/**
	 * 30-450, 30-451: grabacion generica; al iniciar el flujo de un envio o de una recepcion (isnew = "Y" con
	 * numerotransaccion) la transaccion deja de estar pendiente de envio (estadoflujo ENV).
	 */
	private static void flujoNoIniciado(Session session, Request request, Response response) throws Exception {
		GenericSave.save(session, request, response);
		Object numero = request.modifiedData().get("numerotransaccion");
		if ("Y".equals(request.modifiedData().get("isnew")) && numero != null) {
			TarmDecomisoArmaTransaccion transaccion = session.get(TarmDecomisoArmaTransaccion.class,
					Long.valueOf(numero.toString()));
			if (transaccion == null) {
				throw new BackendException("ARM-450", "NO EXISTE LA TRANSACCION " + numero);
			}
			transaccion.setEstadoflujo("ENV");
		}
	}

	/**
	 * 30-452: recepcion en bodega de las armas verificadas. Graba la transaccion de recepcion numerada con el prefijo
	 * (prefijo-pk), le asigna las armas marcadas (cdecarmtranrecepcion 0), registra su movimiento desde el centro de
	 * origen del envio y su ingreso en la bodega del centro; responde numerotransaccionrecep. Sin tablas inicia el
	 * flujo del acta.
	 */
	private static void verificacion(Session session, Request request, Response response) throws Exception {
		if (request.getSaveTables() == null || request.getSaveTables().isEmpty()) {
			flujoNoIniciado(session, request, response);
			return;
		}
		TarmDecomisoArmaTransaccion recepcion = null;
		List<TarmDecomisoArma> armas = new ArrayList<TarmDecomisoArma>();
		for (DtoSave dto : request.getSaveTables().values()) {
			for (AbstractDataTransport item : dto.getLinsert()) {
				if (item instanceof TarmDecomisoArmaTransaccion) {
					recepcion = (TarmDecomisoArmaTransaccion) item;
				}
			}
			for (AbstractDataTransport item : dto.getLupdate()) {
				if (item instanceof TarmDecomisoArma
						&& Long.valueOf(0).equals(((TarmDecomisoArma) item).getCdecarmtranrecepcion())) {
					armas.add((TarmDecomisoArma) item);
				}
			}
		}
		if (recepcion == null || armas.isEmpty()) {
			throw new BackendException("ARM-452", "NO HAY ARMAS VERIFICADAS PARA RECIBIR");
		}
		GenericSave.save(session, request, response);
		recepcion.setNumerotransaccion(request.get("prefijo") + "-" + recepcion.getPk());
		recepcion.setFtransaccion(new java.sql.Date(System.currentTimeMillis()));
		session.merge(recepcion);
		for (TarmDecomisoArma arma : armas) {
			arma.setCdecarmtranrecepcion(recepcion.getPk());
			session.merge(arma);
			TarmTransaccionArmaBodega envio = (TarmTransaccionArmaBodega) SessionHandlers.first(session,
					"from TarmTransaccionArmaBodega b where b.cdecomisoarmatransaccion = ?1 and b.carma = ?2",
					arma.getCdecomisoarmatransaccion(), arma.getCarma());
			TarmTransaccionArmaBodega movimiento = new TarmTransaccionArmaBodega();
			movimiento.setCarma(arma.getCarma());
			movimiento.setCcentrocontrolorigen(envio == null ? null : envio.getCcentrocontrolorigen());
			movimiento.setCcentrocontroldestino(recepcion.getCcentrocontrol());
			movimiento.setCdecomisoarmatransaccion(recepcion.getPk());
			movimiento.setOperacion("RECEPCION");
			GenericSave.insert(session, movimiento);
			TarmBodega bodega = new TarmBodega();
			bodega.setCarma(arma.getCarma());
			bodega.setCcentrocontrol(recepcion.getCcentrocontrol());
			GenericSave.insert(session, bodega);
		}
		response.put("numerotransaccionrecep", recepcion.getNumerotransaccion());
	}

	/**
	 * 30-453: graba el reporte de armas a destruir (las armas marcadas, la cabecera y su detalle); el codigo de la
	 * cabecera es el del reporte y de su detalle. Responde creporte, el nombre del documento del reporte (nombreReporte)
	 * y su ruta (xpath: la carpeta de la cabecera con el documento). Sin tablas inicia el flujo de revision.
	 */
	private static void reporteArmasADestruir(Session session, Request request, Response response) throws Exception {
		if (request.getSaveTables() == null || request.getSaveTables().isEmpty()) {
			return;
		}
		TarmCabRepDestruirArmas cabecera = null;
		List<TarmDetRepDestruirArmas> detalle = new ArrayList<TarmDetRepDestruirArmas>();
		for (DtoSave dto : request.getSaveTables().values()) {
			for (AbstractDataTransport item : dto.getLinsert()) {
				if (item instanceof TarmCabRepDestruirArmas) {
					cabecera = (TarmCabRepDestruirArmas) item;
				} else if (item instanceof TarmDetRepDestruirArmas) {
					detalle.add((TarmDetRepDestruirArmas) item);
				}
			}
		}
		if (cabecera == null || detalle.isEmpty()) {
			throw new BackendException("ARM-453", "EL REPORTE NO TIENE ARMAS A DESTRUIR");
		}
		GenericSave.save(session, request, response);
		cabecera.setCreporte(cabecera.getPk());
		session.merge(cabecera);
		for (TarmDetRepDestruirArmas item : detalle) {
			item.setCreporte(cabecera.getPk());
			session.merge(item);
		}
		String nombre = "ArmasADestruirse-" + cabecera.getPk() + ".pdf";
		response.put("creporte", cabecera.getPk());
		response.put("nombreReporte", nombre);
		response.put("xpath", cabecera.getXpath() + "/cm:" + nombre);
	}
}
