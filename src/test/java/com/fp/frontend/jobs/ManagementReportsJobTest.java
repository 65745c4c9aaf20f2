/*
 * Drives the management report screens end to end through one HtmlUnit browser per test. Each
 * check opens a screen from the workspace by its menu label and fills form fields by id. It then
 * either downloads the spreadsheet behind frm:xls and searches its flattened text for expected
 * codes, or clicks the button and expects a validation message instead of a file. The
 * cash-management test depends on call order: after the file is generated, reopening the screen no
 * longer lists RPTRA-9501 or RPTRA-9502, and a second generation reports that there is no data.
 */
package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.WebResponse;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlSelect;

import org.junit.jupiter.api.Test;

/**
 * Management reports, the inspections done and the economic settlement of the seizures of a period, the
 * statistics of the requests, the inventory of the seized weapons, the sanctions of the weapon permits and of the
 * operating authorisations, the weapons a person or the user entered in a period, the authorisations of a procedure;
 * the
 * cash-management file of the payments to collect and its history.
 */
class ManagementReportsJobTest {

	@Test
	void producesTheInspectionsAndSettlementReports() throws Exception {
		// The browser is closed by try-with-resources, and the workspace page is kept as the
		// starting point for every screen opened below.
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			HtmlPage screen = WebApp.open(browser, workspace, "INSPECCIONES REALIZADAS (30-525)");
			// A window from thirty days back to today, inside which the rows RPOT-0001 and
			// RPOT-0002 must fall.
			WebApp.fill(screen, "frm:fini_input", Reports.day(-30));
			WebApp.fill(screen, "frm:ffin_input", Reports.day(0));
			String xls = Reports.xlsText(Reports.download(browser, screen, "frm:xls"));
			assertTrue(xls.contains("RPOT-0001") && xls.contains("RPOT-0002"), xls);

			screen = WebApp.open(browser, workspace, "LIQUIDACION ECONOMICA (30-526)");
			WebApp.fill(screen, "frm:fini_input", Reports.day(-30));
			// An end date one day after today must be refused.
			WebApp.fill(screen, "frm:ffin_input", Reports.day(1));
			// Click is used here rather than download because the expected result is a page
			// carrying the error message, not a file.
			screen = WebApp.click(browser, screen, "frm:xls");
			assertTrue(screen.asNormalizedText().contains("La fecha final no puede ser mayor a la fecha actual"),
					screen.asNormalizedText());

			// Opening the screen again starts from a fresh form instead of the page that holds the
			// error.
			screen = WebApp.open(browser, workspace, "LIQUIDACION ECONOMICA (30-526)");
			WebApp.fill(screen, "frm:fini_input", Reports.day(-30));
			WebApp.fill(screen, "frm:ffin_input", Reports.day(0));
			xls = Reports.xlsText(Reports.download(browser, screen, "frm:xls"));
			assertTrue(xls.contains("RPARMA01") && xls.contains("RPARMA02"), xls);

			// The authorisation is chosen by its visible text, and the expected value is the text
			// of one spreadsheet row, with its cells separated by spaces.
			screen = WebApp.open(browser, workspace, "ESTADISTICAS DE TRAMITES (30-522)");
			((HtmlSelect) screen.getElementById("frm:autorizacion_input")).getOptionByText("TENENCIA DE ARMAS RP")
					.setSelected(true);
			xls = Reports.xlsText(Reports.download(browser, screen, "frm:xls"));
			assertTrue(xls.contains("RP01 TENENCIA DE ARMAS RP APR 2"), xls);

			screen = WebApp.open(browser, workspace, "CONTROL DE INVENTARIO (30-521)");
			// The inventory report is filled with an end date only.
			WebApp.fill(screen, "frm:ffin_input", Reports.day(0));
			xls = Reports.xlsText(Reports.download(browser, screen, "frm:xls"));
			assertTrue(xls.contains("RPS-1001") && xls.contains("RPS-1002"), xls);

			screen = WebApp.open(browser, workspace, "REPORTE DE SANCIONES (30-527)");
			((HtmlSelect) screen.getElementById("frm:autorizacion_input")).getOptionByValue("1").setSelected(true);
			// Starting today and ending thirty days back gives an inverted range, which must be
			// refused.
			WebApp.fill(screen, "frm:fini_input", Reports.day(0));
			WebApp.fill(screen, "frm:ffin_input", Reports.day(-30));
			screen = WebApp.click(browser, screen, "frm:xls");
			assertTrue(screen.asNormalizedText().contains("La fecha de inicio no puede ser mayor a la fecha de fin"),
					screen.asNormalizedText());

			// Option value 1 with identification type CED must produce the RP MARIA ESPINOSA row
			// and leave out RP SEGURIDAD ANDINA.
			screen = WebApp.open(browser, workspace, "REPORTE DE SANCIONES (30-527)");
			((HtmlSelect) screen.getElementById("frm:autorizacion_input")).getOptionByValue("1").setSelected(true);
			((HtmlSelect) screen.getElementById("frm:identificacion_input")).getOptionByValue("CED").setSelected(true);
			WebApp.fill(screen, "frm:fini_input", Reports.day(-30));
			WebApp.fill(screen, "frm:ffin_input", Reports.day(0));
			xls = Reports.xlsText(Reports.download(browser, screen, "frm:xls"));
			assertTrue(xls.contains("RP MARIA ESPINOSA 1709950101 RPD-0001 GRAVE"), xls);
			assertFalse(xls.contains("RP SEGURIDAD ANDINA"), xls);
			// Values 6 and 2 select the other report variants, which are told apart by the titles
			// in the sheet; no dates are filled for them.
			screen = WebApp.open(browser, workspace, "REPORTE DE SANCIONES (30-527)");
			((HtmlSelect) screen.getElementById("frm:autorizacion_input")).getOptionByValue("6").setSelected(true);
			xls = Reports.xlsText(Reports.download(browser, screen, "frm:xls"));
			assertTrue(xls.contains("autorizaciones de funcionamiento") && xls.contains("RP MARIA ESPINOSA"), xls);
			screen = WebApp.open(browser, workspace, "REPORTE DE SANCIONES (30-527)");
			((HtmlSelect) screen.getElementById("frm:autorizacion_input")).getOptionByValue("2").setSelected(true);
			xls = Reports.xlsText(Reports.download(browser, screen, "frm:xls"));
			assertTrue(xls.contains("Sanciones de permisos de armas"), xls);

			// With a document number given, the inverted date range must still be rejected before
			// any file is produced.
			screen = WebApp.open(browser, workspace, "INGRESO Y VENTA DE ARMAS (30-523)");
			((HtmlSelect) screen.getElementById("frm:tipo_input")).getOptionByValue("CED").setSelected(true);
			WebApp.fill(screen, "frm:documento", "1712345675");
			WebApp.fill(screen, "frm:fini_input", Reports.day(0));
			WebApp.fill(screen, "frm:ffin_input", Reports.day(-30));
			screen = WebApp.click(browser, screen, "frm:xls");
			assertTrue(screen.asNormalizedText().contains("La fecha inicial no puede ser mayor a la fecha final"), screen.asNormalizedText());

			screen = WebApp.open(browser, workspace, "INGRESO Y VENTA DE ARMAS (30-523)");
			((HtmlSelect) screen.getElementById("frm:tipo_input")).getOptionByValue("CED").setSelected(true);
			WebApp.fill(screen, "frm:documento", "1712345675");
			WebApp.fill(screen, "frm:fini_input", Reports.day(-30));
			WebApp.fill(screen, "frm:ffin_input", Reports.day(0));
			// The sheet must hold both the address and phone line and the import row for RPS-1001.
			xls = Reports.xlsText(Reports.download(browser, screen, "frm:xls"));
			assertTrue(xls.contains("AV. DE LA PRENSA Y EPICLACHIMA, QUITO / 022959501")
					&& xls.contains("RPIMP-0001 IMP RPS-1001 BERETTA 1"), xls);

			// No document number is typed on this screen, yet the sheet must show ADMINISTRADOR
			// DEL SISTEMA with 1712345675 and the RPS-1002 row.
			screen = WebApp.open(browser, workspace, "MIS INGRESOS Y VENTAS DE ARMAS (30-524)");
			((HtmlSelect) screen.getElementById("frm:tipo_input")).getOptionByValue("CED").setSelected(true);
			WebApp.fill(screen, "frm:fini_input", Reports.day(-30));
			WebApp.fill(screen, "frm:ffin_input", Reports.day(0));
			xls = Reports.xlsText(Reports.download(browser, screen, "frm:xls"));
			assertTrue(xls.contains("ADMINISTRADOR DEL SISTEMA 1712345675")
					&& xls.contains("RPIMP-0001 IMP RPS-1002 BENELLI 1"), xls);

			screen = WebApp.open(browser, workspace, "REPORTE DE AUTORIZACIONES (30-520)");
			// Submitting without a procedure type must fail with the required-field message.
			screen = WebApp.click(browser, screen, "frm:xls");
			assertTrue(screen.asNormalizedText().contains("CAMPO TIPO TR\u00c1MITE REQUERIDO"), screen.asNormalizedText());
			// Picking the procedure from its list of values narrows the report, so REPDH-0011 and
			// REPDH-0012 appear and REPDH-0001 does not.
			ArmasParamScreens.lov(browser, screen, "frm:tramiteLov", "REP AGENCIAS Y SUCURSALES");
			xls = Reports.xlsText(Reports.download(browser, screen, "frm:xls"));
			assertTrue(xls.contains("REPDH-0011 REP CUSTODIA ANDINA S.A. 1791810001001 APROBADO COMANDO LOGISTICO PICHINCHA")
					&& xls.contains("REPDH-0012") && !xls.contains("REPDH-0001"), xls);
			screen = WebApp.open(browser, workspace, "REPORTE DE AUTORIZACIONES (30-520)");
			ArmasParamScreens.lov(browser, screen, "frm:tramiteLov", "REP AGENCIAS Y SUCURSALES");
			((HtmlSelect) screen.getElementById("frm:estado_input")).getOptionByValue("SUS").setSelected(true);
			// Adding the SUS state filter keeps REPDH-0012 and drops REPDH-0011.
			xls = Reports.xlsText(Reports.download(browser, screen, "frm:xls"));
			assertTrue(xls.contains("REPDH-0012") && !xls.contains("REPDH-0011"), xls);
		}
	}

	@Test
	void generatesTheCashManagementFileAndKeepsItsHistory() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			// Before generation, the screen lists the payments RPTRA-9501 and RPTRA-9502.
			HtmlPage screen = WebApp.open(browser, workspace, "CASH MANAGEMENT (30-528)");
			String text = screen.asNormalizedText();
			assertTrue(text.contains("RPTRA-9501") && text.contains("RPTRA-9502"), text);

			// A history query with today as start and yesterday as end must be refused, and the
			// page that comes back is still used to generate the file.
			WebApp.fill(screen, "hist:hini_input", Reports.day(0));
			WebApp.fill(screen, "hist:hfin_input", Reports.day(-1));
			screen = WebApp.click(browser, screen, "hist:query");
			assertTrue(screen.asNormalizedText().contains("La fecha inicial no puede ser mayor a la fecha final"),
					screen.asNormalizedText());

			WebResponse file = Reports.download(browser, screen, "frm:generar");
			// The attachment name must end with COMACO, twelve digits, at least one more digit and
			// .txt.
			assertTrue(file.getResponseHeaderValue("Content-disposition").matches(".*COMACO\\d{12}\\d+\\.txt"));
			text = file.getContentAsString();
			// Each record is tab separated and ends with CRLF; the value after USD is written
			// without a decimal separator, and empty columns stay as consecutive tabs.
			assertTrue(text.contains("CO\t9501\tUSD\t12050\tREC\t\t\tRPTRA-9501\tCED\t1709950101\tRP MARIA ESPINOSA\r\n"),
					text);
			assertTrue(text.contains("\t31000\t") && text.contains("RP SEGURIDAD ANDINA CIA. LTDA."), text);

			// After generation the pending rows are gone and the screen shows ADMINISTRADOR DEL
			// SISTEMA.
			screen = WebApp.open(browser, workspace, "CASH MANAGEMENT (30-528)");
			text = screen.asNormalizedText();
			assertFalse(text.contains("RPTRA-9501") || text.contains("RPTRA-9502"), text);
			assertTrue(text.contains("ADMINISTRADOR DEL SISTEMA"), text);
			WebApp.fill(screen, "hist:hini_input", Reports.day(0));
			WebApp.fill(screen, "hist:hfin_input", Reports.day(0));
			// A history query covering only today must list an entry whose text contains
			// CashManagement/A-.
			text = WebApp.click(browser, screen, "hist:query").asNormalizedText();
			assertTrue(text.contains("CashManagement/A-"), text);

			screen = WebApp.open(browser, workspace, "CASH MANAGEMENT (30-528)");
			// With nothing left to collect, generating again yields a message page rather than a
			// file, so click is used.
			text = WebApp.click(browser, screen, "frm:generar").asNormalizedText();
			assertTrue(text.contains("NO EXISTEN DATOS PARA GENERAR EL REPORTE"), text);
		}
	}
}
