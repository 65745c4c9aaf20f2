package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

/**
 * Person list of values: opened from the natural persons screen, filtered by identification and by part of the
 * name, it hands the chosen person to the screen; a name that nobody has lists nothing.
 */
class PersonLovJobTest {

	@Test
	void pickPersons() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			HtmlPage screen = WebApp.open(browser, workspace, "PERSONAS NATURALES (3-1)");
			NaturalPersonJobTest.pick(browser, screen, "frm:personLov", "lov:fidentification", "0912345674", 0);
			assertTrue(screen.asNormalizedText().contains("ANDRADE LUNA MARIO"), screen.asNormalizedText());
			assertTrue(screen.asNormalizedText().contains("AV. AMAZONAS N24-10"), screen.asNormalizedText());
			// The lower-case filter must still find the upper-case name.
			NaturalPersonJobTest.pick(browser, screen, "frm:personLov", "lov:fname", "bravo", 0);
			assertTrue(screen.asNormalizedText().contains("BRAVO SOLIS LUCIA"), screen.asNormalizedText());
			// With -1 the list page itself is returned, so its empty message can be checked.
			HtmlPage lov = NaturalPersonJobTest.pick(browser, screen, "frm:personLov", "lov:fname", "NADIE SE LLAMA", -1);
			assertTrue(lov.asNormalizedText().contains("Sin registros"), lov.asNormalizedText());
		}
	}
}
