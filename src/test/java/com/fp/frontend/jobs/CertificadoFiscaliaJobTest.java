/*
 * One test creates, saves and starts two requests, keeping each server-assigned number in a list,
 * and then works both certificate tasks from the inbox. Each opened task must show one of the kept
 * numbers, which is removed from the list so the same request can't match twice. certificateTask
 * finds the link that opens such a task; after both rounds it must find none.
 */
package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.DomElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Two prosecutor certificate requests are numbered, saved and start their flow; each first task
 * (the certificate) is opened from the inbox, gets an owner without records and is completed.
 */
class CertificadoFiscaliaJobTest {

	@Test
	void requestsStartTheirFlowAndTheirCertificateTasksAreDone() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			HtmlPage page = WebApp.open(browser, workspace, "SOLICITUD DE CERTIFICADO FISCALIA (30-300)");
			List<String> numbers = new ArrayList<String>();
			for (String oficio : new String[] { "OF-FGE-CF-1", "OF-FGE-CF-2" }) {
				page = WebApp.click(browser, page, "frm:create");
				String number = page.getHtmlElementById("frm:nrsolicitud").asNormalizedText();
				// The number appears as soon as create is pressed; it needs the CF- prefix and
				// must differ from any number already kept.
				assertTrue(number.startsWith("CF-") && !numbers.contains(number), number);
				numbers.add(number);
				WebApp.fill(page, "frm:nroficiofiscalia", oficio);
				WebApp.fill(page, "frm:nombresolicitante", "FISCALIA PROVINCIAL");
				page = WebApp.click(browser, page, "frm:update");
				page = WebApp.click(browser, page, "frm:save");
				page = WebApp.click(browser, page, "frm:start");
				assertTrue(page.asNormalizedText().contains("FLUJO INICIADO SOLICITUD: " + number),
						page.asNormalizedText());
			}
			page = WebApp.click(browser, page, "frm:query");
			assertTrue(page.asNormalizedText().contains("OF-FGE-CF-2"), page.asNormalizedText());

			page = WebApp.open(browser, workspace, "BANDEJA DE TAREAS (2-1)");
			// One round per request; the tasks may come in either order, which is why the number
			// is matched against the list rather than by position.
			for (int i = 0; i < 2; i++) {
				page = WebApp.click(browser, page, "frm:mytasks");
				DomElement open = certificateTask(page);
				assertTrue(open != null, page.asNormalizedText());
				open.click();
				browser.waitForBackgroundJavaScript(5000);
				// The task opens in the workspace's work area, so the page is taken from there
				// after the click.
				page = InboxJobTest.workArea(workspace);
				String number = page.getHtmlElementById("frm:nrsolicitud").asNormalizedText();
				assertTrue(numbers.remove(number), number + " " + numbers);
				// Only the first round presses add with both fields empty, to see the refusal.
				if (i == 0) {
					page = WebApp.click(browser, page, "frm:add");
					assertTrue(page.asNormalizedText().contains("Ingrese el campo Identificación o el campo Nombre"),
							page.asNormalizedText());
				}
				// The round index keeps each owner apart: 1700000000 in the first round,
				// 1700000001 in the second.
				WebApp.fill(page, "frm:numeroDocumento", "170000000" + i);
				WebApp.fill(page, "frm:razonSocial", "PROPIETARIO SIN REGISTRO " + i);
				page = WebApp.click(browser, page, "frm:add");
				assertTrue(page.asNormalizedText().contains("PROPIETARIO SIN REGISTRO " + i), page.asNormalizedText());
				WebApp.click(browser, page, "frm:complete");
				// After completing, the work-area page is taken again so the next round presses my
				// tasks on the current page.
				page = InboxJobTest.workArea(workspace);
			}
			page = WebApp.click(browser, page, "frm:mytasks");
			assertTrue(certificateTask(page) == null, page.asNormalizedText());
		}
	}

	/**
	 * The link opening a certificate task of the user's inbox, null when none is left.
	 */
	private static DomElement certificateTask(HtmlPage inbox) {
		for (DomElement link : inbox.getElementsByTagName("a")) {
			// Only a link whose id ends in :open and whose text is digits, one space and the task
			// name counts.
			if (link.getId().endsWith(":open") && link.asNormalizedText().matches("\\d+ CERTIFICADO FISCALIA")) {
				return link;
			}
		}
		return null;
	}
}
