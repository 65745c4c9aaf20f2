/*
 * Drives the screen through the ArmasParamScreens helpers. newRow creates a row for profile 1 with
 * a catalog type, ticks the document checkboxes given by index, and updates the row. The test adds
 * two rows and expects the save to be refused because the combination for SOL already exists. It
 * then removes a row, adds another type with the same document, saves and queries. The final table
 * must show all three document types.
 */
package com.fp.frontend.jobs;

import static com.fp.frontend.jobs.ArmasParamScreens.choose;
import static com.fp.frontend.jobs.ArmasParamScreens.open;
import static com.fp.frontend.jobs.ArmasParamScreens.press;
import static com.fp.frontend.jobs.ArmasParamScreens.text;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlCheckBoxInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

/**
 * The documents two document types of a profile keep in the repository; a type already set is refused.
 */
class DocumentosAlfrescoJobTest {

	@Test
	void setsTheDocumentsOfAProfile() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage screen = open(browser, "DOCUMENTOS ALFRESCO (30-117)");
			assertTrue(text(screen).contains("COPIA DE CEDULA, COPIA DEL RUC"), text(screen));
			newRow(browser, screen, "CER", 0, 1);
			newRow(browser, screen, "SOL", 2);
			press(browser, screen, "frm:save");
			assertTrue(text(screen).contains("Ya se encuentra creada una combinación: MENU PRINCIPAL - SOLICITUD"),
					text(screen));
			// frm:remove is pressed before the replacement row is added, so the save that follows
			// is tried without the refused combination.
			press(browser, screen, "frm:remove");
			newRow(browser, screen, "INF", 2);
			press(browser, screen, "frm:save");
			press(browser, screen, "frm:query");
			String table = screen.getHtmlElementById("frm:table").asNormalizedText();
			assertTrue(table.contains("CERTIFICADO") && table.contains("INFORME DE INSPECCION")
					&& table.contains("PLANILLA DE SERVICIOS BASICOS"), table);
		}
	}

	private static void newRow(WebClient browser, HtmlPage screen, String type, int... documents) throws Exception {
		press(browser, screen, "frm:create");
		choose(browser, screen, "frm:perfil", "1");
		choose(browser, screen, "frm:catalogo", type);
		for (int document : documents) {
			// Each index picks a checkbox by its id suffix; setChecked changes the state directly
			// instead of clicking.
			screen.<HtmlCheckBoxInput>getHtmlElementById("frm:documentos:" + document).setChecked(true);
		}
		press(browser, screen, "frm:update");
	}
}
