package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.WebResponse;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Report downloads of the report screens: presses a report button and reads the file it answers.
 */
final class Reports {

	/**
	 * Static helpers only; no instances.
	 */
	private Reports() {
	}

	/** A date as the screens take it (dd/MM/yyyy), some days from today. */
	static String day(int days) {
		// day(0) is today and day(-30) thirty days back, both in the dd/MM/yyyy form.
		return LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
	}

	/** Presses a (non-ajax) report button of a screen and answers what the screen's frame received. */
	static WebResponse download(WebClient browser, HtmlPage screen, String id) throws Exception {
		screen.<HtmlElement>getHtmlElementById(id).click();
		browser.waitForBackgroundJavaScript(5000);
		// A non-ajax download replaces the page in the screen's window, so the response is read
		// from the window and not from the page that was clicked.
		return screen.getEnclosingWindow().getEnclosedPage().getWebResponse();
	}

	/** The response is a PDF document of some size. */
	static void assertPdf(WebResponse response) throws Exception {
		assertEquals(200, response.getStatusCode());
		assertTrue(response.getResponseHeaderValue("Content-disposition").endsWith(".pdf"));
		byte[] bytes = response.getContentAsStream().readAllBytes();
		// Reading the first four bytes as ISO-8859-1 maps each byte to one character; a PDF begins
		// with "%PDF".
		assertEquals("%PDF", new String(bytes, 0, 4, StandardCharsets.ISO_8859_1));
		// Anything of 1000 bytes or less fails.
		assertTrue(bytes.length > 1000, "size " + bytes.length);
	}

	/** The response is a PDF document; answers the text of its pages, each run of blanks as one space. */
	static String pdfText(WebResponse response) throws Exception {
		assertPdf(response);
		StringBuilder text = new StringBuilder();
		// assertPdf read from a stream of its own; the content is read again here through a new
		// one.
		try (InputStream in = response.getContentAsStream()) {
			PdfReader reader = new PdfReader(in);
			// PdfReader numbers pages from 1 to getNumberOfPages().
			for (int page = 1; page <= reader.getNumberOfPages(); page++) {
				text.append(new PdfTextExtractor(reader).getTextFromPage(page)).append('\n');
			}
			reader.close();
		}
		// The newlines between pages are also collapsed, so the result is one line.
		return text.toString().replaceAll("\\s+", " ");
	}

	/** The response is a spreadsheet that POI reads; answers the text of all its cells. */
	static String xlsText(WebResponse response) throws Exception {
		assertEquals(200, response.getStatusCode());
		// Testing for ".xls" lets both .xls and .xlsx names pass; WorkbookFactory reads either
		// format from its content.
		assertTrue(response.getResponseHeaderValue("Content-disposition").contains(".xls"));
		StringBuilder text = new StringBuilder();
		try (InputStream in = response.getContentAsStream(); Workbook book = WorkbookFactory.create(in)) {
			for (Sheet sheet : book) {
				for (Row row : sheet) {
					for (Cell cell : row) {
						// Cells are separated by a space and rows by a newline; cells never
						// created in a row are not visited.
						text.append(cell.toString()).append(' ');
					}
					text.append('\n');
				}
			}
		}
		return text.toString();
	}
}
