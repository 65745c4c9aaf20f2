/*
 * Backs a dialog list of processes, fifteen per page, ordered by process code. postconstruct can
 * preset a filter on pk.catalogtypeprocess from the caller's processtype parameter before starting
 * the query. querydatabase requires at least one filter value, sends the filters under PROCESSLOV
 * and stores the rows in lrecord. setprocess returns the chosen process to the opener.
 */
package com.fp.frontend.controller.pgeneral.lov;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.enums.EnumLovOption;
import com.fp.frontend.helper.CallerHelper;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.proc.TgeneProcess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.context.RequestContext;

@ManagedBean
@ViewScoped
public class ProcessLovControler extends AbstractController<TgeneProcess> {

	public ProcessLovControler() throws Exception {
		super(TgeneProcess.class);
	}

	@PostConstruct
	private void postconstruct() {
		try {
		init();
		String processtype = CallerHelper.getLovParameter("processtype");
		// A null processtype adds no filter, so the process type stays open and the user's own
		// filters decide the query.
		if (processtype != null) {
			super.addFilter("pk.catalogtypeprocess", processtype);
		}
		super.startQuery();
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	private void init() {
		try {
			recperpage = 15;
			lrecord = new ArrayList<TgeneProcess>();
			beanalias = "PROCESSLOV";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	protected void querydatabase() {
		try {

			// With every filter empty the backend call is skipped and a message asks for a filter,
			// leaving lrecord as it was.
			if (!super.existAtLeastOneFilterValue()) {
				MessageHelper.setMessageError("msg_filterrequird");
				return;
			}

			Request request = callerhelper.getRequest();
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.pk.processcode");

			HashMap<String, com.fp.dto.query.DtoQuery> mtables = new HashMap<String, com.fp.dto.query.DtoQuery>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);

			// Any response code other than "0" empties lrecord and shows the error; only the "0"
			// path passes rows to postQuery.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TgeneProcess>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TgeneProcess>) resp.get(beanalias);
				super.postQuery(lrecord);
			}

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	public void setprocess() {
		// Returns the record currently held by the controller, while the overload below returns
		// the row given by the page.
		RequestContext.getCurrentInstance().closeDialog(record);
	}

	public void setprocess(TgeneProcess tgeneProcess) {
		RequestContext.getCurrentInstance().closeDialog(tgeneProcess);
	}

	public static void openLov(Map<String, List<String>> params) {
		Map<String, Object> options = new HashMap<String, Object>();
		options.put("modal", true);
		options.put(EnumLovOption.HEIGHT.getLabel(), 450);
		options.put(EnumLovOption.WIDTH.getLabel(), 580);
		options.put(EnumLovOption.RESIZABLE.getLabel(), false);
		RequestContext.getCurrentInstance().openDialog("/pages/general/lov/processLov.xhtml", options,
				params);
	}
}
