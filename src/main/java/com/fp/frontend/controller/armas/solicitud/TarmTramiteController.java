/*
 * Backs screens for TarmTramite records by building DtoQuery requests, sending them through
 * callerhelper and loading the returned list into lrecord, with the first row kept in record. The
 * query variants differ in which catalog-description subqueries and SQL filters they add. The
 * full, criteria-based and simple variants then set record to the first row. Only the full and
 * criteria-based variants go on to enrich that row with a readable authorization-type description
 * and an applicant name taken from the linked solicitud and person. The static finders create a
 * fresh controller, call init by hand, raise the page size, add filters and then run one variant,
 * reading record or lrecord afterwards. Saving goes through getDtoSave and, on success, the
 * generic post-commit keyed by beanalias.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.param.TarmTramite;
import com.fp.persistence.parmas.soli.TarmSolicitud;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * View-scoped bean whose alias keys both the query map and the save map. The static finders reuse
 * the same query code on throwaway instances.
 */
@ManagedBean
@ViewScoped
public class TarmTramiteController extends AbstractController<TarmTramite> {

    /**
     * Hands the entity class to the base controller, which builds query and save DTOs for
     * TarmTramite.
     */
    public TarmTramiteController() throws Exception {
        super(TarmTramite.class);
    }

    /**
     * postconstruct
     */
    @PostConstruct
    private void postconstruct() {
        // init runs first so that page size, list and alias are already set when the inherited
        // startQuery is called.
        init();
        super.startQuery();
    }

    /**
     * init
     */
    private void init() {
        try {
            // Fifteen rows per page for the screen; the static finders overwrite this after
            // calling init, with 300 or 30000.
            recperpage = 15;
            lrecord = new ArrayList();
            // The same alias string is the key under which the DtoQuery or DtoSave is sent and
            // under which the result list is read back from the Response.
            beanalias = "TARMTRAMITECONTROLLER";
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
            DtoQuery dto = super.getDtoQuery(true);

            //tipotramite
            SubQuery subqueryTipoTramite = new SubQuery("TgeneCatalogDetail", "description", "tipotramite", "i.pk.catalog=t.tipotramite and i.pk.catalogcode=t.tipotramitecodigo");
            // Each SubQuery brings back TgeneCatalogDetail.description under the given alias,
            // matched on catalog equal to the code column and catalogcode equal to its companion
            // codigo column. This is done for the tramite type, authorization type, use/activity
            // and category.
            dto.addSubQuery(subqueryTipoTramite);
            //tipoautorizacion 
            SubQuery subqueryTramite = new SubQuery("TgeneCatalogDetail", "description", "tipoautorizacion", "i.pk.catalog=t.tipoautorizacion and i.pk.catalogcode=t.tipoautorizacioncodigo");
            dto.addSubQuery(subqueryTramite);
            //usoactividad 
            SubQuery subqueryUsoActividad = new SubQuery("TgeneCatalogDetail", "description", "usoactividad", "i.pk.catalog=t.usoactividad and i.pk.catalogcode=t.usoactividadcodigo");
            dto.addSubQuery(subqueryUsoActividad);
            //categoria 
            SubQuery subqueryCategoria = new SubQuery("TgeneCatalogDetail", "description", "categoria", "i.pk.catalog=t.categoria and i.pk.catalogcode=t.categoriacodigo");
            dto.addSubQuery(subqueryCategoria);

            //<editor-fold defaultstate="collapsed" desc="Mandar a Ejecutar la consulta">
            HashMap<String, DtoQuery> mtables = new HashMap<>();
            mtables.put(beanalias, dto);
            Request request = callerhelper.getRequest();
            request.setQueryTables(mtables);
            Response resp = callerhelper.executeQuery(request);
            //</editor-fold>
            //<editor-fold defaultstate="collapsed" desc="Cargar la respuesta">
            if (resp.getResponseCode().compareTo("0") != 0) {
                lrecord = new ArrayList();
                MessageHelper.setMessageError(resp);
            } else {
                // Unchecked cast of the response entry to the entity list; the response is
                // expected to hold TarmTramite rows under this alias.
                lrecord = (List<TarmTramite>) resp.get(beanalias);

                // Only the first row is enriched: on a 15-row page, rows 2 to 15 get no extra
                // keys.
                if (!lrecord.isEmpty()) {
                    record = lrecord.get(0);

                    // A catalog lookup is made only when both the catalog and its code are
                    // non-empty; the found description then replaces any existing
                    // "tipoautorizacion" value in modifiedData.
                    if (record.getTipoautorizacion() != null && !record.getTipoautorizacion().isEmpty()) {
                        if (record.getTipoautorizacioncodigo() != null && !record.getTipoautorizacioncodigo().isEmpty()) {
                            TgeneCatalogDetail tipoAturizacion = CatalogDetailController.findxCodigoCodcatalogo(record.getTipoautorizacion(), record.getTipoautorizacioncodigo());

                            if (tipoAturizacion != null) {
                                record.getModifiedData().put("tipoautorizacion", tipoAturizacion.getDescription());
                            }
                        }

                    }

                    // Follows csolicitud to the solicitud, then its personcode to the person
                    // detail, and stores that person's name as "nombre". Each null step stops the
                    // chain quietly, while a null person code makes toString throw, which the
                    // outer catch turns into an error message.
                    if (record.getModifiedData().get("csolicitud") != null) {
                        TarmSolicitud solicitud = SolicitudController.findSolicitudxcodsolicitud(record.getModifiedData().get("csolicitud").toString());

                        if (solicitud != null) {
                            TcustPersonDetail detallesPersona = PersonDetailController.find(solicitud.getPersoncode().toString());
                            if (detallesPersona != null) {
                                record.getModifiedData().put("nombre", detallesPersona.getName());
                            }
                        }
                    }

                }

                // The base class's postQuery runs only for a successful response, after the first
                // row has been enriched.
                super.postQuery(lrecord);
            }
            //</editor-fold>
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * querydatabaseCriteriosTramite
     *
     * @param tipoAutorizacion
     * @param tipoTramiteCodigo
     * @param tipoTramiteCodigo2
     */
    protected void querydatabaseCriteriosTramite(String tipoAutorizacion, String tipoTramiteCodigo, String tipoTramiteCodigo2) {
        // Filters by one authorization type and either of two tramite types, then enriches the
        // first row exactly as querydatabase does, but without the catalog-description subqueries.
        try {
            DtoQuery dto = super.getDtoQuery(true);

            //Filtro por Tipo Autorizacion
            Filter tipoTramiteFiltro = new Filter();
            // Example: with "1", "A" and "B" the SQL becomes t.tipoautorizacion = '1' and
            // (t.tipotramite = 'A' or t.tipotramite = 'B'). The parentheses keep the or limited to
            // the two tramite types.
            tipoTramiteFiltro.setSql("t.tipoautorizacion = " + literal(tipoAutorizacion) + " and  (t.tipotramite = " + literal(tipoTramiteCodigo) + " or t.tipotramite = " + literal(tipoTramiteCodigo2) + ")");
            dto.addFiltro(tipoTramiteFiltro);

            //<editor-fold defaultstate="collapsed" desc="Mandar a Ejecutar la consulta">
            HashMap<String, DtoQuery> mtables = new HashMap<>();
            mtables.put(beanalias, dto);
            Request request = callerhelper.getRequest();
            request.setQueryTables(mtables);
            Response resp = callerhelper.executeQuery(request);
            //</editor-fold>
            //<editor-fold defaultstate="collapsed" desc="Cargar la respuesta">
            if (resp.getResponseCode().compareTo("0") != 0) {
                lrecord = new ArrayList();
                MessageHelper.setMessageError(resp);
            } else {
                lrecord = (List<TarmTramite>) resp.get(beanalias);

                if (!lrecord.isEmpty()) {
                    record = lrecord.get(0);

                    // Same first-row enrichment as querydatabase: the authorization description
                    // and then the applicant name.
                    if (record.getTipoautorizacion() != null && !record.getTipoautorizacion().isEmpty()) {
                        if (record.getTipoautorizacioncodigo() != null && !record.getTipoautorizacioncodigo().isEmpty()) {
                            TgeneCatalogDetail tipoAturizacion = CatalogDetailController.findxCodigoCodcatalogo(record.getTipoautorizacion(), record.getTipoautorizacioncodigo());

                            if (tipoAturizacion != null) {
                                record.getModifiedData().put("tipoautorizacion", tipoAturizacion.getDescription());
                            }
                        }

                    }

                    if (record.getModifiedData().get("csolicitud") != null) {
                        TarmSolicitud solicitud = SolicitudController.findSolicitudxcodsolicitud(record.getModifiedData().get("csolicitud").toString());

                        if (solicitud != null) {
                            TcustPersonDetail detallesPersona = PersonDetailController.find(solicitud.getPersoncode().toString());
                            if (detallesPersona != null) {
                                record.getModifiedData().put("nombre", detallesPersona.getName());
                            }
                        }
                    }

                }

                super.postQuery(lrecord);
            }
            //</editor-fold>
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * querydatabaseCriteriosTramite
     *
     * @param tipoAutorizacion
     */
    protected void querydatabaseCriteriosTramite(String tipoAutorizacion) {
        // Limits rows to those whose tipotramitecodigo is 'TIPOTRAMITE' and whose authorization
        // type matches, adds only the tramite-type description and enriches the first row.
        try {
            DtoQuery dto = super.getDtoQuery(true);

            //Filtro por Tipo Autorizacion
            Filter tipoTramiteFiltro = new Filter();
            // The authorization type passes through literal, so a quote in it is doubled rather
            // than ending the SQL string.
            tipoTramiteFiltro.setSql("t.tipotramitecodigo = 'TIPOTRAMITE' and t.tipoautorizacion = " + literal(tipoAutorizacion));
            dto.addFiltro(tipoTramiteFiltro);

            // The join also repeats the 'TIPOTRAMITE' condition, so the description comes only
            // from that catalog.
            SubQuery stipoAutorizacion = new SubQuery("TgeneCatalogDetail", "description", "tipotramite", "i.pk.catalog=t.tipotramite and i.pk.catalogcode=t.tipotramitecodigo and t.tipotramitecodigo = 'TIPOTRAMITE'");
            dto.addSubQuery(stipoAutorizacion);

            //<editor-fold defaultstate="collapsed" desc="Mandar a Ejecutar la consulta">
            HashMap<String, DtoQuery> mtables = new HashMap<>();
            mtables.put(beanalias, dto);
            Request request = callerhelper.getRequest();
            request.setQueryTables(mtables);
            Response resp = callerhelper.executeQuery(request);
            //</editor-fold>
            //<editor-fold defaultstate="collapsed" desc="Cargar la respuesta">
            if (resp.getResponseCode().compareTo("0") != 0) {
                lrecord = new ArrayList();
                MessageHelper.setMessageError(resp);
            } else {
                lrecord = (List<TarmTramite>) resp.get(beanalias);

                if (!lrecord.isEmpty()) {
                    record = lrecord.get(0);

                    if (record.getTipoautorizacion() != null && !record.getTipoautorizacion().isEmpty()) {
                        if (record.getTipoautorizacioncodigo() != null && !record.getTipoautorizacioncodigo().isEmpty()) {
                            TgeneCatalogDetail tipoAturizacion = CatalogDetailController.findxCodigoCodcatalogo(record.getTipoautorizacion(), record.getTipoautorizacioncodigo());

                            if (tipoAturizacion != null) {
                                record.getModifiedData().put("tipoautorizacion", tipoAturizacion.getDescription());
                            }
                        }

                    }

                    if (record.getModifiedData().get("csolicitud") != null) {
                        TarmSolicitud solicitud = SolicitudController.findSolicitudxcodsolicitud(record.getModifiedData().get("csolicitud").toString());

                        if (solicitud != null) {
                            TcustPersonDetail detallesPersona = PersonDetailController.find(solicitud.getPersoncode().toString());
                            if (detallesPersona != null) {
                                record.getModifiedData().put("nombre", detallesPersona.getName());
                            }
                        }
                    }

                }

                super.postQuery(lrecord);
            }
            //</editor-fold>
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }

    }

    /**
     * querydatabaseCriteriosTramite
     *
     * @param tipoAutorizacion
     * @param tipoTramite
     */
    protected void querydatabaseCriteriosTramite(String tipoAutorizacion, String tipoTramite) {
        // Builds the same filter and subquery as the one-argument version from tipoAutorizacion,
        // then applies the same first-row enrichment.
        try {
            DtoQuery dto = super.getDtoQuery(true);

            //Filtro por Tipo Autorizacion
            Filter tipoTramiteFiltro = new Filter();
            tipoTramiteFiltro.setSql("t.tipotramitecodigo = 'TIPOTRAMITE' and t.tipoautorizacion = " + literal(tipoAutorizacion));
            dto.addFiltro(tipoTramiteFiltro);

            SubQuery stipoAutorizacion = new SubQuery("TgeneCatalogDetail", "description", "tipotramite", "i.pk.catalog=t.tipotramite and i.pk.catalogcode=t.tipotramitecodigo and t.tipotramitecodigo = 'TIPOTRAMITE'");
            dto.addSubQuery(stipoAutorizacion);

            //<editor-fold defaultstate="collapsed" desc="Mandar a Ejecutar la consulta">
            HashMap<String, DtoQuery> mtables = new HashMap<>();
            mtables.put(beanalias, dto);
            Request request = callerhelper.getRequest();
            request.setQueryTables(mtables);
            Response resp = callerhelper.executeQuery(request);
            //</editor-fold>
            //<editor-fold defaultstate="collapsed" desc="Cargar la respuesta">
            if (resp.getResponseCode().compareTo("0") != 0) {
                lrecord = new ArrayList();
                MessageHelper.setMessageError(resp);
            } else {
                lrecord = (List<TarmTramite>) resp.get(beanalias);

                if (!lrecord.isEmpty()) {
                    record = lrecord.get(0);

                    // Authorization description lookup, skipped when either the catalog or its
                    // code is null or empty.
                    if (record.getTipoautorizacion() != null && !record.getTipoautorizacion().isEmpty()) {
                        if (record.getTipoautorizacioncodigo() != null && !record.getTipoautorizacioncodigo().isEmpty()) {
                            TgeneCatalogDetail tipoAturizacion = CatalogDetailController.findxCodigoCodcatalogo(record.getTipoautorizacion(), record.getTipoautorizacioncodigo());

                            if (tipoAturizacion != null) {
                                record.getModifiedData().put("tipoautorizacion", tipoAturizacion.getDescription());
                            }
                        }
                    }

                    if (record.getModifiedData().get("csolicitud") != null) {
                        TarmSolicitud solicitud = SolicitudController.findSolicitudxcodsolicitud(record.getModifiedData().get("csolicitud").toString());

                        if (solicitud != null) {
                            TcustPersonDetail detallesPersona = PersonDetailController.find(solicitud.getPersoncode().toString());
                            if (detallesPersona != null) {
                                record.getModifiedData().put("nombre", detallesPersona.getName());
                            }
                        }
                    }

                }

                super.postQuery(lrecord);
            }
            //</editor-fold>
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }

    }

    /**
     * querydatabaseDesaduanizacion
     */
    protected void querydatabaseDesaduanizacion() {
        // Adds three of the four description subqueries, leaving out the authorization type. It
        // does no first-row enrichment and relies on the filters added by
        // findTramitesDesaduanizar.
        try {
            DtoQuery dto = super.getDtoQuery(true);

            //tipotramite
            SubQuery subqueryTipoTramite = new SubQuery("TgeneCatalogDetail", "description", "tipotramite", "i.pk.catalog=t.tipotramite and i.pk.catalogcode=t.tipotramitecodigo");
            dto.addSubQuery(subqueryTipoTramite);

            SubQuery subqueryUsoActividad = new SubQuery("TgeneCatalogDetail", "description", "usoactividad", "i.pk.catalog=t.usoactividad and i.pk.catalogcode=t.usoactividadcodigo");
            dto.addSubQuery(subqueryUsoActividad);

            SubQuery subqueryCategoria = new SubQuery("TgeneCatalogDetail", "description", "categoria", "i.pk.catalog=t.categoria and i.pk.catalogcode=t.categoriacodigo");
            dto.addSubQuery(subqueryCategoria);

            //<editor-fold defaultstate="collapsed" desc="Mandar a Ejecutar la consulta">
            HashMap<String, DtoQuery> mtables = new HashMap<>();
            mtables.put(beanalias, dto);
            Request request = callerhelper.getRequest();
            request.setQueryTables(mtables);
            Response resp = callerhelper.executeQuery(request);
            //</editor-fold>
            //<editor-fold defaultstate="collapsed" desc="Cargar la respuesta">
            if (resp.getResponseCode().compareTo("0") != 0) {
                lrecord = new ArrayList();
                MessageHelper.setMessageError(resp);
            } else {
                lrecord = (List<TarmTramite>) resp.get(beanalias);

                if (!lrecord.isEmpty()) {
                    // record is updated only when a row came back; otherwise it keeps its earlier
                    // value.
                    record = lrecord.get(0);
                }

                super.postQuery(lrecord);
            }
            //</editor-fold>
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * querydatabaseSimple
     */
    protected void querydatabaseSimple() {

        try {
            // Bare query without subqueries or enrichment, used by findSimple when only the
            // entity's own columns are needed.
            DtoQuery dto = super.getDtoQuery(true);

            //<editor-fold defaultstate="collapsed" desc="Mandar a Ejecutar la consulta">
            HashMap<String, DtoQuery> mtables = new HashMap<>();
            mtables.put(beanalias, dto);
            Request request = callerhelper.getRequest();
            request.setQueryTables(mtables);
            Response resp = callerhelper.executeQuery(request);
            //</editor-fold>
            //<editor-fold defaultstate="collapsed" desc="Cargar la respuesta">
            if (resp.getResponseCode().compareTo("0") != 0) {
                lrecord = new ArrayList();
                MessageHelper.setMessageError(resp);
            } else {
                lrecord = (List<TarmTramite>) resp.get(beanalias);

                if (!lrecord.isEmpty()) {
                    record = lrecord.get(0);
                }

                super.postQuery(lrecord);
            }
            //</editor-fold>
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Sends the pending changes under beanalias. The info message and postCommit follow only a "0"
     * response code; any other code or a thrown error only shows an error message.
     */
    @Override
    public void save() {
        try {
            DtoSave dtosave = super.getDtoSave();
            // Asks the save to return primary keys, which postCommit then handles through the base
            // class.
            dtosave.setReturnpk(true);

            HashMap<String, DtoSave> msave = new HashMap<>();
            Request request = callerhelper.getRequest();
            msave.put(beanalias, dtosave);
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

    @Override
    public void postCommit(Response response) throws Exception {
        // Delegates to the generic post-commit, keyed by this bean's alias so it reads the
        // matching part of the response.
        super.postCommitGeneric(response, this.beanalias);
    }

    /**
     * Turns a value into a SQL string literal by doubling single quotes, so "a'b" becomes 'a''b'.
     * A null becomes the bare word null without quotes.
     */
    private static String literal(String value) {
        return value == null ? "null" : "'" + value.replace("'", "''") + "'";
    }

    /**
     * find
     *
     * @param ctramite
     * @return {@link TarmTramite}
     */
    public static TarmTramite find(String ctramite) {
        // Uses a new instance outside the JSF container, so @PostConstruct does not run and init
        // is called by hand. The pk filter then narrows the full querydatabase to the given code.
        try {
            TarmTramiteController cc = new TarmTramiteController();
            cc.init();
            // Up to 300 rows may load, but only record, the first row after enrichment, is
            // returned.
            cc.recperpage = 300;
            cc.addFilter("pk", ctramite);
            cc.querydatabase();
            // record is the first row of the last successful query on this fresh instance. The
            // Throwable path returns null.
            if (cc.record == null) {
                return null;
            }
            return cc.record;
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }
    }

    /**
     * findPorCriteriosTramite
     *
     * @param tipoAutorizacion
     * @return
     */
    public static List<TarmTramite> findPorCriteriosTramite(String tipoAutorizacion) {
        // Returns every matching row, up to 30000, for the 'TIPOTRAMITE' codes of one
        // authorization type. A failed response code yields an empty list rather than null.
        try {
            TarmTramiteController cc = new TarmTramiteController();
            cc.init();
            cc.recperpage = 30000;
            cc.querydatabaseCriteriosTramite(tipoAutorizacion);
            if (cc.lrecord == null) {
                return null;
            }

            return cc.lrecord;
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }

    }

    /**
     * findPorCriteriosTramite
     *
     * @param tipoTramite
     * @param tipoTramite2
     * @param tipoAutorizacion
     * @return
     */
    public static List<TarmTramite> findPorCriteriosTramite(String tipoTramite, String tipoTramite2, String tipoAutorizacion) {
        try {
            TarmTramiteController cc = new TarmTramiteController();
            cc.init();
            cc.recperpage = 30000;
            // The public order is tipoTramite, tipoTramite2, tipoAutorizacion, but the protected
            // method takes the authorization type first, hence the reordering here.
            cc.querydatabaseCriteriosTramite(tipoAutorizacion, tipoTramite, tipoTramite2);
            if (cc.lrecord == null) {
                return null;
            }

            return cc.lrecord;
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }

    }

    /**
     * findSimple
     *
     * @param ctramite
     * @return {@link TarmTramite}
     */
    public static TarmTramite findSimple(String ctramite) {
        // Like find, but runs querydatabaseSimple, so the returned record carries no catalog
        // descriptions and no enrichment keys.
        try {
            TarmTramiteController cc = new TarmTramiteController();
            cc.init();
            cc.recperpage = 300;
            cc.addFilter("pk", ctramite);
            cc.querydatabaseSimple();
            if (cc.record == null) {
                return null;
            }
            return cc.record;
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }
    }

    /**
     * findTramitesDesaduanizar
     *
     * @return {@link List} of {@link TarmTramite}
     */
    public static List<TarmTramite> findTramitesDesaduanizar() {
        try {
            TarmTramiteController cc = new TarmTramiteController();
            cc.init();
            cc.recperpage = 300;
            // Fixed filter values "1" for tipoautorizacion and "14" for categoria are passed as
            // strings. The list of up to 300 rows is returned without first-row enrichment.
            cc.addFilter("tipoautorizacion", "1");
            cc.addFilter("categoria", "14");
            cc.querydatabaseDesaduanizacion();
            if (cc.lrecord == null) {
                return null;
            }
            return cc.lrecord;
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }
    }

}
