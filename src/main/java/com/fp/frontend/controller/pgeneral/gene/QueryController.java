/*
 * Acts as the tab container that routes the inherited query, paging and save actions to two
 * injected view beans, one per tab. onTabChange stores the id of the selected tab, and query, next
 * and previous go to queryprocess when that id is "queryprocess" and to transactionquery
 * otherwise. save gathers pending changes from both beans into one request and, on success, hands
 * the response to each. querydatabase is empty because the injected beans run their own queries.
 */
package com.fp.frontend.controller.pgeneral.gene;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;

import java.util.HashMap;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

import org.primefaces.event.TabChangeEvent;

@ManagedBean
@ViewScoped
public class QueryController extends
		AbstractController<AbstractDataTransport> {

	/**
	 * Set by JSF through the setter below before any action method is called.
	 */
	@ManagedProperty("#{queryProcessController}")
	private QueryProcessController queryprocess;

	@ManagedProperty("#{transactionQueryController}")
	private TransactionQueryController transactionquery;

	public QueryController() throws Exception {
		super(AbstractDataTransport.class);
	}

	@PostConstruct
	private void postconstruct() {
		this.init();
		super.startQuery(); // -- ejecuta al post
		
	}

	private void init() {
	}
	
	/**
	 * Starts on the transaction tab, so until a tab changes every action goes to transactionquery.
	 */
	private String tabid = "ttransaction";     
    
	public void onTabChange(TabChangeEvent event) throws Exception {  
		tabid = event.getTab().getId();
	}

	@Override
	public void query() {
		try {
			// Any id other than "queryprocess", such as the default "ttransaction", selects
			// transactionquery.
			if (tabid.equals("queryprocess")) {
				this.queryprocess.query();
			} else {
				this.transactionquery.query();
			}
		} catch (Throwable ex) {
			MessageHelper.setMessageError(ex);
		}
	}

	@Override
	public void next() {
		try {
			if (tabid.equals("queryprocess")) {
				this.queryprocess.next();
			} else {
				this.transactionquery.next();
			}
		} catch (Throwable ex) {
			MessageHelper.setMessageError(ex);
		}
	}

	@Override
	public void previous() {
		try {
			if (tabid.equals("queryprocess")) {
				this.queryprocess.previous();
			} else {
				this.transactionquery.previous();
			}
		} catch (Throwable ex) {
			MessageHelper.setMessageError(ex);
		}
	}

	@Override
	protected void querydatabase() {

	}

	@Override
	public void save() {
		try {
			Request request = this.callerhelper.getRequest();
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();

			DtoSave dtosavetq = this.transactionquery.getDtoSave();
			if (dtosavetq.pendingProcess()) {
				// Asks for the keys to be returned; each entry is keyed by that bean's own alias
				// so both changes travel in one request.
				dtosavetq.setReturnpk(true);
				msave.put(this.transactionquery.getBeanalias(), dtosavetq);
			}

			DtoSave dtosaveqp = this.queryprocess.getDtoSave();
			if (dtosaveqp.pendingProcess()) {
				dtosaveqp.setReturnpk(true);
				msave.put(this.queryprocess.getBeanalias(), dtosaveqp);
			}

			// The request is sent whatever the map holds, including no entries when neither bean
			// has changes.
			request.setSaveTables(msave);
			Response resp = this.callerhelper.executeSave(request);

			if (resp.getResponseCode().compareTo("0") == 0) {
				// Both beans get postCommit after success, even if only one of them had changes.
				this.transactionquery.postCommit(resp);
				this.queryprocess.postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			} else {
				MessageHelper.setMessageError(resp);
			}
		} catch (Throwable ex) {
			MessageHelper.setMessageError(ex);
		}
	}

	public QueryProcessController getQueryprocess() {
		return queryprocess;
	}

	public void setQueryprocess(QueryProcessController queryprocess) {
		this.queryprocess = queryprocess;
	}

	public TransactionQueryController getTransactionquery() {
		return transactionquery;
	}

	public void setTransactionquery(TransactionQueryController transactionquery) {
		this.transactionquery = transactionquery;
	}
}
