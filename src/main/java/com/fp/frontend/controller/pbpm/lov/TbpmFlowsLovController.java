/*
 * Backs a modal list-of-values dialog for picking a flow record. The static openLov opens the
 * dialog page with fixed size options and the caller's parameters, and the view-scoped bean sets
 * its paging and alias once it is built. querydatabase then loads the flows of the logged-in
 * user's company, sorted by flow code. Picking a row closes the dialog and hands the chosen record
 * back to the page that opened it.
 */
package com.fp.frontend.controller.pbpm.lov;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.enums.EnumLovOption;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pbpm.gene.TbpmFlows;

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
public class TbpmFlowsLovController extends AbstractController<TbpmFlows> {

	private static final long serialVersionUID = 1L;

	public TbpmFlowsLovController() throws Exception {
		super(TbpmFlows.class);
	}

	@PostConstruct
	private void postconstruct() {
		this.init();
		// init must run first, because the query reads the page size, the empty list and the alias
		// that init sets.
		super.startQuery();

	}

	private void init() {
		try {
			this.recperpage = 10; // RECORDS_PER_PAGE
			this.lrecord = new ArrayList<TbpmFlows>();
			// The alias is both the key of the query map and the key used to read the result list
			// from the response, so the two must stay equal.
			this.beanalias = "TBPMFLOWSLOV";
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
			dto.setOrderby("t.pk.flowcode");

			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);

			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);

			// Any response code other than "0" counts as a failure, and the list is reset to empty
			// so the table shows no stale rows.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TbpmFlows>();
				MessageHelper.setMessageError(resp);
			} else {
				@SuppressWarnings("unchecked")
				List<TbpmFlows> lrecords = (List<TbpmFlows>) resp.get(beanalias);
				lrecord = lrecords;
				super.postQuery(lrecord);
			}

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	public void setTbpmFlows() {
		// The no-argument form returns the bean's current record, while the overload below returns
		// the row it is given.
		RequestContext.getCurrentInstance().closeDialog(this.record);
	}

	public void setTbpmFlows(TbpmFlows tbpmFlows) {
		RequestContext.getCurrentInstance().closeDialog(tbpmFlows);
	}

	public static void openLov(Map<String, List<String>> params) {

		Map<String, Object> options = new HashMap<String, Object>();
		options.put("modal", true);
		options.put(EnumLovOption.HEIGHT.getLabel(), 450);
		options.put(EnumLovOption.WIDTH.getLabel(), 580);
		options.put(EnumLovOption.RESIZABLE.getLabel(), false);
		// The params map is forwarded to the dialog page as its request parameters.
		RequestContext.getCurrentInstance().openDialog(
				"/pages/general/lov/bpmFlowsLov.xhtml", options, params);

	}

}
