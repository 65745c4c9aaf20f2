/*
 * Exercises three weapon parameter screens through the ArmasParamScreens helpers: guards of
 * company 14001, an evaluation question that turns active only once it has two answers, and dealer
 * quotas filtered by person. Each helper adds one record on the open form, pressing create and
 * then update, and one save per screen stores them. Persons are always picked through the
 * list-of-values dialog, filtered by identification and taking its first row.
 */
package com.fp.frontend.jobs;

import static com.fp.frontend.jobs.ArmasParamScreens.choose;
import static com.fp.frontend.jobs.ArmasParamScreens.dialog;
import static com.fp.frontend.jobs.ArmasParamScreens.lov;
import static com.fp.frontend.jobs.ArmasParamScreens.open;
import static com.fp.frontend.jobs.ArmasParamScreens.press;
import static com.fp.frontend.jobs.ArmasParamScreens.pressInRow;
import static com.fp.frontend.jobs.ArmasParamScreens.text;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlCheckBoxInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

/**
 * Two guards of a security company; an evaluation question with its two answers, which activate it; the
 * quotas of two dealers.
 */
class GuardiasPreguntasJobTest {

	@Test
	void registersGuardsAndAQuestionWithItsAnswers() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage screen = open(browser, "GUARDIAS (30-115)");
			press(browser, screen, "frm:query");
			// A seeded guard is listed before any is added, so the query works on existing data.
			assertTrue(text(screen).contains("PEREZ LOPEZ JUAN CARLOS"), text(screen));
			guard(browser, screen, "14003");
			guard(browser, screen, "14004");
			press(browser, screen, "frm:save");
			// Filtering by company 14001 must show both new guards and the company's name.
			WebApp.fill(screen, "frm:fcempresa", "14001");
			press(browser, screen, "frm:query");
			String table = screen.getHtmlElementById("frm:table").asNormalizedText();
			assertTrue(table.contains("TORRES VEGA MARIA JOSE") && table.contains("ANDRADE RUIZ PEDRO LUIS")
					&& table.contains("SEGURIDAD INTEGRAL CIA. LTDA."), table);

			screen = open(browser, "PREGUNTAS PARA EVALUACIONES (30-116)");
			press(browser, screen, "frm:create");
			choose(browser, screen, "frm:tipoevaluacion", "PSI");
			choose(browser, screen, "frm:tipopersona", "2");
			press(browser, screen, "frm:update");
			press(browser, screen, "frm:save");
			choose(browser, screen, "frm:ftipoevaluacion", "PSI");
			press(browser, screen, "frm:query");
			table = screen.getHtmlElementById("frm:table").asNormalizedText();
			// A new question is listed INACTIVO while it has no answers.
			assertTrue(table.contains("PERSONA JURIDICA") && table.contains("INACTIVO"), table);
			pressInRow(browser, screen, "PSICOLOGICA", "respuestas");
			HtmlPage answers = dialog(browser);
			answer(browser, answers, "EL GUARDIA CUSTODIA EL ARMA EN EL PUESTO", true);
			press(browser, answers, "lov:save");
			// Saving with a single answer is refused with the two-answers message; the second,
			// wrong answer is then added in the same dialog.
			assertTrue(text(answers).contains("DEBEN HABER AL MENOS DOS RESPUESTAS"), text(answers));
			answer(browser, answers, "EL GUARDIA LLEVA EL ARMA A SU DOMICILIO", false);
			press(browser, answers, "lov:save");
			press(browser, screen, "frm:query");
			table = screen.getHtmlElementById("frm:table").asNormalizedText();
			// ACTIVO is also part of INACTIVO, so the negative check is what proves the state
			// changed.
			assertTrue(table.contains("PERSONA JURIDICA") && table.contains("ACTIVO") && !table.contains("INACTIVO"), table);
		}
	}

	@Test
	void setsTheQuotasOfTwoDealers() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage screen = open(browser, "CUPOS DE COMERCIANTES (30-114)");
			press(browser, screen, "frm:create");
			press(browser, screen, "frm:update");
			// Accepting an empty quota form is refused until a document number is selected.
			assertTrue(text(screen).contains("SELECCIONE EL No. DE DOCUMENTO"), text(screen));
			quota(browser, screen, "1791234567001", "REVOLVER", "PRO", "25");
			quota(browser, screen, "1710034065", "DINAMITA", "INV", "40");
			press(browser, screen, "frm:save");
			press(browser, screen, "frm:fpersonlov");
			person(browser, "1710034065");
			press(browser, screen, "frm:query");
			String table = screen.getHtmlElementById("frm:table").asNormalizedText();
			// The person filter keeps only that dealer's quota: DINAMITA at 40 and no REVOLVER
			// row.
			assertTrue(table.contains("PEREZ LOPEZ JUAN CARLOS") && table.contains("DINAMITA") && table.contains("40")
					&& !table.contains("REVOLVER"), table);
			press(browser, screen, "frm:fpersonlov");
			person(browser, "1791234567001");
			press(browser, screen, "frm:query");
			table = screen.getHtmlElementById("frm:table").asNormalizedText();
			// The registry type chosen as PRO is shown as PRODUCCION.
			assertTrue(table.contains("SEGURIDAD INTEGRAL") && table.contains("REVOLVER") && table.contains("PRODUCCION"), table);
		}
	}

	/**
	 * Adds one quota: the person dialog must be answered before the unit-type list of values is
	 * used, then registry type and amount are set and the row accepted.
	 */
	private static void quota(WebClient browser, HtmlPage screen, String identification, String type, String registro,
			String cupo) throws Exception {
		press(browser, screen, "frm:create");
		press(browser, screen, "frm:personlov");
		person(browser, identification);
		lov(browser, screen, "frm:unidadtipolov", type);
		choose(browser, screen, "frm:tiporegistro", registro);
		WebApp.fill(screen, "frm:cupounidad", cupo);
		press(browser, screen, "frm:update");
	}

	/**
	 * Works on the dialog opened by the caller's previous press and takes the first row found for
	 * the identification.
	 */
	private static void person(WebClient browser, String identification) throws Exception {
		HtmlPage lov = dialog(browser);
		WebApp.fill(lov, "lov:fidentification", identification);
		press(browser, lov, "lov:query");
		press(browser, lov, "lov:table:0:select");
	}

	private static void guard(WebClient browser, HtmlPage screen, String personcode) throws Exception {
		press(browser, screen, "frm:create");
		WebApp.fill(screen, "frm:pk", personcode);
		WebApp.fill(screen, "frm:cempresa", "14001");
		WebApp.fill(screen, "frm:estado", "ACT");
		press(browser, screen, "frm:update");
	}

	private static void answer(WebClient browser, HtmlPage answers, String text, boolean right) throws Exception {
		press(browser, answers, "lov:create");
		WebApp.fill(answers, "lov:descripcion", text);
		if (right) {
			// The checkbox is clicked rather than set, which fires its events, and the wait lets
			// their background requests finish; a wrong answer leaves it unchecked.
			answers.<HtmlCheckBoxInput>getHtmlElementById("lov:correcta").click();
			browser.waitForBackgroundJavaScript(5000);
		}
		press(browser, answers, "lov:update");
	}
}
