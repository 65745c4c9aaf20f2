package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.WebResponse;
import com.gargoylesoftware.htmlunit.attachment.Attachment;
import com.gargoylesoftware.htmlunit.attachment.CollectingAttachmentHandler;
import com.gargoylesoftware.htmlunit.html.DomElement;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The deposits of two requests are validated from their tasks in the inbox: the verified value is checked
 * against the value to pay (a different one is refused), the deposit is approved and the task completed, which
 * hands each request on to the reception of its weapons.
 */
class ValidarDepositoJobTest {

	@Test
	void depositsOfTwoRequestsAreValidated() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			// Each row holds the task number, the request, the deposit number and the value to
			// pay.
			String[][] deposits = { { "16101", "S1-SOL-1", "DEP-S1-001", "40.00" },
					{ "16102", "S1-SOL-2", "DEP-S1-002", "55.50" } };
			for (String[] deposit : deposits) {
				HtmlPage task = openTask(browser, workspace, deposit[0]);
				noError(task);
				assertTrue(task.asNormalizedText().contains(deposit[1]) && task.asNormalizedText().contains(deposit[2]),
						task.asNormalizedText());
				// Only the first deposit first tries a wrong value: 39.00 against 40.00 to pay.
				if (deposit[0].equals("16101")) {
					WebApp.fill(task, "frm:valorverificado", "39.00");
					// The change event makes the comparison run before the verification.
					task.getHtmlElementById("frm:valorverificado").fireEvent("change");
					browser.waitForBackgroundJavaScript(5000);
					assertTrue(task.asNormalizedText().contains("El valor verificado es diferente al valor a pagar"),
							task.asNormalizedText());
				}
				WebApp.fill(task, "frm:valorverificado", deposit[3]);
				task = WebApp.click(browser, task, "frm:verificar");
				// The APR action must leave the procedure in state APBDEP.
				ArmasBloqueoJobTest.selectOption(task, "frm:accion_input", "APR");
				task = WebApp.click(browser, task, "frm:save");
				assertTrue(task.getHtmlElementById("frm:estadotramite").asNormalizedText().equals("APBDEP"),
						task.asNormalizedText());
				WebResponse receipt = attachment(browser, task, "rep:imprimir");
				Reports.assertPdf(receipt);
				assertTrue(receipt.getResponseHeaderValue("Content-disposition").contains("ComprobanteCaja"));
				WebApp.click(browser, task, "frm:completar");
				// Completing the task must leave no error in the work area.
				noError(InboxJobTest.workArea(workspace));
			}
			HtmlPage inbox = WebApp.open(browser, workspace, "BANDEJA DE TAREAS (2-1)");
			inbox = WebApp.click(browser, inbox, "frm:mytasks");
			// Both tasks must be gone once completed. The trailing space keeps "16101" from
			// matching a longer number.
			assertTrue(task(inbox, "16101 ") == null && task(inbox, "16102 ") == null, inbox.asNormalizedText());
			for (String[] deposit : deposits) {
				// The reception tasks are found by name and request, since their numbers are not
				// known here.
				HtmlPage reception = openTask(browser, workspace, "RECEPCION DE ARMAS", deposit[1]);
				noError(reception);
			}
		}
	}

	/**
	 * Opens from the user's inbox the task of the given number and answers its page.
	 */
	static HtmlPage openTask(WebClient browser, HtmlPage workspace, String tid) throws Exception {
		HtmlPage inbox = WebApp.open(browser, workspace, "BANDEJA DE TAREAS (2-1)");
		inbox = WebApp.click(browser, inbox, "frm:mytasks");
		// The trailing space stops the number from matching as a prefix of a longer one: "1610"
		// does not match "16101 ...".
		DomElement link = task(inbox, tid + " ");
		assertTrue(link != null, inbox.asNormalizedText());
		link.click();
		browser.waitForBackgroundJavaScript(5000);
		return InboxJobTest.workArea(workspace);
	}

	/**
	 * Opens from the user's inbox the task of the given name whose page shows the given text, and answers its page.
	 */
	static HtmlPage openTask(WebClient browser, HtmlPage workspace, String name, String text) throws Exception {
		HtmlPage inbox = WebApp.open(browser, workspace, "BANDEJA DE TAREAS (2-1)");
		inbox = WebApp.click(browser, inbox, "frm:mytasks");
		for (DomElement link : inbox.getElementsByTagName("a")) {
			// A link's text starts with the task number and ends with the task name. The number is
			// the text before the first space.
			if (link.getId().endsWith(":open") && link.asNormalizedText().endsWith(name)) {
				HtmlPage page = openTask(browser, workspace, link.asNormalizedText().split(" ")[0]);
				if (page.asNormalizedText().contains(text)) {
					return page;
				}
				// The inbox is opened again after a task that did not match, so the search can go
				// on.
				inbox = WebApp.open(browser, workspace, "BANDEJA DE TAREAS (2-1)");
				inbox = WebApp.click(browser, inbox, "frm:mytasks");
			}
		}
		// The test fails when no task of that name shows the given text.
		throw new AssertionError("no task " + name + " of " + text);
	}

	/**
	 * Presses a (non-ajax) button that answers a file to keep, and answers that file; the page stays.
	 */
	static WebResponse attachment(WebClient browser, HtmlPage page, String id) throws Exception {
		List<Attachment> files = new ArrayList<Attachment>();
		// The handler collects the answered file instead of opening it as a page. It is removed in
		// finally, so later clicks open pages again.
		browser.setAttachmentHandler(new CollectingAttachmentHandler(files));
		try {
			page.<HtmlElement>getHtmlElementById(id).click();
			browser.waitForBackgroundJavaScript(5000);
		} finally {
			browser.setAttachmentHandler(null);
		}
		// Exactly one file must be answered for each press.
		assertTrue(files.size() == 1, page.asNormalizedText());
		return files.get(0).getPage().getWebResponse();
	}

	/**
	 * Fails when the page shows an error message.
	 */
	static void noError(HtmlPage page) {
		// The page must have an frm:msgs element; without one, getElementById returns null and
		// this line fails.
		assertTrue(page.getElementById("frm:msgs").querySelectorAll(".ui-messages-error").isEmpty(),
				page.asNormalizedText());
	}

	/**
	 * The link of the inbox whose text starts so, null when there is none.
	 */
	static DomElement task(HtmlPage inbox, String start) {
		// The first matching link wins.
		for (DomElement link : inbox.getElementsByTagName("a")) {
			if (link.getId().endsWith(":open") && link.asNormalizedText().startsWith(start)) {
				return link;
			}
		}
		return null;
	}
}
