package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlCheckBoxInput;
import com.gargoylesoftware.htmlunit.html.HtmlFileInput;
import com.gargoylesoftware.htmlunit.html.HtmlInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * Psychological evaluation: the administrator records a failed and then a passed evaluation, each with the
 * uploaded report and a psychologist found in the Registro Civil by identification, the passed one with the slip of
 * its deposit typed before the psychologist's document; accepting without a report is refused; both evaluations are
 * listed.
 */
class EvaluacionJobTest {

	@Test
	void recordTwoEvaluations() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			HtmlPage screen = WebApp.open(browser, workspace, "EVALUACION PSICOLOGICA (30-401)");
			// Pressing Aceptar before any report is uploaded must be refused with the upload
			// message.
			WebApp.click(browser, screen, "frm:actualizar");
			assertTrue(screen.asNormalizedText().contains("Debe subir el archivo"), screen.asNormalizedText());
			File informe = File.createTempFile("psicologico", ".pdf");
			Files.writeString(informe.toPath(), "%PDF-1.4 informe");
			screen.<HtmlFileInput>getHtmlElementById("upload:informe").setFiles(informe);
			screen.<HtmlInput>getHtmlElementById("upload:load").click();
			// The upload goes through background script, so the test waits for it and then takes
			// the page from the window again, because the response may have replaced it.
			browser.waitForBackgroundJavaScript(3000);
			screen = (HtmlPage) screen.getEnclosingWindow().getEnclosedPage();
			screen = record(browser, screen, "0918765439", null);
			screen = record(browser, screen, "0103456786", "P-401");
			String list = screen.getElementById("frm:table").asNormalizedText();
			assertTrue(list.contains("REPROBADO\tMORAN VERA MARIA FERNANDA"), list);
			assertTrue(list.contains("APROBADO\tORDONEZ CRESPO LUIS ALBERTO\tVIGENTE"), list);
		}
	}

	/**
	 * Records an evaluation: without a slip at the "other" medical centre, failed; with a slip (number and date of the
	 * deposit) at the military hospital, passed.
	 */
	private static HtmlPage record(WebClient browser, HtmlPage screen, String psicologo, String papeleta)
			throws Exception {
		// No slip means the "OTR" centre and a failed evaluation; a slip means "HMQ" and a passed
		// one.
		ArmasParamScreens.choose(browser, screen, "frm:centro_input", papeleta == null ? "OTR" : "HMQ");
		if (papeleta != null) {
			// The slip and its deposit date are typed before the psychologist's document.
			WebApp.fill(screen, "frm:papeleta", papeleta);
			WebApp.fill(screen, "frm:fechadeposito_input", Reports.day(-1));
		}
		ArmasParamScreens.choose(browser, screen, "frm:tipdocpsicologo_input", "CED");
		HtmlInput numdoc = screen.getHtmlElementById("frm:numdocpsicologo");
		numdoc.setValueAttribute(psicologo);
		// The change event starts the lookup of the psychologist by identification; the wait lets
		// its refresh finish.
		numdoc.fireEvent("change");
		browser.waitForBackgroundJavaScript(5000);
		// The lookup's refresh must keep the slip typed before it.
		if (papeleta != null) {
			assertEquals(papeleta, screen.<HtmlInput>getHtmlElementById("frm:papeleta").getValueAttribute());
		}
		// Passed exactly when a slip is given.
		screen.<HtmlCheckBoxInput>getHtmlElementById("frm:aprobado_input").setChecked(papeleta != null);
		WebApp.click(browser, screen, "frm:actualizar");
		WebApp.click(browser, screen, "frm:save");
		return screen;
	}
}
