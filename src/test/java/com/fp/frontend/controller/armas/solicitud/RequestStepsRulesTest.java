/*
 * Checks four request-step controllers on in-memory records. It covers toggling requirement
 * approval and the verify button that needs all requirements approved, and the deposit check
 * comparing verified and payable amounts. It also covers the reception check that needs every
 * weapon selected, and the cleaning and shortening of inspection file names.
 */
package com.fp.frontend.controller.armas.solicitud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fp.persistence.parmas.soli.TarmSolicitudArmas;
import com.fp.persistence.parmas.soli.TarmSolicitudRequisitos;
import com.fp.persistence.parmas.soli.TarmSolicitudRequisitosKey;
import com.fp.persistence.parmas.soli.TarmSolicitudTramite;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Rules of the steps of a request: its requirements count as verified once all are approved, a deposit whose
 * verified value differs from the value to pay can only be refused, the reception takes every weapon of the request,
 * and the files of an inspection get names the document store takes.
 */
class RequestStepsRulesTest {

	@Test
	void requestIsVerifiedOnlyWithAllItsRequirementsApproved() throws Exception {
		SolicitudRequisitosController requisitos = new SolicitudRequisitosController();
		List<TarmSolicitudRequisitos> list = new ArrayList<TarmSolicitudRequisitos>();
		for (String code : new String[] { "1", "2" }) {
			TarmSolicitudRequisitos requisito = new TarmSolicitudRequisitos();
			requisito.setPk(new TarmSolicitudRequisitosKey());
			requisito.getPk().setCrequisito(code);
			list.add(requisito);
		}
		requisitos.setLrecord(list);
		// Each call toggles the given requirement between Y and N. With one of two approved the
		// button stays off, and unapproving the first after both were on turns it off again.
		requisitos.onChangeAprobado(list.get(0));
		assertEquals("Y", list.get(0).getEstadovalidacion());
		assertFalse(requisitos.getAuxBotonVerificacion());
		requisitos.onChangeAprobado(list.get(1));
		assertTrue(requisitos.getAuxBotonVerificacion());
		requisitos.onChangeAprobado(list.get(0));
		assertEquals("N", list.get(0).getEstadovalidacion());
		assertFalse(requisitos.getAuxBotonVerificacion());
	}

	@Test
	void depositWithAnotherVerifiedValueCanOnlyBeRefused() throws Exception {
		ValidarDepositoController deposito = new ValidarDepositoController();
		TarmSolicitudTramite tramite = new TarmSolicitudTramite();
		tramite.setValorapagar(new BigDecimal("40.00"));
		deposito.setRecord(tramite);
		tramite.setValorverificado(new BigDecimal("39.99"));
		// 39.99 differs from 40.00, so refusing is the only action left and the deny flag is set.
		deposito.aceptar();
		assertEquals(deposito.getREPROBAR(), deposito.getAccionTomada());
		assertTrue(deposito.getIsDenied());
		// 40.0 and 40.00 differ in scale but not in value, and the deposit is accepted, so the
		// check treats them as the same amount.
		tramite.setValorverificado(new BigDecimal("40.0"));
		deposito.aceptar();
		assertEquals("", deposito.getAccionTomada());
		assertFalse(deposito.getIsDenied());
	}

	@Test
	void receptionTakesEveryWeaponOfTheRequest() throws Exception {
		RecepcionArmasController recepcion = new RecepcionArmasController();
		List<TarmSolicitudArmas> armas = new ArrayList<TarmSolicitudArmas>();
		for (int i = 0; i < 2; i++) {
			TarmSolicitudArmas arma = new TarmSolicitudArmas();
			arma.modifiedData().put("seleccion", Boolean.TRUE);
			armas.add(arma);
		}
		recepcion.setLrecord(armas);
		assertTrue(recepcion.validarSeleccion());
		armas.get(1).modifiedData().put("seleccion", Boolean.FALSE);
		assertFalse(recepcion.validarSeleccion());
	}

	@Test
	void inspectionFilesGetNamesTheDocumentStoreTakes() throws Exception {
		RegistroInspeccionController inspeccion = new RegistroInspeccionController();
		// The leading digit 1 is replaced by ARCA, and the brackets in the second name are
		// dropped, leaving letters, underscores and the dot.
		assertEquals("ARCAfoto.jpg", inspeccion.eliminaCaractersEspeciales("1foto.jpg"));
		assertEquals("formato_inspeccion.pdf", inspeccion.eliminaCaractersEspeciales("formato_(inspeccion).pdf"));
		// The base name is cut to its first 30 characters and the .pdf extension kept:
		// formato_de_la_inspeccion_del_s is 30 long. A short name passes unchanged.
		String cut = inspeccion.recorteNombre("formato_de_la_inspeccion_del_sitio_norte.pdf");
		assertEquals("formato_de_la_inspeccion_del_s.pdf", cut);
		assertEquals("corto.pdf", inspeccion.recorteNombre("corto.pdf"));
	}
}
