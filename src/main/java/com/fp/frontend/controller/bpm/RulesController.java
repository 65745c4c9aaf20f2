/*
 * Manages the rule records of a view: it lists the rules for the login company, saves edits, and
 * re-sends the current rule to the server with a refresh flag. The query is ordered by rule code.
 * It adds the description of the linked message template under the key "messagedesc". Message
 * template selection writes both the message code and that same "messagedesc" key, so the page
 * shows the description without querying again. changeFile derives the package name from the file
 * type. Two fixed code/label lists, built once after construction, feed the page's file type and
 * yes/no choices.
 */
package com.fp.frontend.controller.bpm;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.lov.MessageTemplatesLovController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pbpm.gene.TbpmRules;
import com.fp.persistence.pgeneral.message.TgeneMessageTemplates;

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
public class RulesController extends AbstractController<TbpmRules> {

	private static final long serialVersionUID = 1L;

	/**
	 * Code/label pairs for the file type choice, filled by getListFileType with "F" then "R".
	 */
	private List<String[]> lfiletype;

	/**
	 * Code/label pairs for yes/no choices, filled by getList with "N" first and "Y" second.
	 */
	private List<String[]> lyesnot;

	public RulesController() throws Exception {
		super(TbpmRules.class);
	}

	@PostConstruct
	private void postconstruct() {
		// init runs before startQuery, so the page size, empty list and alias are in place for any
		// query that follows.
		init();
		super.startQuery();
		getListFileType();
		getList();
	}

	private void init() {
		try {
			this.recperpage = 10;
			this.lrecord = new ArrayList<TbpmRules>();
			this.beanalias = "TBPMRULES";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}

	}

	@Override
	protected void querydatabase() {
		try {
			// The company filter limits the result to rows of the company taken from the login
			// request.
			super.addFilter("pk.companycode", super.getLoginController().getRequest().getCompany().toString());
			Request request = this.callerhelper.getRequest();
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.pk.rulecode");
			// Joins the message template whose key equals the rule's messagecode and exposes its
			// description as "messagedesc" on each row.
			SubQuery subquery = new SubQuery("TgeneMessageTemplates", "description", "messagedesc",
					"i.pk = t.messagecode");
			dto.addSubQuery(subquery);
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(this.beanalias, dto);
			request.setQueryTables(mtables);
			Response resp = this.callerhelper.executeQuery(request);

			// Any response code other than "0" is a failure; the list is reset to empty so rows
			// from an earlier query are not shown.
			if (resp.getResponseCode().compareTo("0") != 0) {
				this.lrecord = new ArrayList<TbpmRules>();
				MessageHelper.setMessageError(resp);
			} else {
				// The result list is read back under the same alias the query was registered with.
				this.lrecord = (List<TbpmRules>) resp.get(this.beanalias);
				super.postQuery(this.lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void save() {
		try {
			Request request = this.callerhelper.getRequest();
			DtoSave dtosave = super.getDtoSave();
			// With nothing pending the method returns without calling the server or showing a
			// message.
			if (!dtosave.pendingProcess()) {
				return;
			}
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			msave.put(this.beanalias, dtosave);
			request.setSaveTables(msave);
			Response resp = this.callerhelper.executeSave(request);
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

	public void refresh() {
		try {
			Request request = this.callerhelper.getRequest();
			// refresh builds its own DtoSave instead of using getDtoSave, so the current record is
			// always sent, marked as new, whether or not it has pending changes.
			DtoSave dtosave = new DtoSave();
			List<AbstractDataTransport> l = new ArrayList<AbstractDataTransport>();
			l.add(this.record);
			dtosave.addNew(l);

			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			msave.put(this.beanalias, dtosave);
			request.setSaveTables(msave);
			request.modifiedData().put("refresh", "Y");

			Response resp = this.callerhelper.executeSave(request);
			// The flag is taken off once the call returns, so it does not stay on the request for
			// later calls.
			request.modifiedData().remove("refresh");
			if (resp.getResponseCode().compareTo("0") == 0) {
				MessageHelper.setMessageInfo(resp);
			} else {
				MessageHelper.setMessageError(resp);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void create() throws Exception {
		super.create();
		// A new rule takes the login company as its key company, snapshot "LATEST" and parameter
		// type "java.util.Map".
		this.record.getPk().setCompanycode(super.getLoginController().getRequest().getCompany());
		this.record.setSnapshot("LATEST");
		this.record.setParametertype("java.util.Map");
	}

	private void getListFileType() {
		this.lfiletype = new ArrayList<String[]>();
		String[] flows = new String[2];
		flows[0] = "F";
		flows[1] = "FLUJOS";
		String[] rules = new String[2];
		rules[0] = "R";
		rules[1] = "REGLAS";
		this.lfiletype.add(flows);
		this.lfiletype.add(rules);
	}

	private void getList() {
		this.lyesnot = new ArrayList<String[]>();
		String[] no = new String[2];
		no[0] = "N";
		no[1] = "NO";
		String[] yes = new String[2];
		yes[0] = "Y";
		yes[1] = "SI";
		this.lyesnot.add(no);
		this.lyesnot.add(yes);
	}

	public void openMessagesLov() {
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		MessageTemplatesLovController.openLov(params);
	}

	public void onReturnMessagesLov(SelectEvent event) throws Exception {
		TgeneMessageTemplates t = (TgeneMessageTemplates) event.getObject();
		// The template key becomes the message code, and its description goes under the
		// "messagedesc" key that the query subquery also fills.
		this.record.setMessagecode(t.getPk());
		this.record.getModifiedData().put("messagedesc", t.getDescription());
	}

	public List<String[]> getLfiletype() {
		return lfiletype;
	}

	public void setLfiletype(List<String[]> lfiletype) {
		this.lfiletype = lfiletype;
	}

	public List<String[]> getLyesnot() {
		return lyesnot;
	}

	public void setLyesnot(List<String[]> lyesnot) {
		this.lyesnot = lyesnot;
	}

	/**
	 * Clears both the message code and its shown description; does nothing when no record is
	 * selected.
	 */
	public void removemessage() {
		if (this.record != null) {
			this.record.setMessagecode(null);
			this.record.put("messagedesc", null);
		}
	}

	/**
	 * Expects a current record; "F" gives "maia.flows", "R" gives "maia.rules", and any other
	 * value, null included, clears the package name.
	 */
	public void changeFile() {
		if ("F".equals(this.record.getFiletype())) {
			this.record.setPackagename("maia.flows");
		} else if ("R".equals(this.record.getFiletype())) {
			this.record.setPackagename("maia.rules");
		} else {
			this.record.setPackagename(null);
		}
	}

}
