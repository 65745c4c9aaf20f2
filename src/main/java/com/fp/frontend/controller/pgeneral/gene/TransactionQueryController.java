/*
 * Edits the query processes attached to one transaction version. A transaction picked from a
 * lookup dialog becomes the key filters; queries then load its rows ordered by execution order,
 * with the process short description joined in. Create copies those filters into the new record's
 * key and marks the record as a QUERY process. Further lookups fill the process, rule and flow
 * fields of the current record and put their descriptions into the record's extra values for
 * display. The filter map is the shared state: create and querydatabase both refuse to run until a
 * transaction has set pk.transactionmodule.
 */
package com.fp.frontend.controller.pgeneral.gene;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pbpm.lov.TbpmRulesLovController;
import com.fp.frontend.controller.pgeneral.lov.ProcessLovControler;
import com.fp.frontend.controller.pgeneral.lov.TransactionLovController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pbpm.gene.TbpmRules;
import com.fp.persistence.pgeneral.gene.TgeneTransactionQuery;
import com.fp.persistence.pgeneral.proc.TgeneProcess;
import com.fp.persistence.pgeneral.trans.TgeneTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.event.SelectEvent;

@ManagedBean
@ViewScoped
public class TransactionQueryController extends AbstractController<TgeneTransactionQuery> {

	private static final long serialVersionUID = 1L;

	public TransactionQueryController() throws Exception {
		super(TgeneTransactionQuery.class);
	}

	@PostConstruct
	private void postconstruct() {
		init();
		super.startQuery();
	}

	private void init() {
		try {
			recperpage = 10;
			lrecord = new ArrayList<>();
			beanalias = "TRANSACTIONPROCESS";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	@Override
	public void update() throws Exception {
		// An update without a process code shows a message and is not passed to super.update.
		if (record.getProcesscode() == null) {
			MessageHelper.setMessageError("msg_processrequired");
			return;
		}
		super.update();
	}
	
	public void openTransactionLov() {
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		// Opens the transaction lookup with no restricting parameters.
		TransactionLovController.openLov(params);
	}
	
	public void onReturnTransactionLov(SelectEvent event) throws Exception {
		TgeneTransaction t = (TgeneTransaction) event.getObject();
		// The code and version go into the filters as strings, so create later parses them back
		// with Integer.valueOf; for example, code 12 is stored as "12" and read back as 12.
		super.addFilter("pk.transactionmodule", t.getPk().getTransactionmodule());
		super.addFilter("pk.transactioncode", t.getPk().getTransactioncode().toString());
		super.addFilter("pk.transactionversion", t.getPk().getTransactionversion().toString()); 
		super.addField("name", t.getName());	
		// Querying right away shows the selected transaction's rows without a separate search
		// action.
		query();
	}
	
	@Override
	public void create() throws Exception {
		// Only the module filter is checked, because onReturnTransactionLov sets the module, code
		// and version filters together.
		if (super.getMfilters().get("pk.transactionmodule") == null) {
			MessageHelper.setMessageError("msg_transactionrequird");
			return;
		}		
		super.create();
		record.getPk().setTransactionmodule((String) super.getMfilters().get("pk.transactionmodule"));
		record.getPk().setTransactioncode(Integer.valueOf((String) super.getMfilters().get("pk.transactioncode")));
		record.getPk().setTransactionversion(Integer.valueOf((String) super.getMfilters().get("pk.transactionversion")));
		// Every record created here is typed as a QUERY process in the PROCESSTYPE catalog,
		// matching the processtype filter used by openProcessLov.
		record.setCatalogtypeprocess("QUERY");
		record.setCatalogcodetypeprocess("PROCESSTYPE");
		
	}
	
	public DtoQuery getDtoQuery() throws Exception {
		DtoQuery dto = super.getDtoQuery(true);
		dto.setOrderby("t.executionorder");		
		// Joins TgeneProcess on the process code so each row carries shortdesc, the same key that
		// onReturnProcessLov fills for a newly picked process.
		SubQuery subquery = new SubQuery("TgeneProcess", "shortdesc", "shortdesc", "i.pk.processcode = t.processcode");
		dto.addSubQuery(subquery);		
		return dto;
	}
	
	@Override
	protected void querydatabase() {
		Response resp;
		// Checked before the try block, so the message shows and no request is built until a
		// transaction has been chosen.
		if (super.getMfilters().get("pk.transactionmodule") == null) {
			MessageHelper.setMessageError("msg_filterrequird");
			return;
		}
		try {
			Request request = callerhelper.getRequest();
			DtoQuery dto = getDtoQuery();
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);
			resp = callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<>();
				MessageHelper.setMessageError(resp);
			} else {				
				lrecord = (List<TgeneTransactionQuery>) resp.get(beanalias);				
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
			// returnpk is set before the pending check, and a successful response then goes
			// through postCommitGeneric under the same alias.
			dtosave.setReturnpk(true);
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

	public void openProcessLov() {
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		List<String> l = new ArrayList<>();
		// Restricts the process lookup to processtype QUERY, the type that create gives every
		// record.
		l.add("QUERY");
		params.put("processtype", l);
		ProcessLovControler.openLov(params);
	}
	
	public void onReturnProcessLov(SelectEvent event) throws Exception {
		TgeneProcess t = (TgeneProcess) event.getObject();
		record.setProcesscode(t.getPk().getProcesscode());
		record.put("shortdesc", t.getShortdesc());
	}
	
	public void openRuleLov() {
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		List<String> l = new ArrayList<>();
		// Rules and flows come from the same lookup and are told apart only by filetype: R here, F
		// in openFlowLov.
		l.add("R");
		params.put("filetype", l);
		TbpmRulesLovController.openLov(params);
	}
	
	public void onReturnRuleLov(SelectEvent event) throws Exception {
		TbpmRules t = (TbpmRules) event.getObject();
		// The rule code becomes rulename, and its description is kept under ruledesc for display
		// beside it.
		record.setRulename(t.getPk().getRulecode());
		record.put("ruledesc", t.getDescription());
	}
	
	public void openFlowLov() {
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		List<String> l = new ArrayList<>();
		l.add("F");
		params.put("filetype", l);
		TbpmRulesLovController.openLov(params);
	}
	
	public void onReturnFlowLov(SelectEvent event) throws Exception {
		TbpmRules t = (TbpmRules) event.getObject();
		// A flow's rule code goes to processname, with its description under flowdesc.
		record.setProcessname(t.getPk().getRulecode());
		record.put("flowdesc", t.getDescription());
	}

}
