/*
 * Two tests on the weapon screens. The first filters weapons by code, has an invalid identity
 * number refused, sets two weapons to BLOQ and saves; the second picks a class from a list of
 * values and reads the state list across all of its pages. selectOption is also called from other
 * tests and sets a select's option without waiting, so callers wait themselves when the list
 * starts background script.
 */
package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlOption;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlSelect;

import org.junit.jupiter.api.Test;

/**
 * Lock two registered weapons from the weapon lock screen and read their state back; an invalid
 * identity number of the owner is refused.
 */
class ArmasBloqueoJobTest {

	@Test
	void locksTwoWeapons() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage screen = WebApp.open(browser, WebApp.workspace(browser), "BLOQUEO DE ARMAS (30-207)");
			// The pattern R15-C% limits the list to the weapons this test locks, SER-1501 among
			// them.
			WebApp.fill(screen, "frm:fcodigoarma", "R15-C%");
			screen = WebApp.click(browser, screen, "frm:query");
			assertTrue(screen.asNormalizedText().contains("SER-1501"), screen.asNormalizedText());

			selectOption(screen, "frm:tipodoc_input", "CED");
			// This number must fail validation, which must report the document number as invalid.
			WebApp.fill(screen, "frm:numdoc", "1712345670");
			screen = WebApp.click(browser, screen, "frm:validar");
			assertTrue(screen.asNormalizedText().contains("El número de documento no es válido"),
					screen.asNormalizedText());

			for (String serie : new String[] { "SER-1501", "SER-1502" }) {
				// Each weapon is edited from the row that shows its serial, and the edit must show
				// ADMINISTRADOR DEL SISTEMA before its state is set.
				screen = ArmasParamScreens.pressInRow(browser, screen, serie, "editar");
				assertTrue(screen.asNormalizedText().contains("ADMINISTRADOR DEL SISTEMA"), screen.asNormalizedText());
				selectOption(screen, "frm:estado_input", "BLOQ");
				screen = WebApp.click(browser, screen, "frm:update");
			}
			screen = WebApp.click(browser, screen, "frm:save");
			String text = screen.asNormalizedText();
			// BLOQUEADA must occur at two different positions, so at least two rows show the
			// locked state after the save.
			assertTrue(text.indexOf("BLOQUEADA") >= 0 && text.indexOf("BLOQUEADA") != text.lastIndexOf("BLOQUEADA"),
					text);
		}
	}

	@Test
	void queriesTheStateOfTheWeaponsOfAClass() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage screen = WebApp.open(browser, WebApp.workspace(browser), "ESTADO DE ARMAS (30-208)");
			ArmasParamScreens.lov(browser, screen, "frm:lovclase", "ARMA DE FUEGO");
			String table = AuxCargaArmasJobTest.allPages(browser, WebApp.click(browser, screen, "frm:query"));
			// SER-1508 must be in the list for that class and SER-1501 must not.
			assertTrue(table.contains("SER-1508") && !table.contains("SER-1501"), table);
		}
	}

	/**
	 * HtmlUnit's getOptionByValue throws when no option has the value, and nothing here waits for
	 * an ajax request the change may start.
	 */
	static void selectOption(HtmlPage page, String id, String value) {
		HtmlSelect select = page.getHtmlElementById(id);
		HtmlOption option = select.getOptionByValue(value);
		select.setSelectedAttribute(option, true);
	}
}
