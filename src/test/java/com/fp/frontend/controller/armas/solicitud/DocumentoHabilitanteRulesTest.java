package com.fp.frontend.controller.armas.solicitud;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fp.persistence.parmas.soli.TarmSolicitudDocumento;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Rules of the enabling documents: the repository folder of an issued document follows its request (the procedure
 * number with SOL for TRA) by year and month, and the reprint shows ticked the cards already marked for printing.
 */
class DocumentoHabilitanteRulesTest {

	@Test
	void issuedDocumentsAreFiledUnderTheirRequestByYearAndMonth() throws Exception {
		// The path uses the current year and month; S5-TRA-1 is filed under S5-SOL-1, with SOL in
		// place of TRA.
		Calendar now = Calendar.getInstance();
		String folder = String.format("cm:Solicitud/cm:A-%d/cm:M-%02d/cm:S5-SOL-1", now.get(Calendar.YEAR),
				now.get(Calendar.MONTH) + 1);
		// Both screens must build the same folder for one procedure number.
		assertEquals(folder, new emitirDocumentoHabilitanteportransaccion().generarXpath("S5-TRA-1"));
		assertEquals(folder, new DocumentoHabilitanteConErrorController().generarXpath("S5-TRA-1"));
	}

	@Test
	void cardsAlreadyMarkedForPrintingShowTicked() throws Exception {
		VerificacionReimpresion verificacion = new VerificacionReimpresion();
		List<TarmSolicitudDocumento> documentos = new ArrayList<TarmSolicitudDocumento>();
		// Only Y shows ticked; N and null both show unticked.
		for (String impreso : new String[] { "Y", "N", null }) {
			TarmSolicitudDocumento documento = new TarmSolicitudDocumento();
			documento.setChkimpresion(impreso);
			documentos.add(documento);
		}
		verificacion.setLrecord(documentos);
		verificacion.lista();
		assertEquals(Boolean.TRUE, documentos.get(0).getModifiedData().get("verificador"));
		assertEquals(Boolean.FALSE, documentos.get(1).getModifiedData().get("verificador"));
		assertEquals(Boolean.FALSE, documentos.get(2).getModifiedData().get("verificador"));
	}
}
