package com.fp.frontend.validators;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfAnnotation;
import com.lowagie.text.pdf.PdfFormField;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * What the signing screens take as a signed document: a signature, not a signature field left empty nor a file that
 * is no PDF (a signed PDF passes in the signing job test).
 */
class DocFirmaValidatorTest {

	@Test
	void anEmptySignatureFieldOrAFileThatIsNoPdfIsNotSigned() throws Exception {
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		Document document = new Document();
		PdfWriter writer = PdfWriter.getInstance(document, pdf);
		document.open();
		document.add(new Paragraph("CERTIFICADO"));
		PdfFormField field = PdfFormField.createSignature(writer);
		field.setWidget(new Rectangle(100, 100, 300, 150), null);
		field.setFieldName("firma");
		field.setFlags(PdfAnnotation.FLAGS_PRINT);
		writer.addAnnotation(field);
		document.close();
		// Exactly one blank signature field, so the refusal below is due to an unsigned field, not
		// a missing one.
		assertEquals(1, new PdfReader(pdf.toByteArray()).getAcroFields().getBlankSignatureNames().size());
		assertFalse(DocFirmaValidator.validDocSign(new ByteArrayInputStream(pdf.toByteArray())));
		// Bytes that start like a PDF but are none are refused too.
		assertFalse(DocFirmaValidator.validDocSign(new ByteArrayInputStream("%PDF firmado".getBytes(StandardCharsets.UTF_8))));
	}
}
