/*
 * Walks one browser session through a failed login, a good login, a menu screen with its help PDF
 * and a logout, then asks for the workspace again to show that the session is gone.
 */
package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

/**
 * Log in, see the menu, open a screen from it and its help, log out; the pages need a session.
 */
class LoginJobTest {

	@Test
	void adminLogsInOpensAScreenFromTheMenuAndLogsOut() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage page = WebApp.login(browser, "admin", "wrong", true);
			assertTrue(page.asNormalizedText().contains("USUARIO O CLAVE INCORRECTOS"), page.asNormalizedText());

			// With the right password but the last argument false, the page still asks the user to
			// confirm they are not a robot.
			page = WebApp.login(browser, "admin", WebApp.PASSWORD, false);
			assertTrue(page.asNormalizedText().contains("Confirme que no es un robot"), page.asNormalizedText());

			page = WebApp.workspace(browser);
			assertTrue(page.getUrl().getPath().endsWith("/pages/workspace.xhtml"), page.getUrl().toString());
			assertEquals("ADMIN", page.getHtmlElementById("frmWorkspace:nickname").asNormalizedText());

			HtmlPage screen = WebApp.open(browser, page, "PAISES (1-1)");
			assertTrue(screen.asNormalizedText().contains("ECUADOR"), screen.asNormalizedText());
			WebApp.click(browser, page, "frmWorkspace:help");
			// The help opens inside the workspace's work area, so it is read from there; it names
			// the stored help document of transaction 1-1.
			HtmlPage help = InboxJobTest.workArea(page);
			assertTrue(help.asNormalizedText().contains("cm:Ayuda/cm:ayuda_1_1_1.pdf"), help.asNormalizedText());
			String pdf = Reports.download(browser, help, "frmHelp:download").getContentAsString();
			assertTrue(pdf.startsWith("%PDF") && pdf.contains("AYUDA: PAISES"), pdf);

			page = WebApp.click(browser, page, "frmWorkspace:logout");
			assertTrue(page.getUrl().getPath().endsWith("/login.xhtml"), page.getUrl().toString());

			// After logout, the workspace URL answers with the login form instead.
			page = browser.getPage(WebApp.URL + "pages/workspace.xhtml");
			assertTrue(page.getElementById("frmLogin:login") != null, page.asNormalizedText());
		}
	}
}
