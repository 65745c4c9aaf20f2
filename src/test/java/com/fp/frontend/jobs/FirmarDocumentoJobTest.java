/*
 * Drives a prosecutor certificate request and two inbox documents through their signing tasks in
 * one browser session, using PDFs built and signed locally by pdf. The request is created and its
 * flow started, then task opens each named task from the inbox and records its link text in
 * opened, so the last check can assert that none of those tasks is still in the user's inbox. One
 * CollectingAttachmentHandler stays set from the report onwards, so downloads fills in order:
 * index 0 is the report and index 1 the certificate from the documents screen.
 */
package com.fp.frontend.jobs;

import static com.fp.frontend.jobs.ArmasParamScreens.choose;
import static com.fp.frontend.jobs.ArmasParamScreens.press;
import static com.fp.frontend.jobs.ArmasParamScreens.text;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fp.firmas.rules.common.CertificateUtils;
import com.fp.frontend.validators.DocFirmaValidator;
import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.attachment.Attachment;
import com.gargoylesoftware.htmlunit.attachment.CollectingAttachmentHandler;
import com.gargoylesoftware.htmlunit.html.DomElement;
import com.gargoylesoftware.htmlunit.html.HtmlCheckBoxInput;
import com.gargoylesoftware.htmlunit.html.HtmlFileInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfDate;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfSignature;
import com.lowagie.text.pdf.PdfSignatureAppearance;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfString;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Signing: the certificate of a new prosecutor request, prepared in its first task, is uploaded signed in the
 * second one (an unsigned file shows the screen's message) and its signed copy is what the documents screen gives
 * back; two documents waiting in the inbox (an enabling document of a request and a plan of inspections) are
 * uploaded signed under their names (another name is refused).
 */
class FirmarDocumentoJobTest {

	/**
	 * Unlocks both the PKCS12 store and its private key in pdf.
	 */
	private static final String PASSWORD = "Firma#2026";

	@Test
	void signedDocumentsAreUploadedAndTheirTasksDone() throws Exception {
		// One temporary directory holds the store and every generated PDF; pdf names each file
		// after the document, so the unsigned and signed certificate files share one path and the
		// later one overwrites the earlier.
		File dir = Files.createTempDirectory("firmados").toFile();
		File p12 = SigningCertificatesJobTest.pkcs12(dir, "firmante.p12", "FIRMANTE S12");
		try (WebClient browser = WebApp.browser()) {
			HtmlPage workspace = WebApp.workspace(browser);
			List<String> opened = new ArrayList<String>();
			HtmlPage page = WebApp.open(browser, workspace, "SOLICITUD DE CERTIFICADO FISCALIA (30-300)");
			page = WebApp.click(browser, page, "frm:create");
			// The request number ties the later steps together: the start message, the file name
			// CERT<number>.pdf and the documents query.
			String number = page.getHtmlElementById("frm:nrsolicitud").asNormalizedText();
			WebApp.fill(page, "frm:nroficiofiscalia", "OF-FGE-S12-1");
			page = WebApp.click(browser, page, "frm:update");
			page = WebApp.click(browser, page, "frm:save");
			page = WebApp.click(browser, page, "frm:start");
			assertTrue(text(page).contains("FLUJO INICIADO SOLICITUD: " + number), text(page));

			page = task(browser, workspace, opened, "CERTIFICADO FISCALIA");
			WebApp.fill(page, "frm:numeroDocumento", "1700000012");
			WebApp.fill(page, "frm:razonSocial", "PROPIETARIO S12");
			press(browser, page, "frm:add");
			page.<HtmlCheckBoxInput>getHtmlElementById("frm:table:0:sel_input").setChecked(true);
			List<Attachment> downloads = new ArrayList<Attachment>();
			// The handler is set before the report is pressed and never reset, so the certificate
			// fetched later becomes the second entry.
			browser.setAttachmentHandler(new CollectingAttachmentHandler(downloads));
			press(browser, page, "frm:report");
			assertTrue(downloads.get(0).getPage().getWebResponse().getContentAsString().startsWith("%PDF"));
			WebApp.click(browser, page, "frm:complete");

			page = task(browser, workspace, opened, "FIRMAR CERTIFICADO FISCALIA");
			String name = "CERT" + number + ".pdf";
			assertTrue(text(page).contains(number) && text(page).contains(name), text(page));
			// An unsigned PDF with the expected name must raise the not-signed message, and
			// storing is still refused until a signed file is uploaded.
			upload(browser, page, pdf(dir, name, null));
			assertTrue(text(page).contains("El archivo no est\u00e1 firmado electr\u00f3nicamente"), text(page));
			press(browser, page, "frm:store");
			assertTrue(text(page).contains("Cargue el archivo firmado"), text(page));
			upload(browser, page, pdf(dir, name, p12));
			press(browser, page, "frm:store");
			press(browser, page, "frm:complete");
			assertTrue(text(page).contains("TRANSACCION FINALIZADA"), text(page));

			page = WebApp.open(browser, workspace, "CONSULTA DE DOCUMENTOS (30-307)");
			choose(browser, page, "frm:tipo", "fiscalia");
			WebApp.fill(page, "frm:consulta", number);
			press(browser, page, "frm:query");
			press(browser, page, "frm:certificado");
			// The document handed back for the request must itself carry a valid signature, which
			// shows the stored file is the signed upload.
			assertTrue(DocFirmaValidator.validDocSign(downloads.get(1).getPage().getWebResponse().getContentAsStream()));

			// Each pass takes the latest FIRMAR DOCUMENTO task and asserts it names the expected
			// document, so on the first pass the plan's task must be the last one listed.
			for (String document : new String[] { "PLAN-16401.pdf", "DH-S11SOL1.pdf" }) {
				page = task(browser, workspace, opened, "FIRMAR DOCUMENTO");
				assertTrue(text(page).contains(document), text(page));
				if (document.startsWith("PLAN")) {
					// A correctly signed file named PLAN.pdf is refused because its name differs
					// from PLAN-16401.pdf; the right file is then uploaded on the same page.
					upload(browser, page, pdf(dir, "PLAN.pdf", p12));
					press(browser, page, "frm:store");
					assertTrue(text(page).contains("El nombre del archivo no coincide con el del documento generado"),
							text(page));
				}
				upload(browser, page, pdf(dir, document, p12));
				press(browser, page, "frm:store");
				WebApp.click(browser, page, "frm:complete");
			}
			page = WebApp.open(browser, workspace, "BANDEJA DE TAREAS (2-1)");
			page = WebApp.click(browser, page, "frm:mytasks");
			for (String task : opened) {
				assertFalse(text(page).contains(task), text(page));
			}
		}
	}

	/**
	 * Opens from the inbox the latest task of that name, noting its link, and answers its page.
	 */
	private static HtmlPage task(WebClient browser, HtmlPage workspace, List<String> opened, String name)
			throws Exception {
		HtmlPage inbox = WebApp.open(browser, workspace, "BANDEJA DE TAREAS (2-1)");
		inbox = WebApp.click(browser, inbox, "frm:mytasks");
		DomElement open = link(inbox, name);
		assertTrue(open != null, text(inbox));
		// The link text, number then name, is kept before clicking so the final inbox check can
		// look for it.
		opened.add(open.asNormalizedText());
		open.click();
		browser.waitForBackgroundJavaScript(5000);
		return InboxJobTest.workArea(workspace);
	}

	/**
	 * Answers the last open link whose text is digits, a space and the name, or null when none
	 * matches; the name goes into the regular expression as it stands, so it must hold no pattern
	 * characters such as a dot or parenthesis.
	 */
	private static DomElement link(HtmlPage inbox, String name) {
		DomElement last = null;
		for (DomElement link : inbox.getElementsByTagName("a")) {
			if (link.getId().endsWith(":open") && link.asNormalizedText().matches("\\d+ " + name)) {
				last = link;
			}
		}
		return last;
	}

	/**
	 * No upload button is pressed, so the wait lets any background request started by choosing the
	 * file finish before the caller reads messages or presses store.
	 */
	private static void upload(WebClient browser, HtmlPage page, File file) {
		HtmlFileInput input = page.getHtmlElementById("frm:archivo_input");
		input.setFiles(file);
		browser.waitForBackgroundJavaScript(5000);
	}

	/**
	 * A one-page PDF under that name, signed with the key of the PKCS12 store when one is given: the signature
	 * (adbe.x509.rsa_sha1) is the RSA signature of the signed byte ranges, with the signer's certificate.
	 */
	static File pdf(File dir, String name, File p12) throws Exception {
		// The unsigned PDF is built in memory; it is written out as is when no store is given, or
		// read back by PdfReader as the input to sign.
		ByteArrayOutputStream plain = new ByteArrayOutputStream();
		Document document = new Document();
		PdfWriter.getInstance(document, plain);
		document.open();
		document.add(new Paragraph("DOCUMENTO " + name));
		document.close();
		File file = new File(dir, name);
		if (p12 == null) {
			Files.write(file.toPath(), plain.toByteArray());
			return file;
		}
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(p12)) {
			store.load(in, PASSWORD.toCharArray());
		}
		Certificate certificate = CertificateUtils.obtainCertificateInAlias(store, store.aliases());
		// The key is read under the first alias of the store.
		PrivateKey key = (PrivateKey) store.getKey(store.aliases().nextElement(), PASSWORD.toCharArray());
		try (FileOutputStream out = new FileOutputStream(file)) {
			PdfStamper stamper = PdfStamper.createSignature(new PdfReader(plain.toByteArray()), out, '\0');
			PdfSignatureAppearance appearance = stamper.getSignatureAppearance();
			PdfSignature dictionary = new PdfSignature(PdfName.ADOBE_PPKLITE, PdfName.ADBE_X509_RSA_SHA1);
			dictionary.setCert(certificate.getEncoded());
			dictionary.setDate(new PdfDate(Calendar.getInstance()));
			appearance.setCryptoDictionary(dictionary);
			// Up to 600 bytes of signature container are reserved; the CONTENTS placeholder is
			// twice that plus two because it is written as hex between angle brackets, 1202
			// characters.
			int size = 600;
			Map<PdfName, Integer> reserved = new HashMap<PdfName, Integer>();
			reserved.put(PdfName.CONTENTS, size * 2 + 2);
			appearance.preClose(reserved);
			Signature rsa = Signature.getInstance("SHA1withRSA");
			rsa.initSign(key);
			// The range stream is every byte of the file except the reserved CONTENTS gap, which
			// is the data the signature covers.
			rsa.update(appearance.getRangeStream().readAllBytes());
			byte[] signature = rsa.sign();
			byte[] contents = new byte[size];
			// Wraps the raw signature as a DER OCTET STRING: tag 0x04, then 0x82 for a two-byte
			// length, then the length's high and low bytes; a 256-byte signature gives 0x01 and
			// 0x00. The rest of the 600 bytes stays zero.
			byte[] octets = { 0x04, (byte) 0x82, (byte) (signature.length >> 8), (byte) signature.length };
			System.arraycopy(octets, 0, contents, 0, octets.length);
			System.arraycopy(signature, 0, contents, octets.length, signature.length);
			PdfDictionary update = new PdfDictionary();
			update.put(PdfName.CONTENTS, new PdfString(contents).setHexWriting(true));
			appearance.close(update);
		}
		// Each signed file is checked with DocFirmaValidator, the same check applied to the
		// downloaded certificate.
		assertTrue(DocFirmaValidator.validDocSign(new ByteArrayInputStream(Files.readAllBytes(file.toPath()))), name);
		return file;
	}
}
