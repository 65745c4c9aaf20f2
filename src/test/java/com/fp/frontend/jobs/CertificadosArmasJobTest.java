package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

/**
 * Certificates: a user of a control centre picks the owner from the person list and two of the weapons
 * from the weapon list, and prints their certificate; a certificate without weapons is refused.
 */
class CertificadosArmasJobTest {

	@Test
	void certifiesTwoWeaponsOfAnOwner() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			// Logs in as a control-centre user rather than the default workspace user.
			HtmlPage workspace = OwnPasswordJobTest.login(browser, "r15centro", WebApp.PASSWORD);
			HtmlPage screen = WebApp.open(browser, workspace, "CERTIFICADOS DE ARMAS (30-216)");
			NaturalPersonJobTest.pick(browser, screen, "frm:lovpersona", "lov:fidentification", "1712345675", 0);
			// The pick replaces the page in the window. The old reference would show the screen
			// before the choice.
			screen = (HtmlPage) screen.getEnclosingWindow().getEnclosedPage();
			assertTrue(screen.asNormalizedText().contains("ADMINISTRADOR DEL SISTEMA"), screen.asNormalizedText());

			screen = WebApp.click(browser, screen, "frm:reporte");
			// Printing before any weapon is chosen is refused.
			assertTrue(screen.asNormalizedText().contains("No ha seleccionado armas"), screen.asNormalizedText());

			for (String serie : new String[] { "SER-1501", "SER-1502" }) {
				NaturalPersonJobTest.pick(browser, screen, "frm:lovarma", "lov:fserie", serie, 0);
				screen = (HtmlPage) screen.getEnclosingWindow().getEnclosedPage();
			}
			String table = screen.getHtmlElementById("frm:table").asNormalizedText();
			assertTrue(table.contains("SER-1501") && table.contains("SER-1502"), table);
			// With both weapons listed, the same button now yields a PDF.
			Reports.assertPdf(Reports.download(browser, screen, "frm:reporte"));
		}
	}
}
