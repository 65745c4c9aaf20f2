/*
 * Regenerates missing PDF technical sheets for weapon test records (TarmArmaPruebas) across a
 * range of primary keys, and also offers the usual query and save of those records plus a
 * ballistic-register report. generarReportesFaltantes walks the keys from a stored starting value
 * to a fixed upper bound. For each qualifying record it loads the request, procedure, owner,
 * address and catalog descriptions into fields. reporteFichaArmas then reads those fields to fill
 * report parameters. It renders the PDF, uploads it beside the record's existing repository files,
 * stores the new path on the record and advances the stored starting value. State passes between
 * methods only through instance fields, so the order of calls inside the loop matters.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.ReportController;
import com.fp.frontend.controller.alfresco.AlfrescoController;
import com.fp.frontend.controller.armas.funcionalidad.RegistroArmController;
import com.fp.frontend.controller.armas.parametros.CentroControlArmasController;
import com.fp.frontend.controller.armas.parametros.TarmCentroControlJurController;
import com.fp.frontend.controller.armas.parametros.TiposArmasExplosivosController;
import com.fp.frontend.controller.pcustomer.PersonAddressController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.gene.CountryController;
import com.fp.frontend.controller.pgeneral.gene.ParametersController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.persistence.parmas.fun.TarmRegistroArmas;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.param.TarmCentroControlJur;
import com.fp.persistence.parmas.param.TarmTipoArmaExplosivo;
import com.fp.persistence.parmas.param.TarmTramite;
import com.fp.persistence.parmas.soli.TarmArmaPruebas;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.parmas.soli.TarmSolicitud;
import com.fp.persistence.parmas.soli.TarmSolicitudTramite;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.gene.TgeneCountry;
import com.fp.persistence.pgeneral.gene.TgeneParameters;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.io.InputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

import org.primefaces.event.FileUploadEvent;

/**
 * View-scoped JSF bean whose inherited record and lrecord hold TarmArmaPruebas rows; the batch
 * loop reuses record as the row currently being regenerated.
 */
@ManagedBean
@ViewScoped
public class FichasTecnicasFlatantesController extends AbstractController<TarmArmaPruebas> {

    private static final long serialVersionUID = 8843091476010012919L;

    /**
     * Receives the generated PDF stream in reporteFichaArmas; uploadFile returning false stops the
     * batch with an exception.
     */
    @ManagedProperty(value = "#{alfrescoController}")
    private AlfrescoController alfrescoController;

    /**
     * Renders both reports: execute for the ballistic register and jaspertoInputstream for the
     * technical sheet, whose stream is uploaded instead of sent to the user.
     */
    @ManagedProperty(value = "#{reportController}")
    private ReportController reportController;

    @ManagedProperty(value = "#{armasController}")
    private ArmasController armas;

    /**
     * reporteFichaArmas declares a local variable with the same name, so the weapon it loads never
     * reaches this field.
     */
    private TarmArmas arma = new TarmArmas();

    public TarmArmas getArma() {
        return arma;
    }

    public void setArma(TarmArmas arma) {
        this.arma = arma;
    }

    private String editarReg;
    private String codigoSolicitud;
    private boolean habilitaButtom;
    /**
     * Written by obtenerCentroControl and read by obtenerResponsableCentroControl, so the first
     * must run before the second for the responsible person to match the current user's province.
     */
    private TarmCentroControl centroControl = new TarmCentroControl();
    private List<TarmArmaPruebas> listadoArmasPruebas = new ArrayList<>();
    private String observacion;
    private String estado;

    /**
     * Emission date used for the fechaActual parameter; reporteFichaArmas sets it from the
     * repository path, and reporteRegistroBalistico formats it without a null check, so it must be
     * set first.
     */
    private Date fec_actual;
    /**
     * Output format passed to reportController in reporteRegistroBalistico; the technical sheet
     * always uses "pdf" instead.
     */
    private String formato;
    /**
     * Repository folder for the regenerated sheet. It is not reset between records, but each
     * record that reaches reporteFichaArmas has at least one path, so it is overwritten on every
     * call.
     */
    private String xpathflujo;
    /**
     * Loaded by obtenerResponsableCentroControl; its military grade and name build the
     * gradoUsuario label in both reports.
     */
    private TcustPersonDetail responsableCentroControl = null;
    /**
     * Session user read from the session map key "TSAFEUSERDETAIL" each time obtenerCentroControl
     * runs; its person code selects the province, and its nickname goes into the ballistic report.
     */
    private TsafeUserDetail tsafeUserDetailUsuario = null;

    /**
     * Set to true only after reportController.execute returns without throwing in
     * reporteRegistroBalistico.
     */
    private Boolean btnFlujo;

    private List<TarmArmaPruebas> tarmArmaPruebasList;
    private List<TgeneCatalogDetail> laccion;

    private boolean deshabilitadoGenerarReporte = true;

    /**
     * This field and those down to detallecatalogo are overwritten for every qualifying record in
     * generarReportesFaltantes and read back by reporteFichaArmas in the same iteration.
     */
    private TarmSolicitud solicitud;

    private TarmSolicitudTramite solicitudTramite;
    private TarmTramite tramite;
    private TcustPersonAddress direccionCliente;
    private String provincia;
    private String canton;
    private String ciudad;
    private String direccion;
    private TgeneCatalogDetail estadotramite;
    private TgeneCatalogDetail usoActividad;
    private TcustPersonDetail personaDetalle;
    private TgeneCatalogDetail identificacion;
    private TgeneCatalogDetail detallecatalogoTipoTramite;
    private TgeneCatalogDetail detallecatalogo;

    /**
     * Parameter row FICHASFALTANTES/1. Its numeric value is the first key to process, and
     * reporteFichaArmas rewrites it after each upload so later views resume from there.
     */
    private TgeneParameters fichasFaltantesParametro;

    /**
     * Inclusive key range walked by generarReportesFaltantes; the start comes from the parameter
     * once in init, and the end is a fixed value set there.
     */
    private Integer cPruebaInicio;
    private Integer cPruebaFin;

    @ManagedProperty(value = "#{parametersController}")
    private ParametersController parametersController;

    /**
     * Passes the entity class to the base controller, which uses it to build query and save
     * descriptors for TarmArmaPruebas.
     */
    public FichasTecnicasFlatantesController() throws Exception {
        super(TarmArmaPruebas.class);
    }

    // INIT
    @PostConstruct
    private void postconstruct() {
        // Any failure in init, including a missing FICHASFALTANTES parameter, becomes a page error
        // message instead of failing bean creation.
        try {
            init();
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    // INICIO
    private void init() {
        // Large page size so a single query returns as many rows as possible;
        // numeroArmasEnSolicitud lowers it to 300 on its own instance.
        recperpage = 13000;
        lrecord = new ArrayList<>();
        record = new TarmArmaPruebas();
        // Key under which the query and save descriptors are placed and under which the response
        // list is read back.
        beanalias = "INGRESOFICHASFALTANTES";

        // Should this lookup return null, the next line throws and postconstruct reports it;
        // numeroArmasEnSolicitud also repeats this lookup for every record it counts.
        fichasFaltantesParametro = ParametersController.find("FICHASFALTANTES", "1");

        // intValue drops any fractional part of the stored number, so a value of 120.7 would start
        // at key 120.
        cPruebaInicio = fichasFaltantesParametro.getNumbervalue().intValue();
        // Upper bound of the loop, included in the range.
        cPruebaFin = 13187;
    }

    @Override
    public void create() throws Exception {
        super.create();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void querydatabase() {
        try {
            Request request = callerhelper.getRequest();
            // CONSULTA
            DtoQuery dto = super.getDtoQuery(true);
            dto.setOrderby("t.pk");
            HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
            mtables.put(beanalias, dto);
            request.setQueryTables(mtables);
            // EJECUTA
            Response resp = callerhelper.executeQuery(request);
            // Any response code other than "0" counts as failure; the list is reset to empty so
            // rows from an earlier query never survive a failed one.
            if (resp.getResponseCode().compareTo("0") != 0) {
                lrecord = new ArrayList<TarmArmaPruebas>();
                MessageHelper.setMessageError(resp);
            } else {
                // The response holds the result list under the same alias used in the request;
                // postQuery lets the base class process the rows just loaded.
                lrecord = (List<TarmArmaPruebas>) resp.get(beanalias);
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
            dtosave.setReturnpk(true);
            HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
            Request request = callerhelper.getRequest();
            msave.put(beanalias, dtosave);
            request.setSaveTables(msave);
            // GUARDA
            Response resp = callerhelper.executeSave(request);
            if (resp.getResponseCode().compareTo("0") == 0) {
                // postCommit runs before the success message so the base class can apply the
                // returned keys to the records first.
                postCommit(resp);
                MessageHelper.setMessageInfo(resp);

            } else {
                MessageHelper.setMessageError(resp);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    // OBTIENE UN FILE
    public void uploadImpronta(FileUploadEvent event) {
        // Keeps the uploaded file in the current record's modifiedData under "FileUploadImpronta"
        // until something reads it from there.
        record.modifiedData().put("FileUploadImpronta", event.getFile());
    }

    // OBTIENE UN FILE
    public void uploadFoto(FileUploadEvent event) {
        // Same as uploadImpronta but under the key "FileUploadFoto".
        record.modifiedData().put("FileUploadFoto", event.getFile());
    }

    /**
     * Batch entry point. The try encloses the whole loop, so the first exception ends the run for
     * every remaining key; keys already done have advanced the stored parameter.
     */
    public void generarReportesFaltantes() {
        try {
            // With a start of 100 and the end fixed in init, every key from 100 through that end
            // is looked up once, including both bounds.
            for (int i = this.cPruebaInicio; i <= cPruebaFin; i++) {
                // Overwrites the inherited record, which reporteFichaArmas later updates and
                // saves.
                record = IngresoFichaTecnicaArmasController.findByPk(String.valueOf(i));
                // The null check runs first so numeroArmasEnSolicitud, which runs its own query
                // per call, is skipped for missing keys; only requests with more than one test row
                // qualify.
                if ((record != null) && (numeroArmasEnSolicitud(record.getCsolicitud()) > 1)) {
                    // At least one stored path is required because reporteFichaArmas derives both
                    // the target folder and the emission date from one of them.
                    if ((record.getXpathfichatecarmas() != null || record.getXpathfotografia() != null || record.getXpathimpronta() != null)) {
                        System.out.println("*****GENERACION DE FICHA TECNICA: " + i + " *****");
                        solicitud = SolicitudArmasController.findByCSolicitud(record.getCsolicitud());
                        codigoSolicitud = solicitud.getPk();
                        solicitudTramite = SolicitudTramiteController.findByCSolicitud(codigoSolicitud);
                        // Concatenating with "" turns the procedure code into the string key the
                        // lookup expects.
                        tramite = TarmTramiteController.find("" + solicitud.getCtramite());
                        personaDetalle = PersonDetailController.find(String.valueOf(solicitud.getPersoncode()));
                        direccionCliente = PersonAddressController.find(String.valueOf(solicitud.getPersoncode()));
                        // Province, canton and city come from the address's modifiedData map; a
                        // missing entry stays null so the report later prints a single space.
                        provincia = direccionCliente.modifiedData().get("provincia") == null
                                ? null : direccionCliente.modifiedData().get("provincia").toString();
                        canton = direccionCliente.modifiedData().get("canton") == null
                                ? null : direccionCliente.modifiedData().get("canton").toString();
                        ciudad = direccionCliente.modifiedData().get("ciudad") == null
                                ? null : direccionCliente.modifiedData().get("ciudad").toString();
                        direccion = direccionCliente.getAddress();
                        // Each catalog description is looked up only when both the catalog and its
                        // code are present; otherwise the field becomes null and the report gets a
                        // blank.
                        estadotramite = (solicitudTramite.getEstadotramite() != null && solicitudTramite.getEstadotramitecodigo() != null)
                                ? CatalogDetailController.findxCodigoCodcatalogo(solicitudTramite.getEstadotramite(),
                                solicitudTramite.getEstadotramitecodigo()) : null;
                        usoActividad = (tramite.getUsoactividad() != null && tramite.getUsoactividadcodigo() != null)
                                ? CatalogDetailController.findxCodigoCodcatalogo(tramite.getUsoactividad(),
                                tramite.getUsoactividadcodigo()) : null;
                        identificacion = (personaDetalle.getIdentificationcatalog() != null && personaDetalle.getIdentificationcatalogcode() != null)
                                ? CatalogDetailController.findxCodigoCodcatalogo(personaDetalle.getIdentificationcatalog(), personaDetalle.getIdentificationcatalogcode()) : null;
                        detallecatalogoTipoTramite = (tramite.getTipoautorizacion() != null && tramite.getTipoautorizacioncodigo() != null)
                                ? CatalogDetailController.findxCodigoCodcatalogo(tramite.getTipoautorizacion(), tramite.getTipoautorizacioncodigo()) : null;
                        detallecatalogo = (tramite.getCategoria() != null && tramite.getCategoriacodigo() != null)
                                ? CatalogDetailController.findxCodigoCodcatalogo(tramite.getCategoria(), tramite.getCategoriacodigo()) : null;
                        // Must precede obtenerResponsableCentroControl, which reads the
                        // centroControl field this call sets.
                        obtenerCentroControl();
                        obtenerResponsableCentroControl();
                        // The key is passed so the stored starting value can be advanced to it
                        // after a successful upload.
                        reporteFichaArmas(i);
                    }
                }
            }
        } catch (Exception ex) {
            MessageHelper.setMessageError(ex);
        }
    }

    /**
     * Returns the text after the last colon, e.g. "F/cm:sheet.pdf" gives "sheet.pdf"; without a
     * colon lastIndexOf yields -1 and the whole string comes back.
     */
    public String soloNombreArchivo(String xpath) {
        return xpath.substring(xpath.lastIndexOf(":") + 1, xpath.length());
    }

    /**
     * Drops the last "/cm:" segment, so "F/cm:SOL-1/cm:sheet.pdf" becomes "F/cm:SOL-1"; a path
     * without "/cm:" gives index -1 and substring throws StringIndexOutOfBoundsException.
     */
    private String obtenerXpath(String xpath) {
        String rutaXpath = null;
        int indice = xpath.lastIndexOf("/cm:");
        rutaXpath = xpath.substring(0, indice);
        return rutaXpath;
    }

    /**
     * Cuts before the photo subfolder, so "P/cm:fotografia/cm:img.jpg" gives "P", the folder that
     * holds the photo subfolder; the sheet is uploaded there rather than into the subfolder.
     */
    private String obtenerXpathDesdeFotografia(String xpath) {
        String rutaXpath = null;
        int indice = xpath.lastIndexOf("/cm:fotografia/cm:");
        rutaXpath = xpath.substring(0, indice);
        return rutaXpath;
    }

    /**
     * Same cut as for the photograph but for the impression subfolder, so "P/cm:impronta/cm:x.jpg"
     * gives "P".
     */
    private String obtenerXpathDesdeImpronta(String xpath) {
        String rutaXpath = null;
        int indice = xpath.lastIndexOf("/cm:impronta/cm:");
        rutaXpath = xpath.substring(0, indice);
        return rutaXpath;
    }

    /**
     * Rebuilds a date from the folder names before "/cm:SOL-". It requires the path to start with
     * "cm:Solicitudes/cm:A-" and, once the prefixes are stripped, to read as four year digits, one
     * character, two month digits, one character and two day digits.
     */
    private Date obtenerFechaEmision(String xpath) {
        String rutaXpath = null;
        int indice = xpath.lastIndexOf("/cm:SOL-");
        rutaXpath = xpath.substring(0, indice);
        // Removing the fixed prefixes leaves a string of the form YYYY?MM?DD, so the digits sit at
        // offsets 0-4, 5-7 and 8-10; other layouts give wrong values or a NumberFormatException.
        rutaXpath = rutaXpath.replace("cm:Solicitudes/cm:A-", "").replace("/cm:M", "").replace("/cm:D", "");

        // Arma la fecha a partir de los segmentos de anio, mes y dia de la ruta
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, Integer.valueOf(rutaXpath.substring(0, 4)));
        // Calendar months start at zero, hence the minus one; the time of day stays that of
        // getInstance, only the date fields are replaced.
        cal.set(Calendar.MONTH, Integer.valueOf(rutaXpath.substring(5, 7)) - 1);
        cal.set(Calendar.DAY_OF_MONTH, Integer.valueOf(rutaXpath.substring(8, 10)));

        return cal.getTime();
    }

    /**
     * Returns the text value of the ACEPTADO/1 parameter; a missing parameter makes the call
     * throw.
     */
    public String codigoAceptado() throws Exception {
        TgeneParameters f = ParametersController.find("ACEPTADO", "1");
        return f.getTextvalue();
    }

    @Override
    public void postCommit(Response response) throws Exception {
        super.postCommitGeneric(response, this.beanalias);
    }

    public void habilitarBoton() {
        habilitaButtom = true;
    }

    /**
     * Only checks that the current record's modifiedData holds "S" under both "GUARDA" and
     * "IMPRIME"; the satisfied branch does nothing, otherwise an error message asks the user to
     * save and print.
     */
    public void cerrar() {
        if ((record.modifiedData().get("GUARDA") != null
                && record.modifiedData().get("GUARDA").equals("S"))
                && (record.modifiedData().get("IMPRIME") != null
                && record.modifiedData().get("IMPRIME").equals("S"))) {

        } else {
            MessageHelper.setMessageError("GUARDE Y GENERE EL REPORTE");
        }
    }

    /**
     * Needs codigoSolicitud, responsableCentroControl, fec_actual and formato already set, since
     * all are read without loading them here. The local solicitud, tramite and solicitudTramite
     * hide the fields of the same name.
     */
    public void reporteRegistroBalistico() {
        try {

            String gradoUsuario = "";
            String path = "armas/reports/registroBalistico";
            String filename = MsgControlArmas.getProperty("lbl_registroBalistico");

            HashMap<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
            parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");

            // Loaded again by request code, not taken from the solicitud field, so this report
            // reflects the current stored request.
            TarmSolicitud solicitud = SolicitudController.findSolicitudxcodsolicitud(codigoSolicitud);

            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            parameters.put("csolicitud", codigoSolicitud);
            parameters.put("fechaSolicitud", sdf.format(solicitud.getFregistro()));

            TarmTramite tramite = TarmTramiteController.find(solicitud.getCtramite().toString());
            TgeneCatalogDetail tipoTramite = CatalogDetailController.findxCodigoCodcatalogo(tramite.getTipotramite(), tramite.getTipotramitecodigo());
            TgeneCatalogDetail categoria = CatalogDetailController.findxCodigoCodcatalogo(tramite.getCategoria(), tramite.getCategoriacodigo());

            TarmSolicitudTramite solicitudTramite = SolicitudTramiteController.findByCSolicitud(codigoSolicitud);
            TgeneCatalogDetail tipoAutorizacion = CatalogDetailController.findxCodigoCodcatalogo(tramite.getTipoautorizacion(), tramite.getTipoautorizacioncodigo());
            TgeneCatalogDetail usoActividad = CatalogDetailController.findxCodigoCodcatalogo(tramite.getUsoactividad(), tramite.getUsoactividadcodigo());

            // Each catalog value that is missing, or lacks a description, becomes a single space
            // so the report prints an empty cell.
            if (tipoTramite != null && tipoTramite.getDescription() != null) {
                parameters.put("tipoTramite", tipoTramite.getDescription());
            } else {
                parameters.put("tipoTramite", " ");
            }
            if (categoria != null && categoria.getDescription() != null) {
                parameters.put("categoria", categoria.getDescription());
            } else {
                parameters.put("categoria", " ");
            }
            if (solicitudTramite != null) {
                parameters.put("noTramite", solicitudTramite.getNumerotramite());
            } else {
                parameters.put("noTramite", " ");
            }
            if (tipoAutorizacion != null && tipoAutorizacion.getDescription() != null) {
                parameters.put("tipoAutorizacion", tipoAutorizacion.getDescription());
            } else {
                parameters.put("tipoAutorizacion", " ");
            }
            if (usoActividad != null && usoActividad.getDescription() != null) {
                parameters.put("usoActividad", usoActividad.getDescription());
            } else {
                parameters.put("usoActividad", " ");
            }

            // Grade label is "grade description - name", or "Sin Grado - name" when the grade
            // catalog lookup returns nothing.
            TgeneCatalogDetail grado = CatalogDetailController.findxCodigoCodcatalogo(
                    responsableCentroControl.getMilitarygrade(),
                    responsableCentroControl.getMilitarygradecode()
            );

            if (grado != null) {
                gradoUsuario = grado.getDescription() + " - " + responsableCentroControl.getName();
            } else {
                gradoUsuario = "Sin Grado - " + responsableCentroControl.getName();
            }
            TcustPersonDetail person = PersonDetailController.find(String.valueOf(solicitud.getPersoncode()));

            parameters.put("fechaActual", sdf.format(fec_actual));
            // The hh pattern is the 12-hour clock with no AM/PM marker.
            parameters.put("fecActualHora", new SimpleDateFormat("dd-MM-yyyy / hh:mm:ss").format(fec_actual));
            parameters.put("personCode", person.getPk().getPersoncode());
            // obtenerCentroControl also refreshes tsafeUserDetailUsuario, which the next
            // parameters read.
            parameters.put("centroControl", obtenerCentroControl());
            parameters.put("gradoUsuario", gradoUsuario);
            parameters.put("usuario", tsafeUserDetailUsuario.getNickname());
            String format = formato;

            try {
                // Inner catch keeps btnFlujo unchanged when rendering fails; the outer catch
                // covers failures while gathering data.
                this.reportController.execute(path, parameters, format, filename, super.getLoginController());
                btnFlujo = true;
            } catch (Exception ex) {
                MessageHelper.setMessageError(ex);
            }
        } catch (Exception ex) {
            MessageHelper.setMessageError(ex);
        }
    }

    /**
     * Maps the session user to a control-centre name. It goes from the user's principal address to
     * its province, then to the jurisdiction for that province, then to the centre, and finally to
     * the catalog description of the centre's institution. It also stores the session user and the
     * centre in fields.
     */
    private String obtenerCentroControl() throws Exception {
        tsafeUserDetailUsuario = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext()
                .getSessionMap().get("TSAFEUSERDETAIL");

        PersonAddressController personAddressController = new PersonAddressController();

        TcustPersonAddress tcustPersonAddres = personAddressController.findPrincipal(tsafeUserDetailUsuario.getPk().getPersoncode().toString());
        // With no principal address the method returns null before touching centroControl, so the
        // centre found for an earlier call stays in place for obtenerResponsableCentroControl.
        if (tcustPersonAddres == null) {
            return null;
        }

        TarmCentroControlJur centroControlJur = TarmCentroControlJurController.findxProvincia(tcustPersonAddres.getProvincecode());
        centroControl = CentroControlArmasController.findPorCodigo(centroControlJur.getCcentrocontrol());
        return CatalogDetailController.findxCodigoCodcatalogo(
                centroControl.getNombreinstitucion(), centroControl.getNombreinstitucioncodigo()).getDescription();
    }

    public void obtenerResponsableCentroControl() {
        // Uses whichever centre obtenerCentroControl stored last; the toString call requires the
        // centre to carry a person code.
        Integer responsable = centroControl.getPersoncode();
        responsableCentroControl = PersonDetailController.find(responsable.toString());
    }

    /**
     * Builds and uploads one technical sheet for the current record using the fields loaded by
     * generarReportesFaltantes. The template depends on the procedure code. The sheet is stored
     * next to the record's existing files, and the record path and FICHASFALTANTES value are
     * updated afterwards.
     */
    public void reporteFichaArmas(int i) throws Exception {

        String gradoUsuario = "";
        String path = "armas/reports/fichaTecArmas";

        // The parameter holds procedure codes separated by commas with no spaces, such as "5,7";
        // an item like " 7" makes Long.parseLong throw NumberFormatException.
        TgeneParameters parametro = ParametersController.find("CODIGO.FICHANOLETAL", "1");

        if (parametro != null && parametro.getTextvalue() != null && !parametro.getTextvalue().trim().isEmpty()) {
            String[] arrayCodTramite = parametro.getTextvalue().split(",");
            List<String> listaCodTraite = Arrays.asList(arrayCodTramite);
            for (String item : listaCodTraite) {
                Long codigotramite = Long.parseLong(item);
                // With "5,7" and a request procedure of 7 the non-lethal template is chosen.
                if (solicitud.getCtramite().equals(codigotramite)
                        || codigotramite.longValue() == solicitud.getCtramite().longValue()) {
                    path = "armas/reports/fichaTecArmasNoLetales";
                }
            }
        }

        // Checked after the non-lethal list, so a code present in both lists ends with the
        // collection template.
        parametro = ParametersController.find("CODIGO.FICHACOLECCION", "1");
        if (parametro != null && parametro.getTextvalue() != null && !parametro.getTextvalue().trim().isEmpty()) {
            String[] arrayCodTramite = parametro.getTextvalue().split(",");
            List<String> listaCodTraite = Arrays.asList(arrayCodTramite);
            for (String item : listaCodTraite) {
                Long codigotramite = Long.parseLong(item);
                if (solicitud.getCtramite().equals(codigotramite)
                        || codigotramite.longValue() == solicitud.getCtramite().longValue()) {
                    path = "armas/reports/fichaTecArmasColeccion";
                }
            }
        }

        // Base file name from the message bundle; the record key is appended later, so key 42
        // yields the base followed by 42 and the upload name adds ".pdf".
        String filename = MsgControlArmas.getProperty("lbl_fichaTecnicaArmas");

        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
        parameters.put("pathLogoDerecha",
                "repo:/maia/1/image/selloarmas");

        // Called again for each record, so the centre name reflects the session user at upload
        // time.
        parameters.put("centroControl", obtenerCentroControl());

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

        // Every header value falls back to a single space when missing so the template always
        // receives each key.
        if (solicitud != null && solicitud.getFregistro() != null) {
            parameters.put("fechaSolicitud", sdf.format(solicitud.getFregistro()));
        } else {
            parameters.put("fechaSolicitud", " ");
        }

        if (solicitudTramite != null && solicitudTramite.getNumerotramite() != null) {
            parameters.put("noTramite", solicitudTramite.getNumerotramite());
        } else {
            parameters.put("noTramite", " ");
        }
        if (detallecatalogoTipoTramite != null && detallecatalogoTipoTramite.getDescription() != null) {
            parameters.put("tipoTramite", detallecatalogoTipoTramite.getDescription());
        } else {
            parameters.put("tipoTramite", " ");
        }
        if (estadotramite != null && estadotramite.getDescription() != null) {

            parameters.put("estadoTramite", estadotramite.getDescription());
        } else {

            parameters.put("estadoTramite", " ");
        }
        if (usoActividad != null && usoActividad.getDescription() != null) {
            parameters.put("usoActividad", usoActividad.getDescription());
        } else {
            parameters.put("usoActividad", " ");
        }

        if (identificacion != null) {
            parameters.put("tipoDocumento", identificacion.getDescription());
        } else {
            parameters.put("tipoDocumento", " ");
        }
        if (personaDetalle != null) {
            parameters.put("cedula", personaDetalle.getIdentification());
        } else {
            parameters.put("cedula", " ");
        }
        if (personaDetalle != null) {
            parameters.put("nombreRazon", personaDetalle.getName());
        } else {
            parameters.put("nombreRazon", " ");
        }
        if (provincia != null) {
            parameters.put("provincia", provincia);
        } else {
            parameters.put("provincia", " ");
        }
        if (canton != null) {
            parameters.put("canton", canton);
        } else {
            parameters.put("canton", " ");
        }
        if (ciudad != null) {
            parameters.put("ciudad", ciudad);
        } else {
            parameters.put("ciudad", " ");
        }
        if (direccion != null) {
            parameters.put("direccion", direccion);
        } else {
            parameters.put("direccion", " ");
        }

        parameters.put("codigoArma", record.getCarma());
        parameters.put("cArmaPrueba", record.getPk().toString());
        // Weapon and its register entry supply the class, type, series, origin country, calibre,
        // brand, model and colour printed on the sheet.
        TarmArmas arma = ArmasController.findPorCodigo(record.getCarma());
        TarmRegistroArmas regArma = RegistroArmController.findByCodigo(arma.getCregistro().toString());
        // Obtiene la descripcion del pais
        TgeneCountry paisOrigen = CountryController.findcountry(regArma.getPaisorigen());
        // Class, calibre, brand and colour come from the weapon's modifiedData map, not from typed
        // getters.
        if (arma.getModifiedData().get("clase") != null) {
            parameters.put("clase", arma.getModifiedData().get("clase") == null ? "" : arma.getModifiedData().get("clase"));
        } else {
            parameters.put("clase", " ");
        }

        TarmTipoArmaExplosivo tae = null;
        if (arma != null) {
            tae = TiposArmasExplosivosController.findarma(arma.getCtipoarmaexplosivo());
        }
        TgeneCatalogDetail tipoArma = null;
        if (tae != null) {
            // The weapon type description comes from the fixed catalog "TIPOARMAEXPLOSIVO" keyed
            // by the explosive type's own code.
            tipoArma = CatalogDetailController.findxCodigoCodcatalogo(tae.getTipoarmaexplosivo(), "TIPOARMAEXPLOSIVO");
        }

        parameters.put("tipoArma", (tipoArma != null && !tipoArma.getDescription().isEmpty()) ? tipoArma.getDescription() : "");
        parameters.put("serie", (arma != null && arma.getLote() != null && !arma.getLote().isEmpty()) ? arma.getLote() : "");
        parameters.put("paisFabricacion", paisOrigen == null ? "" : paisOrigen.getDescription());
        parameters.put("calibre", arma.getModifiedData().get("calibre") == null ? "" : arma.getModifiedData().get("calibre"));
        // Length is looked up only when both the length value and its catalog code are non-empty;
        // otherwise the report gets a single space.
        TgeneCatalogDetail longitud = (tae != null && tae.getLongitud() != null && tae.getLongitudcodigo() != null
                && !tae.getLongitud().isEmpty() && !tae.getLongitudcodigo().isEmpty())
                ? CatalogDetailController.findxCodigoCodcatalogo(tae.getLongitud(), tae.getLongitudcodigo()) : null;
        if (longitud != null && longitud.getDescription() != null) {
            parameters.put("longitud", longitud.getDescription());
        } else {
            parameters.put("longitud", " ");
        }
        parameters.put("marca", arma.getModifiedData().get("marca"));
        parameters.put("modelo", arma.getModelo());
        parameters.put("color", arma.getModifiedData().get("color"));
        parameters.put("observacion", record.getObservacion());

        // "Y" in any case prints BUENO, any other non-null value MALO, and null an empty string;
        // the initial space is always overwritten.
        String aptitudDisparo = " ";
        if (record.getAptituddisparo() != null) {
            if (record.getAptituddisparo().equalsIgnoreCase("Y")) {
                aptitudDisparo = "BUENO";
            } else {
                aptitudDisparo = "MALO";
            }
        } else {
            aptitudDisparo = "";
        }

        parameters.put("aptitudDisparo", aptitudDisparo);

        String balasTestigo = " ";
        if (record.getBalastestigo() != null) {
            if (record.getBalastestigo().equalsIgnoreCase("Y")) {
                // Yes is read from the message bundle while no is the literal "NO"; the same rule
                // applies to the casings below.
                balasTestigo = MsgControlArmas.getProperty("lbl_si");
            } else {
                balasTestigo = "NO";
            }
        } else {
            balasTestigo = "";
        }

        parameters.put("balasTestigo", balasTestigo);

        String vainasTestigo = " ";
        if (record.getVainastestigo() != null) {
            if (record.getVainastestigo().equalsIgnoreCase("Y")) {
                vainasTestigo = MsgControlArmas.getProperty("lbl_si");
            } else {
                vainasTestigo = "NO";
            }
        } else {
            vainasTestigo = "";
        }

        parameters.put("vainasTestigo", vainasTestigo);
        String estadoFinal = " ";
        // Shows the stored approval flag as APROBADA or REPROBADA; changeApruebaEvaluacion is what
        // derives that flag from the three test results.
        if (record.getApruebaevaluacion() != null) {
            if (record.getApruebaevaluacion().equalsIgnoreCase("Y")) {
                estadoFinal = "APROBADA";
            } else {
                estadoFinal = "REPROBADA";
            }
        } else {
            estadoFinal = "";
        }

        parameters.put("estadoFinal", estadoFinal);

        parameters.put("personcode", record.getPersoncode());
        parameters.put("codArma", record.getCarma());
        parameters.put("csolicitud", codigoSolicitud);

        TgeneCatalogDetail grado = CatalogDetailController.findxCodigoCodcatalogo(
                responsableCentroControl.getMilitarygrade(),
                responsableCentroControl.getMilitarygradecode()
        );

        if (grado != null) {
            gradoUsuario = grado.getDescription() + " - " + responsableCentroControl.getName();
        } else {
            gradoUsuario = "Sin Grado - " + responsableCentroControl.getName();
        }

        // Replaces the "personcode" put earlier, so the report receives the responsible person's
        // code, not the record's.
        parameters.put("personcode", responsableCentroControl.getPk().getPersoncode());
        parameters.put("gradoUsuario", gradoUsuario);

        String format = "pdf";

        // Chooses the source path with the sheet path first, then the photograph, then the
        // impression; the folder and the emission date both come from that same path.
        if (record.getXpathfichatecarmas() != null) {
            xpathflujo = obtenerXpath(record.getXpathfichatecarmas());
            fec_actual = obtenerFechaEmision(record.getXpathfichatecarmas());
        } else if (record.getXpathfotografia() != null) {
            xpathflujo = obtenerXpathDesdeFotografia(record.getXpathfotografia());
            fec_actual = obtenerFechaEmision(record.getXpathfotografia());
        } else if (record.getXpathimpronta() != null) {
            xpathflujo = obtenerXpathDesdeImpronta(record.getXpathimpronta());
            fec_actual = obtenerFechaEmision(record.getXpathimpronta());
        }

        // Upload happens only once a folder is known; fechaActual is the date rebuilt from the
        // path, not today.
        if (xpathflujo != null) {
            parameters.put("fechaActual", sdf.format(fec_actual));

            filename = (filename + record.getPk().toString());

            InputStream report = this.reportController.jaspertoInputstream(path, parameters, format, filename, super.getLoginController());

            // A false result throws, which ends the whole batch in generarReportesFaltantes before
            // this key is saved as progress.
            if (alfrescoController.uploadFile(report, (filename + ".pdf"), xpathflujo)) {

            } else {
                throw new Exception("ERROR AL CARGAR EL REPORTE");
            }

            // The record now points at the new file, e.g. folder "F" and name "ficha42" give
            // "F/cm:ficha42.pdf"; update() is followed by save(), which reports failures only as
            // messages.
            record.setXpathfichatecarmas(xpathflujo + "/cm:" + filename + ".pdf");
            update();
            save();

            // Actualiza el parametro de fichas faltantes

            fichasFaltantesParametro.setNumbervalue(new BigDecimal(i));
            // Storing the current key lets a later view's init start here, so this key is
            // processed again on the next run.
            parametersController.update(fichasFaltantesParametro);
            parametersController.save();
        }
    }

    public AlfrescoController getAlfrescoController() {
        return alfrescoController;
    }

    /**
     * JSF needs a setter to inject a managed property, which is how alfrescoController gets its
     * value.
     */
    public void setAlfrescoController(AlfrescoController alfrescoController) {
        this.alfrescoController = alfrescoController;
    }

    public String getEditarReg() {
        return editarReg;
    }

    public void setEditarReg(String editarReg) {
        this.editarReg = editarReg;
    }

    public String getCodigoSolicitud() {
        return codigoSolicitud;
    }

    public void setCodigoSolicitud(String codigoSolicitud) {
        this.codigoSolicitud = codigoSolicitud;
    }

    public List<TarmArmaPruebas> getListadoArmasPruebas() {
        return listadoArmasPruebas;
    }

    public void setListadoArmasPruebas(List<TarmArmaPruebas> listadoArmasPruebas) {
        this.listadoArmasPruebas = listadoArmasPruebas;
    }

    public String getObservacion() {
        return observacion;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public List<TgeneCatalogDetail> getLaccion() {
        return laccion;
    }

    public void setLaccion(List<TgeneCatalogDetail> laccion) {
        this.laccion = laccion;
    }

    public ReportController getReportController() {
        return reportController;
    }

    /**
     * Setter used by JSF to inject the reportController managed property.
     */
    public void setReportController(ReportController reportController) {
        this.reportController = reportController;
    }

    public boolean isHabilitaButtom() {
        return habilitaButtom;
    }

    public void setHabilitaButtom(boolean habilitaButtom) {
        this.habilitaButtom = habilitaButtom;
    }

    public String getFormato() {
        return formato;
    }

    public void setFormato(String formato) {
        this.formato = formato;
    }

    public Date getFec_actual() {
        return fec_actual;
    }

    public void setFec_actual(Date fec_actual) {
        this.fec_actual = fec_actual;
    }

    public Boolean getBtnFlujo() {
        return btnFlujo;
    }

    public void setBtnFlujo(Boolean btnFlujo) {
        this.btnFlujo = btnFlujo;
    }

    public boolean isDeshabilitadoGenerarReporte() {
        return deshabilitadoGenerarReporte;
    }

    public void setDeshabilitadoGenerarReporte(boolean deshabilitadoGenerarReporte) {
        this.deshabilitadoGenerarReporte = deshabilitadoGenerarReporte;
    }

    /**
     * Approval is "Y" only when firing aptitude, witness bullets and witness casings are all "Y"
     * in any case; any null or other value makes it "N".
     */
    public void changeApruebaEvaluacion() {
        if ((record.getAptituddisparo() != null && ("Y".equalsIgnoreCase(record.getAptituddisparo())))
                && (record.getBalastestigo() != null && ("Y".equalsIgnoreCase(record.getBalastestigo())))
                && (record.getVainastestigo() != null && ("Y".equalsIgnoreCase(record.getVainastestigo())))) {
            record.setApruebaevaluacion("Y");
        } else {
            record.setApruebaevaluacion("N");
        }
    }

    /**
     * Counts the test rows of one request on a new controller instance, created outside JSF so no
     * managed property is injected and init is called by hand. The count is the size of one query
     * result with 300 rows per page; 0 comes back on error or when the list is null.
     */
    public Integer numeroArmasEnSolicitud(String codigoSolicitud) {
        try {
            FichasTecnicasFlatantesController cc = new FichasTecnicasFlatantesController();
            cc.init();
            // Set after init because init resets the page size to 13000.
            cc.recperpage = 300;
            cc.addFilter("csolicitud", codigoSolicitud);
            cc.querydatabase();

            if (cc.lrecord != null) {
                return cc.lrecord.size();
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
        return 0;
    }

    public TarmCentroControl getCentroControl() {
        return centroControl;
    }

    public void setCentroControl(TarmCentroControl centroControl) {
        this.centroControl = centroControl;
    }

    public String getXpathflujo() {
        return xpathflujo;
    }

    public void setXpathflujo(String xpathflujo) {
        this.xpathflujo = xpathflujo;
    }

    public TcustPersonDetail getResponsableCentroControl() {
        return responsableCentroControl;
    }

    public void setResponsableCentroControl(TcustPersonDetail responsableCentroControl) {
        this.responsableCentroControl = responsableCentroControl;
    }

    public TsafeUserDetail getTsafeUserDetailUsuario() {
        return tsafeUserDetailUsuario;
    }

    public void setTsafeUserDetailUsuario(TsafeUserDetail tsafeUserDetailUsuario) {
        this.tsafeUserDetailUsuario = tsafeUserDetailUsuario;
    }

    public TarmSolicitud getSolicitud() {
        return solicitud;
    }

    public void setSolicitud(TarmSolicitud solicitud) {
        this.solicitud = solicitud;
    }

    public TarmSolicitudTramite getSolicitudTramite() {
        return solicitudTramite;
    }

    public void setSolicitudTramite(TarmSolicitudTramite solicitudTramite) {
        this.solicitudTramite = solicitudTramite;
    }

    public TarmTramite getTramite() {
        return tramite;
    }

    public void setTramite(TarmTramite tramite) {
        this.tramite = tramite;
    }

    public TcustPersonAddress getDireccionCliente() {
        return direccionCliente;
    }

    public void setDireccionCliente(TcustPersonAddress direccionCliente) {
        this.direccionCliente = direccionCliente;
    }

    public String getProvincia() {
        return provincia;
    }

    public void setProvincia(String provincia) {
        this.provincia = provincia;
    }

    public String getCanton() {
        return canton;
    }

    public void setCanton(String canton) {
        this.canton = canton;
    }

    public String getCiudad() {
        return ciudad;
    }

    public void setCiudad(String ciudad) {
        this.ciudad = ciudad;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public TgeneCatalogDetail getEstadotramite() {
        return estadotramite;
    }

    public void setEstadotramite(TgeneCatalogDetail estadotramite) {
        this.estadotramite = estadotramite;
    }

    public TgeneCatalogDetail getUsoActividad() {
        return usoActividad;
    }

    public void setUsoActividad(TgeneCatalogDetail usoActividad) {
        this.usoActividad = usoActividad;
    }

    public TcustPersonDetail getPersonaDetalle() {
        return personaDetalle;
    }

    public void setPersonaDetalle(TcustPersonDetail personaDetalle) {
        this.personaDetalle = personaDetalle;
    }

    public TgeneCatalogDetail getIdentificacion() {
        return identificacion;
    }

    public void setIdentificacion(TgeneCatalogDetail identificacion) {
        this.identificacion = identificacion;
    }

    public TgeneCatalogDetail getDetallecatalogoTipoTramite() {
        return detallecatalogoTipoTramite;
    }

    public void setDetallecatalogoTipoTramite(TgeneCatalogDetail detallecatalogoTipoTramite) {
        this.detallecatalogoTipoTramite = detallecatalogoTipoTramite;
    }

    public TgeneCatalogDetail getDetallecatalogo() {
        return detallecatalogo;
    }

    public void setDetallecatalogo(TgeneCatalogDetail detallecatalogo) {
        this.detallecatalogo = detallecatalogo;
    }

    public List<TarmArmaPruebas> getTarmArmaPruebasList() {
        return tarmArmaPruebasList;
    }

    public void setTarmArmaPruebasList(List<TarmArmaPruebas> tarmArmaPruebasList) {
        this.tarmArmaPruebasList = tarmArmaPruebasList;
    }

    public ArmasController getArmas() {
        return armas;
    }

    public void setArmas(ArmasController armas) {
        this.armas = armas;
    }

    /**
     * The view can read and change the starting key before running generarReportesFaltantes,
     * overriding the value init read from the parameter.
     */
    public Integer getcPruebaInicio() {
        return cPruebaInicio;
    }

    public void setcPruebaInicio(Integer cPruebaInicio) {
        this.cPruebaInicio = cPruebaInicio;
    }

    /**
     * Changing the end key widens or narrows the range for the next run; the loop includes it.
     */
    public Integer getcPruebaFin() {
        return cPruebaFin;
    }

    public void setcPruebaFin(Integer cPruebaFin) {
        this.cPruebaFin = cPruebaFin;
    }

    public TgeneParameters getFichasFaltantesParametro() {
        return fichasFaltantesParametro;
    }

    /**
     * Holds the parameter entity that reporteFichaArmas updates after each upload.
     */
    public void setFichasFaltantesParametro(TgeneParameters fichasFaltantesParametro) {
        this.fichasFaltantesParametro = fichasFaltantesParametro;
    }

    public ParametersController getParametersController() {
        return parametersController;
    }

    /**
     * Setter used by JSF to inject the parametersController whose update and save persist the
     * starting key.
     */
    public void setParametersController(ParametersController parametersController) {
        this.parametersController = parametersController;
    }

}
