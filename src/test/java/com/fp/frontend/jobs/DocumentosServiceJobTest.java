package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/**
 * WS-DOCS: the print station reports the card printed for a request; its documents leave the print queue.
 */
class DocumentosServiceJobTest {

	private static final String SERVICE = "DocumentosServiceImplService";

	@Test
	void printedCardTakesTheDocumentsOutOfTheQueue() throws Exception {
		// One card report, sent twice, with the same process and card codes both times.
		String impreso = "<foto>iVBORw0KGgo=</foto><codigoproceso>WS000002</codigoproceso><codigotarjeta>WSCARD01</codigotarjeta>"
				+ "<fechaimpresion>2026-12-10T10:00:00</fechaimpresion>";
		// The first report is taken and answers 0.
		assertEquals("0", Soap.value(Soap.call(SERVICE, "guardaDatosDocumentos", impreso), "return"));
		// The request's document has left the print queue.
		assertFalse(Soap.call("ColaImpresionServiceImplService", "obtenerDocumentosImpresionProceso",
				"<codigoproceso>WS000002</codigoproceso>").contains("WS-DOC-0003"));
		// the same card reported twice: nothing of the request is waiting any more
		assertEquals("1", Soap.value(Soap.call(SERVICE, "guardaDatosDocumentos", impreso), "return"));
	}
}
