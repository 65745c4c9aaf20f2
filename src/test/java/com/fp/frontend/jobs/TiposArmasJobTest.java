/*
 * Exercises two weapon parameter screens through the ArmasParamScreens helpers. Types of weapons
 * and explosives are created with class, length, type, caliber and unit picked from lists of
 * values, then units per type are listed and added. Each screen must show its message when a
 * required choice is missing, and saved rows are checked by filtering the table by class or type.
 * The second test shows that changing the class after a type was picked makes update ask for the
 * type again.
 */
package com.fp.frontend.jobs;

import static com.fp.frontend.jobs.ArmasParamScreens.choose;
import static com.fp.frontend.jobs.ArmasParamScreens.lov;
import static com.fp.frontend.jobs.ArmasParamScreens.open;
import static com.fp.frontend.jobs.ArmasParamScreens.press;
import static com.fp.frontend.jobs.ArmasParamScreens.text;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

/**
 * A firearm type and an explosive type, each with its unit per class and type; then a unit per type, for a class of
 * one length and for firearms, of two.
 */
class TiposArmasJobTest {

	@Test
	void createsWeaponAndExplosiveTypesAndTheirUnits() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage screen = open(browser, "TIPOS DE ARMAS Y EXPLOSIVOS (30-102)");
			press(browser, screen, "frm:create");
			lov(browser, screen, "frm:claselov", "ARMA DE FUEGO");
			lov(browser, screen, "frm:longitudlov", "ARMA LARGA");
			lov(browser, screen, "frm:tipolov", "CARABINA");
			press(browser, screen, "frm:update");
			// Updating a firearm without a caliber must be refused. The caliber and unit are
			// chosen only after this message, and update is pressed again.
			assertTrue(text(screen).contains("SELECCIONE UN CALIBRE PARA EL ARMA O EXPLOSIVO"), text(screen));
			lov(browser, screen, "frm:calibrelov", ".22 LR");
			lov(browser, screen, "frm:unidadlov", "UNIDAD");
			press(browser, screen, "frm:update");
			press(browser, screen, "frm:save");

			press(browser, screen, "frm:create");
			// The explosive row is built without a length or a caliber, unlike the firearm above.
			lov(browser, screen, "frm:claselov", "EXPLOSIVOS");
			lov(browser, screen, "frm:tipolov", "EMULSION EXPLOSIVA");
			lov(browser, screen, "frm:unidadlov", "KILOGRAMO");
			press(browser, screen, "frm:update");
			press(browser, screen, "frm:save");

			lov(browser, screen, "frm:fclaselov", "ARMA DE FUEGO");
			String table = screen.getHtmlElementById("frm:table").asNormalizedText();
			// Filtering by the firearm class must keep CARABINA with its caliber and leave out the
			// explosive's emulsion.
			assertTrue(table.contains("CARABINA") && table.contains(".22 LR") && !table.contains("EMULSION"), table);

			screen = open(browser, "UNIDADES POR TIPO (30-103)");
			String units = screen.getHtmlElementById("frm:table").asNormalizedText();
			// The unit-per-type screen must already list both types that were just saved on the
			// other screen.
			assertTrue(units.contains("CARABINA") && units.contains("EMULSION EXPLOSIVA"), units);
			press(browser, screen, "frm:create");
			press(browser, screen, "frm:update");
			// Update with nothing chosen must be refused, asking for the class first.
			assertTrue(text(screen).contains("SELECCIONE LA CLASE"), text(screen));
			lov(browser, screen, "frm:claselov", "ARMAS NO LETALES");
			lov(browser, screen, "frm:tipolov", "GAS LACRIMOGENO");
			press(browser, screen, "frm:update");
			press(browser, screen, "frm:save");
			press(browser, screen, "frm:query");
			units = screen.getHtmlElementById("frm:table").asNormalizedText();
			assertTrue(units.contains("GAS LACRIMOGENO"), units);

			// firearms come in two lengths: their types are listed through both
			press(browser, screen, "frm:create");
			lov(browser, screen, "frm:claselov", "ARMA DE FUEGO");
			lov(browser, screen, "frm:tipolov", "REVOLVER");
			// Here the unit is a plain select set by code KG, not a list of values. The query
			// below must show it by its name, KILOGRAMO.
			choose(browser, screen, "frm:unidad", "KG");
			press(browser, screen, "frm:update");
			press(browser, screen, "frm:save");
			lov(browser, screen, "frm:fclaselov", "ARMA DE FUEGO");
			lov(browser, screen, "frm:ftipolov", "REVOLVER");
			press(browser, screen, "frm:query");
			units = screen.getHtmlElementById("frm:table").asNormalizedText();
			// Filtering by REVOLVER must not bring in other firearm types such as PISTOLA.
			assertTrue(units.contains("KILOGRAMO") && !units.contains("PISTOLA"), units);
		}
	}

	@Test
	void anotherClassAsksAgainForTheType() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage screen = open(browser, "TIPOS DE ARMAS Y EXPLOSIVOS (30-102)");
			press(browser, screen, "frm:create");
			lov(browser, screen, "frm:claselov", "ARMA DE FUEGO");
			lov(browser, screen, "frm:longitudlov", "ARMA LARGA");
			lov(browser, screen, "frm:tipolov", "CARABINA");
			lov(browser, screen, "frm:unidadlov", "UNIDAD");
			// The class is switched to explosives after a firearm type was chosen. Update must
			// then ask for the type again, so the earlier CARABINA no longer counts.
			lov(browser, screen, "frm:claselov", "EXPLOSIVOS");
			press(browser, screen, "frm:update");
			assertTrue(text(screen).contains("SELECCIONE UN TIPO DE ARMA O EXPLOSIVO"), text(screen));
		}
	}
}
