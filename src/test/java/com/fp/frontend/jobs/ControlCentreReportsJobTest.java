package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

/**
 * ARM-REP1: control-centre reports, the registered companies (PDF and Excel) and the seizures of a period (Excel).
 */
class ControlCentreReportsJobTest {

	@Test
	void producesTheCompaniesAndSeizuresReports() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			HtmlPage screen = WebApp.open(browser, workspace, "COMPANIAS INSCRITAS (30-500)");
			Reports.assertPdf(Reports.download(browser, screen, "frm:pdf"));
			screen = WebApp.open(browser, workspace, "COMPANIAS INSCRITAS (30-500)");
			String xls = Reports.xlsText(Reports.download(browser, screen, "frm:xls"));
			assertTrue(xls.contains("Companias inscritas") && xls.contains("COMANDO CONJUNTO"), xls);

			screen = WebApp.open(browser, workspace, "REPORTE DE DECOMISOS (30-502)");
			WebApp.fill(screen, "frm:fini_input", Reports.day(0));
			WebApp.fill(screen, "frm:ffin_input", Reports.day(-30));
			screen = WebApp.click(browser, screen, "frm:xls");
			assertTrue(screen.asNormalizedText().contains("La fecha inicial no puede ser mayor a la fecha final"),
					screen.asNormalizedText());

			screen = WebApp.open(browser, workspace, "REPORTE DE DECOMISOS (30-502)");
			WebApp.fill(screen, "frm:fini_input", Reports.day(-30));
			WebApp.fill(screen, "frm:ffin_input", Reports.day(0));
			xls = Reports.xlsText(Reports.download(browser, screen, "frm:xls"));
			assertTrue(xls.contains("RP DISTRIBUIDORA ANDINA") && xls.contains("RP LUIS PAREDES"), xls);

			screen = WebApp.open(browser, workspace, "REPORTE DE DECOMISOS (30-502)");
			WebApp.fill(screen, "frm:fini_input", Reports.day(-30));
			WebApp.fill(screen, "frm:ffin_input", Reports.day(0));
			screen.getHtmlElementById("frm:tiporeg").getElementsByTagName("option").stream()
					.filter(o -> o.asNormalizedText().equals("INCAUTACION")).findFirst().get().click();
			xls = Reports.xlsText(Reports.download(browser, screen, "frm:xls"));
			assertTrue(xls.contains("RP LUIS PAREDES"), xls);
			assertFalse(xls.contains("RP DISTRIBUIDORA ANDINA"), xls);
		}
	}
}
