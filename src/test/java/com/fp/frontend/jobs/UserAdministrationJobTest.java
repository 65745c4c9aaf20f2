/*
 * Runs the user lifecycle across three browser sessions. The administrator creates and activates
 * two users and sets one user's password; that user then logs in on a fresh session and changes
 * the password; a third session checks the person record. Creation picks each person and profile
 * from lists of values, modification looks users up by code, and login and password change use
 * OwnPasswordJobTest's helpers.
 */
package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

/**
 * The administrator creates two users for two persons with a profile, activates them, sets a password of
 * one; a user that does not exist is reported; the new user logs in and is asked to change the password, where a
 * wrong current password is refused, and the e-mail typed with the new password is kept under the user's person.
 */
public class UserAdministrationJobTest {

	@Test
	void adminCreatesActivatesAndSetsPasswordsOfUsers() throws Exception {
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			HtmlPage screen = WebApp.open(browser, workspace, "CREACION DE USUARIOS (1-110)");
			// Each entry holds the person name to search for and the user code. The nickname is
			// the code in upper case.
			for (String[] user : new String[][] { { "CLAVIJO RUIZ", "cclavijo" }, { "CLAVIJO MORA", "dclavijo" } }) {
				SystemPages.pick(browser, screen, "frm:personLov", "lov:fname", user[0]);
				assertTrue(screen.asNormalizedText().contains(user[0]), screen.asNormalizedText());
				WebApp.fill(screen, "frm:usercode", user[1]);
				WebApp.fill(screen, "frm:nickname", user[1].toUpperCase());
				SystemPages.select(browser, screen, "frm:branch", "1");
				// The profile is picked by its key CONSULTA and must then show by its name
				// CONSULTAS.
				SystemPages.pick(browser, screen, "frm:profileLov", "lov:fpk", "CONSULTA");
				assertTrue(screen.asNormalizedText().contains("CONSULTAS"), screen.asNormalizedText());
				WebApp.click(browser, screen, "frm:save");
			}

			screen = WebApp.open(browser, workspace, "MODIFICACION DE USUARIOS (1-111)");
			// A code that matches no user must be reported before the two real users are queried
			// and activated.
			WebApp.fill(screen, "frm:fusercode", "nadie");
			WebApp.click(browser, screen, "frm:query");
			assertTrue(screen.asNormalizedText().contains("El usuario no existe"), screen.asNormalizedText());
			for (String user : new String[] { "cclavijo", "dclavijo" }) {
				WebApp.fill(screen, "frm:fusercode", user);
				WebApp.click(browser, screen, "frm:query");
				assertTrue(screen.asNormalizedText().contains("CONSULTAS"), screen.asNormalizedText());
				SystemPages.select(browser, screen, "frm:status", "ACT");
				WebApp.click(browser, screen, "frm:save");
			}

			screen = WebApp.open(browser, workspace, "CLAVE DE USUARIOS (1-113)");
			WebApp.fill(screen, "frm:fusercode", "cclavijo");
			WebApp.click(browser, screen, "frm:query");
			// The same value goes into both password fields, and the new user logs in with it
			// below.
			WebApp.fill(screen, "frm:p", "Clave#2027");
			WebApp.fill(screen, "frm:np", "Clave#2027");
			WebApp.click(browser, screen, "frm:save");
		}
		try (WebClient browser = WebApp.browser()) {
			HtmlPage page = OwnPasswordJobTest.login(browser, "cclavijo", "Clave#2027");
			// Logging in with the password set by the administrator must land on the
			// change-password page.
			assertTrue(page.getUrl().getPath().endsWith("/change-password.xhtml"), page.getUrl() + page.asNormalizedText());
			// A current password that differs from the one set must be refused. The e-mail is then
			// filled in, and the change is retried with the right current password.
			OwnPasswordJobTest.change(browser, page, "Otra#2026x", "frmPassword:save");
			assertTrue(page.asNormalizedText().contains("LA CLAVE ACTUAL ES INCORRECTA"), page.asNormalizedText());
			WebApp.fill(page, "frmPassword:email", "cclavijo@example.org");
			OwnPasswordJobTest.change(browser, page, "Clave#2027", "frmPassword:save");
		}
		try (WebClient browser = WebApp.browser()) {
			HtmlPage screen = WebApp.open(browser, WebApp.workspace(browser), "PERSONAS NATURALES (3-1)");
			// The person is found by identification number, and the first row (index 0) is picked.
			// The e-mail typed on the password page must appear in that person's record.
			NaturalPersonJobTest.pick(browser, screen, "frm:personLov", "lov:fidentification", "1700000903", 0);
			assertTrue(screen.asNormalizedText().contains("cclavijo@example.org"), screen.asNormalizedText());
		}
	}
}
