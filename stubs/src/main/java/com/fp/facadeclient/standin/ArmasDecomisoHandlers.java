package com.fp.facadeclient.standin;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.persistence.parmas.fun.TarmRegistroArmas;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.parmas.soli.TarmDecomiso;
import com.fp.persistence.parmas.soli.TarmDecomisoArma;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;

import org.hibernate.Session;

/**
 * Part of the backend stand-in: the named queries and fixed transactions of the seizure screens and their follow-up.
 */
final class ArmasDecomisoHandlers {

	private ArmasDecomisoHandlers() {
	}

	static void register() {
		FacadeBean.register("S:30-430", ArmasDecomisoHandlers::decomisoMaterial);
	}

	/**
	 * 30-430: registra el decomiso o la incautacion. Graba el portador nuevo, el decomiso y el nuevo registro de cada
	 * arma en su estado de decomiso (un arma creada en la pantalla queda en un registro de su propietario), numera el
	 * decomiso (tipo de proceso - codigo), le pone el portador grabado y deja cada arma decomisada (TarmDecomisoArma
	 * con su cantidad, motivo y observacion); responde numerotransaccion y cdecomiso. Sin decomiso nuevo (la pantalla
	 * graba despues las rutas de sus documentos) es una grabacion comun.
	 */
	private static void decomisoMaterial(Session session, Request request, Response response) throws Exception {
		List<TarmDecomiso> decomisos = GenericSave.inserted(request, TarmDecomiso.class);
		List<TcustPersonDetail> portadores = GenericSave.inserted(request, TcustPersonDetail.class);
		List<TarmArmas> armas = GenericSave.inserted(request, TarmArmas.class);
		if (decomisos.isEmpty()) {
			GenericSave.save(session, request, response);
			return;
		}
		TarmDecomiso decomiso = decomisos.get(decomisos.size() - 1);
		TcustPersonDetail portador = portadores.isEmpty() ? null : portadores.get(portadores.size() - 1);
		if (armas.isEmpty()) {
			throw new BackendException("ARM-430", "SELECCIONE EL MATERIAL DECOMISADO");
		}
		for (TarmArmas arma : armas) {
			if (arma.getCregistro() == null) {
				TarmRegistroArmas registro = new TarmRegistroArmas();
				registro.setPersoncode(Integer.valueOf(arma.get("personcode").toString()));
				registro.setTiporegistro(decomiso.getTipoproceso());
				registro.setTiporegistrocodigo("TIPOREGISTRO");
				registro.setFcreacion(new java.sql.Date(System.currentTimeMillis()));
				GenericSave.insert(session, registro);
				arma.setCregistro(registro.getPk());
			}
		}
		GenericSave.save(session, request, response);
		if (decomiso.getPersoncode() == null && portador != null) {
			decomiso.setPersoncode(portador.getPk().getPersoncode());
		}
		decomiso.setNumerotransaccion(decomiso.getTipoproceso() + "-" + decomiso.getPk());
		session.merge(decomiso);
		for (TarmArmas arma : armas) {
			TarmDecomisoArma decomisada = new TarmDecomisoArma();
			decomisada.setCdecomiso(decomiso.getPk());
			decomisada.setCarma(arma.getPk());
			Object cantidad = arma.get("cantidad");
			decomisada.setCantidad(cantidad == null || cantidad.toString().isEmpty() ? null
					: new BigDecimal(cantidad.toString()));
			decomisada.setUnidadmedida(arma.getUnidadmedidacantidad());
			decomisada.setUnidadmedidacode(arma.getUnidadmedidacantidadcodigo());
			Object motivo = arma.get("motivocatalogo");
			decomisada.setMotivodecomiso(motivo == null ? null : motivo.toString());
			decomisada.setMotivodecomisocodigo("MOTIVODECOMISO");
			Object observacion = arma.get("observaciondecomiso");
			decomisada.setObservacion(observacion == null ? null : observacion.toString());
			decomisada.setEstado(arma.getEstado());
			decomisada.setEstadocode(arma.getEstadocodigo());
			decomisada.setFdecomiso(new Timestamp(System.currentTimeMillis()));
			GenericSave.insert(session, decomisada);
		}
		response.put("numerotransaccion", decomiso.getNumerotransaccion());
		response.put("cdecomiso", decomiso.getPk());
	}
}
