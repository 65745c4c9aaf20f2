/*
 * Runs the inspection registration screen twice in one session. The first run is for the planned
 * owner, with operation PLA and the owner taken from the planning list; the second is for the
 * unplanned one, with NPL and the owner found in the person list by identification. Both runs
 * upload the form and three photographs, set the site, save and expect a work order number. The
 * planning list is then reopened to see which owner remains. On the file change screen, the second
 * cell of request I1-SOL-2's table is selected and its file replaced after a refused try without a
 * file; file and upload make the throwaway files and push them through a file input.
 */
package com.fp.frontend.jobs;

import static com.fp.frontend.jobs.ArmasParamScreens.choose;
import static com.fp.frontend.jobs.ArmasParamScreens.lov;
import static com.fp.frontend.jobs.ArmasParamScreens.press;
import static com.fp.frontend.jobs.ArmasParamScreens.text;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlFileInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlTextArea;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * An owner with a procedure still to inspect in last year's plan is inspected as planned, another one,
 * picked from the person list, without plan; each at the owner's storage site, with its inspection form and three
 * photographs, and each gets a work order; an inspection without site is refused. Only the procedure inspected as
 * planned leaves the list of planned inspections. A photograph of the planned inspection, found by the number of
 * its request, is then replaced by another file, which is refused without the file.
 */
class RegistroInspeccionPlanificadaJobTest {

	@Test
	void plannedAndUnplannedInspectionsAreRegisteredAndAFileIsReplaced() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			// Each row holds the owner name as listed, the storage site name and the operation
			// code chosen on the screen.
			String[][] items = { { "I1 ESCOLTAS ANDES CIA. LTDA.", "I1 BODEGA ANDES", "PLA" },
					{ "I1 RESGUARDO PACIFICO S.A.", "I1 BODEGA PACIFICO", "NPL" } };
			for (String[] item : items) {
				HtmlPage screen = WebApp.open(browser, workspace, "REGISTRO DE INSPECCIONES (30-406)");
				choose(browser, screen, "frm:operacion_input", item[2]);
				// Comparing by reference with items[0] selects the planned path, because the loop
				// walks this same array.
				if (item == items[0]) {
					lov(browser, screen, "frm:lovplanificacion", item[0]);
					// The plan's code must show on the screen once the planning entry has been
					// picked.
					assertTrue(text(screen).contains("PAP-2025-01"), text(screen));
				} else {
					NaturalPersonJobTest.pick(browser, screen, "frm:lovpersona", "lov:fidentification", "1791710301001", 0);
				}
				assertTrue(text(screen).contains(item[0]), text(screen));
				((HtmlElement) screen.querySelector("#frm\\:continuar .ui-chkbox-box")).click();
				browser.waitForBackgroundJavaScript(5000);
				upload(browser, screen, "frm:formato_input", file("formato", ".pdf"));
				for (String id : new String[] { "foto1", "foto2", "foto3" }) {
					upload(browser, screen, "frm:" + id + "_input", file(id, ".jpg"));
				}
				screen.<HtmlTextArea>getHtmlElementById("frm:observacion").setText("SIN NOVEDAD EN " + item[1]);
				// Only the planned run saves before choosing a site, to check the refusal; the
				// unplanned run goes straight to the site list.
				if (item == items[0]) {
					press(browser, screen, "frm:save");
					assertTrue(text(screen).contains("Seleccione el sitio de inspección"), text(screen));
				}
				lov(browser, screen, "frm:lovsitio", item[1]);
				// The continue box, ticked before the uploads, is cleared here so the save asks
				// about the seizure, and is then ticked again before the real save.
				if (item == items[0]) {
					((HtmlElement) screen.querySelector("#frm\\:continuar .ui-chkbox-box")).click();
					browser.waitForBackgroundJavaScript(5000);
					press(browser, screen, "frm:save");
					assertTrue(text(screen).contains("Seleccione si aplica o no el decomiso"), text(screen));
					((HtmlElement) screen.querySelector("#frm\\:continuar .ui-chkbox-box")).click();
					browser.waitForBackgroundJavaScript(5000);
				}
				press(browser, screen, "frm:save");
				String orden = screen.getHtmlElementById("frm:numerotrabajo").asNormalizedText();
				// Only the work order's prefix is checked, since the number itself varies.
				assertTrue(orden.startsWith("OT-"), text(screen));
			}
			// A fresh screen is opened so that the planning list reflects both saved inspections.
			HtmlPage screen = WebApp.open(browser, workspace, "REGISTRO DE INSPECCIONES (30-406)");
			press(browser, screen, "frm:lovplanificacion");
			HtmlPage planificadas = ArmasParamScreens.dialog(browser);
			press(browser, planificadas, "lov:query");
			// The planned owner must have left the list while the unplanned owner stays, because
			// only the first inspection was registered against the plan.
			assertFalse(text(planificadas).contains(items[0][0]), text(planificadas));
			assertTrue(text(planificadas).contains(items[1][0]), text(planificadas));

			screen = WebApp.open(browser, workspace, "CAMBIO DE ARCHIVO DE INSPECCION (30-407)");
			press(browser, screen, "frm:query");
			assertTrue(text(screen).contains("Ingrese el código de solicitud"), text(screen));
			WebApp.fill(screen, "frm:codigosolicitud", "I1-SOL-2");
			press(browser, screen, "frm:query");
			// The four rows are the inspection form and three photographs.
			assertTrue(screen.querySelectorAll("#frm\\:table tr[data-ri]").size() == 4, text(screen));
			((HtmlElement) screen.querySelectorAll("#frm\\:table tr[data-ri] td").get(1)).click();
			browser.waitForBackgroundJavaScript(5000);
			// The description shown for the selected file is kept so it can be found again after
			// the replacement.
			String archivo = screen.getHtmlElementById("frm:descripcion").asNormalizedText();
			press(browser, screen, "frm:update");
			assertTrue(text(screen).contains("Adjunte el documento"), text(screen));
			upload(browser, screen, "frm:archivo_input", file("cambio", ".pdf"));
			press(browser, screen, "frm:update");
			press(browser, screen, "frm:query");
			// After the replacement, the listing must show the expected stored path, the user and
			// the description kept earlier.
			assertTrue(text(screen).contains("cm:Cambio/cm:cambio") && text(screen).contains("ADMIN")
					&& text(screen).contains(archivo), text(screen));
		}
	}

	/**
	 * Creates a temp file such as foto1<random>.jpg whose content includes its own name, so no two
	 * uploads have the same bytes; the file is deleted when the JVM exits.
	 */
	private static File file(String name, String extension) throws Exception {
		File file = File.createTempFile(name, extension);
		file.deleteOnExit();
		Files.writeString(file.toPath(), "ARCHIVO " + file.getName());
		return file;
	}

	/**
	 * Setting the file and firing change starts the upload, and the wait of up to five seconds
	 * lets background JavaScript finish before the caller continues.
	 */
	private static void upload(WebClient browser, HtmlPage screen, String id, File file) {
		HtmlFileInput input = screen.getHtmlElementById(id);
		input.setFiles(file);
		input.fireEvent("change");
		browser.waitForBackgroundJavaScript(5000);
	}
}
