/*
 * Runs one session through three stages in order: the sale screen starts a transfer per serial,
 * the task inbox approves each transfer, and the blocking screen shows the new owner. The
 * workspace page from login is kept throughout and every screen is opened from its menu; each
 * stage reads state that the one before wrote.
 */
package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlFileInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * The sale of two firearms to a buyer picked from the person list, with the permit attached and
 * the control centre chosen, starts for each the transfer of ownership; its task is opened from the inbox and
 * approved, and the weapon then belongs to the buyer. A sale without control centre is refused.
 */
class VentaTraspasoDominioJobTest {

	@Test
	void salesStartTransfersThatAreApprovedFromTheInbox() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			HtmlPage screen = WebApp.open(browser, workspace, "VENTA DE ARMAS (30-217)");
			boolean first = true;
			for (String serie : new String[] { "SER-1507", "SER-1508" }) {
				screen = ArmasParamScreens.pressInRow(browser, screen, serie, "vender");
				// The buyer is picked through the list of values, filtered by identification,
				// taking the first row; the pick's result is not used, and the screen is fetched
				// again from its window.
				NaturalPersonJobTest.pick(browser, screen, "frm:lovcomprador", "lov:fidentification", "0912345674", 0);
				screen = (HtmlPage) screen.getEnclosingWindow().getEnclosedPage();
				assertTrue(screen.asNormalizedText().contains("ANDRADE LUNA MARIO"), screen.asNormalizedText());
				// Each sale gets its own small text file as the permit; firing change makes the
				// upload widget send it, and the wait lets that request finish before the form is
				// filled.
				File file = File.createTempFile("permiso", ".pdf");
				file.deleteOnExit();
				Files.writeString(file.toPath(), "PERMISO " + serie);
				HtmlFileInput input = screen.getHtmlElementById("frm:permiso_input");
				input.setFiles(file);
				input.fireEvent("change");
				browser.waitForBackgroundJavaScript(5000);
				ArmasBloqueoJobTest.selectOption(screen, "frm:tipomovimiento_input", "VENT");
				WebApp.fill(screen, "frm:factura", "F-" + serie);
				// Only on the first sale is accept pressed before a centre is chosen, to see the
				// refusal; the movement type is then chosen again before the centre is set and the
				// form sent.
				if (first) {
					screen = WebApp.click(browser, screen, "frm:aceptar");
					assertTrue(screen.asNormalizedText().contains("SELECCIONE EL CENTRO DE CONTROL"),
							screen.asNormalizedText());
					ArmasBloqueoJobTest.selectOption(screen, "frm:tipomovimiento_input", "VENT");
					first = false;
				}
				ArmasBloqueoJobTest.selectOption(screen, "frm:centro_input", "R15CC");
				screen = WebApp.click(browser, screen, "frm:aceptar");
				assertTrue(screen.asNormalizedText().contains("SOLICITUD: R15-A"), screen.asNormalizedText());
			}

			// The array only labels failure messages; each pass reopens the inbox and approves the
			// first transfer task listed, read from the work area rather than from the click's
			// answer.
			for (String arma : new String[] { "R15-A7", "R15-A8" }) {
				HtmlPage inbox = WebApp.open(browser, workspace, "BANDEJA DE TAREAS (2-1)");
				inbox = WebApp.click(browser, inbox, "frm:mytasks");
				WebApp.click(browser, inbox, openOf(inbox, "TRASPASO DE DOMINIO"));
				HtmlPage task = InboxJobTest.workArea(workspace);
				assertTrue(task.asNormalizedText().contains("SER-15"), task.asNormalizedText());
				ArmasBloqueoJobTest.selectOption(task, "frm:accion_input", "APR");
				task = WebApp.click(browser, task, "frm:completar");
				assertFalse(task.getHtmlElementById("frm:msgs").asNormalizedText().contains("ERROR"),
						arma + task.asNormalizedText());
			}
			HtmlPage inbox = WebApp.open(browser, workspace, "BANDEJA DE TAREAS (2-1)");
			inbox = WebApp.click(browser, inbox, "frm:mytasks");
			assertFalse(inbox.asNormalizedText().contains("TRASPASO DE DOMINIO"), inbox.asNormalizedText());

			screen = WebApp.open(browser, workspace, "BLOQUEO DE ARMAS (30-207)");
			WebApp.fill(screen, "frm:fcodigoarma", "R15-C7");
			screen = WebApp.click(browser, screen, "frm:query");
			screen = ArmasParamScreens.pressInRow(browser, screen, "SER-1507", "editar");
			assertTrue(screen.getHtmlElementById("frm:propietario").asNormalizedText().contains("ANDRADE LUNA MARIO"),
					screen.asNormalizedText());
		}
	}

	/**
	 * Id of the first task link of the inbox under the task name.
	 */
	private static String openOf(HtmlPage inbox, String name) {
		// Anchors are scanned in document order; with no match the error carries the inbox text,
		// so the failure shows what was listed.
		for (HtmlElement a : inbox.getHtmlElementById("frm").getElementsByTagName("a")) {
			if (a.getId().endsWith(":open") && a.asNormalizedText().contains(name)) {
				return a.getId();
			}
		}
		throw new AssertionError("no task " + name + ": " + inbox.asNormalizedText());
	}
}
