/*
 * Fills two parameter screens in one session. On the sanction data screen, an update with no class
 * selected is refused, two sanction types are added through sanctionType and saved, and filtering
 * by the firearm class must show only that class's row. On the sanction screen, a create with no
 * catalog is refused, the SANCION catalog is queried and two entries are added through sanction
 * and saved. Each helper opens a new row with create and ends it with update, and save comes only
 * after both helpers have run.
 */
package com.fp.frontend.jobs;

import static com.fp.frontend.jobs.ArmasParamScreens.choose;
import static com.fp.frontend.jobs.ArmasParamScreens.lov;
import static com.fp.frontend.jobs.ArmasParamScreens.open;
import static com.fp.frontend.jobs.ArmasParamScreens.press;
import static com.fp.frontend.jobs.ArmasParamScreens.text;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

/**
 * Two sanction types for faults of two classes, then two sanctions in the sanction catalogue.
 */
class SancionesJobTest {

	@Test
	void setsSanctionTypesAndSanctions() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage screen = open(browser, "DATOS PARA SANCIONES (30-110)");
			press(browser, screen, "frm:create");
			press(browser, screen, "frm:update");
			assertTrue(text(screen).contains("Seleccione la clase"), text(screen));
			sanctionType(browser, screen, "ARMA DE FUEGO", "TENENCIA CON PERMISO CADUCADO", "LEV", "1", "AMO", "30");
			sanctionType(browser, screen, "EXPLOSIVOS", "ALMACENAMIENTO INSEGURO", "MGR", "6", "SUS", "90");
			press(browser, screen, "frm:save");
			lov(browser, screen, "frm:fclaselov", "ARMA DE FUEGO");
			String table = screen.getHtmlElementById("frm:table").asNormalizedText();
			// The chosen sanction must show by its description, and the explosives fault must be
			// filtered out by the class.
			assertTrue(table.contains("TENENCIA CON PERMISO CADUCADO") && table.contains("AMONESTACION ESCRITA")
					&& !table.contains("ALMACENAMIENTO INSEGURO"), table);

			screen = open(browser, "SANCIONES (30-111)");
			press(browser, screen, "frm:create");
			assertTrue(text(screen).contains("Seleccione el catálogo"), text(screen));
			WebApp.fill(screen, "frm:fcatalogcode", "SANCION");
			press(browser, screen, "frm:query");
			sanction(browser, screen, "MUL", "MULTA");
			sanction(browser, screen, "CLA", "CLAUSURA DEL LOCAL");
			press(browser, screen, "frm:save");
			press(browser, screen, "frm:query");
			table = screen.getHtmlElementById("frm:table").asNormalizedText();
			// DECOMISO is not added here, so the query must also list catalog entries that already
			// existed.
			assertTrue(table.contains("MULTA") && table.contains("CLAUSURA DEL LOCAL") && table.contains("DECOMISO"), table);
		}
	}

	/**
	 * Sets, in order, the class and the fault from their lists and then the fault type, procedure,
	 * sanction and time from their choices, so each pair of lists and choices belongs to one row.
	 */
	private static void sanctionType(WebClient browser, HtmlPage screen, String clase, String falta, String tipo,
			String tramite, String sancion, String tiempo) throws Exception {
		press(browser, screen, "frm:create");
		lov(browser, screen, "frm:claselov", clase);
		lov(browser, screen, "frm:faltalov", falta);
		choose(browser, screen, "frm:tipofalta", tipo);
		choose(browser, screen, "frm:tramite", tramite);
		choose(browser, screen, "frm:sancion", sancion);
		choose(browser, screen, "frm:tiempo", tiempo);
		press(browser, screen, "frm:update");
	}

	/**
	 * The code and the name go to the row that create has just opened.
	 */
	private static void sanction(WebClient browser, HtmlPage screen, String code, String name) throws Exception {
		press(browser, screen, "frm:create");
		WebApp.fill(screen, "frm:catalog", code);
		WebApp.fill(screen, "frm:description", name);
		press(browser, screen, "frm:update");
	}
}
