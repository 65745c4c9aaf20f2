/*
 * Backs a view-scoped JSF page that edits notification records. After construction it prepares a
 * new record, stamped with the catalog code, the company's working date and the logged-in user,
 * then starts the base-class query and loads catalog entries for selection. Queries and saves each
 * send one table, keyed by beanalias, through callerhelper and report the outcome through
 * MessageHelper.
 */
package com.fp.frontend.controller.bpm;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.date.TgeneAccountingDateBranchController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pbpm.gene.TbpmNotify;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class NotifyController extends AbstractController<TbpmNotify> {

	/**
	 * Catalog details for "NOTIFYTOCATALOG", loaded once after construction; null until then.
	 */
	private List<TgeneCatalogDetail> lcatalog;

	public NotifyController() throws Exception {
		super(TbpmNotify.class);
	}

	@PostConstruct
	private void postconstruct() {
		// init runs first so that beanalias and recperpage are set before the base class starts
		// querying.
		init();
		super.startQuery();
		lcatalog = CatalogDetailController.find("NOTIFYTOCATALOG");
	}

	private void init() {
		try {
			this.recperpage = 10;
			super.create();
			this.record.setNotifytocatalogcode("NOTIFYTOCATALOG");
			// The working date is null if the lookup failed, and then the register date stays
			// unset.
			Date workingDate = this.getWorkingDate();
			if (workingDate != null) {
				this.record.setRegisterdate(new Timestamp(workingDate.getTime()));
			}
			this.record.setUserwhoreg(super.getLoginController().getRequest().getUser());
			this.lrecord = new ArrayList<TbpmNotify>();
			this.beanalias = "TBPMNOTIFY";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	private Date getWorkingDate() {
		Date workingDate = null;
		try {
			TgeneAccountingDateBranchController c = new TgeneAccountingDateBranchController();
			c.getMfilters().clear();
			// Reads the accounting date row for branch "0" of the logged-in user's company.
			c.getMfilters().put("pk.branchcode", "0");
			c.getMfilters().put("pk.companycode", super.getLoginController().getRequest().getCompany().toString());
			c.query();
			workingDate = c.getRecord().getWorkingdate();
		} catch (Exception e) {
			workingDate = null;
			MessageHelper.setMessageError(e);
		}
		return workingDate;
	}

	@Override
	protected void querydatabase() {
		try {
			Request request = this.callerhelper.getRequest();
			DtoQuery dto = super.getDtoQuery(false);
			dto.setOrderby("t.pk");
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(this.beanalias, dto);
			request.setQueryTables(mtables);
			Response resp = this.callerhelper.executeQuery(request);
			// Only response code "0" counts as success; any other code replaces the record with an
			// empty TbpmNotify.
			if (resp.getResponseCode().compareTo("0") != 0) {
				this.record = new TbpmNotify();
				MessageHelper.setMessageError(resp);
			} else {
				this.record = (TbpmNotify) resp.get(this.beanalias);
				if (this.record != null) {
					super.postQuery((AbstractDataTransport) resp.get(this.beanalias));
				} else {
					// No row came back, so a fresh record is created for entry.
					this.create();
				}
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void save() {
		try {
			Request request = this.callerhelper.getRequest();
			// update runs before getDtoSave so that edits to the current record are included in
			// the pending changes.
			this.update();
			DtoSave dtosave = super.getDtoSave();
			if (!dtosave.pendingProcess()) {
				// With nothing pending, no request is sent and no message is shown.
				return;
			}
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			msave.put(this.beanalias, dtosave);
			request.setSaveTables(msave);
			Response resp = this.callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				// postCommit runs only after a successful save, before the info message.
				postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			} else {
				MessageHelper.setMessageError(resp);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	public List<TgeneCatalogDetail> getLcatalog() {
		return lcatalog;
	}

	public void setLcatalog(List<TgeneCatalogDetail> lcatalog) {
		this.lcatalog = lcatalog;
	}

}
