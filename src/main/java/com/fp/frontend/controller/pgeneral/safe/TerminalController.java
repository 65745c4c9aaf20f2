/*
 * Maintains terminal rows (TsafeTerminal) ten per page under the alias "TERMINAL", sorted by
 * terminal code. postconstruct runs init, starts the first query, then loads branch and area
 * choices for the login company; loadOffice fills the office choices from the selected branch
 * filter. Page queries and create both require branch, office and area filters. The static find
 * method reuses the class outside JSF and sets activate, which skips the filter check and the
 * login-company filter. save sends changes keyed by the alias.
 */
package com.fp.frontend.controller.pgeneral.safe;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.gene.AreaController;
import com.fp.frontend.controller.pgeneral.gene.BranchController;
import com.fp.frontend.controller.pgeneral.gene.OfficeController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.gene.TgeneArea;
import com.fp.persistence.pgeneral.gene.TgeneBranch;
import com.fp.persistence.pgeneral.gene.TgeneOffice;
import com.fp.persistence.pgeneral.safe.TsafeTerminal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class TerminalController extends AbstractController<TsafeTerminal> {

	private static final long serialVersionUID = 1L;

	private List<TgeneBranch> lbranch;
	/**
	 * Stays null until loadOffice runs.
	 */
	private List<TgeneOffice> loffice;
	private List<TgeneArea> larea;
	
	/**
	 * False on a page bean; only find sets it to true.
	 */
	private boolean activate;
	
	public TerminalController() throws Exception {
		super(TsafeTerminal.class);
	}

	@PostConstruct
	private void postconstruct() {
		init();
		super.startQuery();
		// The branch and area lists are loaded after startQuery, using the login company code as a
		// String.
		lbranch = BranchController.find(super.getLoginController().getRequest().getCompany().toString());
		larea = AreaController.find(super.getLoginController().getRequest().getCompany().toString());
	}

	private void init() {
		try {
			super.recperpage = 10;
			lrecord = new ArrayList<TsafeTerminal>();
			super.beanalias = "TERMINAL";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	public List<TgeneBranch> getLbranch() {
		return lbranch;
	}

	public List<TgeneOffice> getLoffice() {
		return loffice;
	}

	public List<TgeneArea> getLarea() {
		return larea;
	}

	@Override
	public void create() throws Exception {
		// If any of the three filters is missing, an error key is shown and no record is created.
		if(super.getMfilters().get("branchcode") == null || 
				this.getMfilters().get("officecode") == null || 
				super.getMfilters().get("areacode") == null) {
			MessageHelper.setMessageError("msg_filterrequird");
			return;
		}
		super.create();
		// The company comes from the login request, not from the filters.
		this.record.getPk().setCompanycode(super.getLoginController().getRequest().getCompany());
		// Filter values are cast to String and parsed, for example "12" becomes 12; a non-numeric
		// value throws and propagates from create.
		this.record.setBranchcode(Integer.valueOf((String)super.getMfilters().get("branchcode")));
		this.record.setOfficecode(Integer.valueOf((String)super.getMfilters().get("officecode")));
		this.record.setAreacode(Integer.valueOf((String)super.getMfilters().get("areacode")));
	}

	@SuppressWarnings("unchecked")
	protected void querydatabase() {
		// The filter check is skipped only when activate is set.
		if((super.getMfilters().get("branchcode") == null || 
				this.getMfilters().get("officecode") == null || 
				super.getMfilters().get("areacode") == null) && !activate) {
			MessageHelper.setMessageError("msg_filterrequird");
			return;
		}
		try {
			if(!activate) {
				// Page queries add the login company filter each time; find adds its own company
				// filter instead.
				super.addFilter("pk.companycode", super.getLoginController().getRequest().getCompany().toString());
			}
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.pk.terminalcode");
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			Request request = super.callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = super.callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0") != 0) {
				// On a failed response the list is emptied, not left null.
				lrecord = new ArrayList<TsafeTerminal>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TsafeTerminal>) resp.get(beanalias);
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}

	}

	public void save() {
		try {
			DtoSave dtosave = super.getDtoSave();
			dtosave.setReturnpk(true);
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			Request request = super.callerhelper.getRequest();
			msave.put(beanalias, dtosave);
			request.setSaveTables(msave);
			// No pendingProcess check is made here, so the request is sent whenever save is
			// called.
			Response resp = super.callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			} else
				MessageHelper.setMessageError(resp);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	public void postCommit(Response response) throws Exception {
		super.postCommitGeneric(response, beanalias);
	}
	
	public void loadOffice() {
		// Passes the branchcode filter, which is null if no branch is selected, together with the
		// login company code.
		this.loffice = OfficeController.find(
				(String)super.getMfilters().get("branchcode"), 
				super.getLoginController().getRequest().getCompany().toString());
	}
	
	public static List<TsafeTerminal> find(String companycode) {
		try {
			TerminalController cc = new TerminalController();
			cc.init();
			// Set after init, which would otherwise leave it at 10.
			cc.recperpage = 300;
			cc.addFilter("pk.companycode", companycode);
			// Must be set before querydatabase so that the filter check and the login-company
			// filter are skipped.
			cc.activate = true;
			cc.querydatabase();
			// Returns null both when no terminals are found and when the query fails, never an
			// empty list.
			if(cc.lrecord == null || cc.lrecord.isEmpty()) return null;
			return cc.lrecord;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}
}
