/*
 * Checks self-service password change for two users: one through the menu screen and one through
 * the expired-password page, both setting the same new password. The first user is first refused
 * with a wrong current password. Afterwards each user, in a fresh browser, must fail with the old
 * password and reach the workspace with the new one.
 */
package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

/**
 * Two users change their own password, one from the menu (1-122) and one on the expired password page
 * (1-123); a wrong current password is refused; the new password logs in and the old one no longer does.
 */
class OwnPasswordJobTest {

	/**
	 * Accepts the terms form only when it is present and the browser is still on login.xhtml.
	 * Otherwise the page from the login is returned as it is.
	 */
	static HtmlPage login(WebClient browser, String user, String password) throws Exception {
		HtmlPage page = WebApp.login(browser, user, password, true);
		if (page.getElementById("frmTerminos:aceptar") != null && page.getUrl().getPath().endsWith("login.xhtml")) {
			page = WebApp.click(browser, page, "frmTerminos:aceptar");
		}
		return page;
	}

	/**
	 * Fills the current password, then the fixed new password twice, and presses the button. The
	 * click's result is dropped and the same page is returned, so callers read the outcome from
	 * it.
	 */
	static HtmlPage change(WebClient browser, HtmlPage page, String old, String button) throws Exception {
		WebApp.fill(page, "frmPassword:oldpassword", old);
		WebApp.fill(page, "frmPassword:newpassword", "Nueva#2027");
		WebApp.fill(page, "frmPassword:confirmpassword", "Nueva#2027");
		WebApp.click(browser, page, button);
		return page;
	}

	@Test
	void usersChangeTheirOwnPassword() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage screen = WebApp.open(browser, login(browser, "asegura", WebApp.PASSWORD), "CAMBIO DE CLAVE (1-122)");
			assertTrue(screen.asNormalizedText().contains("SEGURA PEREZ ANA"), screen.asNormalizedText());
			change(browser, screen, "Mala#2026", "frmPassword:save");
			assertTrue(screen.asNormalizedText().contains("LA CLAVE ACTUAL ES INCORRECTA"), screen.asNormalizedText());
			change(browser, screen, WebApp.PASSWORD, "frmPassword:save");
		}
		// A new browser gives a new session, so the second user does not reuse the first user's
		// login.
		try (WebClient browser = WebApp.browser()) {
			login(browser, "bsegura", WebApp.PASSWORD);
			HtmlPage page = browser.getPage(WebApp.URL + "passwordExpired.xhtml");
			assertTrue(page.asNormalizedText().contains("bsegura"), page.asNormalizedText());
			change(browser, page, WebApp.PASSWORD, "frmPassword:save");
		}
		for (String user : new String[] { "asegura", "bsegura" }) {
			try (WebClient browser = WebApp.browser()) {
				// The old password must now be refused before the new one is tried.
				HtmlPage page = WebApp.login(browser, user, WebApp.PASSWORD, true);
				assertTrue(page.asNormalizedText().contains("USUARIO O CLAVE INCORRECTOS"), page.asNormalizedText());
				page = login(browser, user, "Nueva#2027");
				assertTrue(page.getUrl().getPath().endsWith("/pages/workspace.xhtml"), page.getUrl().toString());
			}
		}
	}
}
