/*
 * Uses the SystemPages helpers for menu choices, list-of-values picks and page text, with WebApp
 * for clicks and fields. The balance types must be saved first, because the charge-group screen
 * picks them by type from its list of values. After the second save, a query reads the groups
 * back, each row showing module, type, group and category.
 */
package com.fp.frontend.jobs;

import static com.fp.frontend.jobs.SystemPages.pick;
import static com.fp.frontend.jobs.SystemPages.select;
import static com.fp.frontend.jobs.SystemPages.text;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

/**
 * PROD-02: two balance types of charges are defined and grouped as charges of the arms module; a charge group
 * can't be made before the module is chosen.
 */
class ChargesJobTest {

	@Test
	void balanceTypesGroupedAsCharges() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			HtmlPage screen = WebApp.open(browser, workspace, "TIPOS DE SALDO (1-242)");
			for (String type : new String[] { "TASAREVISION", "TASAREPOSICION" }) {
				WebApp.click(browser, screen, "frm:create");
				WebApp.fill(screen, "frm:type", type);
				// Group CAR and category CHARGES are what the grouped rows show later, as in 30
				// TASAREVISION CAR CHARGES.
				select(browser, screen, "frm:group", "CAR");
				WebApp.fill(screen, "frm:category", "CHARGES");
				select(browser, screen, "frm:module", "30");
				WebApp.click(browser, screen, "frm:update");
			}
			WebApp.click(browser, screen, "frm:save");

			screen = WebApp.open(browser, workspace, "GRUPOS DE CARGOS (1-241)");
			WebApp.click(browser, screen, "frm:create");
			assertTrue(text(screen).contains("Seleccione el módulo"), text(screen));
			// With module 30 set in the filter, the creates that follow are accepted.
			select(browser, screen, "frm:fmodule", "30");
			for (String type : new String[] { "TASAREVISION", "TASAREPOSICION" }) {
				WebApp.click(browser, screen, "frm:create");
				pick(browser, screen, "frm:balancetypeLov", "lov:ftype", type);
				WebApp.click(browser, screen, "frm:update");
			}
			WebApp.click(browser, screen, "frm:save");
			WebApp.click(browser, screen, "frm:query");
			assertTrue(text(screen).contains("30 TASAREPOSICION CAR CHARGES")
					&& text(screen).contains("30 TASAREVISION CAR CHARGES"), text(screen));
		}
	}
}
