package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

/**
 * ARM-R5 (technical sheets): the missing technical sheets of two weapon tests of a request are made and kept with
 * the request's documents; the tests then name their sheet.
 */
class FichasTecnicasFaltantesJobTest {

	@Test
	void makesTheMissingSheetsOfTwoWeaponTests() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage screen = WebApp.open(browser, WebApp.workspace(browser), "FICHAS TECNICAS FALTANTES (30-215)");
			screen = WebApp.click(browser, screen, "frm:reportes");
			screen = WebApp.click(browser, screen, "frm:query");
			String table = screen.getHtmlElementById("frm:table").asNormalizedText();
			assertTrue(table.contains("cm:SOL-R15SOL1/cm:") && table.contains("13185.pdf") && table.contains("13186.pdf"),
					screen.asNormalizedText());
		}
	}
}
