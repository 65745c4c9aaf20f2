/*
 * Drives the deposit-change screen in a headless browser. An empty query must ask for the request
 * code. Then, for each of two procedure numbers, the test queries, selects the first result row,
 * uploads a small generated PDF, presses change and queries again. The resulting table must hold
 * the new document under the procedure's Cambio path, the ADMIN user and the earlier deposito.pdf,
 * so both documents must be listed side by side.
 */
package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlFileInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * The deposit receipt of two procedures, found by their number, is replaced by a new document; a query
 * without the number is refused.
 */
class SolicitudCambioDepositoJobTest {

	@Test
	void depositReceiptsOfTwoProceduresAreReplaced() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			HtmlPage screen = WebApp.open(browser, workspace, "CAMBIO DE DEPOSITO (30-356)");
			screen = WebApp.click(browser, screen, "frm:query");
			assertTrue(screen.asNormalizedText().contains("Ingrese el código de solicitud"), screen.asNormalizedText());
			// The suffix feeds both the procedure number (S8-TRA-DP1, S8-TRA-DP2) and the folder
			// checked below (cm:S8DP1, cm:S8DP2).
			for (String n : new String[] { "DP1", "DP2" }) {
				WebApp.fill(screen, "frm:numerotramite", "S8-TRA-" + n);
				screen = WebApp.click(browser, screen, "frm:query");
				// Clicking the first cell of the data row with data-ri 0 selects the procedure,
				// and the wait lets its ajax update finish before the upload field is used.
				screen.<HtmlElement>getFirstByXPath("//tbody[@id='frm:table_data']/tr[@data-ri='0']/td").click();
				browser.waitForBackgroundJavaScript(5000);
				File file = File.createTempFile("deposito", ".pdf");
				file.deleteOnExit();
				// The content only needs a PDF header and a per-procedure marker. The temp file's
				// generated name is what the assertion looks for in the stored path.
				Files.writeString(file.toPath(), "%PDF-1.4 DEPOSITO " + n);
				HtmlFileInput input = screen.getHtmlElementById("frm:archivo_input");
				input.setFiles(file);
				input.fireEvent("change");
				browser.waitForBackgroundJavaScript(5000);
				screen = WebApp.click(browser, screen, "frm:cambiar");
				screen = WebApp.click(browser, screen, "frm:query");
				String table = screen.getHtmlElementById("frm:table").asNormalizedText();
				assertTrue(table.contains("cm:S8" + n + "/cm:Cambio/cm:" + file.getName()) && table.contains("ADMIN")
						&& table.contains("cm:S8" + n + "/cm:deposito.pdf"), table);
			}
		}
	}
}
