/*
 * Walks the procedure parameter screens in order, each step using what an earlier one saved. A
 * procedure is created from catalogue codes, two requirements are defined, both are attached to
 * that procedure, and two origins are added to it. Two procedure types are then added, and two
 * requirements are attached to type 7. The helpers origin, requirement and asked each add one row
 * (create, fill, update) and leave saving to the caller. The second test creates another procedure
 * and checks that editing the RENOVACION, DEFENSA PERSONAL row shows the expiry-date box ticked.
 */
package com.fp.frontend.jobs;

import static com.fp.frontend.jobs.ArmasParamScreens.choose;
import static com.fp.frontend.jobs.ArmasParamScreens.lov;
import static com.fp.frontend.jobs.ArmasParamScreens.open;
import static com.fp.frontend.jobs.ArmasParamScreens.press;
import static com.fp.frontend.jobs.ArmasParamScreens.text;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlCheckBoxInput;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlSelect;

import org.junit.jupiter.api.Test;

/**
 * A procedure, two requirements, and both requirements asked by that procedure; two origins of that procedure;
 * two procedure types, and two requirements of one of them.
 */
class TramitesRequisitosJobTest {

	@Test
	void definesAProcedureAndTheRequirementsItAsks() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage screen = open(browser, "TRAMITES (30-104)");
			press(browser, screen, "frm:create");
			// The selects take codes, not labels. The table below shows values by name, so the
			// check is on SEGURIDAD PRIVADA and PROVINCIAL.
			choose(browser, screen, "frm:tipotramite", "2");
			choose(browser, screen, "frm:tipoautorizacion", "2");
			choose(browser, screen, "frm:categoria", "2");
			choose(browser, screen, "frm:usoactividad", "3");
			choose(browser, screen, "frm:tipocosto", "ARM");
			choose(browser, screen, "frm:vigencia", "12");
			choose(browser, screen, "frm:jurisdiccion", "JURPRO");
			press(browser, screen, "frm:update");
			press(browser, screen, "frm:save");
			choose(browser, screen, "frm:ftipoautorizacion", "2");
			press(browser, screen, "frm:query");
			String table = screen.getHtmlElementById("frm:table").asNormalizedText();
			assertTrue(table.contains("SEGURIDAD PRIVADA") && table.contains("PROVINCIAL"), table);

			screen = open(browser, "REQUISITOS (30-105)");
			// Both requirements are added as rows first and then stored by one save.
			requirement(browser, screen, "PERMISO DE FUNCIONAMIENTO DEL MINISTERIO", "PERMISO");
			requirement(browser, screen, "POLIZA DE SEGURO DE RESPONSABILIDAD CIVIL", "POLIZA");
			press(browser, screen, "frm:save");
			press(browser, screen, "frm:query");
			table = screen.getHtmlElementById("frm:table").asNormalizedText();
			assertTrue(table.contains("PERMISO DE FUNCIONAMIENTO") && table.contains("POLIZA DE SEGURO"), table);

			screen = open(browser, "REQUISITOS POR TRAMITE (30-106)");
			press(browser, screen, "frm:create");
			// Create without a procedure chosen must be refused. The filter's list of values then
			// picks the procedure saved above.
			assertTrue(text(screen).contains("POR FAVOR SELECCIONE UN TRÁMITE"), text(screen));
			lov(browser, screen, "frm:ftramitelov", "SEGURIDAD PRIVADA");
			asked(browser, screen, "PERMISO DE FUNCIONAMIENTO DEL MINISTERIO");
			asked(browser, screen, "POLIZA DE SEGURO DE RESPONSABILIDAD CIVIL");
			press(browser, screen, "frm:save");
			press(browser, screen, "frm:query");
			table = screen.getHtmlElementById("frm:table").asNormalizedText();
			// COPIA DE LA CEDULA must be absent, showing that the list holds only the requirements
			// attached to this procedure.
			assertTrue(table.contains("PERMISO DE FUNCIONAMIENTO") && table.contains("POLIZA DE SEGURO")
					&& !table.contains("COPIA DE LA CEDULA"), table);

			screen = open(browser, "ORIGEN DE TRAMITES (30-107)");
			press(browser, screen, "frm:query");
			// A query with neither a procedure nor an origin chosen must be refused.
			assertTrue(text(screen).contains("DEBE SELECCIONAR UN TRAMITE O UN ORIGEN"), text(screen));
			origin(browser, screen, "COM");
			origin(browser, screen, "HER");
			press(browser, screen, "frm:save");
			lov(browser, screen, "frm:ftramitelov", "SEGURIDAD PRIVADA");
			press(browser, screen, "frm:query");
			table = screen.getHtmlElementById("frm:table").asNormalizedText();
			// Only the origins COM and HER were added, shown by their names. IMPORTACION must not
			// be listed for this procedure.
			assertTrue(table.contains("COMPRA LOCAL") && table.contains("HERENCIA") && !table.contains("IMPORTACION"), table);

			screen = open(browser, "TIPOS DE TRAMITE (30-108)");
			for (String[] type : new String[][] { { "7", "REPOSICION" }, { "8", "ANULACION" } }) {
				press(browser, screen, "frm:create");
				// frm:pk takes the type's code. Code 7 is used again below as the type whose
				// requirements are set.
				WebApp.fill(screen, "frm:pk", type[0]);
				WebApp.fill(screen, "frm:nombre", type[1]);
				press(browser, screen, "frm:update");
			}
			press(browser, screen, "frm:save");
			press(browser, screen, "frm:query");
			table = screen.getHtmlElementById("frm:table").asNormalizedText();
			assertTrue(table.contains("REPOSICION") && table.contains("ANULACION"), table);

			screen = open(browser, "REQUISITOS POR TIPO DE TRAMITE (30-109)");
			for (String requirement : new String[] { "1", "2" }) {
				press(browser, screen, "frm:create");
				WebApp.fill(screen, "frm:ctipotramite", "7");
				// Each row ties type 7 and procedure 1 to requirement 1 or 2. The query by type 7
				// must then list both COPIA DE LA CEDULA and CERTIFICADO DE ANTECEDENTES.
				WebApp.fill(screen, "frm:ctramite", "1");
				WebApp.fill(screen, "frm:crequisito", requirement);
				WebApp.fill(screen, "frm:active", "Y");
				press(browser, screen, "frm:update");
			}
			press(browser, screen, "frm:save");
			WebApp.fill(screen, "frm:fctipotramite", "7");
			press(browser, screen, "frm:query");
			table = screen.getHtmlElementById("frm:table").asNormalizedText();
			assertTrue(table.contains("COPIA DE LA CEDULA") && table.contains("CERTIFICADO DE ANTECEDENTES"), table);
		}
	}

	@Test
	void aNewProcedureKeepsTheExpiryDateShown() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage screen = open(browser, "TRAMITES (30-104)");
			press(browser, screen, "frm:create");
			choose(browser, screen, "frm:tipotramite", "2");
			choose(browser, screen, "frm:tipoautorizacion", "1");
			choose(browser, screen, "frm:categoria", "2");
			choose(browser, screen, "frm:usoactividad", "1");
			choose(browser, screen, "frm:tipocosto", "ARM");
			choose(browser, screen, "frm:vigencia", "12");
			press(browser, screen, "frm:update");
			press(browser, screen, "frm:save");
			choose(browser, screen, "frm:ftipoautorizacion", "1");
			press(browser, screen, "frm:query");
			// Only data rows (those with data-ri) are considered. The first one whose text holds
			// both RENOVACION and DEFENSA PERSONAL is selected by clicking its first cell, and the
			// loop stops there.
			for (HtmlElement row : screen.getHtmlElementById("frm:table").getElementsByTagName("tr")) {
				String text = row.asNormalizedText();
				if (row.hasAttribute("data-ri") && text.contains("RENOVACION") && text.contains("DEFENSA PERSONAL")) {
					row.getElementsByTagName("td").get(0).click();
					browser.waitForBackgroundJavaScript(5000);
					break;
				}
			}
			press(browser, screen, "frm:edit");
			assertTrue(screen.<HtmlCheckBoxInput>getHtmlElementById("frm:visualizaFechaExpiracionBln").isChecked(),
					text(screen));
		}
	}

	/**
	 * Adds one origin row for the SEGURIDAD PRIVADA procedure, with the origin given as a select
	 * code such as COM. Nothing is saved here.
	 */
	private static void origin(WebClient browser, HtmlPage screen, String origen) throws Exception {
		press(browser, screen, "frm:create");
		lov(browser, screen, "frm:tramitelov", "SEGURIDAD PRIVADA");
		choose(browser, screen, "frm:origencatalog", origen);
		press(browser, screen, "frm:update");
	}

	/**
	 * Adds one requirement row with its full name and short description, without saving.
	 */
	private static void requirement(WebClient browser, HtmlPage screen, String name, String brief) throws Exception {
		press(browser, screen, "frm:create");
		WebApp.fill(screen, "frm:nombre", name);
		WebApp.fill(screen, "frm:descripcioncorta", brief);
		press(browser, screen, "frm:update");
	}

	private static void asked(WebClient browser, HtmlPage screen, String requirement) throws Exception {
		press(browser, screen, "frm:create");
		HtmlSelect select = screen.getHtmlElementById("frm:crequisito");
		// The option is found by its visible text, and getOptionByText throws when no option
		// carries exactly that text.
		select.setSelectedAttribute(select.getOptionByText(requirement), true);
		browser.waitForBackgroundJavaScript(5000);
		press(browser, screen, "frm:update");
	}
}
