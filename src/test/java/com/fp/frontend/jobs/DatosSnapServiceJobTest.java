/*
 * Calls the SOAP operation obtenerDatos three times for one identification, each time as a
 * different institution, and reads fields of the returned XML through Soap.value. The first call
 * reads the person's data and one document. The second omits the series and expects a refusal. The
 * third names a series and expects only that weapon back.
 */
package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * WS-SNAP: an institution reads a person's data, enabling documents and weapons; all but the ministry name a series.
 */
class DatosSnapServiceJobTest {

	private static final String SERVICE = "DatosSnapServiceImplService";

	@Test
	void institutionsReadAPersonsDocumentsAndWeapons() throws Exception {
		String datos = Soap.call(SERVICE, "obtenerDatos",
				"<institucion>MINISTERIO_MINAS</institucion><nroDocumento>1799990011</nroDocumento>");
		assertEquals("CARLOS WS ANDRADE", Soap.value(datos, "RazonSocial"), datos);
		assertEquals("0991234567", Soap.value(datos, "TelefonoCelular"), datos);
		assertTrue(datos.contains("<NumeroDocumento>WS-DOC-0003</NumeroDocumento>"), datos);

		datos = Soap.call(SERVICE, "obtenerDatos",
				"<institucion>COPS</institucion><nroDocumento>1799990011</nroDocumento>");
		// An Exito of "0" with the message in CodigoError marks the refusal when no series is
		// given.
		assertEquals("0", Soap.value(datos, "Exito"), datos);
		assertEquals("Debe ingresar la serie", Soap.value(datos, "CodigoError"), datos);

		datos = Soap.call(SERVICE, "obtenerDatos",
				"<institucion>CRIMINALISTICA</institucion><nroDocumento>1799990011</nroDocumento><serie>WSL-1002</serie>");
		assertEquals("MODELO 64", Soap.value(datos, "ModeloArma"), datos);
		// The person's other series must not be returned once a series is named.
		assertFalse(datos.contains("WSL-1001"), datos);
	}
}
