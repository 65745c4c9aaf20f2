/*
 * Maintains the list of query processes (TgeneQueryProcess) for a JSF view, each tied to a process
 * chosen from a list of values. getDtoQuery builds the query and adds a subquery that brings each
 * linked process's short description into the results. querydatabase sends that query under the
 * alias QUERYPROCESS and save sends pending changes under the same alias. update refuses a record
 * without a process code. openProcessLov opens the picker limited to processes of type QUERY, and
 * onReturnProcessLov copies the chosen process into the current record.
 */
package com.fp.frontend.controller.pgeneral.gene;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.lov.ProcessLovControler;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.gene.TgeneQueryProcess;
import com.fp.persistence.pgeneral.proc.TgeneProcess;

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
public class QueryProcessController extends AbstractController<TgeneQueryProcess> {
	private static final long serialVersionUID = 1L;

	public QueryProcessController() throws Exception {
		super(TgeneQueryProcess.class);
	}

	/**
	 * init must run before startQuery so the alias and list exist.
	 */
	@PostConstruct
	private void postconstruct() {
		this.init();
		super.startQuery();
	}

	private void init() {
		try {
			this.recperpage = 10;
			this.lrecord = new ArrayList<TgeneQueryProcess>();
			this.beanalias = "QUERYPROCESS";
		} catch (Exception ex) {
			MessageHelper.setMessageError(ex);
		}
	}
	
	@Override
	public void create() throws Exception {
		super.create();
	}
	
	@Override
	public void update() throws Exception {
		// A process must be picked first; otherwise an error message is shown and the record is
		// not handed to the superclass update.
		if(record.getProcesscode()==null) {
			MessageHelper.setMessageError("msg_processrequired");
			return;
		}
		super.update();
	}

	/**
	 * Public, unlike the inherited variant with a flag, so the same query with its subquery is
	 * reused by querydatabase; results are ordered by key.
	 */
	public DtoQuery getDtoQuery() throws Exception {
		DtoQuery dto = super.getDtoQuery(true);
		dto.setOrderby("t.pk");
		// Agrego subquery con la descripcion corta del proceso
		SubQuery subquery = new SubQuery("TgeneProcess", "shortdesc", "shortdesc",
				"i.pk.processcode = t.processcode and i.pk.catalogtypeprocess = t.catalogtypeprocess and i.pk.catalogcodetypeprocess = t.catalogcodetypeprocess");
		// The subquery matches TgeneProcess rows (alias i) whose process code, process type
		// catalog and catalog code equal the record's (alias t), and returns their shortdesc under
		// the name shortdesc.
		dto.addSubQuery(subquery);
		return dto;
	}

	@Override
	protected void querydatabase() {
		try {
			Request request = this.callerhelper.getRequest();
			DtoQuery dto = this.getDtoQuery();
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(this.beanalias, dto);
			request.setQueryTables(mtables);
			Response resp = this.callerhelper.executeQuery(request);
			// A code other than "0" empties the list and shows the error; an exception leaves the
			// list as it was.
			if (resp.getResponseCode().compareTo("0") != 0) {
				this.lrecord = new ArrayList<TgeneQueryProcess>();
				MessageHelper.setMessageError(resp);
			} else {
				@SuppressWarnings("unchecked")
				List<TgeneQueryProcess> oaux = (List<TgeneQueryProcess>) resp.get(this.beanalias);
				this.lrecord = oaux;
				super.postQuery(this.lrecord);
			}
		} catch (Throwable ex) {
			MessageHelper.setMessageError(ex);
		}
	}
	
	@Override
	public void save() {
		try {
			Request request = this.callerhelper.getRequest();
			DtoSave dtosave = super.getDtoSave();
			// Nothing pending means no request is sent.
			if (!dtosave.pendingProcess()) {
				return;
			}
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			msave.put(this.beanalias, dtosave);
			request.setSaveTables(msave);
			
			Response resp = this.callerhelper.executeSave(request);
			
			if (resp.getResponseCode().compareTo("0") == 0) {
				this.postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			} else {
				MessageHelper.setMessageError(resp);
			}
			
		} catch (Throwable ex) {
			MessageHelper.setMessageError(ex);
		}
	}
	
	public void openProcessLov() {
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		List<String> l = new ArrayList<String>();
		// Only processes whose processtype is QUERY are offered.
		l.add("QUERY");
		params.put("processtype", l);
		ProcessLovControler.openLov(params);
	}
	
	public void onReturnProcessLov(SelectEvent event) throws Exception {
		TgeneProcess t = (TgeneProcess) event.getObject();
		// The process code goes into the record itself, while the description is put under the
		// extra key messagedesc for display.
		this.record.setProcesscode(t.getPk().getProcesscode());
		this.record.put("messagedesc", t.getDescription());
    }
}
