/*
 * Backs a dialog list of message templates, ten per page, ordered by key and description. No
 * caller parameters are read. querydatabase runs only when at least one filter value is present,
 * sends the inherited filters under MESSAGETEMPLATESLOV and keeps the rows in lrecord. A
 * setmessage overload closes the dialog with the chosen template. openLov opens the page 580 wide
 * and 450 high.
 */
package com.fp.frontend.controller.pgeneral.lov;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.enums.EnumLovOption;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.message.TgeneMessageTemplates;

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
public class MessageTemplatesLovController extends AbstractController<TgeneMessageTemplates> {
	private static final long serialVersionUID = 1L;

	public MessageTemplatesLovController() throws Exception {
		super(TgeneMessageTemplates.class);
	}

	@PostConstruct
	private void postconstruct() {
		// Unlike init, nothing here is wrapped in a try, so an exception from startQuery is not
		// caught in this method.
		init();
		super.startQuery();
	}

	private void init() {
		try {
			recperpage = 10;
			lrecord = new ArrayList<TgeneMessageTemplates>();
			beanalias = "MESSAGETEMPLATESLOV";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	protected void querydatabase() {

		try {

			// With every filter empty the backend call is skipped and a message asks for a filter,
			// so an unfiltered search never reaches the backend.
			if (!super.existAtLeastOneFilterValue()) {
				MessageHelper.setMessageError("msg_filterrequird");
				return;
			}

			Request request = callerhelper.getRequest();
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.pk, t.description");

			HashMap<String, com.fp.dto.query.DtoQuery> mtables = new HashMap<String, com.fp.dto.query.DtoQuery>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);

			// Any response code other than "0" replaces lrecord with an empty list and shows the
			// backend error.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TgeneMessageTemplates>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TgeneMessageTemplates>) resp.get(beanalias);
				super.postQuery(lrecord);
			}

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	public void setmessage() {
		// Returns the record currently held by the controller; the overload below returns the row
		// passed in from the page.
		RequestContext.getCurrentInstance().closeDialog(record);
	}

	public void setmessage(TgeneMessageTemplates tgeneMessageTemplates) {
		RequestContext.getCurrentInstance().closeDialog(tgeneMessageTemplates);
	}

	public static void openLov(Map<String, List<String>> params) {
		Map<String, Object> options = new HashMap<String, Object>();
		// Only height, width and resizability are passed here; no modal option is set.
		options.put(EnumLovOption.HEIGHT.getLabel(), 450);
		options.put(EnumLovOption.WIDTH.getLabel(), 580);
		options.put(EnumLovOption.RESIZABLE.getLabel(), false);
		RequestContext.getCurrentInstance().openDialog("/pages/general/lov/messageTemplatesLov.xhtml", options,
				params);
	}
}
