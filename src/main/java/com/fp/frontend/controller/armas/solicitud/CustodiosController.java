/*
 * Backs a view-scoped JSF page that lists, edits and saves the custodians of a work order, and
 * turns military grade codes into catalog descriptions. querydatabase fills lrecord only when a
 * filter is set, and always reloads the grade catalog that grado reads. update keeps two
 * custodians with the same cedula out of lrecord unless salva is set. save and postCommit send and
 * apply changes through callerhelper, keyed by beanalias. The static finders build a throwaway
 * controller, set a larger page size and query with it.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.persistence.parmas.soli.TarmOrdenTrabajoCustodios;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class CustodiosController extends AbstractController<TarmOrdenTrabajoCustodios> {
    /**
     * Rows of the "MILITARYGRADE" catalog, reloaded on every querydatabase call even when the
     * custodian query itself is skipped.
     */
    List<TgeneCatalogDetail> lGrados = new ArrayList<>();
    /**
     * When true, update lets a record through even if its cedula is already in lrecord.
     */
    Boolean salva = false;

    public CustodiosController() throws Exception {
        super(TarmOrdenTrabajoCustodios.class);
    }

    @PostConstruct
    private void postconstruct() {
        init();
        super.startQuery();
    }

    private void init() {
        try {
            // Page size for the view; the static finders raise it to 300.
            recperpage = 15;
            lrecord = new ArrayList<>();
            // This key names the query table, the save table and the result lookup, so
            // querydatabase, save and postCommit must all use the same value.
            beanalias = "CUSTODIOSCONTROLLER";
            record = new TarmOrdenTrabajoCustodios();
            record.isnew = true;
            querydatabase();
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    @Override
    public void create() throws Exception {
        super.create();
    }

    @Override
    protected void querydatabase() {
        try {
            lGrados = CatalogDetailController.find("MILITARYGRADE");
            // la orden nueva empieza sin custodios: solo se consultan los de la orden que se filtra
            if (!super.existAtLeastOneFilterValue()) {
                return;
            }
            DtoQuery dto = super.getDtoQuery(true);
            HashMap<String, DtoQuery> mtables = new HashMap<>();
            mtables.put(beanalias, dto);
            Request request = callerhelper.getRequest();
            request.setQueryTables(mtables);
            Response resp = callerhelper.executeQuery(request);
            // Any code other than "0" is a failure; lrecord is emptied so the page does not show
            // rows from an earlier query.
            if (resp.getResponseCode().compareTo("0") != 0) {
                lrecord = new ArrayList<>();
                MessageHelper.setMessageError(resp);
            } else {
                // The result list is stored in the response under the same beanalias key used in
                // the request.
                lrecord = (List<TarmOrdenTrabajoCustodios>) resp.get(beanalias);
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
            // Asks for generated keys in the response that postCommit then receives.
            dtosave.setReturnpk(true);
            HashMap<String, DtoSave> msave = new HashMap<>();
            Request request = callerhelper.getRequest();
            msave.put(beanalias, dtosave);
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

    /**
     * Sends a single row through the same duplicate check as the list version.
     */
    public void update(TarmOrdenTrabajoCustodios bean) throws Exception {
        record = bean;
        this.update();
    }

    /**
     * Each element becomes record in turn, so afterwards record holds the last one; an empty list
     * changes nothing.
     */
    public void update(List<TarmOrdenTrabajoCustodios> bean) throws Exception {
        for (TarmOrdenTrabajoCustodios cus : bean) {
            record = cus;
            this.update();
        }
    }

    @Override
    public void update() throws Exception {
        Boolean duplicada=false;
        // A null record is ignored and raises no message.
        if(record!= null){
            // The scan covers every row of lrecord, including the record itself if it is already
            // listed.
            for(TarmOrdenTrabajoCustodios custodio :lrecord){
                if(custodio.getCedulacustodio().equalsIgnoreCase(record.getCedulacustodio())){
                    duplicada= true;
                }
            }
            // Example: lrecord holds cedula "abc" and record has "ABC", so duplicada is true; with
            // salva false only the error is shown, and with salva true super.update still runs.
            if(!salva && duplicada){
                MessageHelper.setMessageError(MsgControlArmas.getProperty("cedulaDuplicada"));
            }else{
                super.update();
            }
        }
    }

    @Override
    public void postCommit(Response response) throws Exception {
        super.postCommitGeneric(response, beanalias);
    }

    /**
     * Returns the description of the first catalog row whose legal code matches, ignoring case;
     * with no match or an empty catalog it returns "".
     */
    public String grado(String gradoCodigo) {
        String descripcionGrado = "";
        for (TgeneCatalogDetail cd : lGrados) {
            if (cd.getLegalcode().equalsIgnoreCase(gradoCodigo)) {
                descripcionGrado = cd.getDescription();
                return descripcionGrado;
            }
        }
        return descripcionGrado;
    }

    /**
     * Gives null rather than an empty list when no rows come back; errors are reported as messages
     * and also give null.
     */
    public static List<TarmOrdenTrabajoCustodios> find() {
        try {
            CustodiosController cc = new CustodiosController();

            cc.init();
            cc.recperpage = 300;
            cc.querydatabase();

            if (cc.lrecord == null || cc.lrecord.isEmpty()) {
                return null;
            }

            return cc.lrecord;
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }
    }

    public static List<TarmOrdenTrabajoCustodios> findByCodigoOrden(Long cordentrabajo) {
        try {
            CustodiosController cc = new CustodiosController();

            cc.init();
            cc.recperpage = 300;
            // A null cordentrabajo throws here; the catch below reports it and returns null.
            cc.addFilter("cordentrabajo", cordentrabajo.toString());
            cc.querydatabase();

            if (cc.lrecord == null || cc.lrecord.isEmpty()) {
                return null;
            }

            return cc.lrecord;
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }
    }

    public List<TgeneCatalogDetail> getlGrados() {
        return lGrados;
    }

    public void setlGrados(List<TgeneCatalogDetail> lGrados) {
        this.lGrados = lGrados;
    }

    public Boolean getSalva() {
        return salva;
    }

    public void setSalva(Boolean salva) {
        this.salva = salva;
    }
}
