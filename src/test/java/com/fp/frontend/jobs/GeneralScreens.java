package com.fp.frontend.jobs;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlInlineFrame;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlSelect;

/**
 * What the general parameter job tests do on a screen besides typing and pressing: open a list of values and
 * pick a row, choose an option of a list, add a record through the form.
 */
final class GeneralScreens {

	/**
	 * Holds static helpers only and is never instantiated.
	 */
	private GeneralScreens() {
	}

	/**
	 * Presses the button that opens a list of values and answers the dialog's page.
	 */
	static HtmlPage lov(WebClient browser, HtmlPage screen, String button) throws Exception {
		WebApp.click(browser, screen, button);
		// the dialog opens in the workspace, the page of the top window
		HtmlPage top = (HtmlPage) screen.getEnclosingWindow().getTopWindow().getEnclosedPage();
		// The list of values is the page inside the iframe of the first dialog found in the
		// workspace.
		return (HtmlPage) top.<HtmlInlineFrame>getFirstByXPath("//div[contains(@class,'ui-dialog')]//iframe")
				.getEnclosedPage();
	}

	/**
	 * Queries the list of values with a filter and picks its first row, which closes the dialog.
	 */
	static void pick(WebClient browser, HtmlPage lov, String filter, String value) throws Exception {
		WebApp.fill(lov, filter, value);
		WebApp.click(browser, lov, "lov:query");
		// Row 0 is taken, so the filter must narrow the list to the wanted record.
		WebApp.click(browser, lov, "lov:table:0:select");
	}

	/**
	 * Chooses an option of a list by its value.
	 */
	static void choose(WebClient browser, HtmlPage page, String id, String value) {
		// The select element of a list has the list's id plus "_input".
		page.<HtmlSelect>getHtmlElementById(id + "_input").setSelectedAttribute(value, true);
		browser.waitForBackgroundJavaScript(5000);
	}

	/**
	 * Presses Nuevo, fills the form fields (id, value pairs) and presses Aceptar.
	 */
	static void add(WebClient browser, HtmlPage screen, String... fields) throws Exception {
		WebApp.click(browser, screen, "frm:create");
		fill(browser, screen, fields);
	}

	/**
	 * Fills form fields (id, value pairs) and presses Aceptar.
	 */
	static void fill(WebClient browser, HtmlPage screen, String... fields) throws Exception {
		// Fields alternate id and value, and each id gets "frm:" in front; an odd count makes the
		// last id throw ArrayIndexOutOfBoundsException.
		for (int i = 0; i < fields.length; i += 2) {
			WebApp.fill(screen, "frm:" + fields[i], fields[i + 1]);
		}
		WebApp.click(browser, screen, "frm:update");
	}
}
