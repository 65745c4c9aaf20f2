/*
 * Drives the inspection tasks of two requests through the inbox in one browser session, one loop
 * pass per request, and then checks that neither task is left and that the second request lists
 * four inspection files. Each pass opens the task by its number and checks the request code, the
 * owner and the derived inspection code. It then ticks the continue box, picks the first site from
 * the list, writes the note, uploads four files, saves and completes. Only the first request also
 * tries a save before its site is picked, and only the second clicks the continue box twice more
 * to get the seizure message.
 */
package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlFileInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import java.io.File;

import org.junit.jupiter.api.Test;

/**
 * The inspections of two requests are registered from their tasks in the inbox: the storage site of the
 * owner is picked from its list, the procedure goes on, the inspection form and three photographs are loaded and the
 * task completed, which ends the request's flow. An inspection without its site is refused.
 */
class RegistroInspeccionJobTest {

	@Test
	void inspectionsOfTwoRequestsAreRegistered() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			// Each row holds the task number in the inbox, the request code, the owner name and
			// the site expected after picking the first list entry.
			String[][] requests = { { "16105", "S1-SOL-5", "ANDRADE LUNA MARIO", "BODEGA ANDRADE NORTE" },
					{ "16106", "S1-SOL-6", "BRAVO SOLIS LUCIA", "BODEGA BRAVO SUR" } };
			for (String[] request : requests) {
				HtmlPage task = ValidarDepositoJobTest.openTask(browser, workspace, request[0]);
				ValidarDepositoJobTest.noError(task);
				// The request code with SOL replaced by INS must also appear; for example,
				// S1-SOL-5 gives S1-INS-5.
				assertTrue(task.asNormalizedText().contains(request[1]) && task.asNormalizedText().contains(request[2])
						&& task.asNormalizedText().contains(request[1].replace("SOL", "INS")), task.asNormalizedText());
				((HtmlElement) task.getHtmlElementById("frm:continuar").querySelector(".ui-chkbox-box")).click();
				browser.waitForBackgroundJavaScript(5000);
				// The refused save stays on the same task page, so the pass goes on from there
				// with the site pick.
				if (request[0].equals("16105")) {
					task = WebApp.click(browser, task, "frm:save");
					assertTrue(task.asNormalizedText().contains("Seleccione el sitio de inspección"),
							task.asNormalizedText());
				}
				// Row 0 of the site list is picked with no filter, and the page is then re-read
				// from its window so that later lookups see what the window now holds.
				NaturalPersonJobTest.pick(browser, task, "frm:sitiolov", null, null, 0);
				task = (HtmlPage) task.getEnclosingWindow().getEnclosedPage();
				assertTrue(task.getHtmlElementById("frm:sitio").asNormalizedText().equals(request[3]),
						task.asNormalizedText());
				WebApp.fill(task, "frm:observacion", "SITIO CONFORME " + request[1]);
				for (String upload : new String[] { "formato", "foto1", "foto2", "foto3" }) {
					// Each input gets its own file, named after the input and the request, for
					// example foto1_S1-SOL-5; the change event sends it and the wait lets the
					// upload finish.
					File file = NaturalPersonJobTest.image(upload + "_" + request[1]);
					HtmlFileInput input = task.getHtmlElementById("frm:" + upload + "_input");
					input.setFiles(file);
					input.fireEvent("change");
					browser.waitForBackgroundJavaScript(5000);
				}
				// The box ticked earlier is clicked again, which clears it, so the save answers
				// the seizure question; a third click ticks it back before the real save.
				if (request[0].equals("16106")) {
					((HtmlElement) task.getHtmlElementById("frm:continuar").querySelector(".ui-chkbox-box")).click();
					browser.waitForBackgroundJavaScript(5000);
					task = WebApp.click(browser, task, "frm:save");
					assertTrue(task.asNormalizedText().contains("Seleccione si aplica o no el decomiso"),
							task.asNormalizedText());
					((HtmlElement) task.getHtmlElementById("frm:continuar").querySelector(".ui-chkbox-box")).click();
					browser.waitForBackgroundJavaScript(5000);
				}
				task = WebApp.click(browser, task, "frm:save");
				ValidarDepositoJobTest.noError(task);
				WebApp.click(browser, task, "frm:completar");
				// The completion outcome is read from the workspace's work area, because the page
				// that the click returns is not kept.
				ValidarDepositoJobTest.noError(InboxJobTest.workArea(workspace));
			}
			HtmlPage inbox = WebApp.open(browser, workspace, "BANDEJA DE TAREAS (2-1)");
			inbox = WebApp.click(browser, inbox, "frm:mytasks");
			// The trailing space keeps 16105 from matching a longer task number that starts with
			// the same digits.
			assertTrue(ValidarDepositoJobTest.task(inbox, "16105 ") == null
					&& ValidarDepositoJobTest.task(inbox, "16106 ") == null, inbox.asNormalizedText());
			HtmlPage archivos = WebApp.open(browser, workspace, "CAMBIO DE ARCHIVO DE INSPECCION (30-407)");
			WebApp.fill(archivos, "frm:codigosolicitud", "S1-SOL-6");
			archivos = WebApp.click(browser, archivos, "frm:query");
			// The four rows are the form and the three photographs uploaded for S1-SOL-6 in the
			// loop.
			assertTrue(archivos.querySelectorAll("#frm\\:table tr[data-ri]").size() == 4, archivos.asNormalizedText());
		}
	}
}
