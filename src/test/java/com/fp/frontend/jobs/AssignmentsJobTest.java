package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlInlineFrame;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

/**
 * Two open tasks are reassigned to a BPM user chosen by person; a person without a BPM user is refused;
 * the user's tasks show them.
 */
class AssignmentsJobTest {

	/**
	 * Opens a list of values from a button of the screen (its dialog opens in the workspace window), filters it and picks
	 * its first row.
	 */
	static void pick(WebClient browser, HtmlPage screen, String button, String filter, String value) throws Exception {
		WebApp.click(browser, screen, button);
		// The list-of-values dialog opens in the top window, not in the screen's frame, so its
		// iframes are searched there.
		HtmlPage top = (HtmlPage) screen.getEnclosingWindow().getTopWindow().getEnclosedPage();
		// The last lov iframe is the newest dialog.
		HtmlPage lov = (HtmlPage) top.getByXPath("//iframe").stream().map(f -> ((HtmlInlineFrame) f).getEnclosedPage())
				.filter(p -> p.getUrl().getPath().contains("/lov/")).reduce((a, b) -> b).get();
		WebApp.fill(lov, filter, value);
		WebApp.click(browser, lov, "lov:query");
		// The filtered list's first row is picked.
		WebApp.click(browser, lov, "lov:table:0:select");
	}

	@Test
	void openTasksAreReassignedToABpmUser() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			// Flows are started so that open tasks exist to reassign.
			InboxJobTest.startFlows(browser, workspace);
			HtmlPage page = WebApp.open(browser, workspace, "ASIGNACION DE TAREAS (2-2)");
			page = WebApp.click(browser, page, "frm:query");
			int rows = page.querySelectorAll("#frm\\:table tr[data-ri]").size();
			assertTrue(rows >= 2, page.asNormalizedText());
			for (int i = 0; i < 2; i++) {
				((HtmlElement) page.querySelectorAll("#frm\\:table tr[data-ri] td").get((rows - 1 - i) * 5)).click();
				browser.waitForBackgroundJavaScript(3000);
				if (i == 0) {
					// The first pass picks a person without a BPM user, which must be refused
					// before the valid one is picked.
					pick(browser, page, "frm:lovperson", "lov:fname", "COMANDO");
					// The work area is read again, since the dialog updated the page.
					page = InboxJobTest.workArea(workspace);
					assertTrue(page.asNormalizedText().contains("no está habilitado"), page.asNormalizedText());
				}
				pick(browser, page, "frm:lovperson", "lov:fname", "ADMINISTRADOR");
				page = WebApp.click(browser, InboxJobTest.workArea(workspace), "frm:assign");
			}
			WebApp.fill(page, "frm:fuser", "admin");
			page = WebApp.click(browser, page, "frm:query");
			// More than two pieces means the text shows at least twice, once per reassigned task.
			assertTrue(page.asNormalizedText().split("REVISAR CATALOGO").length > 2, page.asNormalizedText());
		}
	}
}
