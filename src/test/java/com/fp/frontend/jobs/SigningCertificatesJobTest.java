/*
 * Builds two PKCS12 keystores with keytool in a temp directory and uploads each one on the
 * certificate screen with its user name and code. The first user first tries a wrong password on
 * the same row. After the save, a query with %segura must return exactly two rows showing both
 * file names.
 */
package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlFileInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * The administrator uploads the PKCS12 signing certificates of two users (made here with the JDK's keytool);
 * a wrong certificate password shows the screen's message; both certificates come back on a new query.
 */
class SigningCertificatesJobTest {

	/**
	 * Runs the JDK's own keytool from java.home to make an RSA 2048 key pair valid for 365 days,
	 * with the owner as CN and country EC, in a file named name inside dir.
	 */
	static File pkcs12(File dir, String name, String owner) throws Exception {
		File file = new File(dir, name);
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", "Firma#2026", "-alias", "firma",
				"-keyalg", "RSA", "-keysize", "2048", "-validity", "365", "-dname", "CN=" + owner + ", C=EC")
				.redirectErrorStream(true).start();
		// A nonzero exit code fails the test, with keytool's output as the message.
		assertEquals(0, keytool.waitFor(), new String(keytool.getInputStream().readAllBytes()));
		return file;
	}

	@Test
	void adminUploadsTheCertificatesOfTwoUsers() throws Exception {
		File dir = Files.createTempDirectory("firmas").toFile();
		try (WebClient browser = WebApp.browser()) {
			HtmlPage screen = WebApp.open(browser, WebApp.workspace(browser), "CERTIFICADOS DE FIRMA (1-140)");
			String[][] users = { { "asegura", "SEGURA PEREZ ANA" }, { "bsegura", "SEGURA LOPEZ BRUNO" } };
			for (String[] user : users) {
				WebApp.click(browser, screen, "frm:create");
				HtmlFileInput file = screen.getHtmlElementById("frm:archivo_input");
				file.setFiles(pkcs12(dir, "firma-" + user[0] + ".p12", user[1]));
				file.fireEvent("change");
				browser.waitForBackgroundJavaScript(5000);
				assertTrue(screen.asNormalizedText().contains("Archivo subido correctamente"), screen.asNormalizedText());
				WebApp.fill(screen, "frm:servidor", user[1]);
				WebApp.fill(screen, "frm:codigousuario", user[0]);
				// The refused update stays on the same row, so the correct password then finishes
				// that row and no extra row is added.
				if (user == users[0]) {
					WebApp.fill(screen, "frm:clave", "Mala#2026");
					WebApp.click(browser, screen, "frm:update");
					assertTrue(screen.asNormalizedText().contains("La clave del certificado es incorrecta"),
							screen.asNormalizedText());
				}
				WebApp.fill(screen, "frm:clave", "Firma#2026");
				WebApp.click(browser, screen, "frm:update");
			}
			WebApp.click(browser, screen, "frm:save");
			WebApp.fill(screen, "frm:fcodigousuario", "%segura");
			WebApp.click(browser, screen, "frm:query");
			String text = screen.asNormalizedText();
			// Exactly two rows must come back, so the %segura filter must match both user codes
			// and nothing else.
			assertEquals(2, screen.querySelectorAll("#frm\\:table tr[data-ri]").size(), text);
			assertTrue(text.contains("firma-asegura.p12") && text.contains("firma-bsegura.p12"), text);
		}
	}
}
