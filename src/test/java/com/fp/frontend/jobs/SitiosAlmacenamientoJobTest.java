/*
 * Works through the storage site screen in one session. Person 14005 is queried and must already
 * have a site. Two sites are added through site: one is placed by decimal coordinates with the map
 * option, the other by degrees, minutes and seconds, and after save and query the table must show
 * both sets of coordinates. A fresh screen with no person filter then accepts a site whose owner
 * comes from the form's list, and create must start a blank form. Last, the map screen filtered by
 * PICHINCHA must show the two decimal markers and must not show -79.889.
 */
package com.fp.frontend.jobs;

import static com.fp.frontend.jobs.ArmasParamScreens.choose;
import static com.fp.frontend.jobs.ArmasParamScreens.lov;
import static com.fp.frontend.jobs.ArmasParamScreens.open;
import static com.fp.frontend.jobs.ArmasParamScreens.press;
import static com.fp.frontend.jobs.ArmasParamScreens.text;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

/**
 * Two storage sites of a dealer, located by decimal coordinates and by degrees, then seen on the map of
 * their province; with no person to filter by, a site whose owner is chosen on its form is accepted and a new one
 * begins.
 */
class SitiosAlmacenamientoJobTest {

	@Test
	void locatesStorageSitesAndShowsThemByProvince() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage screen = open(browser, "SITIOS DE ALMACENAMIENTO (30-112)");
			WebApp.fill(screen, "frm:fpersoncode", "14005");
			press(browser, screen, "frm:query");
			assertTrue(text(screen).contains("BODEGA MATRIZ"), text(screen));

			// A null owner leaves the person to come from the query filter instead of the form's
			// list.
			site(browser, screen, null, "BODEGA NORTE", "17", "1701", "170102");
			press(browser, screen, "frm:update");
			// An update before a map type is chosen is refused.
			assertTrue(text(screen).contains("Seleccione el tipo de mapa"), text(screen));
			choose(browser, screen, "frm:tipoMapa", "mapa");
			WebApp.fill(screen, "frm:latitud", "-0.180653");
			WebApp.fill(screen, "frm:longitud", "-78.467838");
			press(browser, screen, "frm:ubicar");
			press(browser, screen, "frm:update");

			site(browser, screen, null, "BODEGA SUR", "17", "1703", "170301");
			choose(browser, screen, "frm:tipoMapa", "coodernadas");
			// Here 0°30'0" S gives -0.5, and 78°34'48" W gives -(78 + 34/60 + 48/3600) = -78.58,
			// which the table shows as -78.57999.
			WebApp.fill(screen, "frm:latitudG", "0");
			WebApp.fill(screen, "frm:latitudM", "30");
			WebApp.fill(screen, "frm:latitudS", "0");
			choose(browser, screen, "frm:latitudGMS", "sur");
			WebApp.fill(screen, "frm:longuitudG", "78");
			WebApp.fill(screen, "frm:longuitudM", "34");
			WebApp.fill(screen, "frm:longuitudS", "48");
			choose(browser, screen, "frm:longitudGMS", "oeste");
			press(browser, screen, "frm:ubicargms");
			press(browser, screen, "frm:update");
			press(browser, screen, "frm:save");
			press(browser, screen, "frm:query");
			String table = screen.getHtmlElementById("frm:table").asNormalizedText();
			assertTrue(table.contains("BODEGA NORTE") && table.contains("-0.180653") && table.contains("BODEGA SUR")
					&& table.contains("-0.5") && table.contains("-78.57999"), table);

			screen = open(browser, "SITIOS DE ALMACENAMIENTO (30-112)");
			site(browser, screen, "ARMERIA EL CAZADOR", "BODEGA ESTE", "17", "1701", "170102");
			choose(browser, screen, "frm:tipoMapa", "mapa");
			WebApp.fill(screen, "frm:latitud", "-0.2");
			WebApp.fill(screen, "frm:longitud", "-78.5");
			press(browser, screen, "frm:ubicar");
			press(browser, screen, "frm:update");
			press(browser, screen, "frm:create");
			// The create after update must start a new site, so the name field is empty again.
			assertTrue(screen.<HtmlInput>getHtmlElementById("frm:bodega").getValueAttribute().isEmpty(), text(screen));

			screen = open(browser, "MAPA DE SITIOS DE ALMACENAMIENTO (30-113)");
			lov(browser, screen, "frm:fprovincialov", "PICHINCHA");
			press(browser, screen, "frm:mapa");
			String markers = screen.getHtmlElementById("frm:marcadores").asNormalizedText();
			assertTrue(markers.contains("-0.180653") && markers.contains("-78.57999") && !markers.contains("-79.889"),
					markers);
		}
	}

	/**
	 * Opens a new row and, when an owner is given, picks it from the list; it then sets the name
	 * and trade type ARM and chooses the location codes in order, each nested in the one before,
	 * for example 17, 1701, 170102.
	 */
	private static void site(WebClient browser, HtmlPage screen, String owner, String name, String province,
			String canton, String parish) throws Exception {
		press(browser, screen, "frm:create");
		if (owner != null) {
			lov(browser, screen, "frm:personlov", owner);
		}
		WebApp.fill(screen, "frm:bodega", name);
		choose(browser, screen, "frm:tipocomercio", "ARM");
		choose(browser, screen, "frm:provincecode", province);
		choose(browser, screen, "frm:cantoncode", canton);
		choose(browser, screen, "frm:parroquiacode", parish);
	}
}
