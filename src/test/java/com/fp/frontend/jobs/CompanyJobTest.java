/*
 * One test registers two companies on the legal-person screen, reopening it for each, and then
 * reopens it per company to find the saved record through its list of values. The checks that only
 * the first company goes through (logo, missing address, wrong RUC) are chosen by comparing the
 * row reference with companies[0]. The phone is derived from the RUC, so each read-back can
 * rebuild it.
 */
package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

/**
 * Two companies are registered with activity, address and phone, one with its logo; a company without
 * address and a RUC with a wrong check digit are refused; both are found again through the company list with their
 * address, phone and logo, the wrong RUC not.
 */
class CompanyJobTest {

	@Test
	void registerCompanies() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			String[][] companies = { { "1790011224001", "ARMERIA LOS ANDES SA", "AV. 6 DE DICIEMBRE 100" },
					{ "0990022348001", "SEGURIDAD COSTA CIA LTDA", "MALECON 1500" } };
			for (String[] company : companies) {
				HtmlPage screen = WebApp.open(browser, workspace, "PERSONAS JURIDICAS (3-2)");
				if (company == companies[0]) {
					// The logo is uploaded before any field is filled, and the page returned by
					// upload is used from then on.
					screen = NaturalPersonJobTest.upload(browser, screen, "upload:logo", NaturalPersonJobTest.image("logo"));
				}
				WebApp.fill(screen, "frm:identification", company[0]);
				WebApp.fill(screen, "frm:name", company[1]);
				// The activity is taken from its list with no filter; the read-back expects
				// SERVICIOS DE SEGURIDAD.
				NaturalPersonJobTest.pick(browser, screen, "frm:activityLov", null, null, 1);
				if (company == companies[0]) {
					// Saving before any address is added must be refused.
					WebApp.click(browser, screen, "frm:save");
					assertTrue(screen.asNormalizedText().contains("Ingrese al menos una dirección"), screen.asNormalizedText());
				}
				WebApp.click(browser, screen, "frm:newAddress");
				WebApp.fill(screen, "frm:addresstext", company[2]);
				WebApp.click(browser, screen, "frm:addAddress");
				WebApp.click(browser, screen, "frm:newPhone");
				// Characters 3 to 9 of the RUC follow 04: 1790011224001 gives 040011224 and
				// 0990022348001 gives 040022348.
				WebApp.fill(screen, "frm:phonenumber", "04" + company[0].substring(3, 10));
				WebApp.click(browser, screen, "frm:addPhone");
				if (company == companies[0]) {
					// A RUC with a wrong check digit replaces the right one only for this save,
					// which must be refused; the right one is put back before the real save.
					WebApp.fill(screen, "frm:identification", "1735876350001");
					WebApp.click(browser, screen, "frm:save");
					assertTrue(screen.asNormalizedText().contains("El número de documento no es válido"), screen.asNormalizedText());
					WebApp.fill(screen, "frm:identification", company[0]);
				}
				WebApp.click(browser, screen, "frm:save");
			}
			for (String[] company : companies) {
				HtmlPage screen = WebApp.open(browser, workspace, "PERSONAS JURIDICAS (3-2)");
				NaturalPersonJobTest.pick(browser, screen, "frm:personLov", "lov:fidentification", company[0], 0);
				screen = (HtmlPage) screen.getEnclosingWindow().getEnclosedPage();
				String text = screen.asNormalizedText();
				assertTrue(text.contains(company[1]) && text.contains(company[2]) && text.contains("04" + company[0].substring(3, 10))
						&& text.contains("SERVICIOS DE SEGURIDAD"), text);
				// The logo marker must appear for the first company and be absent for the second.
				assertTrue(text.contains("Logo registrado") == (company == companies[0]), text);
			}
			HtmlPage screen = WebApp.open(browser, workspace, "PERSONAS JURIDICAS (3-2)");
			// Searching the refused RUC must show no records, so the refused save stored nothing.
			assertTrue(NaturalPersonJobTest.pick(browser, screen, "frm:personLov", "lov:fidentification", "1735876350001", -1)
					.asNormalizedText().contains("Sin registros"));
		}
	}
}
