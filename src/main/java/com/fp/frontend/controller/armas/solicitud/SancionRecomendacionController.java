/*
 * Backs a view-scoped JSF page that lists and saves TarmSancionRecomendacion records through the
 * backend caller, all keyed under the alias "SANCIONRECOMENDACION". init runs after construction
 * and sets the page size, an empty list and the alias. querydatabase sends one query ordered by
 * cdecomiso and keeps the rows that come back. save sends the pending changes. In both paths, any
 * response code other than "0" counts as failure.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.soli.TarmSancionRecomendacion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean 
@ViewScoped 
@SuppressWarnings("unchecked")
public class SancionRecomendacionController extends AbstractController<TarmSancionRecomendacion> {

	public SancionRecomendacionController() throws Exception {
		super(TarmSancionRecomendacion.class);
	}

	@PostConstruct
	private void postconstruct() {
		init(); 
	}

	/**
	 * Must run before querydatabase or save, because beanalias is the key for both the request map
	 * and the response lookup.
	 */
	private void init() {
		try { 
			recperpage = 15;
			lrecord = new ArrayList<TarmSancionRecomendacion>();
			beanalias = "SANCIONRECOMENDACION";		
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	protected void querydatabase() {
		try { 

			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.cdecomiso");

			java.util.HashMap<String, DtoQuery> mtables = new java.util.HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);

			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);

			Response resp = callerhelper.executeQuery(request);
			// On failure the list is replaced with an empty one, so the page shows no rows from an
			// earlier query.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmSancionRecomendacion>();
				MessageHelper.setMessageError(resp); 
			} else {
				lrecord = (List<TarmSancionRecomendacion>) resp.get(beanalias);
				super.postQuery(lrecord); 
			}

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void save() {

		try {
			DtoSave dtosave = super.getDtoSave();
			// Asks the save to send back the primary keys of the rows it writes.
			dtosave.setReturnpk(true);

			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			Request request = callerhelper.getRequest();
			msave.put(beanalias, dtosave);
			request.setSaveTables(msave);

			Response resp = callerhelper.executeSave(request);
			// postCommit runs only when the code is "0", and before the info message is set.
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

}
