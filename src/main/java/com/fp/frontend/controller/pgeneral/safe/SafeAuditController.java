/*
 * Lists audit rows (TsafeAudit) fifteen per page, ordered by primary key, with branch, office,
 * person and transaction descriptions added through subqueries. postConstruct only runs init,
 * which sets the page size, list and alias and then calls the inherited create; no query is
 * started here. querydatabase builds the query with getDtoSafeAudit, sends it keyed by beanalias
 * and replaces lrecord with the returned rows, or with an empty list on a failed response.
 */
package com.fp.frontend.controller.pgeneral.safe;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.safe.TsafeAudit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class SafeAuditController extends AbstractController<TsafeAudit> {

	public SafeAuditController() throws Exception {
		super(TsafeAudit.class);
	}
	
	@PostConstruct
	private void postConstruct() {
		// startQuery is not called here, so lrecord stays an empty list until a query runs.
		init();
	}

	private void init() {
		try {
			super.recperpage = 15;
			lrecord = new ArrayList<TsafeAudit>();
			super.beanalias = "TSAFEAUDIT";
			// create is called only after the list and alias above have been assigned.
			super.create();
		} catch (Exception e) {
			// Exceptions from init are only printed to the error stream, and the page shows no
			// message.
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void querydatabase() {
		try {
			Request request = super.callerhelper.getRequest();
			DtoQuery dto = getDtoSafeAudit();
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);
			Response resp = super.callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0") != 0) {
				// On failure the rows from any earlier query are dropped and replaced by an empty
				// list.
				lrecord = new ArrayList<TsafeAudit>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TsafeAudit>) resp.get(beanalias);
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			// Any Throwable is turned into a page message instead of being propagated.
			MessageHelper.setMessageError(e);
		}
	}
	
	public DtoQuery getDtoSafeAudit() throws Exception {
		DtoQuery dto = super.getDtoQuery(true);
		// Orders by the whole primary key rather than by a single column.
		dto.setOrderby("t.pk");
		
		SubQuery subqueryBranch = new SubQuery("TgeneBranch", "description", "branchdesc", 
				"i.pk.branchcode = t.branchcode and i.pk.companycode = t.companycode and i.pk.companycode=" + super.getLoginController().getRequest().getCompany().toString());
		dto.addSubQuery(subqueryBranch);

		SubQuery subqueryOffice = new SubQuery("TgeneOffice", "description", "officedesc", 
				"i.pk.officecode = t.officecode and i.pk.branchcode = t.branchcode and i.pk.companycode = t.companycode and i.pk.companycode=" 
						+ super.getLoginController().getRequest().getCompany().toString());
		dto.addSubQuery(subqueryOffice);
		
		SubQuery subqueryPerson = new SubQuery("TcustPersonDetail", "name", "personname", 
				"i.pk.personcode = t.personcode and i.pk.dateto = to_date('2999-12-31', 'yyyy-MM-dd') and i.companycode = t.companycode and i.companycode=" 
						+ super.getLoginController().getRequest().getCompany().toString());
		dto.addSubQuery(subqueryPerson);

		SubQuery subqueryTransaction = new SubQuery("TgeneTransaction", "name", "transactiondesc", 
				"i.pk.transactioncode = t.transactioncode and i.pk.transactionmodule = t.transactionmodule");
		dto.addSubQuery(subqueryTransaction);
		return dto;
	}

}
