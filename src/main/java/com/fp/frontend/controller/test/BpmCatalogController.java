/*
 * Backs a JSF page that shows TgeneCatalog rows inside a BPM task and lets the user complete that
 * task. init copies the BPM screen parameters and creates a new record before the inherited query
 * start-up runs. querydatabase loads the catalogs under the alias "CATALOG", ordered by primary
 * key. save does nothing. completarTarea sends the task id, status and comment as modified data
 * and, when it succeeds, runs a client-side script.
 */
package com.fp.frontend.controller.test;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.gene.TgeneCatalog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.context.RequestContext;

/**
 * Controlador para la Tabla {@link TgeneCatalog}
 */
@ManagedBean
@ViewScoped
public class BpmCatalogController extends AbstractController<TgeneCatalog> {

    public BpmCatalogController() throws Exception {
	super(TgeneCatalog.class);
    }

    @PostConstruct
    private void postconstruct() {
	init();
	// init must come first so that beanalias and recperpage are set before the query start-up.
	super.startQuery();
    }

    private void init() {
	try {
	    recperpage = 10;
	    lrecord = new ArrayList<>();
	    beanalias = "CATALOG";
	    super.pasteBpmScreenParameters();
	    super.create();
	} catch (Exception e) {
	    MessageHelper.setMessageError(e);
	}
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void querydatabase() {
	try {
	    Request request = callerhelper.getRequest();
	    DtoQuery dto = super.getDtoQuery(true);
	    dto.setOrderby("t.pk");
	    HashMap<String, DtoQuery> mtables = new HashMap<>();
	    mtables.put(beanalias, dto);
	    request.setQueryTables(mtables);
	    Response resp = callerhelper.executeQuery(request);
	    // A response code other than "0" empties the list and shows the error; on "0" the rows are
	    // passed to postQuery.
	    if (resp.getResponseCode().compareTo("0") != 0) {
		this.lrecord = new ArrayList<>();
		MessageHelper.setMessageError(resp);
	    } else {
		this.lrecord = (List<TgeneCatalog>) resp.get(beanalias);
		super.postQuery(lrecord);
	    }
	} catch (Throwable e) {
	    MessageHelper.setMessageError(e);
	}
    }

    @Override
    public void save() {
	// Este controlador no guarda registros; solo completa tareas BPM.
    }

    @Override
    public void completarTarea() {
	try {
	    Request request = callerhelper.getRequest();
	    super.cleanRequest(request);
	    // The task id comes from the inherited tid field, which the BPM screen parameters are
	    // expected to fill.
	    request.modifiedData().put("TID", tid);
	    request.modifiedData().put("BPMStatus",
		    bpmDataStatus == null ? "A" : bpmDataStatus);
	    request.modifiedData().put("BPMObs", bpmDataComment);
	    request.modifiedData().put("validate", "Y");
	    Response resp = callerhelper.executeSave(request);
	    // Only a response code of "0" counts as success.
	    if (resp.getResponseCode().compareTo("0") == 0) {
		MessageHelper.setMessageInfo(resp);
		// PrimeFaces
		RequestContext.getCurrentInstance().execute(
			"Maia.refreshusertasks()");
	    } else
		MessageHelper.setMessageError(resp);
	} catch (Throwable t) {
	    MessageHelper.setMessageError(t);
	}
    }

}
