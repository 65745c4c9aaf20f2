/*
 * Drives many report screens in one session, reopening a screen before each new download so no
 * filter or result carries over from the previous request. Reports.download returns the file
 * behind a button, which Reports.assertPdf checks or Reports.xlsText and Reports.pdfText turn into
 * text for content checks. Filters are set through two local helpers: check clicks checkbox labels
 * by text, and choose selects a menu option by text. Period reports use Reports.day(-30) and
 * Reports.day(0) as the bounds.
 */
package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.DomElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlSelect;

import org.junit.jupiter.api.Test;

/**
 * Control-centre reports, the registered companies (PDF and Excel), the seizures of a period (Excel), the
 * companies of a control centre, the weapons in a state, of a type and state or of a manufacturing type, the
 * permits per authorisation type, the imports and the requests of
 * a period, the number of permits of a person.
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
			// Here the start is day(0) and the end day(-30), so the start comes after the end and
			// the Excel button must answer with the date-order message instead of a file.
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
			// Narrowing to INCAUTACION keeps one of the two records seen in the unfiltered run and
			// drops the other.
			choose(screen, "frm:tiporeg", "INCAUTACION");
			xls = Reports.xlsText(Reports.download(browser, screen, "frm:xls"));
			assertTrue(xls.contains("RP LUIS PAREDES"), xls);
			assertFalse(xls.contains("RP DISTRIBUIDORA ANDINA"), xls);

			screen = WebApp.open(browser, workspace, "COMPANIAS POR CENTRO DE CONTROL (30-501)");
			choose(screen, "frm:centro", "COMANDO LOGISTICO PICHINCHA");
			xls = Reports.xlsText(Reports.download(browser, screen, "frm:xls"));
			assertTrue(xls.contains("RP01 1799950201001 RP SEGURIDAD ANDINA CIA. LTDA."), xls);
			// With no centre chosen the same company row must still appear.
			screen = WebApp.open(browser, workspace, "COMPANIAS POR CENTRO DE CONTROL (30-501)");
			xls = Reports.xlsText(Reports.download(browser, screen, "frm:xls"));
			assertTrue(xls.contains("RP01 1799950201001 RP SEGURIDAD ANDINA CIA. LTDA."), xls);

			screen = WebApp.open(browser, workspace, "NUMERO DE ARMAS POR ESTADO (30-504)");
			// get() throws when no label has the text, which fails the test.
			screen.getElementById("frm:estados").getElementsByTagName("label").stream()
					.filter(l -> l.asNormalizedText().equals("DECOMISADA")).findFirst().get().click();
			Reports.assertPdf(Reports.download(browser, screen, "frm:pdf"));

			screen = WebApp.open(browser, workspace, "ARMAS POR TIPO Y ESTADO (30-505)");
			check(screen, "frm:estados", "REGISTRADA");
			check(screen, "frm:tipos", "RP PISTOLA");
			Reports.assertPdf(Reports.download(browser, screen, "frm:pdf"));
			screen = WebApp.open(browser, workspace, "ARMAS POR TIPO Y ESTADO (30-505)");
			// Both states are ticked but only the pistol type, so the Excel must hold the pistol
			// row and no shotgun row.
			check(screen, "frm:estados", "REGISTRADA");
			check(screen, "frm:estados", "DECOMISADA");
			check(screen, "frm:tipos", "RP PISTOLA");
			xls = Reports.xlsText(Reports.download(browser, screen, "frm:xls"));
			assertTrue(xls.contains("ADMINISTRADOR DEL SISTEMA RP PISTOLA REG 1") && !xls.contains("RP ESCOPETA"), xls);

			screen = WebApp.open(browser, workspace, "IMPORTACION Y PRODUCCION (30-503)");
			WebApp.fill(screen, "frm:fini_input", Reports.day(-30));
			WebApp.fill(screen, "frm:ffin_input", Reports.day(0));
			choose(screen, "frm:registro", "IMPORTACION");
			xls = Reports.xlsText(Reports.download(browser, screen, "frm:xls"));
			assertTrue(xls.contains("RPS-1001") && xls.contains("RPS-1002"), xls);

			screen = WebApp.open(browser, workspace, "TRAMITES POR CENTRO (30-509)");
			WebApp.fill(screen, "frm:fini_input", Reports.day(-30));
			WebApp.fill(screen, "frm:ffin_input", Reports.day(0));
			choose(screen, "frm:centro", "COMANDO LOGISTICO PICHINCHA");
			choose(screen, "frm:estado", "APROBADO");
			xls = Reports.xlsText(Reports.download(browser, screen, "frm:xls"));
			assertTrue(xls.contains("RPSOL-9501") && xls.contains("RPSOL-9502"), xls);

			screen = WebApp.open(browser, workspace, "ARMAS POR TIPO DE FABRICACION (30-508)");
			screen.getElementById("frm:tipos").getElementsByTagName("label").stream()
					.filter(l -> l.asNormalizedText().equals("IMPORTADA")).findFirst().get().click();
			xls = Reports.xlsText(Reports.download(browser, screen, "frm:xls"));
			assertTrue(xls.contains("ADMINISTRADOR DEL SISTEMA IMP 2"), xls);

			screen = WebApp.open(browser, workspace, "PERMISOS POR TIPO DE AUTORIZACION (30-507)");
			screen.getElementById("frm:tipos").getElementsByTagName("label").stream()
					.filter(l -> l.asNormalizedText().equals("TENENCIA DE ARMAS RP")).findFirst().get().click();
			xls = Reports.xlsText(Reports.download(browser, screen, "frm:xls"));
			assertTrue(xls.contains("TENENCIA DE ARMAS RP ADMINISTRADOR DEL SISTEMA 3"), xls);

			screen = WebApp.open(browser, workspace, "NUMERO DE PERMISOS (30-506)");
			// The person is picked by identification; the report must count that person's permits
			// per type and leave out the custodian rows.
			NaturalPersonJobTest.pick(browser, screen, "frm:personLov", "lov:fidentification", "1718100101", 0);
			xls = Reports.xlsText(Reports.download(browser, screen, "frm:xls"));
			assertTrue(xls.contains("REP CARLOS VITERI 1718100101 PERMISO DE PORTE 1")
					&& xls.contains("REP CARLOS VITERI 1718100101 PERMISO DE TENENCIA 2") && !xls.contains("REP CUSTODIA"), xls);
			screen = WebApp.open(browser, workspace, "NUMERO DE PERMISOS (30-506)");
			// A second identification gets its own PDF, which must list its operating
			// authorisations and nothing of the person from the previous report.
			NaturalPersonJobTest.pick(browser, screen, "frm:personLov", "lov:fidentification", "1791810001001", 0);
			String pdf = Reports.pdfText(Reports.download(browser, screen, "frm:pdf"));
			assertTrue(pdf.contains("AUTORIZACION DE FUNCIONAMIENTO 2") && !pdf.contains("VITERI"), pdf);
		}
	}

	@Test
	void weaponsOfATypeInAnyState() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			HtmlPage screen = WebApp.open(browser, workspace, "ARMAS POR TIPO Y ESTADO (30-505)");
			// Only the type is ticked, no state, and the same pistol row as in the first test is
			// still expected.
			check(screen, "frm:tipos", "RP PISTOLA");
			String xls = Reports.xlsText(Reports.download(browser, screen, "frm:xls"));
			assertTrue(xls.contains("ADMINISTRADOR DEL SISTEMA RP PISTOLA REG 1") && !xls.contains("RP ESCOPETA"), xls);
		}
	}

	private static void check(HtmlPage screen, String group, String label) throws Exception {
		// Every label whose text matches exactly is clicked; when none matches, nothing is clicked
		// and nothing fails.
		for (DomElement l : screen.getElementById(group).getElementsByTagName("label")) {
			if (l.asNormalizedText().equals(label)) {
				l.click();
			}
		}
	}

	/**
	 * Selects the option directly on the select whose id is the menu id plus _input;
	 * getOptionByText throws when no option has that text.
	 */
	private static void choose(HtmlPage screen, String menu, String label) {
		((HtmlSelect) screen.getElementById(menu + "_input")).getOptionByText(label).setSelected(true);
	}
}
