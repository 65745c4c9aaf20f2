/*
 * Adds records on the import screens and reads them back: two import details saved together and
 * found by a code pattern, an import request found the same way, and a pistol added to an import
 * whose serial then appears in the weapons-for-sale query.
 */
package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

/**
 * Register two import details and read them back by their codes; register an import request and find it;
 * add a weapon to an import and find it registered.
 */
class ImportacionArmasDetalleJobTest {

	@Test
	void registersTwoImportDetails() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage screen = WebApp.open(browser, WebApp.workspace(browser), "DETALLE DE IMPORTACION (30-212)");
			// Each pass adds one detail through create and update; neither is stored until the
			// single save after the loop.
			for (String code : new String[] { "R15-DET-1", "R15-DET-2" }) {
				screen = WebApp.click(browser, screen, "frm:create");
				WebApp.fill(screen, "frm:pk", code);
				screen = WebApp.click(browser, screen, "frm:update");
			}
			screen = WebApp.click(browser, screen, "frm:save");
			// The pattern R15-DET-% must return both codes added here.
			WebApp.fill(screen, "frm:fpk", "R15-DET-%");
			screen = WebApp.click(browser, screen, "frm:query");
			String text = screen.getHtmlElementById("frm:table").asNormalizedText();
			assertTrue(text.contains("R15-DET-1") && text.contains("R15-DET-2"), text);
		}
	}

	@Test
	void registersAnImportRequestAndAnImportedWeapon() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			HtmlPage screen = WebApp.open(browser, workspace, "SOLICITUD DE IMPORTACION (30-211)");
			screen = WebApp.click(browser, screen, "frm:create");
			WebApp.fill(screen, "frm:pk", "R15-SIMP-1");
			screen = WebApp.click(browser, screen, "frm:update");
			screen = WebApp.click(browser, screen, "frm:save");
			// The same kind of pattern, R15-SIMP-%, finds the request just saved.
			WebApp.fill(screen, "frm:fpk", "R15-SIMP-%");
			screen = WebApp.click(browser, screen, "frm:query");
			String text = screen.getHtmlElementById("frm:table").asNormalizedText();
			assertTrue(text.contains("R15-SIMP-1"), text);

			screen = WebApp.open(browser, workspace, "IMPORTACION (30-210)");
			// Registry type IMP and the PISTOLA unit type are set before serial and quantity, and
			// agregararma must list the serial in the weapons table before save.
			ArmasParamScreens.choose(browser, screen, "frm:tiporegistro_input", "IMP");
			ArmasParamScreens.lov(browser, screen, "frm:lovtipo", "PISTOLA");
			WebApp.fill(screen, "frm:serie", "SER-R4-IMP");
			WebApp.fill(screen, "frm:cantidad", "1");
			screen = WebApp.click(browser, screen, "frm:agregararma");
			assertTrue(screen.getHtmlElementById("frm:armas").asNormalizedText().contains("SER-R4-IMP"),
					screen.asNormalizedText());
			screen = WebApp.click(browser, screen, "frm:save");
			assertTrue(screen.asNormalizedText().contains("TRANSACCION FINALIZADA"), screen.asNormalizedText());
			// The saved weapon is checked on a separate query screen by its serial SER-R4-IMP.
			screen = WebApp.open(browser, workspace, "CONSULTA DE ARMAS EN VENTA (30-221)");
			WebApp.fill(screen, "frm:fserie", "SER-R4-IMP");
			screen = WebApp.click(browser, screen, "frm:query");
			text = screen.getHtmlElementById("frm:table").asNormalizedText();
			assertTrue(text.contains("SER-R4-IMP"), text);
		}
	}
}
