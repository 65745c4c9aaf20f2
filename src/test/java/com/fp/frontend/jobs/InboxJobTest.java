package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlInlineFrame;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

/**
 * Two flows started by a screen that starts one; their first tasks are taken from the group's inbox,
 * opened from the user's inbox and completed, which opens the next step.
 */
class InboxJobTest {

	@Test
	void tasksOfStartedFlowsAreTakenOpenedAndCompletedFromTheInbox() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			startFlows(browser, workspace);
			HtmlPage page = WebApp.open(browser, workspace, "BANDEJA DE TAREAS (2-1)");
			page = WebApp.click(browser, page, "frm:grouptasks");
			assertTrue(page.asNormalizedText().contains("REVISAR CATALOGO"), page.asNormalizedText());
			// Claiming rows 0 and 1 takes both tasks; claiming row 0 again must be refused as
			// already assigned, so claimed tasks stay listed.
			page = WebApp.click(browser, page, "frm:grp:0:tasks:0:claim");
			page = WebApp.click(browser, page, "frm:grp:0:tasks:1:claim");
			page = WebApp.click(browser, page, "frm:grp:0:tasks:0:claim");
			assertTrue(page.asNormalizedText().contains("YA ESTA ASIGNADA"), page.asNormalizedText());

			// Each pass opens and completes the first task in the user's inbox; after two passes
			// both claimed tasks are done.
			for (int i = 0; i < 2; i++) {
				page = WebApp.click(browser, page, "frm:mytasks");
				assertTrue(page.asNormalizedText().contains("REVISAR CATALOGO"), page.asNormalizedText());
				WebApp.click(browser, page, "frm:trn:0:tasks:0:open");
				// The task opens in the workspace's work area frame, not in the inbox page.
				page = workArea(workspace);
				assertTrue(page.getUrl().toString().contains("bpmCatalog.xhtml"), page.getUrl().toString());
				WebApp.click(browser, page, "frm:complete");
				page = workArea(workspace);
			}
			page = WebApp.click(browser, page, "frm:mytasks");
			String inbox = page.asNormalizedText();
			// Split into more than two parts means at least two occurrences, one next step per
			// flow: two occurrences give three parts.
			assertTrue(inbox.split("APROBAR CATALOGO").length > 2, inbox);
		}
	}

	/**
	 * Starts two flows of the test flow from its screen.
	 */
	static void startFlows(WebClient browser, HtmlPage workspace) throws Exception {
		HtmlPage page = WebApp.open(browser, workspace, "PRUEBA INICIO DE FLUJO (2-90)");
		page = WebApp.click(browser, page, "frm:start");
		assertTrue(page.asNormalizedText().contains("FLUJO INICIADO"), page.asNormalizedText());
		// The second start needs no check, as the first already showed the message.
		WebApp.click(browser, page, "frm:start");
	}

	/**
	 * Opens from the user's inbox the first task whose link shows the text, and answers its page.
	 */
	static HtmlPage openTask(WebClient browser, HtmlPage workspace, String text) throws Exception {
		HtmlPage inbox = WebApp.click(browser, WebApp.open(browser, workspace, "BANDEJA DE TAREAS (2-1)"),
				"frm:mytasks");
		// Takes the first link in page order whose text contains the given text, not an exact
		// match.
		for (HtmlElement a : inbox.getHtmlElementById("frm").getElementsByTagName("a")) {
			if (a.getId().endsWith(":open") && a.asNormalizedText().contains(text)) {
				WebApp.click(browser, inbox, a.getId());
				return workArea(workspace);
			}
		}
		// Fails with the inbox text when no task matches.
		throw new AssertionError("no task " + text + ": " + inbox.asNormalizedText());
	}

	/**
	 * A task's page is the page enclosed by the workspace's "workarea" frame.
	 */
	static HtmlPage workArea(HtmlPage workspace) {
		return (HtmlPage) workspace.<HtmlInlineFrame>getHtmlElementById("workarea").getEnclosedPage();
	}
}
