/*
 * Manages the charges attached to one subproduct in a JSF view. The module, product and subproduct
 * must already be present as filters before anything runs. Queries add the login company as a
 * filter and ask for rows ordered by balance type, then balance group. New rows take all four key
 * parts from those filters and from the login request. Queries and saves share beanalias as the
 * key that names the request table and the response entry, and the view-scoped lrecord list holds
 * the current results.
 */
package com.fp.frontend.controller.pgeneral.gene;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.charge.TgeneSubProductCharges;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class SubProductChargesController extends AbstractController<TgeneSubProductCharges> {

	public SubProductChargesController() throws Exception {
		super(TgeneSubProductCharges.class);
	}

	/**
	 * Runs after injection, so init must set the page size, the empty list and the alias before
	 * startQuery uses them.
	 */
	@PostConstruct
	private void postconstruct() {
		init();
		super.startQuery();
	}

	private void init() {
		try {
			recperpage = 15;
			lrecord = new ArrayList<>();
			beanalias = "SUBPRODUCTCHARGES";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void create() throws Exception {
		// Nothing is created unless all three filters are present; after super.create the key of
		// record is filled from those same filters and the login company.
		if (!validaterequired()) return;
		super.create();
		record.getPk().setModulecode((String) super.getMfilters().get("pk.modulecode"));
		record.getPk().setCompanycode(super.getLoginController().getRequest().getCompany());
		record.getPk().setProductcode((String) super.getMfilters().get("pk.productcode"));
		record.getPk().setSubproductcode((String) super.getMfilters().get("pk.subproductcode"));
	}

	@Override
	protected void querydatabase() {
		Response resp;
		try {
			if (!validaterequired()) return;
			Request request = callerhelper.getRequest();
			// The company filter is added on every query from the login request, so the rows are
			// limited to the login company.
			super.addFilter("pk.companycode", super.getLoginController().getRequest().getCompany().toString());
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.pk.balancetype, t.pk.balancegroup");
			
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);
			resp = callerhelper.executeQuery(request);
			// Any response code other than "0" counts as failure: the list is reset to empty so
			// the view shows no stale rows, and the error goes to the message area.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TgeneSubProductCharges>) resp.get(beanalias);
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
			// Returns without a server call when the DtoSave reports no pending changes.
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

	@Override
	public void postCommit(Response response) throws Exception {
		super.postCommitGeneric(response, beanalias);
	}
	
	/**
	 * Tests the filters in a fixed order and reports only the first missing one; for example, with
	 * the module set but the product absent, only msg_productrequird is shown and false is
	 * returned.
	 */
	private boolean validaterequired() throws Exception {
		if (super.getMfilters().get("pk.modulecode") == null) {
			MessageHelper.setMessageError("msg_modulerequird");
			return false;
		}
		if (super.getMfilters().get("pk.productcode") == null) {
			MessageHelper.setMessageError("msg_productrequird");
			return false;
		}
		if (super.getMfilters().get("pk.subproductcode") == null) {
			MessageHelper.setMessageError("msg_subproductrequird");
			return false;
		}
		return true;
	}

}
