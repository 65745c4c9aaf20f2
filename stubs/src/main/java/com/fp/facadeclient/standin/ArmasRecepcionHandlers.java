package com.fp.facadeclient.standin;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.save.DtoSave;
import com.fp.persistence.parmas.inte.TarmColadeImpresion;
import com.fp.persistence.parmas.soli.TarmDocumentoHabilitante;
import com.fp.persistence.parmas.soli.TarmDocumentoHabilitanteDetall;
import com.fp.persistence.parmas.soli.TarmInspeccion;
import com.fp.persistence.parmas.soli.TarmInspeccionArchivo;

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
		if (request.getSaveTables() != null) {
			TarmDocumentoHabilitante documento = null;
			for (DtoSave dto : request.getSaveTables().values()) {
				for (AbstractDataTransport record : dto.getLinsert()) {
					if (record instanceof TarmDocumentoHabilitante && documento == null) {
						documento = (TarmDocumentoHabilitante) record;
						GenericSave.insert(session, documento);
					}
				}
			}
			for (DtoSave dto : request.getSaveTables().values()) {
				for (AbstractDataTransport record : dto.getLinsert()) {
					if (record instanceof TarmDocumentoHabilitanteDetall && documento != null
							&& ((TarmDocumentoHabilitanteDetall) record).getCdocumento() == null) {
						((TarmDocumentoHabilitanteDetall) record).setCdocumento(documento.getPk());
					}
					if (record instanceof TarmColadeImpresion && documento != null
							&& ((TarmColadeImpresion) record).getCdocumento() == null) {
						((TarmColadeImpresion) record).setCdocumento(documento.getPk());
					}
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
		if (request.getSaveTables() != null) {
			TarmInspeccion inspeccion = null;
			for (DtoSave dto : request.getSaveTables().values()) {
				for (AbstractDataTransport record : dto.getLinsert()) {
					if (record instanceof TarmInspeccion && inspeccion == null) {
						inspeccion = (TarmInspeccion) record;
						GenericSave.insert(session, inspeccion);
					}
				}
			}
			for (DtoSave dto : request.getSaveTables().values()) {
				for (AbstractDataTransport record : dto.getLinsert()) {
					if (record instanceof TarmInspeccionArchivo && inspeccion != null
							&& ((TarmInspeccionArchivo) record).getCinspeccion() == null) {
						((TarmInspeccionArchivo) record).setCinspeccion(inspeccion.getPk());
					}
				}
			}
		}
		GenericSave.save(session, request, response);
	}
}
