/*
 * Checks the select-all switch of the return verification screen, which writes the seleccion flag
 * to every weapon and reads true only while each weapon's flag is true. Also checks the folder a
 * changed deposit receipt goes to.
 */
package com.fp.frontend.controller.armas.solicitud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fp.persistence.parmas.soli.TarmArmas;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Rules of the return and deposit change screens: the weapons marked for return and the folder of a changed deposit
 * receipt.
 */
class TransitoRulesTest {

	@Test
	void allWeaponsAreMarkedForReturnOnlyWhenEachOneIs() throws Exception {
		VerificacionInformacionDevolucionController verificacion = new VerificacionInformacionDevolucionController();
		List<TarmArmas> armas = new ArrayList<TarmArmas>();
		for (String pk : new String[] { "A1", "A2" }) {
			TarmArmas arma = new TarmArmas();
			arma.setPk(pk);
			armas.add(arma);
		}
		verificacion.setlArmas(armas);
		verificacion.setSeleccionTodas(true);
		assertTrue(verificacion.getSeleccionTodas());
		assertEquals(Boolean.TRUE, armas.get(1).modifiedData().get("seleccion"));
		// Clearing one weapon's flag is enough for the switch to read false, so the getter follows
		// the list rather than the last value set.
		armas.get(0).modifiedData().put("seleccion", false);
		assertFalse(verificacion.getSeleccionTodas());
		verificacion.setSeleccionTodas(false);
		assertEquals(Boolean.FALSE, armas.get(1).modifiedData().get("seleccion"));
	}

	@Test
	void aChangedDepositReceiptGoesToTheFolderCambioBesideTheOriginal() throws Exception {
		SolicitudCambioDepositoController cambio = new SolicitudCambioDepositoController();
		// The file name at the end of the path is replaced by a Cambio folder under the same
		// parent.
		assertEquals("/cm:documentLibrary/cm:Depositos/cm:S1/cm:Cambio",
				cambio.getRutaDocumentoSolBase("/cm:documentLibrary/cm:Depositos/cm:S1/cm:deposito.pdf"));
	}
}
