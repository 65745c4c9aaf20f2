/*
 * Drives the seizure screen through HtmlUnit in two tests and one helper. The first test runs the
 * same sequence for each carrier row: filling, uploading, registering, searching and saving. It
 * keeps previous, the transaction number of the last saved seizure, to choose the extra checks of
 * each pass and to check that the numbers differ. The first pass checks the refusal before the
 * upload. The second checks that the earlier pistol shows as seized, and that an unregistered
 * weapon is refused and then accepted. The second test registers without coordinates and expects
 * the form to stay open. search fills the series field and checks the arms table.
 */
package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlFileInput;
import com.gargoylesoftware.htmlunit.html.HtmlInlineFrame;
import com.gargoylesoftware.htmlunit.html.HtmlInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * Seizure registration: two seizures, each of one registered pistol, carried by a person found in the Registro
 * Civil and by a company found in the SRI, with the officer found in the Registro Civil and the signed record uploaded;
 * the second also seizes an unregistered pistol described through the list of weapon types. Registering the material
 * before uploading the record, and adding material without its type, are refused; the first pistol is listed as
 * seized when the second is looked for, and each receipt lists the seized material.
 */
class DecomisoMaterialJobTest {

	@Test
	void twoSeizuresOfRegisteredPistols() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			// Each row holds document type, document number, the name the lookup must fill in, and
			// the series of the carried pistol; the series also keeps the receipt number and
			// record unique per pass.
			String[][] seizures = { { "CED", "1804567897", "SANCHEZ MIRANDA ANA LUCIA", "SER-D1-05" },
					{ "RUC", "0194567898001", "CLUB DE TIRO AUSTRAL", "SER-D1-06" } };
			// Null during the first pass; set to that pass's transaction number at the end of the
			// loop body.
			String previous = null;
			for (String[] seizure : seizures) {
				HtmlPage screen = WebApp.open(browser, workspace, "DECOMISO DE MATERIAL (30-430)");
				ArmasParamScreens.choose(browser, screen, "frm:tipoproceso_input", "INCA");
				WebApp.fill(screen, "frm:fechadecomiso_input", "05-12-2026");
				WebApp.fill(screen, "frm:numerorecibo", "D1-REC-" + seizure[3]);
				// The value is set and change fired by hand so the page's lookup script runs; the
				// wait lets the officer's name arrive before it is checked.
				HtmlInput cedula = screen.getHtmlElementById("frm:cedulafuncionario");
				cedula.setValueAttribute("0601112220");
				cedula.fireEvent("change");
				browser.waitForBackgroundJavaScript(5000);
				assertTrue(screen.getHtmlElementById("frm:funcionario").asNormalizedText()
						.contains("GUAMAN YEPEZ ROSA ELENA"), screen.asNormalizedText());
				ArmasParamScreens.choose(browser, screen, "frm:grado_input", "CAPT");
				ArmasParamScreens.choose(browser, screen, "frm:provincia_input", "17");
				ArmasParamScreens.choose(browser, screen, "frm:canton_input", "1701");
				WebApp.fill(screen, "frm:direccion", "AV. 10 DE AGOSTO Y RIOFRIO");
				ArmasParamScreens.choose(browser, screen, "frm:tipomapa_input", "mapa");
				WebApp.fill(screen, "frm:latitud", "-0.2105");
				WebApp.fill(screen, "frm:longitud", "-78.4950");
				WebApp.click(browser, screen, "frm:ubicar");
				ArmasParamScreens.choose(browser, screen, "frm:tipodocumento_input", seizure[0]);
				WebApp.fill(screen, "frm:numerodocumento", seizure[1]);
				// Only the first pass tries to register before the record is uploaded, to check
				// the refusal.
				if (previous == null) {
					WebApp.click(browser, screen, "frm:registrar");
					assertTrue(screen.asNormalizedText().contains("Cargue el documento del acta de control"),
							screen.asNormalizedText());
				}
				// A temporary file whose text starts with a PDF header and carries the series,
				// removed when the JVM exits.
				File acta = File.createTempFile("acta", ".pdf");
				acta.deleteOnExit();
				Files.writeString(acta.toPath(), "%PDF-1.4 ACTA " + seizure[3]);
				HtmlFileInput input = screen.getHtmlElementById("frm:acta_input");
				// Setting the file does not send it; the change event starts the upload, and the
				// wait lets it finish before registering.
				input.setFiles(acta);
				input.fireEvent("change");
				browser.waitForBackgroundJavaScript(5000);
				WebApp.click(browser, screen, "frm:registrar");
				// The carrier's name is filled in by registering, from the document type and
				// number chosen above.
				assertEquals(seizure[2], screen.<HtmlInput>getHtmlElementById("frm:nombreportador").getValueAttribute(),
						screen.asNormalizedText());
				// On the second pass the first pass's pistol must now be listed as seized.
				if (previous != null) {
					search(browser, screen, "SER-D1-05");
					assertTrue(screen.getHtmlElementById("frm:armas").asNormalizedText().contains("INCAUTADA"),
							screen.asNormalizedText());
				}
				// Row 0 of the results is taken as this pass's pistol; the motive, quantity and
				// observation below all address that row.
				search(browser, screen, seizure[3]);
				ArmasParamScreens.choose(browser, screen, "frm:armas:0:motivo_input", "PSP");
				WebApp.fill(screen, "frm:armas:0:cantidad", "1");
				WebApp.fill(screen, "frm:armas:0:observacion", "PORTE SIN PERMISO " + seizure[3]);
				((HtmlElement) screen.getHtmlElementById("frm:armas:0:seleccion").querySelector(".ui-chkbox-box")).click();
				browser.waitForBackgroundJavaScript(5000);
				if (previous != null) {
					WebApp.click(browser, screen, "frm:nuevo");
					// Adding before a weapon type is chosen checks the required-fields refusal.
					WebApp.click(browser, screen, "frm:agregar");
					assertTrue(screen.asNormalizedText().contains("Ingrese los campos requeridos"), screen.asNormalizedText());
					ArmasParamScreens.lov(browser, screen, "frm:tipoarma", "PISTOLA\tARMA CORTA\t9 MM");
					ArmasParamScreens.choose(browser, screen, "frm:marca_input", "GLK");
					WebApp.fill(screen, "frm:serienueva", "SER-D1-N1");
					WebApp.fill(screen, "frm:observacionnueva", "SIN MARCAS DE REGISTRO");
					WebApp.click(browser, screen, "frm:agregar");
					String armas = screen.getHtmlElementById("frm:armas").asNormalizedText();
					// SIN PROPIETARIO in the table marks the new weapon as having no owner.
					assertTrue(armas.contains("SER-D1-N1") && armas.contains("SIN PROPIETARIO"), armas);
				}
				WebApp.click(browser, screen, "frm:save");
				String numero = screen.getHtmlElementById("frm:numerotransaccion").asNormalizedText();
				// The number must carry the INCA- prefix and differ from the first pass's number;
				// on the first pass previous is null, so the inequality always holds.
				assertTrue(numero.startsWith("INCA-") && !numero.equals(previous), screen.asNormalizedText());
				assertTrue(screen.asNormalizedText().contains("Número de transacción: " + numero), screen.asNormalizedText());
				screen.<HtmlElement>getHtmlElementById("frm:imprimir").click();
				browser.waitForBackgroundJavaScript(5000);
				// The receipt opens in the workspace's inline frame, so its content is read from
				// the frame's page response.
				String recibo = workspace.<HtmlInlineFrame>getHtmlElementById("workarea").getEnclosedPage()
						.getWebResponse().getContentAsString();
				// The comparison ties the unregistered series to the pass: the first receipt must
				// not contain SER-D1-N1 and the second must.
				assertTrue(recibo.startsWith("%PDF") && recibo.contains(seizure[3])
						&& recibo.contains("SER-D1-N1") == (previous != null), recibo);
				// Carries this number into the next pass, which switches on its extra checks.
				previous = numero;
			}
		}
	}

	@Test
	void registeringTheMaterialWithoutThePlaceLeavesTheSeizureOpen() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage screen = WebApp.open(browser, WebApp.workspace(browser), "DECOMISO DE MATERIAL (30-430)");
			ArmasParamScreens.choose(browser, screen, "frm:tipoproceso_input", "INCA");
			ArmasParamScreens.choose(browser, screen, "frm:tipomapa_input", "mapa");
			ArmasParamScreens.choose(browser, screen, "frm:tipodocumento_input", "CED");
			WebApp.fill(screen, "frm:numerodocumento", "1804567897");
			File acta = File.createTempFile("acta", ".pdf");
			acta.deleteOnExit();
			Files.writeString(acta.toPath(), "%PDF-1.4 ACTA SIN UBICACION");
			HtmlFileInput input = (HtmlFileInput) screen.getHtmlElementById("frm:acta_input");
			input.setFiles(acta);
			input.fireEvent("change");
			browser.waitForBackgroundJavaScript(5000);
			WebApp.click(browser, screen, "frm:registrar");
			String text = screen.asNormalizedText();
			// A missing serie field and a still-enabled direccion show that the form did not move
			// on to the material step.
			assertTrue(text.contains("Ingrese la longitud y la latitud") && screen.getElementById("frm:serie") == null
					&& !screen.<HtmlInput>getHtmlElementById("frm:direccion").isDisabled(), text);
		}
	}

	/**
	 * Looks for the material of a serial number among the arms that may be seized.
	 */
	private static void search(WebClient browser, HtmlPage screen, String serie) throws Exception {
		// Fills the series and searches; the assert fails the caller's test if the series is not
		// listed.
		WebApp.fill(screen, "frm:serie", serie);
		WebApp.click(browser, screen, "frm:buscar");
		assertTrue(screen.getHtmlElementById("frm:armas").asNormalizedText().contains(serie), screen.asNormalizedText());
	}
}
