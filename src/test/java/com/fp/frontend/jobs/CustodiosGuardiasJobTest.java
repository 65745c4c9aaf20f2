/*
 * Drives the web app through HtmlUnit to take two custodian work orders from the inbox to
 * completion, then finishes the guards tasks they open. The test loops over the orders: openTask
 * finds each inbox entry by the ending of its link text, and the order is filled, saved, printed
 * and completed. Each printed PDF is fetched through a collecting attachment handler. A second
 * loop clears the two guards tasks, and a last inbox check confirms that none remain. The
 * attachment list is shared across both orders, so the final count of two relies on one download
 * per order.
 */
package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.WebResponse;
import com.gargoylesoftware.htmlunit.attachment.Attachment;
import com.gargoylesoftware.htmlunit.attachment.CollectingAttachmentHandler;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The custodians' work order of two custody requests is opened from the inbox, given its custodians, saved,
 * printed and completed, which opens each request's guards task; both are done from the inbox. An order without
 * custodians is refused.
 */
class CustodiosGuardiasJobTest {

	@Test
	void workOrdersOfCustodiansAndThenTheGuardsTasksAreDone() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			// The handler appends every download to files, so the report just requested is the
			// last element.
			List<Attachment> files = new ArrayList<Attachment>();
			browser.setAttachmentHandler(new CollectingAttachmentHandler(files));
			HtmlPage workspace = WebApp.workspace(browser);
			// A mutable copy, so each request found can be removed; the inbox order is not
			// assumed, but remove returns false for an unexpected or repeated number, which fails
			// the assert.
			List<String> tramites = new ArrayList<String>(Arrays.asList("S8-TRA-CU1", "S8-TRA-CU2"));
			for (int i = 0; i < 2; i++) {
				HtmlPage task = openTask(browser, workspace, "ORDEN DE TRABAJO CUSTODIOS");
				String tramite = task.getHtmlElementById("frm:tramite").asNormalizedText();
				assertTrue(tramites.remove(tramite), tramite + " " + tramites);
				// Only the first order is saved before custodians are added, to check the refusal;
				// the second goes straight to filling.
				if (i == 0) {
					task = WebApp.click(browser, task, "frm:save");
					assertTrue(task.asNormalizedText().contains("NO TIENE CUSTODIOS ASIGNADOS"), task.asNormalizedText());
				}
				WebApp.fill(task, "frm:lugar", "BODEGA NORTE " + i);
				WebApp.fill(task, "frm:ruta", "QUITO - GUAYAQUIL");
				WebApp.fill(task, "frm:tiempo", "8 HORAS");
				WebApp.fill(task, "frm:inicio_input", Reports.day(1));
				WebApp.fill(task, "frm:fin_input", Reports.day(2));
				// Two identification numbers, each added with its own click, so the saved order
				// carries two custodians.
				for (String cedula : new String[] { "1716303003", "1716304004" }) {
					WebApp.fill(task, "frm:cedula", cedula);
					task = WebApp.click(browser, task, "frm:add");
				}
				task = WebApp.click(browser, task, "frm:save");
				// The order number shown after saving must appear in the custodians table, tying
				// the added rows to this order.
				String order = task.getHtmlElementById("frm:numeroOrden").asNormalizedText();
				assertTrue(task.getHtmlElementById("frm:custodios").asNormalizedText().contains(order),
						task.asNormalizedText());
				task.<HtmlElement>getHtmlElementById("frm:report").click();
				browser.waitForBackgroundJavaScript(5000);
				// The last collected attachment is the report opened by the click above.
				WebResponse pdf = files.get(files.size() - 1).getPage().getWebResponse();
				// ISO-8859-1 maps each byte to one char, so the binary PDF decodes without loss
				// and its header and embedded plain text can be searched.
				String content = new String(pdf.getContentAsStream().readAllBytes(), StandardCharsets.ISO_8859_1);
				assertTrue(content.startsWith("%PDF") && content.contains("FLORES SANTOS LUIS") && content.contains("BODEGA NORTE " + i), "order " + order);
				task = WebApp.click(browser, task, "frm:complete");
				// The absence of the save prompt shows that completing was accepted.
				assertFalse(task.asNormalizedText().contains("Guarde la informaci"), task.asNormalizedText());
			}
			// Exactly one download per order; an extra or missing report fails here.
			assertEquals(2, files.size());
			for (int i = 0; i < 2; i++) {
				HtmlPage task = openTask(browser, workspace, "SOLICITUD DE GUARDIAS");
				String list = task.getHtmlElementById("frm:table").asNormalizedText();
				// Exclusive or: each guards task must list exactly one of the two request rows, so
				// a task showing both or neither fails.
				assertTrue(list.contains("S8CU1\tESPINOZA RUIZ JUAN") ^ list.contains("S8CU2\tFLORES SANTOS LUIS"),
						list);
				WebApp.click(browser, task, "frm:complete");
			}
			// The inbox is reopened so its task list is fresh after both completions.
			HtmlPage inbox = WebApp.click(browser, WebApp.open(browser, workspace, "BANDEJA DE TAREAS (2-1)"),
					"frm:mytasks");
			assertFalse(inbox.asNormalizedText().contains("SOLICITUD DE GUARDIAS"), inbox.asNormalizedText());
		}
	}

	/**
	 * Opens from the user's inbox the first task of the given name and answers its page.
	 */
	static HtmlPage openTask(WebClient browser, HtmlPage workspace, String name) throws Exception {
		HtmlPage inbox = WebApp.click(browser, WebApp.open(browser, workspace, "BANDEJA DE TAREAS (2-1)"),
				"frm:mytasks");
		// Scans every link in the form; open links are told apart by their id suffix and by the
		// task name at the end of their text, so the first match in document order is opened.
		for (HtmlElement a : inbox.getHtmlElementById("frm").getElementsByTagName("a")) {
			if (a.getId().endsWith(":open") && a.asNormalizedText().endsWith(name)) {
				a.click();
				browser.waitForBackgroundJavaScript(5000);
				// After the click the task loads inside the workspace, so its page is taken from
				// the work area rather than from the inbox.
				return InboxJobTest.workArea(workspace);
			}
		}
		// Fails with the inbox text, so the tasks that were present can be read in the report.
		throw new AssertionError("no task " + name + ": " + inbox.asNormalizedText());
	}
}
