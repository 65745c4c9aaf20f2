/*
 * JSF view-scoped bean that lists and saves TarmSolicitudImportacion records through the inherited
 * caller helper. After construction it sets the page size, an empty record list and the table
 * alias, creates a new record, then starts the inherited query. querydatabase sends one query
 * keyed by that alias, ordered by pk, and stores the returned list in lrecord. save sends the
 * pending changes under the same alias and, on success, passes the response to postCommit.
 */
package com.fp.frontend.controller.armas.parametros;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.fun.TarmSolicitudImportacion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class SolicitudImportacionArmasController
		extends AbstractController<com.fp.persistence.parmas.fun.TarmSolicitudImportacion> {

	public SolicitudImportacionArmasController() throws Exception {
		super(TarmSolicitudImportacion.class);
	}

	@PostConstruct
	private void postconstruct() {
		// init has to run before startQuery so the alias, page size and list already exist when
		// the query begins.
		init();
		super.startQuery();
	}

	private void init() {
		try {
			recperpage = 15;
			lrecord = new ArrayList<>();
			beanalias = "TDIRECCIONES";
			create();
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	public void executeProvincia() {

	}

	public void save() {
		try {
			DtoSave dtosave = super.getDtoSave();
			// Asks the save to return primary keys in the response that postCommit then receives.
			dtosave.setReturnpk(true);
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			Request request = callerhelper.getRequest();
			// The same alias keys the save map, the query map and the response lookup, so all
			// three must stay in step.
			msave.put(beanalias, dtosave);
			request.setSaveTables(msave);

			Response resp = callerhelper.executeSave(request);

			// Only response code "0" counts as success. Any other code shows the response as an
			// error and skips postCommit.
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

	@Override
	public void postCommit(Response response) throws Exception {
		super.postCommitGeneric(response, beanalias);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void querydatabase() {
		try {
			Request request = callerhelper.getRequest();
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.pk");
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0") != 0) {
				// A failed query leaves an empty list rather than the previous results.
				lrecord = new ArrayList<TarmSolicitudImportacion>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TarmSolicitudImportacion>) resp.get(beanalias);
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	public void update(TarmSolicitudImportacion bean) throws Exception {
		// Makes the given bean the current record so the inherited update() acts on it.
		record = bean;
		update();
	}
}
