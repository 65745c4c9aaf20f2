/*
 * Runs an inspection plan for the current year. It selects the year, generates inspections for two
 * holders, sees a save with empty inspection data refused, fills each inspection, saves and starts
 * the flow. The inbox approval task refuses completion before its report, then rejects the plan,
 * which opens a modification task where each inspection moves to December. A second approval task
 * approves it, and the planning list of values must show both holders in December. The year comes
 * from the clock, so the plan code follows it.
 */
package com.fp.frontend.jobs;

import static com.fp.frontend.jobs.ArmasParamScreens.choose;
import static com.fp.frontend.jobs.ArmasParamScreens.press;
import static com.fp.frontend.jobs.ArmasParamScreens.pressInRow;
import static com.fp.frontend.jobs.ArmasParamScreens.text;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.attachment.Attachment;
import com.gargoylesoftware.htmlunit.attachment.CollectingAttachmentHandler;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The plan of the year at the administrator's control centre inspects the two permits that expire this
 * year; an inspection left without its data is refused. The plan starts its flow: from the inbox it is rejected
 * (not completed before its report is made), which sends it to its modification, where both inspections are moved to
 * December, and then approved; the list of planned inspections shows them there.
 */
class PlanificacionInspeccionJobTest {

	/**
	 * These are the holders whose inspections the generated plan must contain. Each holder's row
	 * is edited, then changed.
	 */
	private static final String[] TITULARES = { "I1 VIGILANCIA NORTE CIA. LTDA.", "I1 CUSTODIA SUR S.A." };

	/**
	 * Approves or rejects the plan of the task, prints its report and completes the task.
	 */
	private static void decide(WebClient browser, HtmlPage task, String option, String button) throws Exception {
		((HtmlElement) task.querySelector("#frm\\:opcion input[value='" + option + "']")).click();
		press(browser, task, button);
		List<Attachment> reports = new ArrayList<Attachment>();
		// The collecting handler is set before the report button, so a response sent as an
		// attachment lands in reports. Its first entry must be a PDF before the task is completed.
		browser.setAttachmentHandler(new CollectingAttachmentHandler(reports));
		press(browser, task, "frm:report");
		Reports.assertPdf(reports.get(0).getPage().getWebResponse());
		press(browser, task, "frm:complete");
	}

	@Test
	void planIsMadeApprovedAndModifiedFromTheInbox() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			HtmlPage screen = WebApp.open(browser, workspace, "PLANIFICACION DE INSPECCIONES (30-403)");
			String year = String.valueOf(LocalDate.now().getYear());
			// The code is PAP- followed by the clock's four-digit year and -01, so the test finds
			// that year's plan.
			String codigo = "PAP-" + year + "-01";
			choose(browser, screen, "frm:anno_input", year);
			assertTrue(text(screen).contains(codigo), text(screen));
			choose(browser, screen, "frm:tipo_input", "1");
			WebApp.fill(screen, "frm:presupuesto", "1000");
			press(browser, screen, "frm:generar");
			for (String titular : TITULARES) {
				assertTrue(text(screen).contains(titular), text(screen));
			}
			press(browser, screen, "frm:save");
			// Saving is refused while any generated inspection lacks its period, month and
			// resources.
			assertTrue(text(screen).contains("ERROR deben estar todos los campos llenos"), text(screen));
			for (String titular : TITULARES) {
				pressInRow(browser, screen, titular, "editar");
				choose(browser, screen, "frm:periodo_input", "Mensual");
				choose(browser, screen, "frm:mes_input", "Enero");
				WebApp.fill(screen, "frm:inspectores", "2");
				WebApp.fill(screen, "frm:vehiculos", "1");
				WebApp.fill(screen, "frm:valor", "400");
				press(browser, screen, "frm:aceptarInspeccion");
			}
			press(browser, screen, "frm:save");
			press(browser, screen, "frm:start");
			assertTrue(text(screen).contains("FLUJO INICIADO") && text(screen).contains(codigo), text(screen));

			HtmlPage task = InboxJobTest.openTask(browser, workspace, "APROBAR PLAN DE INSPECCIONES");
			assertTrue(text(task).contains(codigo) && text(task).contains("Enero"), text(task));
			press(browser, task, "frm:complete");
			// Completing before a decision and its report is refused with GENERE EL REPORTE.
			assertTrue(text(task).contains("GENERE EL REPORTE"), text(task));
			decide(browser, task, "rechazar", "frm:save");
			// After rejection the task lists a report file named after the plan code.
			assertTrue(text(task).contains(codigo + ".pdf"), text(task));

			task = InboxJobTest.openTask(browser, workspace, "MODIFICAR PLAN DE INSPECCIONES");
			for (String titular : TITULARES) {
				pressInRow(browser, task, titular, "cambiar");
				// The month is chosen only when its field is present after cambiar.
				if (task.getElementById("frm:mes_input") != null) {
					choose(browser, task, "frm:mes_input", "Diciembre");
				}
			}
			press(browser, task, "frm:save");
			press(browser, task, "frm:complete");
			decide(browser, InboxJobTest.openTask(browser, workspace, "APROBAR PLAN DE INSPECCIONES"), "Aprobar",
					"frm:aprobar");

			screen = WebApp.open(browser, workspace, "REGISTRO DE INSPECCIONES (30-406)");
			press(browser, screen, "frm:lovplanificacion");
			HtmlPage lov = ArmasParamScreens.dialog(browser);
			press(browser, lov, "lov:query");
			for (String titular : TITULARES) {
				// For each holder, some listed line must start with the plan code and Diciembre,
				// tab-separated, so both inspections show the new month.
				assertTrue(text(lov).contains(codigo + "\tDiciembre\t") && text(lov).lines()
						.anyMatch(row -> row.startsWith(codigo + "\tDiciembre") && row.contains(titular)), text(lov));
			}
		}
	}
}
