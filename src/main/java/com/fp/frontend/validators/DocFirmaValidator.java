/*
 * Reports whether a PDF read from the given stream is signed, with every signature verified and
 * covering the whole document; a PDF with no signatures, or any exception while reading or
 * verifying, yields false.
 */
package com.fp.frontend.validators;

import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfPKCS7;
import com.lowagie.text.pdf.PdfReader;

import java.io.InputStream;

public class DocFirmaValidator {
	
	public static boolean validDocSign(InputStream path)
	   {
	      PdfReader reader;
	      AcroFields af;
	      boolean validSign = false;
	      try {
	         reader = new PdfReader(path);
	         if (reader != null) {
	            af = reader.getAcroFields();
	            if (af != null && af.getSignatureNames() != null
	               && af.getSignatureNames().size() != 0) {
	               boolean allValid = true;
	               for (String name : af.getSignatureNames()) {
	                  PdfPKCS7 pk = af.verifySignature(name);
	                  // A null pk, a signature that does not span the whole file, or a failed
	                  // verify clears allValid, but the loop still visits every signature name.
	                  if (pk == null || !af.signatureCoversWholeDocument(name)
	                     || !pk.verify())
	                     allValid = false;
	               }
	               validSign = allValid;
	            }
	         }
	      } catch (Exception e) {

	      }
	      return validSign;
	   }

}
