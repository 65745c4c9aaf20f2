/*
 * Builds a menu level and its transactions through the MENU screen, then checks in a second
 * browser session that the workspace shows them. The first session selects the first profile row
 * and creates LIQUIDACIONES, then pages forward to find it in the level table. It assigns
 * transactions 290 and 291 to that level, using each code as its order, and saves a further level,
 * COBRANZAS. The second session only passes if those saves took effect.
 */
package com.fp.frontend.jobs;

import static com.fp.frontend.jobs.SystemPages.pick;
import static com.fp.frontend.jobs.SystemPages.text;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

/**
 * The administrator adds a level with two transactions to the menu of the profile, the eleventh level, which
 * the next page of the levels shows, then a further level saved alone; after the next login the workspace menu
 * shows them.
 */
class MenuJobTest {

	@Test
	void newLevelWithTransactionsShowsAfterTheNextLogin() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			HtmlPage screen = WebApp.open(browser, workspace, "MENU (1-220)");
			// Selecting the first profile row loads its menu through background JavaScript, hence
			// the wait of up to 5000 ms.
			screen.<HtmlElement>getFirstByXPath("//tbody[@id='frm:table_data']/tr[@data-ri='0']/td").click();
			browser.waitForBackgroundJavaScript(5000);
			assertTrue(text(screen).contains("SISTEMA Y PRODUCTOS"), text(screen));

			WebApp.click(browser, screen, "frm:tcreate");
			assertTrue(text(screen).contains("Seleccione el nivel del menú"), text(screen));

			WebApp.click(browser, screen, "frm:lcreate");
			WebApp.fill(screen, "frm:ldescription", "LIQUIDACIONES");
			WebApp.click(browser, screen, "frm:lupdate");
			WebApp.click(browser, screen, "frm:save");
			// The new level is checked on the next page of the level table, not the first.
			WebApp.click(browser, screen, "frm:lnext");
			assertTrue(screen.getHtmlElementById("frm:ltable").asNormalizedText().contains("LIQUIDACIONES"),
					text(screen));

			pick(browser, screen, "frm:tlevelLov", "lov:fdescription", "LIQUIDACIONES");
			// Each transaction is added as its own row, picked by code from the list of values
			// with the code reused as its order, then confirmed; one save after the loop covers
			// both.
			for (String code : new String[] { "290", "291" }) {
				WebApp.click(browser, screen, "frm:tcreate");
				pick(browser, screen, "frm:ttransactionLov", "lov:fcode", code);
				WebApp.fill(screen, "frm:torder", code);
				WebApp.click(browser, screen, "frm:tupdate");
			}
			WebApp.click(browser, screen, "frm:save");
			assertTrue(text(screen).contains("PRUEBA DEL MENU UNO") && text(screen).contains("PRUEBA DEL MENU DOS"),
					text(screen));

			WebApp.click(browser, screen, "frm:lcreate");
			WebApp.fill(screen, "frm:ldescription", "COBRANZAS");
			WebApp.click(browser, screen, "frm:lupdate");
			WebApp.click(browser, screen, "frm:save");
			// Saving a second level alone must not raise the duplicate message.
			assertFalse(text(screen).contains("YA EXISTE"), text(screen));
		}
		// A second browser starts a new session, and the workspace menu must then show the new
		// level and its transactions.
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			assertTrue(text(workspace).contains("LIQUIDACIONES"), text(workspace));
			HtmlPage screen = WebApp.open(browser, workspace, "PRUEBA DEL MENU DOS (1-291)");
			// The second transaction must open the balance group page.
			assertTrue(screen.getUrl().getPath().endsWith("/pages/general/balanceGroup.xhtml"), screen.getUrl().toString());
		}
	}
}
