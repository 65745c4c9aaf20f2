/*
 * Lists and saves TarmCustodiaTemporal records for a JSF view, sending both query and save
 * requests through callerhelper under the alias "CUSTODIATEM". After construction, postconstruct
 * sets the page size and alias before starting the query cycle, and querydatabase fills lrecord
 * only when the response code is "0". The static findNotransaccion reuses the same query path on a
 * separate instance to look up one record by its transaction number.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.soli.TarmCustodiaTemporal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class CustodiaTemporalController  extends AbstractController<TarmCustodiaTemporal> {

    public CustodiaTemporalController() throws Exception {
        super(TarmCustodiaTemporal.class);
    }

    @PostConstruct
    private void postconstruct() {
        // init has to run first because querydatabase and save key their table maps by beanalias,
        // which init sets.
        init();
        super.startQuery();
    }

    public void init() {
        try {
            this.recperpage = 15;
            this.lrecord = new ArrayList<>();
            this.beanalias = "CUSTODIATEM";
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    @Override
    protected void querydatabase() {
        try {
            Request request = callerhelper.getRequest();
            DtoQuery dto = super.getDtoQuery(true);
            dto.setOrderby("t.pk");
            HashMap<String, DtoQuery> mtables = new HashMap<>();
            mtables.put(this.beanalias, dto);
            request.setQueryTables(mtables);
            Response resp = callerhelper.executeQuery(request);
            // Any code other than "0" counts as failure; lrecord is reset so the view shows no
            // rows from an earlier query.
            if (resp.getResponseCode().compareTo("0") != 0) {
                this.lrecord = new ArrayList<>();
                MessageHelper.setMessageError(resp);
            } else {
                // Unchecked cast: the response entry under the alias is taken to be the list of
                // entities.
                this.lrecord = (List<TarmCustodiaTemporal>) resp.get(this.beanalias);
                super.postQuery(lrecord);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    @Override
    public void save() {
        try {
            Request request = callerhelper.getRequest();
            DtoSave dtosave = super.getDtoSave();
            // With nothing pending, no request is sent and no message is shown.
            if (!dtosave.pendingProcess()) {
                return;
            }
            HashMap<String, DtoSave> msave = new HashMap<>();

            msave.put(this.beanalias, dtosave);
            request.setSaveTables(msave);
            Response resp = callerhelper.executeSave(request);
            if(resp.getResponseCode().compareTo("0") == 0) {
                postCommit(resp);
                MessageHelper.setMessageInfo(resp);
            }else{
                MessageHelper.setMessageError(resp);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    public static TarmCustodiaTemporal findNotransaccion(String notransaccion) {
        try {
            CustodiaTemporalController cc = new CustodiaTemporalController();

            cc.init();
            cc.recperpage = 300;
            cc.addFilter("notransaccion", notransaccion);
            cc.querydatabase();

            if (cc.lrecord == null || cc.lrecord.isEmpty()) {
                return null;
            }

            return cc.lrecord.get(0);
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }
    }
}
