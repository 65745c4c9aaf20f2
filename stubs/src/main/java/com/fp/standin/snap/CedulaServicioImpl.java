package com.fp.standin.snap;

import com.fp.frontend.webservices.snap.cedula.CedulaServicio;

import ec.gob.registrocivil.consultacedula.Cedula;

import java.util.Map;

import javax.jws.WebService;

/**
 * Stand-in for the SNAP identity-card service (Registro Civil lookup by cedula number): a local SOAP endpoint
 * that answers from the data file {@code standin/snap/cedulas.txt} ({@code cedula|nombre|calleDomicilio}).
 * An unknown number gets an empty answer, for which {@code ClienteCedula.obtenerCedula} returns null.
 */
@WebService(endpointInterface = "com.fp.frontend.webservices.snap.cedula.CedulaServicio",
		serviceName = "CedulaServicioService", portName = "CedulaServicioPort",
		targetNamespace = "http://cedula.snap.webservices.fp.com/")
public class CedulaServicioImpl implements CedulaServicio {

	private static final Map<String, String[]> PEOPLE = DataFile.read("/standin/snap/cedulas.txt");

	@Override
	public Cedula consultarCedula(String cedula) {
		String[] person = cedula == null ? null : PEOPLE.get(cedula.trim());
		if (person == null) {
			return null;
		}
		Cedula result = new Cedula();
		result.setCedula(person[0]);
		result.setNombre(DataFile.field(person, 1));
		result.setCalleDomicilio(DataFile.field(person, 2));
		return result;
	}
}
