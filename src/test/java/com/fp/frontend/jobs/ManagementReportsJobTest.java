package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

/**
 * ARM-REP3: management reports, the inspections done and the economic settlement of the seizures of a period.
 */
class ManagementReportsJobTest {

	@Test
	void producesTheInspectionsAndSettlementReports() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			HtmlPage screen = WebApp.open(browser, workspace, "INSPECCIONES REALIZADAS (30-525)");
			WebApp.fill(screen, "frm:fini_input", Reports.day(-30));
			WebApp.fill(screen, "frm:ffin_input", Reports.day(0));
			String xls = Reports.xlsText(Reports.download(browser, screen, "frm:xls"));
			assertTrue(xls.contains("RPOT-0001") && xls.contains("RPOT-0002"), xls);

			screen = WebApp.open(browser, workspace, "LIQUIDACION ECONOMICA (30-526)");
			WebApp.fill(screen, "frm:fini_input", Reports.day(-30));
			WebApp.fill(screen, "frm:ffin_input", Reports.day(1));
			screen = WebApp.click(browser, screen, "frm:xls");
			assertTrue(screen.asNormalizedText().contains("La fecha final no puede ser mayor a la fecha actual"),
					screen.asNormalizedText());

			screen = WebApp.open(browser, workspace, "LIQUIDACION ECONOMICA (30-526)");
			WebApp.fill(screen, "frm:fini_input", Reports.day(-30));
			WebApp.fill(screen, "frm:ffin_input", Reports.day(0));
			xls = Reports.xlsText(Reports.download(browser, screen, "frm:xls"));
			assertTrue(xls.contains("RPARMA01") && xls.contains("RPARMA02"), xls);
		}
	}
}
