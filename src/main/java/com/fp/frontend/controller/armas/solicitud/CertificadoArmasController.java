/*
 * Manages TarmCertificadoArmas rows as a view-scoped JSF bean built on AbstractController.
 * postconstruct sets the page size and the alias, then starts the query. querydatabase fetches the
 * rows ordered by pk. update marks a given row for saving, and save sends the pending changes in
 * one request under the alias CERTIFICADOARMAS. Both query and save report failures through
 * MessageHelper instead of throwing.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.soli.TarmCertificadoArmas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * Filas del reporte de certificados de armas (TarmCertificadoArmas): las pantallas de certificados graban una
 * fila por arma seleccionada y el reporte las lee por sesion y fecha.
 */
@ManagedBean
@ViewScoped
public class CertificadoArmasController extends AbstractController<TarmCertificadoArmas> {

	private static final long serialVersionUID = 1L;

	public CertificadoArmasController() throws Exception {
		super(TarmCertificadoArmas.class);
	}

	@PostConstruct
	private void postconstruct() {
		// init runs first, so beanalias is already set when a query built here puts its DTO under
		// that alias.
		init();
		super.startQuery();
	}

	private void init() {
		try {
			recperpage = 15;
			lrecord = new ArrayList<TarmCertificadoArmas>();
			beanalias = "CERTIFICADOARMAS";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void querydatabase() {
		try {
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("pk");
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);
			// Any response code other than "0" counts as a failure; the list is reset to empty so
			// that no earlier rows remain on display.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmCertificadoArmas>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TarmCertificadoArmas>) resp.get(beanalias);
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
			// With nothing pending, no request is sent; unlike ArmasController, this save does not
			// call setReturnpk(true).
			if (!dtosave.pendingProcess()) {
				return;
			}
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			msave.put(beanalias, dtosave);
			Request request = callerhelper.getRequest();
			request.setSaveTables(msave);
			Response resp = callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				// postCommit hands the response to postCommitGeneric under this bean's alias, and
				// it runs only when the save returns code "0".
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

	/**
	 * Marca la fila del certificado para grabar (nueva o modificada).
	 * @param bean fila del certificado
	 * @throws Exception
	 */
	public void update(TarmCertificadoArmas bean) throws Exception {
		// The given bean becomes the current record before super.update(), which takes no argument
		// and so acts on record; the caller's object is used directly.
		record = bean;
		super.update();
	}
}
