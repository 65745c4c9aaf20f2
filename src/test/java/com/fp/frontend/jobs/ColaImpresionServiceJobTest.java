/*
 * Calls the print-queue SOAP service directly, with no browser, through Soap.call, and reads
 * single elements of each reply with Soap.value. The reads come first. The final upload sends a
 * report whose text includes System.nanoTime, so a file left by an earlier run can't match, and
 * the same text must come back from the repository path.
 */
package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fp.alfresco.client.AlfrescoApi;

import java.util.Base64;

import org.apache.commons.io.IOUtils;
import org.junit.jupiter.api.Test;

/**
 * WS-COLA: the print station reads the documents waiting to be printed, the head of the issuing control centre and
 * the owner's photo, and sends back the report of a request, which lands in the document repository.
 */
class ColaImpresionServiceJobTest {

	private static final String SERVICE = "ColaImpresionServiceImplService";

	@Test
	void printStationReadsTheQueueAndSendsTheReport() throws Exception {
		String cola = Soap.call(SERVICE, "obtenerDatosPendientesImprimir", "<usercode>wsimpresion</usercode>");
		assertTrue(cola.contains("<numeroDocumento>WS-DOC-0001</numeroDocumento>"), cola);
		cola = Soap.call(SERVICE, "obtenerDocumentosImpresionProceso", "<codigoproceso>WS000001</codigoproceso>");
		assertTrue(cola.contains("WS-DOC-0001") && cola.contains("WS-DOC-0002"), cola);
		// WS-DOC-0003 must not be among the documents of process WS000001.
		assertFalse(cola.contains("WS-DOC-0003"), cola);

		String jefe = Soap.call(SERVICE, "obtenerJefeCentroArmas", "<numerodocumento>WS-DOC-0001</numerodocumento>");
		assertEquals("CORONEL", Soap.value(jefe, "grado"), jefe);
		assertEquals("LUIS WS TORRES", Soap.value(jefe, "nombre"), jefe);
		String imagen = Soap.call(SERVICE, "obtenerImagenPersona", "<numeroidentificacion>1799990011</numeroidentificacion>");
		assertEquals("png", Soap.value(imagen, "extension"), imagen);

		String informe = "%PDF-1.4 " + System.nanoTime();
		// The report text goes in as Base64 of its UTF-8 bytes, inside the documento element.
		String documento = "<documento>" + Base64.getEncoder().encodeToString(informe.getBytes("UTF-8")) + "</documento>";
		// WS-SOL-9999 must be answered with return code 3 and WS-SOL-0001 with 0; only the second
		// is then read back.
		assertEquals("3", Soap.value(Soap.call(SERVICE, "envioInforme",
				documento + "<numerosolicitud>WS-SOL-9999</numerosolicitud>"), "return"));
		assertEquals("0", Soap.value(Soap.call(SERVICE, "envioInforme",
				documento + "<numerosolicitud>WS-SOL-0001</numerosolicitud>"), "return"));
		// The file sits in the folder named after the request number and is named after the first
		// document number.
		assertEquals(informe, IOUtils.toString(new AlfrescoApi("comaco").downloadDocumentByXPathLocation(
				"/app:company_home/st:sites/cm:comaco/cm:documentLibrary/cm:Solicitud/cm:A-2026/cm:M-11/cm:WS-SOL-0001"
						+ "/cm:WS-DOC-0001.pdf"), "UTF-8"));
	}
}
