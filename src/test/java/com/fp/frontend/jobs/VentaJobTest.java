/*
 * Drives the sale screen through the shared browser helpers: it opens the screen from the
 * administrator's workspace, presses a row's sell action, picks a movement type and accepts,
 * reading each reply from the page the click returns. The same screen page is reused across all
 * submits, so each step acts on the list as the previous one left it.
 */
package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

/**
 * Register the movement of two weapons offered for sale, which leave the list when their quantity is spent;
 * a sale without a buyer is refused.
 */
class VentaJobTest {

	@Test
	void movesTwoWeaponsOutOfTheSaleList() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage screen = WebApp.open(browser, WebApp.workspace(browser), "VENTA DE ARMAS (30-217)");
			assertTrue(screen.asNormalizedText().contains("SER-1503"), screen.asNormalizedText());

			screen = ArmasParamScreens.pressInRow(browser, screen, "SER-1503", "vender");
			ArmasBloqueoJobTest.selectOption(screen, "frm:tipomovimiento_input", "VENT");
			screen = WebApp.click(browser, screen, "frm:aceptar");
			// With "VENT" chosen and no client set, accept is refused and the list is unchanged,
			// so SER-1503 is still there for the loop.
			assertTrue(screen.asNormalizedText().contains("DEBE INGRESAR UN CLIENTE"), screen.asNormalizedText());

			for (String serie : new String[] { "SER-1503", "SER-1504" }) {
				screen = ArmasParamScreens.pressInRow(browser, screen, serie, "vender");
				ArmasBloqueoJobTest.selectOption(screen, "frm:tipomovimiento_input", "CONS");
				WebApp.fill(screen, "frm:justificacion", "CONSUMO " + serie);
				screen = WebApp.click(browser, screen, "frm:aceptar");
			}
			String text = screen.getHtmlElementById("frm:table").asNormalizedText();
			assertTrue(screen.asNormalizedText().contains("TRANSACCION FINALIZADA"), text);
			assertFalse(text.contains("SER-1503") || text.contains("SER-1504"), text);
		}
	}
}
