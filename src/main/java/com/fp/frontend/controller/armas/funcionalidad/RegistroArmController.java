/*
 * Lists, looks up and saves TarmRegistroArmas records for a JSF view. It does this by wrapping
 * DtoQuery and DtoSave objects in a callerhelper Request keyed by the alias "TREGISTROARMAS" and
 * reading the result from the Response under that same key. A response code of "0" means success;
 * any other code is only reported to the user. The static finders build a separate controller,
 * call init, enlarge the page size, add an optional filter and call querydatabase directly. They
 * return null for both an empty result and a failure.
 */
package com.fp.frontend.controller.armas.funcionalidad;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.fun.TarmRegistroArmas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class RegistroArmController extends AbstractController<TarmRegistroArmas> {

    public RegistroArmController() throws Exception{
        super(TarmRegistroArmas.class);
    }

    /**
     * init must run before startQuery so that beanalias and lrecord are already set when the
     * inherited query start uses them.
     */
    @PostConstruct
    private void postconstruct() {
        init();
        super.startQuery();
    }

    public void init() {

        try {
            // Default page size for the view; the static finders replace it after calling init.
            this.recperpage = 15;
            this.lrecord = new ArrayList<TarmRegistroArmas>();
            // The alias keys the query map, the save map, the lookup in resp.get and
            // postCommitGeneric, so all of them must agree.
            this.beanalias = "TREGISTROARMAS";

        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    @Override
    public void save() {

        try {
            DtoSave dtosave = super.getDtoSave();
            // Asks for the generated primary key to come back in the response, which postCommit
            // then passes on to postCommitGeneric.
            dtosave.setReturnpk(true);

            HashMap<String, DtoSave> msave = new HashMap<>();

            Request request = this.callerhelper.getRequest();
            msave.put(this.beanalias, dtosave);
            request.setSaveTables(msave);

            Response resp = this.callerhelper.executeSave(request);
            // Only code "0" runs postCommit and the info message; every other code shows an error
            // and leaves the bean state untouched.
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
     * Returns null, never an empty list, when no row matches or when any Throwable occurs, so
     * callers must check for null. At most 5000 rows are returned.
     */
    public static List<TarmRegistroArmas> find() {
        try {
            RegistroArmController cc=new RegistroArmController();
            cc.init();
            // Set after init, because init resets recperpage to 15.
            cc.recperpage=5000;
            cc.querydatabase();
            if(cc.lrecord==null || cc.lrecord.isEmpty())
                return null;
            return cc.lrecord;
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
        return null;
    }

    public static List<TarmRegistroArmas> findxPersoncode(String personcode) {
        try {

            RegistroArmController cc=new RegistroArmController();
            cc.init();
            // Restricts the query to registrations whose personcode equals the argument.
            cc.addFilter("personcode", personcode);
            cc.recperpage=5000 ;
            cc.querydatabase();

            if(cc.lrecord==null || cc.lrecord.isEmpty())
                return null;
            return cc.lrecord;

        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
        return null;
    }
    /**
     * Filters on pk and returns only the first row of the result, or null when there are no rows
     * or an error occurs.
     */
    public static TarmRegistroArmas findByCodigo(String cRegistro) {
        try {

            RegistroArmController cc=new RegistroArmController();
            cc.init();
            cc.recperpage=3000000 ;
            cc.addFilter("pk", cRegistro);
            cc.querydatabase();

            if(cc.lrecord==null || cc.lrecord.isEmpty())
                return null;
            return cc.lrecord.get(0);

        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
        return null;
    }

    @Override
    public void postCommit(Response response) throws Exception {
        super.postCommitGeneric(response, this.beanalias);
    }

    @Override
    protected void querydatabase() {
        try {
            Request request = this.callerhelper.getRequest();
            DtoQuery dto = super.getDtoQuery(true);
            // Sorts by primary key, so the finders receive rows in a fixed order.
            dto.setOrderby("t.pk");

            HashMap<String, DtoQuery> mtables = new HashMap<>();
            mtables.put(this.beanalias, dto);
            request.setQueryTables(mtables);

            Response resp = this.callerhelper.executeQuery(request);
            if (resp.getResponseCode().compareTo("0") != 0) {
                // On a failed response the list becomes empty instead of keeping old rows, so the
                // static finders then return null.
                this.lrecord = new ArrayList<TarmRegistroArmas>();
                MessageHelper.setMessageError(resp);
            } else {
                // The response value stored under the alias is cast to the entity list; postQuery
                // then receives that list.
                this.lrecord = (List<TarmRegistroArmas>) resp.get(this.beanalias);
                super.postQuery(lrecord);
            }

        } catch (Throwable e) {
            // If an exception is thrown, lrecord keeps its earlier value; for the finders that is
            // the empty list from init, so they return null.
            MessageHelper.setMessageError(e);
        }
    }

    /*
     * --------------------------------------------------------------------------
     * --- custom methods
     * --------------------------------------------------------------------------
     * ---
     */

    public void update(TarmRegistroArmas bean) throws Exception {

        // Sets the bean as the current record and then calls the inherited no-argument update,
        // which acts on this.record.
        this.record = bean;
        this.update();
    }
}
