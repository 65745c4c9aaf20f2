/*
 * Drives HtmlUnit through inbox tasks opened by number with ValidarDepositoJobTest.openTask. For
 * each issue task, the first row's document is printed, the PDF is taken from a shared attachment
 * list, and the task is completed. The first task is first completed without printing, to check
 * the refusal. The reissue task then queries a request number, prints and completes, and the issue
 * screen finds the holder's procedures by identification and prints again.
 */
package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.attachment.Attachment;
import com.gargoylesoftware.htmlunit.attachment.CollectingAttachmentHandler;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The enabling documents of two requests are issued from their tasks (a possession permit through the
 * general report, a carrying permit through the certificate) and kept in the repository, which the task asks for
 * before it is completed; a document issued with an error is issued again from its task by the request number, and
 * the issued procedures are found and printed again by the holder's identification.
 */
class EmitirDocumentoHabilitanteJobTest {

	@Test
	void documentsAreIssuedFromTheirTasksAndPrintedAgainByHolder() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			// Every download is appended here; each check removes the last element, so the list
			// never holds a stale report.
			List<Attachment> files = new ArrayList<Attachment>();
			browser.setAttachmentHandler(new CollectingAttachmentHandler(files));
			HtmlPage workspace = WebApp.workspace(browser);
			// Each row: task number used to open it, request number shown on the page, and the
			// holder name the page must contain.
			String[][] tasks = { { "16201", "S5-TRA-1", "S5 CARRERA VEGA PABLO" },
					{ "16202", "S5-TRA-2", "S5 MORENO RIOS ANA" } };
			for (String[] task : tasks) {
				HtmlPage page = ValidarDepositoJobTest.openTask(browser, workspace, task[0]);
				assertTrue(page.asNormalizedText().contains(task[2]), page.asNormalizedText());
				assertEquals(task[1], page.getHtmlElementById("frm:numerotramite").asNormalizedText());
				// A reference comparison picks out the first row, so only that task tries to
				// complete before printing.
				if (task == tasks[0]) {
					page = WebApp.click(browser, page, "frm:complete");
					assertTrue(page.asNormalizedText().contains("Genere el reporte antes de continuar"),
							page.asNormalizedText());
				}
				page.<HtmlElement>getHtmlElementById("frm:table:0:imprimir").click();
				browser.waitForBackgroundJavaScript(5000);
				Reports.assertPdf(files.remove(files.size() - 1).getPage().getWebResponse());
				WebApp.click(browser, page, "frm:complete");
				HtmlPage inbox = InboxJobTest.workArea(workspace);
				// Once completed, the task number followed by EMITIR must be gone from the inbox
				// shown in the work area.
				assertFalse(inbox.asNormalizedText().contains(task[0] + " EMITIR"), inbox.asNormalizedText());
			}

			// The reissue task looks up the document by request number instead of taking it from
			// the task.
			HtmlPage page = ValidarDepositoJobTest.openTask(browser, workspace, "16207");
			WebApp.fill(page, "frm:numerosolicitud", "S5-SOL-2");
			page = WebApp.click(browser, page, "frm:query");
			assertTrue(page.getHtmlElementById("frm:table").asNormalizedText().contains("S5-TRA-2"),
					page.asNormalizedText());
			page.<HtmlElement>getHtmlElementById("frm:table:0:imprimir").click();
			browser.waitForBackgroundJavaScript(5000);
			Reports.assertPdf(files.remove(files.size() - 1).getPage().getWebResponse());
			WebApp.click(browser, page, "frm:complete");
			HtmlPage inbox = InboxJobTest.workArea(workspace);
			// The reissue task also leaves the inbox once completed.
			assertFalse(inbox.asNormalizedText().contains("16207 DOCUMENTO"), inbox.asNormalizedText());

			HtmlPage screen = WebApp.open(browser, workspace, "EMITIR DOCUMENTO HABILITANTE (30-330)");
			WebApp.fill(screen, "frm:identificacion", "1716202001");
			screen = WebApp.click(browser, screen, "frm:query");
			String table = screen.getHtmlElementById("frm:table").asNormalizedText();
			// The identification search must return the second request and its permit type; row 0
			// is printed again.
			assertTrue(table.contains("S5-TRA-2") && table.contains("PERMISO DE PORTE"), table);
			screen.<HtmlElement>getHtmlElementById("frm:table:0:imprimir").click();
			browser.waitForBackgroundJavaScript(5000);
			Reports.assertPdf(files.remove(files.size() - 1).getPage().getWebResponse());
		}
	}

}
