/*
 * Backs a view-scoped JSF screen that lists, creates and edits TarmComercianteCupo rows through
 * the shared caller helper under the alias "COMCUOP". querydatabase adds subqueries that fill each
 * row's modifiedData with the person's name and identification and with catalog descriptions, and
 * stores the result in lrecord. Selection dialogs either set search filters or fill the record
 * being edited. create and loadEdit set regEditar and cupoAsignado, which update uses to check
 * cupounidad before handing the record to the base class. The static finders build a separate
 * instance to run a filtered query.
 */
package com.fp.frontend.controller.armas.parametros;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.armas.lov.UnidadTipoLovController;
import com.fp.frontend.controller.pcustomer.lov.PersonLovController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.param.TarmComercianteCupo;
import com.fp.persistence.parmas.param.TarmUnidadTipo;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.event.SelectEvent;

/**
 * View scope keeps these fields between requests of the same view, so values set by create,
 * loadEdit or the selection dialogs are still there when update runs.
 */
@ManagedBean
@ViewScoped
public class ComercianteCupoController extends AbstractController<TarmComercianteCupo> {

    /**
     * Registration-type catalog, loaded on the first create and scanned by catalogos when update
     * adds a new record.
     */
    private List<TgeneCatalogDetail> ltiposRegistro;

    /**
     * Filled by onReturnPersonLov and onReturnUnidadTipoLov for the search form; the "Dialog"
     * fields below belong to the edit form.
     */
    private String descripcionClase;
    private String descripcionTipoArma;
    private String nombreComerciante;
    private String numeroDocumento;

    private String nombreComercianteDialog;
    private String numeroDocumentoDialog;
    private String descripcionClaseDialog;
    private String descripcionTipoArmaDialog;
    private String descripcionUnidadMedida;

    /**
     * Lower bound for cupounidad in update: zero after create, and the loaded value after
     * loadEdit.
     */
    private BigDecimal cupoAsignado;
    /**
     * FALSE after create and TRUE after loadEdit; update uses it to choose the error message and
     * whether to add the registration-type description.
     */
    private Boolean regEditar;

    public ComercianteCupoController() throws Exception {
        super(TarmComercianteCupo.class);
    }

    @PostConstruct
    private void postconstruct() {
        // init must run first so that page size, list and alias are set before the base startQuery
        // is called.
        init();
        super.startQuery();
    }

    private void init() {
        try {
            // The static finders raise this page size to 300 on their own instances.
            recperpage = 15;
            lrecord = new ArrayList<>();
            // This alias keys both the query map and the save map, and the response list is read
            // back under the same key.
            beanalias = "COMCUOP";
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    @Override
    protected void querydatabase() {
        try {
            DtoQuery dto = super.getDtoQuery(true);
            // QUERYS DESCRIPCIONES
            SubQuery snombre = new SubQuery("TcustPersonDetail", "name", "nombre", "i.pk.personcode = t.personcodigo "
                + "and  i.pk.dateto=(select max(dt.pk.dateto) from TcustPersonDetail dt where dt.pk.personcode=t.personcodigo)");
            // Like the name subquery, this joins on the row's personcodigo and keeps only the
            // detail row with the greatest dateto, so each row gets one identification. The
            // aliases (nombre, identification, desclasearma, destipoarma, desunidad) are the
            // modifiedData keys that loadEdit reads.
            SubQuery snumerodocumento = new SubQuery("TcustPersonDetail", "identification", "identification",
                "i.pk.personcode = t.personcodigo "
                + "and  i.pk.dateto=(select max(dt.pk.dateto) from TcustPersonDetail dt where dt.pk.personcode=t.personcodigo)");
            // Each catalog lookup matches both the catalog column and its code column of the row,
            // so a description comes only from the right catalog.
            SubQuery sclasearma = new SubQuery("TgeneCatalogDetail", "description", "desclasearma",
                "i.pk.catalog = t.clase and  i.pk.catalogcode=t.clasecodigo");
            SubQuery stipoarma = new SubQuery("TgeneCatalogDetail", "description", "destipoarma",
                "i.pk.catalog = t.tipoarmaexplosivo and  i.pk.catalogcode=t.tipoarmaexplosivocodigo");
            SubQuery sunidad = new SubQuery("TgeneCatalogDetail", "description", "desunidad",
                "i.pk.catalog = t.unidadmedidapeso and  i.pk.catalogcode=t.unidadmedidapesocodigo");
            SubQuery stiporegistro = new SubQuery("TgeneCatalogDetail", "description", "destiporegistro",
                "i.pk.catalog = t.tiporegistro and  i.pk.catalogcode=t.tiporegistrocodigo");
            dto.addSubQuery(snombre);
            dto.addSubQuery(snumerodocumento);
            dto.addSubQuery(stipoarma);
            dto.addSubQuery(sclasearma);
            dto.addSubQuery(sunidad);
            dto.addSubQuery(stiporegistro);

            HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
            mtables.put(beanalias, dto);
            Request request = callerhelper.getRequest();
            request.setQueryTables(mtables);
            Response resp = callerhelper.executeQuery(request);
            // A response code other than "0" is an error: lrecord becomes an empty list so no old
            // rows stay on screen.
            if (resp.getResponseCode().compareTo("0") != 0) {
                lrecord = new ArrayList<TarmComercianteCupo>();
                MessageHelper.setMessageError(resp);
            } else {
                lrecord = (List) resp.get(beanalias);
                super.postQuery(lrecord);
            }
        } catch (Throwable e) {
            // Throwable is caught so that any failure shows up as a message and does not break the
            // request.
            MessageHelper.setMessageError(e);
        }
    }

    @Override
    public void save() {
        try {
            @SuppressWarnings("rawtypes")
            DtoSave dtosave = super.getDtoSave();
            // Nothing is sent to the server when no changes are pending.
            if (!dtosave.pendingProcess()) {
                return;
            }
            dtosave.setReturnpk(true);
            HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
            Request request = callerhelper.getRequest();
            msave.put(beanalias, dtosave);
            request.setSaveTables(msave);
            Response resp = callerhelper.executeSave(request);
            // postCommit runs only on code "0"; on other codes the pending changes are left as
            // they are and an error message is shown.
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

    @Override
    public void create() throws Exception {
        // With zero here, update only requires cupounidad > 0. For example, 5 passes and 0 is
        // rejected with the "MAYOR A CERO" message.
        this.cupoAsignado = new BigDecimal(0);
        regEditar = Boolean.FALSE;
        this.nombreComercianteDialog = null;
        this.numeroDocumentoDialog = null;
        this.descripcionClaseDialog = null;
        this.descripcionTipoArmaDialog = null;
        this.descripcionUnidadMedida = null;
        super.create();
        // Set after the base create so the new record carries the current time as its registration
        // date.
        record.setFecharegistro(new Timestamp(new Date().getTime()));
        // The catalog is fetched once per view, and only when the list is missing or empty.
        if (ltiposRegistro == null || ltiposRegistro.size() == 0) {
            this.ltiposRegistro = CatalogDetailController.find("TIPOREGISTRO");
        }
    }

    @Override
    public void update() throws Exception {
        // Checks run in order (person, then class, then quota), and the first one that fails shows
        // its message without calling super.update().
        if (record.getPersoncodigo() != null) {
            if (record.getClase() != null && record.getClase().trim().length() > 0) {
                // The code field is always set to the constant "TIPOREGISTRO", while tiporegistro
                // keeps the chosen entry.
                record.setTiporegistrocodigo("TIPOREGISTRO");
                // When editing, cupoAsignado holds the loaded value. With 100 loaded, 120 or 100
                // passes, but 80 fails with the "MAYOR AL ASIGNADO INICIALMENTE" message, so an
                // edit can never lower the quota.
                if (record.getCupounidad().compareTo(new BigDecimal(0)) > 0 && record.getCupounidad().compareTo(cupoAsignado) >= 0) {
                    // Only new rows get destiporegistro from the local catalog list; edited rows
                    // already have it from the query subquery.
                    if (!regEditar) {
                        catalogos(ltiposRegistro, record.getTiporegistro(), "destiporegistro");
                    }
                    super.update();
                } else {
                    if (!regEditar) {
                        MessageHelper.setMessageError("EL CUPO DEDE SER MAYOR A CERO");
                    } else {
                        MessageHelper.setMessageError("EL CUPO DEDE SER MAYOR AL ASIGNADO INICIALMENTE");
                    }
                }
            } else {
                MessageHelper.setMessageError("SELECCIONE LA CLASE");
            }
        } else {
            MessageHelper.setMessageError("SELECCIONE EL No. DE DOCUMENTO");
        }
    }

    /**
     * Replaces record with the given bean and calls the base update directly, skipping every check
     * in update().
     */
    public void updateSimple(TarmComercianteCupo bean) throws Exception {
        super.record = bean;

        super.update();
    }

    /**
     * Expects a row that already has all five description keys in modifiedData, from the query or
     * from both dialogs. It copies them into the dialog fields and keeps the current quota as the
     * minimum.
     */
    public void loadEdit() {
        regEditar = Boolean.TRUE;
        this.cupoAsignado = record.getCupounidad();
        nombreComercianteDialog = record.getModifiedData().get("nombre").toString();
        this.numeroDocumentoDialog = record.getModifiedData().get("identification").toString();
        this.descripcionClaseDialog = record.getModifiedData().get("desclasearma").toString();
        this.descripcionTipoArmaDialog = record.getModifiedData().get("destipoarma").toString();
        this.descripcionUnidadMedida = record.getModifiedData().get("desunidad").toString();

    }

    /**
     * Linear scan that stops at the first entry whose pk catalog equals codigo and puts that
     * entry's description under the key pk. If nothing matches, modifiedData stays unchanged.
     */
    public void catalogos(List<TgeneCatalogDetail> list, String codigo, String pk) {
        for (TgeneCatalogDetail item : list) {
            if (codigo.equals(item.getPk().getCatalog())) {
                record.modifiedData.put(pk, item.getDescription());
                break;
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static List<TarmComercianteCupo> find(String code) {
        try {
            ComercianteCupoController cc = new ComercianteCupoController();
            cc.init();
            cc.recperpage = 300;
            cc.addFilter("pk", code);
            cc.querydatabase();
            if (cc.lrecord != null && !cc.lrecord.isEmpty()) {
                return cc.lrecord;
            } else {
                return null;
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }
    }

    /**
     * Same pattern as find, filtered on person, class, weapon/explosive type and weight unit
     * together; null means no match or an error.
     */
    public static List<TarmComercianteCupo> findByPersonCode(String personCode, String classCode,
        String tipoArmaExplosivoCodigo, String unidad) {
        try {
            ComercianteCupoController cc = new ComercianteCupoController();
            cc.init();
            cc.recperpage = 300;
            cc.addFilter("personcodigo", personCode);
            cc.addFilter("clase", classCode);
            cc.addFilter("tipoarmaexplosivo", tipoArmaExplosivoCodigo);
            cc.addFilter("unidadmedidapeso", unidad);

            cc.querydatabase();
            if (cc.lrecord != null && !cc.lrecord.isEmpty()) {
                return cc.lrecord;
            } else {
                return null;
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }
    }

    public void openPersonLov() {
        Map<String, List<String>> params = new HashMap<String, List<String>>();
        // An empty parameter map opens the person selector with no preset criteria.
        PersonLovController.openLov(params);
    }

    /**
     * Only sets the search filter and the display fields; no query is run until the user searches.
     */
    public void onReturnPersonLov(SelectEvent event) throws Exception {
        TcustPersonDetail personaDetailSelecionada = (TcustPersonDetail) event.getObject();
        this.nombreComerciante = personaDetailSelecionada.getName();
        this.numeroDocumento = personaDetailSelecionada.getIdentification();
        super.getMfilters().put("personcodigo", personaDetailSelecionada.getPk().getPersoncode().toString());
    }

    /**
     * Besides personcodigo, it writes nombre and identification into modifiedData under the
     * subquery keys, so a new row shows them as a queried row would.
     */
    public void onReturnPersonLovDialog(SelectEvent event) throws Exception {
        TcustPersonDetail personaDetailSelecionada = (TcustPersonDetail) event.getObject();
        this.nombreComercianteDialog = personaDetailSelecionada.getName();
        this.numeroDocumentoDialog = personaDetailSelecionada.getIdentification();
        record.setPersoncodigo(personaDetailSelecionada.getPk().getPersoncode());
        record.getModifiedData().put("nombre", personaDetailSelecionada.getName());
        record.getModifiedData().put("identification", personaDetailSelecionada.getIdentification());
    }

    public void openUnidadTipoLov() {
        Map<String, List<String>> params = new HashMap<String, List<String>>();
        UnidadTipoLovController.openLov(params);
    }

    /**
     * The search side filters on class and type, not on the weight unit; the dialog version below
     * also copies the unit.
     */
    public void onReturnUnidadTipoLov(SelectEvent event) throws Exception {
        TarmUnidadTipo t = (TarmUnidadTipo) event.getObject();
        super.getMfilters().put("clase", t.getPk().getClase());
        super.getMfilters().put("clasecodigo", t.getPk().getClasecode());
        super.getMfilters().put("tipoarmaexplosivo", t.getPk().getTipoarmaexplosivo());
        super.getMfilters().put("tipoarmaexplosivocodigo", t.getPk().getTipoarmaexplosivocodigo());
        this.descripcionClase = t.getModifiedData().get("desclasearma").toString();
        this.descripcionTipoArma = t.getModifiedData().get("destipoarma").toString();
    }

    /**
     * Copies all six key parts of the selected unit type into the record, and puts its three
     * descriptions both in the dialog fields and in the record's modifiedData for loadEdit and the
     * list.
     */
    public void onReturnUnidadTipoLovDialog(SelectEvent event) throws Exception {
        TarmUnidadTipo t = (TarmUnidadTipo) event.getObject();
        record.setClase(t.getPk().getClase());
        record.setClasecodigo(t.getPk().getClasecode());
        record.setTipoarmaexplosivo(t.getPk().getTipoarmaexplosivo());
        record.setTipoarmaexplosivocodigo(t.getPk().getTipoarmaexplosivocodigo());
        record.setUnidadmedidapeso(t.getPk().getUnidadmedidapeso());
        record.setUnidadmedidapesocodigo(t.getPk().getUnidadmedidapesocodigo());
        this.descripcionClaseDialog = t.getModifiedData().get("desclasearma").toString();
        this.descripcionTipoArmaDialog = t.getModifiedData().get("destipoarma").toString();
        this.descripcionUnidadMedida = t.getModifiedData().get("desunidad").toString();
        record.getModifiedData().put("desclasearma", t.getModifiedData().get("desclasearma").toString());
        record.getModifiedData().put("destipoarma", t.getModifiedData().get("destipoarma").toString());
        record.getModifiedData().put("desunidad", t.getModifiedData().get("desunidad").toString());

    }

    public String getDescripcionClase() {
        return descripcionClase;
    }

    public void setDescripcionClase(String descripcionClase) {
        this.descripcionClase = descripcionClase;
    }

    public String getDescripcionTipoArma() {
        return descripcionTipoArma;
    }

    public void setDescripcionTipoArma(String descripcionTipoArma) {
        this.descripcionTipoArma = descripcionTipoArma;
    }

    public String getNombreComerciante() {
        return nombreComerciante;
    }

    public void setNombreComerciante(String nombreComerciante) {
        this.nombreComerciante = nombreComerciante;
    }

    public String getNumeroDocumento() {
        return numeroDocumento;
    }

    public void setNumeroDocumento(String numeroDocumento) {
        this.numeroDocumento = numeroDocumento;
    }

    public String getNombreComercianteDialog() {
        return nombreComercianteDialog;
    }

    public void setNombreComercianteDialog(String nombreComercianteDialog) {
        this.nombreComercianteDialog = nombreComercianteDialog;
    }

    public String getNumeroDocumentoDialog() {
        return numeroDocumentoDialog;
    }

    public void setNumeroDocumentoDialog(String numeroDocumentoDialog) {
        this.numeroDocumentoDialog = numeroDocumentoDialog;
    }

    public String getDescripcionClaseDialog() {
        return descripcionClaseDialog;
    }

    public void setDescripcionClaseDialog(String descripcionClaseDialog) {
        this.descripcionClaseDialog = descripcionClaseDialog;
    }

    public String getDescripcionTipoArmaDialog() {
        return descripcionTipoArmaDialog;
    }

    public void setDescripcionTipoArmaDialog(String descripcionTipoArmaDialog) {
        this.descripcionTipoArmaDialog = descripcionTipoArmaDialog;
    }

    public String getDescripcionUnidadMedida() {
        return descripcionUnidadMedida;
    }

    public void setDescripcionUnidadMedida(String descripcionUnidadMedida) {
        this.descripcionUnidadMedida = descripcionUnidadMedida;
    }

    /**
     * Null until create loads the catalog.
     */
    public List<TgeneCatalogDetail> getLtiposRegistro() {
        return ltiposRegistro;
    }

    public void setLtiposRegistro(List<TgeneCatalogDetail> ltiposRegistro) {
        this.ltiposRegistro = ltiposRegistro;
    }

    /**
     * Null until create or loadEdit has run.
     */
    public Boolean getRegEditar() {
        return regEditar;
    }

    public void setRegEditar(Boolean regEditar) {
        this.regEditar = regEditar;
    }

}
