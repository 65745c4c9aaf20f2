/*
 * Defines two transactions on the transactions screen and attaches one catalogue process to each
 * on the transaction-processes screen. SystemPages is used to pick from lists of values and to set
 * PrimeFaces selects. Page text is flattened to single spaces, so the cells of a row can be
 * matched as one phrase.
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
 * GEN-07: two transactions are defined and a process of the catalogue is attached to each; a process can't be
 * attached before the transaction is chosen.
 */
class TransactionsJobTest {

	@Test
	void transactionsWithTheirProcesses() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			HtmlPage screen = WebApp.open(browser, workspace, "TRANSACCIONES (1-210)");
			for (String code : new String[] { "250", "251" }) {
				WebApp.click(browser, screen, "frm:create");
				select(browser, screen, "frm:module", "1");
				WebApp.fill(screen, "frm:code", code);
				WebApp.fill(screen, "frm:version", "1");
				WebApp.fill(screen, "frm:name", "LIQUIDACION " + code);
				WebApp.click(browser, screen, "frm:update");
			}
			WebApp.click(browser, screen, "frm:save");
			WebApp.fill(screen, "frm:fname", "LIQUIDACION%");
			WebApp.click(browser, screen, "frm:query");
			// "250 1 LIQUIDACION 250" is the code, version and name of one row, joined into a
			// phrase by the space flattening of text.
			assertTrue(text(screen).contains("250 1 LIQUIDACION 250") && text(screen).contains("LIQUIDACION 251"),
					text(screen));

			screen = WebApp.open(browser, workspace, "PROCESOS DE TRANSACCION (1-211)");
			WebApp.click(browser, screen, "frm:create");
			// Creating a process row before a transaction is picked must be refused.
			assertTrue(text(screen).contains("Seleccione la transacción"), text(screen));
			for (String[] item : new String[][] { { "250", "PRC-NOTIFICA" }, { "251", "PRC-VALIDA" } }) {
				// Picking a transaction by code loads it into the screen. Create is pressed again
				// afterwards to add the process row under it, and each pair is saved before the
				// next transaction is picked.
				pick(browser, screen, "frm:transactionLov", "lov:fcode", item[0]);
				assertTrue(text(screen).contains("LIQUIDACION " + item[0]), text(screen));
				WebApp.click(browser, screen, "frm:create");
				pick(browser, screen, "frm:processLov", "lov:fcode", item[1]);
				WebApp.fill(screen, "frm:order", "1");
				WebApp.click(browser, screen, "frm:update");
				WebApp.click(browser, screen, "frm:save");
			}
			pick(browser, screen, "frm:transactionLov", "lov:fcode", "250");
			// Picking 250 again must show its saved process, its name and order 1 in one row.
			assertTrue(text(screen).contains("PRC-NOTIFICA NOTIFICACION 1"), text(screen));
		}
	}
}
