/*
 * Lists and saves TarmTerminos records for a session-scoped JSF bean, querying them ordered by key
 * under the alias CATALOG. It also offers a static lookup by identificacion that builds its own
 * controller instance, filters it and returns the first row found. The instance query and save
 * each send one table keyed by beanalias and read the result back from the response under that
 * same key.
 */
package com.fp.frontend.controller.pgeneral.gene;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.soli.TarmTerminos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;

@ManagedBean
@SessionScoped
public class TerminosCondicionesController extends AbstractController<TarmTerminos>{

	public TerminosCondicionesController() throws Exception {
		super(TarmTerminos.class);
	}

	@PostConstruct
	private void postconstruct() {
		init();
		super.startQuery();
	}

	private void init() {
		try {
			recperpage = 10;
			lrecord = new ArrayList<>();
			beanalias = "CATALOG";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	protected void querydatabase() {
		Response resp;
		try {
			Request request = callerhelper.getRequest();
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.pk");
			
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);
			resp = callerhelper.executeQuery(request);
			// A code other than "0" empties the list, so findxIdentificacion then returns null.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TarmTerminos>) resp.get(beanalias);
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void save() {
		Response resp;
		try {
			Request request = callerhelper.getRequest();
			DtoSave dtosave = super.getDtoSave();
			// No request is sent when the DtoSave has nothing pending.
			if (!dtosave.pendingProcess()) return;
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			msave.put(beanalias, dtosave);
			request.setSaveTables(msave);
			resp = callerhelper.executeSave(request);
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
	
	public static TarmTerminos findxIdentificacion(String identificacion) {
		try {
			TerminosCondicionesController cc = new TerminosCondicionesController();
			cc.init();
			cc.recperpage = 10;
			cc.addFilter("identificacion", identificacion);
			cc.querydatabase();
			if (cc.lrecord == null || cc.lrecord.isEmpty()) return null;
			return (TarmTerminos) cc.lrecord.get(0);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}	
	
	
}
