package com.fp.frontend.controller.armas.solicitud;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fp.persistence.parmas.ins.TarmPlanificacionTramite;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * Rules of the inspection plan: the type of plan gives the periods, a period its months, and the month chosen for
 * an inspection its month number (January 0), by which the plan is ordered.
 */
class PlanificacionInspeccionRulesTest {

	@Test
	void typeGivesPeriodsPeriodGivesMonthsAndMonthItsNumber() throws Exception {
		PlanificacionInspeccionController plan = new PlanificacionInspeccionController();
		PlanificacionTramiteController inspecciones = new PlanificacionTramiteController();
		plan.setPlanificacionTramiteController(inspecciones);
		TarmPlanificacionTramite inspeccion = new TarmPlanificacionTramite();
		inspecciones.setRecord(inspeccion);

		// Plan type 2 gives three four-month periods, the third covering September to December.
		plan.setIdPlanificacion("2");
		plan.cargarPeriodo(inspeccion);
		assertEquals(Arrays.asList("1er Cuatrimestre", "2do Cuatrimestre", "3er Cuatrimestre"), plan.getListaPeriodo());
		inspeccion.setPeriodo("3er Cuatrimestre");
		plan.cargarMeses();
		assertEquals(Arrays.asList("Septiembre", "Octubre", "Noviembre", "Diciembre"), plan.getListaMeses());

		// Loading the periods again replaces the list, so type 3 leaves only the two semesters.
		plan.setIdPlanificacion("3");
		plan.cargarPeriodo(inspeccion);
		assertEquals(Arrays.asList("1er Semestre", "2do Semestre"), plan.getListaPeriodo());

		String[] meses = { "Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre",
				"Octubre", "Noviembre", "Diciembre" };
		for (int i = 0; i < meses.length; i++) {
			// The number is set to 99 first so a stale value cannot pass. update maps Enero to 0
			// through Diciembre to 11.
			inspeccion.setMesnumero(99L);
			inspeccion.setMes(meses[i]);
			inspecciones.update();
			assertEquals(Long.valueOf(i), inspeccion.getMesnumero(), meses[i]);
		}
	}
}
