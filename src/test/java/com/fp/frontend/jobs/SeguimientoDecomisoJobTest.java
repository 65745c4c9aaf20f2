/*
 * Takes one session through three stages. First comes the verification task of seizure
 * D1-DEC-17201, where a save before any arm is marked gets the not-in-warehouse message. Next, the
 * owner claims both of its arms on the claim screen, and the coordinator screen must then list
 * them with two other claimed serials. Last, the sanction task refuses a save with no sanction,
 * sanctions SER-D1-03 through its permit and the DECOMISO entry and SER-D1-04 without a document,
 * prints a PDF and completes. The link helper finally checks that neither task is left in the
 * inbox.
 */
package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.DomElement;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlInlineFrame;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

/**
 * Seizure follow-up: the two arms of a seizure are found in the warehouse in its verification task (closing the
 * task before is refused); the owner claims both, which the military coordinator then sees with the other claimed
 * arms; the sanction task of the warehouse reception sanctions its two arms, one through its permit and the sanction
 * list, the other without document (closing the task before any sanction is refused).
 */
class SeguimientoDecomisoJobTest {

	@Test
	void seizedArmsAreVerifiedClaimedAndSanctioned() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			HtmlPage task = InboxJobTest.openTask(browser, workspace, "VERIFICAR MATERIAL DECOMISADO");
			assertTrue(task.asNormalizedText().contains("D1-DEC-17201"), task.asNormalizedText());
			task = WebApp.click(browser, task, "frm:save");
			assertTrue(task.asNormalizedText().contains("aún no se encuentra en bodega"), task.asNormalizedText());
			// Rows 0 and 1 are marked here; row 1 then gets one more tick before the first marked
			// save and another before the save that comes before completion.
			for (int row = 0; row < 2; row++) {
				ArmasParamScreens.tick(browser, task, "frm:armas:" + row + ":enbodega");
			}
			ArmasParamScreens.tick(browser, task, "frm:armas:1:enbodega");
			task = WebApp.click(browser, task, "frm:save");
			assertFalse(task.asNormalizedText().contains("aún no se encuentra en bodega"), task.asNormalizedText());
			ArmasParamScreens.tick(browser, task, "frm:armas:1:enbodega");
			task = WebApp.click(browser, task, "frm:save");
			task = WebApp.click(browser, task, "frm:completar");
			// Only the message area is checked, so an error text elsewhere on the page does not
			// fail this step.
			assertFalse(task.getHtmlElementById("frm:msgs").asNormalizedText().contains("ERROR"),
					task.asNormalizedText());

			HtmlPage screen = WebApp.open(browser, workspace, "RECLAMO DE ARMAS DECOMISADAS (30-432)");
			String claims = screen.getHtmlElementById("frm:table").asNormalizedText();
			assertTrue(claims.contains("SER-D1-01") && claims.contains("SER-D1-02"), claims);
			for (int row = 0; row < 2; row++) {
				ArmasParamScreens.tick(browser, screen, "frm:table:" + row + ":seleccionado");
			}
			screen = WebApp.click(browser, screen, "frm:save");
			screen = WebApp.click(browser, screen, "frm:query");
			// The prefix SER-D1-0 covers both claimed serials, so neither may remain once the
			// claim is saved.
			assertFalse(screen.getHtmlElementById("frm:table").asNormalizedText().contains("SER-D1-0"),
					screen.asNormalizedText());

			screen = WebApp.open(browser, workspace, "RECLAMOS DE DECOMISO COORDINADOR MILITAR (30-433)");
			claims = screen.getHtmlElementById("frm:table").asNormalizedText();
			// The coordinator must see the two arms just claimed along with SER-D1-03 and
			// SER-D1-04.
			for (String serie : new String[] { "SER-D1-01", "SER-D1-02", "SER-D1-03", "SER-D1-04" }) {
				assertTrue(claims.contains(serie), claims);
			}

			task = InboxJobTest.openTask(browser, workspace, "SANCIONAR");
			task = WebApp.click(browser, task, "frm:save");
			assertTrue(task.asNormalizedText().contains("Registre al menos una sanción"), task.asNormalizedText());
			ArmasParamScreens.pressInRow(browser, task, "SER-D1-03", "sancionar");
			// Opening the sanction for SER-D1-03 fills the document field with its permit number.
			assertTrue(task.getHtmlElementById("frm:documento").asNormalizedText().contains("D1-PER-0001"),
					task.asNormalizedText());
			ArmasParamScreens.lov(browser, task, "frm:sancionLov", "DECOMISO");
			// Picking DECOMISO from the list must fill the sanction field with a value that
			// contains 180.
			assertTrue(task.getHtmlElementById("frm:nsancion").asNormalizedText().contains("180"),
					task.asNormalizedText());
			task = WebApp.click(browser, task, "frm:aplicar");
			ArmasParamScreens.pressInRow(browser, task, "SER-D1-04", "sancionar");
			// SER-D1-04 has no permit, so the screen says so, and the sanction is applied without
			// a document.
			assertTrue(task.asNormalizedText().contains("no tiene permisos"), task.asNormalizedText());
			task = WebApp.click(browser, task, "frm:aplicar");
			// The PDF is read from the workspace's workarea frame, which receives the print
			// response, and its first bytes must be %PDF.
			task.<HtmlElement>getHtmlElementById("frm:imprimir").click();
			browser.waitForBackgroundJavaScript(5000);
			String sancion = workspace.<HtmlInlineFrame>getHtmlElementById("workarea").getEnclosedPage().getWebResponse()
					.getContentAsString();
			assertTrue(sancion.startsWith("%PDF"), sancion);
			task = InboxJobTest.openTask(browser, workspace, "SANCIONAR");
			String armas = task.getHtmlElementById("frm:armas").asNormalizedText();
			// The reopened task must list both arms, and no table cell may read exactly NO, with
			// table cells separated by tabs in the normalized text.
			assertTrue(armas.contains("SER-D1-03") && armas.contains("SER-D1-04") && !armas.contains("\tNO\t"), armas);
			WebApp.click(browser, task, "frm:completar");
			task = InboxJobTest.workArea(workspace);
			assertFalse(task.getHtmlElementById("frm:msgs").asNormalizedText().contains("ERROR"),
					task.asNormalizedText());
			HtmlPage inbox = WebApp.open(browser, workspace, "BANDEJA DE TAREAS (2-1)");
			inbox = WebApp.click(browser, inbox, "frm:mytasks");
			// A null from link means that no inbox entry with that name remains.
			assertTrue(link(inbox, "SANCIONAR") == null && link(inbox, "VERIFICAR MATERIAL") == null,
					inbox.asNormalizedText());
		}
	}

	/**
	 * Returns the first anchor whose id ends in :open and whose text contains the name, so a
	 * partial name such as VERIFICAR MATERIAL matches the full task; it returns null when there is
	 * none.
	 */
	private static DomElement link(HtmlPage inbox, String name) {
		for (DomElement link : inbox.getElementsByTagName("a")) {
			if (link.getId().endsWith(":open") && link.asNormalizedText().contains(name)) {
				return link;
			}
		}
		return null;
	}

}
