/*
 * Runs the accounting calendar flow in one session. Two non-accounting days are saved under
 * catalog 03, accounting dates are generated over March 2027 for branches 91 to 92, and the date
 * change screen is saved twice. The second save relies on the first, which must have filled the
 * next accounting date.
 */
package com.fp.frontend.jobs;

import static com.fp.frontend.jobs.SystemPages.select;
import static com.fp.frontend.jobs.SystemPages.text;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

/**
 * GEN-05: two non-accounting days enter the calendar, the accounting dates of two branches are generated over
 * them, and the date of the company is changed once, which answers the next dates.
 */
class AccountingDatesJobTest {

	@Test
	void calendarGeneratedDatesAndDateChange() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			HtmlPage screen = WebApp.open(browser, workspace, "DIAS NO CONTABLES (1-202)");
			// Days 1 and 2 are both staged under catalog 03, so the filtered query after the save
			// expects exactly two rows.
			for (String day : new String[] { "1", "2" }) {
				WebApp.click(browser, screen, "frm:create");
				select(browser, screen, "frm:catalog", "03");
				WebApp.fill(screen, "frm:day", day);
				WebApp.click(browser, screen, "frm:update");
			}
			WebApp.click(browser, screen, "frm:save");
			select(browser, screen, "frm:fcatalog", "03");
			WebApp.click(browser, screen, "frm:query");
			assertTrue(screen.getByXPath("//tbody[@id='frm:table_data']/tr[@data-ri]").size() == 2, text(screen));

			screen = WebApp.open(browser, workspace, "GENERAR FECHAS CONTABLES (1-200)");
			assertTrue(text(screen).contains("SUCURSAL NORTE"), text(screen));
			WebApp.fill(screen, "frm:branchcodemin", "91");
			WebApp.fill(screen, "frm:branchcodemax", "92");
			// This first save is made with no dates, to check the GEN-101 message that asks for
			// both of them.
			WebApp.click(browser, screen, "frm:save");
			assertTrue(text(screen).contains("GEN-101 INGRESE LA FECHA INICIAL Y LA FECHA FINAL"), text(screen));
			WebApp.fill(screen, "frm:initdate_input", "01-03-2027");
			WebApp.fill(screen, "frm:enddate_input", "31-03-2027");
			WebApp.click(browser, screen, "frm:save");
			// Reopening the screen lists the generated dates: each of the two branches must show
			// its first and next date, while MATRIZ must have no row starting on 01/03/2027.
			screen = WebApp.open(browser, workspace, "GENERAR FECHAS CONTABLES (1-200)");
			for (String branch : new String[] { "SUCURSAL NORTE", "SUCURSAL SUR" }) {
				assertTrue(text(screen).contains(branch + " 01/03/2027 03/03/2027"), text(screen));
			}
			assertFalse(text(screen).contains("MATRIZ 01/03/2027"), text(screen));

			screen = WebApp.open(browser, workspace, "CAMBIO DE FECHA CONTABLE (1-201)");
			// The first save must fill the next accounting date; the second save on the same
			// screen must be refused because that period's dates were already generated.
			WebApp.click(browser, screen, "frm:save");
			assertFalse(screen.getHtmlElementById("frm:nextaccountingdate").asNormalizedText().isEmpty(), text(screen));
			WebApp.click(browser, screen, "frm:save");
			assertTrue(text(screen).contains("Las fechas contables del periodo ya fueron generadas"), text(screen));
		}
	}
}
