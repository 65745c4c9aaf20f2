/*
 * Drives two destruction flows through HtmlUnit. The first test saves one list per series from
 * listToDestroy. It then clears three rounds of inbox tasks, two per round, and lists again to see
 * which arm came back. The second test ships two arms found by inCustody, each to a chosen
 * destination with its row ticked, then clears the delivery-act approvals and prints the report.
 * check ticks the checkbox of the table row that contains a text. Each inbox loop expects exactly
 * the two tasks created by the loop before it.
 */
package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.attachment.CollectingAttachmentHandler;
import com.gargoylesoftware.htmlunit.html.HtmlCheckBoxInput;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

/**
 * Two lists of arms to destroy, one arm each, are saved with their report (saving none chosen is refused)
 * and sent to review; each is reviewed and approved by the control centre head from the inbox; the department head
 * accepts the first and denies the second, whose arm can be listed again while the first's can not. Two arms in
 * custody of the centre are verified and shipped to a warehouse, each on its act of delivery (shipping without a
 * destination is refused), whose approval is done from the inbox; the arms are no longer in custody, and the
 * report of destruction prints.
 */
class DestruccionArmasJobTest {

	@Test
	void twoListsOfArmsToDestroyGoThroughTheirReviewAndApprovals() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			// One handler for the whole test; here the newest attachment is read from the end of
			// the list, while the second test clears the list so the new one is at index 0.
			CollectingAttachmentHandler reports = new CollectingAttachmentHandler();
			browser.setAttachmentHandler(reports);
			HtmlPage workspace = WebApp.workspace(browser);
			for (String serie : new String[] { "D3-SER-7", "D3-SER-8" }) {
				HtmlPage screen = listToDestroy(browser, workspace);
				// Only the first series tries saving with nothing ticked, to check the refusal.
				if (serie.endsWith("7")) {
					WebApp.click(browser, screen, "frm:save");
					assertTrue(screen.asNormalizedText().contains("Seleccione al menos un arma"), screen.asNormalizedText());
				}
				check(browser, screen, serie);
				WebApp.click(browser, screen, "frm:save");
				// After saving, frm:creporte must hold text before the report is printed.
				assertFalse(screen.getHtmlElementById("frm:creporte").asNormalizedText().isEmpty(),
						screen.asNormalizedText());
				screen.<HtmlElement>getHtmlElementById("frm:reporte").click();
				browser.waitForBackgroundJavaScript(5000);
				Reports.assertPdf(reports.getCollectedAttachments().get(reports.getCollectedAttachments().size() - 1)
						.getPage().getWebResponse());
				WebApp.click(browser, screen, "frm:start");
				assertTrue(screen.asXml().contains("TRANSACCION FINALIZADA"), screen.asXml());
			}

			// Two review tasks, one per saved list, each sent on to the next level.
			for (int i = 0; i < 2; i++) {
				HtmlPage task = InboxJobTest.openTask(browser, workspace, "REVISAR REPORTE DE ARMAS A DESTRUIR");
				assertTrue(task.getHtmlElementById("frm:detalle").asNormalizedText().contains("D3-SER-"),
						task.asNormalizedText());
				WebApp.click(browser, task, "frm:save");
				assertTrue(task.asNormalizedText().contains("FLUJO INICIADO"), task.asNormalizedText());
			}
			// Both lists are accepted at this level, each with an observation.
			for (int i = 0; i < 2; i++) {
				HtmlPage task = InboxJobTest.openTask(browser, workspace, "APROBAR REPORTE JEFE CENTRO DE CONTROL");
				ArmasBloqueoJobTest.selectOption(task, "frm:estado_input", "ACP");
				WebApp.fill(task, "frm:observacion", "REVISADO EN BODEGA");
				WebApp.click(browser, task, "frm:save");
				assertTrue(task.asNormalizedText().contains("FLUJO INICIADO"), task.asNormalizedText());
			}
			for (int i = 0; i < 2; i++) {
				HtmlPage task = InboxJobTest.openTask(browser, workspace, "APROBAR REPORTE JEFE DEPARTAMENTO");
				// The inbox order is not assumed; the detail tells which list the task holds, and
				// the one with D3-SER-8 gets D3NEG while the other gets ACP.
				boolean second = task.getHtmlElementById("frm:detalle").asNormalizedText().contains("D3-SER-8");
				ArmasBloqueoJobTest.selectOption(task, "frm:estado_input", second ? "D3NEG" : "ACP");
				WebApp.click(browser, task, "frm:save");
				assertTrue(task.asNormalizedText().contains("FLUJO INICIADO"), task.asNormalizedText());
			}

			// After the approvals, only the denied list's arm is offered again, and the accepted
			// one's is not.
			String listed = listToDestroy(browser, workspace).getHtmlElementById("frm:table").asNormalizedText();
			assertTrue(listed.contains("D3-SER-8") && !listed.contains("D3-SER-7"), listed);
		}
	}

	@Test
	void twoArmsInCustodyAreShippedOnActsApprovedFromTheInbox() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			CollectingAttachmentHandler reports = new CollectingAttachmentHandler();
			browser.setAttachmentHandler(reports);
			HtmlPage workspace = WebApp.workspace(browser);
			for (String serie : new String[] { "D3-SER-9", "D3-SER-10" }) {
				HtmlPage screen = inCustody(browser, workspace);
				// Only the first arm tries saving without a destination, to check the refusal.
				if (serie.endsWith("9")) {
					WebApp.click(browser, screen, "frm:save");
					assertTrue(screen.asXml().contains("Seleccione la unidad y el centro de control de destino"),
							screen.asXml());
				}
				ArmasParamScreens.choose(browser, screen, "frm:centroDestino_input", "EJE");
				ArmasParamScreens.choose(browser, screen, "frm:unidadDestino_input", "D3GYE1");
				check(browser, screen, serie);
				WebApp.click(browser, screen, "frm:save");
				assertTrue(screen.getHtmlElementById("frm:envio").asNormalizedText().startsWith("ENV-"), screen.asXml());
				// Cleared so the act opened next is the only attachment, at index 0.
				reports.getCollectedAttachments().clear();
				screen.<HtmlElement>getHtmlElementById("frm:acta").click();
				browser.waitForBackgroundJavaScript(5000);
				Reports.assertPdf(reports.getCollectedAttachments().get(0).getPage().getWebResponse());
				WebApp.click(browser, screen, "frm:start");
				assertTrue(screen.asXml().contains("FLUJO INICIADO NUMERO TRANSACCION"), screen.asXml());
			}
			// Once shipped, neither arm may remain in the custody list, even before the acts are
			// approved.
			String listed = inCustody(browser, workspace).getHtmlElementById("frm:table").asNormalizedText();
			assertFalse(listed.contains("D3-SER-9") || listed.contains("D3-SER-10"), listed);

			// Both tasks' tables are joined so the check below does not depend on which task opens
			// first.
			String approved = "";
			for (int i = 0; i < 2; i++) {
				HtmlPage task = InboxJobTest.openTask(browser, workspace, "APROBAR ACTA DE ENTREGA");
				approved += task.getHtmlElementById("frm:table").asNormalizedText();
				WebApp.click(browser, task, "frm:complete");
				assertTrue(task.asXml().contains("TRANSACCION FINALIZADA"), task.asXml());
			}
			assertTrue(approved.contains("D3-SER-9") && approved.contains("D3-SER-10"), approved);

			HtmlPage screen = inCustody(browser, workspace);
			// Cleared again so the destruction report is read at index 0.
			reports.getCollectedAttachments().clear();
			screen.<HtmlElement>getHtmlElementById("frm:reporte").click();
			browser.waitForBackgroundJavaScript(5000);
			Reports.assertPdf(reports.getCollectedAttachments().get(0).getPage().getWebResponse());
		}
	}

	/**
	 * The arms of seizure D3-DEC-2 in custody of the user's centre at today's cut-off.
	 */
	private static HtmlPage inCustody(WebClient browser, HtmlPage workspace) throws Exception {
		// The cut-off date and seizure number narrow the query before it is run; both tests' flows
		// read this same list.
		HtmlPage screen = WebApp.open(browser, workspace, "VERIFICAR Y ENVIAR ARMAS (30-53)");
		WebApp.fill(screen, "frm:fechaCorte_input", Reports.day(0));
		WebApp.fill(screen, "frm:numeroDecomiso", "D3-DEC-2");
		WebApp.click(browser, screen, "frm:query");
		return screen;
	}

	/**
	 * The arms that may be destroyed at today's cut-off.
	 */
	private static HtmlPage listToDestroy(WebClient browser, HtmlPage workspace) throws Exception {
		// Only a cut-off date is given, so the query covers every arm available at that date.
		HtmlPage screen = WebApp.open(browser, workspace, "REPORTE DE ARMAS A DESTRUIR (30-453)");
		WebApp.fill(screen, "frm:fechaCorte_input", Reports.day(0));
		WebApp.click(browser, screen, "frm:query");
		return screen;
	}

	/**
	 * Ticks the box of the row with the text.
	 */
	private static void check(WebClient browser, HtmlPage screen, String text) {
		// Rows with data-ri are data rows; header rows lack it and are skipped.
		for (HtmlElement tr : screen.getHtmlElementById("frm:table").getElementsByTagName("tr")) {
			if (tr.hasAttribute("data-ri") && tr.asNormalizedText().contains(text)) {
				for (HtmlElement input : tr.getElementsByTagName("input")) {
					if (input instanceof HtmlCheckBoxInput) {
						// click throws the checked IOException, and this method declares none, so
						// the error is wrapped.
						try {
							input.click();
						} catch (java.io.IOException e) {
							throw new IllegalStateException(e);
						}
						browser.waitForBackgroundJavaScript(5000);
						// Stops at the first checkbox of the first matching row; later matching
						// rows are left untouched.
						return;
					}
				}
			}
		}
		// Fails with the screen text when no data row contains the text.
		throw new AssertionError("no row " + text + ": " + screen.asNormalizedText());
	}

}
