/*
 * Queries the remote service for the taxpayer record of a RUC, returning null if anything fails.
 */
package com.fp.frontend.webservices.snap.ruc;

import com.fp.common.logger.APPLogger;

import ec.gov.sri.wsconsultacontribuyente.Contribuyente;

public class ClienteRUC {

	public static Contribuyente obtenerRUC(String ruc) {
		Contribuyente contribuyenteResult = null;
		try {
			RucServicioService rucServicioService = new RucServicioService();
			RucServicio rucServicio = rucServicioService.getRucServicioPort();
			contribuyenteResult = rucServicio.consultarRuc(ruc);
		} catch (Throwable e) {
			APPLogger.getLogger().error(e.getMessage(), e);
		}
		return contribuyenteResult;
	}

}
