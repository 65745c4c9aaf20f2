/*
 * A JSF view-scoped controller for TarmDetRepDestruirArmas records under the alias
 * DETREPORTEDESTRUIRARMAS. Its static finders create their own instance, call init, raise
 * recperpage to 300, optionally add a field filter, and run querydatabase, which orders by pk and
 * replaces lrecord. Finders return null when the result is empty or fails. save sends the base
 * DtoSave with return-pk set, and on a "0" response routes postCommit to postCommitGeneric for
 * this alias.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.soli.TarmDetRepDestruirArmas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class DetRepDestruirArmasController extends AbstractController<TarmDetRepDestruirArmas> {

    public DetRepDestruirArmasController() throws Exception {
        super(TarmDetRepDestruirArmas.class);

    }

    @PostConstruct
    private void postconstruct() {

        init();

        super.startQuery();
    }

    /**
     * Public here, and it runs no query, so callers must call querydatabase themselves after
     * setting filters.
     */
    public void init() {
        try {

            this.recperpage = 10;

            this.lrecord = new ArrayList<>();

            this.beanalias = "DETREPORTEDESTRUIRARMAS";

        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    @Override
    public void save() {
        try {
            DtoSave dtosave = super.getDtoSave();
            // The return-pk flag is set on every save from this controller.
            dtosave.setReturnpk(true);

            HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();

            Request request = this.callerhelper.getRequest();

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

    /**
     * Adds no filter, so it returns the first records by pk up to the 300 page size.
     */
    public static List<TarmDetRepDestruirArmas> find() {
        try {

            DetRepDestruirArmasController cc = new DetRepDestruirArmasController();

            cc.init();

            cc.recperpage = 300;

            cc.querydatabase();

            if (cc.lrecord == null || cc.lrecord.isEmpty()) {
                return null;
            }

            return cc.lrecord;
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }

        return null;
    }

    public static TarmDetRepDestruirArmas findByCodigo(String cRegistro) {
        try {

            DetRepDestruirArmasController cc = new DetRepDestruirArmasController();

            cc.init();
            cc.recperpage = 300;

            cc.addFilter("pk", cRegistro);

            cc.querydatabase();

            if (cc.lrecord == null || cc.lrecord.isEmpty()) {
                return null;
            }

            return cc.lrecord.get(0);
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }

        return null;
    }

    /**
     * Returns every detail row whose creporte equals the argument, up to 300.
     */
    public static List<TarmDetRepDestruirArmas> findByCReporte(String cReporte) {
        try {

            DetRepDestruirArmasController cc = new DetRepDestruirArmasController();

            cc.init();
            cc.recperpage = 300;

            cc.addFilter("creporte", cReporte);

            cc.querydatabase();

            if (cc.lrecord == null || cc.lrecord.isEmpty()) {
                return null;
            }

            return cc.lrecord;
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }

        return null;
    }

    @Override
    public void postCommit(Response response) throws Exception {
        // Delegates commit handling to the base generic routine for this controller's alias.
        super.postCommitGeneric(response, beanalias);
    }

    @Override
    protected void querydatabase() {
        try {

            Request request = this.callerhelper.getRequest();

            DtoQuery dto = super.getDtoQuery(true);
            dto.setOrderby("t.pk");

            HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();

            mtables.put(this.beanalias, dto);

            request.setQueryTables(mtables);

            Response resp = this.callerhelper.executeQuery(request);

            if (resp.getResponseCode().compareTo("0") != 0) {
                // A non-"0" code leaves an empty list, which the finders turn into null.
                this.lrecord = new ArrayList<>();
                MessageHelper.setMessageError(resp);
            } else {
                this.lrecord = (List<TarmDetRepDestruirArmas>) resp.get(this.beanalias);

                super.postQuery(this.lrecord);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Sets the given bean as the current record before calling the no-argument update, which then
     * acts on it.
     */
    public void update(TarmDetRepDestruirArmas bean) throws Exception {
        this.record = bean;

        this.update();
    }

}
