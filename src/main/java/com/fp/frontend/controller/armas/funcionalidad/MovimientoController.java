/*
 * Backs a view-scoped JSF page that lists TarmMovimientoArmas records. After construction it sets
 * the page size and alias, then starts the inherited query flow. querydatabase sends a DtoQuery
 * ordered by t.pk, keyed by the alias, and either loads the returned list or shows the error. save
 * sends any pending changes under the same alias and reports success or failure to the user.
 */
package com.fp.frontend.controller.armas.funcionalidad;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.fun.TarmMovimientoArmas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class MovimientoController extends AbstractController<TarmMovimientoArmas> {

	public MovimientoController() throws Exception {
		super(TarmMovimientoArmas.class);
	}

	@PostConstruct
	private void postconstruct() {
		init();
		// init has to run before startQuery because beanalias keys both the query map and the save
		// map, and the response list is read back under that same key.
		super.startQuery();
	}

	private void init() {
		try {
			this.recperpage = 10;
			lrecord = new ArrayList<TarmMovimientoArmas>();
			beanalias = "MOVIMIENTO";

		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	protected void querydatabase() {
		try {
			// QUERY
			Request request = callerhelper.getRequest();
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.pk");
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(this.beanalias, dto);
			request.setQueryTables(mtables);
			Response resp = this.callerhelper.executeQuery(request);

			// DATO DE LA BASE INGRESADO A UN ARRAY LIST
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmMovimientoArmas>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List) resp.get(this.beanalias);
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}

	}

	@Override
	public void save() {
		try {
			// GUARDAR LA INFORMACION EN LA BASE DE DATOS
			Request request = callerhelper.getRequest();
			Response resp;
			DtoSave dtosave = super.getDtoSave();
			// When nothing is pending, the method returns without calling the backend and shows no
			// message.
			if (!dtosave.pendingProcess())
				return;
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			msave.put(this.beanalias, dtosave);
			request.setSaveTables(msave);
			resp = this.callerhelper.executeSave(request);
			
			// postCommit runs before the info message, and only for response code "0". A failed
			// save leaves the inherited state untouched.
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
