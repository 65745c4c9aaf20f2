/*
 * Lists print-queue records ordered by cdocumento and saves edits to them, using
 * AbstractController's query and save helpers. In the JSF lifecycle init runs first and then
 * startQuery. The static finders instead build a plain instance, call init themselves, add
 * filters, call querydatabase directly and read the result from lrecord.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.inte.TarmColadeImpresion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class ColaImpresionController extends AbstractController<TarmColadeImpresion> {

    public ColaImpresionController() throws Exception {
        super(TarmColadeImpresion.class);
    }

    @PostConstruct
    private void postconstruct() {
        init();
        super.startQuery();
    }

    private void init() {
        try {
            recperpage = 15;
            this.lrecord = new ArrayList<>();
            // The alias keys both the query and save maps and the list read back from the
            // response.
            this.beanalias = "BODEGA";

        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    @Override
    protected void querydatabase() {
        try {

            DtoQuery dto = super.getDtoQuery(true);
            dto.setOrderby("t.cdocumento");
            HashMap<String, DtoQuery> mtables = new HashMap<>();
            mtables.put(beanalias, dto);
            Request request = callerhelper.getRequest();
            request.setQueryTables(mtables);
            Response resp = callerhelper.executeQuery(request);

            // Response code "0" means success; otherwise the list is emptied so rows from an
            // earlier query are not left showing.
            if (resp.getResponseCode().compareTo("0") != 0) {
                lrecord = new ArrayList<>();
                MessageHelper.setMessageError(resp);
            } else {
                lrecord = (List<TarmColadeImpresion>) resp.get(beanalias);
                super.postQuery(lrecord);
            }

        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    @Override
    public void save() {

        try {
            DtoSave dtosave = super.getDtoSave();
            // Asks the backend to return generated primary keys, which postCommit receives in the
            // response.
            dtosave.setReturnpk(true);
            HashMap<String, DtoSave> msave = new HashMap<>();
            Request request = callerhelper.getRequest();
            msave.put(this.beanalias, dtosave);
            request.setSaveTables(msave);
            Response resp = callerhelper.executeSave(request);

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

    /**
     * record must be set before super.update so the base controller acts on this bean rather than
     * the current selection.
     */
    public void update(TarmColadeImpresion bean) throws Exception {
        this.record = bean;
        super.update();
    }

    /**
     * querydatabase catches its own errors and empties the list on a failed response, so callers
     * usually get an empty list; null comes back only if the response held no list or creating or
     * filtering the instance threw.
     */
    public static List<TarmColadeImpresion> findByDocumentoEstado(String cdocumento, String estadoimpresion) throws Exception {
        try {
            ColaImpresionController cc = new ColaImpresionController();
            cc.init();
            // Large page size so the matching rows arrive in a single query.
            cc.recperpage = 3000;
            cc.addFilter("cdocumento", cdocumento);
            cc.addFilter("estadoimpresion", estadoimpresion);
            cc.querydatabase();

            if (cc.lrecord == null) {
                return null;
            }
            return cc.lrecord;

        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
        return null;
    }

    public static List<TarmColadeImpresion> findByDocumentoCDoc(String cdocumento) throws Exception {
        try {
            ColaImpresionController cc = new ColaImpresionController();
            cc.init();
            // Returns at most 100 rows for the document.
            cc.recperpage = 100;
            cc.addFilter("cdocumento", cdocumento);
            cc.querydatabase();
            if (cc.lrecord == null) {
                return null;
            }
            return cc.lrecord;

        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
        return null;
    }

}
