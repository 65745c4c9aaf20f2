/*
 * Lists and saves records of inventory uploaded per person, 15 per page, under the alias
 * INVENTARIOSUBIDOPERSONA. querydatabase sends one query and keeps the returned rows, or an empty
 * list on an error code. save sends the pending changes, asks for the primary keys back and runs
 * the inherited postCommit on success. A static finder filters by person code and class, and
 * update lets callers make a given bean the current record before the inherited update.
 */
package com.fp.frontend.controller.armas.parametros;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.fun.TarmInventarioSubidoPorPersona;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class InventarioSubidoController extends AbstractController<TarmInventarioSubidoPorPersona> {
	public InventarioSubidoController() throws Exception {
		super(TarmInventarioSubidoPorPersona.class);
	}

	@PostConstruct
	private void postconstruct() {
		init();
		super.startQuery();
	}

	// ONSTARTUP
	private void init() {
		try {
			recperpage = 15;
			lrecord = new ArrayList<>();
			beanalias = "INVENTARIOSUBIDOPERSONA";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	protected void querydatabase() {
		try {

			DtoQuery dto = super.getDtoQuery(true);

			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);

			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);

			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmInventarioSubidoPorPersona>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = resp.get(beanalias);
				super.postQuery(lrecord);
			}

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void save() {
		try {
			// The changes collected by the base class go out under this bean's alias as the only
			// table in the request.
			DtoSave dtosave = super.getDtoSave();
			dtosave.setReturnpk(true); // forzar que devuelva el PK de todos los
										// registros persistidos

			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			Request request = callerhelper.getRequest();
			msave.put(beanalias, dtosave);
			request.setSaveTables(msave);
			Response resp = callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				// postCommit is inherited here and runs only when the response code is 0.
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
	 * Makes the given bean the current record before the inherited update, so the update acts on
	 * it instead of the record the view held.
	 */
	public void update(TarmInventarioSubidoPorPersona bean) throws Exception {
		this.record = bean;
		super.update();
	}
	
	/**
	 * Builds its own instance with init only, filters on the key fields pk.personcode and
	 * pk.clase, and queries one page of size 10. Returns null rather than an empty list when
	 * nothing matches or when an error occurs.
	 */
	public static List<TarmInventarioSubidoPorPersona> findXPersonaYClase(String personcode, String clase){
		try {
			InventarioSubidoController cc = new InventarioSubidoController();
			cc.init();
			cc.recperpage = 10;
			cc.addFilter("pk.personcode", personcode);
			cc.addFilter("pk.clase", clase);
			cc.querydatabase();
			if (cc.lrecord == null || cc.lrecord.isEmpty()) {
				return null;
			} else {
				return cc.lrecord;
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}
	
}
