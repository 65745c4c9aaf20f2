/*
 * Backs a view-scoped JSF screen that lists the guards attached to one request, fills each row
 * with data about that guard, saves edits and closes the request's workflow task. On construction
 * the request code is read from the workflow screen parameters, the base query is started and the
 * filters are cleared. querydatabase sends one query under beanalias, and on success it looks up
 * each row's guard through GuardiasController.find and stores display values in the row's
 * modifiedData before handing the list to postQuery. The fields lrecord, beanalias and csolicitud
 * are shared by the query, save and task-completion paths.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.armas.parametros.GuardiasController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.soli.TarmGuardias;
import com.fp.persistence.parmas.soli.TarmSolicitudGuardias;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.context.RequestContext;

@ManagedBean
@ViewScoped
public class SolicitudGuardiasController extends AbstractController<TarmSolicitudGuardias> {

    private static final long serialVersionUID = 1L;

    /**
     * Request code taken from the screen filters. completarTarea sends it with the task; it stays
     * null if the filter was absent.
     */
    private String csolicitud;

    public SolicitudGuardiasController() throws Exception {
        super(TarmSolicitudGuardias.class);
    }

    @PostConstruct
    public void postConstruct() {
        init();
        pasteBpmScreenParameters();
        // This must run before the filters are cleared below, or the code is lost.
        csolicitud = (String) getMfilters().get("pk.csolicitud");
        super.startQuery();
        // Filters are cleared only after the query has started, so the request-code filter applies
        // to this first load.
        getMfilters().clear();
    }

    private void init() {
        try {
            // Lets up to 300 rows be returned per page.
            recperpage = 300;
            lrecord = new ArrayList<>();
            // The same alias keys the query map, the save map and the response lookup, so they
            // must match.
            beanalias = "SOLICITUDGUARDIAS";
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    @Override
    protected void querydatabase() {
        try {
            DtoQuery dtoQuery = super.getDtoQuery(Boolean.TRUE);
            HashMap<String, DtoQuery> mtables = new HashMap<>();

            dtoQuery.setOrderby("pk.csolicitud");
            mtables.put(beanalias, dtoQuery);

            Request request = callerhelper.getRequest();
            request.setQueryTables(mtables);

            Response response = callerhelper.executeQuery(request);

            // Any response code other than "0" counts as failure. The list is replaced by an empty
            // one so the view shows no stale rows.
            if (response.getResponseCode().compareTo("0") != 0) {
                lrecord = new ArrayList<>();

                MessageHelper.setMessageError(response);
            } else {
                lrecord = (List<TarmSolicitudGuardias>) response.get(beanalias);
                for (TarmSolicitudGuardias tarmSolicitudGuardias : lrecord) {
                    TarmGuardias guardia = new TarmGuardias();
                    // Runs one lookup per row, using the guard code and company code as strings.
                    // When no guard is found, the four display values below become empty strings.
                    guardia = GuardiasController.find(String.valueOf(tarmSolicitudGuardias.getPk().getCguardia()), String.valueOf(tarmSolicitudGuardias.getPk().getCempresa()));
                    tarmSolicitudGuardias.modifiedData().put("nombre", ((guardia== null) ? "" : guardia.getModifiedData().get("gnombre")));
                    tarmSolicitudGuardias.modifiedData().put("identificador", ((guardia== null) ? "" : guardia.getModifiedData().get("gcedula")));
                    tarmSolicitudGuardias.modifiedData().put("estado", ((guardia== null) ? "" : guardia.getEstado()));
                    // Holds the guard's primary key object, for use by the view.
                    tarmSolicitudGuardias.modifiedData().put("guardia", ((guardia== null) ? "" : guardia.getPk()));
                }
                super.postQuery(lrecord);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Differs from querydatabase in three ways: there is no ordering, there is no "guardia" entry,
     * and "estado" comes from the guard's modifiedData rather than getEstado.
     */
    protected void querydatabaseGuardia() {
        try {
            DtoQuery dtoQuery = super.getDtoQuery(Boolean.TRUE);
            HashMap<String, DtoQuery> mtables = new HashMap<>();

            mtables.put(beanalias, dtoQuery);

            Request request = callerhelper.getRequest();
            request.setQueryTables(mtables);

            Response response = callerhelper.executeQuery(request);

            if (response.getResponseCode().compareTo("0") != 0) {
                lrecord = new ArrayList<>();

                MessageHelper.setMessageError(response);
            } else {
                lrecord = (List<TarmSolicitudGuardias>) response.get(beanalias);
                for (TarmSolicitudGuardias tarmSolicitudGuardias : lrecord) {
                    TarmGuardias guardia = new TarmGuardias();
                    guardia = GuardiasController.find(String.valueOf(tarmSolicitudGuardias.getPk().getCguardia()), String.valueOf(tarmSolicitudGuardias.getPk().getCempresa()));
                    tarmSolicitudGuardias.modifiedData().put("nombre", ((guardia== null) ? "" : guardia.getModifiedData().get("gnombre")));
                    tarmSolicitudGuardias.modifiedData().put("identificador", ((guardia== null) ? "" : guardia.getModifiedData().get("gcedula")));
                    tarmSolicitudGuardias.modifiedData().put("estado", ((guardia== null) ? "" : guardia.getModifiedData().get("estado")));
                }

                super.postQuery(lrecord);

            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Builds a separate controller instance that the container never initialises. For that reason
     * init is called by hand, and querydatabase runs directly, filtered by the given request code.
     * The method returns null for no rows or on error, never an empty list.
     */
    public List<TarmSolicitudGuardias> findPorSolicitud(String solicitudCode) {
        try {
            SolicitudGuardiasController cc = new SolicitudGuardiasController();
            cc.init();
            cc.recperpage = 300;
            cc.addFilter("pk.csolicitud", solicitudCode);

            cc.querydatabase();

            if (cc.lrecord == null || cc.lrecord.isEmpty()) {
                return null;
            } else {
                return cc.lrecord;
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }
    }

    /**
     * Same as findPorSolicitud but with no filter, so it returns every row the query yields, up to
     * 300.
     */
    public static List<TarmSolicitudGuardias> find() {
        try {
            SolicitudGuardiasController cc = new SolicitudGuardiasController();
            cc.init();
            cc.recperpage = 300;

            cc.querydatabase();

            if (cc.lrecord == null || cc.lrecord.isEmpty()) {
                return null;
            } else {
                return cc.lrecord;
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }
    }

    @Override
    public void save() {
        try {
            DtoSave dtoSave = super.getDtoSave();
            // Asks the backend to return generated keys. If nothing is pending, the method returns
            // before any call is made.
            dtoSave.setReturnpk(Boolean.TRUE);
            if (!dtoSave.pendingProcess()) {
                return;
            }

            HashMap<String, DtoSave> msaves = new HashMap<>();

            msaves.put(beanalias, dtoSave);

            Request request = callerhelper.getRequest();

            request.setSaveTables(msaves);

            Response resp = callerhelper.executeSave(request);

            if (resp.getResponseCode().compareTo("0") == 0) {

                // On success, postCommit receives the response before the info message is shown.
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
    public void completarTarea() {
        try {
            Request request = callerhelper.getRequest();
            // The request is cleaned before the task data is added. The request code is sent under
            // both "pk.csolicitud" and "csolicitud".
            super.cleanRequest(request);
            request.modifiedData().put("pk.csolicitud", csolicitud);
            request.modifiedData().put("csolicitud", csolicitud);

            request.modifiedData().put("TID", tid);
            // When no workflow status or comment has been set, the task is sent with status "A"
            // and comment "OK".
            request.modifiedData().put("BPMStatus", (bpmDataStatus == null) ? "A" : bpmDataStatus);
            request.modifiedData().put("BPMObs", (bpmDataComment == null) ? "OK" : bpmDataComment);

            Response resp = callerhelper.executeSave(request);

            if (resp.getResponseCode().compareTo("0") == 0) {
                MessageHelper.setMessageInfo(resp);
                // On success, runs client-side script that refreshes the user's task list.
                RequestContext.getCurrentInstance().execute("Maia.refreshusertasks()");
            } else {
                MessageHelper.setMessageError(resp);
            }

        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

}
