/*
 * Lists inspections and saves changes to them through the base controller's shared query and save
 * requests. The view's instance queries all inspections ordered by key. The two static finders
 * each build a throwaway instance, add filters, raise the page size to 300 and run the same query
 * to hand matching inspections to other code.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.soli.TarmInspeccion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class InspeccionController extends AbstractController<TarmInspeccion> {

	public InspeccionController() throws Exception {
		super(TarmInspeccion.class);
	}

	@PostConstruct
	private void postconstruct() {
		this.init();
		super.startQuery();
	}

	private void init() {
		try {
			this.recperpage = 15;
			this.lrecord = new ArrayList<TarmInspeccion>();
			this.beanalias = "INSPECCION";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	protected void querydatabase() {
		try {
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.pk");
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(this.beanalias, dto);

			Request request = this.callerhelper.getRequest();
			request.setQueryTables(mtables);

			Response resp = this.callerhelper.executeQuery(request);

			// On an error response lrecord is left as it was, which for the finders is the empty
			// list that init created.
			if (resp.getResponseCode().compareTo("0") != 0) {
				MessageHelper.setMessageError(resp);
			} else {
				this.lrecord = (List<TarmInspeccion>) resp.get(this.beanalias);

				super.postQuery(this.lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void save() {
		try {
			DtoSave dtosave = super.getDtoSave();
			// Asks for generated keys; after a "0" response postCommit receives the response and
			// an info message is shown.
			dtosave.setReturnpk(true);
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			Request request = this.callerhelper.getRequest();

			msave.put(this.beanalias, dtosave);
			request.setSaveTables(msave);

			Response resp = this.callerhelper.executeSave(request);

			if (resp.getResponseCode().compareTo("0") == 0) {
				this.postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			} else {
				MessageHelper.setMessageError(resp);
			}

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Devuelve lista de inspecciones por solicitud especifica
	 */
	public static List<TarmInspeccion> findPorSolicitud(String csolicitud) {
		try {
			// The instance is built with new and initialized by hand rather than through the
			// @PostConstruct hook, so startQuery does not run.
			InspeccionController cc = new InspeccionController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("csolicitud", csolicitud);
			cc.querydatabase();
			// Returns null only if lrecord is null; an empty result or a failed query gives back
			// an empty list, unlike findPorAnno.
			if (cc.lrecord == null) {
				return null;
			} else {
				return cc.lrecord;
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
		return null;
	}
	
	public static List<TarmInspeccion> findPorAnno(String centrocontrol,String anno) {
		try {
			InspeccionController cc = new InspeccionController();
			cc.init();
			cc.recperpage = 300;
			// The year filter is optional, while centrocontrol is always passed to addFilter.
			if(anno!=null)
			 cc.addFilter("anno", anno);
			
			cc.addFilter("centrocontrol", centrocontrol);
			cc.querydatabase();
			// Returns null both when nothing matches and when the query failed, since lrecord then
			// stays empty.
			if (cc.lrecord == null || cc.lrecord.isEmpty()) {
				return null;
			} else {
				return cc.lrecord;
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
		return null;
	}

}
