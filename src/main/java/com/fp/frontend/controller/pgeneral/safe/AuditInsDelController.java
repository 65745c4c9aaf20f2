/*
 * Lists insert/delete audit rows (TsafeAuditInsDel) five per page, ordered by change date, and
 * adds branch, office, person and transaction descriptions to each row. postconstruct sets the
 * page size, list and alias, then starts the first query through the inherited startQuery.
 * querydatabase builds the query, sends it keyed by beanalias and hands the response to
 * manageResponseAudit, which fills lrecord. save sends pending changes under the same alias and,
 * on success, runs postCommit before showing the service message.
 */
package com.fp.frontend.controller.pgeneral.safe;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.safe.TsafeAuditInsDel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class AuditInsDelController extends AbstractController<TsafeAuditInsDel> {

	private static final long serialVersionUID = 1L;

	public AuditInsDelController() throws Exception {
		super(TsafeAuditInsDel.class);
	}

	@PostConstruct
	private void postconstruct() {
		// init runs first so the page size, list and alias are set before the query starts.
		init();
		super.startQuery();
	}

	private void init() {
		try {
			super.recperpage = 5;
			lrecord = new ArrayList<TsafeAuditInsDel>();
			// The alias is the map key for the query and save requests and the key used to read
			// rows back from the response, so all of these must use the same string.
			super.beanalias = "SAUDITINSDEL";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	public DtoQuery getDtoAuditInsDel() throws Exception {
		DtoQuery dto = super.getDtoQuery(true);
		dto.setOrderby("t.pk.changedate");
		
		// Each SubQuery adds one display column taken from a lookup table; the login company code
		// is joined into the condition, so lookups only match rows of that company.
		SubQuery subqueryBranch = new SubQuery("TgeneBranch", "description", "branchdesc", 
				"i.pk.branchcode = t.branchcode and i.pk.companycode = t.companycode and i.pk.companycode=" + super.getLoginController().getRequest().getCompany().toString());
		dto.addSubQuery(subqueryBranch);

		SubQuery subqueryOffice = new SubQuery("TgeneOffice", "description", "officedesc", 
				"i.pk.officecode = t.officecode and i.pk.branchcode = t.branchcode and i.pk.companycode = t.companycode and i.pk.companycode=" 
						+ super.getLoginController().getRequest().getCompany().toString());
		dto.addSubQuery(subqueryOffice);

		// Only person detail rows with the fixed dateto value in this condition are matched.
		SubQuery subqueryPerson = new SubQuery("TcustPersonDetail", "name", "personname", 
				"i.pk.personcode = t.personcode and i.pk.dateto = to_date('2999-12-31', 'yyyy-MM-dd') and i.companycode = t.companycode and i.companycode=" 
						+ super.getLoginController().getRequest().getCompany().toString());
		dto.addSubQuery(subqueryPerson);

		// The transaction lookup matches on code and module only, with no company condition.
		SubQuery subqueryTransaction = new SubQuery("TgeneTransaction", "name", "transactiondesc", 
				"i.pk.transactioncode = t.transactioncode and i.pk.transactionmodule = t.transactionmodule");
		dto.addSubQuery(subqueryTransaction);
		return dto;
	}
	
	@Override
	protected void querydatabase() {
		try {
			Request request = super.callerhelper.getRequest();
			DtoQuery dto = getDtoAuditInsDel();
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);
			Response resp = super.callerhelper.executeQuery(request);
			// Response handling lives in manageResponseAudit so that it is kept apart from
			// building the request.
			manageResponseAudit(resp);
		} catch (Throwable e) {
			// Any Throwable, including runtime errors, becomes a page message, and lrecord keeps
			// whatever it held before.
			MessageHelper.setMessageError(e);
		}
	}

	@SuppressWarnings("unchecked")
	public void manageResponseAudit(Response resp) throws Exception {
		// A response code of "0" means success; any other code leaves lrecord null instead of
		// empty.
		if (resp.getResponseCode().compareTo("0") != 0) {
			lrecord = null;
			MessageHelper.setMessageError(resp);
		} else {
			// The service returns the rows under the same alias key that the query was sent with.
			lrecord = (List<TsafeAuditInsDel>) resp.get(beanalias);
			super.postQuery(lrecord);
		}
	}

	public void save() {
		try {
			Request request = super.callerhelper.getRequest();
			DtoSave dtosave = super.getDtoSave();
			// When getDtoSave reports no pending process, the method returns without calling the
			// service and without showing a message.
			if (!dtosave.pendingProcess())
				return;
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			msave.put(beanalias, dtosave);
			request.setSaveTables(msave);
			Response resp = super.callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				// postCommit runs before the info message, so the generic post-commit handling
				// sees the response first.
				postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			} else
				MessageHelper.setMessageError(resp);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	public void postCommit(Response response) throws Exception {
		// The alias tells the generic handler which table's results in the response belong to this
		// controller.
		super.postCommitGeneric(response, beanalias);
	}
}
