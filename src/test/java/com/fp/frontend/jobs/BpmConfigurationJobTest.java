/*
 * Two tests, each with its own browser and workspace, so neither depends on the other's session.
 * The group test adds rows one at a time with create and update, saves them together and queries
 * to read them back from the server. The second test presses stop and start and reads the state
 * label after each press.
 */
package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

/**
 * Two BPM groups are created and read back; the users of a group are listed once a group is chosen, and
 * a new member without a group is refused. The running task service is stopped and started again.
 */
class BpmConfigurationJobTest {

	@Test
	void groupsAreCreatedAndTheirUsersListed() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			HtmlPage page = WebApp.open(browser, workspace, "GRUPOS (2-12)");
			// Each group only becomes a pending row; nothing reaches the server until save runs
			// once after the loop.
			for (String group : new String[] { "AUDITORES", "INSPECTORES" }) {
				page = WebApp.click(browser, page, "frm:create");
				WebApp.fill(page, "frm:groupcode", group);
				WebApp.fill(page, "frm:description", "GRUPO DE " + group);
				page = WebApp.click(browser, page, "frm:update");
			}
			page = WebApp.click(browser, page, "frm:save");
			// The query shows what was stored, not the rows the screen still holds.
			page = WebApp.click(browser, page, "frm:query");
			assertTrue(page.asNormalizedText().contains("GRUPO DE AUDITORES")
					&& page.asNormalizedText().contains("GRUPO DE INSPECTORES"), page.asNormalizedText());

			page = WebApp.open(browser, workspace, "USUARIOS POR GRUPO (2-13)");
			// Create is pressed before any group is chosen and must be refused.
			page = WebApp.click(browser, page, "frm:create");
			assertTrue(page.asNormalizedText().contains("Seleccione el grupo"), page.asNormalizedText());
			AssignmentsJobTest.pick(browser, page, "frm:lovgroup", "lov:fgroupcode", "BPMTEST");
			// After the group is picked from its list of values, the page is taken again from the
			// workspace's work area, where the admin user must be listed.
			page = InboxJobTest.workArea(workspace);
			assertTrue(page.asNormalizedText().contains("admin"), page.asNormalizedText());
		}
	}

	@Test
	void taskServiceIsStoppedAndStarted() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage page = WebApp.open(browser, WebApp.workspace(browser), "SERVIDOR DE TAREAS (2-18)");
			// The service is chosen first and must read as running, so stop acts on a running
			// service.
			SystemPages.select(browser, page, "frm:fservice", "TAREASBPM");
			assertTrue(page.asNormalizedText().contains("EN EJECUCION"), page.asNormalizedText());
			page = WebApp.click(browser, page, "frm:stop");
			assertTrue(page.asNormalizedText().contains("DETENIDO"), page.asNormalizedText());
			page = WebApp.click(browser, page, "frm:start");
			assertTrue(page.asNormalizedText().contains("EN EJECUCION"), page.asNormalizedText());
		}
	}
}
