/*
 * Creates module 77 on the modules screen, saves it and queries it back. On the products screen, a
 * query with no module must ask for one before two products are added under module 77 and saved.
 * The sub-products tab then takes module and product again and adds a sub-product to LQB, which is
 * saved. Reopening the products screen and choosing the same module and product proves everything
 * was stored.
 */
package com.fp.frontend.jobs;

import static com.fp.frontend.jobs.SystemPages.select;
import static com.fp.frontend.jobs.SystemPages.text;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

/**
 * PROD-01: a module is created, two products are defined in it and one of them gets a sub-product; the products
 * can't be listed before the module is chosen.
 */
class ProductsJobTest {

	@Test
	void moduleWithProductsAndSubProduct() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			HtmlPage screen = WebApp.open(browser, workspace, "MODULOS (1-230)");
			WebApp.click(browser, screen, "frm:create");
			WebApp.fill(screen, "frm:pk", "77");
			WebApp.fill(screen, "frm:description", "LIQUIDACIONES");
			WebApp.click(browser, screen, "frm:update");
			WebApp.click(browser, screen, "frm:save");
			WebApp.click(browser, screen, "frm:query");
			// The check expects code and description joined by a space, as 77 LIQUIDACIONES.
			assertTrue(text(screen).contains("77 LIQUIDACIONES"), text(screen));

			screen = WebApp.open(browser, workspace, "PRODUCTOS (1-231)");
			WebApp.click(browser, screen, "frm:query");
			// The refusal comes before any module is chosen, showing products can't be listed
			// without one.
			assertTrue(text(screen).contains("Seleccione el módulo"), text(screen));
			select(browser, screen, "frm:tabs:pmodule", "77");
			for (String product : new String[] { "LQA", "LQB" }) {
				WebApp.click(browser, screen, "frm:tabs:pcreate");
				WebApp.fill(screen, "frm:tabs:pcode", product);
				WebApp.click(browser, screen, "frm:tabs:pupdate");
			}
			WebApp.click(browser, screen, "frm:save");
			// The sub-products tab has its own module and product lists, so module 77 is chosen
			// again there before product LQB.
			select(browser, screen, "frm:tabs:smodule", "77");
			select(browser, screen, "frm:tabs:sproduct", "LQB");
			WebApp.click(browser, screen, "frm:tabs:screate");
			WebApp.fill(screen, "frm:tabs:scode", "LQB1");
			WebApp.fill(screen, "frm:tabs:sdescription", "LIQUIDACION MENSUAL");
			WebApp.click(browser, screen, "frm:tabs:supdate");
			WebApp.click(browser, screen, "frm:save");

			screen = WebApp.open(browser, workspace, "PRODUCTOS (1-231)");
			select(browser, screen, "frm:tabs:pmodule", "77");
			// Both products must be listed in order, LQA before LQB, each after its module code.
			assertTrue(text(screen).contains("77 LQA 77 LQB"), text(screen));
			select(browser, screen, "frm:tabs:smodule", "77");
			select(browser, screen, "frm:tabs:sproduct", "LQB");
			// The sub-product must appear under LQB with its code and description.
			assertTrue(text(screen).contains("LQB LQB1 LIQUIDACION MENSUAL"), text(screen));
		}
	}
}
