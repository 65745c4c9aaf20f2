/*
 * Maintains the reports linked to a chosen transaction as TgeneTransactionReports rows under the
 * alias "TREPORT". It follows the same flow as the transaction-process screen, but with catalog
 * type "REPORT". A transaction picked through openTransactionLov becomes module, code and version
 * filters, which create copies into new keys. querydatabase lists rows by executionorder with the
 * process short description as "nprocess", and save sends changes with keys requested back.
 */
package com.fp.frontend.controller.pgeneral.trans;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.lov.ProcessLovControler;
import com.fp.frontend.controller.pgeneral.lov.TransactionLovController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.proc.TgeneProcess;
import com.fp.persistence.pgeneral.trans.TgeneTransaction;
import com.fp.persistence.pgeneral.trans.report.TgeneTransactionReports;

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
public class TransactionReportController extends AbstractController<TgeneTransactionReports> {

	private static final long serialVersionUID = 1L;
	
	public TransactionReportController() throws Exception {
		
		super (TgeneTransactionReports.class);
	}

	@PostConstruct
	private void postconstruct () {
		
		this.init();
		super.startQuery();
	}

	private void init () {
		
		try {
			this.recperpage = 10;
			this.lrecord = new ArrayList<TgeneTransactionReports>();
			this.beanalias = "TREPORT";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	@Override
	public void create() throws Exception {
		
		// Only the module filter is tested; when it came from onReturnTransactionLov, code and
		// version were stored with it as strings and are parsed back below.
		if (super.getMfilters().get("pk.transactionmodule") == null) {
			MessageHelper.setMessageError("msg_transactionrequird");
			return;
		}
		super.create();
		this.record.getPk().setTransactionmodule((String) super.getMfilters().get("pk.transactionmodule"));
		this.record.getPk().setTransactioncode(Integer.valueOf((String) super.getMfilters().get("pk.transactioncode")));
		this.record.getPk().setTransactionversion(Integer.valueOf((String) super.getMfilters().get("pk.transactionversion")));
		this.record.setCatalogcodetypeprocess("PROCESSTYPE");
		// Fixing the type to "REPORT" matches the filter that querydatabase adds, so new rows
		// belong to this listing.
		this.record.setCatalogtypeprocess("REPORT");
	}

	@Override
	public void update() throws Exception {
		
		// A row without a process code is not updated; the error key is shown instead.
		if (this.record.getProcesscode() == null) {
			MessageHelper.setMessageError("msg_processrequired");
			return;
		}
		super.update();
	}
	
	@Override
	protected void querydatabase () {
		
		try {
			// No transaction filter is required here, so the query is sent even before a
			// transaction is picked, limited by this type and any filters already set.
			super.addFilter("catalogtypeprocess", "REPORT");
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.executionorder");
			// The description lookup matches on process code and catalog type only.
			SubQuery subquery = new SubQuery("TgeneProcess","shortdesc","nprocess", "i.pk.processcode = t.processcode and i.pk.catalogtypeprocess = t.catalogtypeprocess");
			dto.addSubQuery(subquery);
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(this.beanalias, dto);
			Request request = this.callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = this.callerhelper.executeQuery(request);
			// A response code other than "0" clears the list before the error is shown.
			if (resp.getResponseCode().compareTo("0") != 0) {
				this.lrecord = new ArrayList<TgeneTransactionReports>();
				MessageHelper.setMessageError(resp);
			} else {
				this.lrecord = (List<TgeneTransactionReports>) ((List<?>) resp.get(this.beanalias));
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
			// Keys are requested back with the response before postCommit passes it to
			// postCommitGeneric.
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
		l.add("TRANSACTION");
		params.put("processtype", l);
		TransactionLovController.openLov(params);
	}
	
	public void onReturnTransactionLov (SelectEvent event) throws Exception {
		
		TgeneTransaction t = (TgeneTransaction)  event.getObject();
		super.addFilter("pk.transactionmodule", t.getPk().getTransactionmodule());
		// toString here pairs with Integer.valueOf in create: a version stored as "2" is read back
		// as 2.
		super.addFilter("pk.transactioncode", t.getPk().getTransactioncode().toString());
		super.addFilter("pk.transactionversion", t.getPk().getTransactionversion().toString());
		super.addField("transactionname", t.getName());
		// Reruns the query so the listing reflects the new filters.
		this.query();
	}

	
	public void openProcessLov () {
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		// No parameters are set, so the process picker receives an empty map.
		ProcessLovControler.openLov(params);
	}
	
	public void onReturnPrcoessLov (SelectEvent event) throws Exception {
		
		TgeneProcess t = (TgeneProcess)  event.getObject();
		this.record.setProcesscode(t.getPk().getProcesscode());
		// Sets the chosen process code and keeps its short description under "processdesc" in the
		// record's extra values.
		this.record.put("processdesc", t.getShortdesc());
	}

}
