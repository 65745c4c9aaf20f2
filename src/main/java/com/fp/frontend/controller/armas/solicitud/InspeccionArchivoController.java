/*
 * Queries and saves inspection file records, and offers static lookups of the files for one
 * inspection or for all the inspections of a solicitud. findPorSolicitud gets the inspections from
 * InspeccionController and calls findPorInspeccion for each one. findPorInspeccion builds its own
 * controller, filters by cinspeccion and runs querydatabase.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.soli.TarmInspeccion;
import com.fp.persistence.parmas.soli.TarmInspeccionArchivo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class InspeccionArchivoController extends AbstractController<TarmInspeccionArchivo> {


	public InspeccionArchivoController() throws Exception {
		super(TarmInspeccionArchivo.class);
	}

	@PostConstruct
	private void postconstruct() {
		// init runs before startQuery so that the page size, the empty list and beanalias are set
		// when the query starts.
		init();
		super.startQuery();
	}

	private void init() {
		try {
			this.recperpage=15;
			this.lrecord= new ArrayList<TarmInspeccionArchivo>();
			this.beanalias="INSPECCIONARCHIVO";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void create() throws Exception {
		super.create();
	}

	@Override
	protected void querydatabase() {
		try {
			DtoQuery dto =  super.getDtoQuery(true);
			dto.setOrderby("t.cinspeccion");

			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);

			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);

			// A response code other than 0 leaves an empty list and shows the error; otherwise the
			// records are read under beanalias.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord= new ArrayList<TarmInspeccionArchivo>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TarmInspeccionArchivo>)resp.get(beanalias);
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void save() {
		// Saves the pending changes under beanalias and asks for the generated keys; postCommit
		// runs only when the response code is 0.
		try {
			DtoSave dtosave = super.getDtoSave();
			dtosave.setReturnpk(true);
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();

			Request request = callerhelper.getRequest();

			msave.put(beanalias, dtosave);
			request.setSaveTables(msave);
			Response resp = callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			} else {
				MessageHelper.setMessageError(resp);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Encuentra los archivos de la inspeccion por el codigo de la inspeccion
	 * @param codigoInspeccion codigo de la inspeccion
	 * @return lista de archivos, o null si ocurre un error
	 */
	public static List<TarmInspeccionArchivo> findPorInspeccion(String codigoInspeccion) {
		try {
			// A new controller is built here outside JSF, so it shares no view state; recperpage
			// 300 replaces the 15 set by init.
			InspeccionArchivoController cc = new InspeccionArchivoController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("cinspeccion", codigoInspeccion);
			cc.querydatabase();
			// querydatabase handles its own errors and leaves an empty list when a query fails, so
			// null comes only from a null result under beanalias or from an exception in this
			// method.
			if (cc.lrecord == null) {
				return null;
			} else {
				return cc.lrecord;
			}
		}catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	/**
	 * Encuentra los archivos de las inspecciones por el codigo de la solicitud
	 * @param codigoSolicitud codigo de la solicitud
	 * @return lista de archivos, o null si ocurre un error
	 */
	public static List<TarmInspeccionArchivo> findPorSolicitud(String codigoSolicitud) {
		try {
			// The files of all the inspections are merged into one list, and null or empty results
			// are skipped. Any exception, including one from the inspection lookup, gives null and
			// an error message.
			List<TarmInspeccion> lInspeccion = InspeccionController.findPorSolicitud(codigoSolicitud);
			List<TarmInspeccionArchivo> lInspeccionArchivo = new ArrayList<TarmInspeccionArchivo>();
			for(TarmInspeccion inspeccion : lInspeccion) {
				// The inspection key is turned into text with String.valueOf to match the
				// cinspeccion filter.
				List<TarmInspeccionArchivo> lInspeccionesArchivoEncontradas = findPorInspeccion(String.valueOf(inspeccion.getPk()));
				if(lInspeccionesArchivoEncontradas != null && !lInspeccionesArchivoEncontradas.isEmpty()) {
					lInspeccionArchivo.addAll(lInspeccionesArchivoEncontradas);
				}
			}
			return lInspeccionArchivo;
		}catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

}
