package com.fp.facadeclient.standin;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.persistence.parmas.inte.TarmColadeImpresion;
import com.fp.persistence.parmas.soli.TarmDocumentoHabilitante;
import com.fp.persistence.parmas.soli.TarmDocumentoHabilitanteDetall;
import com.fp.persistence.parmas.soli.TarmInspeccion;
import com.fp.persistence.parmas.soli.TarmInspeccionArchivo;

import java.util.List;

import org.hibernate.Session;

/**
 * Part of the backend stand-in: the named queries and fixed transactions of the request screens of requirements, deposit, reception (with the issue of the enabling documents) and inspection.
 */
final class ArmasRecepcionHandlers {

	private ArmasRecepcionHandlers() {
	}

	static void register() {
		FacadeBean.register("S:30-312", ArmasRecepcionHandlers::documentoHabilitante);
		FacadeBean.register("S:30-313", ArmasRecepcionHandlers::registroInspeccion);
	}

	/**
	 * Save of the reception task (30-312): an enabling document issued with it is stored first, and its detail of
	 * weapons and its entry of the print queue belong to it; the rest is the generic save.
	 */
	private static void documentoHabilitante(Session session, Request request, Response response) throws Exception {
		List<TarmDocumentoHabilitante> documentos = GenericSave.inserted(request, TarmDocumentoHabilitante.class);
		if (!documentos.isEmpty()) {
			TarmDocumentoHabilitante documento = documentos.get(0);
			GenericSave.insert(session, documento);
			for (TarmDocumentoHabilitanteDetall detalle : GenericSave.inserted(request,
					TarmDocumentoHabilitanteDetall.class)) {
				if (detalle.getCdocumento() == null) {
					detalle.setCdocumento(documento.getPk());
				}
			}
			for (TarmColadeImpresion cola : GenericSave.inserted(request, TarmColadeImpresion.class)) {
				if (cola.getCdocumento() == null) {
					cola.setCdocumento(documento.getPk());
				}
			}
		}
		GenericSave.save(session, request, response);
	}

	/**
	 * Save of the inspection task (30-313): a new inspection is stored first, and the files loaded with it (the
	 * inspection form and its photographs) belong to it; the rest is the generic save.
	 */
	private static void registroInspeccion(Session session, Request request, Response response) throws Exception {
		List<TarmInspeccion> inspecciones = GenericSave.inserted(request, TarmInspeccion.class);
		if (!inspecciones.isEmpty()) {
			TarmInspeccion inspeccion = inspecciones.get(0);
			GenericSave.insert(session, inspeccion);
			for (TarmInspeccionArchivo archivo : GenericSave.inserted(request, TarmInspeccionArchivo.class)) {
				if (archivo.getCinspeccion() == null) {
					archivo.setCinspeccion(inspeccion.getPk());
				}
			}
		}
		GenericSave.save(session, request, response);
	}
}
