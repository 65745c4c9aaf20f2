package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

/**
 * Customs clearance. An uncleared cargo is cleared first and its row of two weapons broken down into two,
 * which then get their series (two equal ones are refused) and the request leaves the list; the earlier screen gives
 * the two weapons of a cleared import their series after its query.
 */
class DesaduanizacionJobTest {

	@Test
	void importedWeaponsAreClearedWithTheirSeries() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			HtmlPage screen = WebApp.open(browser, workspace, "DESADUANIZACION (30-213)");
			ArmasParamScreens.choose(browser, screen, "frm:nosolicitud_input", "R15SOL3");
			// Clearing the uncleared cargo first breaks its one row of two weapons into two rows.
			screen = WebApp.click(browser, screen, "dlg:desaduanizar");
			assertEquals(2, screen.getHtmlElementById("frm:table").querySelectorAll("tr[data-ri]").size(),
					screen.asNormalizedText());
			// Both rows get the same series so that saving is refused.
			for (int i = 0; i < 2; i++) {
				WebApp.fill(screen, "frm:table:" + i + ":lote", "R15-LOTE-3");
			}
			screen = WebApp.click(browser, screen, "frm:guardar");
			assertTrue(screen.asNormalizedText().contains("LOS ARTÍCULOS NO PUEDEN TENER SERIES IGUALES"),
					screen.asNormalizedText());
			seriesAndSave(browser, screen, "R15-LOTE-3", "frm:guardar");

			screen = WebApp.open(browser, workspace, "DESADUANIZACION ANTERIOR (30-214)");
			// The request cleared above is no longer offered.
			assertTrue(!screen.getHtmlElementById("frm:nosolicitud_input").asXml().contains("R15SOL3"));
			ArmasParamScreens.choose(browser, screen, "frm:nosolicitud_input", "R15SOL2");
			screen = WebApp.click(browser, screen, "frm:query");
			assertTrue(screen.asNormalizedText().contains("SER-1512"), screen.asNormalizedText());
			seriesAndSave(browser, screen, "R15-LOTE-2", "frm:guardar");
		}
	}

	/**
	 * Gives each listed weapon a series, saves, and checks that the request has left the list.
	 */
	private static void seriesAndSave(WebClient browser, HtmlPage screen, String series, String save)
			throws Exception {
		// The request choice is kept as XML before saving. The request leaves the list on save, so
		// the choice must differ afterwards.
		String request = screen.getHtmlElementById("frm:nosolicitud_input").asXml();
		// Exactly two rows are expected, and each gets a distinct series such as R15-LOTE-3-0 and
		// R15-LOTE-3-1.
		for (int i = 0; i < 2; i++) {
			WebApp.fill(screen, "frm:table:" + i + ":lote", series + "-" + i);
		}
		screen = WebApp.click(browser, screen, save);
		assertTrue(screen.getHtmlElementById("frm:table").querySelectorAll("tr[data-ri]").isEmpty(),
				screen.asNormalizedText());
		assertTrue(!screen.getHtmlElementById("frm:nosolicitud_input").asXml().equals(request), request);
	}
}
