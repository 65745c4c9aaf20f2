/*
 * Drives two seizure screens without a running request. On the material screen, through its
 * seizure controller's record, it checks that the carrier mode switches between with document,
 * without document and none, clearing the fields that no longer apply. On the sanction screen, the
 * send button opens only after every arm carries sancionada true.
 */
package com.fp.frontend.controller.armas.solicitud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.parmas.soli.TarmDecomiso;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * Rules of the seizures: the three ways of giving the carrier of the seized material exclude each other, and the
 * sanction task may only be sent once every arm of the reception is sanctioned.
 */
class DecomisoRulesTest {

	@Test
	void aCarrierIsGivenWithDocumentWithoutDocumentOrNotAtAll() throws Exception {
		DecomisoMaterialController screen = new DecomisoMaterialController();
		DecomisoController decomiso = new DecomisoController();
		decomiso.setRecord(new TarmDecomiso());
		// The material screen reads and clears the carrier data on the record held by this seizure
		// controller, so the assertions inspect that record.
		screen.setDecomisoController(decomiso);
		TarmDecomiso record = decomiso.getRecord();
		record.setTipodocumento("CED");
		record.setNumerodocumento("1804567897");
		record.setNombrerazonsocial("SANCHEZ MIRANDA ANA LUCIA");
		screen.tipoDocumentoSel();
		assertEquals("CON DOCUMENTO", screen.getIngresoPortador());
		assertEquals("1804567897", record.getNumerodocumento());

		screen.setSinDocumento(true);
		screen.sinDocumento();
		assertEquals("SIN DOCUMENTO", screen.getIngresoPortador());
		assertNull(record.getTipodocumento());
		assertNull(record.getNumerodocumento());
		assertNull(record.getNombrerazonsocial());

		screen.setSinPortador(true);
		screen.sinPortador();
		assertEquals("SIN PORTADOR", screen.getIngresoPortador());
		// Choosing no carrier turns the without-document flag off, which keeps the two modes
		// exclusive.
		assertFalse(screen.isSinDocumento());

		screen.setSinPortador(false);
		screen.sinPortador();
		assertNull(screen.getIngresoPortador());
		assertFalse(screen.isSinPortador() || screen.isSinDocumento());
	}

	@Test
	void theSanctionTaskIsSentOnlyWhenEveryArmIsSanctioned() throws Exception {
		TarmArmas primera = new TarmArmas();
		TarmArmas segunda = new TarmArmas();
		// The sanction flag is the string true in modifiedData. The second arm has none yet, so
		// with one of two arms sanctioned the button stays off and its value stays null.
		primera.getModifiedData().put("sancionada", "true");
		SancionarController screen = new SancionarController();
		screen.setIsEnableEnviar(Boolean.FALSE);
		screen.setLarmas(Arrays.asList(primera, segunda));
		screen.checkenviar();
		assertFalse(screen.getIsEnableEnviar());
		assertNull(screen.getBtnEnviar());

		segunda.getModifiedData().put("sancionada", "true");
		screen.checkenviar();
		assertTrue(screen.getIsEnableEnviar());
		assertEquals("ok", screen.getBtnEnviar());
	}
}
