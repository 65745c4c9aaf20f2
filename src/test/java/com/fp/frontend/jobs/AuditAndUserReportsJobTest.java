/*
 * Checks the audit screen by counting its rows before and after a known change. The audit is
 * queried for today's changes by the administrator, a profile AUDA is inserted and then updated,
 * and the same query must show one more row in each of its two tables. The PDF and the users
 * spreadsheet are fetched by clicking their buttons and reading the window's page, then checked by
 * the PDF signature and the workbook's text. Counts are taken relative to the first query, so
 * earlier changes of the day do not upset them.
 */
package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.Page;
import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.poi.xssf.extractor.XSSFExcelExtractor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

/**
 * The administrator queries the day's audit of his own changes, before and after he adds a profile and
 * changes it, and prints it; choosing a transaction before the module is refused; the users report lists the users.
 */
class AuditAndUserReportsJobTest {

	/**
	 * Clicking the button replaces the window's page with the download, so the answer is read from
	 * the enclosing window rather than from the screen.
	 */
	private static Page download(WebClient browser, HtmlPage screen, String button) throws Exception {
		screen.<HtmlElement>getHtmlElementById(button).click();
		browser.waitForBackgroundJavaScript(5000);
		return screen.getEnclosingWindow().getEnclosedPage();
	}

	/**
	 * The audit screen queried for the administrator's changes of today.
	 */
	private static HtmlPage audit(WebClient browser, HtmlPage workspace) throws Exception {
		HtmlPage screen = WebApp.open(browser, workspace, "AUDITORIA (1-130)");
		SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
		WebApp.fill(screen, "frm:dateFrom_input", format.format(new Date()));
		// The end is now plus 86,400,000 ms, one day, formatted as tomorrow's date, so changes
		// made today fall inside the range.
		WebApp.fill(screen, "frm:dateTo_input", format.format(new Date(System.currentTimeMillis() + 86400000L)));
		SystemPages.pick(browser, screen, "frm:userLov", "lov:fname", "ADMINISTRADOR DEL SISTEMA");
		return WebApp.click(browser, screen, "frm:query");
	}

	/**
	 * Only data rows are counted, and the colon in the table id is escaped for the CSS selector.
	 */
	private static int rows(HtmlPage screen, String table) {
		return screen.querySelectorAll("#frm\\:" + table + " tr[data-ri]").size();
	}

	@Test
	void adminQueriesTheAuditAndPrintsTheReports() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			HtmlPage screen = WebApp.open(browser, workspace, "AUDITORIA (1-130)");
			// Pressing the transaction list before a module is chosen must only give the
			// select-module message.
			WebApp.click(browser, screen, "frm:transactionLov");
			assertTrue(screen.asNormalizedText().contains("Seleccione el módulo"), screen.asNormalizedText());
			screen = audit(browser, workspace);
			// Both baselines are kept because the profile work below adds one update and one
			// insert, one to each table.
			int updates = rows(screen, "audit");
			int inserts = rows(screen, "insdel");

			screen = WebApp.open(browser, workspace, "PERFILES (1-100)");
			WebApp.click(browser, screen, "frm:create");
			WebApp.fill(screen, "frm:pk", "AUDA");
			WebApp.fill(screen, "frm:description", "PERFIL AUDITADO");
			WebApp.click(browser, screen, "frm:update");
			WebApp.click(browser, screen, "frm:save");
			WebApp.fill(screen, "frm:fpk", "AUDA");
			WebApp.click(browser, screen, "frm:query");
			// Clicking the first cell of the only matching row selects AUDA for editing; the wait
			// lets its ajax answer fill the form.
			screen.<HtmlElement>querySelector("#frm\\:table tr[data-ri] td").click();
			browser.waitForBackgroundJavaScript(2000);
			WebApp.fill(screen, "frm:description", "PERFIL AUDITADO Y CAMBIADO");
			WebApp.click(browser, screen, "frm:update");
			WebApp.click(browser, screen, "frm:save");
			assertTrue(screen.asNormalizedText().contains("TRANSACCION FINALIZADA"), screen.asNormalizedText());

			screen = audit(browser, workspace);
			// One insert and one update of AUDA must give exactly one extra row in each table; any
			// other change by the administrator during the test would break these counts.
			assertEquals(updates + 1, rows(screen, "audit"), screen.asNormalizedText());
			assertEquals(inserts + 1, rows(screen, "insdel"), screen.asNormalizedText());
			String text = screen.asNormalizedText();
			assertTrue(text.contains("TSAFEPROFILE") && text.contains("1-100"), text);
			Page pdf = download(browser, screen, "frm:pdf");
			// A PDF file starts with %PDF, so this tells the document apart from an HTML page
			// answered instead.
			assertTrue(pdf.getWebResponse().getContentAsString().startsWith("%PDF"), pdf.getWebResponse().getContentAsString());

			screen = WebApp.open(browser, workspace, "REPORTES DE USUARIOS (1-131)");
			Page xls = download(browser, screen, "frm:usuarios");
			// The response is opened as an xlsx workbook and its whole text extracted, so the
			// check does not depend on which cells hold the login and the name.
			try (XSSFWorkbook book = new XSSFWorkbook(xls.getWebResponse().getContentAsStream())) {
				String users = new XSSFExcelExtractor(book).getText();
				assertTrue(users.contains("asegura") && users.contains("SEGURA LOPEZ BRUNO"), users);
			}
		}
	}
}
