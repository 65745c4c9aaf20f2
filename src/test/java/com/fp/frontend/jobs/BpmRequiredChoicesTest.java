/*
 * One test walks three BPM screens in a single session and checks the message each shows when an
 * action comes before its required choice. On the last screen a group is picked through its list
 * of values, and the buttons are pressed on the page taken again from the workspace's work area.
 */
package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

/**
 * Rules of the BPM screens: what they refuse until the transaction, the group or the user is chosen.
 */
class BpmRequiredChoicesTest {

	@Test
	void screensRefuseWorkWithoutTheirChoice() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			HtmlPage page = WebApp.open(browser, workspace, "ORIGEN DE CAMPOS (2-16)");
			page = WebApp.click(browser, page, "frm:create");
			assertTrue(page.asNormalizedText().contains("Seleccione el catálogo"), page.asNormalizedText());

			page = WebApp.open(browser, workspace, "FLUJOS FINALIZADOS (2-4)");
			page = WebApp.click(browser, page, "frm:query");
			assertTrue(page.asNormalizedText().contains("Seleccione el catálogo"), page.asNormalizedText());

			page = WebApp.open(browser, workspace, "USUARIOS POR GRUPO (2-13)");
			AssignmentsJobTest.pick(browser, page, "frm:lovgroup", "lov:fgroupcode", "REVISORES");
			// Create runs on the page read back after the pick; update then runs with no user
			// chosen, which must be refused.
			page = WebApp.click(browser, InboxJobTest.workArea(workspace), "frm:create");
			page = WebApp.click(browser, page, "frm:update");
			assertTrue(page.asNormalizedText().contains("Seleccione el usuario"), page.asNormalizedText());
		}
	}
}
