/*
 * Three browser tests cover annulling permits and the documents query screen. The first annuls one
 * permit of each of two persons, each after uploading a support file. The table must then show the
 * permit as SUSPENDIDO with a document named from its weapon code. The documents screen then
 * serves a prosecutor certificate, a request, and a person's suspension list, whose first link
 * returns the uploaded text. The other tests check that an upload is not reused for another
 * permit, and that a seizure not found clears the earlier result.
 */
package com.fp.frontend.jobs;

import static com.fp.frontend.jobs.ArmasParamScreens.choose;
import static com.fp.frontend.jobs.ArmasParamScreens.press;
import static com.fp.frontend.jobs.ArmasParamScreens.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.Page;
import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlFileInput;
import com.gargoylesoftware.htmlunit.html.HtmlInlineFrame;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.Test;

/**
 * The permits of two persons are annulled with a support document (a permit asked without its document is
 * refused, an expired one can't be annulled); the documents screen then shows a person's support document, which
 * downloads, a request (an unknown number is reported) and the certificate of a prosecutor request, which downloads.
 */
class PermisosAnularJobTest {

	@Test
	void annulsPermitsAndFindsTheirDocuments() throws Exception {
		// A fresh temporary directory holds the support files written below, so each run writes
		// files of its own.
		File dir = Files.createTempDirectory("soporte").toFile();
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			HtmlPage screen = WebApp.open(browser, workspace, "ANULAR PERMISOS Y AUTORIZACIONES (30-306)");
			press(browser, screen, "frm:query");
			assertTrue(text(screen).contains("SELECCIONE UNA IDENTIFICACI\u00d3N"), text(screen));
			// Each row holds identification, permit code and weapon code. The weapon code names
			// the support file and the suspension document expected in the table.
			String[][] permits = { { "0912345674", "S11-ANDRADE-01", "S11ARMA1" }, { "0923456785", "S11-BRAVO-01", "S11ARMA2" } };
			for (String[] permit : permits) {
				NaturalPersonJobTest.pick(browser, screen, "frm:personLov", "lov:fidentification", permit[0], 0);
				row(browser, screen, permit[1]);
				// This is a reference check. The first person tests that annulling without a file
				// asks for one. The second instead checks that selecting its other, expired permit
				// hides the annul button, then reselects its own permit.
				if (permit == permits[0]) {
					press(browser, screen, "frm:anular");
					assertTrue(text(screen).contains("Adjunte el documento"), text(screen));
				} else {
					row(browser, screen, "S11-BRAVO-02");
					assertNull(screen.getElementById("frm:anular"), "an expired permit can't be annulled");
					row(browser, screen, permit[1]);
				}
				File support = new File(dir, "soporte-" + permit[2] + ".pdf");
				// The content is plain text naming the permit; only the file name ends in .pdf.
				// The final download compares against this exact text.
				Files.write(support.toPath(), ("SOPORTE " + permit[1]).getBytes(StandardCharsets.UTF_8));
				HtmlFileInput input = screen.getHtmlElementById("frm:soporte_input");
				input.setFiles(support);
				// Setting the files alone sends nothing; the change event starts the upload. The
				// wait lets that background request finish before annulling.
				input.fireEvent("change");
				browser.waitForBackgroundJavaScript(5000);
				press(browser, screen, "frm:anular");
				press(browser, screen, "frm:save");
				String table = screen.getHtmlElementById("frm:table").asNormalizedText();
				// For the second person the row must read S11-BRAVO-01, a tab, S11ARMA2, any cell,
				// then SUSPENDIDO, and further on the same line /cm:SUS-S11ARMA2.pdf. (?s) lets
				// the outer .* cross lines, while [^\n]* keeps the middle inside one row.
				assertTrue(table.matches("(?s).*" + permit[1] + "\t" + permit[2] + "\t[^\n]*\tSUSPENDIDO\t[^\n]*/cm:SUS-"
						+ permit[2] + "\\.pdf.*"), table);
			}

			screen = WebApp.open(browser, workspace, "CONSULTA DE DOCUMENTOS (30-307)");
			choose(browser, screen, "frm:tipo", "fiscalia");
			WebApp.fill(screen, "frm:consulta", "S11-CF-1");
			press(browser, screen, "frm:query");
			assertTrue(text(screen).contains("Certificado\tCERTS11-CF-1.pdf"), text(screen));
			String certificate = Reports.download(browser, screen, "frm:certificado").getContentAsString();
			// The downloaded certificate must begin with the PDF signature and carry the request
			// code.
			assertTrue(certificate.startsWith("%PDF") && certificate.contains("CERTIFICADO S11-CF-1"), certificate);
			// Reopening gives the request query a fresh screen.
			screen = WebApp.open(browser, workspace, "CONSULTA DE DOCUMENTOS (30-307)");
			choose(browser, screen, "frm:tipo", "solicitud");
			WebApp.fill(screen, "frm:consulta", "S11-SOL-0");
			press(browser, screen, "frm:query");
			// An unknown request number must be reported before the known one is queried on the
			// same screen.
			assertTrue(text(screen).contains("No se encontr\u00f3 la solicitud"), text(screen));
			WebApp.fill(screen, "frm:consulta", "S11-SOL-1");
			press(browser, screen, "frm:query");
			assertTrue(text(screen).contains("Solicitud S11-SOL-1") && text(screen).contains("/cm:DH-S11SOL1.pdf"),
					text(screen));
			choose(browser, screen, "frm:tipo", "suspenciondh");
			press(browser, screen, "frm:query");
			// With the type set to suspensions, a query with no person asks for an identification,
			// as on the annul screen.
			assertTrue(text(screen).contains("SELECCIONE UNA IDENTIFICACI\u00d3N"), text(screen));
			NaturalPersonJobTest.pick(browser, screen, "frm:personLov", "lov:fidentification", "0923456785", 0);
			String list = screen.getHtmlElementById("frm:suspensiones").asNormalizedText();
			// The annulled permit shows SUS with its support file name, while S11-BRAVO-02 stays
			// APR.
			assertTrue(list.contains("S11-BRAVO-01\tSUS\tSUS-S11ARMA2.pdf") && list.contains("S11-BRAVO-02\tAPR"), list);
			// The first link in the suspensions table is taken. Its response opens in the
			// workspace's workarea frame, so the content is read from that frame.
			HtmlElement link = (HtmlElement) screen.querySelectorAll("#frm\\:suspensiones a").get(0);
			link.click();
			browser.waitForBackgroundJavaScript(5000);
			Page download = workspace.<HtmlInlineFrame>getHtmlElementById("workarea").getEnclosedPage();
			// The content must equal the text written in the first loop, proving the stored
			// support file is returned unchanged.
			assertEquals("SOPORTE S11-BRAVO-01", download.getWebResponse().getContentAsString());
		}
	}

	@Test
	void aRefusedAnnulmentLeavesThePermitAsItWasAndItsDocumentServesOnce() throws Exception {
		File dir = Files.createTempDirectory("soporte").toFile();
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			HtmlPage screen = WebApp.open(browser, workspace, "ANULAR PERMISOS Y AUTORIZACIONES (30-306)");
			NaturalPersonJobTest.pick(browser, screen, "frm:personLov", "lov:fidentification", "0912345674", 0);
			row(browser, screen, "S11-DH-1");
			press(browser, screen, "frm:anular");
			assertTrue(text(screen).contains("Adjunte el documento"), text(screen));
			// The expiration shown for S11-DH-1 must be 730 days from today, in day/month/year
			// form.
			String expiration = LocalDate.now().plusDays(730).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
			String table = screen.getHtmlElementById("frm:table").asNormalizedText();
			assertTrue(table.matches("(?s).*S11-DH-1\t[^\n]*" + expiration + ".*"), table);

			File support = new File(dir, "soporte-S11-DH-1.pdf");
			Files.write(support.toPath(), "SOPORTE S11-DH-1".getBytes(StandardCharsets.UTF_8));
			HtmlFileInput input = screen.getHtmlElementById("frm:soporte_input");
			input.setFiles(support);
			input.fireEvent("change");
			browser.waitForBackgroundJavaScript(5000);
			press(browser, screen, "frm:anular");
			// With the file uploaded, annulling no longer asks for a document.
			assertFalse(text(screen).contains("Adjunte el documento"), text(screen));
			row(browser, screen, "S11-ANDRADE-01");
			press(browser, screen, "frm:anular");
			// After another permit is selected, annulling asks again, so the upload is not carried
			// over to a second permit.
			assertTrue(text(screen).contains("Adjunte el documento"), text(screen));
		}
	}

	@Test
	void aSeizureNotFoundLeavesNoEarlierSeizureListed() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage screen = WebApp.open(browser, WebApp.workspace(browser), "CONSULTA DE DOCUMENTOS (30-307)");
			choose(browser, screen, "frm:tipo", "decomisos");
			WebApp.fill(screen, "frm:consulta", "D3-DEC-2");
			press(browser, screen, "frm:query");
			// The first query must list D3-DEC-2, which gives the second query an earlier result
			// to clear.
			assertTrue(screen.getHtmlElementById("frm:decomisos").asNormalizedText().contains("D3-DEC-2"), text(screen));
			WebApp.fill(screen, "frm:consulta", "D3-DEC-9");
			press(browser, screen, "frm:query");
			// A miss must both report DECOMISO NO ENCONTRADO and drop the earlier seizure from the
			// list.
			assertTrue(text(screen).contains("DECOMISO NO ENCONTRADO")
					&& !screen.getHtmlElementById("frm:decomisos").asNormalizedText().contains("D3-DEC-2"), text(screen));
		}
	}

	/**
	 * Selects the row of the screen's table that shows the text.
	 */
	private static void row(WebClient browser, HtmlPage screen, String text) throws Exception {
		// Only rows carrying data-ri are considered, and the first whose text contains the value
		// is clicked on its first cell.
		for (HtmlElement row : screen.getHtmlElementById("frm:table").getElementsByTagName("tr")) {
			if (row.hasAttribute("data-ri") && row.asNormalizedText().contains(text)) {
				row.getElementsByTagName("td").get(0).click();
				// The wait lets the selection's background request settle before the caller reads
				// or presses anything.
				browser.waitForBackgroundJavaScript(5000);
				return;
			}
		}
		throw new AssertionError("no row with " + text + ": " + text(screen));
	}
}
