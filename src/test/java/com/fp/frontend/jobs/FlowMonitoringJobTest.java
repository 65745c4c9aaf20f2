/*
 * Starts the test flows, then checks the flow monitor: a query without criteria is refused and,
 * for the first two listed flows, a comment saved on the open task must appear once that task is
 * selected again.
 */
package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

/**
 * The flows of a transaction are listed, two of them are opened in the monitor, their open task is shown
 * and commented; a query without criteria is refused.
 */
class FlowMonitoringJobTest {

	@Test
	void flowsAreMonitoredAndTheirTasksCommented() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			InboxJobTest.startFlows(browser, workspace);
			HtmlPage page = WebApp.open(browser, workspace, "MONITOREO DE FLUJOS (2-3)");
			page = WebApp.click(browser, page, "frm:query");
			assertTrue(page.asNormalizedText().contains("Ingrese al menos un criterio"), page.asNormalizedText());

			// Module 2 and code 90 match the screen PRUEBA INICIO DE FLUJO (2-90), whose two
			// started flows fill rows 0 and 1.
			WebApp.fill(page, "frm:fmodule", "2");
			WebApp.fill(page, "frm:fcode", "90");
			page = WebApp.click(browser, page, "frm:query");
			for (int i = 0; i < 2; i++) {
				page = WebApp.click(browser, page, "frm:table:" + i + ":monitor");
				assertTrue(page.asNormalizedText().contains("PRUEBA INICIO DE FLUJO"), page.asNormalizedText());
				((HtmlElement) page.querySelector("#frm\\:tasks tr[data-ri] td")).click();
				browser.waitForBackgroundJavaScript(3000);
				WebApp.fill(page, "frm:comment", "REVISION " + i + " DEL MONITOR");
				page = WebApp.click(browser, page, "frm:savecomment");
				((HtmlElement) page.querySelector("#frm\\:tasks tr[data-ri] td")).click();
				browser.waitForBackgroundJavaScript(3000);
				assertTrue(page.asNormalizedText().contains("REVISION " + i + " DEL MONITOR"),
						page.asNormalizedText());
			}
		}
	}
}
