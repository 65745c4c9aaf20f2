/*
 * Checks the sale screen's guards on the movement with a weapon of stock 2 as the record. A
 * quantity of 1 is kept and clears the weight. A quantity above the stock, zero, negative or null
 * is reset to the stock. A date in the future is pulled back to no later than now.
 */
package com.fp.frontend.controller.armas.funcionalidad;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fp.persistence.parmas.soli.TarmArmas;

import java.math.BigDecimal;
import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * Rules of the sale movement: the quantity moved stays within the weapon's stock and the date is never in the future.
 */
class VentaControllerTest {

	@Test
	void quantityAndDateOfTheMovementStayWithinBounds() throws Exception {
		VentaController venta = new VentaController();
		TarmArmas arma = new TarmArmas();
		arma.setCantidad(2);
		venta.setRecord(arma);

		// The weight is set first so that the assertion below can show the quantity check clears
		// it.
		venta.setPeso(BigDecimal.ONE);
		venta.setCantidad(1);
		venta.validarCantidadMexima(1);
		assertEquals(Integer.valueOf(1), venta.getCantidad());
		assertNull(venta.getPeso());

		for (Integer wrong : new Integer[] { 5, 0, -1, null }) {
			venta.setCantidad(wrong);
			venta.validarCantidadMexima(wrong);
			assertEquals(Integer.valueOf(2), venta.getCantidad(), "cantidad " + wrong);
		}

		// 86400000 ms is one day, so this date is a day ahead of the clock.
		Date tomorrow = new Date(System.currentTimeMillis() + 86400000L);
		venta.setFecha(tomorrow);
		venta.validarfecha(tomorrow);
		assertFalse(venta.getFecha().after(new Date()));
	}
}
