/*
 * Reads and saves TarmCargaDetalle rows under the alias CARGADETALLE, following the same pattern
 * as the CARGA controller. After construction, init sets a page size of 10, an empty list and the
 * alias, and then startQuery runs. querydatabase sends one DtoQuery ordered by t.pk and replaces
 * lrecord with the result, or with an empty list on a non-"0" response code. update makes a chosen
 * bean the current record before the inherited update.
 */
package com.fp.frontend.controller.armas.funcionalidad;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.fun.TarmCargaDetalle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class CargaDetalleController extends AbstractController<TarmCargaDetalle> {

	public CargaDetalleController() throws Exception {
		super(TarmCargaDetalle.class);
	}

	@PostConstruct
	private void postconstruct() {
		init();
		super.startQuery();
	}

	private void init() {
		try {
			recperpage = 10;
			lrecord = new ArrayList<TarmCargaDetalle>();
			beanalias = "CARGADETALLE";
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
			// A response code other than "0" clears the list and shows the server's error message.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmCargaDetalle>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TarmCargaDetalle>) resp.get(beanalias);
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Update the DataBase for one only record
	 */
	@Override
	public void save() {
		try {
		Request request = callerhelper.getRequest();
			DtoSave dtosave = super.getDtoSave();
			// Nothing is sent when the DtoSave has no pending changes.
			if (dtosave.pendingProcess()==false)
				return;
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			msave.put(beanalias, dtosave);
			request.setSaveTables(msave);
			Response resp = callerhelper.executeSave(request);
			// postCommit runs only after a "0" response code and before the info message is shown.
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
	 * 
	 * @throws Exception
	 */
	public void update(TarmCargaDetalle bean) throws Exception {
		// The bean becomes the current record before the inherited update is called.
		setRecord(bean);
		super.update();
	}
}
