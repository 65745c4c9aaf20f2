package com.fp.frontend.jobs;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlInlineFrame;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlSelect;

/**
 * What the job tests of the date, transaction, menu and product screens do on a page beside WebApp's steps.
 */
public final class SystemPages {

	private SystemPages() {
	}

	/**
	 * Opens a list of values from a button of the screen (its dialog opens in the top window), filters it when a
	 * filter is given and picks its first row.
	 */
	public static void pick(WebClient browser, HtmlPage screen, String button, String filter, String value)
			throws Exception {
		WebApp.click(browser, screen, button);
		// The dialog opens in the top window and not in the screen's frame, so the search starts
		// there.
		HtmlPage top = (HtmlPage) screen.getEnclosingWindow().getTopWindow().getEnclosedPage();
		// When several list dialogs are open, the last iframe in document order wins. get() throws
		// NoSuchElementException when no iframe path contains "/lov/".
		HtmlPage lov = (HtmlPage) top.getByXPath("//iframe").stream().map(f -> ((HtmlInlineFrame) f).getEnclosedPage())
				.filter(p -> p.getUrl().getPath().contains("/lov/")).reduce((a, b) -> b).get();
		// With a null filter, value is unused and the list is queried unfiltered.
		if (filter != null) {
			WebApp.fill(lov, filter, value);
		}
		WebApp.click(browser, lov, "lov:query");
		// It always takes row 0, so the filter must bring the wanted row first.
		WebApp.click(browser, lov, "lov:table:0:select");
	}

	/**
	 * Chooses a value of a PrimeFaces select.
	 */
	public static void select(WebClient browser, HtmlPage page, String id, String value) {
		// The hidden select carries the "_input" suffix. The value is an option value, not its
		// text.
		page.<HtmlSelect>getHtmlElementById(id + "_input").setSelectedAttribute(value, true);
		browser.waitForBackgroundJavaScript(3000);
	}

	/**
	 * The text of a page with its white space (between the cells of a row too) as single spaces.
	 */
	static String text(HtmlPage page) {
		// For example, "250\t1\nLIQUIDACION" becomes "250 1 LIQUIDACION".
		return page.asNormalizedText().replaceAll("\\s+", " ");
	}
}
