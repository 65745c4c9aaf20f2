/*
 * Backs a modal list-of-values dialog for picking a rule record, restricted to one file type.
 * openLov opens the dialog page with fixed size options and the caller's parameters. On
 * construction the bean sets its paging and alias, starts the query and then adds a filter for the
 * filetype parameter. querydatabase loads the rules of the logged-in user's company, sorted by
 * rule code, and picking a row closes the dialog with that rule.
 */
package com.fp.frontend.controller.pbpm.lov;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.enums.EnumLovOption;
import com.fp.frontend.helper.CallerHelper;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pbpm.gene.TbpmRules;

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
public class TbpmRulesLovController extends AbstractController<TbpmRules> {

	private static final long serialVersionUID = 1L;

	public TbpmRulesLovController() throws Exception {
		super(TbpmRules.class);
	}

	@PostConstruct
	private void postconstruct() {
		try {
		this.init();
		super.startQuery();

		// The file type comes from the parameters of the list-of-values dialog.
		String filetype = CallerHelper.getLovParameter("filetype");

		// With no file type the bean posts an error message and returns before adding the filter,
		// so the rule list is not narrowed by type.
		if (filetype == null) {
			MessageHelper.setMessageError("msg_fileTypeNotFound");
			return;
		}

		super.addFilter("filetype", filetype);

		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	private void init() {
		try {
			this.recperpage = 10; // RECORDS_PER_PAGE
			this.lrecord = new ArrayList<TbpmRules>();
			this.beanalias = "TBPMRULESLOV";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	protected void querydatabase() {
		try {

			Request request = callerhelper.getRequest();
			super.addFilter("pk.companycode", getLoginController().getRequest()
					.getCompany().toString());

			DtoQuery dto = super.getDtoQuery(true);
			// Rules are sorted by their code within the company.
			dto.setOrderby("t.pk.rulecode");

			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);

			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);

			// A response code other than "0" empties the list and shows the error carried by the
			// response.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TbpmRules>();
				MessageHelper.setMessageError(resp);
			} else {
				@SuppressWarnings("unchecked")
				List<TbpmRules> lrecords = (List<TbpmRules>) resp
						.get(beanalias);
				lrecord = lrecords;
				super.postQuery(lrecord);
			}

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	public void setTbpmRules() {
		// Closes the dialog and returns the current record to the page that opened it.
		RequestContext.getCurrentInstance().closeDialog(this.record);
	}

	public void setTbpmRules(TbpmRules tbpmRules) {
		RequestContext.getCurrentInstance().closeDialog(tbpmRules);
	}

	public static void openLov(Map<String, List<String>> params) {

		Map<String, Object> options = new HashMap<String, Object>();
		options.put("modal", true);
		options.put(EnumLovOption.HEIGHT.getLabel(), 450);
		options.put(EnumLovOption.WIDTH.getLabel(), 580);
		options.put(EnumLovOption.RESIZABLE.getLabel(), false);
		RequestContext.getCurrentInstance().openDialog(
				"/pages/general/lov/bpmRulesLov.xhtml", options, params);

	}

}
