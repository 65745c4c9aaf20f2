/*
 * Registers two agencies on one screen and reads them back with a name filter. Each agency sets
 * its province, then its canton, then its city, with a wait after each of the first two choices so
 * the background JavaScript the choice starts can finish before the next list is set.
 */
package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

/**
 * Two agencies are registered with their place (province, then canton and city of it); one without its
 * name is refused.
 */
class AgenciaSucursalJobTest {

	@Test
	void agenciesAreRegisteredWithTheirPlace() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage page = WebApp.open(browser, WebApp.workspace(browser), "AGENCIAS Y SUCURSALES (30-303)");
			// Creating and updating an empty row first checks that a missing name is refused; the
			// loop then fills that same row for the first agency.
			page = WebApp.click(browser, page, "frm:create");
			page = WebApp.click(browser, page, "frm:update");
			assertTrue(page.asNormalizedText().contains("Ingrese el nombre de la agencia"), page.asNormalizedText());
			String[][] agencies = { { "AGENCIA NORTE AS", "17", "1702" }, { "SUCURSAL PUERTO AS", "09", "0901" } };
			for (String[] agency : agencies) {
				WebApp.fill(page, "frm:nombre", agency[0]);
				WebApp.fill(page, "frm:responsable", "RESPONSABLE " + agency[0]);
				ArmasBloqueoJobTest.selectOption(page, "frm:provincecode", agency[1]);
				browser.waitForBackgroundJavaScript(3000);
				ArmasBloqueoJobTest.selectOption(page, "frm:cantoncode", agency[2]);
				browser.waitForBackgroundJavaScript(3000);
				// The canton code is also used as the city code for both agencies.
				ArmasBloqueoJobTest.selectOption(page, "frm:citycode", agency[2]);
				page = WebApp.click(browser, page, "frm:update");
				// A new row is created only after the first agency, so the second agency fills it
				// and one save writes both.
				if (agency == agencies[0]) {
					page = WebApp.click(browser, page, "frm:create");
				}
			}
			page = WebApp.click(browser, page, "frm:save");
			// The filter "% AS" matches names ending in " AS", which both agencies have; CAYAMBE
			// and GUAYAQUIL are the places expected to show for them.
			WebApp.fill(page, "frm:fnombre", "% AS");
			page = WebApp.click(browser, page, "frm:query");
			String text = page.asNormalizedText();
			assertTrue(text.contains("AGENCIA NORTE AS") && text.contains("CAYAMBE"), text);
			assertTrue(text.contains("SUCURSAL PUERTO AS") && text.contains("GUAYAQUIL"), text);
		}
	}
}
