/*
 * Checks that a permits query with no person asks for an identification. It then picks two persons
 * in turn by identification and checks each time that only that person's permits are listed.
 * Picking the second person must replace the first person's permits rather than add to them.
 */
package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

/**
 * The permits of a person chosen from the person list, for two persons; a query with no person asks for
 * one.
 */
class PermisosAutorizacionesJobTest {

	@Test
	void permitsOfTwoPersons() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			HtmlPage screen = WebApp.open(browser, workspace, "PERMISOS Y AUTORIZACIONES (30-302)");
			screen = WebApp.click(browser, screen, "frm:query");
			assertTrue(screen.asNormalizedText().contains("SELECCIONE UNA IDENTIFICACI\u00d3N"), screen.asNormalizedText());
			NaturalPersonJobTest.pick(browser, screen, "frm:personLov", "lov:fidentification", "0912345674", 0);
			String text = screen.asNormalizedText();
			assertTrue(text.contains("PA-ANDRADE-01") && text.contains("PA-ANDRADE-02"), text);
			// Permits of another person must not appear.
			assertFalse(text.contains("PA-BRAVO-01"), text);
			NaturalPersonJobTest.pick(browser, screen, "frm:personLov", "lov:fidentification", "0923456785", 0);
			text = screen.asNormalizedText();
			assertTrue(text.contains("PA-BRAVO-01") && !text.contains("PA-ANDRADE-01"), text);
		}
	}
}
