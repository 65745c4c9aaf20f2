/*
 * Backs a modal list-of-values dialog for picking a transaction, optionally limited to one module.
 * openLov opens the dialog page with fixed size options and the caller's parameters. After
 * construction, postconstruct sets paging and the alias, reads moduleCode from the LOV parameters,
 * then starts the inherited query. querydatabase adds the module restriction, runs the query under
 * the alias and stores the rows in lrecord. settransaction closes the dialog and hands back the
 * chosen row.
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
import com.fp.persistence.pgeneral.trans.TgeneTransaction;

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

public class TransactionLovController extends AbstractController<TgeneTransaction> {
	/**
	 * Module restriction for every query; null or empty means no restriction, so the user must
	 * then enter a filter.
	 */
	private String moduleCode = null;

	public TransactionLovController() throws Exception {
		super(TgeneTransaction.class);

	}

	@PostConstruct
	private void postconstruct() {

		init();
		try {
			// If reading the parameter fails, moduleCode stays null and the filter check in
			// querydatabase applies.
			moduleCode = CallerHelper.getLovParameter("moduleCode");
		} catch (Exception e) {

		}
		// Runs after init so paging, list and alias are set before the first query.
		super.startQuery();

	}

	private void init() {

		try {
			 
			recperpage = 10;
			lrecord = new ArrayList<TgeneTransaction>();

			beanalias = "TRANSACTIONLOV";
			  
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	protected void querydatabase() {
		try {
			// Without a module code and with no filter value typed, nothing is queried and lrecord
			// keeps its previous rows.
			if ((moduleCode == null || moduleCode.isEmpty()) && !super.existAtLeastOneFilterValue()) {
				MessageHelper.setMessageError("msg_filterrequird");
				return;
			}
			Request request = callerhelper.getRequest();
 
			
			DtoQuery dto = super.getDtoQuery(true);

			// Orders rows by module, code and version.
			dto.setOrderby("t.pk.transactionmodule, t.pk.transactioncode, t.pk.transactionversion");
			if (moduleCode != null && !moduleCode.isEmpty()) {
				Filter f = null;
				// When the user also typed a module filter, the module code goes in as a raw SQL
				// condition rather than a second field filter on pk.transactionmodule.
				if (super.getMfilters().get("pk.transactionmodule") != null 
						&& !((String ) super.getMfilters().get("pk.transactionmodule")).equals("")) {
					f = new Filter();
					// comillas escapadas para no romper el literal
					f.setSql("t.pk.transactionmodule = '"+ moduleCode.replace("'", "''") + "'");
				} else {
					// The value carries its operator, e.g. module 23 gives "=23".
					f = new Filter("pk.transactionmodule", "="+ moduleCode);
				}
					
				dto.addFiltro(f);
			}
			 
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);

			Response resp = callerhelper.executeQuery(request);
			// Any response code other than "0" empties the list and shows the error.
			if (resp.getResponseCode().compareTo("0") != 0) {

				lrecord = new ArrayList<TgeneTransaction>();
				MessageHelper.setMessageError(resp);
			} else {

				lrecord = (List<TgeneTransaction>) resp.get(beanalias);
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}

	}

	/**
	 * No-argument form returns the bean's current record; the overload returns the row passed in.
	 */
	public void settransaction() {
		RequestContext.getCurrentInstance().closeDialog(record);
	}

	public void settransaction(TgeneTransaction tgeneTransaction) {
		RequestContext.getCurrentInstance().closeDialog(tgeneTransaction);
	}

	public static void openLov(Map<String, List<String>> params) {

		Map<String, Object> options = new HashMap<String, Object>();
		options.put(EnumLovOption.MODAL.getLabel(), true);

		options.put(EnumLovOption.HEIGHT.getLabel(), 400);
		options.put(EnumLovOption.WIDTH.getLabel(), 700);
		options.put(EnumLovOption.RESIZABLE.getLabel(), false);

		RequestContext.getCurrentInstance().openDialog("/pages/general/lov/transactionLov.xhtml", options, params);

	}


	public String getModuleCode() {
		return moduleCode;
	}

	public void setModuleCode(String moduleCode) {
		this.moduleCode = moduleCode;
	}

}
