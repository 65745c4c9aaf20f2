/*
 * Adds catalog TALLA, then on the detail screen checks that creating a value with no catalog is
 * refused, picks TALLA from its list of values, adds two values and saves. Reopening and picking
 * TALLA again must list only those values. Last, three seed screens are checked for a known entry.
 * The detail steps need the catalog saved first, or its list of values could not offer it.
 */
package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

/**
 * GEN-02: a catalog is added; a value without its catalog is refused; the catalog is picked from its list of
 * values and two values are added to it and saved; the currencies, languages and results of the seed are listed.
 */
class BasicCatalogsJobTest {

	@Test
	void aCatalogAndItsValuesAreAdded() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			HtmlPage screen = WebApp.open(browser, workspace, "CATALOGOS (1-12)");
			// The catalog list must already hold rows when the screen opens, before anything is
			// added.
			assertTrue(!screen.getByXPath("//tbody[@id='frm:table_data']/tr[@data-ri]").isEmpty(),
					screen.asNormalizedText());
			GeneralScreens.add(browser, screen, "pk", "TALLA", "description", "TALLA DE UNIFORME");
			WebApp.click(browser, screen, "frm:save");
			assertTrue(screen.asNormalizedText().contains("TRANSACCION FINALIZADA"), screen.asNormalizedText());

			screen = WebApp.open(browser, workspace, "DETALLE DE CATALOGOS (1-13)");
			WebApp.click(browser, screen, "frm:create");
			// Create is pressed before any catalog is chosen to see the refusal; the values added
			// afterwards belong to the catalog picked next.
			assertTrue(screen.asNormalizedText().contains("Seleccione el catálogo"), screen.asNormalizedText());
			GeneralScreens.pick(browser, GeneralScreens.lov(browser, screen, "frm:catalogLov"), "lov:fpk", "TALLA");
			assertTrue(screen.asNormalizedText().contains("TALLA TALLA DE UNIFORME"), screen.asNormalizedText());
			GeneralScreens.add(browser, screen, "catalog", "S", "description", "PEQUENA", "legalcode", "S");
			GeneralScreens.add(browser, screen, "catalog", "L", "description", "GRANDE", "legalcode", "L");
			WebApp.click(browser, screen, "frm:save");
			assertTrue(screen.asNormalizedText().contains("TRANSACCION FINALIZADA"), screen.asNormalizedText());

			// Reopening drops the page state, so the values listed after picking TALLA come from
			// what was saved; MASCULINO must be absent, showing the list holds only TALLA's
			// values.
			screen = WebApp.open(browser, workspace, "DETALLE DE CATALOGOS (1-13)");
			GeneralScreens.pick(browser, GeneralScreens.lov(browser, screen, "frm:catalogLov"), "lov:fpk", "TALLA");
			String list = screen.asNormalizedText();
			assertTrue(list.contains("PEQUENA") && list.contains("GRANDE") && !list.contains("MASCULINO"), list);

			assertTrue(WebApp.open(browser, workspace, "MONEDAS (1-10)").asNormalizedText().contains("EURO"));
			// The newlines around EN and ES require them to appear as consecutive lines, EN first.
			assertTrue(WebApp.open(browser, workspace, "IDIOMAS (1-11)").asNormalizedText().contains("\nEN\nES"));
			assertTrue(WebApp.open(browser, workspace, "RESULTADOS (1-14)").asNormalizedText().contains("BGEN-9999"));
		}
	}
}
