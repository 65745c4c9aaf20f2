/*
 * Drives the weapon inventory screens through a headless browser. It edits and adds weapons on
 * INVENTARIOS, and loads weapons and an inventory from spreadsheet rows on the registration and
 * intake screens. The results are checked by querying again or on the weapon state screen. Each
 * test opens its own browser and workspace, and every check reads the page as normalized text.
 */
package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * Edit two weapons of the inventory (transaction 30-15) and read them back; a new weapon without a
 * category is refused; weapons registered or taken into the inventory from Excel are read back with their state.
 */
class InventariosJobTest {

	@Test
	void editsTwoWeaponsOfTheInventory() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage screen = WebApp.open(browser, WebApp.workspace(browser), "INVENTARIOS (30-202)");
			// Create is pressed before any category is chosen, so the screen asks for one instead
			// of opening a new weapon.
			screen = WebApp.click(browser, screen, "frm:create");
			assertTrue(screen.asNormalizedText().contains("Seleccione la categoría"), screen.asNormalizedText());

			screen = WebApp.click(browser, screen, "frm:query");
			assertTrue(screen.asNormalizedText().contains("SER-1502"), screen.asNormalizedText());

			// Each pass presses editar in the row holding SER-1501, then SER-1502, sets a distinct
			// model and saves, so the query after the loop must show both models.
			for (String n : new String[] { "1", "2" }) {
				screen = ArmasParamScreens.pressInRow(browser, screen, "SER-150" + n, "editar");
				WebApp.fill(screen, "frm:modelo", "MOD-INV-" + n);
				screen = WebApp.click(browser, screen, "frm:guardararma");
			}
			screen = WebApp.click(browser, screen, "frm:query");
			String text = screen.asNormalizedText();
			assertTrue(text.contains("MOD-INV-1") && text.contains("MOD-INV-2"), text);
		}
	}

	@Test
	void registersWeaponsFromExcel() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage screen = WebApp.open(browser, WebApp.workspace(browser), "REGISTRO DE ARMAS (30-200)");
			// Registration type and class are chosen before the upload; the class value is three
			// codes joined by commas.
			SystemPages.select(browser, screen, "frm:tiporegistro", "PRO");
			SystemPages.select(browser, screen, "frm:clase", "0010000001,0010000003,0010000005");
			// A header row holding NUMERO is followed by two weapons of ten cells each, with the
			// row number first, the series second and the quantity 1 just before the unit.
			screen = AuxCargaArmasJobTest.upload(browser, screen, new Object[] { "NUMERO" },
					new Object[] { 1, "SER-2401", "ARMA DE FUEGO", "ARMA CORTA", "PISTOLA", "9 MM", "NEGRO", "GLOCK", 1,
							"UNIDAD" },
					new Object[] { 2, "SER-2402", "ARMA DE FUEGO", "ARMA CORTA", "REVOLVER", ".38 SPL", "NEGRO",
							"CESKA ZBROJOVKA", 1, "UNIDAD" });
			assertTrue(screen.asNormalizedText().contains("TRANSACCION FINALIZADA"), screen.asNormalizedText());
			// the series is kept as the lot of the weapon, which the weapon state screen shows
			screen = WebApp.open(browser, WebApp.workspace(browser), "ESTADO DE ARMAS (30-208)");
			String table = AuxCargaArmasJobTest.allPages(browser, WebApp.click(browser, screen, "frm:query"));
			// [^\n]* keeps each match inside one line of text, so the series and PRODUCCION must
			// appear in the same row, not just anywhere in the table.
			assertTrue(Pattern.compile("SER-2401[^\\n]*PRODUCCION").matcher(table).find()
					&& Pattern.compile("SER-2402[^\\n]*PRODUCCION").matcher(table).find(), table);
		}
	}

	@Test
	void takesInAnInventoryFromExcel() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage screen = WebApp.open(browser, WebApp.workspace(browser), "INGRESO DE INVENTARIO (30-201)");
			SystemPages.select(browser, screen, "frm:tiporegistro", "PRO");
			SystemPages.select(browser, screen, "frm:clase", "0010000001,0010000003,0010000005");
			// Inventory rows have twelve cells, and null leaves a cell empty; the quantities are
			// 25 and 12.5 in KG, so a fractional amount is also taken in.
			screen = AuxCargaArmasJobTest.upload(browser, screen, new Object[] { "NUMERO" },
					new Object[] { 1, "LOT-2901", "EXPLOSIVOS", null, "DINAMITA", null, null, "GLOCK", null, null, 25, "KG" },
					new Object[] { 2, "LOT-2902", "EXPLOSIVOS", null, "DINAMITA", null, null, "CESKA ZBROJOVKA", null, null,
							12.5, "KG" });
			String text = screen.asNormalizedText();
			// "Cannot invoke" begins the JVM message for a call on null, so the empty cells must
			// not bring such an error onto the page.
			assertTrue(text.contains("ARCHIVO CARGADO EXITOSAMENTE") && !text.contains("Cannot invoke"), text);
			screen = WebApp.open(browser, WebApp.workspace(browser), "ESTADO DE ARMAS (30-208)");
			String table = AuxCargaArmasJobTest.allPages(browser, WebApp.click(browser, screen, "frm:query"));
			assertTrue(table.contains("LOT-2901") && table.contains("LOT-2902"), table);
		}
	}

	@Test
	void addsAWeaponToTheInventory() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage screen = WebApp.open(browser, WebApp.workspace(browser), "INVENTARIOS (30-202)");
			// Unlike the first test, type and category are chosen before create, so the new weapon
			// form opens.
			SystemPages.select(browser, screen, "frm:tiporegistro", "PRO");
			SystemPages.select(browser, screen, "frm:categoria", "0010000001,0010000003,0010000005");
			screen = WebApp.click(browser, screen, "frm:create");
			ArmasParamScreens.lov(browser, screen, "frm:lovtipo", "REVOLVER");
			WebApp.fill(screen, "frm:seriecanon", "SER-2403");
			WebApp.fill(screen, "frm:modelo", "MOD-INV-3");
			SystemPages.select(browser, screen, "frm:marca", "GLK");
			WebApp.fill(screen, "frm:cantidad", "1");
			screen = WebApp.click(browser, screen, "frm:guardararma");
			assertTrue(screen.asNormalizedText().contains("TRANSACCION FINALIZADA"), screen.asNormalizedText());
			// The saved weapon is found again by its model, MOD-INV-3.
			screen = WebApp.click(browser, screen, "frm:query");
			assertTrue(screen.asNormalizedText().contains("MOD-INV-3"), screen.asNormalizedText());
		}
	}
}
