package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlTableRow;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Temporary custody at an airport: the arms of an owner picked from the person list are listed, each of his
 * two arms is put in custody on its own transaction; accepting an arm without an observation is refused; the arms
 * listed again show the custody state.
 */
class CustodiaTempAeropuertoJobTest {

	@Test
	void custodyOfTwoArms() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			for (String serie : new String[] { "SER-17001", "SER-17002" }) {
				// The screen is opened again for each arm, so each arm is saved on its own
				// transaction and gets its own number.
				HtmlPage screen = WebApp.open(browser, workspace, "CUSTODIA TEMPORAL AEROPUERTO (30-402)");
				NaturalPersonJobTest.pick(browser, screen, "frm:personLov", "lov:fidentification", "1717001700", 0);
				WebApp.click(browser, screen, "frm:query");
				List<?> rows = screen.getByXPath("//tbody[@id='frm:armas_data']/tr");
				int row = 0;
				// The row is found by its series followed by a tab and REG, because row order is
				// not fixed and the index feeds the ids below. If no row matches, rows.get throws
				// and the test fails.
				while (!((HtmlTableRow) rows.get(row)).asNormalizedText().contains(serie + "\tREG")) {
					row++;
				}
				WebApp.click(browser, screen, "frm:armas:" + row + ":elegir");
				// Only the first arm checks that accepting without an observation is refused.
				if (serie.endsWith("1")) {
					WebApp.click(browser, screen, "frm:aceptarArma");
					assertTrue(screen.asNormalizedText().contains("Ingrese la observación"), screen.asNormalizedText());
				}
				WebApp.fill(screen, "frm:armas:" + row + ":observacion", "VIAJE UIO-GYE " + serie);
				WebApp.click(browser, screen, "frm:aceptarArma");
				ArmasParamScreens.choose(browser, screen, "frm:aerolinea_input", "LAT");
				ArmasParamScreens.choose(browser, screen, "frm:aeropuertoorig_input", "UIO");
				ArmasParamScreens.choose(browser, screen, "frm:aeropuertodest_input", "GYE");
				WebApp.click(browser, screen, "frm:save");
				String numero = screen.getElementById("frm:notransaccion").asNormalizedText();
				assertTrue(numero.startsWith("CT-"), screen.asNormalizedText());
				WebApp.click(browser, screen, "frm:query");
				String armas = screen.getElementById("frm:armas").asNormalizedText();
				// After custody the same series shows CUS where it showed REG.
				assertTrue(armas.contains(serie + "\tCUS"), armas);
			}
		}
	}
}
