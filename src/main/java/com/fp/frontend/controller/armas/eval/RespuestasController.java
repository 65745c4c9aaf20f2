/*
 * Manages TarmRespuestas records (answers) for a JSF view. Queries go to the server under the
 * alias "CATALOG", ordered by pk, and save sends only pending changes. The static helpers
 * findxPregunta and findxPk bypass the JSF lifecycle. Each one builds a throwaway instance, calls
 * init by hand, adds filters and runs querydatabase directly. The result is read from that
 * instance's lrecord.
 */
package com.fp.frontend.controller.armas.eval;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.eval.TarmRespuestas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class RespuestasController extends AbstractController<TarmRespuestas> {

	public RespuestasController() throws Exception {
		super(TarmRespuestas.class);
	}

	@PostConstruct
	private void postconstruct() {
		// init must run before startQuery, because beanalias keys the table map in both
		// querydatabase and save.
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
		try {
			Request request = callerhelper.getRequest();
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.pk");
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);
			// Any response code other than "0" is treated as an error, and the list is reset to
			// empty so no stale rows stay on screen.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmRespuestas>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TarmRespuestas>) resp.get(beanalias);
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
			// When no record has changed, nothing is sent to the server.
			if (!dtosave.pendingProcess())
				return;
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			msave.put(beanalias, dtosave);
			request.setSaveTables(msave);
			Response resp = callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				super.postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			} else
				MessageHelper.setMessageError(resp);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}

	}
 
	public static List<TarmRespuestas> findxPregunta(String pregunta) {
		try {
			// The @PostConstruct method never runs on an instance built with new, so init is
			// called explicitly and the page size is raised to 300.
			RespuestasController cc = new RespuestasController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("cpregunta", pregunta);
			cc.addFilter("isactive", "Y");
			cc.querydatabase();
			// No match yields null rather than an empty list, so callers must null-check.
			if (cc.lrecord == null || cc.lrecord.isEmpty())
				return null;
			return cc.lrecord;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}
	
	
	public static  String  findxPk(Integer pk) {
		try {
			RespuestasController cc = new RespuestasController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("pk", pk.toString());
			cc.querydatabase();
			if (cc.lrecord == null || cc.lrecord.isEmpty())
				return null;
			// Returns only the escorrecta value of the first matching row, not the record itself.
			return cc.lrecord.get(0).getEscorrecta();
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}
}
