/*
 * Adds two provinces through the general form and saves them in one transaction, then lists
 * provinces by a filter and checks the seeded cantons, cities and parishes.
 */
package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

/**
 * GEN-01: two provinces are added and saved, one first without its name; the list shows them; the cantons,
 * cities and parishes of the seed are listed.
 */
class GeographyJobTest {

	@Test
	void provincesAreAddedAndTheGeographyIsListed() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			HtmlPage screen = WebApp.open(browser, workspace, "PROVINCIAS (1-2)");
			assertTrue(screen.asNormalizedText().contains("PICHINCHA"), screen.asNormalizedText());

			GeneralScreens.add(browser, screen, "countrycode", "EC", "provincecode", "20", "description", "GALAPAGOS");
			// Province 21 is first sent without a description, which the form rejects on Nombre;
			// the next fill completes the same open form, so one press of save stores both
			// provinces.
			GeneralScreens.add(browser, screen, "countrycode", "EC", "provincecode", "21");
			assertTrue(screen.asNormalizedText().contains("Nombre: Error de validación"), screen.asNormalizedText());
			GeneralScreens.fill(browser, screen, "description", "SUCUMBIOS");
			WebApp.click(browser, screen, "frm:save");
			assertTrue(screen.asNormalizedText().contains("TRANSACCION FINALIZADA"), screen.asNormalizedText());

			screen = WebApp.open(browser, workspace, "PROVINCIAS (1-2)");
			// With the filter %S the list must hold GALAPAGOS and SUCUMBIOS but not PICHINCHA;
			// both new names end in S and PICHINCHA does not.
			WebApp.fill(screen, "frm:fdescription", "%S");
			WebApp.click(browser, screen, "frm:query");
			String list = screen.asNormalizedText();
			assertTrue(list.contains("GALAPAGOS") && list.contains("SUCUMBIOS") && !list.contains("PICHINCHA"), list);

			assertTrue(WebApp.open(browser, workspace, "CANTONES (1-3)").asNormalizedText().contains("CAYAMBE"));
			assertTrue(WebApp.open(browser, workspace, "CIUDADES (1-4)").asNormalizedText().contains("GUAYAQUIL"));
			assertTrue(WebApp.open(browser, workspace, "PARROQUIAS (1-5)").asNormalizedText().contains("CONOCOTO"));
		}
	}
}
