/*
 * Tests the warehouse and destruction controllers on plain lists of seized arms, whose per-row
 * flags live in the modifiedData map. The verification list drops the row in flow state NOENV,
 * keeps ENV and a missing state, and marks the kept rows unselected. The destruction report
 * collects only rows whose isSelect flag is true. An act's repository path is built from the
 * current year and month.
 */
package com.fp.frontend.controller.armas.solicitud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fp.persistence.parmas.soli.TarmDecomisoArma;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Rules of the warehouse and destruction screens: which arms are offered and which go into a report, and where an act
 * is kept for the flow that signs it.
 */
class BodegaRulesTest {

	@Test
	void armsOfShipmentsWhoseFlowWasNotStartedAreNotOfferedForVerification() throws Exception {
		VerificacionBodegaController verificacion = new VerificacionBodegaController();
		List<TarmDecomisoArma> armas = new ArrayList<TarmDecomisoArma>(
				Arrays.asList(arma("A1", "ENV"), arma("A2", "NOENV"), arma("A3", null)));
		verificacion.setLrecord(armas);
		// The result is read back through getLrecord, and the order A1, A3 shows that the
		// surviving rows keep their order.
		verificacion.completarInformacionArma();
		assertEquals(Arrays.asList("A1", "A3"), pks(verificacion.getLrecord()));
		for (TarmDecomisoArma arma : verificacion.getLrecord()) {
			assertEquals(Boolean.FALSE, arma.getModifiedData().get("seleccion"));
		}
	}

	@Test
	void onlyTheChosenArmsGoIntoTheListToDestroy() throws Exception {
		ReporteDestruccionDeArmasController reporte = new ReporteDestruccionDeArmasController();
		List<TarmDecomisoArma> armas = Arrays.asList(arma("A1", null), arma("A2", null), arma("A3", null));
		for (TarmDecomisoArma arma : armas) {
			arma.getModifiedData().put("isSelect", Boolean.FALSE);
		}
		reporte.setLrecord(new ArrayList<TarmDecomisoArma>(armas));
		assertFalse(reporte.existeArmasSeleccionadas());
		assertFalse(reporte.validaSiExisteArmasSeleccionadas());
		// The flag is changed on the arm object after setLrecord, and the report sees it because
		// the copied ArrayList holds the same element references.
		armas.get(1).getModifiedData().put("isSelect", Boolean.TRUE);
		assertTrue(reporte.existeArmasSeleccionadas());
		assertEquals(Arrays.asList("A2"), new ArrayList<String>(reporte.actualizarArmasSeleccionadas()));
	}

	@Test
	void theActOfAShipmentIsKeptInTheFolderOfItsMonth() throws Exception {
		Calendar hoy = Calendar.getInstance();
		String ruta = new EnvioArmasNoIniciadasFlujoController().generarXpath("ENV-D3-0001");
		// Calendar months start at zero, hence the +1, and %02d pads the number, so March gives
		// M-03.
		assertEquals(String.format("cm:Decomiso/cm:A-%d/cm:M-%02d/cm:ENV-D3-0001", hoy.get(Calendar.YEAR),
				hoy.get(Calendar.MONTH) + 1), ruta);
	}

	/**
	 * Builds an arm with only its key and its flow state set in modifiedData.
	 */
	private static TarmDecomisoArma arma(String pk, String estadoflujo) {
		TarmDecomisoArma arma = new TarmDecomisoArma();
		arma.setPk(pk);
		arma.getModifiedData().put("estadoflujo", estadoflujo);
		return arma;
	}

	private static List<String> pks(List<TarmDecomisoArma> armas) {
		List<String> pks = new ArrayList<String>();
		for (TarmDecomisoArma arma : armas) {
			pks.add(arma.getPk());
		}
		return pks;
	}
}
