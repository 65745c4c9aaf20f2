/*
 * One test builds control centres and then a jurisdiction, using the static helpers of
 * ArmasParamScreens to open screens, choose menu values, press buttons and read page text.
 * newCentre fills and adds one centre row, and addProvince adds one province to the tree; both
 * work on the same page object and need the screen to stay in place between steps. After saving,
 * the jurisdiction screen is reopened so the tree is read back from the server.
 */
package com.fp.frontend.jobs;

import static com.fp.frontend.jobs.ArmasParamScreens.choose;
import static com.fp.frontend.jobs.ArmasParamScreens.open;
import static com.fp.frontend.jobs.ArmasParamScreens.press;
import static com.fp.frontend.jobs.ArmasParamScreens.pressInRow;
import static com.fp.frontend.jobs.ArmasParamScreens.text;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

/**
 * Control centres of two institutions, then a province added to the jurisdiction of one of them.
 */
class CentroControlJobTest {

	@Test
	void createsControlCentresAndTheirJurisdiction() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage screen = open(browser, "CENTROS DE CONTROL (30-100)");
			assertTrue(text(screen).contains("BRIGADA DE INFANTERIA 1 EL ORO"), text(screen));
			// Create with no institution chosen in the filter must be refused.
			press(browser, screen, "frm:create");
			assertTrue(text(screen).contains("INSTITUCIÓN REQUERIDA"), text(screen));

			// Arguments are institution, unit, province, canton and parish; the canton and parish
			// codes start with the province code (09, 0901, 090101), so each choice falls inside
			// the one above it.
			newCentre(browser, screen, "ARM", "CGU", "09", "0901", "090101");
			newCentre(browser, screen, "FAE", "ALA11", "17", "1703", "170301");
			press(browser, screen, "frm:save");
			// Clearing the institution filter lets the query list the centres of both
			// institutions.
			choose(browser, screen, "frm:finstitucion", "");
			press(browser, screen, "frm:query");
			assertTrue(text(screen).contains("COMANDO DE GUARDACOSTAS") && text(screen).contains("ALA DE COMBATE 11"),
					text(screen));

			screen = open(browser, "JURISDICCION DE CENTROS DE CONTROL (30-101)");
			pressInRow(browser, screen, "ALA DE COMBATE 11", "jurisdiccion");
			addProvince(browser, screen, "AZUAY");
			// The same province is added a second time and must be refused, because the first call
			// already assigned it.
			addProvince(browser, screen, "AZUAY");
			assertTrue(text(screen).contains("LA JURISDICCIÓN YA PERTENECE A UN CENTRO DE CONTROL DE ARMAS"), text(screen));
			addProvince(browser, screen, "GUAYAS");
			press(browser, screen, "frm:save");
			screen = open(browser, "JURISDICCION DE CENTROS DE CONTROL (30-101)");
			pressInRow(browser, screen, "ALA DE COMBATE 11", "jurisdiccion");
			String tree = screen.getHtmlElementById("frm:tree").asNormalizedText();
			assertTrue(tree.contains("AZUAY") && tree.contains("GUAYAS"), tree);
		}
	}

	private static void addProvince(WebClient browser, HtmlPage screen, String province) throws Exception {
		// Selects the first node label of the tree, so the add button has a node to work on; the
		// wait lets that selection's request finish.
		screen.<HtmlElement>getFirstByXPath("//span[contains(@class,'ui-treenode-label')]").click();
		browser.waitForBackgroundJavaScript(5000);
		press(browser, screen, "frm:add");
		// The province is chosen by pressing the elegir button in the row showing its name.
		pressInRow(browser, screen, province, "elegir");
	}

	private static void newCentre(WebClient browser, HtmlPage screen, String institucion, String unidad,
			String provincia, String canton, String parroquia) throws Exception {
		choose(browser, screen, "frm:finstitucion", institucion);
		press(browser, screen, "frm:create");
		choose(browser, screen, "frm:nombreinstitucion", unidad);
		choose(browser, screen, "frm:provincecode", provincia);
		choose(browser, screen, "frm:cantoncode", canton);
		choose(browser, screen, "frm:parroquiacode", parroquia);
		// Every centre gets the same rank.
		choose(browser, screen, "frm:grado", "MAYO");
		press(browser, screen, "frm:update");
	}
}
