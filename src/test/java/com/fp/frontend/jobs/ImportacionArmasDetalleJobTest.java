package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

/**
 * ARM-R4: register two import details and read them back by their codes.
 */
class ImportacionArmasDetalleJobTest {

	@Test
	void registersTwoImportDetails() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage screen = WebApp.open(browser, WebApp.workspace(browser), "DETALLE DE IMPORTACION (30-212)");
			for (String code : new String[] { "R15-DET-1", "R15-DET-2" }) {
				screen = WebApp.click(browser, screen, "frm:create");
				WebApp.fill(screen, "frm:pk", code);
				screen = WebApp.click(browser, screen, "frm:update");
			}
			screen = WebApp.click(browser, screen, "frm:save");
			WebApp.fill(screen, "frm:fpk", "R15-DET-%");
			screen = WebApp.click(browser, screen, "frm:query");
			String text = screen.getHtmlElementById("frm:table").asNormalizedText();
			assertTrue(text.contains("R15-DET-1") && text.contains("R15-DET-2"), text);
		}
	}
}
