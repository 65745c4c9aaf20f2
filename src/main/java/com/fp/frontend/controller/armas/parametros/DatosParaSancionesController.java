/*
 * Backs a view-scoped JSF page that lists, creates and edits TarmTipoSancion rows, each made of
 * catalog value and catalog code pairs (clase, falta, tipo de falta, tramite, sancion, tiempo).
 * After construction, postconstruct sets paging and the alias, creates an empty record and loads
 * the four drop-down lists. querydatabase and save both send their DTO under beanalias, and
 * querydatabase adds one description subquery per pair. The LOV methods come in pairs: the plain
 * ones set query filters, the Dialog ones fill the edited record. The static find methods build a
 * throwaway instance to query from other code.
 */
package com.fp.frontend.controller.armas.parametros;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.persistence.parmas.param.TarmTipoSancion;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.event.SelectEvent;

/**
 * Frontend JSF Controller for TarmTipoSancion.
 */

@ManagedBean
@ViewScoped
public class DatosParaSancionesController extends AbstractController<TarmTipoSancion> {

    /**
     * Drop-down sources; the change methods search these lists to copy a description into the
     * record.
     */
    private List<TgeneCatalogDetail> tramiteList;
    private List<TgeneCatalogDetail> tipoDeFaltaList;
    private List<TgeneCatalogDetail> sancionList;
    private List<TgeneCatalogDetail> tiempoList;
    /**
     * Clase picked in the filter LOV; only onReturnClaseLov and the setter set it, and
     * openFaltaLov refuses to open while it is null.
     */
    private String claseFiltroStr;

    /**
     * False after postconstruct and create, true after actualizar.
     */
    private Boolean esEdicionBln;

    /**
     * Catalog codes; the change methods write them into the record's codigo fields, because the
     * query subqueries join on both the value and its code.
     */
    private final String TIPOFALTACODIGO = "TIPODEFALTA";
    private final String TIEMPOCODIGO = "VIGENCIADIAS";
    private final String SANCIONCODIGO = "SANCION";
    private final String TRAMITECODIGO = "TIPOAUTORIZACION";

    public DatosParaSancionesController() throws Exception {
        super(TarmTipoSancion.class);
    }

    /**
     * Inicializar componentes.
     */
    @PostConstruct
    private void postconstruct() {

        // Must run before the query, since querydatabase keys its request and reads its response
        // by beanalias.
        init();
        
        // The change methods and the Dialog LOV returns write into record, so it must exist before
        // the page uses them.
        record = new TarmTipoSancion();
        
        tipoDeFaltaList = CatalogDetailController.find(TIPOFALTACODIGO);
        // Unlike the other three lists, the tramite list comes from CatalogFilterLovController
        // rather than a plain catalog lookup.
        tramiteList = CatalogFilterLovController.findTramiteSancion();
        tiempoList = CatalogDetailController.find(TIEMPOCODIGO);
        sancionList = CatalogDetailController.find(SANCIONCODIGO);
        
        esEdicionBln = Boolean.FALSE;

        super.startQuery();
    }

    private void init() {
        try {
            // 15 rows per page on screen; the static finders raise this to 300.
            this.recperpage = 15;
            this.lrecord = new ArrayList<TarmTipoSancion>();
            this.beanalias = "DATOSPARASANCION";
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Establecer código y descripción para la transacción
     */
    public void changeTipoFalta() {
        // Finds the first entry whose catalog equals the chosen tipofalta and stores its
        // description under ntipoFalta, the alias the query subquery also fills, so the grid shows
        // the name without a reload; with no match the old description stays.
        for (TgeneCatalogDetail r : this.tipoDeFaltaList) {
            if (r.getPk().getCatalog().compareTo(record.getTipofalta()) == 0) {
                record.put("ntipoFalta", r.getDescription());
                break;
            }
        }
        // Set whether or not a match was found, so the stored pair always carries this catalog's
        // code.
        record.setTipofaltacodigo(TIPOFALTACODIGO);
    }

    /**
     * Same lookup as changeTipoFalta for tramite, filling ntramite and the tramite code.
     */
    public void changeTramite() {
        for (TgeneCatalogDetail r : this.tramiteList) {
            if (r.getPk().getCatalog().compareTo(record.getTramite()) == 0) {
                record.put("ntramite", r.getDescription());
                break;
            }
        }
        record.setTramitecodigo(TRAMITECODIGO);
    }

    /**
     * Same lookup for sancion, filling nsancion and the sancion code.
     */
    public void changeSancion() {
        for (TgeneCatalogDetail r : this.sancionList) {
            if (r.getPk().getCatalog().compareTo(record.getSancion()) == 0) {
                record.put("nsancion", r.getDescription());
                break;
            }
        }
        record.setSancioncodigo(SANCIONCODIGO);
    }

    /**
     * Same lookup for tiempo, filling ntiempo and the tiempo code.
     */
    public void changeTiempo() {
        for (TgeneCatalogDetail r : this.tiempoList) {
            if (r.getPk().getCatalog().compareTo(record.getTiempo()) == 0) {
                record.put("ntiempo", r.getDescription());
                break;
            }
        }
        record.setTiempocodigo(TIEMPOCODIGO);

    }

    /**
     * Modo de creacion de registro.
     *
     * @throws java.lang.Exception
     */
    @Override
    public void create() throws Exception {
        // Clears the dialog descriptions so the new record does not show the names from the last
        // one edited.
        super.create();
        esEdicionBln = Boolean.FALSE;

        super.addField("claseDescriptionD", null);
        super.addField("faltaDescriptionD", null);
    }

    /**
     * Consultas usadas por el modelo.
     */
    @Override
    public void querydatabase() {
        try {

            /*-------------------------
             Create a DtoQuery object
             -------------------------*/
            DtoQuery dto = super.getDtoQuery(true);
            // Rows come back ordered by primary key.
            dto.setOrderby("t.pk");

            //SELECT NOM CLASE
            SubQuery subqueryClase = new SubQuery("TgeneCatalogDetail", "description", "nclase", "i.pk.catalog = t.clase" + " and i.pk.catalogcode = t.clasecodigo");
            dto.addSubQuery(subqueryClase);

            //SELECT NOM FALTA
            SubQuery subqueryFalta = new SubQuery("TgeneCatalogDetail", "description", "nfalta", "i.pk.catalog = t.falta" + " and i.pk.catalogcode = t.faltacodigo");
            dto.addSubQuery(subqueryFalta);

            //SELECT NOM TIPOFALTA
            SubQuery subqueryTipoFalta = new SubQuery("TgeneCatalogDetail", "description", "ntipoFalta", "i.pk.catalog = t.tipofalta" + " and i.pk.catalogcode = t.tipofaltacodigo");
            dto.addSubQuery(subqueryTipoFalta);

            //SELECT NOM TRAMITE
            SubQuery subqueryTramite = new SubQuery("TgeneCatalogDetail", "description", "ntramite", "i.pk.catalog = t.tramite" + " and i.pk.catalogcode = t.tramitecodigo");
            dto.addSubQuery(subqueryTramite);

            //SELECT NOM SANCION
            SubQuery subquerySancion = new SubQuery("TgeneCatalogDetail", "description", "nsancion", "i.pk.catalog = t.sancion" + " and i.pk.catalogcode = t.sancioncodigo");
            dto.addSubQuery(subquerySancion);

            //SELECT NOM TIEMPO
            SubQuery subqueryTiempo = new SubQuery("TgeneCatalogDetail", "description", "ntiempo", "i.pk.catalog = t.tiempo" + " and i.pk.catalogcode = t.tiempocodigo");
            dto.addSubQuery(subqueryTiempo);

            /*----------------------------------------------
             Make a HashMap with the alias of each DtoQuery
             ----------------------------------------------*/
            HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
            // The same alias is used to read the rows back from the response.
            mtables.put(this.beanalias, dto);

            Request request = this.callerhelper.getRequest();
            request.setQueryTables(mtables);

            Response resp = this.callerhelper.executeQuery(request);
            // Response code "0" is success; any other code empties lrecord so the table shows no
            // stale rows.
            if (resp.getResponseCode().compareTo("0") != 0) {
            
                lrecord = new ArrayList<TarmTipoSancion>();
                MessageHelper.setMessageError(resp);
            } else {

                lrecord = (List<TarmTipoSancion>) resp.get(this.beanalias);
                super.postQuery(lrecord);
            }

        } catch (Throwable e) {
            // Throwable is caught so failures reach the page as a message; lrecord then keeps its
            // previous value.
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Metodos de insercion / modificacion / borrado.
     */
    @Override
    public void save() {
        try {
            DtoSave dtosave = super.getDtoSave();
            // Nothing pending means no request is sent and no message is shown.
            if (!dtosave.pendingProcess()) {
                return;
            }
            // Asks for keys in the response, which postCommit passes on under the same alias.
            dtosave.setReturnpk(true);

            /*----------------------------
             Make a HashMap with the saves
             ----------------------------*/
            HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
            Request request = this.callerhelper.getRequest();
            msave.put(this.beanalias, dtosave);
            request.setSaveTables(msave);

            Response resp = this.callerhelper.executeSave(request);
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
     * Hook method for post save.
     *
     * @param response
     * @throws java.lang.Exception
     */
    @Override
    public void postCommit(Response response) throws Exception {
        super.postCommitGeneric(response, this.beanalias);
    }

    /**
     * Abrir ventana con lov.
     */
    public void openFaltaDialogLov() {

        try {

            // The legalcode filter is derived from the record's clase, so without one an error is
            // shown and no LOV opens.
            if (record.getClase() != null) {
                //contruccion de parametros
                Map<String, List<String>> params = new HashMap<String, List<String>>();
                List<String> lcatalogcode = new ArrayList<String>();
                lcatalogcode.add("FALTA");
                params.put("catalogcode", lcatalogcode);

                List<String> ltituloLOV = new ArrayList<String>();
                ltituloLOV.add("lov_falta");
                params.put("tituloLOV", ltituloLOV);

                List<String> llegalcode = new ArrayList<String>();
                // Maps clase to a legal group, e.g. "0010000003" gives EXPLOSIVOSYPIROTECNICOS; a
                // clase not listed leaves the list empty, but it is still sent under legalcode.
                if (record.getClase().equals("0010000001") || record.getClase().equals("0010000002")) {
                    llegalcode.add("ARMASYMUNICIONES");
                } else if (record.getClase().equals("0010000003") || record.getClase().equals("0010000007")) {
                    llegalcode.add("EXPLOSIVOSYPIROTECNICOS");
                } else if (record.getClase().equals("0010000004")) {
                    llegalcode.add("ACCESORIOS");
                } else if (record.getClase().equals("0010000006")) {
                    llegalcode.add("ACCESORIOS");
                }

                params.put("legalcode", llegalcode);

                CatalogFilterLovController.openLov(params);
            } else {
                MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_seleccionClase"));
            }
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }

    }

    /**
     * Built with new, so the container never calls postconstruct; init is called by hand for the
     * alias, and up to 300 rows with the given clase are read. Returns null, not an empty list,
     * when nothing matches or anything fails, since querydatabase turns errors into an empty
     * lrecord.
     */
    public static List<TarmTipoSancion> find(String clase) {
        try {
            DatosParaSancionesController cc = new DatosParaSancionesController();
            cc.init();
            cc.recperpage = 300;
            cc.addFilter("clase", clase);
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

    /**
     * Same as find but filters on pk and returns only the first row, or null when none.
     */
    public static TarmTipoSancion findxPk(String pk) {
        try {
            DatosParaSancionesController cc = new DatosParaSancionesController();
            cc.init();
            cc.recperpage = 300;
            cc.addFilter("pk", pk);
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

    /**
     * Filter-side twin of openFaltaDialogLov: the legalcode is derived from claseFiltroStr instead
     * of the record, with the same mapping.
     */
    public void openFaltaLov() {

        try {

            if (claseFiltroStr != null) {
                //contruccion de parametros
                Map<String, List<String>> params = new HashMap<String, List<String>>();
                List<String> lcatalogcode = new ArrayList<String>();
                lcatalogcode.add("FALTA");
                params.put("catalogcode", lcatalogcode);

                List<String> ltituloLOV = new ArrayList<String>();
                ltituloLOV.add("lov_falta");
                params.put("tituloLOV", ltituloLOV);

                List<String> llegalcode = new ArrayList<String>();
                if (claseFiltroStr.equals("0010000001") || claseFiltroStr.equals("0010000002")) {
                    llegalcode.add("ARMASYMUNICIONES");
                } else if (claseFiltroStr.equals("0010000003") || claseFiltroStr.equals("0010000007")) {
                    llegalcode.add("EXPLOSIVOSYPIROTECNICOS");
                } else if (claseFiltroStr.equals("0010000004")) {
                    llegalcode.add("ACCESORIOS");
                } else if (claseFiltroStr.equals("0010000006")) {
                    llegalcode.add("ACCESORIOS");
                }
                params.put("legalcode", llegalcode);
                CatalogFilterLovController.openLov(params);
            } else {
                MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_seleccionClase"));
            }
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }

    }

    /**
     * Acciones LOV.
     *
     * @param event
     * @throws java.lang.Exception
     */
    public void onReturnFaltaLov(SelectEvent event) throws Exception {

        // Filters on both value and code of the chosen falta, shows its name, and runs the list
        // query again.
        TgeneCatalogDetail t = (TgeneCatalogDetail) event.getObject();
        super.addFilter("falta", t.getPk().getCatalog());
        super.addFilter("faltacodigo", t.getPk().getCatalogcode());
        super.addField("faltaDescription", t.getDescription());
        this.query();
    }

    public void onReturnFaltaDialogLov(SelectEvent event) throws Exception {

        // Fills the record rather than the filters; nfalta is set so the grid can show the name
        // before any reload.
        TgeneCatalogDetail t = (TgeneCatalogDetail) event.getObject();
        super.addField("faltaDescriptionD", t.getDescription());
        record.setFalta(t.getPk().getCatalog());
        record.setFaltacodigo(t.getPk().getCatalogcode());
        record.put("nfalta", t.getDescription());
    }

    public void openClaseLov() {
        try {
            // Needs no prior choice; the chosen clase comes back through onReturnClaseLov or
            // onReturnClaseDialogLov.
            Map<String, List<String>> params = new HashMap<String, List<String>>();
            List<String> lcatalogcode = new ArrayList<String>();
            lcatalogcode.add("CLASE");
            params.put("catalogcode", lcatalogcode);

            List<String> ltituloLOV = new ArrayList<String>();
            ltituloLOV.add("lvh_clase");
            params.put("tituloLOV", ltituloLOV);

            CatalogFilterLovController.openLov(params);

        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    public void onReturnClaseLov(SelectEvent event) throws Exception {

        TgeneCatalogDetail t = (TgeneCatalogDetail) event.getObject();
        // Kept so openFaltaLov can later derive the legalcode for this clase.
        claseFiltroStr = t.getPk().getCatalog();
        super.addFilter("clase", t.getPk().getCatalog());
        super.addFilter("clasecodigo", t.getPk().getCatalogcode());
        super.addField("claseDescription", t.getDescription());
        this.query();
    }

    public void onReturnClaseDialogLov(SelectEvent event) throws Exception {

        TgeneCatalogDetail t = (TgeneCatalogDetail) event.getObject();
        super.addField("claseDescriptionD", t.getDescription());

        // The falta list is filtered by clase, so a falta picked for the old clase is dropped and
        // update refuses to proceed until a new one is chosen.
        super.addField("faltaDescriptionD", null);
        record.setFalta(null);

        record.setClase(t.getPk().getCatalog());
        record.setClasecodigo(t.getPk().getCatalogcode());
        record.put("nclase", t.getDescription());
    }

    @Override
    public void update() throws Exception {
        // Checks clase before falta so the clase message wins when both are missing; super.update
        // runs only when both are set.
        if (record.getClase() != null) {
            if (record.getFalta() != null) {
                super.update();
            } else {
                MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_faltaRequerido"));
            }
        } else {
            MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_claseRequerido"));
        }
    }

    public void actualizar() {

        // Enters edit mode and copies the names from the record's nclase and nfalta keys into the
        // dialog's display fields.
        esEdicionBln = Boolean.TRUE;
        super.addField("claseDescriptionD", record.get("nclase"));
        super.addField("faltaDescriptionD", record.get("nfalta"));
    }

    /**
     * Plain accessors follow, used by the page for binding.
     */
    public List<TgeneCatalogDetail> getTramiteList() {
        return tramiteList;
    }

    public void setTramiteList(List<TgeneCatalogDetail> tramiteList) {
        this.tramiteList = tramiteList;
    }

    public List<TgeneCatalogDetail> getTipoDeFaltaList() {
        return tipoDeFaltaList;
    }

    public void setTipoDeFaltaList(List<TgeneCatalogDetail> tipoDeFaltaList) {
        this.tipoDeFaltaList = tipoDeFaltaList;
    }

    public List<TgeneCatalogDetail> getSancionList() {
        return sancionList;
    }

    public void setSancionList(List<TgeneCatalogDetail> sancionList) {
        this.sancionList = sancionList;
    }

    public List<TgeneCatalogDetail> getTiempoList() {
        return tiempoList;
    }

    public void setTiempoList(List<TgeneCatalogDetail> tiempoList) {
        this.tiempoList = tiempoList;
    }

    public Boolean getEsEdicionBln() {
        return esEdicionBln;
    }

    public void setEsEdicionBln(Boolean esEdicionBln) {
        this.esEdicionBln = esEdicionBln;
    }

    public String getClaseFiltroStr() {
        return claseFiltroStr;
    }

    /**
     * Setting it here changes only what openFaltaLov reads; the clase filters added in
     * onReturnClaseLov stay as they are.
     */
    public void setClaseFiltroStr(String claseFiltroStr) {
        this.claseFiltroStr = claseFiltroStr;
    }
}
