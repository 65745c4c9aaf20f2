package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlFileInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * The two requirements of a request get each its document, loaded into the document store under the
 * request, and are approved; the request counts as verified only once all of them are. Queried again, they show
 * their documents and their approval.
 */
class SolicitudRequisitosJobTest {

	@Test
	void requirementsOfARequestAreLoadedAndApproved() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			// The same query is run again after the save, so the second look shows stored values
			// and not the ones in the form.
			HtmlPage screen = query(browser, workspace);
			assertTrue(screen.asNormalizedText().contains("COPIA DE LA CEDULA DE CIUDADANIA")
					&& screen.asNormalizedText().contains("CERTIFICADO DE ANTECEDENTES PENALES"),
					screen.asNormalizedText());
			for (int row = 0; row < 2; row++) {
				File file = File.createTempFile("requisito", ".pdf");
				file.deleteOnExit();
				Files.writeString(file.toPath(), "REQUISITO " + row);
				// The row index is part of the id, e.g. "frm:table:0:documento_input".
				HtmlFileInput input = screen.getHtmlElementById("frm:table:" + row + ":documento_input");
				input.setFiles(file);
				input.fireEvent("change");
				browser.waitForBackgroundJavaScript(5000);
				// Each requirement gets its document before it is approved.
				screen = WebApp.click(browser, screen, "frm:table:" + row + ":aprobar");
				String verified = screen.getHtmlElementById("frm:verificados").asNormalizedText();
				// After the first approval only one of the two requirements is approved, so the
				// request reads "NO". Only the second approval makes it "SI".
				assertTrue(verified.equals(row == 0 ? "NO" : "SI"), screen.asNormalizedText());
			}
			screen = WebApp.click(browser, screen, "frm:save");
			ValidarDepositoJobTest.noError(screen);

			screen = query(browser, workspace);
			for (int row = 0; row < 2; row++) {
				String xpath = screen.getHtmlElementById("frm:table:" + row + ":xpath").asNormalizedText();
				// Stored documents are named by 1-based position under the request's folder,
				// whatever the temporary name: row 0 gives "/cm:202616101/cm:Documento_1.pdf".
				assertTrue(xpath.endsWith("/cm:202616101/cm:Documento_" + (row + 1) + ".pdf"), xpath);
				assertTrue(screen.getHtmlElementById("frm:table:" + row + ":aprobado").asNormalizedText().equals("Y"),
						screen.asNormalizedText());
			}
		}
	}

	/**
	 * Opens the screen and lists the requirements of the request.
	 */
	private static HtmlPage query(WebClient browser, HtmlPage workspace) throws Exception {
		HtmlPage screen = WebApp.open(browser, workspace, "REQUISITOS DE LA SOLICITUD (30-310)");
		// This request number is also the folder checked in the stored paths.
		WebApp.fill(screen, "frm:fsolicitud", "202616101");
		return WebApp.click(browser, screen, "frm:query");
	}
}
