package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlFileInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

/**
 * A bulk load from an Excel file marks two weapons as destroyed, which leave the list of current weapons;
 * a code that names no weapon is reported.
 */
class AuxCargaArmasJobTest {

	@Test
	void loadsTwoWeaponsFromExcel() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage screen = WebApp.open(browser, WebApp.workspace(browser), "CARGA MASIVA DE ARMAS (30-204)");
			// A code that names no weapon must be reported by name.
			screen = upload(browser, screen, "R15-NOPE");
			assertTrue(screen.asNormalizedText().contains("ARMA NO ENCONTRADA: R15-NOPE"), screen.asNormalizedText());

			screen = upload(browser, screen, "R15-A5", "R15-A6");
			String table = screen.getHtmlElementById("frm:table").asNormalizedText();
			assertTrue(table.contains("SER-1505") && table.contains("SER-1506"), table);
			// Only after saving do the two weapons leave the list of current weapons.
			screen = WebApp.click(browser, screen, "frm:save");
			assertTrue(screen.asNormalizedText().contains("TRANSACCION FINALIZADA"), screen.asNormalizedText());

			// Every page is read, since the weapons may sit past the first one.
			table = allPages(browser, WebApp.click(browser, screen, "frm:query"));
			assertTrue(table.contains("SER-1501"), table);
			assertFalse(table.contains("SER-1505") || table.contains("SER-1506"), table);
		}
	}

	@Test
	void acceptsAnImportedWeaponFromExcel() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage screen = WebApp.open(browser, WebApp.workspace(browser), "IMPORTE DE ARMAS (30-205)");
			// A row of titles, then one data row; nulls leave their cells empty and no value is
			// written as a number.
			screen = upload(browser, screen, new Object[] { "ORDEN" }, new Object[] { "1", "ARMA DE FUEGO", "PISTOLA",
					"GLOCK", "SER-2405", "9 MM", null, "NACIONAL", null, "04-OCT-2017", "DECOMISO", null, "PICHINCHA",
					"QUITO", "ARMA CORTA", "IMPORTE DE PRUEBA" });
			String text = screen.asNormalizedText();
			// The summary must read "1 / 0" and no NO EXISTE message may show.
			assertTrue(text.contains("1 / 0") && !text.contains("NO EXISTE"), text);
		}
	}

	/**
	 * The text of every page of the screen's list, from the one shown up to the last one (where Siguiente stays).
	 */
	static String allPages(WebClient browser, HtmlPage screen) throws Exception {
		// The loop stops when a page's text is already the end of what was read, i.e. next stayed
		// on the last page; an empty list gives "".
		String page = screen.getHtmlElementById("frm:table").asNormalizedText();
		String table = "";
		while (!table.endsWith(page)) {
			table = table + page;
			screen = WebApp.click(browser, screen, "frm:next");
			page = screen.getHtmlElementById("frm:table").asNormalizedText();
		}
		return table;
	}

	private static HtmlPage upload(WebClient browser, HtmlPage screen, String... codes) throws Exception {
		Object[][] rows = new Object[codes.length + 1][];
		// Row 0 holds the title CODIGO; each code gets its own row below it.
		rows[0] = new Object[] { "CODIGO" };
		for (int i = 0; i < codes.length; i++) {
			rows[i + 1] = new Object[] { codes[i] };
		}
		return upload(browser, screen, rows);
	}

	/**
	 * Uploads through the screen's file field a workbook of the given rows (the first one of titles): a number is
	 * written as a numeric cell, a null leaves its cell empty.
	 */
	static HtmlPage upload(WebClient browser, HtmlPage screen, Object[]... rows) throws Exception {
		// The temporary file is removed when the JVM exits.
		File file = File.createTempFile("armas", ".xlsx");
		file.deleteOnExit();
		try (XSSFWorkbook book = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
			XSSFSheet sheet = book.createSheet();
			for (int i = 0; i < rows.length; i++) {
				XSSFRow row = sheet.createRow(i);
				for (int j = 0; j < rows[i].length; j++) {
					// A number is written as a numeric cell through its double value.
					if (rows[i][j] instanceof Number) {
						row.createCell(j).setCellValue(((Number) rows[i][j]).doubleValue());
					} else if (rows[i][j] != null) {
						row.createCell(j).setCellValue(rows[i][j].toString());
					}
				}
			}
			book.write(out);
		}
		HtmlFileInput input = screen.getHtmlElementById("frm:archivo_input");
		input.setFiles(file);
		// Setting the files sends nothing; the change event starts the upload.
		input.fireEvent("change");
		browser.waitForBackgroundJavaScript(5000);
		// The upload may replace the page, so the current window's page is returned.
		return (HtmlPage) browser.getCurrentWindow().getEnclosedPage();
	}
}
