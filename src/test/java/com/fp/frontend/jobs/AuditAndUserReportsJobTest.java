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
 * SEC-05: the administrator queries the day's audit of two users and prints it; choosing a transaction before the
 * module is refused; the users report lists the users.
 */
class AuditAndUserReportsJobTest {

	private static Page download(WebClient browser, HtmlPage screen, String button) throws Exception {
		screen.<HtmlElement>getHtmlElementById(button).click();
		browser.waitForBackgroundJavaScript(5000);
		return screen.getEnclosingWindow().getEnclosedPage();
	}

	@Test
	void adminQueriesTheAuditAndPrintsTheReports() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			HtmlPage screen = WebApp.open(browser, workspace, "AUDITORIA (1-130)");
			WebApp.click(browser, screen, "frm:transactionLov");
			assertTrue(screen.asNormalizedText().contains("Seleccione el módulo"), screen.asNormalizedText());
			SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
			WebApp.fill(screen, "frm:dateFrom_input", format.format(new Date()));
			WebApp.fill(screen, "frm:dateTo_input", format.format(new Date(System.currentTimeMillis() + 86400000L)));
			SystemPages.pick(browser, screen, "frm:userLov", "lov:fname", "SEGURA PEREZ ANA");
			WebApp.click(browser, screen, "frm:query");
			assertEquals(1, screen.querySelectorAll("#frm\\:audit tr[data-ri]").size(), screen.asNormalizedText());
			assertTrue(screen.asNormalizedText().contains("Sin ingresos ni eliminaciones"), screen.asNormalizedText());
			SystemPages.pick(browser, screen, "frm:userLov", "lov:fname", "SEGURA LOPEZ BRUNO");
			WebApp.click(browser, screen, "frm:query");
			String text = screen.asNormalizedText();
			assertTrue(text.contains("TSAFEPROFILE") && text.contains("1-110"), text);
			Page pdf = download(browser, screen, "frm:pdf");
			assertTrue(pdf.getWebResponse().getContentAsString().startsWith("%PDF"), pdf.getWebResponse().getContentAsString());

			screen = WebApp.open(browser, workspace, "REPORTES DE USUARIOS (1-131)");
			Page xls = download(browser, screen, "frm:usuarios");
			try (XSSFWorkbook book = new XSSFWorkbook(xls.getWebResponse().getContentAsStream())) {
				String users = new XSSFExcelExtractor(book).getText();
				assertTrue(users.contains("asegura") && users.contains("SEGURA LOPEZ BRUNO"), users);
			}
		}
	}
}
