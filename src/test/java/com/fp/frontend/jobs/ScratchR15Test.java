package com.fp.frontend.jobs;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

import org.junit.jupiter.api.Test;

class ScratchR15Test {

	@Test
	void openAll() throws Exception {
		String[] names = { "REGISTRO DE ARMAS", "INGRESO DE INVENTARIO", "INVENTARIOS", "IMPORTACION Y PRODUCCION",
				"CARGA MASIVA DE ARMAS", "IMPORTE DE ARMAS", "IMPORTE DE ARMAS EXCEL", "BLOQUEO DE ARMAS",
				"ESTADO DE ARMAS", "ARTICULOS REGISTRADOS", "IMPORTACION", "SOLICITUD DE IMPORTACION",
				"DETALLE DE IMPORTACION", "DESADUANIZACION", "DESADUANIZACION ANTERIOR", "FICHAS TECNICAS FALTANTES",
				"CERTIFICADOS DE ARMAS", "VENTA DE ARMAS", "VENTA DE VARIAS ARMAS", "TRASPASO DE DOMINIO",
				"ARMAS PARA LA VENTA", "CONSULTA DE ARMAS EN VENTA" };
		try (WebClient browser = WebApp.browser()) {
			HtmlPage ws = WebApp.workspace(browser);
			for (int i = 0; i < names.length; i++) {
				HtmlPage p = WebApp.open(browser, ws, names[i] + " (30-" + (200 + i) + ")");
				String t = p.asNormalizedText();
				System.out.println("SCR " + names[i] + " :: " + p.getWebResponse().getStatusCode() + " :: "
						+ t.replace('\n', '|').substring(0, Math.min(400, t.length())));
			}
		}
	}
}
