/*
 * Manages the processes attached to one chosen transaction, held as TgeneTransactionProcess rows
 * under the alias "CATALOG" with catalog type "TRANSACTION". The user first picks a transaction
 * through openTransactionLov. onReturnTransactionLov stores its module, code and version as
 * filters and reruns the query, and create copies those filters into each new row's key.
 * querydatabase orders rows by executionorder and adds five lookups for process, message, flow and
 * rule descriptions. Each picker callback sets a code on the current record together with the
 * description key its lookup fills, and each remove method clears both.
 */
package com.fp.frontend.controller.pgeneral.trans;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pbpm.lov.TbpmRulesLovController;
import com.fp.frontend.controller.pgeneral.lov.MessageTemplatesLovController;
import com.fp.frontend.controller.pgeneral.lov.ProcessLovControler;
import com.fp.frontend.controller.pgeneral.lov.TransactionLovController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pbpm.gene.TbpmRules;
import com.fp.persistence.pgeneral.message.TgeneMessageTemplates;
import com.fp.persistence.pgeneral.proc.TgeneProcess;
import com.fp.persistence.pgeneral.trans.TgeneTransaction;
import com.fp.persistence.pgeneral.trans.TgeneTransactionProcess;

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
public class TransactionProcessController extends AbstractController<TgeneTransactionProcess> {

	private static final long serialVersionUID = 1L;
	
	public TransactionProcessController() throws Exception {
		
		super (TgeneTransactionProcess.class);
	}

	@PostConstruct
	private void postconstruct () {
		
		this.init();
		super.startQuery();
	}

	private void init () {
		
		try {
			this.recperpage = 10;
			this.lrecord = new ArrayList<TgeneTransactionProcess>();
			this.beanalias = "CATALOG";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	@Override
	public void create() throws Exception {
		
		// Only the module filter is tested; when the filters come from onReturnTransactionLov,
		// module, code and version are set together.
		if (super.getMfilters().get("pk.transactionmodule") == null) {
			MessageHelper.setMessageError("msg_transactionrequird");
			return;
		}
		super.create();
		this.record.getPk().setTransactionmodule((String) super.getMfilters().get("pk.transactionmodule"));
		// Code and version are held in the filters as strings, so they are parsed back: a
		// transaction code stored as "15" becomes Integer 15. A missing value makes
		// Integer.valueOf throw NumberFormatException, which leaves create through its throws
		// clause.
		this.record.getPk().setTransactioncode(Integer.valueOf((String) super.getMfilters().get("pk.transactioncode")));
		this.record.getPk().setTransactionversion(Integer.valueOf((String) super.getMfilters().get("pk.transactionversion")));
		// These fixed catalog values match the catalogtypeprocess filter that querydatabase adds,
		// so the new row belongs to this listing.
		this.record.setCatalogcodetypeprocess("PROCESSTYPE");
		this.record.setCatalogtypeprocess("TRANSACTION");
	}

	@Override
	public void update() throws Exception {
		
		// Without a process code the update is refused with an error message, and the base update
		// is not called.
		if (this.record.getProcesscode() == null) {
			MessageHelper.setMessageError("msg_processrequired");
			return;
		}
		super.update();
	}
	
	@Override
	protected void querydatabase () {
		
		try {
			// The type filter is added on every query before the check below, limiting the listing
			// to this catalog type.
			super.addFilter("catalogtypeprocess", "TRANSACTION");
			// Until a transaction is chosen no query is sent, and lrecord keeps its previous
			// contents, which are empty after init.
			if (super.getMfilters().get("pk.transactioncode") == null) {
				MessageHelper.setMessageError("msg_catalogrequird");
				return;
			}
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.executionorder");
			// nprocess and processdesc both read the process short description; processdesc also
			// matches catalogcodetypeprocess. The process picker callback fills nprocess.
			SubQuery subquery = new SubQuery("TgeneProcess","shortdesc","nprocess", "i.pk.processcode = t.processcode and i.pk.catalogtypeprocess = t.catalogtypeprocess");
			dto.addSubQuery(subquery);
			// messagedesc matches the template key against flowmessagecode, which
			// onReturnMessageTemplateLov sets from the key's string form.
			SubQuery subquery1 = new SubQuery("TgeneMessageTemplates","description","messagedesc", "i.pk = t.flowmessagecode");
			dto.addSubQuery(subquery1);
			// The company code of the logged-in request is appended as literal text to the
			// condition, so flow descriptions, and rule descriptions below, come from that
			// company's rules.
			SubQuery subquery2 = new SubQuery("TbpmRules","description","flowdesc", "i.pk.rulecode = t.processname and i.pk.companycode = " + super.getLoginController().getRequest().getCompany().toString());
			dto.addSubQuery(subquery2);
			SubQuery subquery3 = new SubQuery("TgeneProcess","shortdesc","processdesc", "i.pk.processcode = t.processcode and i.pk.catalogtypeprocess=t.catalogtypeprocess and i.pk.catalogcodetypeprocess=t.catalogcodetypeprocess");
			dto.addSubQuery(subquery3);
			SubQuery subquery4 = new SubQuery("TbpmRules","description","ruledesc", "i.pk.rulecode = t.rulename and i.pk.companycode = " + super.getLoginController().getRequest().getCompany().toString());
			dto.addSubQuery(subquery4);
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(this.beanalias, dto);
			Request request = this.callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = this.callerhelper.executeQuery(request);
			// A response code other than "0" empties the list before the error is shown.
			if (resp.getResponseCode().compareTo("0") != 0) {
				this.lrecord = new ArrayList<TgeneTransactionProcess>();
				MessageHelper.setMessageError(resp);
			} else {
				this.lrecord = (List<TgeneTransactionProcess>) ((List<?>) resp.get(this.beanalias));
				super.postQuery(this.lrecord); // Invoca al postquery
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void save () {
		
		try {
			DtoSave dtosave = super.getDtoSave();
			// setReturnpk(true) asks for keys with the response, which postCommit then passes to
			// postCommitGeneric under the same alias.
			dtosave.setReturnpk(true);
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			Request request = this.callerhelper.getRequest();
			msave.put(this.beanalias, dtosave);
			request.setSaveTables(msave);
			Response resp = this.callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				this.postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			} else {
				MessageHelper.setMessageError(resp);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	@Override
	public void postCommit (Response response) throws Exception {

		super.postCommitGeneric(response, this.beanalias);
	}
	
	public void openTransactionLov () {
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		List<String> l = new ArrayList<String>();
		// "TRANSACTION" is passed to the picker under the key "processtype".
		l.add("TRANSACTION");
		params.put("processtype", l);
		TransactionLovController.openLov(params);
	}
	
	public void onReturnTransactionLov (SelectEvent event) throws Exception {
		
		TgeneTransaction t = (TgeneTransaction)  event.getObject();
		super.addFilter("pk.transactionmodule", t.getPk().getTransactionmodule());
		// Code and version are stored with toString, and create parses them back with
		// Integer.valueOf.
		super.addFilter("pk.transactioncode", t.getPk().getTransactioncode().toString());
		super.addFilter("pk.transactionversion", t.getPk().getTransactionversion().toString());
		super.addField("transactionname", t.getName());
		// Requeries at once with the new filters so the grid lists this transaction's processes.
		this.query();
	}

	
	public void openProcessLov () {
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		List<String> l = new ArrayList<String>();
		l.add("TRANSACTION");
		params.put("processtype", l);
		ProcessLovControler.openLov(params);
	}
	
	public void onReturnPrcoessLov (SelectEvent event) throws Exception {
		
		TgeneProcess t = (TgeneProcess)  event.getObject();
		this.record.setProcesscode(t.getPk().getProcesscode());
		// The short description goes under "nprocess", the same key the first subquery fills.
		this.record.put("nprocess", t.getShortdesc());
	}
	
	public void openMessageTemplateLov () {
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		MessageTemplatesLovController.openLov(params);
	}

	public void onReturnMessageTemplateLov (SelectEvent event) throws Exception {
		
		TgeneMessageTemplates t = (TgeneMessageTemplates)  event.getObject();
		// The template key is stored in its string form in flowmessagecode.
		this.record.setFlowmessagecode(t.getPk().toString());
		this.record.put("messagedesc", t.getDescription());
	}
	
	public void removemessage() throws Exception {
		
		// Without a current record nothing happens; otherwise the message code and its
		// "messagedesc" value are both cleared.
		if (this.record != null) {
			this.record.setFlowmessagecode(null);
			((TgeneTransactionProcess)this.record).modifiedData.put("messagedesc", null);
		}
	}
	public void openFlowLov () {
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		List<String> l = new ArrayList<String>();
		// Passes "F" under "filetype" to the shared rules picker; openRuleLov passes "R" instead,
		// and the two callbacks write different fields.
		l.add("F");
		params.put("filetype", l);
		TbpmRulesLovController.openLov(params);
	}
	
	public void onReturnFlowLov (SelectEvent event) throws Exception {
		
		TbpmRules t = (TbpmRules)  event.getObject();
		// The chosen rule code becomes processname, the field that the flowdesc lookup matches.
		this.record.setProcessname(t.getPk().getRulecode());
		this.record.put("flowdesc", t.getDescription());
	}
	
	public void removeflow() throws Exception {
		
		// Clears processname and the flowdesc shown for it; nothing happens without a current
		// record.
		if (this.record != null) {
			this.record.setProcessname(null);
			((TgeneTransactionProcess)this.record).modifiedData.put("flowdesc", null);
		}
	}
	
	public void openRuleLov () {
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		List<String> l = new ArrayList<String>();
		l.add("R");
		params.put("filetype", l);
		TbpmRulesLovController.openLov(params);
	}
	
	public void onReturnRuleLov (SelectEvent event) throws Exception {
		
		TbpmRules t = (TbpmRules)  event.getObject();
		// rulename is the field that the ruledesc lookup matches, using the same company
		// condition.
		this.record.setRulename(t.getPk().getRulecode());
		this.record.put("ruledesc", t.getDescription());
	}
	
	public void removerule() throws Exception {
		
		// Same pattern as removeflow, applied to rulename and ruledesc.
		if (this.record != null) {
			this.record.setRulename(null);
			((TgeneTransactionProcess)this.record).modifiedData.put("ruledesc", null);
		}
	}
}
