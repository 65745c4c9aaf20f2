/*
 * Runs three inbox task steps in order against one workspace: two free-transit guide validations,
 * two return verifications and two return authorisations. Each task is taken from the inbox and
 * recognised by the procedure or request number it shows, so the steps do not depend on which task
 * comes first. Mail is checked by reading the messages the server writes to a spool directory
 * under the temp folder, and downloaded reports are caught by an attachment handler. At the end
 * the inbox must hold no task of either kind.
 */
package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.attachment.Attachment;
import com.gargoylesoftware.htmlunit.attachment.CollectingAttachmentHandler;
import com.gargoylesoftware.htmlunit.html.HtmlCheckBoxInput;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;

/**
 * Two free-transit guides are validated from the inbox, one annulled with its notice mailed; the return of
 * the weapons of two requests is verified (one with its record printed, the other with an incident registered for
 * the weapon not returned), then authorised, with the owners notified by mail. Completing a verification before
 * printing its record is refused.
 */
class LibreTransitoDevolucionJobTest {

	@Test
	void freeTransitGuidesAndReturnsAreDoneFromTheInbox() throws Exception {
		Path spool = Paths.get(System.getProperty("java.io.tmpdir"), "mail-spool");
		// One second is taken off the start time so a message whose file time falls just before
		// the test began is still read by mail.
		long since = System.currentTimeMillis() - 1000;
		try (WebClient browser = WebApp.browser()) {
			List<Attachment> files = new ArrayList<Attachment>();
			// Downloads are collected into the list instead of being opened, so the record printed
			// on save can be read below.
			browser.setAttachmentHandler(new CollectingAttachmentHandler(files));
			HtmlPage workspace = WebApp.workspace(browser);
			for (int i = 0; i < 2; i++) {
				HtmlPage task = CustodiosGuardiasJobTest.openTask(browser, workspace, "VALIDACION GUIA LIBRE TRANSITO");
				String tramite = task.getHtmlElementById("frm:tramite").asNormalizedText();
				assertTrue(task.getHtmlElementById("frm:armas").asNormalizedText().contains("SER-S80"), tramite);
				// Only this guide is annulled: D is chosen for both action and option, and an
				// observation is written, which the notice mail must then carry.
				if (tramite.equals("S8-TRA-LT2")) {
					ArmasBloqueoJobTest.selectOption(task, "frm:accion_input", "D");
					ArmasBloqueoJobTest.selectOption(task, "frm:opcion_input", "D");
					WebApp.fill(task, "frm:observaciones", "GUIA EMITIDA CON ERROR");
				}
				task = WebApp.click(browser, task, "frm:complete");
				assertFalse(task.asNormalizedText().contains("error"), task.asNormalizedText());
			}
			String notice = mail(spool, since, "controlarmas@localhost");
			assertTrue(notice.contains("DUQUE MORA ANA") && notice.contains("S8-TRA-LT2")
					&& notice.contains("GUIA EMITIDA CON ERROR"), notice);

			for (int i = 0; i < 2; i++) {
				HtmlPage task = CustodiosGuardiasJobTest.openTask(browser, workspace, "VERIFICACION DEVOLUCION");
				String solicitud = task.getHtmlElementById("frm:solicitud").asNormalizedText();
				if (solicitud.equals("S8DV1")) {
					// Both weapon rows are ticked before saving, which prints the record; the last
					// collected attachment is that PDF.
					task.<HtmlCheckBoxInput>getHtmlElementById("frm:armas:0:seleccion_input").setChecked(true);
					task.<HtmlCheckBoxInput>getHtmlElementById("frm:armas:1:seleccion_input").setChecked(true);
					task.<HtmlElement>getHtmlElementById("frm:guardar").click();
					browser.waitForBackgroundJavaScript(5000);
					String acta = new String(files.get(files.size() - 1).getPage().getWebResponse().getContentAsStream()
							.readAllBytes(), StandardCharsets.ISO_8859_1);
					assertTrue(acta.startsWith("%PDF") && acta.contains("SER-S803") && acta.contains("SER-S804"), acta);
					WebApp.click(browser, task, "frm:complete");
				} else {
					// Completing before the record is printed is refused with the message checked
					// below.
					task = WebApp.click(browser, task, "frm:complete");
					assertTrue(task.asNormalizedText().contains("Genere el reporte antes de continuar"),
							task.asNormalizedText());
					// Compares where S8A5 and S8A6 first appear in the table text: if S8A5 comes
					// first, row 0 is ticked, otherwise row 1. The ticked weapon is S8A5, which
					// leaves S8A6 for the incident.
					int row = task.getHtmlElementById("frm:armas").asNormalizedText().indexOf("S8A5")
							< task.getHtmlElementById("frm:armas").asNormalizedText().indexOf("S8A6") ? 0 : 1;
					task.<HtmlCheckBoxInput>getHtmlElementById("frm:armas:" + row + ":seleccion_input").setChecked(true);
					WebApp.click(browser, task, "frm:novedad");
					// The incident form replaces the task in the work area, so the page is read
					// again from the workspace.
					task = InboxJobTest.workArea(workspace);
					String missing = task.getHtmlElementById("frm:armas").asNormalizedText();
					assertTrue(missing.contains("S8A6") && !missing.contains("S8A5"), task.asNormalizedText());
					WebApp.fill(task, "frm:novedad", "FALTA EL ARMA SER-S806");
					task = WebApp.click(browser, task, "frm:save");
					task = WebApp.click(browser, task, "frm:complete");
					assertFalse(task.getHtmlElementById("frm:msgs").asNormalizedText().contains("ERROR"),
							task.asNormalizedText());
				}
			}

			for (int i = 0; i < 2; i++) {
				HtmlPage task = CustodiosGuardiasJobTest.openTask(browser, workspace, "AUTORIZACION DEVOLUCION");
				String tramite = task.getHtmlElementById("frm:tramite").asNormalizedText();
				String armas = task.getHtmlElementById("frm:armas").asNormalizedText();
				// DV1 must list both of its weapons; the other request must list only S8A5 and
				// carry the incident text saved during verification.
				assertTrue(tramite.equals("S8-TRA-DV1") ? armas.contains("S8A3") && armas.contains("S8A4")
						: armas.contains("S8A5") && !armas.contains("S8A6")
								&& task.getHtmlElementById("frm:novedad").asNormalizedText().equals("FALTA EL ARMA SER-S806"),
						tramite + " " + task.asNormalizedText());
				task = WebApp.click(browser, task, "frm:save");
				assertTrue(task.getHtmlElementById("frm:estado").asNormalizedText().equals("APB"), task.asNormalizedText());
				task = WebApp.click(browser, task, "frm:notify");
				// Each procedure has its own owner, and that owner's mail must name the procedure
				// number.
				String owner = tramite.equals("S8-TRA-DV1") ? "pedro.castro@correo.example" : "ana.duque@correo.example";
				assertTrue(mail(spool, since, owner).contains(tramite), tramite);
				WebApp.click(browser, task, "frm:complete");
			}
			// Once all six tasks are completed, my tasks must show none of these kinds.
			HtmlPage inbox = WebApp.click(browser, WebApp.open(browser, workspace, "BANDEJA DE TAREAS (2-1)"),
					"frm:mytasks");
			String text = inbox.asNormalizedText();
			assertFalse(text.contains("DEVOLUCION") || text.contains("LIBRE TRANSITO"), text);
		}
	}

	/**
	 * Subject and text of a message sent to the address, spooled since the given time.
	 */
	private static String mail(Path spool, long since, String to) throws Exception {
		try (Stream<Path> files = Files.list(spool)) {
			// Files.list gives no order, so if two messages to the same address are newer than
			// since, either one may be returned.
			for (Path file : (Iterable<Path>) files::iterator) {
				// Names starting with a dot are skipped, and so are files older than since, so
				// mail from before this test is ignored.
				if (file.getFileName().toString().startsWith(".")
						|| Files.getLastModifiedTime(file).toMillis() < since) {
					continue;
				}
				try (InputStream in = Files.newInputStream(file)) {
					MimeMessage message = new MimeMessage(null, in);
					// Only the first recipient is compared, as the whole address text.
					if (message.getAllRecipients()[0].toString().equals(to)) {
						return message.getSubject() + " " + message.getContent();
					}
				}
			}
		}
		// If no spooled file matches, the mail was not sent during the test and the test fails.
		throw new AssertionError("no mail to " + to);
	}
}
