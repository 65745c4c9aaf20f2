package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

/**
 * ARM-REP2: weapon and permit reports, the user's weapons awaiting import, the suspended permits of a
 * period and the permits of each control centre that expire soon.
 */
class WeaponPermitReportsJobTest {

	@Test
	void producesThePreImportAndSuspendedPermitReports() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			HtmlPage screen = WebApp.open(browser, workspace, "ARMAS PREVIA IMPORTACION (30-511)");
			String xls = Reports.xlsText(Reports.download(browser, screen, "frm:xls"));
			assertTrue(xls.contains("RPS-1001") && xls.contains("RPS-1002") && xls.contains("RPIMP-0001"), xls);

			screen = WebApp.open(browser, workspace, "PERMISOS SUSPENDIDOS (30-514)");
			WebApp.fill(screen, "frm:fini_input", Reports.day(0));
			WebApp.fill(screen, "frm:ffin_input", Reports.day(-30));
			screen = WebApp.click(browser, screen, "frm:xls");
			assertTrue(screen.asNormalizedText().contains("La fecha inicial no puede ser mayor a la fecha final"),
					screen.asNormalizedText());

			screen = WebApp.open(browser, workspace, "PERMISOS SUSPENDIDOS (30-514)");
			WebApp.fill(screen, "frm:fini_input", Reports.day(-30));
			WebApp.fill(screen, "frm:ffin_input", Reports.day(0));
			xls = Reports.xlsText(Reports.download(browser, screen, "frm:xls"));
			assertTrue(xls.contains("RPDOC-0001") && xls.contains("RPDOC-0002")
					&& xls.contains("COMANDO LOGISTICO PICHINCHA"), xls);

			screen = WebApp.open(browser, workspace, "PERMISOS POR SUSPENDER POR CENTRO (30-513)");
			xls = Reports.xlsText(Reports.download(browser, screen, "frm:xls"));
			assertTrue(xls.contains("RPDOC-0003") && !xls.contains("RPDOC-0001"), xls);
		}
	}
}
