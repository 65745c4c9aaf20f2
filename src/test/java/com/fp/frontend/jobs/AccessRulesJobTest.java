/*
 * Drives the profile, menu-by-profile and schedule-by-profile screens in one browser session. Rows
 * are staged with create, fill and update, written by one save, and read back with a query whose
 * row count is checked. The profiles SEGA and SEGB made first are the ones the menu and schedule
 * screens select later, so the three sections must run in this order. Each assertion passes the
 * screen's normalized text as its message, so a failure shows what the page displayed.
 */
package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

/**
 * The administrator creates two profiles, gives them the main menu and one of them a schedule on two days for
 * a transaction; a profile whose code exists already and a schedule that ends before it starts are refused; all come
 * back on a new query.
 */
class AccessRulesJobTest {

	@Test
	void adminCreatesProfilesTheirMenuAndSchedule() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			HtmlPage screen = WebApp.open(browser, workspace, "PERFILES (1-100)");
			// Both profiles are staged in the grid before a single save writes them together.
			for (String profile : new String[] { "SEGA", "SEGB" }) {
				WebApp.click(browser, screen, "frm:create");
				WebApp.fill(screen, "frm:pk", profile);
				WebApp.fill(screen, "frm:description", "PERFIL " + profile);
				WebApp.click(browser, screen, "frm:update");
			}
			WebApp.click(browser, screen, "frm:save");
			// Staging SEGA again after it was saved is what makes this save answer with the
			// record-exists message instead of adding a row.
			WebApp.click(browser, screen, "frm:create");
			WebApp.fill(screen, "frm:pk", "SEGA");
			WebApp.fill(screen, "frm:description", "PERFIL REPETIDO");
			WebApp.click(browser, screen, "frm:update");
			WebApp.click(browser, screen, "frm:save");
			assertTrue(screen.asNormalizedText().contains("EL REGISTRO YA EXISTE"), screen.asNormalizedText());
			// Reopening the screen starts from a fresh page, so the query shows what was stored
			// and not what the refused save left staged; the count of 2 assumes no other profile
			// code begins with SEG.
			screen = WebApp.open(browser, workspace, "PERFILES (1-100)");
			WebApp.fill(screen, "frm:fpk", "SEG%");
			WebApp.click(browser, screen, "frm:query");
			assertEquals(2, screen.querySelectorAll("#frm\\:table tr[data-ri]").size(), screen.asNormalizedText());
			assertTrue(screen.asNormalizedText().contains("PERFIL SEGA"), screen.asNormalizedText());

			screen = WebApp.open(browser, workspace, "MENU POR PERFIL (1-101)");
			for (String profile : new String[] { "SEGA", "SEGB" }) {
				WebApp.click(browser, screen, "frm:create");
				SystemPages.select(browser, screen, "frm:pk", profile);
				SystemPages.select(browser, screen, "frm:menucode", "1");
				WebApp.click(browser, screen, "frm:update");
			}
			WebApp.click(browser, screen, "frm:save");
			WebApp.fill(screen, "frm:fpk", "SEG%");
			WebApp.click(browser, screen, "frm:query");
			assertEquals(2, screen.querySelectorAll("#frm\\:table tr[data-ri]").size(), screen.asNormalizedText());
			// asNormalizedText separates table cells with tabs, so this string ties profile SEGB
			// and menu 1 to the same row.
			assertTrue(screen.asNormalizedText().contains("SEGB PERFIL SEGB\t1 MENU PRINCIPAL"), screen.asNormalizedText());

			screen = WebApp.open(browser, workspace, "HORARIO POR PERFIL (1-102)");
			// The profile and the transaction are chosen from their lists of values before the
			// query, so the schedules created below belong to SEGA and transaction 100.
			SystemPages.pick(browser, screen, "frm:profileLov", "lov:fpk", "SEGA");
			SystemPages.pick(browser, screen, "frm:transactionLov", "lov:fcode", "100");
			assertTrue(screen.asNormalizedText().contains("PERFILES"), screen.asNormalizedText());
			WebApp.click(browser, screen, "frm:query");
			// Each pair is a day value and an end marker; the "18:00" marker is not typed but
			// replaced by 07:00, an end before the 08:00 start, which update must refuse with the
			// start-after-end message. The other two pairs end at 17:00 on days 2 and 3, and these
			// are the rows the query must show afterwards as LUNES and MARTES.
			for (String[] day : new String[][] { { "2", "18:00" }, { "2", "17:00" }, { "3", "17:00" } }) {
				WebApp.click(browser, screen, "frm:create");
				SystemPages.select(browser, screen, "frm:day", day[0]);
				WebApp.fill(screen, "frm:inittime", "08:00");
				WebApp.fill(screen, "frm:finishtime", day[1].equals("18:00") ? "07:00" : day[1]);
				WebApp.click(browser, screen, "frm:update");
				if (day[1].equals("18:00")) {
					assertTrue(screen.asNormalizedText().contains("La hora de inicio no puede ser mayor a la hora de fin"),
							screen.asNormalizedText());
				}
			}
			WebApp.click(browser, screen, "frm:save");
			// Querying after the save reloads the stored schedules, so only the two accepted rows
			// may be counted.
			WebApp.click(browser, screen, "frm:query");
			String text = screen.asNormalizedText();
			assertEquals(2, screen.querySelectorAll("#frm\\:table tr[data-ri]").size(), text);
			assertTrue(text.contains("LUNES") && text.contains("MARTES") && text.contains("17:00"), text);
		}
	}
}
