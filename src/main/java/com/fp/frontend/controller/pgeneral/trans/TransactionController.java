/*
 * Backs a view-scoped JSF screen that lists and edits TgeneTransaction rows, ten per page, through
 * the shared AbstractController machinery. On construction it loads the module and
 * message-template lists once and then starts the first query. querydatabase builds a DtoQuery
 * under the alias "TRANSACTION", adds the message description, and stores the returned rows in
 * lrecord. save sends pending changes under the same alias. The message-template picker and
 * removemessage keep the record's message code and its displayed description in step.
 */
package com.fp.frontend.controller.pgeneral.trans;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.lov.MessageTemplatesLovController;
import com.fp.frontend.controller.pgeneral.message.MessageTemplatesController;
import com.fp.frontend.controller.pgeneral.product.ModuleController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.message.TgeneMessageTemplates;
import com.fp.persistence.pgeneral.product.TgeneModule;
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
public class TransactionController extends AbstractController<TgeneTransaction> {

	private static final long serialVersionUID = 1L;
	/**
	 * Module list for the screen; only postconstruct and the setter assign it, so later queries do
	 * not refresh it.
	 */
	List<TgeneModule>           	lmodule;
	List<TgeneMessageTemplates> 	lmessage;
	
	public TransactionController() throws Exception {
		
		super (TgeneTransaction.class);
	}

	@PostConstruct
	private void postconstruct () {
		
		// init runs first so that beanalias, recperpage and lrecord are already set when
		// startQuery is called.
		this.init();
		lmodule =  ModuleController.find();
		lmessage=  MessageTemplatesController.find();
		super.startQuery();
	}

	private void init () {
		
		try {
			this.recperpage = 10;
			this.lrecord = new ArrayList<TgeneTransaction>();
			// The alias keys the query map, the save map and the lookup of rows in the Response,
			// so all three must use the same string.
			this.beanalias = "TRANSACTION";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	protected void querydatabase () {
		
		try {
			Request request = this.callerhelper.getRequest();
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.pk.transactionmodule, t.pk.transactioncode, t.pk.transactionversion, name");
			// Adds the template description as the extra field "messagedesc", matched where the
			// template key equals the row's messagecode; onReturnMessageTemplateLov and
			// removemessage write the same key.
			SubQuery subquery = new SubQuery("TgeneMessageTemplates","description","messagedesc", "i.pk = t.messagecode");
			dto.addSubQuery(subquery);
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(this.beanalias, dto);
			request.setQueryTables(mtables);
			Response resp = this.callerhelper.executeQuery(request);
			// Any response code other than "0" is an error: the list is replaced with an empty one
			// so earlier rows are not left on screen.
			if (resp.getResponseCode().compareTo("0") != 0) {
				this.lrecord = new ArrayList<TgeneTransaction>();
				MessageHelper.setMessageError(resp);
			} else {
				this.lrecord = (List<TgeneTransaction>) ((List<?>) resp.get(this.beanalias));
				super.postQuery(this.lrecord); // Invoca al postquery
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void save () {
		
		try {
			Request request = this.callerhelper.getRequest();
			DtoSave dtosave = super.getDtoSave();
			// When the save DTO reports nothing pending, no request is sent and no message is
			// shown.
			if (!dtosave.pendingProcess())
				return;
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			msave.put(this.beanalias, dtosave);
			request.setSaveTables(msave);
			Response resp = this.callerhelper.executeSave(request);
			// On success postCommit runs before the info message and passes the response to
			// postCommitGeneric with this bean's alias.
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
	
	public void openMessageTemplateLov () {
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		MessageTemplatesLovController.openLov(params);
	}

	public void onReturnMessageTemplateLov (SelectEvent event) throws Exception {
		
		TgeneMessageTemplates t = (TgeneMessageTemplates)  event.getObject();
		// Both the code and its description are set, so the row shows the chosen template without
		// another query.
		this.record.setMessagecode(t.getPk());
		this.record.put("messagedesc", t.getDescription());
	}
	
	public void removemessage() throws Exception {
		
		// Without a current record nothing happens; otherwise the code is cleared and
		// "messagedesc" is blanked in modifiedData.
		if (this.record != null) {
			this.record.setMessagecode(null);
			((TgeneTransaction)this.record).modifiedData.put("messagedesc", null);
		}
	}
	
	@Override
	public void postCommit (Response response) throws Exception {

		super.postCommitGeneric(response, this.beanalias);
	}

	public List<TgeneModule> getLmodule() {
		return lmodule;
	}

	public void setLmodule(List<TgeneModule> lmodule) {
		this.lmodule = lmodule;
	}

	public List<TgeneMessageTemplates> getLmessage() {
		return lmessage;
	}

	public void setLmessage(List<TgeneMessageTemplates> lmessage) {
		this.lmessage = lmessage;
	}

}
