package com.fp.facadeclient.standin;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.persistence.parmas.soli.TarmBodega;
import com.fp.persistence.parmas.soli.TarmCabRepDestruirArmas;
import com.fp.persistence.parmas.soli.TarmDecomisoArma;
import com.fp.persistence.parmas.soli.TarmDecomisoArmaTransaccion;
import com.fp.persistence.parmas.soli.TarmDetRepDestruirArmas;
import com.fp.persistence.parmas.soli.TarmTransaccionArmaBodega;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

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
		FacadeBean.register("Q:TRANSVERIFICARARMAS", ArmasBodegaHandlers::armasPorVerificar);
		FacadeBean.register("S:30-53", ArmasBodegaHandlers::envio);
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
		List<TarmCabRepDestruirArmas> cabeceras = GenericSave.inserted(request, TarmCabRepDestruirArmas.class);
		List<TarmDetRepDestruirArmas> detalle = GenericSave.inserted(request, TarmDetRepDestruirArmas.class);
		if (cabeceras.isEmpty() || detalle.isEmpty()) {
			throw new BackendException("ARM-453", "EL REPORTE NO TIENE ARMAS A DESTRUIR");
		}
		TarmCabRepDestruirArmas cabecera = cabeceras.get(cabeceras.size() - 1);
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

	/**
	 * TRANSVERIFICARARMAS: las armas decomisadas que estan en custodia del centro de control (centroControl) hasta la
	 * fecha de corte (fechacorte, Date.toString()): las de sus decomisos aun no enviadas y las recibidas en su bodega;
	 * se filtran por el numero de transaccion del decomiso (numeroDecomiso) y por la serie (numeroserie) si llegan.
	 */
	private static void armasPorVerificar(Session session, Request request, Response response) throws Exception {
		String centro = text(request.get("centroControl"));
		StringBuilder where = new StringBuilder("((t.coperaciontransaccion is null and t.cdecomiso in (select d.pk from"
				+ " TarmDecomiso d where d.ccentrocontrol = '" + centro + "')) or (t.coperaciontransaccion = 'RECEPCION'"
				+ " and t.cdecarmtranrecepcion in (select r.pk from TarmDecomisoArmaTransaccion r where r.ccentrocontrol = '"
				+ centro + "')))");
		Object corte = request.get("fechacorte");
		if (corte != null) {
			Calendar dia = Calendar.getInstance();
			dia.setTime(new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(corte.toString()));
			dia.add(Calendar.DAY_OF_MONTH, 1);
			where.append(" and t.fdecomiso < TO_DATE('").append(new SimpleDateFormat("yyyy-MM-dd").format(dia.getTime()))
					.append("','yyyy-MM-dd')");
		}
		if (!text(request.get("numeroDecomiso")).isEmpty()) {
			where.append(" and t.cdecomiso in (select d.pk from TarmDecomiso d where d.numerotransaccion = '")
					.append(text(request.get("numeroDecomiso"))).append("')");
		}
		if (!text(request.get("numeroserie")).isEmpty()) {
			where.append(" and t.carma in (select a.pk from TarmArmas a where a.lote like '%")
					.append(text(request.get("numeroserie"))).append("%')");
		}
		for (Map.Entry<String, DtoQuery> table : request.getQueryTables().entrySet()) {
			response.put(table.getKey(), GenericQuery.run(session, table.getValue(), where.toString()));
		}
	}

	private static String text(Object value) {
		return value == null ? "" : value.toString().trim().replace("'", "''");
	}

	/**
	 * 30-53: envio de las armas verificadas (cdecomisoarmatransaccion 0) a la bodega de destino. Graba la transaccion
	 * de envio numerada ENV- con su codigo de nueve cifras, que asigna a las armas y a sus movimientos de bodega.
	 * Sin tablas inicia el flujo del acta de entrega.
	 */
	private static void envio(Session session, Request request, Response response) throws Exception {
		if (request.getSaveTables() == null || request.getSaveTables().isEmpty()) {
			return;
		}
		TarmDecomisoArmaTransaccion envio = null;
		List<TarmDecomisoArma> armas = new ArrayList<TarmDecomisoArma>();
		List<TarmTransaccionArmaBodega> movimientos = new ArrayList<TarmTransaccionArmaBodega>();
		for (DtoSave dto : request.getSaveTables().values()) {
			for (AbstractDataTransport item : dto.getLinsert()) {
				if (item instanceof TarmDecomisoArmaTransaccion) {
					envio = (TarmDecomisoArmaTransaccion) item;
				} else if (item instanceof TarmTransaccionArmaBodega) {
					movimientos.add((TarmTransaccionArmaBodega) item);
				}
			}
			for (AbstractDataTransport item : dto.getLupdate()) {
				if (item instanceof TarmDecomisoArma
						&& Long.valueOf(0).equals(((TarmDecomisoArma) item).getCdecomisoarmatransaccion())) {
					armas.add((TarmDecomisoArma) item);
				}
			}
		}
		if (envio == null || armas.isEmpty()) {
			throw new BackendException("ARM-053", "NO HAY ARMAS VERIFICADAS PARA ENVIAR");
		}
		GenericSave.save(session, request, response);
		envio.setNumerotransaccion(String.format("ENV-%09d", envio.getPk()));
		envio.setFtransaccion(new java.sql.Date(System.currentTimeMillis()));
		session.merge(envio);
		for (TarmDecomisoArma arma : armas) {
			arma.setCdecomisoarmatransaccion(envio.getPk());
			session.merge(arma);
		}
		for (TarmTransaccionArmaBodega movimiento : movimientos) {
			movimiento.setCdecomisoarmatransaccion(envio.getPk());
			movimiento.setOperacion("ENVIO");
			session.merge(movimiento);
		}
	}
}
