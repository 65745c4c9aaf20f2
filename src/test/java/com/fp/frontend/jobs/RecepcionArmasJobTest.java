package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.WebResponse;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

/**
 * The weapons of two requests are received from their tasks in the inbox: a reception with a weapon left
 * unticked is refused; with all of them ticked they are approved and the task completed, which hands each request
 * on to its inspection; their procedure issues neither card nor report, so an approval of it is refused. Two requests
 * whose weapons were received are approved from the same task, which issues the card of each weapon; the procedure of
 * one more is authorized from it, which hands it on to its inspection, and that of another rejected, which ends its
 * flow.
 */
class RecepcionArmasJobTest {

	/**
	 * The number of inspection tasks in the user's inbox.
	 */
	private static int inspections(WebClient browser, HtmlPage workspace) throws Exception {
		// Counts the open links in the user's own tasks whose text ends with REGISTRO DE
		// INSPECCION.
		HtmlPage inbox = WebApp.click(browser, WebApp.open(browser, workspace, "BANDEJA DE TAREAS (2-1)"),
				"frm:mytasks");
		return (int) inbox.getElementsByTagName("a").stream().filter(a -> a.getId().endsWith(":open")
				&& a.asNormalizedText().endsWith("REGISTRO DE INSPECCION")).count();
	}

	@Test
	void weaponsOfTwoRequestsAreReceived() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			// Each entry holds the task number, the request code and then its weapon codes. Only
			// the first has two weapons, so length > 3 marks the request whose refusals are
			// checked.
			String[][] requests = { { "16103", "S1-SOL-3", "S1-A1", "S1-A2" }, { "16104", "S1-SOL-4", "S1-A3" } };
			for (String[] request : requests) {
				HtmlPage task = ValidarDepositoJobTest.openTask(browser, workspace, request[0]);
				ValidarDepositoJobTest.noError(task);
				for (int i = 2; i < request.length; i++) {
					assertTrue(task.asNormalizedText().contains(request[i]), task.asNormalizedText());
				}
				if (request.length > 3) {
					// Approving from the reception is refused, because this procedure issues
					// neither card nor report.
					task = WebApp.click(browser, task, "frm:aprobar");
					assertTrue(task.asNormalizedText().contains("TIPO DOCUMENTO DE INVALIDO: PDF"),
							task.asNormalizedText());
				}
				// Only the first weapon is ticked at this point. For the request with two weapons
				// the save below is refused, and then rows 1 to length-3 are ticked: for 4 entries
				// that is row 1 only.
				ArmasParamScreens.tick(browser, task, "frm:table:0:seleccion");
				if (request.length > 3) {
					task = WebApp.click(browser, task, "frm:save");
					assertTrue(task.asNormalizedText().contains("Seleccione las armas recibidas"),
							task.asNormalizedText());
					for (int i = 1; i < request.length - 2; i++) {
						ArmasParamScreens.tick(browser, task, "frm:table:" + i + ":seleccion");
					}
				}
				// The reception record is printed before saving. It must be a PDF whose file name
				// holds actaEntregaRecepcionArmas.
				WebResponse acta = ValidarDepositoJobTest.attachment(browser, task, "rep:imprimir");
				Reports.assertPdf(acta);
				assertTrue(acta.getResponseHeaderValue("Content-disposition").contains("actaEntregaRecepcionArmas"));
				task = WebApp.click(browser, task, "frm:save");
				ValidarDepositoJobTest.noError(task);
				WebApp.fill(task, "frm:observacion", "ARMAS RECIBIDAS " + request[1]);
				WebApp.click(browser, task, "frm:completar");
				ValidarDepositoJobTest.noError(InboxJobTest.workArea(workspace));
			}
			// Completing each reception must have handed its request on to an inspection task.
			for (String[] request : requests) {
				HtmlPage inspection = ValidarDepositoJobTest.openTask(browser, workspace, "REGISTRO DE INSPECCION",
						request[1]);
				ValidarDepositoJobTest.noError(inspection);
			}
		}
	}

	@Test
	void requestsAreApprovedWithTheirEnablingDocuments() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			String[][] requests = { { "16150", "S3-SOL-1", "0912345674", "S3-C1" },
					{ "16151", "S3-SOL-2", "0923456785", "S3-C2" } };
			for (String[] request : requests) {
				HtmlPage task = ValidarDepositoJobTest.openTask(browser, workspace, request[0]);
				assertTrue(task.asNormalizedText().contains(request[1]), task.asNormalizedText());
				ArmasParamScreens.choose(browser, task, "frm:estado_input", "A");
				WebApp.click(browser, task, "frm:aprobar");
				HtmlPage done = InboxJobTest.workArea(workspace);
				ValidarDepositoJobTest.noError(done);
			}
			HtmlPage inbox = WebApp.open(browser, workspace, "BANDEJA DE TAREAS (2-1)");
			inbox = WebApp.click(browser, inbox, "frm:mytasks");
			HtmlPage permits = WebApp.open(browser, workspace, "ANULAR PERMISOS Y AUTORIZACIONES (30-306)");
			for (String[] request : requests) {
				// The trailing space stops the task number from matching a longer number that
				// starts with it.
				assertTrue(ValidarDepositoJobTest.task(inbox, request[0] + " ") == null, inbox.asNormalizedText());
				NaturalPersonJobTest.pick(browser, permits, "frm:personLov", "lov:fidentification", request[2], 0);
				String table = permits.getHtmlElementById("frm:table").asNormalizedText();
				// \b keeps the certificate code from matching the end of a longer code. Its row
				// must read APROBADO.
				assertTrue(table.matches("(?s).*\\b" + request[3] + "\t[^\n]*\tAPROBADO\t.*"), table);
			}
		}
	}

	@Test
	void proceduresOfTwoRequestsAreAuthorized() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			String[][] requests = { { "16152", "S3-SOL-3", "APR" }, { "16153", "S3-SOL-4", "RECH" } };
			// The count is taken first. APR hands its request on to inspection and RECH ends its
			// flow, so the count must grow by exactly one.
			int inspections = inspections(browser, workspace);
			for (String[] request : requests) {
				HtmlPage task = ValidarDepositoJobTest.openTask(browser, workspace, request[0]);
				assertTrue(task.asNormalizedText().contains(request[1]), task.asNormalizedText());
				ArmasParamScreens.choose(browser, task, "frm:accion_input", request[2]);
				WebApp.click(browser, task, "frm:autorizar");
				ValidarDepositoJobTest.noError(InboxJobTest.workArea(workspace));
			}
			assertEquals(inspections + 1, inspections(browser, workspace));
			HtmlPage inspection = ValidarDepositoJobTest.openTask(browser, workspace, "REGISTRO DE INSPECCION",
					requests[0][1]);
			ValidarDepositoJobTest.noError(inspection);
		}
	}

}
