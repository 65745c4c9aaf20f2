package com.fp.frontend.jobs;

import com.gargoylesoftware.htmlunit.BrowserVersion;
import com.gargoylesoftware.htmlunit.NicelyResynchronizingAjaxController;
import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlCheckBoxInput;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlInlineFrame;
import com.gargoylesoftware.htmlunit.html.HtmlInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.javascript.SilentJavaScriptErrorListener;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.MetaInfConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.webapp.WebInfConfiguration;
import org.eclipse.jetty.webapp.WebXmlConfiguration;

/**
 * The war as users reach it: started once per test run in an embedded Jetty on port 8080 (the port the program's
 * settings name for its local services), with a browser (HtmlUnit) per test.
 */
public final class WebApp {

	/**
	 * Port 8080 is fixed, so only one run of these tests can use a machine at a time.
	 */
	public static final String URL = "http://localhost:8080/";
	public static final String PASSWORD = "Admin#2026";

	private static Server server;

	private WebApp() {
	}

	/**
	 * A new browser on the started program.
	 */
	public static synchronized WebClient browser() throws Exception {
		// The server is started on the first call only and is never stopped: it lives as long as
		// the JVM, shared by all tests.
		if (server == null) {
			server = new Server(8080);
			WebAppContext context = new WebAppContext("src/main/webapp", "/");
			// Classes are loaded from the test classpath first, so the webapp and the tests share
			// one copy of each class.
			context.setParentLoaderPriority(true);
			// the classes of the build serve as WEB-INF/classes: their annotations are scanned as jetty:run does
			context.setConfigurations(new Configuration[] { new WebInfConfiguration(), new WebXmlConfiguration(),
					new MetaInfConfiguration(), new AnnotationConfiguration() });
			// Only the build's classes folder and the faces jar are scanned for annotations and
			// META-INF resources.
			context.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern",
					".*/target/classes/?$|.*/javax\\.faces-[^/]*\\.jar$");
			// the EL of the container, which jetty:run sets up through its JSP support
			context.setInitParameter("com.sun.faces.expressionFactory", "org.apache.el.ExpressionFactoryImpl");
			server.setHandler(context);
			server.start();
			// Jetty does not throw when the webapp fails to start, it only marks it unavailable,
			// so the failure is raised here.
			if (context.getUnavailableException() != null) {
				throw new IllegalStateException("The program did not start", context.getUnavailableException());
			}
		}
		WebClient browser = new WebClient(BrowserVersion.CHROME);
		// CSS is not applied, since the tests read text and press elements by id.
		browser.getOptions().setCssEnabled(false);
		// Script errors are not thrown, so a failing script on a page does not end the test.
		browser.getOptions().setThrowExceptionOnScriptError(false);
		// the upload widget's clearing of its file field sets off, in this browser only, a change that clears it
		// again until the stack runs out: logging that error at the end of the stack could break the script engine
		browser.setJavaScriptErrorListener(new SilentJavaScriptErrorListener());
		// Error status pages are returned as pages, so a test fails on their text instead.
		browser.getOptions().setThrowExceptionOnFailingStatusCode(false);
		// AJAX calls started from the main thread run synchronously, so a click returns with its
		// update applied.
		browser.setAjaxController(new NicelyResynchronizingAjaxController());
		return browser;
	}

	/**
	 * Fills the login form and presses the button; the captcha box is ticked when asked.
	 */
	public static HtmlPage login(WebClient browser, String user, String password, boolean captcha) throws Exception {
		HtmlPage page = browser.getPage(URL + "login.xhtml");
		// The login page's scripts get time to set the form up before it is filled.
		browser.waitForBackgroundJavaScript(2000);
		fill(page, "frmLogin:user", user);
		fill(page, "frmLogin:password", password);
		if (captcha) {
			((HtmlCheckBoxInput) page.getHtmlElementById("g-recaptcha-box")).setChecked(true);
			page.getHtmlElementById("g-recaptcha-box").fireEvent("click");
		}
		return click(browser, page, "frmLogin:login");
	}

	/**
	 * Opens a screen from the workspace menu and answers the screen's page in the work area.
	 * @param entry the menu entry as shown, e.g. "PAISES (1-1)"
	 */
	public static HtmlPage open(WebClient browser, HtmlPage workspace, String entry) throws Exception {
		workspace.getAnchorByText(entry).click();
		browser.waitForBackgroundJavaScript(5000);
		// The screen opens in the work area frame, so that frame's page is returned, not the
		// workspace.
		return (HtmlPage) workspace.<HtmlInlineFrame>getHtmlElementById("workarea").getEnclosedPage();
	}

	/**
	 * Writes a value into an input field.
	 */
	public static void fill(HtmlPage page, String id, String value) {
		// The value is set without firing the field's events.
		page.<HtmlInput>getHtmlElementById(id).setValueAttribute(value);
	}

	/**
	 * Presses an element and waits for what it starts.
	 */
	public static HtmlPage click(WebClient browser, HtmlPage page, String id) throws Exception {
		page.<HtmlElement>getHtmlElementById(id).click();
		browser.waitForBackgroundJavaScript(5000);
		// A click may navigate, so the window's current page is returned, not the page passed in.
		return (HtmlPage) browser.getCurrentWindow().getEnclosedPage();
	}

	/**
	 * Logs the administrator in, accepting the terms of use when they are asked, and answers the workspace.
	 */
	public static HtmlPage workspace(WebClient browser) throws Exception {
		HtmlPage page = login(browser, "admin", PASSWORD, true);
		// The terms are shown on the login path after a first sign-in; they are accepted only
		// then.
		if (page.getElementById("frmTerminos:aceptar") != null && page.getUrl().getPath().endsWith("login.xhtml")) {
			page = click(browser, page, "frmTerminos:aceptar");
		}
		return page;
	}
}
