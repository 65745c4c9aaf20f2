package com.fp.facadeclient.standin;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.persistence.parmas.soli.TarmSolicitudTramite;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Session;

/**
 * Part of the backend stand-in: the named queries and fixed transactions of the arms report screens.
 * <p>
 * Cash management: the payments to collect are the request procedures (TarmSolicitudTramite) with an amount to pay
 * whose deposit date (fechacomprobante) falls in the given days and that no cash-management file has carried yet
 * (incashreport not "S"); the file's sequence follows the numeric keys of TarmCashManagementHistory.
 */
final class ArmasReportHandlers {

	/** Service, currency and collection form of the collection file. */
	private static final String SERVICIO = "CO", MONEDA = "USD", FORMACOBRO = "REC";

	private ArmasReportHandlers() {
	}

	static void register() {
		FacadeBean.register("Q:CASHMANAGEMENT", ArmasReportHandlers::cashManagement);
		FacadeBean.register("T:30-528", ArmasReportHandlers::cashSequence);
	}

	/**
	 * CASHMANAGEMENT: the payments of fechaInicialStr..fechaFinalStr (dd/MM/yyyy) as rows (CASHMANAGEMENT) and as
	 * file lines (CASHMANAGEMENTLIST): servicio, contrato (request code: year and number), moneda, valor, forma de cobro, tipo y
	 * numero de cuenta, referencia, tipo y numero de identificacion, nombre del cliente, base imponible, solicitud.
	 */
	private static void cashManagement(Session session, Request request, Response response) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		Date desde = format.parse((String) request.get("fechaInicialStr"));
		Date hasta = new Date(format.parse((String) request.get("fechaFinalStr")).getTime() + 24L * 3600 * 1000);
		List<?> rows = session.createQuery("select t, p.identificationcatalog, p.identification,"
				+ " p.name from TarmSolicitudTramite t, TarmSolicitud s, TcustPersonDetail p"
				+ " where s.pk = t.pk.csolicitud and p.pk.personcode = s.personcode"
				+ " and p.pk.dateto = to_date('2999-12-31', 'yyyy-MM-dd') and t.valorapagar > 0"
				+ " and t.fechacomprobante >= ?1 and t.fechacomprobante < ?2"
				+ " and (t.incashreport is null or t.incashreport <> 'S') order by t.fechacomprobante, t.pk.csolicitud")
				.setParameter(1, desde).setParameter(2, hasta).list();
		List<TarmSolicitudTramite> tramites = new ArrayList<TarmSolicitudTramite>();
		List<Object[]> lines = new ArrayList<Object[]>();
		for (Object row : rows) {
			Object[] values = (Object[]) row;
			TarmSolicitudTramite tramite = (TarmSolicitudTramite) values[0];
			session.detach(tramite);
			tramites.add(tramite);
			BigDecimal valor = tramite.getValorapagar();
			lines.add(new Object[] { SERVICIO, tramite.getPk().getCsolicitud(), MONEDA, valor, FORMACOBRO, null, null,
					tramite.getNumerotramite(), values[1], values[2], values[3], valor, tramite.getPk().getCsolicitud() });
		}
		response.put("CASHMANAGEMENT", tramites);
		response.put("CASHMANAGEMENTLIST", lines);
	}

	/**
	 * 30-528 query: CASHHISTORICOSEQUENCE, the next number of the cash-management files.
	 */
	private static void cashSequence(Session session, Request request, Response response) {
		long max = 0;
		for (Object pk : session.createQuery("select h.pk from TarmCashManagementHistory h").list()) {
			if (pk.toString().matches("\\d{1,18}")) {
				max = Math.max(max, Long.parseLong(pk.toString()));
			}
		}
		response.put("CASHHISTORICOSEQUENCE", String.valueOf(max + 1));
	}
}
