package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * WS-LOGIN: another system checks a user, with the SHA-1 of the password or without it.
 */
class ConsultaLoginServiceJobTest {

	private static final String SERVICE = "ConsultaLoginServiceImplService";

	@Test
	void checksUsersAndTheirPasswords() throws Exception {
		// SHA-1 of Imprime#2026
		assertEquals("LUIS WS TORRES", Soap.value(Soap.call(SERVICE, "consultaLoginPassword",
				"<usercode>wsimpresion</usercode><password>deb6e740b4de7ca3ab708438e7b60cf184720cb1</password>"), "return"));
		// The plain password is not accepted in place of its SHA-1, and the answer is then empty.
		assertEquals("", Soap.value(Soap.call(SERVICE, "consultaLoginPassword",
				"<usercode>wsimpresion</usercode><password>Imprime#2026</password>"), "return"));
		// This operation takes only the user code and returns the user's name.
		assertEquals("ADMINISTRADOR DEL SISTEMA",
				Soap.value(Soap.call(SERVICE, "consultaLogin", "<usercode>admin</usercode>"), "return"));
	}
}
