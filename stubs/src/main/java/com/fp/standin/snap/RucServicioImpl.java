package com.fp.standin.snap;

import com.fp.frontend.webservices.snap.ruc.RucServicio;

import ec.gov.sri.wsconsultacontribuyente.Contribuyente;

import java.util.Map;

import javax.jws.WebService;

/**
 * Stand-in for the SNAP taxpayer service (SRI lookup by RUC number): a local SOAP endpoint that answers from the
 * data file {@code standin/snap/contribuyentes.txt} ({@code ruc|razonSocial}). An unknown number gets an empty
 * answer, for which {@code ClienteRUC.obtenerRUC} returns null.
 */
@WebService(endpointInterface = "com.fp.frontend.webservices.snap.ruc.RucServicio",
		serviceName = "RucServicioService", portName = "RucServicioPort",
		targetNamespace = "http://ruc.snap.webservices.fp.com/")
public class RucServicioImpl implements RucServicio {

	private static final Map<String, String[]> TAXPAYERS = DataFile.read("/standin/snap/contribuyentes.txt");

	@Override
	public Contribuyente consultarRuc(String ruc) {
		String[] taxpayer = ruc == null ? null : TAXPAYERS.get(ruc.trim());
		if (taxpayer == null) {
			return null;
		}
		Contribuyente result = new Contribuyente();
		result.setNumeroRuc(taxpayer[0]);
		result.setRazonSocial(DataFile.field(taxpayer, 1));
		return result;
	}
}
