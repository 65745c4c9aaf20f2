/*
 * Adds two system parameters through the parameters screen, saves them, and reads them back with a
 * wildcard query on the code filter.
 */
package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

/**
 * GEN-04: two parameters of the company are added, one first without its code, and saved; a query by code reads
 * them back.
 */
class SystemParametersJobTest {

	@Test
	void parametersAreAddedAndReadBack() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			HtmlPage screen = WebApp.open(browser, workspace, "PARAMETROS DEL SISTEMA (1-30)");
			// The screen opens with rows already listed, so an empty table body here means the
			// screen did not load its data.
			assertTrue(!screen.getByXPath("//tbody[@id='frm:table_data']/tr[@data-ri]").isEmpty(),
					screen.asNormalizedText());

			GeneralScreens.add(browser, screen, "code", "PRUEBA.TEXTO", "textvalue", "VALOR DE PRUEBA");
			// The second row is added with an empty code, which must raise the validation message.
			// The code is then filled in before the single save, so both rows are saved together.
			GeneralScreens.add(browser, screen, "textvalue", "", "numbervalue", "45");
			assertTrue(screen.asNormalizedText().contains("Código: Error de validación"), screen.asNormalizedText());
			GeneralScreens.fill(browser, screen, "code", "PRUEBA.DIAS");
			WebApp.click(browser, screen, "frm:save");
			assertTrue(screen.asNormalizedText().contains("TRANSACCION FINALIZADA"), screen.asNormalizedText());

			screen = WebApp.open(browser, workspace, "PARAMETROS DEL SISTEMA (1-30)");
			// The % pattern limits the query to the PRUEBA codes, so MAIL.FROM must be absent. In
			// the tab-separated text, PRUEBA.DIAS shows an empty text column before its number 45.
			WebApp.fill(screen, "frm:fcode", "PRUEBA.%");
			WebApp.click(browser, screen, "frm:query");
			String list = screen.asNormalizedText();
			assertTrue(list.contains("PRUEBA.DIAS\t\t45") && list.contains("PRUEBA.TEXTO\tVALOR DE PRUEBA")
					&& !list.contains("MAIL.FROM"), list);
		}
	}
}
