/*
 * Registers two natural persons and completes two employees through a browser, using two helpers
 * that other tests also call. pick opens a list of values in a frame of the top page, filters it
 * and chooses a row; upload sends files through the upload form, which reloads the page. The first
 * person also gets a photo, a signature and an activity, and is used to try a repeated and a wrong
 * national id before the good one is saved. Both persons are then found again by their id, and an
 * unknown id yields an empty list.
 */
package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlFileInput;
import com.gargoylesoftware.htmlunit.html.HtmlInlineFrame;
import com.gargoylesoftware.htmlunit.html.HtmlInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/**
 * Two natural persons are registered with address and phone, one with activity, photo and signature; a
 * national id already registered and one with a wrong check digit are refused; both are found again through the
 * person list, the wrong one not. Two employees of the directory get their names completed; a query without employee
 * is refused.
 */
class NaturalPersonJobTest {

	/**
	 * Opens a list of values from a button of the screen, filters it and picks the row.
	 */
	static HtmlPage pick(WebClient browser, HtmlPage screen, String button, String filter, String value, int row)
			throws Exception {
		WebApp.click(browser, screen, button);
		// The list of values does not open in the screen itself but in an iframe of the top
		// window, so it is searched for there.
		HtmlPage top = (HtmlPage) screen.getEnclosingWindow().getTopWindow().getEnclosedPage();
		// Of all iframes whose page path contains /lov/, the last one found is taken; if there is
		// none, the error carries the XML of both pages.
		HtmlPage lov = (HtmlPage) top.getByXPath("//iframe").stream().map(f -> ((HtmlInlineFrame) f).getEnclosedPage())
				.filter(p -> p.getUrl().getPath().contains("/lov/")).reduce((a, b) -> b).orElseThrow(() -> new AssertionError(screen.asXml() + "\n=====TOP\n" + top.asXml()));
		// A null filter runs the query with no criterion.
		if (filter != null) {
			WebApp.fill(lov, filter, value);
		}
		WebApp.click(browser, lov, "lov:query");
		// A negative row only runs the query and returns the list, so the caller can check an
		// empty result; a row that is asked for but absent fails with the list text.
		if (row >= 0) {
			if (lov.getElementById("lov:table:" + row + ":select") == null) throw new AssertionError(lov.asNormalizedText());
			WebApp.click(browser, lov, "lov:table:" + row + ":select");
		}
		return lov;
	}

	/**
	 * Chooses the files of an upload form (id, file, ...) and sends them; answers the page loaded again.
	 */
	static HtmlPage upload(WebClient browser, HtmlPage screen, Object... files) throws Exception {
		// Arguments come in pairs of element id and File, so their count must be even; each pair
		// fills one file input.
		for (int i = 0; i < files.length; i += 2) {
			screen.<HtmlFileInput>getHtmlElementById((String) files[i]).setFiles((File) files[i + 1]);
		}
		screen.<HtmlInput>getHtmlElementById("upload:load").click();
		browser.waitForBackgroundJavaScript(3000);
		// The form reloads, so the page is taken again from the window rather than kept from
		// before the click.
		return (HtmlPage) screen.getEnclosingWindow().getEnclosedPage();
	}

	/**
	 * Writes a 20 by 10 black RGB picture as a JPEG temp file that is deleted when the JVM exits.
	 */
	static File image(String name) throws Exception {
		File file = File.createTempFile(name, ".jpg");
		file.deleteOnExit();
		ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	@Test
	void registerNaturalPersons() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			String[][] persons = { { "1102233440", "ROSAURA", "PAREDES", "CALLE SUCRE 12" },
					{ "1103344550", "FERMINA", "QUIROGA", "AV. BOLIVAR 200" } };
			for (String[] person : persons) {
				HtmlPage screen = WebApp.open(browser, workspace, "PERSONAS NATURALES (3-1)");
				if (person == persons[0]) {
					// Photo and signature are sent before any field is filled, since upload
					// answers a reloaded page that the rest of the pass works on.
					screen = upload(browser, screen, "upload:picture", image("foto"), "upload:sign", image("firma"));
					// 1712345675 is already registered, so saving is refused.
					WebApp.fill(screen, "frm:identification", "1712345675");
					WebApp.click(browser, screen, "frm:save");
					assertTrue(screen.asNormalizedText().contains("CÉDULA YA REGISTRADA"), screen.asNormalizedText());
					pick(browser, screen, "frm:activityLov", null, null, 0);
					assertTrue(screen.asNormalizedText().contains("VENTA DE ARMAS"), screen.asNormalizedText());
				}
				WebApp.fill(screen, "frm:identification", person[0]);
				WebApp.fill(screen, "frm:firstname", person[1]);
				WebApp.fill(screen, "frm:lastname", person[2]);
				WebApp.click(browser, screen, "frm:newAddress");
				WebApp.fill(screen, "frm:addresstext", person[3]);
				WebApp.click(browser, screen, "frm:addAddress");
				WebApp.click(browser, screen, "frm:newPhone");
				// The phone is 09 plus the id without its first two digits; for example,
				// 1102233440 becomes 0902233440.
				WebApp.fill(screen, "frm:phonenumber", "09" + person[0].substring(2));
				WebApp.click(browser, screen, "frm:addPhone");
				if (person == persons[0]) {
					// 1738965861 fails the check-digit test and is refused; the good id is put
					// back before the real save.
					WebApp.fill(screen, "frm:identification", "1738965861");
					WebApp.click(browser, screen, "frm:save");
					assertTrue(screen.asNormalizedText().contains("El número de documento no es válido"), screen.asNormalizedText());
					WebApp.fill(screen, "frm:identification", person[0]);
				}
				WebApp.click(browser, screen, "frm:save");
			}
			for (String[] person : persons) {
				HtmlPage screen = WebApp.open(browser, workspace, "PERSONAS NATURALES (3-1)");
				pick(browser, screen, "frm:personLov", "lov:fidentification", person[0], 0);
				String text = screen.asNormalizedText();
				assertTrue(text.contains(person[3]) && text.contains("09" + person[0].substring(2)), text);
				if (person == persons[0]) {
					// Only the first person has a photo and a signature, so only its page must
					// show both.
					assertTrue(screen.getElementById("upload:photo") != null && screen.getElementById("upload:signature") != null, screen.asXml());
				}
			}
			HtmlPage screen = WebApp.open(browser, workspace, "PERSONAS NATURALES (3-1)");
			// Row -1 makes pick return the list without choosing a row, and the refused id must
			// not have been stored.
			assertTrue(pick(browser, screen, "frm:personLov", "lov:fidentification", "1738965861", -1).asNormalizedText()
					.contains("Sin registros"));
		}
	}

	@Test
	void completeEmployees() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			HtmlPage screen = WebApp.open(browser, workspace, "EMPLEADOS (3-3)");
			WebApp.click(browser, screen, "frm:query");
			assertTrue(screen.asNormalizedText().contains("Ingrese al menos un criterio"), screen.asNormalizedText());
			String[] middlenames = { "JOSE", "MARIA" };
			String[] identifications = { "0912345674", "0923456785" };
			for (int i = 0; i < 2; i++) {
				// Rows 1 and 2 of the employee list are used and row 0 is left alone; each chosen
				// employee gets its middle name saved.
				pick(browser, screen, "frm:employeeLov", null, null, i + 1);
				WebApp.fill(screen, "frm:middlename", middlenames[i]);
				WebApp.click(browser, screen, "frm:save");
			}
			screen = WebApp.open(browser, workspace, "EMPLEADOS (3-3)");
			for (int i = 0; i < 2; i++) {
				pick(browser, screen, "frm:employeeLov", null, null, i + 1);
				// After reopening, picking the same rows must show the saved middle names next to
				// the expected identifications.
				assertTrue(screen.<HtmlInput>getHtmlElementById("frm:middlename").getValueAttribute().equals(middlenames[i])
						&& screen.asNormalizedText().contains(identifications[i]), screen.asNormalizedText());
			}
		}
	}
}
