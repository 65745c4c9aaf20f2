/*
 * Tests the storage site's coordinate conversion both ways: evento turns decimal strings into
 * degrees, minutes, seconds and hemisphere, and transformarCoordenadas turns degree parts back
 * into a signed decimal string.
 */
package com.fp.frontend.controller.armas.parametros;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fp.persistence.parmas.param.TarmSitioAlmacenamiento;

import org.junit.jupiter.api.Test;

/**
 * Location of a storage site: decimal coordinates to degrees, minutes and seconds with their hemisphere, and back.
 */
class SitioAlmacenamientoCoordenadasTest {

	@Test
	void decimalCoordinatesGiveDegreesAndTheHemisphereOfTheirSign() throws Exception {
		SitioAlmacenamientoController sitio = new SitioAlmacenamientoController();
		sitio.setRecord(new TarmSitioAlmacenamiento());
		// Worked value: 0.180653 degrees gives 0 degrees; 0.180653 × 60 = 10.83918 gives 10
		// minutes; 0.83918 × 60 = 50.3508 seconds. The minus sign gives sur.
		sitio.setLatitud("-0.180653");
		sitio.setLongitud("78.5");
		sitio.evento();
		assertEquals("sur", sitio.getLatitudGMS());
		assertEquals("este", sitio.getLongitudGMS());
		assertArrayEquals(new String[] { "0", "10", "50.3508" },
				new String[] { sitio.getLatitudG(), sitio.getLatitudM(), sitio.getLatitudS() });
		assertArrayEquals(new String[] { "78", "30", "0.0000" },
				new String[] { sitio.getLonguitudG(), sitio.getLonguitudM(), sitio.getLonguitudS() });
	}

	@Test
	void degreesSouthOrWestGiveANegativeCoordinate() throws Exception {
		SitioAlmacenamientoController sitio = new SitioAlmacenamientoController();
		// 0 + 30/60 + 0/3600 = 0.5, made negative by the true flag; 78 + 30/60 + 36/3600 = 78.51
		// stays positive.
		assertEquals("-0.500000000000", sitio.transformarCoordenadas("0", "30", "0", true));
		assertEquals("78.510000000000", sitio.transformarCoordenadas("78", "30", "36", false));
	}
}
