package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

/**
 * Technical sheets: the missing technical sheets of two weapon tests of a request are made, handed out as a
 * PDF and kept with the request's documents, then the request's ballistic record is handed out; the tests then name
 * their sheet.
 */
class FichasTecnicasFaltantesJobTest {

	@Test
	void makesTheMissingSheetsOfTwoWeaponTests() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			HtmlPage screen = WebApp.open(browser, workspace, "FICHAS TECNICAS FALTANTES (30-215)");
			// The first download makes the missing sheets; the ballistic record is handed out
			// after them.
			Reports.assertPdf(Reports.download(browser, screen, "frm:reportes"));
			Reports.assertPdf(Reports.download(browser, screen, "frm:balistico"));
			// The screen is opened again so the query reads what the downloads stored.
			screen = WebApp.open(browser, workspace, "FICHAS TECNICAS FALTANTES (30-215)");
			screen = WebApp.click(browser, screen, "frm:query");
			String table = screen.getHtmlElementById("frm:table").asNormalizedText();
			// Both tests must now name their sheet file, kept under the request's folder.
			assertTrue(table.contains("cm:SOL-R15SOL1/cm:") && table.contains("13185.pdf") && table.contains("13186.pdf"),
					screen.asNormalizedText());
		}
	}
}
