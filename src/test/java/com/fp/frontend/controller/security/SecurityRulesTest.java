/*
 * Runs the security screens in an HtmlUnit browser against the running program, filling fields by
 * their JSF client ids and checking the text each page then shows. Password change rejects a
 * mismatch and weak passwords. Activation refuses a user pending activation and activates a
 * blocked one, and a profile cannot be added twice. Two screens demand a filter first, and an
 * unknown page shows a 404.
 */
package com.fp.frontend.controller.security;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fp.frontend.jobs.SystemPages;
import com.fp.frontend.jobs.WebApp;
import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

/**
 * Rules of the security screens that their jobs rest on, through the running program: the own password policy and
 * its confirmation, activation only of users already past their creation, no profile twice, and the filters that the
 * password policy and terminal screens need first; a page that does not exist shows the error page with its status.
 */
class SecurityRulesTest {

	/**
	 * Searches the whole normalized page text and, on failure, prints that text as the message so
	 * the actual page can be seen.
	 */
	private static void assertShows(HtmlPage page, String message) {
		assertTrue(page.asNormalizedText().contains(message), page.asNormalizedText());
	}

	@Test
	void ownPasswordNeedsAStrongConfirmedPassword() throws Exception {
		// try-with-resources closes the browser and its windows when the test ends, whether it
		// passes or fails.
		try (WebClient browser = WebApp.browser()) {
			HtmlPage screen = WebApp.open(browser, WebApp.workspace(browser), "CAMBIO DE CLAVE (1-122)");
			WebApp.fill(screen, "frmPassword:oldpassword", WebApp.PASSWORD);
			WebApp.fill(screen, "frmPassword:newpassword", "Nueva#2027");
			WebApp.fill(screen, "frmPassword:confirmpassword", "Nueva#2028");
			WebApp.click(browser, screen, "frmPassword:save");
			assertShows(screen, "La nueva contraseña y su confirmación no coinciden");
			// One candidate lacks an uppercase letter and the other a symbol; each is confirmed
			// correctly, so only the policy can reject it.
			for (String weak : new String[] { "nueva#2027", "Nueva2027" }) {
				WebApp.fill(screen, "frmPassword:oldpassword", WebApp.PASSWORD);
				WebApp.fill(screen, "frmPassword:newpassword", weak);
				WebApp.fill(screen, "frmPassword:confirmpassword", weak);
				WebApp.click(browser, screen, "frmPassword:save");
				assertShows(screen, "LA CLAVE NO CUMPLE LAS POLÍTICAS DE SEGURIDAD");
			}
		}
	}

	@Test
	void onlyAUserPastItsCreationIsActivatedAndNoProfileTwice() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			HtmlPage screen = WebApp.open(browser, workspace, "ACTIVACION DE USUARIOS (1-112)");
			// The first user is still pending activation, so saving is refused. The second is
			// blocked and shows as active after saving and querying again.
			WebApp.fill(screen, "frm:fusercode", "eespinoza");
			WebApp.click(browser, screen, "frm:query");
			WebApp.click(browser, screen, "frm:save");
			assertShows(screen, "El usuario está pendiente de activación");
			WebApp.fill(screen, "frm:fusercode", "fespinoza");
			WebApp.click(browser, screen, "frm:query");
			assertShows(screen, "BLOQUEADO");
			WebApp.click(browser, screen, "frm:save");
			WebApp.click(browser, screen, "frm:query");
			assertShows(screen, "ACTIVO");

			screen = WebApp.open(browser, workspace, "MODIFICACION DE USUARIOS (1-111)");
			WebApp.fill(screen, "frm:fusercode", "fespinoza");
			WebApp.click(browser, screen, "frm:query");
			// Picks the CONSULTA profile from the lookup for a user who already has it, which the
			// screen rejects.
			SystemPages.pick(browser, screen, "frm:profileLov", "lov:fpk", "CONSULTA");
			assertShows(screen, "El perfil ya está asignado al usuario");
		}
	}

	@Test
	void passwordPolicyAndTerminalsNeedTheirFiltersFirst() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			HtmlPage screen = WebApp.open(browser, workspace, "POLITICA DE CLAVES (1-103)");
			WebApp.click(browser, screen, "frm:save");
			assertShows(screen, "Ingrese al menos un criterio de búsqueda");
			SystemPages.select(browser, screen, "frm:fchannel", "OFI");
			WebApp.click(browser, screen, "frm:query");
			assertShows(screen, "NUEVA");
			WebApp.click(browser, screen, "frm:save");
			WebApp.click(browser, screen, "frm:query");
			assertShows(screen, "REGISTRADA");

			screen = WebApp.open(browser, workspace, "TERMINALES (1-104)");
			WebApp.click(browser, screen, "frm:create");
			assertShows(screen, "Ingrese al menos un criterio de búsqueda");

			// A direct request to a missing page, whose error page must show the status code.
			assertShows(browser.getPage(WebApp.URL + "pages/security/nothing.xhtml"), "Error 404");
		}
	}
}
