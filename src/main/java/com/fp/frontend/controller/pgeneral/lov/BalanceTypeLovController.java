/*
 * Backs a modal pick list of balance types, fifteen rows per page, ordered by balance type then
 * balance group. On view creation it reads the caller's LOV parameters, can narrow rows by balance
 * category, and starts the query. querydatabase builds the query from the inherited filters and
 * adds a clause keeping rows of the caller's module or rows with no module. It then sends the
 * query under the beanalias key and stores the returned rows in lrecord. openLov opens the dialog,
 * and either setBalancetype overload closes it with the chosen record.
 */
package com.fp.frontend.controller.pgeneral.lov;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.enums.EnumLovOption;
import com.fp.frontend.helper.CallerHelper;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.gene.TgeneBalanceType;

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
public class BalanceTypeLovController extends AbstractController<TgeneBalanceType> {

	public BalanceTypeLovController() throws Exception {
		super(TgeneBalanceType.class);
	}

	@PostConstruct
	private void postconstruct() {
		try {
		init();
		String category = CallerHelper.getLovParameter("category");
		// With no category parameter no category filter is added; the filter is added before
		// startQuery is called.
		if (category != null) {
			super.addFilter("balancecategory", category);
		}
		super.startQuery();
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	private void init() {
		try {
			recperpage = 15;
			lrecord = new ArrayList<TgeneBalanceType>();
			beanalias = "PROCESSLOV";
			// The module code is kept as a field rather than a filter, so querydatabase can turn
			// it into the OR clause below instead of a plain equality match.
			super.addField("modulecode", CallerHelper.getLovParameter("modulecode"));
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	protected void querydatabase() {
		try {

			Request request = callerhelper.getRequest();
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.pk.balancetype, t.pk.balancegroup ");
			
			// Balance types of the module or without module
			if (super.getFieldvalue("modulecode") != null) {
				// Single quotes are doubled because the value is pasted into SQL text; a module
				// code of AB'C becomes AB''C inside the literal.
				String value = super.getFieldvalue("modulecode").toString().replace("'", "''");
				Filter f = new Filter();
				f.setSql("(modulecode = '" + value + "' or modulecode is null) ");
				dto.addFiltro(f);
			}
			
			HashMap<String, com.fp.dto.query.DtoQuery> mtables = new HashMap<String, com.fp.dto.query.DtoQuery>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);

			// Any response code other than "0" replaces lrecord with an empty list and shows the
			// error, so no rows from an earlier query remain.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TgeneBalanceType>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TgeneBalanceType>) resp.get(beanalias);
				super.postQuery(lrecord);
			}

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	public void setBalancetype() {
		RequestContext.getCurrentInstance().closeDialog(record);
	}

	public void setBalancetype(TgeneBalanceType tgeneBalanceType) {
		RequestContext.getCurrentInstance().closeDialog(tgeneBalanceType);
	}

	public static void openLov(Map<String, List<String>> params) {
		Map<String, Object> options = new HashMap<String, Object>();
		options.put("modal", true);
		options.put(EnumLovOption.HEIGHT.getLabel(), 450);
		options.put(EnumLovOption.WIDTH.getLabel(), 700);
		options.put(EnumLovOption.RESIZABLE.getLabel(), false);
		RequestContext.getCurrentInstance().openDialog("/pages/general/lov/balanceTypeLov.xhtml", options, params);
	}
}
