/*
 * Drives one HtmlUnit browser session through the shipment, reception and warehouse screens and
 * then the task inbox, asserting on normalized page text after each step. One attachment collector
 * is set on the browser before the workspace opens, so every report the screens send is caught
 * there, and act counts it to prove exactly one new PDF came back. The order of steps matters: a
 * transaction's act must be generated before its flow start is accepted. The inbox check at the
 * end relies on the flows that the earlier loops started.
 */
package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.attachment.CollectingAttachmentHandler;
import com.gargoylesoftware.htmlunit.html.HtmlCheckBoxInput;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The shipments and the receptions of the user's centre whose flow was not started each get their act and
 * start its flow (starting it before the act is refused); two shipments that reached the centre are verified in
 * the warehouse (a save with no arm verified is refused), each received under a number of its own, with its act
 * and its flow. Read back: the screens no longer list them, the acts wait in the inbox.
 */
class BodegaJobTest {

	@Test
	void shipmentsAndReceptionsStartTheirFlowsAndTheWarehouseReceivesTwoShipments() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			// Set before any page loads so every download of the session is collected instead of
			// being opened as a page; act compares its size before and after each click.
			CollectingAttachmentHandler acts = new CollectingAttachmentHandler();
			browser.setAttachmentHandler(acts);
			HtmlPage workspace = WebApp.workspace(browser);
			// Each row holds the menu label of the screen, the transaction number to pick in its
			// table and a serial that must appear among that transaction's arms.
			String[][] pending = { { "ENVIO DE ARMAS NO INICIADAS (30-450)", "ENV-D3-0001", "D3-SER-1" },
					{ "ENVIO DE ARMAS NO INICIADAS (30-450)", "ENV-D3-0002", "D3-SER-2" },
					{ "RECEPCION DE ARMAS NO ENVIADAS (30-451)", "REC-D3-0001", "D3-SER-3" },
					{ "RECEPCION DE ARMAS NO ENVIADAS (30-451)", "REC-D3-0002", "D3-SER-4" } };
			for (String[] item : pending) {
				HtmlPage screen = WebApp.open(browser, workspace, item[0]);
				assertTrue(screen.asNormalizedText().contains("COMANDO LOGISTICO PICHINCHA"), screen.asNormalizedText());
				ArmasParamScreens.pressInRow(browser, screen, item[1], "armas");
				assertTrue(screen.getHtmlElementById("frm:decomisoArmas").asNormalizedText().contains(item[2]),
						screen.asNormalizedText());
				// Only the first transaction of each screen (ENV-D3-0001 and REC-D3-0001) also
				// tries to start the flow before the act, so the refusal is checked once per
				// screen rather than four times.
				if (item[1].endsWith("1")) {
					WebApp.click(browser, screen, "frm:start");
					assertTrue(screen.asNormalizedText().contains("Genere el reporte antes de continuar"),
							screen.asNormalizedText());
				}
				act(browser, screen, acts);
				WebApp.click(browser, screen, "frm:start");
				assertTrue(screen.asNormalizedText().contains("FLUJO INICIADO TRANSACCION: " + item[1]),
						screen.asNormalizedText());
				// The screen is reopened so its table is read again from the server; a transaction
				// whose flow started must no longer be listed.
				screen = WebApp.open(browser, workspace, item[0]);
				assertFalse(screen.getHtmlElementById("frm:table").asNormalizedText().contains(item[1]),
						screen.asNormalizedText());
			}

			HtmlPage screen = WebApp.open(browser, workspace, "VERIFICACION EN BODEGA (30-452)");
			// Each pair is a shipment number and a serial expected among its arms; both shipments
			// show the same origin centre.
			for (String[] item : new String[][] { { "ENV-D3-0003", "D3-SER-5" }, { "ENV-D3-0004", "D3-SER-6" } }) {
				ArmasParamScreens.choose(browser, screen, "frm:envio_input", item[0]);
				assertTrue(screen.getHtmlElementById("frm:origen").asNormalizedText().contains("COMANDO LOGISTICO GUAYAS"),
						screen.asNormalizedText());
				WebApp.click(browser, screen, "frm:query");
				assertTrue(screen.getHtmlElementById("frm:table").asNormalizedText().contains(item[1]),
						screen.asNormalizedText());
				// Only ENV-D3-0003 first tries a save with no arm ticked, to see the refusal.
				if (item[0].endsWith("3")) {
					WebApp.click(browser, screen, "frm:save");
					assertTrue(screen.asNormalizedText().contains("Seleccione las armas verificadas"),
							screen.asNormalizedText());
				}
				// Only row 0 is ticked; the wait lets the selection's background request finish
				// before save is pressed.
				HtmlCheckBoxInput check = screen.getHtmlElementById("frm:table:0:seleccion_input");
				check.click();
				browser.waitForBackgroundJavaScript(5000);
				WebApp.click(browser, screen, "frm:save");
				// The reception number is assigned by the server on save, so only its REC- prefix
				// can be checked.
				String recepcion = screen.getHtmlElementById("frm:recepcion").asNormalizedText();
				assertTrue(recepcion.startsWith("REC-"), screen.asNormalizedText());
				assertTrue(screen.getHtmlElementById("frm:table").asNormalizedText().contains(item[1]),
						screen.asNormalizedText());
				act(browser, screen, acts);
				WebApp.click(browser, screen, "frm:start");
				// The message is matched without a number because the reception number differs on
				// each run.
				assertTrue(screen.asNormalizedText().contains("FLUJO INICIADO TRANSACCION: "), screen.asNormalizedText());
				// The same shipment is chosen and queried again; its serial must be gone, as a
				// verified shipment leaves the pending list.
				ArmasParamScreens.choose(browser, screen, "frm:envio_input", item[0]);
				WebApp.click(browser, screen, "frm:query");
				assertFalse(screen.getHtmlElementById("frm:table").asNormalizedText().contains(item[1]),
						screen.asNormalizedText());
			}

			HtmlPage inbox = WebApp.open(browser, workspace, "BANDEJA DE TAREAS (2-1)");
			// One task of each act kind must be waiting, which shows that shipment, reception and
			// verification flows all reached the inbox.
			inbox = WebApp.click(browser, inbox, "frm:mytasks");
			String tasks = inbox.asNormalizedText();
			assertTrue(tasks.contains("FIRMAR ACTA DE ENTREGA") && tasks.contains("FIRMAR ACTA DE RECEPCION")
					&& tasks.contains("FIRMAR ACTA DE VERIFICACION"), tasks);
		}
	}

	/**
	 * Presses the act button of a screen: the act arrives as a PDF and the screen stays.
	 */
	private static void act(WebClient browser, HtmlPage screen, CollectingAttachmentHandler acts) throws Exception {
		// The size before the click tells where the new act should sit: after two earlier acts the
		// size is 2, so one more gives 3 and the new one is read at index 2.
		List<?> before = List.copyOf(acts.getCollectedAttachments());
		screen.<HtmlElement>getHtmlElementById("frm:acta").click();
		// Waits up to five seconds for the button's background request so the download is
		// collected before counting.
		browser.waitForBackgroundJavaScript(5000);
		assertTrue(acts.getCollectedAttachments().size() == before.size() + 1, screen.asNormalizedText());
		Reports.assertPdf(acts.getCollectedAttachments().get(before.size()).getPage().getWebResponse());
	}
}
