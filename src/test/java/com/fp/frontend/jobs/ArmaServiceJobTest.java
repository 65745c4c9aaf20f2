/*
 * Calls the weapon SOAP service directly, with no browser. A tag is linked to WSARMA002 and looked
 * up, another weapon is read by its code, a link to an unknown weapon must answer 1, and after the
 * unlink the tag lookup must return nothing. The tag lookup depends on the link made just before
 * it, so the calls must stay in this order.
 */
package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/**
 * WS-ARMA: a reader links an RFID tag to a weapon, finds the weapon by its code and by its tag, and unlinks it.
 */
class ArmaServiceJobTest {

	private static final String SERVICE = "ArmaServiceImplService";

	@Test
	void linksFindsAndUnlinksTheTagOfAWeapon() throws Exception {
		// The service must answer "0" here and "1" for the unknown weapon further down.
		assertEquals("0", Soap.value(Soap.call(SERVICE, "vinculaTagArma",
				"<codigoarma>WSARMA002</codigoarma><codigotag>WSTAG0102</codigotag>"), "return"));
		String arma = Soap.call(SERVICE, "obtenerArmaPorTag", "<codigotag>WSTAG0102</codigotag>");
		assertEquals("WSARMA002", Soap.value(arma, "codigoArma"), arma);
		assertEquals("REVOLVER", Soap.value(arma, "tipo"), arma);
		// WSARMA001 must already carry tag WSTAG0001, so this lookup relies on existing data
		// rather than on the link above.
		arma = Soap.call(SERVICE, "obtenerArmaId", "<codigoarma>WSARMA001</codigoarma>");
		assertEquals("WSTAG0001", Soap.value(arma, "codigoTag"), arma);
		assertEquals("SMITH WESSON", Soap.value(arma, "marca"), arma);

		assertEquals("1", Soap.value(Soap.call(SERVICE, "vinculaTagArma",
				"<codigoarma>WSNOEXISTE</codigoarma><codigotag>WSTAG0103</codigotag>"), "return"));
		// A lookup that finds nothing is detected by the absence of a return element in the
		// answer.
		assertFalse(Soap.call(SERVICE, "obtenerArmaId", "<codigoarma>WSNOEXISTE</codigoarma>").contains("<return>"));

		assertEquals("0", Soap.value(Soap.call(SERVICE, "desvinculaTagArma",
				"<codigoarma>WSARMA002</codigoarma><codigotag>WSTAG0102</codigotag>"), "return"));
		assertFalse(Soap.call(SERVICE, "obtenerArmaPorTag", "<codigotag>WSTAG0102</codigotag>").contains("<return>"));
	}
}
