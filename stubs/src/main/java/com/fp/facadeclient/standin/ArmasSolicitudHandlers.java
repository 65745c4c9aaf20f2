package com.fp.facadeclient.standin;

import com.fp.dto.Request;
import com.fp.dto.Response;

import java.util.Calendar;

import org.hibernate.Session;

/**
 * Part of the backend stand-in: the named queries and fixed transactions of the arms request (solicitud) screens.
 */
final class ArmasSolicitudHandlers {

	private ArmasSolicitudHandlers() {
	}

	static void register() {
		FacadeBean.register("T:30-300", ArmasSolicitudHandlers::secuencialCertificado);
	}

	/**
	 * SECUENCIALCERTIFICADOFISCAL: the number of the next prosecutor certificate request, CF-year-number, the number
	 * following the highest one of the year among the stored requests (TarmCertificadoFiscalia.nrsolicitud).
	 */
	private static void secuencialCertificado(Session session, Request request, Response response) {
		String prefix = "CF-" + Calendar.getInstance().get(Calendar.YEAR) + "-";
		long max = 0;
		for (Object nr : session.createQuery("select c.nrsolicitud from TarmCertificadoFiscalia c"
				+ " where c.nrsolicitud like ?1").setParameter(1, prefix + "%").list()) {
			try {
				max = Math.max(max, Long.parseLong(((String) nr).substring(prefix.length())));
			} catch (NumberFormatException e) {
				// another numbering: not counted
			}
		}
		response.put("SECUENCIALCERTIFICADOFISCAL", prefix + String.format("%05d", max + 1));
	}
}
