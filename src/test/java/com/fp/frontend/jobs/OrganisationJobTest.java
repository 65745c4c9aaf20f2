/*
 * Walks the branches and offices screen through the browser. It queries the seed, adds two
 * branches and saves, then checks that creating an office with no branch chosen is refused. A
 * branch is then picked from its list of values, and two offices are added under it with country,
 * province and canton, then saved. Reopening the screen and picking the same branch proves the
 * offices were stored with their place codes, and that an office of another branch is not listed.
 * Finally the areas and channels screens must show their seeded entries.
 */
package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

/**
 * GEN-03: two branches are added; an office without its branch is refused; the branch is picked from its list of
 * values and two offices with their place are added to it; all is saved and listed again; the areas and channels
 * of the seed are listed.
 */
class OrganisationJobTest {

	@Test
	void branchesAndTheirOfficesAreAdded() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			HtmlPage screen = WebApp.open(browser, workspace, "SUCURSALES Y OFICINAS (1-20)");
			// The returned page is ignored. The assertions read screen itself, so they rely on the
			// click updating this same page.
			WebApp.click(browser, screen, "frm:query");
			assertTrue(screen.asNormalizedText().contains("MATRIZ"), screen.asNormalizedText());
			for (String name : new String[] { "SUCURSAL CUENCA", "SUCURSAL LOJA" }) {
				WebApp.click(browser, screen, "frm:createBranch");
				WebApp.fill(screen, "frm:branchdescription", name);
				WebApp.click(browser, screen, "frm:updateBranch");
			}
			WebApp.click(browser, screen, "frm:save");
			assertTrue(screen.asNormalizedText().contains("TRANSACCION FINALIZADA"), screen.asNormalizedText());

			WebApp.click(browser, screen, "frm:createOffice");
			// The refusal is checked before the branch is picked, so it proves an office needs its
			// branch.
			assertTrue(screen.asNormalizedText().contains("Seleccione la sucursal"), screen.asNormalizedText());
			GeneralScreens.pick(browser, GeneralScreens.lov(browser, screen, "frm:branchLov"), "lov:fdescription",
					"SUCURSAL CUENCA");
			// Each row holds description, province code and canton code. Each canton code begins
			// with its province code, as 1701 under 17.
			String[][] offices = { { "OFICINA EL EJIDO", "17", "1701" }, { "OFICINA CAYAMBE", "17", "1702" } };
			for (String[] office : offices) {
				WebApp.click(browser, screen, "frm:createOffice");
				WebApp.fill(screen, "frm:officedescription", office[0]);
				GeneralScreens.choose(browser, screen, "frm:countrycode", "EC");
				GeneralScreens.choose(browser, screen, "frm:provincecode", office[1]);
				GeneralScreens.choose(browser, screen, "frm:cantoncode", office[2]);
				WebApp.click(browser, screen, "frm:updateOffice");
			}
			WebApp.click(browser, screen, "frm:save");
			assertTrue(screen.asNormalizedText().contains("TRANSACCION FINALIZADA"), screen.asNormalizedText());

			screen = WebApp.open(browser, workspace, "SUCURSALES Y OFICINAS (1-20)");
			GeneralScreens.pick(browser, GeneralScreens.lov(browser, screen, "frm:branchLov"), "lov:fdescription",
					"SUCURSAL CUENCA");
			WebApp.click(browser, screen, "frm:query");
			String list = screen.asNormalizedText();
			// Cells are tab-separated in the normalized text, so each check matches a whole row of
			// description, country, province and canton. OFICINA GUAYAQUIL must be absent, showing
			// the list is limited to the picked branch.
			assertTrue(list.contains("OFICINA EL EJIDO\tEC\t17\t1701") && list.contains("OFICINA CAYAMBE\tEC\t17\t1702")
					&& list.contains("SUCURSAL LOJA") && !list.contains("OFICINA GUAYAQUIL"), list);

			assertTrue(WebApp.open(browser, workspace, "AREAS (1-21)").asNormalizedText().contains("CONTROL DE ARMAS"));
			assertTrue(WebApp.open(browser, workspace, "CANALES (1-22)").asNormalizedText().contains("INTERNET"));
		}
	}
}
