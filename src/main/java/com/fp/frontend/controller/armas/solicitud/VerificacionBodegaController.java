/*
 * Backs a JSF view where a control unit confirms the reception of seized weapons held in a
 * warehouse and sent to it by a dispatch transaction. On startup it reads the session user's
 * control center, the state codes from parameters and the dispatches addressed to that unit, then
 * lists the matching weapon records, enriched with owner data and with rows whose flow state is
 * NOENV removed. The save step moves the selected rows to the RECEPCION operation and writes a new
 * transaction header plus the pending changes of four collaborating controllers as one ordered,
 * multi-table save. After a successful save, the list is re-queried for the new transaction, and
 * the record (acta) is rendered as a PDF and uploaded to Alfresco. The workflow can start only
 * after that upload has stored its folder path. The numerotransaccionpk field is read once: save
 * sets it, and the next query consumes it and sets it back to null, so the Aux copies carry the
 * transaction identity into the report and the flow.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.ReportController;
import com.fp.frontend.controller.alfresco.AlfrescoController;
import com.fp.frontend.controller.armas.parametros.CentroControlArmasController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.gene.ParametersController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.frontend.utility.MsgGeneral;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.soli.TarmDecomisoArma;
import com.fp.persistence.parmas.soli.TarmDecomisoArmaTransaccion;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.gene.TgeneParameters;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.faces.event.AjaxBehaviorEvent;
import javax.faces.model.SelectItem;

/**
 * Being view scoped, the bean keeps the listed rows, the selection flags and the generated
 * transaction numbers across the ajax requests of one view. The inherited lrecord and record hold
 * TarmDecomisoArma entities.
 */
@ManagedBean
@ViewScoped
public class VerificacionBodegaController extends AbstractController<TarmDecomisoArma> {

    /**
     * Sent as the "prefijo" entry of the save request, and also used as the last folder of the
     * Alfresco path built in generarXpath.
     */
    private static final String prefijo = "REC";

    /**
     * Supplies the new transaction header that save creates and puts first in the save map.
     */
    @ManagedProperty("#{decomisoArmaTransaccionController}")
    private DecomisoArmaTransaccionController decomisoArmaTransaccionController;

    /**
     * The next three injected controllers add their pending changes to save, at positions 3, 4 and
     * 5. Only the decomiso header change, at position 5, is saved without asking for its primary
     * key back.
     */
    @ManagedProperty("#{transaccionArmaBodegaController}")
    private TransaccionArmaBodegaController transaccionArmaBodegaController;

    @ManagedProperty("#{bodegaController}")
    private BodegaController bodegaController;

    @ManagedProperty("#{decomisoController}")
    private DecomisoController decomisoController;

    /**
     * Renders the Jasper report in generarActa as an InputStream.
     */
    @ManagedProperty("#{reportController}")
    private ReportController reportController;

    /**
     * Uploads the rendered acta. The boolean it returns decides whether xpathflujo is kept.
     */
    @ManagedProperty("#{alfrescoController}")
    private AlfrescoController alfrescoController;

    //Variables
    private Boolean isCentroDpto = Boolean.FALSE;
    /**
     * Alfresco folder of the uploaded acta. It is set only when the upload succeeds and is reset
     * after the flow starts. While it is null, iniciarFlujo refuses to run.
     */
    private String xpathflujo;
    /**
     * Cut-off date. querydatabase does nothing while this is null. It also becomes the fcorte of
     * the transaction created by save.
     */
    private Date fechaCorte;

    //Variables Envio
    private String codigoOrganismoControl;
    /**
     * The session user's control center code. It is used to find dispatches addressed to this unit
     * and to look up the organism label for the report.
     */
    private String codigoUnidadControl;

    /**
     * Dispatch number chosen in the view. When it is non-empty, the list and the origin labels
     * come from that single dispatch. generarActa resets it to an empty string.
     */
    private String numerotransaccionEnvio;
    private TsafeUserDetail userDetail;
    private List<TgeneCatalogDetail> lTipoReporte;

    /**
     * Stays TRUE while no row is selected; onChange and seleccionarTodos set it to FALSE as soon
     * as one row is selected.
     */
    private Boolean btnSave;
    private boolean btnSelTodos;
    private boolean cmbTransaccionenvio;
    private Boolean btnGenerarActa;
    /**
     * numRecepcionGenerado is cleared by any query in dispatch mode. The Aux copy survives and
     * feeds the report file name, the upload name and the flow request.
     */
    private String numRecepcionGenerado;
    private String numRecepcionGeneradoAux;
    /**
     * Holds the new transaction pk only until the next querydatabase run, which sets it back to
     * null. numerotransaccionpkAux keeps the value for the report and the flow.
     */
    private String numerotransaccionpk;
    private String numerotransaccionpkAux;
    /**
     * Cut-off date stored on the saved transaction. generarActa only runs when this is non-null,
     * which means a save has succeeded in this view.
     */
    private Date fechaCorteg;

    private String format;

    private String tipoReporte;

    //Variables Destino
    private TarmCentroControl centroControl;
    /**
     * Label of the selected destination. executeUnidad keeps it in step with
     * instiCentroControlCode, which iniciarFlujo resolves to a control center.
     */
    private String institucionCentroControl;
    private String instiCentroControlCode;
    /**
     * State codes read from parameters in init. They are compared with t.estado in both query
     * modes.
     */
    private String codigoDecomiso;
    private String codigoIncautacion;
    private String entregaVoluntaria;
    private String abandono;
    private String codigoReclamo;
    /**
     * Province of the user's control center. iniciarFlujo requires it to be non-empty and may
     * replace it with the department control parameter value.
     */
    private String cprovincia;

    /**
     * TRUE while at least one listed row is selected. onChange recomputes it.
     */
    private Boolean itemsUnidadBolean;
    
    /**
     * Destination names and code taken from the session user. The unit name also becomes a folder
     * in the Alfresco path.
     */
    private String organismoControlDestino;
    private String unidadControlDestino;
    private String codigoUnidadControlDestino;
    
    /**
     * Origin labels for the report, filled by executeTransaccion from the first transaction of the
     * chosen dispatch.
     */
    private String centroControlOrigenStr;
    private String unidadOrigenStr;

    /**
     * Operation value that rows must have to be listed. save switches the selected rows to
     * RECEPCION, so rows already received drop out of later listings that use ENVIO.
     */
    private String estadoOperacion;
    /**
     * Destination choices. They are only filled when the user's institution matches the Pichincha
     * parameter.
     */
    private List<SelectItem> itemUnidadDestino;
    private List<TarmDecomisoArmaTransaccion> listaEnviosRealizados;
    

    /**
     * Passes the entity class to the base controller, which uses it for the query and save DTOs.
     */
    public VerificacionBodegaController() throws Exception {
        super(TarmDecomisoArma.class);
    }

    /**
     * init runs before startQuery because querydatabase needs fechaCorte, the state codes and
     * codigoUnidadControl to be set first.
     */
    @PostConstruct
    private void postconstruct() {
        init();
        super.startQuery();
    }

    private void init() {
        try {
            // A very large page size keeps every matching row in lrecord. save, onChange and
            // seleccionarTodos all loop over that list.
            recperpage = 100000;
            lrecord = new ArrayList<TarmDecomisoArma>();
            // One key names this entity in the query map, in the save map and in
            // postCommitGeneric.
            beanalias = "DECOMARMTRANRECECCION";
            btnSave = Boolean.TRUE;
            btnGenerarActa = Boolean.TRUE;
            btnSelTodos = Boolean.TRUE;
            cmbTransaccionenvio = Boolean.TRUE;
            fechaCorte = new Date();
            lTipoReporte = CatalogDetailController.find("TIPOREPORTE");
            this.obtenerCentroControl();

            format = "pdf";

            numerotransaccionpk = null;
            // Each code is the text value of a parameter read through codigos. A missing parameter
            // throws inside this try, which leaves the later fields unset.
            this.codigoDecomiso = this.codigos("CODIGO.DECOMISADA");
            this.codigoIncautacion = this.codigos("CODIGO.INCAUTADA");
            this.entregaVoluntaria = this.codigos("CODIGO.ENTV");
            this.abandono = this.codigos("CODIGO.ABAN");
            this.codigoReclamo = this.codigos("CODIGO.RECL");
            xpathflujo = null;
            itemsUnidadBolean = Boolean.FALSE;
            estadoOperacion = "ENVIO";
            
                // The session user must carry "centrocontrol" and "unidad" in its modified data.
                // If either is missing, toString throws, the catch below reports it, and the
                // destination fields stay null.
                TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
                codigoUnidadControlDestino = tsafeUserDetail.getCcentrocontrol();
                organismoControlDestino = tsafeUserDetail.getModifiedData().get("centrocontrol").toString();
                unidadControlDestino = tsafeUserDetail.getModifiedData().get("unidad").toString();
                codigoUnidadControl = tsafeUserDetail.getCcentrocontrol();
                // Dispatches available for reception by this unit, offered as choices in the view.
                listaEnviosRealizados = DecomisoArmaTransaccionController.findParaReception(codigoUnidadControl);
            

        } catch (Exception e) {
            // Any failure is reported as a page message instead of aborting bean construction.
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * If the user's institution equals the CODIGO.CENT.CONTROL.PICHINCHA parameter, the user can
     * choose a destination: the own center or the center found from CODIGO.DEPT.CONTROL. Otherwise
     * no choice is offered, and instiCentroControlCode is fixed to the own center's pk. The center
     * is assumed to exist; a null from findPorCodigo makes init report an error.
     */
    private void obtenerCentroControl() throws Exception {
        userDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
        centroControl = CentroControlArmasController.findPorCodigo(userDetail.getCcentrocontrol());
        this.cprovincia = centroControl.getProvincecode();
        itemUnidadDestino = new ArrayList<>();
        institucionCentroControl = CatalogDetailController.findxCodigoCodcatalogo(centroControl.getNombreinstitucion(), centroControl.getNombreinstitucioncodigo()).getDescription();
        TgeneParameters paramCentroControlDestino = ParametersController.find("CODIGO.CENT.CONTROL.PICHINCHA", "1");
        if (paramCentroControlDestino.getTextvalue().equals(centroControl.getNombreinstitucion())) {
            itemUnidadDestino.add(new SelectItem(centroControl.getPk(), institucionCentroControl));
            TgeneParameters paramDepartamentoControl = ParametersController.find("CODIGO.DEPT.CONTROL", "1");
            TarmCentroControl institCentroControlDestino = CentroControlArmasController.findPorCentroControl(paramDepartamentoControl.getTextvalue());
            // The label comes from the center's modified data, and concatenating "" turns the
            // value into a String.
            itemUnidadDestino.add(new SelectItem(institCentroControlDestino.getPk(), institCentroControlDestino.getModifiedData().get("desnombreinstitucion") + ""));

        } else {
            instiCentroControlCode = centroControl.getPk();
        }
    }

    /**
     * Returns the text value of a parameter, with the second key fixed to "1". If the parameter is
     * not found, the call throws and the caller's catch handles it.
     */
    private String codigos(String parametro) {
        TgeneParameters tgeneParameters = ParametersController.find(parametro, "1");
        return tgeneParameters.getTextvalue();
    }

    /**
     * Defers entirely to the base controller.
     */
    @Override
    public void create() throws Exception {
        super.create();
    }

    /**
     * Runs in two modes. When save has just set numerotransaccionpk, it lists the rows tied to
     * that reception transaction. Otherwise it uses filtroVerificarArmas to list rows still
     * pending reception. With fechaCorte null it does nothing, and lrecord stays as it was.
     */
    @Override
    protected void querydatabase() {
        try {
            if (fechaCorte != null) {
                DtoQuery dto = getDtoQuery();
                dto.setOrderby("t.fdecomiso");
                // Example: save sets numerotransaccionpk to "57". The filter then keeps rows
                // seized on or before the cut-off day whose state is decomiso, incautacion,
                // abandono or reclamo, and whose cdecarmtranrecepcion is 57.
                if (numerotransaccionpk != null) {
                    SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");

                    Filter decomisoFiltro = new Filter();
                    decomisoFiltro.setSql("trunc(t.fdecomiso) <= TO_DATE('" + formato.format(fechaCorte) + "','yyyy-MM-dd') "
                            + "and (t.estado='" + codigoDecomiso + "' or t.estado='" + codigoIncautacion + "' or t.estado='" + abandono + "' or t.estado='" + codigoReclamo + "') "
                            + " and t.cdecarmtranrecepcion = " + Long.parseLong(numerotransaccionpk.trim()));
                    dto.addFiltro(decomisoFiltro);
                } else {
                    dto = this.filtroVerificarArmas(dto);
                    // In pending mode no reception number applies, so the visible one is cleared.
                    // The Aux copy is not touched.
                    numRecepcionGenerado = null;
                }
                HashMap<String, DtoQuery> mtables = new HashMap<>();
                mtables.put(beanalias, dto);
                Request request = callerhelper.getRequest();
                request.setQueryTables(mtables);
                Response resp = callerhelper.executeQuery(request);
                // A response code other than "0" counts as an error. The list is emptied so no
                // stale rows remain selectable.
                if (resp.getResponseCode().compareTo("0") != 0) {
                    lrecord = new ArrayList<>();
                    btnSelTodos = Boolean.TRUE;
                    MessageHelper.setMessageError(resp);
                } else {
                    lrecord = (List<TarmDecomisoArma>) resp.get(beanalias);
                    // Must run before postQuery so that selection flags, owner data and the NOENV
                    // removal are applied to the list the view shows.
                    this.completarInformacionArma();
                    btnSave = Boolean.TRUE;
                    btnSelTodos = Boolean.FALSE;
                    btnGenerarActa = Boolean.TRUE;
                    // Cleared so the next query falls back to pending mode unless save sets it
                    // again.
                    numerotransaccionpk = null;
                    super.postQuery(lrecord);
                }

            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Adds correlated subqueries to the base DTO. Each one reads one column of another entity,
     * exposed under the alias given as third argument, where i is that entity and t the queried
     * row. The aliases personcode and estadoflujo are read later by completarInformacionArma.
     */
    private DtoQuery getDtoQuery() throws Exception {
        DtoQuery dto = super.getDtoQuery(true);

        SubQuery subqueryNumRec = new SubQuery("TarmDecomiso", "numerorecibo", "nrecibo", "i.pk=t.cdecomiso");
        dto.addSubQuery(subqueryNumRec);

        SubQuery subqueryNumTransac = new SubQuery("TarmDecomiso", "numerotransaccion", "numerotransaccion", "i.pk=t.cdecomiso");
        dto.addSubQuery(subqueryNumTransac);

        SubQuery subqueryCentroControl = new SubQuery("TarmDecomiso", "ccentrocontrol", "ccentrocontrol", "i.pk=t.cdecomiso");
        dto.addSubQuery(subqueryCentroControl);

        // The brand description is found by matching both parts of the catalog key, catalog and
        // catalogcode, to the weapon's marca fields.
        SubQuery subqueryMarca = new SubQuery("TgeneCatalogDetail", "description", "nmarca",
                "i.pk.catalog=(select o.marca from TarmArmas o where o.pk=t.carma)"
                + " and i.pk.catalogcode=(select o.marcacodigo from TarmArmas o where o.pk=t.carma)");
        dto.addSubQuery(subqueryMarca);

        SubQuery subquerySerieArma = new SubQuery("TarmArmas", "lote", "nserie", "i.pk=t.carma");
        dto.addSubQuery(subquerySerieArma);

        // Calibre, type, class and weight unit all go through the weapon's type record
        // (ctipoarmaexplosivo) to reach the catalog description pair.
        SubQuery subqueryCalibre = new SubQuery("TgeneCatalogDetail", "description", "ncalibre",
                "i.pk.catalog    =(select o.calibre       from TarmTipoArmaExplosivo o "
                + "where o.pk=(select a.ctipoarmaexplosivo from TarmArmas a where a.pk=t.carma)) "
                + "and i.pk.catalogcode=(select o.calibrecodigo from TarmTipoArmaExplosivo o "
                + "where o.pk=(select a.ctipoarmaexplosivo from TarmArmas a where a.pk=t.carma))");
        dto.addSubQuery(subqueryCalibre);

        SubQuery subqueryCodigoReg = new SubQuery("TarmArmas", "cregistro", "cregistro", "i.pk=t.carma");
        dto.addSubQuery(subqueryCodigoReg);
        
        SubQuery subqueryCodigoArmaExplo = new SubQuery("TarmArmas", "ctipoarmaexplosivo", "ctipoarmaexplosivo", "i.pk=t.carma");
        dto.addSubQuery(subqueryCodigoArmaExplo);

        SubQuery subqueryTipo = new SubQuery("TgeneCatalogDetail", "description", "ntipo",
                "i.pk.catalog    =(select o.tipoarmaexplosivo       from TarmTipoArmaExplosivo o"
                + " where o.pk=(select a.ctipoarmaexplosivo from TarmArmas a where a.pk=t.carma)) "
                + "and i.pk.catalogcode=(select o.tipoarmaexplosivocodigo from TarmTipoArmaExplosivo o"
                + " where o.pk=(select a.ctipoarmaexplosivo from TarmArmas a where a.pk=t.carma))");
        dto.addSubQuery(subqueryTipo);

        SubQuery subqueryClase = new SubQuery("TgeneCatalogDetail", "description", "nclase",
                "i.pk.catalog    =(select o.clase       from TarmTipoArmaExplosivo o "
                + "where o.pk=(select a.ctipoarmaexplosivo from TarmArmas a where a.pk=t.carma)) "
                + "and i.pk.catalogcode=(select o.clasecodigo from TarmTipoArmaExplosivo o "
                + "where o.pk=(select a.ctipoarmaexplosivo from TarmArmas a where a.pk=t.carma))");
        dto.addSubQuery(subqueryClase);

        SubQuery subqueryUnidad = new SubQuery("TgeneCatalogDetail", "description", "nunidad",
                "i.pk.catalog    =(select o.unidadmedidapeso       from TarmTipoArmaExplosivo o "
                + "where o.pk=(select a.ctipoarmaexplosivo from TarmArmas a where a.pk=t.carma)) "
                + "and i.pk.catalogcode=(select o.unidadmedidapesocodigo from TarmTipoArmaExplosivo o "
                + "where o.pk=(select a.ctipoarmaexplosivo from TarmArmas a where a.pk=t.carma))");
        dto.addSubQuery(subqueryUnidad);

        //Propietario
        SubQuery subqueryPersonCode = new SubQuery("TarmRegistroArmas", "personcode", "personcode",
                " i.pk =(select o.cregistro from TarmArmas o where o.pk=t.carma)");
        dto.addSubQuery(subqueryPersonCode);

        // Flow state of the dispatch transaction the row belongs to. Rows whose value is NOENV are
        // removed from the list after the query.
        SubQuery subquerEstadoFlujo = new SubQuery("TarmDecomisoArmaTransaccion", "estadoflujo", "estadoflujo", "i.pk=t.cdecomisoarmatransaccion");
        dto.addSubQuery(subquerEstadoFlujo);

        return dto;
    }

    /**
     * Marks the selected rows as received, then sends one save request. The request holds a new
     * transaction header and the DTOs of four more controllers, ordered by position 1 to 5. On
     * success it re-queries the rows of the new transaction and unlocks report generation.
     */
    @Override
    public void save() {
        try {
            Boolean seleccion = Boolean.FALSE;
            for (TarmDecomisoArma decomisoArma : lrecord) {
                this.record = decomisoArma;
                // Relies on completarInformacionArma having put a "seleccion" value on every row.
                // A row without it would throw here.
                if (this.record.getModifiedData().get("seleccion").equals(Boolean.TRUE)) {
                    seleccion = true;
                    this.record.setCdecarmtranrecepcion(0L);
                    this.record.setCoperaciontransaccion("RECEPCION");
                }
                // update() runs for every row in lrecord, not only the selected ones. Only
                // selected rows get their reception fields changed.
                this.update();
            }
            // With nothing selected, an error is shown and the method returns before any request
            // is built.
            if (!seleccion) {
                MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_verificararmas"));
                return;
            }

            Request request = callerhelper.getRequest();

            HashMap<String, DtoSave> msave = new HashMap<>();

            //Prepare Envio
            Calendar cal = Calendar.getInstance();
            // fechaCorte is converted to java.sql.Date for the header's fcorte. A null fechaCorte
            // throws here, and the outer handler reports it.
            cal.setTime(fechaCorte);
            java.sql.Date fechaCorteRegistro = new java.sql.Date(cal.getTimeInMillis());
                       
            // The header is created fresh on each save. Its transaction date is left null and its
            // center is set to the user's own destination code.
            decomisoArmaTransaccionController.create();
            decomisoArmaTransaccionController.getRecord().setFtransaccion(null);
            decomisoArmaTransaccionController.getRecord().setFcorte(fechaCorteRegistro);
            decomisoArmaTransaccionController.getRecord().setCcentrocontrol(codigoUnidadControlDestino);
            // El estado de firma y de flujo depende del catalogo de la institucion del centro de control del usuario
            TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
            TarmCentroControl centroControlLogin = CentroControlArmasController.findPorCodigo(tsafeUserDetail.getCcentrocontrol());
            // If the catalog of the user's institution is "1", the header is saved unsigned with
            // flow state NOENV. Otherwise it is saved signed with flow state ENV. isCentroDpto
            // records which branch was taken.
            if ("1".equals(CatalogDetailController.findxCodigoCodcatalogo(centroControlLogin.getInstitucion(), centroControlLogin.getInstituciontipo()).getPk().getCatalog())) {            
                decomisoArmaTransaccionController.getRecord().setEstadofirma("N");
                decomisoArmaTransaccionController.getRecord().setEstadoflujo("NOENV");
                isCentroDpto = Boolean.TRUE;
            } else {
                decomisoArmaTransaccionController.getRecord().setEstadofirma("Y");
                decomisoArmaTransaccionController.getRecord().setEstadoflujo("ENV");
                isCentroDpto = Boolean.FALSE;
            }

            decomisoArmaTransaccionController.update();
            DtoSave dtosaveDecomisoTran = decomisoArmaTransaccionController.getDtoSave(true);
            // Position 1 asks for its pk back, so the inserted header can be read after the
            // commit.
            dtosaveDecomisoTran.setReturnpk(true);
            dtosaveDecomisoTran.setPosition(1);
            msave.put(decomisoArmaTransaccionController.getBeanalias(), dtosaveDecomisoTran);

            //Prepare Decomiso
            DtoSave dtosaveDecomiso = this.getDtoSave(true);
            dtosaveDecomiso.setReturnpk(true);
            dtosaveDecomiso.setPosition(2);
            msave.put(this.getBeanalias(), dtosaveDecomiso);

            //Transaccion Arma Bodega
            DtoSave dtosaveArmaBodega = transaccionArmaBodegaController.getDtoSave(true);
            dtosaveArmaBodega.setReturnpk(true);
            dtosaveArmaBodega.setPosition(3);
            msave.put(transaccionArmaBodegaController.getBeanalias(), dtosaveArmaBodega);

            //Prepare Bodega
            DtoSave dtosaveBodega = bodegaController.getDtoSave(true);
            dtosaveBodega.setReturnpk(true);
            dtosaveBodega.setPosition(4);
            msave.put(bodegaController.getBeanalias(), dtosaveBodega);
            //Prepare Decomiso Cabecera Para cambiar el estado
            DtoSave dtosaveDecomisoCab = decomisoController.getDtoSave(true);
            // The only DTO that does not request its primary key back.
            dtosaveDecomisoCab.setPosition(5);
            msave.put(decomisoController.getBeanalias(), dtosaveDecomisoCab);

            request.setSaveTables(msave);

            request.put("prefijo", prefijo);
            // isnew "N" marks this request as the save step. iniciarFlujo sends the same key with
            // "Y".
            request.modifiedData().put("isnew", "N");

            Response resp = callerhelper.executeSave(request);
            if (resp.getResponseCode().compareTo("0") == 0) {

                // Both postCommit calls run before the header is read from getLinsert, so its pk
                // is read only once the save has succeeded.
                decomisoArmaTransaccionController.postCommit(resp);

                this.postCommit(resp);

                // The first inserted object of the header DTO is the transaction created above.
                // Its pk and cut-off date drive the report and the flow.
                TarmDecomisoArmaTransaccion decomisoArmaTransaccion = (TarmDecomisoArmaTransaccion) dtosaveDecomisoTran.getLinsert().get(0);
                this.numerotransaccionpk = decomisoArmaTransaccion.getPk().toString();
                this.numerotransaccionpkAux = decomisoArmaTransaccion.getPk().toString();
                // The reception number is returned by the server under "numerotransaccionrecep".
                // It becomes the report file name and the flow's request number.
                this.numRecepcionGenerado = resp.get("numerotransaccionrecep").toString();
                this.numRecepcionGeneradoAux = resp.get("numerotransaccionrecep").toString();
                this.fechaCorteg = decomisoArmaTransaccion.getFcorte();
                // Re-queries with numerotransaccionpk set, so the list now shows the rows received
                // in this transaction. That query clears numerotransaccionpk again, which is why
                // the Aux copy was stored first.
                this.querydatabase();

                btnSave = Boolean.TRUE;
                btnSelTodos = Boolean.TRUE;
                // After a save, selection and saving are locked, and report generation is
                // unlocked.
                cmbTransaccionenvio = Boolean.FALSE;
                btnGenerarActa = Boolean.FALSE;
                MessageHelper.setMessageInfo(resp);
            } else {
                MessageHelper.setMessageError(resp);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Applies the response to this bean's records under its beanalias.
     */
    @Override
    public void postCommit(Response response) throws Exception {
        super.postCommitGeneric(response, beanalias);
    }

    /**
     * Resolves the origin organism and unit labels for the report. It uses the control center of
     * the first transaction in the chosen dispatch. If the dispatch has no transactions, the
     * previous labels stay.
     */
    public void executeTransaccion() {
        List<TarmDecomisoArmaTransaccion> decomisoArmaTransaccionOrigen = DecomisoArmaTransaccionController.findPorEnvio(numerotransaccionEnvio, true);
        if (decomisoArmaTransaccionOrigen != null && !decomisoArmaTransaccionOrigen.isEmpty()) {
            TarmCentroControl centroControlOrigen = CentroControlArmasController.findPorCodigo(decomisoArmaTransaccionOrigen.get(0).getCcentrocontrol());
            this.centroControlOrigenStr = CatalogDetailController.findxCodigoCodcatalogo(centroControlOrigen.getInstitucion(), centroControlOrigen.getInstituciontipo()).getDescription();
            this.unidadOrigenStr = CatalogDetailController.findxCodigoCodcatalogo(centroControlOrigen.getNombreinstitucion(), centroControlOrigen.getNombreinstitucioncodigo()).getDescription();
            
        }
    }


    /**
     * Prepares the queried rows for the view. Every row starts unselected and gets the owner's
     * name and identification when personcode is present. Rows whose dispatch flow state is NOENV
     * are collected and then removed. Removing them only after the loop avoids changing lrecord
     * while the for-each is iterating over it.
     */
    public void completarInformacionArma() {
		List<TarmDecomisoArma> armasNoenviadas=new ArrayList<>();
		
        for (TarmDecomisoArma decomisoArma : lrecord) {
            decomisoArma.getModifiedData().put("seleccion", false);
            if(decomisoArma.getModifiedData().get("personcode")!=null){
                // One person lookup per row that has an owner.
                TcustPersonDetail tcustPersonDetail = PersonDetailController.find(decomisoArma.getModifiedData().get("personcode").toString());
                decomisoArma.getModifiedData().put("nrazons", tcustPersonDetail.getName());
                decomisoArma.getModifiedData().put("documento", tcustPersonDetail.getIdentification());
            }
            if(decomisoArma.getModifiedData().get("estadoflujo")!=null && decomisoArma.getModifiedData().get("estadoflujo").equals("NOENV"))
            	armasNoenviadas.add(decomisoArma);
            
        }
        
        for(TarmDecomisoArma decomisoArma: armasNoenviadas)
        	lrecord.remove(decomisoArma);

    }

    /**
     * Recomputes both flags from the whole list, not just the changed row. Example: three rows
     * with only the second selected give btnSave FALSE and itemsUnidadBolean TRUE.
     */
    public void onChange(TarmDecomisoArma decomisoArma) throws Exception {
        btnSave = Boolean.TRUE;
        itemsUnidadBolean = Boolean.FALSE;
        for (TarmDecomisoArma t : lrecord) {
            if (t.getModifiedData().get("seleccion").equals(Boolean.TRUE)) {
                btnSave = Boolean.FALSE;
                itemsUnidadBolean = Boolean.TRUE;
            }

        }

    }

    /**
     * Builds the pending-reception filter. The transactions come from the chosen dispatch when one
     * is set. Otherwise they are the ones found for the user's unit, cut-off date and operation.
     * Rows must also be in the warehouse (enbodega Y), linked to a decomiso, and in the current
     * operation.
     */
    private DtoQuery filtroVerificarArmas(DtoQuery dto) throws Exception {
        Filter decomisoFiltro = new Filter();
        List<TarmDecomisoArmaTransaccion> listaDecomisoArmaTrans = new ArrayList<>();
        if (numerotransaccionEnvio != null && !"".equals(numerotransaccionEnvio)) {
            listaDecomisoArmaTrans = DecomisoArmaTransaccionController.findPorEnvio(numerotransaccionEnvio, true);
        } else {
            listaDecomisoArmaTrans = DecomisoArmaTransaccionController.findPorOrganismoUnidad(codigoUnidadControl, fechaCorte, estadoOperacion);
        }
        String filtroDecomisoArmaTrans = "";
        if (listaDecomisoArmaTrans != null && !listaDecomisoArmaTrans.isEmpty()) {
            StringBuffer lstBuffer = new StringBuffer();
            for (TarmDecomisoArmaTransaccion decomisoArmaTrans : listaDecomisoArmaTrans) {
                // An " or " is added only between terms. Example: transactions 10 and 12 give "
                // and (t.cdecomisoarmatransaccion = 10 or t.cdecomisoarmatransaccion = 12)".
                if (!lstBuffer.toString().isEmpty()) {
                    lstBuffer.append(" or ");
                }
                lstBuffer.append("t.cdecomisoarmatransaccion = " + decomisoArmaTrans.getPk());
            }

            filtroDecomisoArmaTrans = !lstBuffer.toString().trim().isEmpty() ? " and (" + lstBuffer.toString() + ")" : "";
        } else {
            // With no transactions found, the query is limited to one fixed transaction id rather
            // than left without a transaction clause.
            filtroDecomisoArmaTrans = "and (t.cdecomisoarmatransaccion = 999999)";
        }

        // This mode accepts five state codes, adding voluntary delivery to the four used when
        // listing by transaction pk.
        decomisoFiltro.setSql("(t.estado='" + codigoDecomiso + "' or t.estado='" + codigoIncautacion + "' or t.estado='" + entregaVoluntaria + "' or t.estado='" + abandono + "' or t.estado='" + codigoReclamo + "') "
                + " and t.cdecomiso is not null and t.coperaciontransaccion = '"+ estadoOperacion +"' and t.enbodega='Y'" + filtroDecomisoArmaTrans);
        dto.addFiltro(decomisoFiltro);
        return dto;
    }

    /**
     * Sets every row's selection to the checkbox value. A missing attribute counts as false, and
     * Boolean.valueOf accepts "true" in any letter case.
     */
    public void seleccionarTodos(javax.faces.event.AjaxBehaviorEvent event) {
        try {
            Boolean valorColocar = Boolean.FALSE;
            if (Boolean.valueOf(((event.getComponent().getAttributes().get("value")) != null ? event.getComponent().getAttributes().get("value").toString() : "false"))) {
                valorColocar = Boolean.TRUE;
            }

            // btnSave ends FALSE only when the value is TRUE and the list has at least one row.
            btnSave = Boolean.TRUE;
            for (TarmDecomisoArma decomisoArma : lrecord) {
                decomisoArma.getModifiedData().put("seleccion", valorColocar);
                if (decomisoArma.getModifiedData().get("seleccion").equals(Boolean.TRUE)) {
                    btnSave = Boolean.FALSE;
                }

            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Renders the reception acta and uploads it. It only runs after a successful save has set
     * fechaCorteg. A failed upload leaves xpathflujo null, which blocks iniciarFlujo.
     */
    public void generarActa() {
        if (fechaCorteg != null) {
            Calendar fechaActualCldr = Calendar.getInstance();
            // The report receives the transaction pk as "codigodec". The visible reception number
            // is used as the file name.
            String codigoreporte = numerotransaccionpkAux;
            String path = "armas/reports/repo2";
            String filename = numRecepcionGenerado;
            String gradoUsuario = "";
            // Builds the label "grade - name", or "Sin Grado - name" when the person has no grade
            // in the catalog.
            TcustPersonDetail usuario = PersonDetailController.find(userDetail.getPk().getPersoncode().toString());
            TgeneCatalogDetail grado = CatalogDetailController.findxCodigoCodcatalogo(usuario.getMilitarygrade(), usuario.getMilitarygradecode());
            if (grado != null) {
                gradoUsuario = grado.getDescription() + " - " + usuario.getName();
            } else {
                gradoUsuario = "Sin Grado - " + usuario.getName();
            }
            HashMap<String, Object> parameters = new HashMap<>();

            parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
            parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
            try {
                String nombreUsuario;
                // A user without a person code gets an empty name instead of a lookup.
                if(userDetail.getPk().getPersoncode() != null){
                    nombreUsuario = PersonDetailController.find(userDetail.getPk().getPersoncode().toString()).getName(); 
                }else{
                    nombreUsuario = "";
                }
                parameters.put("user", nombreUsuario);
                parameters.put("organismoControlOrigen", centroControlOrigenStr);
                parameters.put("unidadControlOrigen", unidadOrigenStr);
                parameters.put("organismoControlDestino", organismoControlDestino);
                parameters.put("unidadControlDestino", unidadControlDestino);

                parameters.put("codigodec", codigoreporte.toString());
                parameters.put("fechaCorte", new SimpleDateFormat("dd-MM-yyyy").format(fechaCorteg));
                parameters.put("numtransaccion", numRecepcionGeneradoAux);
                parameters.put("personcode", userDetail.getPk().getPersoncode());

                parameters.put("nombregrado", gradoUsuario);
                // Day, month and minute are padded to two digits, but the hour is not. Example:
                // day 5, month 3, hour 9, minute 7 gives 05-03-<year> 9:07.
                StringBuilder fechaActualSB = new StringBuilder();
                //fecha actual format (dd-mm-yyyy hh:mm)
                //date
                fechaActualSB = fechaActualSB.append((fechaActualCldr.get(Calendar.DAY_OF_MONTH) <= 9) ? "0" + fechaActualCldr.get(Calendar.DAY_OF_MONTH) : fechaActualCldr.get(Calendar.DAY_OF_MONTH));
                //month
                fechaActualSB = fechaActualSB.append("-").append((fechaActualCldr.get(Calendar.MONTH) + 1 <= 9) ? "0" + (fechaActualCldr.get(Calendar.MONTH) + 1) : fechaActualCldr.get(Calendar.MONTH) + 1);
                //year
                fechaActualSB = fechaActualSB.append("-").append(fechaActualCldr.get(Calendar.YEAR));
                //space
                fechaActualSB = fechaActualSB.append(" ").append(fechaActualCldr.get(Calendar.HOUR_OF_DAY));
                //minutes
                fechaActualSB = fechaActualSB.append(":").append(fechaActualCldr.get(Calendar.MINUTE) <= 9 ? "0" + fechaActualCldr.get(Calendar.MINUTE) : fechaActualCldr.get(Calendar.MINUTE));

                parameters.put("lugarFecha", fechaActualSB.toString());
                // The organism label is looked up in the NOMBREINSTITUCION catalog with the user's
                // control center code. It is empty when no match is found.
                TgeneCatalogDetail orgControl = CatalogDetailController.findCatalogo("NOMBREINSTITUCION", codigoUnidadControl);
                if (orgControl != null) {
                    parameters.put("orgControl", orgControl.getDescription());
                } else {
                    parameters.put("orgControl", "");
                }

                format = "pdf";
                // The acta is always rendered as PDF, whatever format held before.
                InputStream file = reportController.jaspertoInputstream(path, parameters, format, filename, this.getLoginController());
                xpathflujo = generarXpath();
                // The PDF is uploaded under the reception number into a folder built from today's
                // date. If the upload fails, xpathflujo stays null.
                if (!alfrescoController.uploadFile(file, numRecepcionGeneradoAux + ".pdf", xpathflujo)) {
                    xpathflujo = null;
                }

                System.out.println(xpathflujo + "/cm:" + numRecepcionGeneradoAux + ".pdf");
                
                // Cleared so the next pending query searches by unit and date instead of a single
                // dispatch.
                numerotransaccionEnvio = "";
            } catch (Exception ex) {
                MessageHelper.setMessageError(ex);
            }
        }

    }

    /**
     * Builds the Alfresco folder path from today's date, not from the cut-off date. Example: month
     * 3 and destination unit "Unidad Norte" give
     * cm:Decomiso/cm:A-<year>/cm:M-03/cm:Unidad_Norte/cm:REC.
     */
    public String generarXpath() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        StringBuilder ruta = new StringBuilder("cm:Decomiso");
        //año
        ruta = ruta.append("/cm:A-").append(calendar.get(Calendar.YEAR));
        //mes
        ruta = ruta.append("/cm:M-").append(calendar.get(Calendar.MONTH) + 1 <= 9 ? "0" + (calendar.get(Calendar.MONTH) + 1) : calendar.get(Calendar.MONTH) + 1);
        // Each run of whitespace becomes a single underscore, so a unit name with spaces forms a
        // single path element.
        String centrocontrol = unidadControlDestino.replaceAll("\\s+", "_");
        //unidad
        ruta = ruta.append("/cm:").append(centrocontrol);
        //tipo acta
        ruta = ruta.append("/cm:" + prefijo);
        return ruta.toString();
    }

    /**
     * A future date resets fechaCorte to now, as a java.sql.Date, and shows an error. Assigning to
     * fech only changes the local parameter.
     */
    public void validarfecha(Date fech) {
        if (fech.getTime() > new Date().getTime()) {
            fech = new Date();
            fechaCorte = new java.sql.Date(new Date().getTime());
            MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_fechadecomisonopuedesermayoralaactual"));
        }
    }

    /**
     * Starts the workflow for the acta just uploaded. It needs xpathflujo from generarActa, a
     * province, and a destination center resolved from instiCentroControlCode. Each failed check
     * shows a message and returns before any request is sent.
     */
    @Override
    public void iniciarFlujo() {
        try {
            if (xpathflujo == null) {
                MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_generereporte"));
                return;
            }
            if (cprovincia == null || cprovincia.length() == 0) {
                MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_sinprovincia"));
                return;
            }
            TarmCentroControl centroControl = CentroControlArmasController.findPorCodigo(instiCentroControlCode);
            if (centroControl == null || centroControl.getPk() == null) {
                MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_sinprovincia"));
                return;
            }
            TgeneParameters paramDepartamentoControl = ParametersController.find("CODIGO.DEPT.CONTROL", "1");
            // When the destination center belongs to the department control institution, the
            // province value sent is replaced by that parameter's text value.
            if (centroControl.getNombreinstitucion().equals(paramDepartamentoControl.getTextvalue())){
                cprovincia = paramDepartamentoControl.getTextvalue();
            }

            // Full path of the uploaded file, the same name generarActa gave it.
            String xpath = xpathflujo + "/cm:" + numRecepcionGeneradoAux + ".pdf";
            Request request = callerhelper.getRequest();

            super.cleanRequest(request);
            request.modifiedData().put("numerotransaccion", numerotransaccionpkAux);
            request.modifiedData().put("cprovincia", cprovincia);
            request.modifiedData().put("numerosolicitud", numRecepcionGeneradoAux);
            request.modifiedData().put("xpath", xpath);
            // isnew "Y" marks this request as the flow start, unlike the "N" sent by save. The
            // reception number is also used as the log request key.
            request.modifiedData().put("isnew", "Y");
            request.setLogsolicitude(numRecepcionGeneradoAux);
            Response resp = callerhelper.executeSave(request);
            if (resp.getResponseCode().compareTo("0") == 0) {
                setShowRow(true);
                MessageHelper.setMessageInfo(resp, MsgGeneral.getProperty("msg_initFlow") + " TRANSACCION: " + numerotransaccionpkAux);
                // Clearing the path means a second flow start needs a new acta first. All action
                // flags are locked again.
                xpathflujo = null;
                btnGenerarActa = Boolean.TRUE;
                btnSelTodos = Boolean.TRUE;
                cmbTransaccionenvio = Boolean.FALSE;
                btnSave = Boolean.TRUE;
            } else {
                MessageHelper.setMessageError(resp);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Sets the destination label to the option whose value equals the chosen code. If nothing
     * matches, the previous label stays.
     */
    public void executeUnidad() {
        for (SelectItem item : itemUnidadDestino) {
            if (item.getValue().equals(instiCentroControlCode)) {
                institucionCentroControl = item.getLabel();
            }
        }
    }

    //<editor-fold defaultstate="collapsed" desc="get-setter">
    public List<TgeneCatalogDetail> getlTipoReporte() {
        return lTipoReporte;
    }

    public void setlTipoReporte(List<TgeneCatalogDetail> lTipoReporte) {
        this.lTipoReporte = lTipoReporte;
    }

    public Date getFechaCorte() {
        return fechaCorte;
    }

    /**
     * Bound from the view. A null value makes querydatabase skip querying.
     */
    public void setFechaCorte(Date fechaCorte) {
        this.fechaCorte = fechaCorte;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public ReportController getReportController() {
        return reportController;
    }

    public void setReportController(ReportController reportController) {
        this.reportController = reportController;
    }

    public String getTipoReporte() {
        return tipoReporte;
    }

    public void setTipoReporte(String tipoReporte) {
        this.tipoReporte = tipoReporte;
    }

    public TsafeUserDetail getUserDetail() {
        return userDetail;
    }

    public void setUserDetail(TsafeUserDetail userDetail) {
        this.userDetail = userDetail;
    }

    public TarmCentroControl getCentroControl() {
        return centroControl;
    }

    public void setCentroControl(TarmCentroControl centroControl) {
        this.centroControl = centroControl;
    }

    public List<TarmDecomisoArmaTransaccion> getListaEnviosRealizados() {
        return listaEnviosRealizados;
    }

    public void setListaEnviosRealizados(List<TarmDecomisoArmaTransaccion> listaEnviosRealizados) {
        this.listaEnviosRealizados = listaEnviosRealizados;
    }

    public String getCodigoOrganismoControl() {
        return codigoOrganismoControl;
    }

    public void setCodigoOrganismoControl(String codigoOrganismoControl) {
        this.codigoOrganismoControl = codigoOrganismoControl;
    }

    public String getCodigoUnidadControl() {
        return codigoUnidadControl;
    }

    public void setCodigoUnidadControl(String codigoUnidadControl) {
        this.codigoUnidadControl = codigoUnidadControl;
    }

    public Boolean getBtnSave() {
        return btnSave;
    }

    public void setBtnSave(Boolean btnSave) {
        this.btnSave = btnSave;
    }

    public String getNumRecepcionGenerado() {
        return numRecepcionGenerado;
    }

    public void setNumRecepcionGenerado(String numRecepcionGenerado) {
        this.numRecepcionGenerado = numRecepcionGenerado;
    }

    public DecomisoArmaTransaccionController getDecomisoArmaTransaccionController() {
        return decomisoArmaTransaccionController;
    }

    public void setDecomisoArmaTransaccionController(DecomisoArmaTransaccionController decomisoArmaTransaccionController) {
        this.decomisoArmaTransaccionController = decomisoArmaTransaccionController;
    }

    public String getNumerotransaccionEnvio() {
        return numerotransaccionEnvio;
    }

    /**
     * Bound from the view. A non-empty value makes both executeTransaccion and the pending query
     * work on that single dispatch.
     */
    public void setNumerotransaccionEnvio(String numerotransaccionEnvio) {
        this.numerotransaccionEnvio = numerotransaccionEnvio;
    }

    public AlfrescoController getAlfrescoController() {
        return alfrescoController;
    }

    public void setAlfrescoController(AlfrescoController alfrescoController) {
        this.alfrescoController = alfrescoController;
    }

    public String getXpathflujo() {
        return xpathflujo;
    }

    public void setXpathflujo(String xpathflujo) {
        this.xpathflujo = xpathflujo;
    }

    public String getNumerotransaccionpk() {
        return numerotransaccionpk;
    }

    /**
     * A non-null value switches the next querydatabase run to the single-transaction mode, and
     * that run sets it back to null.
     */
    public void setNumerotransaccionpk(String numerotransaccionpk) {
        this.numerotransaccionpk = numerotransaccionpk;
    }

    public Boolean getBtnGenerarActa() {
        return btnGenerarActa;
    }

    public void setBtnGenerarActa(Boolean btnGenerarActa) {
        this.btnGenerarActa = btnGenerarActa;
    }

    public TransaccionArmaBodegaController getTransaccionArmaBodegaController() {
        return transaccionArmaBodegaController;
    }

    public void setTransaccionArmaBodegaController(TransaccionArmaBodegaController transaccionArmaBodegaController) {
        this.transaccionArmaBodegaController = transaccionArmaBodegaController;
    }

    public BodegaController getBodegaController() {
        return bodegaController;
    }

    public void setBodegaController(BodegaController bodegaController) {
        this.bodegaController = bodegaController;
    }

    public String getInstiCentroControlCode() {
        return instiCentroControlCode;
    }

    /**
     * The code set here is read by executeUnidad and by iniciarFlujo.
     */
    public void setInstiCentroControlCode(String instiCentroControlCode) {
        this.instiCentroControlCode = instiCentroControlCode;
    }

    public String getInstitucionCentroControl() {
        return institucionCentroControl;
    }

    public void setInstitucionCentroControl(String institucionCentroControl) {
        this.institucionCentroControl = institucionCentroControl;
    }

    public List<SelectItem> getItemUnidadDestino() {
        return itemUnidadDestino;
    }

    public void setItemUnidadDestino(List<SelectItem> itemUnidadDestino) {
        this.itemUnidadDestino = itemUnidadDestino;
    }

    public Boolean getItemsUnidadBolean() {
        return itemsUnidadBolean;
    }

    public void setItemsUnidadBolean(Boolean itemsUnidadBolean) {
        this.itemsUnidadBolean = itemsUnidadBolean;
    }

    public DecomisoController getDecomisoController() {
        return decomisoController;
    }

    public void setDecomisoController(DecomisoController decomisoController) {
        this.decomisoController = decomisoController;
    }

    public String getOrganismoControlDestino() {
        return organismoControlDestino;
    }

    public void setOrganismoControlDestino(String organismoControlDestino) {
        this.organismoControlDestino = organismoControlDestino;
    }

    public String getUnidadControlDestino() {
        return unidadControlDestino;
    }

    public void setUnidadControlDestino(String unidadControlDestino) {
        this.unidadControlDestino = unidadControlDestino;
    }

    public String getCodigoUnidadControlDestino() {
        return codigoUnidadControlDestino;
    }

    public void setCodigoUnidadControlDestino(String codigoUnidadControlDestino) {
        this.codigoUnidadControlDestino = codigoUnidadControlDestino;
    }

    public String getCentroControlOrigenStr() {
        return centroControlOrigenStr;
    }

    public void setCentroControlOrigenStr(String centroControlOrigenStr) {
        this.centroControlOrigenStr = centroControlOrigenStr;
    }

    public String getUnidadOrigenStr() {
        return unidadOrigenStr;
    }

    public void setUnidadOrigenStr(String unidadOrigenStr) {
        this.unidadOrigenStr = unidadOrigenStr;
    }

    /**
     * Reflects the branch taken by the last save: TRUE when the header was stored with flow state
     * NOENV.
     */
    public Boolean getIsCentroDpto() {
        return isCentroDpto;
    }

    public void setIsCentroDpto(Boolean isCentroDpto) {
        this.isCentroDpto = isCentroDpto;
    }

    /**
     * A primitive boolean, so the accessor uses the "is" prefix that EL expects.
     */
    public boolean isBtnSelTodos() {
        return btnSelTodos;
    }

    public void setBtnSelTodos(boolean btnSelTodos) {
        this.btnSelTodos = btnSelTodos;
    }

    /**
     * save and iniciarFlujo set this flag to FALSE; init starts it TRUE.
     */
    public boolean isCmbTransaccionenvio() {
        return cmbTransaccionenvio;
    }

    public void setCmbTransaccionenvio(boolean cmbTransaccionenvio) {
        this.cmbTransaccionenvio = cmbTransaccionenvio;
    }
    //</editor-fold>

}
