/*
 * Produces each report from its own menu screen in one administrator session, downloading the
 * spreadsheet or PDF through the Reports helpers and asserting on its text. Each report starts
 * from a freshly opened screen, so filters set for one do not carry into the next, and date checks
 * first send a period whose start is later than its end and expect the screen's refusal instead of
 * a file.
 */
package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlSelect;

import org.junit.jupiter.api.Test;

/**
 * Weapon and permit reports, the user's weapons awaiting import, the suspended permits of a
 * period and the permits of each control centre that expire soon, the weapons of a person and the history of a lot,
 * the weapons of a person by type, the agencies and branches of a company.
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
			// No file is expected here, so the button is clicked and the answer read as a page
			// rather than through the download helper.
			screen = WebApp.click(browser, screen, "frm:xls");
			assertTrue(screen.asNormalizedText().contains("La fecha inicial no puede ser mayor a la fecha final"),
					screen.asNormalizedText());

			screen = WebApp.open(browser, workspace, "PERMISOS SUSPENDIDOS (30-514)");
			WebApp.fill(screen, "frm:fini_input", Reports.day(-30));
			WebApp.fill(screen, "frm:ffin_input", Reports.day(0));
			xls = Reports.xlsText(Reports.download(browser, screen, "frm:xls"));
			assertTrue(xls.contains("RPDOC-0001") && xls.contains("RPDOC-0002")
					&& xls.contains("COMANDO LOGISTICO PICHINCHA"), xls);

			// The centre report must hold RPDOC-0003 and not RPDOC-0001, which the suspended
			// report just listed, so the two reports select different permits.
			screen = WebApp.open(browser, workspace, "PERMISOS POR SUSPENDER POR CENTRO (30-513)");
			xls = Reports.xlsText(Reports.download(browser, screen, "frm:xls"));
			assertTrue(xls.contains("RPDOC-0003") && !xls.contains("RPDOC-0001"), xls);

			screen = WebApp.open(browser, workspace, "REPORTE DE ARMAS (30-510)");
			WebApp.fill(screen, "frm:fini_input", Reports.day(0));
			WebApp.fill(screen, "frm:ffin_input", Reports.day(-30));
			screen = WebApp.click(browser, screen, "frm:xls");
			assertTrue(screen.asNormalizedText().contains("La fecha inicial no puede ser mayor a la fecha final"),
					screen.asNormalizedText());

			screen = WebApp.open(browser, workspace, "REPORTE DE ARMAS (30-510)");
			// Filters by a person picked by identification, the state option REG and the period;
			// the spreadsheet must show the REPS-2001 row as given and neither REPS-2002 nor
			// RPS-1001.
			NaturalPersonJobTest.pick(browser, screen, "frm:personLov", "lov:fidentification", "1718100101", 0);
			((HtmlSelect) screen.getElementById("frm:estado_input")).getOptionByValue("REG").setSelected(true);
			WebApp.fill(screen, "frm:fini_input", Reports.day(-30));
			WebApp.fill(screen, "frm:ffin_input", Reports.day(0));
			xls = Reports.xlsText(Reports.download(browser, screen, "frm:xls"));
			assertTrue(xls.contains("REPARMA01 REPS-2001 REPL-01 TAURUS REGISTRADA REP CARLOS VITERI")
					&& !xls.contains("REPS-2002") && !xls.contains("RPS-1001"), xls);

			screen = WebApp.open(browser, workspace, "REPORTE DE ARMAS (30-510)");
			WebApp.fill(screen, "frm:fini_input", Reports.day(-30));
			WebApp.fill(screen, "frm:ffin_input", Reports.day(0));
			WebApp.fill(screen, "frm:lote", "REPL-01");
			// The history export for lot REPL-01 must list the sale entry, and list it before the
			// registered one; checking that indexOf is non-negative first keeps a missing sale
			// entry from passing as -1, which is less than any later index.
			xls = Reports.xlsText(Reports.download(browser, screen, "frm:historico"));
			assertTrue(xls.indexOf("VENDIDA REP CUSTODIA ANDINA S.A.") >= 0
					&& xls.indexOf("VENDIDA REP CUSTODIA ANDINA S.A.") < xls.indexOf("REGISTRADA REP CARLOS VITERI")
					&& !xls.contains("REPS-2002"), xls);

			screen = WebApp.open(browser, workspace, "ARMAS POR TIPO (30-512)");
			NaturalPersonJobTest.pick(browser, screen, "frm:personLov", "lov:fidentification", "1718100101", 0);
			WebApp.fill(screen, "frm:fini_input", Reports.day(-30));
			WebApp.fill(screen, "frm:ffin_input", Reports.day(0));
			xls = Reports.xlsText(Reports.download(browser, screen, "frm:xls"));
			assertTrue(xls.contains("REP CARLOS VITERI REP REVOLVER 2") && !xls.contains("RP PISTOLA"), xls);

			screen = WebApp.open(browser, workspace, "AGENCIAS Y SUCURSALES (30-515)");
			// Asking for the PDF before a company is picked is refused with a prompt; the company
			// is then picked by its identification and the PDF read as text.
			screen = WebApp.click(browser, screen, "frm:pdf");
			assertTrue(screen.asNormalizedText().contains("Seleccione el nombre"), screen.asNormalizedText());
			NaturalPersonJobTest.pick(browser, screen, "frm:personLov", "lov:fidentification", "1791810001001", 0);
			String pdf = Reports.pdfText(Reports.download(browser, screen, "frm:pdf"));
			assertTrue(pdf.contains("REP AGENCIA NORTE") && pdf.contains("REP SUCURSAL SUR"), pdf);
		}
	}
}
