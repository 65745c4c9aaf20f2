/*
 * Drives the web application through an HtmlUnit browser. For each of two inbox tasks it opens the
 * task and checks that the task shows its request code. It then sets the notification date with
 * the frm:fecha button, saves, completes, and checks that the inbox no longer lists the task as
 * NOTIFICAR. A second pass queries the issuing screen by holder identification and checks that
 * each request's row reads APROBADO, so it relies on the first loop having completed both tasks.
 */
package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

/**
 * The issue of the documents of two requests is notified from their tasks with the next free date of the
 * control centre, which approves their procedures; a notice without date is refused.
 */
class NotificarEmisionDocumentoJobTest {

	@Test
	void issuesAreNotifiedWithTheirDateAndTheProceduresApproved() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			String[][] tasks = { { "16203", "S5-TRA-3" }, { "16204", "S5-TRA-4" } };
			for (String[] task : tasks) {
				HtmlPage page = ValidarDepositoJobTest.openTask(browser, workspace, task[0]);
				assertTrue(page.asNormalizedText().contains(task[1]), page.asNormalizedText());
				// This is a reference comparison, so only the first array element takes this
				// branch. It checks the refusal of a save with no date, before the date is set
				// below.
				if (task == tasks[0]) {
					page = WebApp.click(browser, page, "frm:grabar");
					assertTrue(page.asNormalizedText().contains("Ingrese la fecha de notificación"),
							page.asNormalizedText());
				}
				page = WebApp.click(browser, page, "frm:fecha");
				// The date field must hold text after the frm:fecha click, because the save that
				// follows needs a date.
				assertFalse(page.getHtmlElementById("frm:fechanotificacion").asNormalizedText().isEmpty(),
						page.asNormalizedText());
				page = WebApp.click(browser, page, "frm:grabar");
				WebApp.click(browser, page, "frm:complete");
				HtmlPage inbox = InboxJobTest.workArea(workspace);
				assertFalse(inbox.asNormalizedText().contains(task[0] + " NOTIFICAR"), inbox.asNormalizedText());
			}
			for (String[] holder : new String[][] { { "1716201001", "S5-TRA-3" }, { "1716202001", "S5-TRA-4" } }) {
				HtmlPage screen = WebApp.open(browser, workspace, "EMITIR DOCUMENTO HABILITANTE (30-330)");
				WebApp.fill(screen, "frm:identificacion", holder[0]);
				screen = WebApp.click(browser, screen, "frm:query");
				String row = rowOf(screen, holder[1]);
				assertTrue(row.contains("APROBADO"), row);
			}
		}
	}

	/**
	 * Text of the row of the screen's table that holds a value.
	 */
	private static String rowOf(HtmlPage screen, String value) {
		// Every tr of frm:table is scanned in order and the first whose text contains the value
		// wins. A header row or another row holding the same substring would therefore match
		// first.
		for (HtmlElement tr : screen.getHtmlElementById("frm:table").getElementsByTagName("tr")) {
			if (tr.asNormalizedText().contains(value)) {
				return tr.asNormalizedText();
			}
		}
		// The message carries the whole page text, so a failure shows what the screen actually
		// listed.
		throw new AssertionError("no row " + value + ": " + screen.asNormalizedText());
	}
}
