package com.fp.frontend.jobs;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.WebWindow;
import com.gargoylesoftware.htmlunit.html.FrameWindow;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlSelect;

/**
 * Actions on the arms parameter screens, which run inside the workspace's work area: each answers the screen's
 * page, updated in place by its ajax requests.
 */
final class ArmasParamScreens {

	private ArmasParamScreens() {
	}

	/**
	 * Logs in and opens the screen of a menu entry, e.g. "CENTROS DE CONTROL (30-100)".
	 */
	static HtmlPage open(WebClient browser, String entry) throws Exception {
		return WebApp.open(browser, WebApp.workspace(browser), entry);
	}

	/**
	 * Presses an element of the screen and waits for its answer.
	 */
	static HtmlPage press(WebClient browser, HtmlPage screen, String id) throws Exception {
		// Waits up to 5000 ms for the ajax answer; the same page is returned because the request
		// updates it in place.
		screen.<HtmlElement>getHtmlElementById(id).click();
		browser.waitForBackgroundJavaScript(5000);
		return screen;
	}

	/**
	 * Presses the element whose id ends with the given one in the first row of a data table that shows the text.
	 */
	static HtmlPage pressInRow(WebClient browser, HtmlPage screen, String rowText, String id) throws Exception {
		// Rows with data-ri are the data rows of a PrimeFaces table, so header rows are skipped;
		// the first match wins.
		for (HtmlElement row : screen.getDocumentElement().getElementsByTagName("tr")) {
			if (row.hasAttribute("data-ri") && row.asNormalizedText().contains(rowText)) {
				for (HtmlElement e : row.getHtmlElementDescendants()) {
					// Matching on ":" plus the id avoids ids that only end with the same letters.
					if (e.getId().endsWith(":" + id)) {
						e.click();
						browser.waitForBackgroundJavaScript(5000);
						return screen;
					}
				}
			}
		}
		// The failure carries the screen text for diagnosis.
		throw new AssertionError("no " + id + " in a row with " + rowText + ": " + text(screen));
	}

	/**
	 * The page of the list of values a button of the screen has opened.
	 */
	static HtmlPage dialog(WebClient browser) {
		HtmlPage lov = null;
		// Frames removed from the page are skipped; the last matching frame is kept, so the newest
		// open list wins.
		for (WebWindow window : browser.getWebWindows()) {
			if (window instanceof FrameWindow && ((FrameWindow) window).getFrameElement().isAttachedToPage()
					&& window.getEnclosedPage().getUrl().getPath().contains("/lov/")) {
				lov = (HtmlPage) window.getEnclosedPage();
			}
		}
		if (lov == null) {
			throw new AssertionError("no list of values is open");
		}
		return lov;
	}

	/**
	 * In the list of values a button of the screen has opened: queries it and picks the first row that shows the text,
	 * on whichever of its first pages it is.
	 */
	static void pick(WebClient browser, String rowText) throws Exception {
		HtmlPage lov = dialog(browser);
		press(browser, lov, "lov:query");
		// At most five next presses, so the row must be on one of the first six pages.
		for (int i = 0; i < 5 && !lov.getHtmlElementById("lov:table").asNormalizedText().contains(rowText); i++) {
			press(browser, lov, "lov:next");
		}
		// If the row never showed, this fails with the list's text.
		pressInRow(browser, lov, rowText, "select");
	}

	/**
	 * Opens a list of values with a button of the screen and picks the first row that shows the text.
	 */
	static void lov(WebClient browser, HtmlPage screen, String button, String rowText) throws Exception {
		press(browser, screen, button);
		pick(browser, rowText);
	}

	/**
	 * Chooses an option of a list by its value, which sends the list's ajax event if it has one.
	 */
	static void choose(WebClient browser, HtmlPage screen, String id, String value) {
		// Selecting fires the change event; the wait lets its ajax answer arrive.
		screen.<HtmlSelect>getHtmlElementById(id).setSelectedAttribute(value, true);
		browser.waitForBackgroundJavaScript(5000);
	}

	/**
	 * Ticks a PrimeFaces check box by its id, as a person clicks its box.
	 */
	static void tick(WebClient browser, HtmlPage page, String id) throws Exception {
		((HtmlElement) page.getHtmlElementById(id).querySelector(".ui-chkbox-box")).click();
		// The wait lets the ajax sent by the box arrive before the next step.
		browser.waitForBackgroundJavaScript(5000);
	}

	/**
	 * The text of the screen.
	 */
	static String text(HtmlPage screen) {
		return screen.asNormalizedText();
	}
}
