/*
 * Sends three reads to the guardaDatosLectura operation of the SOAP service, then checks what was
 * stored by querying the in-memory H2 database directly, so the service must run in the same JVM
 * as the test.
 */
package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

/**
 * WS-INV: a portal and a handheld report the tags they read; reads of tags linked to weapons are kept.
 */
class InventarioServiceJobTest {

	private static final String SERVICE = "InventarioServiceImplService";

	@Test
	void portalAndHandheldReadsAreKept() throws Exception {
		assertEquals("0", Soap.value(Soap.call(SERVICE, "guardaDatosLectura", "<tagslectura>WSTAG0001</tagslectura>"
				+ "<fechalectura>2026-12-01T08:00:00</fechalectura><locacionlectura>QUITO</locacionlectura>"
				+ "<idportal>WSP1</idportal><tipolectura>PTL</tipolectura>"), "return"));
		// This handheld read sends no fechalectura, yet the count below expects both rows to carry
		// one.
		assertEquals("0", Soap.value(Soap.call(SERVICE, "guardaDatosLectura", "<tagslectura>WSTAG0001</tagslectura>"
				+ "<locacionlectura>GUAYAQUIL</locacionlectura><idportal>WSH1</idportal><tipolectura>HHD</tipolectura>"),
				"return"));
		// WSTAG9999 has no weapon linked to it, and its read answers "1" instead of "0".
		assertEquals("1", Soap.value(Soap.call(SERVICE, "guardaDatosLectura", "<tagslectura>WSTAG9999</tagslectura>"
				+ "<locacionlectura>QUITO</locacionlectura><idportal>WSP1</idportal><tipolectura>PTL</tipolectura>"),
				"return"));

		try (Connection db = DriverManager.getConnection("jdbc:h2:mem:maia", "sa", "");
				ResultSet rs = db.createStatement().executeQuery("select count(*), count(fechalectura) from TarmLecturaTag"
						+ " where codigotag = 'WSTAG0001' and codigoarma = 'WSARMA001'")) {
			rs.next();
			assertEquals(2, rs.getInt(1));
			// count(fechalectura) skips nulls, so 2 here means the handheld read got a date too.
			assertEquals(2, rs.getInt(2));
		}
	}
}
