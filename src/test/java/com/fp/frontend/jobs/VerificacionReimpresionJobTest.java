/*
 * Works through the reprint flow in one session: each verification task is opened by its number,
 * checked and completed, then the print queue is read over SOAP, then each printing task is opened
 * from the inbox, its card downloaded and marked printed. Downloads are caught by an attachment
 * handler that appends to a shared list, so the card just fetched is the last element. The second
 * test checks that verification marks on the certificate screen survive a save and a reopen.
 * printTask picks the inbox link of a printing task.
 */
package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.attachment.Attachment;
import com.gargoylesoftware.htmlunit.attachment.CollectingAttachmentHandler;
import com.gargoylesoftware.htmlunit.html.HtmlCheckBoxInput;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The cards of two requests are verified for their reprint, which sends them to the print queue that the
 * print station reads; the printing task that follows lists them, downloads each card from the document repository,
 * has them checked as printed and is completed. A verification without a card chosen is refused.
 */
class VerificacionReimpresionJobTest {

	@Test
	void cardsAreVerifiedQueuedAndPrinted() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			List<Attachment> files = new ArrayList<Attachment>();
			browser.setAttachmentHandler(new CollectingAttachmentHandler(files));
			HtmlPage workspace = WebApp.workspace(browser);
			// Per row, the first value is the task number opened and then looked for in the inbox,
			// the second the request code the task page must show.
			String[][] tasks = { { "16205", "S5-SOL-5", "16205" }, { "16206", "S5-SOL-6", "16206" } };
			for (String[] task : tasks) {
				HtmlPage page = ValidarDepositoJobTest.openTask(browser, workspace, task[0]);
				assertTrue(page.asNormalizedText().contains(task[1]), page.asNormalizedText());
				// Compared by identity, so the refusal of a save with no card checked is tried
				// only on the first task.
				if (task == tasks[0]) {
					page = WebApp.click(browser, page, "frm:grabar");
					assertTrue(page.asNormalizedText().contains("Seleccione los documentos a reimprimir"),
							page.asNormalizedText());
				}
				page.<HtmlCheckBoxInput>getHtmlElementById("frm:table:0:verificador_input").setChecked(true);
				page = WebApp.click(browser, page, "frm:grabar");
				// Saving with a card checked must enable the complete button; completing removes
				// that task's verification from the inbox.
				assertFalse(page.getHtmlElementById("frm:complete").hasAttribute("disabled"), page.asNormalizedText());
				WebApp.click(browser, page, "frm:complete");
				HtmlPage inbox = InboxJobTest.workArea(workspace);
				assertFalse(inbox.asNormalizedText().contains(task[0] + " VERIFICACION"), inbox.asNormalizedText());
			}
			String cola = Soap.call("ColaImpresionServiceImplService", "obtenerDatosPendientesImprimir",
					"<usercode>admin</usercode>");
			assertTrue(cola.contains("S5-DOC-5") && cola.contains("S5-DOC-6"), cola);
			// One pass per queued card: each pass reopens the inbox and takes the first printing
			// task, since the one completed before it is gone.
			for (int i = 0; i < 2; i++) {
				HtmlPage page = WebApp.open(browser, workspace, "BANDEJA DE TAREAS (2-1)");
				page = WebApp.click(browser, page, "frm:mytasks");
				WebApp.click(browser, page, printTask(page));
				page = InboxJobTest.workArea(workspace);
				String table = page.getHtmlElementById("frm:table").asNormalizedText();
				assertTrue(table.contains("PERMISO DE") && table.contains("APROBADO"), page.asNormalizedText());
				page.<HtmlElement>getHtmlElementById("frm:table:0:descargar").click();
				browser.waitForBackgroundJavaScript(5000);
				// The download arrives through the attachment handler rather than as a page, so
				// the card is read from the newest collected attachment.
				String card = files.get(files.size() - 1).getPage().getWebResponse().getContentAsString();
				assertTrue(card.startsWith("%PDF") && card.contains("DOCUMENTO HABILITANTE S5-DOC-"), card);
				page.<HtmlCheckBoxInput>getHtmlElementById("frm:table:0:verificado_input").setChecked(true);
				page = WebApp.click(browser, page, "frm:grabar");
				WebApp.click(browser, page, "frm:complete");
			}
			HtmlPage inbox = InboxJobTest.workArea(workspace);
			assertFalse(inbox.asNormalizedText().contains("IMPRIMIR VERIFICACION"), inbox.asNormalizedText());
		}
	}

	/**
	 * The certificate information of the two documents of the screen's request is checked as verified, and stays so.
	 */
	@Test
	void certificateInformationIsVerified() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			String entry = "VERIFICACION DE INFORMACION DEL CERTIFICADO (30-334)";
			HtmlPage page = WebApp.open(browser, workspace, entry);
			assertTrue(page.asNormalizedText().contains("S5-SOL-135"), page.asNormalizedText());
			for (int i = 0; i < 2; i++) {
				HtmlCheckBoxInput check = page.getHtmlElementById("frm:table:" + i + ":verificador_input");
				assertFalse(check.isChecked());
				check.setChecked(true);
			}
			page = WebApp.click(browser, page, "frm:grabar");
			// Reopening the screen reloads the rows, so the checks read below come from what the
			// save stored, not from the form just edited.
			page = WebApp.open(browser, workspace, entry);
			for (int i = 0; i < 2; i++) {
				assertTrue(page.<HtmlCheckBoxInput>getHtmlElementById("frm:table:" + i + ":verificador_input")
						.isChecked(), page.asNormalizedText());
			}
		}
	}

	/**
	 * Id of the link opening the first printing task of the inbox.
	 */
	private static String printTask(HtmlPage inbox) {
		for (HtmlElement a : inbox.getHtmlElementById("frm").getElementsByTagName("a")) {
			if (a.getId().endsWith(":open") && a.asNormalizedText().endsWith("IMPRIMIR VERIFICACION REIMPRESION")) {
				return a.getId();
			}
		}
		throw new AssertionError("no printing task: " + inbox.asNormalizedText());
	}
}
