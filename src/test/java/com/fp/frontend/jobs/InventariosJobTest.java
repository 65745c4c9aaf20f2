package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

/**
 * ARM-R1: edit two weapons of the inventory (transaction 30-15) and read them back; a new weapon without a
 * category is refused.
 */
class InventariosJobTest {

	@Test
	void editsTwoWeaponsOfTheInventory() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage screen = WebApp.open(browser, WebApp.workspace(browser), "INVENTARIOS (30-202)");
			screen = WebApp.click(browser, screen, "frm:create");
			assertTrue(screen.asNormalizedText().contains("Seleccione la categoría"), screen.asNormalizedText());

			screen = WebApp.click(browser, screen, "frm:query");
			assertTrue(screen.asNormalizedText().contains("SER-1502"), screen.asNormalizedText());

			for (String n : new String[] { "1", "2" }) {
				screen = ArmasParamScreens.pressInRow(browser, screen, "SER-150" + n, "editar");
				WebApp.fill(screen, "frm:modelo", "MOD-INV-" + n);
				screen = WebApp.click(browser, screen, "frm:guardararma");
			}
			screen = WebApp.click(browser, screen, "frm:query");
			String text = screen.asNormalizedText();
			assertTrue(text.contains("MOD-INV-1") && text.contains("MOD-INV-2"), text);
		}
	}
}
