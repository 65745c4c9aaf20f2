/*
 * Runs the knowledge test dialog twice from its screen. openTest finds the test's frame in the top
 * window, answer walks through the questions with choose picking radios by the parity of their
 * values, and the screen's result text is checked after each attempt. Pressing next with nothing
 * chosen must show a prompt before the first attempt is answered. At the end, the evaluation list
 * must show one passed and one failed attempt.
 */
package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlInlineFrame;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlRadioButtonInput;

import org.junit.jupiter.api.Test;

/**
 * Knowledge test: the administrator (psychological evaluation passed) takes the test twice, once with the
 * right answers (passed) and once with the wrong ones (failed); going on without an answer is refused; both
 * attempts are listed with their result.
 */
class TestConocimientosJobTest {

	@Test
	void takeTheTestTwice() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			HtmlPage screen = WebApp.open(browser, workspace, "TEST DE CONOCIMIENTOS (30-400)");
			HtmlPage test = openTest(browser, screen);
			WebApp.click(browser, test, "lov:siguiente");
			assertTrue(test.asNormalizedText().contains("Seleccione una respuesta"), test.asNormalizedText());
			answer(browser, test, true);
			assertTrue(screen.asNormalizedText().contains("Evaluación aprobada"), screen.asNormalizedText());
			answer(browser, openTest(browser, screen), false);
			assertTrue(screen.asNormalizedText().contains("Evaluación reprobada"), screen.asNormalizedText());
			String list = screen.getElementById("frm:evaluaciones").asNormalizedText();
			assertTrue(list.contains("APROBADO") && list.contains("REPROBADO"), list);
		}
	}

	/**
	 * The dialog opens as an iframe of the top window, not of the screen, so all frames of the top
	 * page are searched. The last one whose path holds /lov/conocimientoLov is taken, and finding
	 * none fails with the screen's text.
	 */
	private static HtmlPage openTest(WebClient browser, HtmlPage screen) throws Exception {
		WebApp.click(browser, screen, "frm:openTest");
		HtmlPage top = (HtmlPage) screen.getEnclosingWindow().getTopWindow().getEnclosedPage();
		return (HtmlPage) top.getByXPath("//iframe").stream().map(f -> ((HtmlInlineFrame) f).getEnclosedPage())
				.filter(p -> p.getUrl().getPath().contains("/lov/conocimientoLov")).reduce((a, b) -> b)
				.orElseThrow(() -> new AssertionError(screen.asNormalizedText()));
	}

	/** Answers each question with its right (401, 403) or wrong (402, 404) answer, then finishes. */
	private static void answer(WebClient browser, HtmlPage test, boolean right) throws Exception {
		// Questions are answered and advanced until the finish button appears. The last question
		// still gets its answer before finishing, so no question is left without an answer.
		while (test.getElementById("lov:finalizar") == null) {
			choose(test, right);
			WebApp.click(browser, test, "lov:siguiente");
		}
		choose(test, right);
		WebApp.click(browser, test, "lov:finalizar");
	}

	private static void choose(HtmlPage test, boolean right) {
		for (Object o : test.getByXPath("//input[@type='radio']")) {
			HtmlRadioButtonInput radio = (HtmlRadioButtonInput) o;
			int value = Integer.parseInt(radio.getValueAttribute());
			// Odd values count as right and even ones as wrong. With right true, 401 % 2 == 1
			// gives true, so 401 is checked; 402 gives false and is left alone. With right false
			// it is the reverse.
			if ((value % 2 == 1) == right) {
				radio.setChecked(true);
			}
		}
	}
}
