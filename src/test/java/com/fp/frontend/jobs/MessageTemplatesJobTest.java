/*
 * Adds two templates on one screen. Then, on the texts screen, it adds one text row per template
 * by choosing the template from a list of values, the language ES and the text, and saves both
 * rows at once. The list read afterwards shows each row as a tab-separated template, language and
 * text.
 */
package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

/**
 * GEN-06: two message templates are added; their texts are added, one first without its template, which is then
 * picked from its list of values (that asks for a criterion); all is saved and read back.
 */
class MessageTemplatesJobTest {

	@Test
	void templatesAndTheirTextsAreAdded() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			HtmlPage screen = WebApp.open(browser, workspace, "PLANTILLAS DE MENSAJES (1-40)");
			assertTrue(screen.asNormalizedText().contains("NOTIFICACION DE TRAMITE"), screen.asNormalizedText());
			GeneralScreens.add(browser, screen, "description", "AVISO DE INSPECCION");
			GeneralScreens.add(browser, screen, "description", "AVISO DE DECOMISO");
			WebApp.click(browser, screen, "frm:save");
			assertTrue(screen.asNormalizedText().contains("TRANSACCION FINALIZADA"), screen.asNormalizedText());

			screen = WebApp.open(browser, workspace, "TEXTOS DE MENSAJES (1-41)");
			// A text added before its template is picked makes the screen ask for the message;
			// that row is then completed in the first pass of the loop.
			GeneralScreens.add(browser, screen, "template", "Su inspeccion fue planificada.");
			assertTrue(screen.asNormalizedText().contains("Seleccione el mensaje"), screen.asNormalizedText());
			String[][] texts = { { "AVISO DE INSPECCION", "Su inspeccion fue planificada." },
					{ "AVISO DE DECOMISO", "Su arma fue decomisada." } };
			for (String[] text : texts) {
				// Rows are compared by identity: the first pass reuses the row already added
				// above, and each later pass creates a new one.
				if (text != texts[0]) {
					WebApp.click(browser, screen, "frm:create");
				}
				HtmlPage lov = GeneralScreens.lov(browser, screen, "frm:messageLov");
				if (text == texts[0]) {
					// In the first pass only, querying the list without a criterion is refused
					// before the filter is filled.
					WebApp.click(browser, lov, "lov:query");
					assertTrue(lov.asNormalizedText().contains("Ingrese al menos un criterio"), lov.asNormalizedText());
				}
				GeneralScreens.pick(browser, lov, "lov:fdescription", text[0]);
				GeneralScreens.choose(browser, screen, "frm:languagecode", "ES");
				GeneralScreens.fill(browser, screen, "template", text[1]);
			}
			WebApp.click(browser, screen, "frm:save");
			assertTrue(screen.asNormalizedText().contains("TRANSACCION FINALIZADA"), screen.asNormalizedText());

			screen = WebApp.open(browser, workspace, "TEXTOS DE MENSAJES (1-41)");
			String list = screen.asNormalizedText();
			assertTrue(list.contains("AVISO DE INSPECCION\tES\tSu inspeccion fue planificada.")
					&& list.contains("AVISO DE DECOMISO\tES\tSu arma fue decomisada."), list);
		}
	}
}
