/*
 * Drives a view-scoped JSF screen that lists confiscated weapon records, lets the user choose
 * some, sends them from the user's control center to a chosen destination unit, and produces a PDF
 * delivery record and a destruction report. On construction, startQuery reads the BPM screen
 * parameters, and init loads catalogs, parameters and the session user. Within init,
 * obtenerCentroControl sets one of two mode flags from the login request's transaction code and
 * module. querydatabase fills lrecord, and save writes four related tables in one request.
 * generarActa uploads the PDF to the document repository, and iniciarFlujo or completarTarea then
 * hand the transaction to the workflow. Boolean button fields track which step the page offers
 * next.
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
import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.faces.event.AjaxBehaviorEvent;

import org.apache.commons.lang.StringUtils;
import org.primefaces.context.RequestContext;

/**
 * View-scoped bean, so its fields keep the selection, mode flags and transaction numbers across
 * the AJAX calls of one page visit. The generic argument makes lrecord and record hold
 * TarmDecomisoArma rows.
 */
@ManagedBean
@ViewScoped
public class ReporteDestruccionArmasController extends AbstractController<TarmDecomisoArma> {

    /**
     * Loaded from the TIPOREPORTE catalog in init and otherwise only exposed through its
     * accessors.
     */
    private List<TgeneCatalogDetail> lTipoReporte = new ArrayList<>();

    private TcustPersonDetail usuario;

    /**
     * Cut-off date, defaulting to the moment the bean is built. querydatabase rejects null or
     * future values. In the default mode it bounds fdecomiso, save stores it as the transaction's
     * fcorte, and generateReport derives its reference date from it.
     */
    private Date fechaCorte = new Date();

    private String numeroSerie;

    /**
     * Reset to TRUE by init and by a successful iniciarFlujo.
     */
    private Boolean btnGenerarActa;
    /**
     * While TRUE, querydatabase asks for confirmation before replacing a grid that still has
     * selected rows. save sets it FALSE after a successful send, so a later query does not prompt.
     */
    private Boolean btnTabGrid;

    private String numeroDecomiso;

    /**
     * Description of the catalog entry for the control center's institution and institution type.
     * It is printed on the delivery record and appended to the technician and chief captions.
     */
    private String institucionCentroControl = "";

    /**
     * Description of the catalog entry for the center's institution name. generarXpath turns it
     * into a repository folder name by replacing whitespace runs with underscores.
     */
    private String institucionUnidadControl = "";

    /**
     * Institution catalog code picked by the user. seleccionaCentroControlDestino uses it to load
     * unidadesDestinos, save refuses to run while it is null or empty, and forcedQuery clears it.
     */
    private String centroControlDestino;

    /**
     * Code of the destination TarmCentroControl. save records it as the destination of each
     * movement, and generarActa looks it up again to print its two descriptions.
     */
    private String unidadDestino;

    /**
     * Set by save: true when the origin center's institution catalog code is "1", the branch that
     * stores the transaction as unsigned with flow state NOENV.
     */
    private Boolean isCentroDpto = false;

    private String codigoOrganismoControlDestino;

    private String codigoUnidadControlDestino;

    /**
     * Copied from the session user's modified data under the keys centrocontrol and unidad. A
     * missing key makes toString throw, which ends init at its catch.
     */
    private String centroControlActual;

    private String unidadActual;

    private List<TgeneCatalogDetail> centroControlsDestinos;

    private List<TarmCentroControl> unidadesDestinos;

    /**
     * Forced to "pdf" before each report call, whatever the view has set.
     */
    private String format;

    private String tipoReporte;

    /**
     * Session user stored under TSAFEUSERDETAIL. Its person code decides whether a user name is
     * printed on the reports.
     */
    private TsafeUserDetail userDetail;

    /**
     * Integer value of the DIASENBODEGA.DESTRUIRARMAS parameter. generateReport subtracts it from
     * the cut-off to get the report's reference date.
     */
    private Integer diasParaDestruirArma;

    /**
     * Starts as an empty instance, so it is never null unless a lookup returns null. The mode
     * branches of obtenerCentroControl replace it with the user's center or with the center of the
     * transaction being approved.
     */
    private TarmCentroControl centroControl = new TarmCentroControl();

    /**
     * Primary key of the last saved send transaction as text, or the incoming workflow number in
     * approval mode. querydatabase overwrites it with filtroData on every run.
     */
    private String numeroTransaccionEnvio = "";
    /**
     * When non-empty, querydatabase requires it to start with REC, ignoring case, before it will
     * query.
     */
    private String numeroTransaccionRecepcion = "";
    /**
     * Set from the new transaction key by save and cleared by init and by a successful
     * iniciarFlujo. iniciarFlujo will not start without it.
     */
    private String numeroTransaccion;
    /**
     * Display form of the send key: "ENV-" followed by the key left-padded with zeros to nine
     * digits, so key 1234 gives "ENV-000001234". It is also the PDF file name, the request's log
     * solicitude and the number passed to findPorEnvio in generarActa.
     */
    private String numeroTransaccionEnvioConvertido = "";
    /**
     * When non-empty during a query, every returned row comes back preselected. querydata sets it
     * only for the length of one query call.
     */
    private String filtroData = "";

    /**
     * True when the login request carries transaction code 53 in module "30". It selects the
     * server query alias in querydatabase and is the only mode in which save does any work.
     */
    private boolean transaccionVerificarArmas;

    /**
     * True for transaction code 58 in module "30". querydatabase then filters the rows by the
     * transaction being approved.
     */
    private boolean transaccionAprobarActaEntrega;

    /**
     * First holds the incoming "xpath" filter. generarActa replaces it with the repository folder
     * it uploads to, and iniciarFlujo requires it and then clears it. pathflujo keeps the incoming
     * value for completarTarea.
     */
    private String xpathflujo;
    /**
     * Stays an empty TcustPersonDetail until obtenerResponsableCentroControl finds the center's
     * person code.
     */
    private TcustPersonDetail responsableCentroControl = null;
    /**
     * Transactions for the incoming send number in approval mode. The key of the first element
     * filters the grid in filtroAprobarActaEntrega.
     */
    List<TarmDecomisoArmaTransaccion> listTarmDecomisoArma = new ArrayList<>();
    /**
     * numerotransaccion of the transaction found from the incoming filters in startQuery. It
     * identifies the task in approval mode and in completarTarea.
     */
    private String envioFlujo; 
    private String pathflujo;
    /**
     * Province of the user's center, set only in the code-53 mode. iniciarFlujo reports an error
     * instead of starting while it is null.
     */
    private String cprovincia;
    /**
     * TRUE only between a successful save and a successful iniciarFlujo.
     */
    private Boolean btnFlujo;
    /**
     * TRUE while no row is selected. seleccionarTodos and onChange recompute it, and save and
     * iniciarFlujo reset it to TRUE.
     */
    private Boolean btnGrabar;
    
    /**
     * Text values of the CODIGO.* parameters, loaded through codigos in init.
     */
    private String codigoDecomiso;
    private String codigoIncautacion;
    private String codigoEntVol;
    private String codigoAbandono;
    private String codigoReclamo;
    /**
     * Set to "RECEPCION" by init.
     */
    private String estadoOperacion;
    
    /**
     * FALSE only after a query returns rows. It returns to TRUE on a failed query, after save and
     * after iniciarFlujo.
     */
    private boolean btnSelTodos;
    /**
     * FALSE after init and TRUE after a successful save.
     */
    private boolean btnFiltros;

    public ReporteDestruccionArmasController() throws Exception {
        // Hands the entity class to AbstractController, which uses it for the generic record and
        // query handling.
        super(TarmDecomisoArma.class);
    }

    @ManagedProperty("#{reportController}")
    private ReportController reportController;

    @ManagedProperty("#{alfrescoController}")
    private AlfrescoController alfrescoController;

    /**
     * Helper controllers whose records save fills and bundles into its single save request. Each
     * must be create()d before its record is filled and update()d afterwards, and each gets
     * postCommit only when the save succeeds.
     */
    @ManagedProperty(value = "#{transaccionArmaBodegaController}")
    private TransaccionArmaBodegaController transaccionArmaBodegaController;

    @ManagedProperty(value = "#{bodegaController}")
    private BodegaController bodegaController;

    @ManagedProperty(value = "#{decomisoArmaTransaccionController}")
    private DecomisoArmaTransaccionController decomisoArmaTransaccionController;

    @PostConstruct
    private void postconstruct() {
        // startQuery runs first because it sets envioFlujo, which init needs in approval mode. The
        // base startQuery runs last, after the filter map has been cleared and the bean
        // initialised.
        startQuery();
        init();
        super.startQuery();
    }

    @Override
    public void startQuery() {
        try {
            pasteBpmScreenParameters();
            xpathflujo = (String) getMfilters().get("xpath");
            pathflujo = xpathflujo;
            String numerotransaccion = (String) getMfilters().get("numerotransaccion");
            TarmDecomisoArmaTransaccion decomisoArmaTransaccion = DecomisoArmaTransaccionController.find(numerotransaccion);
            envioFlujo = decomisoArmaTransaccion.getNumerotransaccion();
            getMfilters().clear();
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }

    }

    /**
     * Puts the page in its starting state and is called from both postconstruct and forcedQuery.
     * obtenerCentroControl must run before obtenerResponsableCentroControl, because the latter
     * reads centroControl's person code. An exception at any step skips the remaining steps and is
     * only reported as a message, so the flags and codes set later may keep earlier values.
     */
    private void init() {
        try {
            format = "pdf";
            userDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
            diasParaDestruirArma = ParametersController.find("DIASENBODEGA.DESTRUIRARMAS", "1").getNumbervalue().intValue();
            lTipoReporte = CatalogDetailController.find("TIPOREPORTE");
            unidadesDestinos = new ArrayList<>();
            unidadDestino = "";
            centroControlsDestinos = CatalogDetailController.find("INSTITUCION");
            // Set to 30000 together with an empty lrecord before obtenerCentroControl, which in
            // approval mode queries straight away.
            recperpage = 30000;
            lrecord = new ArrayList<>();
            // Key under which the query and save maps carry this bean's rows. querydatabase, save
            // and postCommit all use it.
            beanalias = "RPRTEDESTRUCCIONDEARMAS";
            obtenerCentroControl();
            TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
            centroControlActual = tsafeUserDetail.getModifiedData().get("centrocontrol").toString();
            unidadActual = tsafeUserDetail.getModifiedData().get("unidad").toString();
            responsableCentroControl = new TcustPersonDetail();
            obtenerResponsableCentroControl();
            numeroTransaccion = null;
            btnFlujo = Boolean.FALSE;
            btnGrabar = Boolean.TRUE;  
            btnGenerarActa = Boolean.TRUE;
            btnTabGrid = Boolean.TRUE;
            btnSelTodos = Boolean.TRUE;
            btnFiltros = Boolean.FALSE;
            estadoOperacion="RECEPCION";
            codigoDecomiso=codigos("CODIGO.DECOMISADA");
            codigoIncautacion=codigos("CODIGO.INCAUTADA");
            codigoEntVol=codigos("CODIGO.ENTV");
            codigoAbandono=codigos("CODIGO.ABAN");
            codigoReclamo=codigos("CODIGO.RECL");
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }
    
    /**
     * Returns the text value of the named parameter looked up with "1" as the second argument.
     */
    private String codigos(String parametro){
       TgeneParameters tgeneParameters = ParametersController.find(parametro,"1") ;
       return  tgeneParameters.getTextvalue();
    }

    /**
     * Mode 53 takes the center from the session user's ccentrocontrol, resolves both catalog
     * descriptions and keeps the province. Mode 58 loads the transactions for envioFlujo, takes
     * the center and cut-off from the first one and runs querydatabase at once to show its
     * weapons. With any other code or module, both flags stay false and centroControl keeps its
     * previous value.
     */
    private void obtenerCentroControl() throws Exception {
     
        if (getLoginController() != null && (53 == getLoginController().getRequest().getTransactionCode()) && "30".equals(getLoginController().getRequest().getTransactionModule())) {
            transaccionVerificarArmas = true;
            TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
            centroControl = CentroControlArmasController.findPorCodigo(tsafeUserDetail.getCcentrocontrol());

            institucionCentroControl = CatalogDetailController.findxCodigoCodcatalogo(centroControl.getInstitucion(), centroControl.getInstituciontipo()).getDescription();
            institucionUnidadControl = CatalogDetailController.findxCodigoCodcatalogo(centroControl.getNombreinstitucion(), centroControl.getNombreinstitucioncodigo()).getDescription();
            cprovincia = centroControl.getProvincecode();
        }
        if (getLoginController() != null && (58 == getLoginController().getRequest().getTransactionCode()) && "30".equals(getLoginController().getRequest().getTransactionModule())) {
            transaccionAprobarActaEntrega = true; 
            // Must run after startQuery has set envioFlujo, since the transaction lookup depends
            // on it.
            numeroTransaccionEnvio = envioFlujo;
            listTarmDecomisoArma = DecomisoArmaTransaccionController.findPorEnvio(numeroTransaccionEnvio,false);
            centroControl = CentroControlArmasController.findPorCodigo(listTarmDecomisoArma.get(0).getCcentrocontrol());

            institucionCentroControl = CatalogDetailController.findxCodigoCodcatalogo(centroControl.getInstitucion(), centroControl.getInstituciontipo()).getDescription();
            institucionUnidadControl = CatalogDetailController.findxCodigoCodcatalogo(centroControl.getNombreinstitucion(), centroControl.getNombreinstitucioncodigo()).getDescription();
            fechaCorte = listTarmDecomisoArma.get(0).getFcorte();
            // lrecord is still empty here, so querydatabase skips its confirmation check.
            querydatabase(); 
        }
    }

    /**
     * Loads the person detail for the center's person code. With no person code, the previous
     * responsible value stays, which init has just set to an empty instance.
     */
    public void obtenerResponsableCentroControl() {
        Integer responsable = centroControl.getPersoncode();
        if (responsable != null) {
            this.responsableCentroControl = PersonDetailController.find(responsable.toString());
        }

    }

    /**
     * AJAX listener for the destination institution. It reloads the unit list for that
     * institution, or empties it when nothing is selected. unidadDestino is left as it was.
     */
    public void seleccionaCentroControlDestino() {
        if (centroControlDestino != null) {
            unidadesDestinos = CentroControlArmasController.findxInstitucion(centroControlDestino);

        } else {
            unidadesDestinos = new ArrayList<>();
        }
    }

    /**
     * Reads the checkbox's "value" attribute, treating a missing value as "false", and writes that
     * choice into every row's seleccion. btnGrabar ends FALSE only when the choice is true and
     * lrecord has at least one row.
     */
    public void seleccionarTodos(AjaxBehaviorEvent event) {
        try {
            Boolean valorColocar = false;

            if (Boolean.valueOf(event.getComponent().getAttributes().get("value") != null
                    ? event.getComponent().getAttributes().get("value").toString() : "false")) {
                valorColocar = true;
            }
            btnGrabar=Boolean.TRUE;
            for (TarmDecomisoArma decomisoArma : lrecord) {

                decomisoArma.getModifiedData().put("seleccion", valorColocar);
                
                if (decomisoArma.getModifiedData().get("seleccion").equals(true)) {
                    btnGrabar=Boolean.FALSE;
                }
            }

        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }

    }

    /**
     * Builds the delivery-record PDF for the current send and uploads it. It does nothing when
     * fechaCorte is null. The first transaction found for the ENV number supplies
     * codigodecomisoarma. The responsible person's military grade description prefixes the name,
     * or "Sin Grado" when the catalog lookup returns null. The lookups before the try block are
     * not covered by its catch.
     */
    public void generarActa() {
        String gradoUsuario = "";

        if (fechaCorte != null) {

            Calendar fechaActualCldr = Calendar.getInstance();

            List<TarmDecomisoArmaTransaccion> listTarmDecomisoArma = DecomisoArmaTransaccionController.findPorEnvio(numeroTransaccionEnvioConvertido,false);
            TgeneCatalogDetail grado = CatalogDetailController.findxCodigoCodcatalogo(responsableCentroControl.getMilitarygrade(),
                    responsableCentroControl.getMilitarygradecode());
            if (grado != null) {
                gradoUsuario = grado.getDescription() + " - " + responsableCentroControl.getName();
            } else {
                gradoUsuario = "Sin Grado - " + responsableCentroControl.getName();
            }
            String codigoreporte = listTarmDecomisoArma.get(0).getPk().toString();
            String path = "armas/reports/entregaArmasacta";
            String filename = numeroTransaccionEnvioConvertido;
            HashMap<String, Object> parameters = new HashMap<>();
            parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
            parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
            // Cut-off printed as dd-MM-yyyy, unlike lugarFecha below, which also carries the time.
            parameters.put("fechaCorte", new SimpleDateFormat("dd-MM-yyyy").format(fechaCorte).toString());
            parameters.put("codResponsable", responsableCentroControl.getPk().getPersoncode());
            parameters.put("gradoUsuario",gradoUsuario.trim());
            try {
                String nombreUsuario;
                if (userDetail.getPk().getPersoncode() != null) {
                    nombreUsuario = PersonDetailController.find(userDetail.getPk().getPersoncode().toString()).getName();
                    parameters.put("personcode", userDetail.getPk().getPersoncode());
                } else {
                    nombreUsuario = "";
                }
                parameters.put("usuario", nombreUsuario.trim());
                parameters.put("centrocontrolorigen", institucionCentroControl.trim());
                parameters.put("unidadcontrolorigen", institucionUnidadControl.trim());
                // Resolves the destination unit chosen on the page. The institution and name
                // descriptions come from the same two catalog pairs used for the origin in
                // obtenerCentroControl.
                TarmCentroControl centroControlDestino = CentroControlArmasController.findPorCodigo(unidadDestino);
                String centroControlDestinoStr = CatalogDetailController.findxCodigoCodcatalogo(centroControlDestino.getInstitucion(), centroControlDestino.getInstituciontipo()).getDescription();
                String unidadControlDestinoStr = CatalogDetailController.findxCodigoCodcatalogo(centroControlDestino.getNombreinstitucion(), centroControlDestino.getNombreinstitucioncodigo()).getDescription();
                parameters.put("centrocontroldestino", centroControlDestinoStr.trim());
                parameters.put("unidadcontroldestino", unidadControlDestinoStr.trim());
                parameters.put("tecnicoAlmacenamiento",MsgControlArmas.getProperty("tecnicoAlmacenamiento")+" "+institucionCentroControl);
                parameters.put("jefe", MsgControlArmas.getProperty("jefe")+" "+institucionCentroControl);
                parameters.put("codigodecomisoarma", codigoreporte);
                parameters.put("tramite", numeroTransaccionEnvioConvertido);
                StringBuilder fechaActualSB = new StringBuilder();
                // Builds "dd-MM-yyyy H:mm" by hand. Day, month and minute are zero-padded, but the
                // hour is not, so hour 9, minute 5 prints as "9:05". The month is Calendar.MONTH +
                // 1 because that field counts from zero.
                fechaActualSB = fechaActualSB.append(fechaActualCldr.get(Calendar.DAY_OF_MONTH) <= 9 ? "0" + fechaActualCldr.get(Calendar.DAY_OF_MONTH) : fechaActualCldr.get(Calendar.DAY_OF_MONTH));
                fechaActualSB = fechaActualSB.append("-").append(fechaActualCldr.get(Calendar.MONTH) + 1 <= 9 ? "0" + (fechaActualCldr.get(Calendar.MONTH) + 1) : fechaActualCldr.get(Calendar.MONTH) + 1);
                fechaActualSB = fechaActualSB.append("-").append(fechaActualCldr.get(Calendar.YEAR));
                fechaActualSB = fechaActualSB.append(" ").append(fechaActualCldr.get(Calendar.HOUR_OF_DAY));
                fechaActualSB = fechaActualSB.append(":").append(fechaActualCldr.get(Calendar.MINUTE) <= 9 ? "0" + fechaActualCldr.get(Calendar.MINUTE) : fechaActualCldr.get(Calendar.MINUTE));
                parameters.put("lugarFecha", fechaActualSB.toString());

                format = "pdf";
                InputStream file = reportController.jaspertoInputstream(path, parameters, format, filename, getLoginController());
                // The folder path is stored in xpathflujo before the upload. iniciarFlujo later
                // joins it with the same ENV file name, so both must stay in step with the name
                // given to uploadFile.
                xpathflujo = generarXpath();
                alfrescoController.uploadFile(file, numeroTransaccionEnvioConvertido + ".pdf", xpathflujo);
            } catch (Exception ex) {
                MessageHelper.setMessageError(ex);
            }

        }

    }

    /**
     * Called when one row's checkbox changes. It rescans all rows, so btnGrabar is FALSE exactly
     * when at least one row has seleccion true. Each row must already have a seleccion entry.
     */
    public void onChange(TarmDecomisoArma decomisoArma) throws Exception {

        btnGrabar=Boolean.TRUE;
        for (TarmDecomisoArma t : lrecord) {
            if (t.getModifiedData().get("seleccion").equals(true)) {
                btnGrabar=Boolean.FALSE; 
            }
        }
    }

    /**
     * Builds the repository folder path from the current year, the two-digit month, the origin
     * unit name and a final ENV folder. For a unit named "Bodega  Central" in month index 2, the
     * path ends "/cm:M-03/cm:Bodega_Central/cm:ENV", because \s+ collapses each whitespace run
     * into one underscore.
     */
    public String generarXpath() { 
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        StringBuilder ruta = new StringBuilder("cm:Decomiso");
        ruta = ruta.append("/cm:A-").append(calendar.get(Calendar.YEAR));
        ruta = ruta.append("/cm:M-").append(calendar.get(Calendar.MONTH) + 1 <= 9 ? "0" + (calendar.get(Calendar.MONTH) + 1) : calendar.get(Calendar.MONTH) + 1);
        String centrocontrol = institucionUnidadControl.replaceAll("\\s+", "_");
        ruta = ruta.append("/cm:").append(centrocontrol);
        ruta = ruta.append("/cm:ENV");
        return ruta.toString();
    }

    /**
     * Linear search that returns the description of the first entry whose pk catalog equals
     * codigo, or null when none matches. codigo must not be null, since equals is called on it.
     */
    public String catalogoDescripcion(List<TgeneCatalogDetail> list, String codigo) { 
        for (TgeneCatalogDetail item : list) {
            if (codigo.equals(item.getPk().getCatalog())){
                return item.getDescription();
            }
        }
        return null;
    }

    /**
     * Starts the workflow for the saved send. It needs numeroTransaccion from save, xpathflujo and
     * the province from the code-53 mode. The xpath sent points at the uploaded PDF, folder plus
     * "/cm:" plus the ENV number plus ".pdf". On response code "0" it clears the transaction state
     * and resets the buttons to their starting values. On any other code it keeps them so the user
     * can try again.
     */
    @Override
    public void iniciarFlujo() {
        try {
            if (xpathflujo == null || numeroTransaccion == null) {
                MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_generereporte"));
                return;
            }
            else
            if (cprovincia == null) {
                MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_sinprovincia"));
                return;
            }
            String xpath = xpathflujo + "/cm:" + numeroTransaccionEnvioConvertido + ".pdf";

            Request request = callerhelper.getRequest();
            super.cleanRequest(request);
            request.modifiedData().put("numerotransaccion", numeroTransaccion);
            request.modifiedData().put("cprovincia", cprovincia);
            request.modifiedData().put("xpath", xpath);
            request.modifiedData().put("numerosolicitud", numeroTransaccionEnvioConvertido);
            request.modifiedData().put("isnew", "Y");
            request.setLogsolicitude(numeroTransaccionEnvioConvertido);
            Response resp = callerhelper.executeSave(request);
            if (resp.getResponseCode().compareTo("0") == 0) {
                this.setShowRow(true);
                MessageHelper.setMessageInfo(resp, MsgGeneral.getProperty("msg_initFlow") + " NUMERO TRANSACCION:  " + numeroTransaccion);
                xpathflujo = null;
                numeroTransaccion = null;
                btnGrabar = Boolean.TRUE;
                btnFlujo = Boolean.FALSE; 
                btnSelTodos = Boolean.TRUE;
                btnGenerarActa = Boolean.TRUE;
                numeroTransaccionEnvioConvertido = null;

            } else {
                MessageHelper.setMessageError(resp);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Delegates to the base create with no extra setup.
     */
    @Override
    public void create() throws Exception {
        super.create();
    }

    /**
     * Sets filtroData to the send number for the length of one query, so querydatabase marks every
     * row as selected and copies the number into numeroTransaccionEnvio. Afterwards filtroData is
     * back to empty for ordinary queries.
     */
    protected void querydata() throws Exception {
        filtroData = numeroTransaccionEnvio;
        this.query();
        filtroData = "";
    }

    /**
     * Clears the chosen destination and re-runs init, which in approval mode already queries,
     * before the base forced query.
     */
    @Override
    public void forcedQuery() throws Exception {
        centroControlDestino = null;
        init();
        super.forcedQuery();
    }

    /**
     * Runs the grid query for the current mode. If the grid may be replaced while rows are
     * selected, it shows the confirmation dialog and stops, so the selection is not lost silently.
     * It then checks the cut-off, the control center and the reception number before building the
     * request.
     */
    @Override
    protected void querydatabase() {
        if (lrecord != null && !lrecord.isEmpty() && btnTabGrid) {
            for (TarmDecomisoArma decomisoArma : lrecord) {
                if (decomisoArma.getModifiedData().get("seleccion").equals(true)) {
                    RequestContext.getCurrentInstance().execute("PF('queryConfirmDialog').show()");
                    return;
                }
            }
        }

        try {

            // Runs before any check, so the send number follows filtroData even when validation
            // stops the query.
            numeroTransaccionEnvio = filtroData;

            if (fechaCorte == null || fechaCorte.after(new Date())) {
                MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_fechaCorteMayorAFechaActual"));
                return;
            }
            DtoQuery dto = getDtoQuery();

            dto.setOrderby("t.fdecomiso");

            Request request = callerhelper.getRequest();

            // centroControl can only be null here if a lookup in obtenerCentroControl returned
            // null, since init never clears it.
            if ((transaccionVerificarArmas||transaccionAprobarActaEntrega) && centroControl == null) {
                MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_sin_centrocontrol"));
               return;
            }
            if (numeroTransaccionRecepcion!=null && !numeroTransaccionRecepcion.isEmpty() && !numeroTransaccionRecepcion.substring(0, 3).equalsIgnoreCase("REC")) {
               MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_numero_recepcion"));
               return; 
            } 
            // Mode 53 hands the center key, seizure number, serial number and the cut-off's
            // Date.toString text to the server query named TRANSVERIFICARARMAS. The DtoQuery is
            // still sent under beanalias below.
            if (transaccionVerificarArmas) {
                try {  
                    request.put("centroControl", centroControl.getPk());
                    request.put("numeroDecomiso", numeroDecomiso);
                    request.put("numeroserie", numeroSerie);
                    request.put("fechacorte", fechaCorte.toString());
                    request.put("queryalias", "TRANSVERIFICARARMAS");

                } catch (Exception e) {
                    MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_sin_decomisos"));
                    return;
                }
            } else if (transaccionAprobarActaEntrega) {
                try {    
                    dto = filtroAprobarActaEntrega(dto); 
                } catch (Exception e) {
                MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_sin_decomisos"));
               return; 
                }
            } else {
                // Default mode keeps records seized before the start of the cut-off day. The date
                // is formatted as yyyy-MM-dd and read back at midnight, so seizures on the cut-off
                // day itself are left out.
                Filter fechaFiltro = new Filter();
                fechaFiltro.setSql("t.fdecomiso < TO_DATE('" + new SimpleDateFormat("yyyy-MM-dd").format(fechaCorte) + "','yyyy-mm-dd')");
                dto.addFiltro(fechaFiltro);
            }
            HashMap<String, DtoQuery> mtables = new HashMap<>();

            mtables.put(beanalias, dto);
            request.setQueryTables(mtables);
            Response resp = callerhelper.executeQuery(request);

            // A non-zero response code empties the grid and disables select-all before showing the
            // error.
            if (resp.getResponseCode().compareTo("0") != 0) {
                lrecord = new ArrayList<>();
                btnSelTodos = Boolean.TRUE; 
                MessageHelper.setMessageError(resp);
            } else {
                lrecord = (List) resp.get(beanalias);
                if (lrecord != null && !lrecord.isEmpty()) {
                    btnSelTodos = Boolean.FALSE;
                    List<TarmDecomisoArma> listaNoenviada = new ArrayList<>();
                    for (TarmDecomisoArma decomisoArma : lrecord) {
                        // Rows come preselected only while filtroData is set, which happens during
                        // querydata.
                        if(!filtroData.isEmpty()){
                          decomisoArma.getModifiedData().put("seleccion",true);  
                        }                          
                        else{                                              
                        decomisoArma.getModifiedData().put("seleccion", false);
                        }
                        // Rows whose linked transaction has flow state NOENV are hidden. save
                        // gives that state to sends from centers whose institution catalog code is
                        // "1".
                        if (decomisoArma.getModifiedData().get("estadoflujo")!=null && decomisoArma.getModifiedData().get("estadoflujo").equals("NOENV")) {                             
                            listaNoenviada.add(decomisoArma); 
                            } 
                    }
                    // Removal happens in a second loop, because removing from lrecord while
                    // iterating over it would throw ConcurrentModificationException.
                    for (TarmDecomisoArma decomisoArma : listaNoenviada) {
                        lrecord.remove(decomisoArma);
                    }

                    super.postQuery(lrecord);
                } else {
                    MessageHelper.setMessageInfo(MsgControlArmas.getProperty("msg_info_consultarArmasDecomidas"));
                }
            }

        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    //Se agrega dto de tablas relacionadas para que traiga los objeto relacionado en la qure
    private DtoQuery getDtoQuery() throws Exception {
        // Starts from the base query for TarmDecomisoArma and adds one subquery per related value.
        // The third constructor argument is the key the value is read under: querydatabase reads
        // estadoflujo that way from each record's modified data.
        DtoQuery dto = super.getDtoQuery(true);

        SubQuery subqueryCarma = new SubQuery("TarmArmas", "pk", "ncodigoarma", "i.pk=t.carma");
        dto.addSubQuery(subqueryCarma);

        // Type description for the weapon, found by walking from the record's carma to TarmArmas
        // and then to its TarmTipoArmaExplosivo, and matching both catalog and catalogcode. The
        // class, length and weight-unit subqueries below follow the same pattern with other column
        // pairs.
        SubQuery subqueryTipoArmaExplosivo = new SubQuery("TgeneCatalogDetail", "description", "ntipo", "i.pk.catalog="
                + "    (select o.tipoarmaexplosivo "
                + "      from TarmTipoArmaExplosivo o "
                + " where o.pk= (select p.ctipoarmaexplosivo from TarmArmas p where p.pk=t.carma)) "
                + "and i.pk.catalogcode=(select o.tipoarmaexplosivocodigo from TarmTipoArmaExplosivo o where o.pk=(select p.ctipoarmaexplosivo from TarmArmas p where p.pk=t.carma))");
        dto.addSubQuery(subqueryTipoArmaExplosivo);

        SubQuery subqueryClasecatalogo = new SubQuery("TgeneCatalogDetail", "description", "nclase", "i.pk.catalog="
                + "    (select o.clase "
                + "      from TarmTipoArmaExplosivo o"
                + " where o.pk=(select p.ctipoarmaexplosivo from TarmArmas p where p.pk=t.carma)) "
                + "and  i.pk.catalogcode=(select o.clasecodigo from TarmTipoArmaExplosivo o  where o.pk=(select p.ctipoarmaexplosivo from TarmArmas p where p.pk=t.carma))");
        dto.addSubQuery(subqueryClasecatalogo);

        // Owner name and, in the next subquery, owner identification are taken through the
        // weapon's registration to the person detail. The condition pins dateto to the fixed value
        // written in the string.
        SubQuery subqueryRazonSocial = new SubQuery("TcustPersonDetail", "name", "razonsPropietario", "i.pk.personcode="
                + "(select p.personcode from TarmRegistroArmas p where p.pk=(select o.cregistro  from TarmArmas o where o.pk=t.carma)) "
                + " and i.pk.dateto=to_date('2999-12-31', 'YYYY-MM-DD')");
        dto.addSubQuery(subqueryRazonSocial);

        SubQuery subqueryIndentificacion = new SubQuery("TcustPersonDetail", "identification", "documentoPropietario", "i.pk.personcode="
                + "(select p.personcode from TarmRegistroArmas p where p.pk=(select o.cregistro  from TarmArmas o where o.pk=t.carma)) "
                + " and i.pk.dateto=to_date('2999-12-31', 'YYYY-MM-DD')");
        dto.addSubQuery(subqueryIndentificacion);

        SubQuery subquerylonguitud = new SubQuery("TgeneCatalogDetail", "description", "nlongitud", "i.pk.catalog="
                + "    (select o.longitud "
                + "      from TarmTipoArmaExplosivo o"
                + " where o.pk=(select p.ctipoarmaexplosivo from TarmArmas p where p.pk=t.carma)) "
                + "and  i.pk.catalogcode=(select o.longitudcodigo from TarmTipoArmaExplosivo o  where o.pk=(select p.ctipoarmaexplosivo from TarmArmas p where p.pk=t.carma))");
        dto.addSubQuery(subquerylonguitud);

        SubQuery subqueryCalibre = new SubQuery("TarmTipoArmaExplosivo", "calibre", "ncalibre", "i.pk=(select p.ctipoarmaexplosivo from TarmArmas p where p.pk=t.carma)");
        dto.addSubQuery(subqueryCalibre);

        // Brand, color and state are catalog pairs stored on TarmArmas itself, so these conditions
        // need only one level of nested select.
        SubQuery subqueryMarca = new SubQuery("TgeneCatalogDetail", "description", "nmarca",
                "i.pk.catalog=    (select o.marca"
                +"       from TarmArmas o where o.pk=t.carma)"
                +" and i.pk.catalogcode=(select o.marcacodigo from TarmArmas o where o.pk=t.carma)");
        dto.addSubQuery(subqueryMarca);
        
        SubQuery subqueryLote = new SubQuery("TarmArmas", "lote", "nserie", "i.pk=t.carma");
        dto.addSubQuery(subqueryLote);
      
        SubQuery subqueryNRecivo = new SubQuery("TarmDecomiso", "numerorecibo", "nrecibo", "i.pk=t.cdecomiso");
        dto.addSubQuery(subqueryNRecivo);
        

        SubQuery subqueryNTransaccion = new SubQuery("TarmDecomiso", "numerotransaccion", "numerotransaccion", "i.pk=t.cdecomiso");
        dto.addSubQuery(subqueryNTransaccion);
        
        SubQuery subqueryUnidadTipo = new SubQuery("TgeneCatalogDetail", "description", "nunidad",
        "i.pk.catalog=    (select o.unidadmedidapeso"
        +"       from TarmTipoArmaExplosivo o where o.pk=(select p.ctipoarmaexplosivo from TarmArmas p where p.pk=t.carma))"
        +" and  i.pk.catalogcode=(select o.unidadmedidapesocodigo from TarmTipoArmaExplosivo o where o.pk=(select p.ctipoarmaexplosivo from TarmArmas p where p.pk=t.carma))");
        dto.addSubQuery(subqueryUnidadTipo);
        
        SubQuery subqueryColor = new SubQuery("TgeneCatalogDetail", "description", "color",
                "i.pk.catalog=    (select o.color"
                +"       from TarmArmas o where o.pk=t.carma)"
                +" and i.pk.catalogcode=(select o.colorcodigo from TarmArmas o where o.pk=t.carma)");
        dto.addSubQuery(subqueryColor);
        
        SubQuery subqueryEstado = new SubQuery("TgeneCatalogDetail", "description", "estado",
                "i.pk.catalog=    (select o.estado"
                +"       from TarmArmas o where o.pk=t.carma) "
                +" and i.pk.catalogcode=(select o.estadocodigo from TarmArmas o where o.pk=t.carma)");
        dto.addSubQuery(subqueryEstado);

        SubQuery subquerynrecibo = new SubQuery("TarmDecomiso", "numerorecibo", "nrecibo", "i.pk=t.cdecomiso");
        dto.addSubQuery(subquerynrecibo);

        // Name, document number and, above, receipt number come from the parent seizure through
        // cdecomiso.
        SubQuery subquerynrazon = new SubQuery("TarmDecomiso", "nombrerazonsocial", "nrazons", "i.pk=t.cdecomiso");
        dto.addSubQuery(subquerynrazon);

        SubQuery subquerydocumento = new SubQuery("TarmDecomiso", "numerodocumento", "documento", "i.pk=t.cdecomiso");
        dto.addSubQuery(subquerydocumento);

        // The transaction's flow state is what lets querydatabase drop NOENV rows after the query
        // returns.
        SubQuery subqueryestadoflujo = new SubQuery("TarmDecomisoArmaTransaccion", "estadoflujo", "estadoflujo", "i.pk=t.cdecomisoarmatransaccion");
        dto.addSubQuery(subqueryestadoflujo);

        return dto;
    }

    /**
     * Sends the selected weapons to the destination unit. It needs both the destination
     * institution and the unit, and it only acts in mode 53. For each selected row it prepares a
     * warehouse movement from the origin center to unidadDestino and a warehouse entry at the
     * origin, then saves one send transaction together with all rows in a single request. Outside
     * mode 53 it returns with no message.
     */
    @Override
    public void save() {

        try {  
            if (unidadDestino == null || unidadDestino.isEmpty() || centroControlDestino == null || centroControlDestino.isEmpty()) {
                MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_verificarcentcontdestino"));
                return;
            } else if (getLoginController() != null && (53 == getLoginController().getRequest().getTransactionCode()) && "30".equals(getLoginController().getRequest().getTransactionModule())) {

                List<TarmDecomisoArma> listaSeleccionada = new ArrayList<>();
                //Seleccion de los registros para tener aquellos que se enviaran y tambien accionar los flags respectivos para verificar en caso de que esten marcados
                Boolean seleccion = false;
                for (TarmDecomisoArma decomisoArma : lrecord) {
                    // record must point at the current row before update() below, because update
                    // acts on record. update runs for every row, selected or not.
                    record = decomisoArma;
                    if (record.getModifiedData().get("seleccion").equals(true)) {
                        seleccion = true;
                        // Seteo del ID de la transaccion a 0 porque hasta este punto en que se graba el arma no existe una transaccion
                        record.setCdecomisoarmatransaccion(0L);
                        //Seteo de accion o proposito de la transaccion
                        record.setCoperaciontransaccion("ENVIO");
                        //Controller del transaccion
                        transaccionArmaBodegaController.create();
                        //Objeto decomiso Arma
                        transaccionArmaBodegaController.getRecord().setCarma(record.getCarma());
                        transaccionArmaBodegaController.getRecord().setCcentrocontrolorigen(centroControl.getPk());
                        transaccionArmaBodegaController.getRecord().setCcentrocontroldestino(unidadDestino);
                        transaccionArmaBodegaController.update();

                        bodegaController.create();
                        //Objeto decomiso Arma
                        bodegaController.getRecord().setCarma(record.getCarma());
                        //Centro de bodega
                        bodegaController.getRecord().setCcentrocontrol(centroControl.getPk());

                        bodegaController.update();
                        listaSeleccionada.add(record);
                    }
                    update();
                }

                if (seleccion) {
                    Request request = callerhelper.getRequest();
                    HashMap<String, DtoSave> msave = new HashMap<>();

                    Calendar cal = Calendar.getInstance();
                    cal.setTime(fechaCorte);
                    // fechaCorte is copied into a java.sql.Date through a Calendar for the
                    // transaction's fcorte column. The transaction date is left null here.
                    java.sql.Date fechaCorteRegistro
                            = new java.sql.Date(cal.getTimeInMillis());

                    decomisoArmaTransaccionController.create();
                    decomisoArmaTransaccionController.getRecord().setFtransaccion(null);
                    decomisoArmaTransaccionController.getRecord().setFcorte(fechaCorteRegistro);
                    decomisoArmaTransaccionController.getRecord().setCcentrocontrol(centroControl.getPk());
                    
                    // Institution catalog code "1" makes the send unsigned with flow state NOENV.
                    // Any other code makes it signed with flow state ENV. isCentroDpto records
                    // which branch was taken.
                    if (!"1".equals(CatalogDetailController.findxCodigoCodcatalogo(centroControl.getInstitucion(), centroControl.getInstituciontipo()).getPk().getCatalog())) {
                        decomisoArmaTransaccionController.getRecord().setEstadofirma("Y");
                        decomisoArmaTransaccionController.getRecord().setEstadoflujo("ENV");
                        isCentroDpto = false;
                    } else {
                        decomisoArmaTransaccionController.getRecord().setEstadofirma("N"); 
                        decomisoArmaTransaccionController.getRecord().setEstadoflujo("NOENV"); 
                        isCentroDpto = true;
                    }
                   
                    decomisoArmaTransaccionController.update();

                    // The transaction goes in at position 1 and the weapons at position 2,
                    // followed by movements at 3 and warehouse entries at 4. Every entry asks for
                    // generated keys back, and save reads the new transaction key from the first
                    // inserted transaction afterwards.
                    DtoSave dtosaveDecomisoTran = decomisoArmaTransaccionController.getDtoSave(true);
                    dtosaveDecomisoTran.setReturnpk(true);
                    dtosaveDecomisoTran.setPosition(1);
                    msave.put(decomisoArmaTransaccionController.getBeanalias(), dtosaveDecomisoTran);

                    DtoSave dtosaveDecomiso = getDtoSave(true);
                    dtosaveDecomiso.setReturnpk(true);
                    dtosaveDecomiso.setPosition(2);
                    msave.put(getBeanalias(), dtosaveDecomiso);

                    DtoSave dtosaveBodegaTransaccion = transaccionArmaBodegaController.getDtoSave();
                    dtosaveBodegaTransaccion.setReturnpk(true);
                    dtosaveBodegaTransaccion.setPosition(3);
                    msave.put(transaccionArmaBodegaController.getBeanalias(), dtosaveBodegaTransaccion);

                    DtoSave dtosaveBodega = bodegaController.getDtoSave();
                    dtosaveBodega.setReturnpk(true);
                    dtosaveBodega.setPosition(4);
                    msave.put(bodegaController.getBeanalias(), dtosaveBodega);

                    request.setSaveTables(msave);
                    Response resp = callerhelper.executeSave(request);

                    if (resp.getResponseCode().compareTo("0") == 0) {
                        //Hacemos un post commit de los datos de cada una de las entidades que necesitan un postcommit
                        decomisoArmaTransaccionController.postCommit(resp);
                        transaccionArmaBodegaController.postCommit(resp);
                        bodegaController.postCommit(resp);
                        //Datos para el reporte
                        numeroTransaccionEnvio = String.valueOf(((TarmDecomisoArmaTransaccion) dtosaveDecomisoTran.getLinsert().get(0)).getPk());
                        numeroTransaccion = numeroTransaccionEnvio;
                        this.setNumeroTransaccionEnvioConvertido("ENV-"+StringUtils.leftPad(numeroTransaccionEnvio, 9, '0'));
                        btnGrabar = Boolean.TRUE;
                        btnFlujo = Boolean.TRUE;
                        btnSelTodos = Boolean.TRUE;
                        btnFiltros = Boolean.TRUE;
                        btnTabGrid = Boolean.FALSE;
                        this.postCommit(resp);
                        // The grid keeps only the rows that were sent, so the delivery record
                        // matches them.
                        lrecord = listaSeleccionada;
                        MessageHelper.setMessageInfo(resp);
                        FacesContext context = FacesContext.getCurrentInstance();
                        context.addMessage(null, new FacesMessage("RECUERDE", MsgControlArmas.getProperty("msg_recuerdeClickGenerarActa")));
                        context.addMessage(null, new FacesMessage("RECUERDE", MsgControlArmas.getProperty("msg_recuerdeClickContinuarTramite")));
                    } else {
                        MessageHelper.setMessageError(resp);
                    }
                } else {
                    MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_verificararmas"));
                }

            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Approval mode: the cut-off is reset to now, replacing the stored one loaded by
     * obtenerCentroControl, so querydatabase's future-date check cannot block it. The grid is
     * limited to weapons whose cdecomisoarmatransaccion equals the first listed transaction's key,
     * which requires that list to be non-empty.
     */
    private DtoQuery filtroAprobarActaEntrega(DtoQuery dto) throws Exception {
        fechaCorte = new Date();
        numeroTransaccionEnvio = envioFlujo;
        Filter decomisoFiltro = new Filter();
        decomisoFiltro.setSql("  t.cdecomisoarmatransaccion= '" + listTarmDecomisoArma.get(0).getPk() + "'");
        dto.addFiltro(decomisoFiltro);
        return dto;
    }

    @Override
    public void postCommit(Response response) throws Exception {
        super.postCommitGeneric(response, beanalias);
    }

    /**
     * Runs the destruction report for the cut-off. It does nothing when fechaCorte is null and
     * reports an error when the cut-off is after now. The report is run directly through
     * reportController.execute rather than uploaded like the delivery record.
     */
    public void generateReport() {

        if (fechaCorte != null) {

            Calendar fechaActualCldr = Calendar.getInstance();
            Calendar fechaCorteCldr = Calendar.getInstance();
            fechaCorteCldr.setTime(fechaCorte);

            if (fechaActualCldr.compareTo(fechaCorteCldr) >= 0) {
                String path = "armas/reports/destruccionArmas";
                String filename = "armas";
                HashMap<String, Object> parameters = new HashMap<>();
                parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
                parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
                try {
                    String nombreUsuario;
                    if (userDetail.getPk().getPersoncode() != null) {
                        nombreUsuario = PersonDetailController.find(userDetail.getPk().getPersoncode().toString()).getName();
                    } else {
                        nombreUsuario = "";
                    }
                    parameters.put("usuario", nombreUsuario);
                    StringBuilder fechaCorteSB = new StringBuilder();
                    fechaCorteSB = fechaCorteSB.append(fechaCorteCldr.get(Calendar.DAY_OF_MONTH) <= 9 ? "0" + fechaCorteCldr.get(Calendar.DAY_OF_MONTH) : fechaCorteCldr.get(Calendar.DAY_OF_MONTH));
                    fechaCorteSB = fechaCorteSB.append("-").append(fechaCorteCldr.get(Calendar.MONTH) + 1 <= 9 ? "0" + (fechaCorteCldr.get(Calendar.MONTH) + 1) : fechaCorteCldr.get(Calendar.MONTH) + 1);
                    fechaCorteSB = fechaCorteSB.append("-").append(fechaCorteCldr.get(Calendar.YEAR));
                    parameters.put("fechaCorte", fechaCorteSB.toString());
                    StringBuilder fechaActualSB = new StringBuilder();
                    fechaActualSB = fechaActualSB.append(fechaActualCldr.get(Calendar.DAY_OF_MONTH) <= 9 ? "0" + fechaActualCldr.get(Calendar.DAY_OF_MONTH) : fechaActualCldr.get(Calendar.DAY_OF_MONTH));
                    fechaActualSB = fechaActualSB.append("-").append(fechaActualCldr.get(Calendar.MONTH) + 1 <= 9 ? "0" + (fechaActualCldr.get(Calendar.MONTH) + 1) : fechaActualCldr.get(Calendar.MONTH) + 1);
                    fechaActualSB = fechaActualSB.append("-").append(fechaActualCldr.get(Calendar.YEAR));
                    fechaActualSB = fechaActualSB.append(" ").append(fechaActualCldr.get(Calendar.HOUR_OF_DAY));
                    fechaActualSB = fechaActualSB.append(":").append(fechaActualCldr.get(Calendar.MINUTE) <= 9 ? "0" + fechaActualCldr.get(Calendar.MINUTE) : fechaActualCldr.get(Calendar.MINUTE));
                    parameters.put("lugarFecha", fechaActualSB.toString());

                    // Reference date is the cut-off minus diasParaDestruirArma days. Calendar.add
                    // carries across months, so with 30 days, a cut-off on day 10 after a 31-day
                    // month gives day 11 of that month.
                    Calendar fechaReferenciaReporteCldr = Calendar.getInstance();
                    fechaReferenciaReporteCldr.setTime(fechaCorte);
                    fechaReferenciaReporteCldr.add(Calendar.DATE, -diasParaDestruirArma);

                    StringBuilder fechaReferenciaSB = new StringBuilder();
                    fechaReferenciaSB = fechaReferenciaSB.append(fechaReferenciaReporteCldr.get(Calendar.DAY_OF_MONTH) <= 9 ? "0" + fechaReferenciaReporteCldr.get(Calendar.DAY_OF_MONTH) : fechaReferenciaReporteCldr.get(Calendar.DAY_OF_MONTH));
                    fechaReferenciaSB = fechaReferenciaSB.append("-").append(fechaReferenciaReporteCldr.get(Calendar.MONTH) + 1 <= 9 ? "0" + (fechaReferenciaReporteCldr.get(Calendar.MONTH) + 1) : fechaReferenciaReporteCldr.get(Calendar.MONTH) + 1);
                    fechaReferenciaSB = fechaReferenciaSB.append("-").append(fechaReferenciaReporteCldr.get(Calendar.YEAR));
                    parameters.put("fechaReferenciaReporte", fechaReferenciaSB.toString());

                    format = "pdf";
                    reportController.execute(path, parameters, format, filename, getLoginController());
                } catch (Exception ex) {
                    MessageHelper.setMessageError(ex);
                }
            } else {
                MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_fechaCorteMayorAFechaActual"));
            }

        }

    }

    @Override
    public void completarTarea() {

        try {
            Request request = callerhelper.getRequest();
            super.cleanRequest(request);
            request.modifiedData().put("numerotransaccion", envioFlujo);
            request.modifiedData().put("xpath", pathflujo);
            request.modifiedData().put("TID", tid);
            request.modifiedData().put("BPMStatus", bpmDataStatus == null ? "A" : bpmDataStatus);
            request.modifiedData().put("BPMObs", bpmDataComment == null ? "OK" : bpmDataComment);

            Response resp = callerhelper.executeSave(request);
            // check if any error
            if (resp.getResponseCode().compareTo("0") == 0) {
                MessageHelper.setMessageInfo(resp);
                RequestContext.getCurrentInstance().execute("Maia.refreshusertasks()");
            } else {
                MessageHelper.setMessageError(resp);
            }

        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }

    }

    public List<TgeneCatalogDetail> getlTipoReporte() {
        return lTipoReporte;
    }

    public void setlTipoReporte(List<TgeneCatalogDetail> lTipoReporte) {
        this.lTipoReporte = lTipoReporte;
    }

    public TcustPersonDetail getUsuario() {
        return usuario;
    }

    public void setUsuario(TcustPersonDetail usuario) {
        this.usuario = usuario;
    }

    public Date getFechaCorte() {
        return fechaCorte;
    }

    /**
     * Bound to the page. querydatabase and generateReport check the value, and approval mode
     * overwrites it when it queries.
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

    public Integer getDiasParaDestruirArma() {
        return diasParaDestruirArma;
    }

    public void setDiasParaDestruirArma(Integer diasParaDestruirArma) {
        this.diasParaDestruirArma = diasParaDestruirArma;
    }

    public TarmCentroControl getCentroControl() {
        return centroControl;
    }

    public void setCentroControl(TarmCentroControl centroControl) {
        this.centroControl = centroControl;
    }

    public String getInstitucionCentroControl() {
        return institucionCentroControl;
    }

    public void setInstitucionCentroControl(String institucionCentroControl) {
        this.institucionCentroControl = institucionCentroControl;
    }

    public boolean isTransaccionVerificarArmas() {
        return transaccionVerificarArmas;
    }

    public void setTransaccionVerificarArmas(boolean transaccionVerificarArmas) {
        this.transaccionVerificarArmas = transaccionVerificarArmas;
    }

    public DecomisoArmaTransaccionController getDecomisoArmaTransaccionController() {
        return decomisoArmaTransaccionController;
    }

    public void setDecomisoArmaTransaccionController(DecomisoArmaTransaccionController decomisoArmaTransaccionController) {
        this.decomisoArmaTransaccionController = decomisoArmaTransaccionController;
    }

    public TransaccionArmaBodegaController getTransaccionArmaBodegaController() {
        return transaccionArmaBodegaController;
    }

    public void setTransaccionArmaBodegaController(TransaccionArmaBodegaController transaccionArmaBodegaController) {
        this.transaccionArmaBodegaController = transaccionArmaBodegaController;
    }

    public String getNumeroTransaccionEnvio() {
        return numeroTransaccionEnvio;
    }

    /**
     * querydatabase replaces this value with filtroData on every run, so a value set here lasts
     * only until the next query.
     */
    public void setNumeroTransaccionEnvio(String numeroTransaccionEnvio) {
        this.numeroTransaccionEnvio = numeroTransaccionEnvio;
    }

    public String getNumeroTransaccionEnvioConvertido() {
        return numeroTransaccionEnvioConvertido;
    }

    public void setNumeroTransaccionEnvioConvertido(String numeroTransaccionEnvioConvertido) {
        this.numeroTransaccionEnvioConvertido = numeroTransaccionEnvioConvertido;
    }

    public String getFiltroData() {
        return filtroData;
    }

    /**
     * A non-empty value makes the next querydatabase mark every returned row as selected.
     */
    public void setFiltroData(String filtroData) {
        this.filtroData = filtroData;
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

    public String getNumeroTransaccion() {
        return numeroTransaccion;
    }

    public void setNumeroTransaccion(String numeroTransaccion) {
        this.numeroTransaccion = numeroTransaccion;
    }

    public Boolean getBtnFlujo() {
        return btnFlujo;
    }

    public void setBtnFlujo(Boolean btnFlujo) {
        this.btnFlujo = btnFlujo;
    }

    public Boolean getBtnGrabar() {
        return btnGrabar;
    }

    public void setBtnGrabar(Boolean btnGrabar) {
        this.btnGrabar = btnGrabar;
    }

    public BodegaController getBodegaController() {
        return bodegaController;
    }

    public void setBodegaController(BodegaController bodegaController) {
        this.bodegaController = bodegaController;
    }

    public String getInstitucionUnidadControl() {
        return institucionUnidadControl;
    }

    public void setInstitucionUnidadControl(String institucionUnidadControl) {
        this.institucionUnidadControl = institucionUnidadControl;
    }

    public String getNumeroSerie() {
        return numeroSerie;
    }

    public void setNumeroSerie(String numeroSerie) {
        this.numeroSerie = numeroSerie;
    }

    public String getNumeroDecomiso() {
        return numeroDecomiso;
    }

    public void setNumeroDecomiso(String numeroDecomiso) {
        this.numeroDecomiso = numeroDecomiso;
    }

    public String getCentroControlDestino() {
        return centroControlDestino;
    }

    public void setCentroControlDestino(String centroControlDestino) {
        this.centroControlDestino = centroControlDestino;
    }

    public String getUnidadDestino() {
        return unidadDestino;
    }

    /**
     * save refuses to run until this is non-empty, and generarActa resolves it again for the
     * destination descriptions.
     */
    public void setUnidadDestino(String unidadDestino) {
        this.unidadDestino = unidadDestino;
    }

    public List<TgeneCatalogDetail> getCentroControlsDestinos() {
        return centroControlsDestinos;
    }

    public void setCentroControlsDestinos(List<TgeneCatalogDetail> centroControlsDestinos) {
        this.centroControlsDestinos = centroControlsDestinos;
    }

    public List<TarmCentroControl> getUnidadesDestinos() {
        return unidadesDestinos;
    }

    public void setUnidadesDestinos(List<TarmCentroControl> unidadesDestinos) {
        this.unidadesDestinos = unidadesDestinos;
    }

    public Boolean getBtnGenerarActa() {
        return btnGenerarActa;
    }

    public void setBtnGenerarActa(Boolean btnGenerarActa) {
        this.btnGenerarActa = btnGenerarActa;
    }

    public String getCodigoOrganismoControlDestino() {
        return codigoOrganismoControlDestino;
    }

    public void setCodigoOrganismoControlDestino(String codigoOrganismoControlDestino) {
        this.codigoOrganismoControlDestino = codigoOrganismoControlDestino;
    }

    public String getCodigoUnidadControlDestino() {
        return codigoUnidadControlDestino;
    }

    public void setCodigoUnidadControlDestino(String codigoUnidadControlDestino) {
        this.codigoUnidadControlDestino = codigoUnidadControlDestino;
    }

    public String getCentroControlActual() {
        return centroControlActual;
    }

    public void setCentroControlActual(String centroControlActual) {
        this.centroControlActual = centroControlActual;
    }

    public String getUnidadActual() {
        return unidadActual;
    }

    public void setUnidadActual(String unidadActual) {
        this.unidadActual = unidadActual;
    }

    public boolean isBtnSelTodos() {
        return btnSelTodos;
    }

    public void setBtnSelTodos(boolean btnSelTodos) {
        this.btnSelTodos = btnSelTodos;
    }

    public String getNumeroTransaccionRecepcion() {
        return numeroTransaccionRecepcion;
    }

    /**
     * A non-empty value must start with REC, ignoring case, or querydatabase shows
     * msg_error_numero_recepcion and skips the query.
     */
    public void setNumeroTransaccionRecepcion(String numeroTransaccionRecepcion) {
        this.numeroTransaccionRecepcion = numeroTransaccionRecepcion;
    }

    public Boolean getBtnTabGrid() {
        return btnTabGrid;
    }

    public void setBtnTabGrid(Boolean btnTabGrid) {
        this.btnTabGrid = btnTabGrid;
    }

    public boolean isBtnFiltros() {
        return btnFiltros;
    }

    public void setBtnFiltros(boolean btnFiltros) {
        this.btnFiltros = btnFiltros;
    }

    /**
     * Meaningful only after save, which sets it from the origin center's institution catalog code.
     */
    public Boolean getIsCentroDpto() {
        return isCentroDpto;
    }

    public void setIsCentroDpto(Boolean isCentroDpto) {
        this.isCentroDpto = isCentroDpto;
    }
}
