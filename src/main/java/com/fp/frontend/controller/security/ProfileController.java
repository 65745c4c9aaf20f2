/*
 * Backs a view-scoped JSF page that lists TsafeProfile rows. After construction, init sets the
 * page size, an empty list and the alias "TSAFEPROFILE", and then the inherited query start-up
 * runs. querydatabase sends one query keyed by that alias through callerhelper and keeps the
 * returned rows in lrecord. save sends any pending changes under the same alias. The static find
 * lets other controllers load the profiles without a JSF page.
 */
package com.fp.frontend.controller.security;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.safe.TsafeProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * Controlador para la Tabla {@link TsafeProfile}
 */
@ManagedBean
@ViewScoped
public class ProfileController extends AbstractController<TsafeProfile> {

	private static final long serialVersionUID = 1L;

	public ProfileController() throws Exception {
		super(TsafeProfile.class);
	}

	@PostConstruct
	private void postconstruct() {
		init();
		// init runs first so that beanalias and recperpage are already set when the inherited
		// query start-up runs.
		super.startQuery();
	}

	private void init() {
		try {
			recperpage = 10;
			lrecord = new ArrayList<>();
			// The alias is both the key of the query or save map that is sent and the key used to
			// read rows back from the response, so changing it here changes both.
			beanalias = "TSAFEPROFILE";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void querydatabase() {
		try {
			Request request = callerhelper.getRequest();
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.pk");
			HashMap<String, DtoQuery> mtables = new HashMap<>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);
			// Any response code other than "0" counts as failure, and the list is reset to empty
			// so no stale rows remain.
			if (resp.getResponseCode().compareTo("0") != 0) {
				this.lrecord = new ArrayList<>();
				MessageHelper.setMessageError(resp);
			} else {
				this.lrecord = (List<TsafeProfile>) resp.get(beanalias);
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void save() {
		try {
			Request request = callerhelper.getRequest();
			DtoSave dtosave = super.getDtoSave();

			/*
			 * Validamos si hay cambios pendientes a almacenar o procesar en la
			 * base de datos.
			 */

			if (dtosave.pendingProcess()) {
				HashMap<String, DtoSave> msave = new HashMap<>();
				msave.put(beanalias, dtosave);
				request.setSaveTables(msave);
				Response resp = callerhelper.executeSave(request);
				if (resp.getResponseCode().compareTo("0") == 0) {
					// postCommit runs only when the response code is "0", before the info message
					// is set.
					postCommit(resp);
					MessageHelper.setMessageInfo(resp);
				} else
					MessageHelper.setMessageError(resp);
			}

		} catch (Throwable t) {
			MessageHelper.setMessageError(t);
		}
	}
	
	public static List<TsafeProfile> find(){
		try{
			// An instance made with new is not managed by JSF, so the @PostConstruct hook never
			// fires; init is called by hand and startQuery is skipped.
			ProfileController cc = new ProfileController();
			cc.init();
			// Replaces the page size of 10 set by init with 300 for this lookup.
			cc.recperpage = 300;
			cc.querydatabase();
			// Callers get null rather than an empty list when there are no rows, and also when the
			// query failed, because lrecord is then left empty.
			if (cc.lrecord==null||cc.lrecord.isEmpty()) return null;
			return cc.lrecord;
		}catch(Throwable e){
			MessageHelper.setMessageError(e);
			return null;
	}
	}

}
