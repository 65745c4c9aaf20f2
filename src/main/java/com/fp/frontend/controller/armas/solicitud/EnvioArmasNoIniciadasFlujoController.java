/*
 * Lists arms-confiscation transactions in flow state NOENV whose transaction number contains
 * "ENV-" and whose control center is the one tied to the logged-in user. The user can then
 * generate a delivery report and start a workflow for one of them. At startup, the user's
 * principal address leads through province and jurisdiction to a control center. That center's key
 * drives the query filter, and its institution label is printed on the report. Selecting a row
 * through listarArmas sets the shared record and loads its weapon details. generarActa must run
 * before iniciarFlujo: it uploads the PDF to Alfresco and keeps the folder path in xpathflujo,
 * which iniciarFlujo checks against the selected record and then clears.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.ReportController;
import com.fp.frontend.controller.alfresco.AlfrescoController;
import com.fp.frontend.controller.armas.parametros.CentroControlArmasController;
import com.fp.frontend.controller.armas.parametros.TarmCentroControlJurController;
import com.fp.frontend.controller.pcustomer.PersonAddressController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.gene.ParametersController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.frontend.utility.MsgGeneral;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.param.TarmCentroControlJur;
import com.fp.persistence.parmas.soli.TarmDecomisoArma;
import com.fp.persistence.parmas.soli.TarmDecomisoArmaTransaccion;
import com.fp.persistence.parmas.soli.TarmTransaccionArmaBodega;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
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
import javax.faces.model.SelectItem;

/**
 * Proceso de envio de armas de fuego.
 *
 */
@ManagedBean
@ViewScoped
public class EnvioArmasNoIniciadasFlujoController extends AbstractController<TarmDecomisoArmaTransaccion> {

    /**
     * Renders the Jasper report in generarActa into a PDF stream; JSF injects it through the
     * setter below.
     */
    @ManagedProperty("#{reportController}")
    private ReportController reportController;

    /**
     * Clase que maneja archivos en alfresco.
     */
    @ManagedProperty("#{alfrescoController}")
    private AlfrescoController alfrescoController;

    /**
     * Session user read in init under the TSAFEUSERDETAIL key; its person code leads to the
     * principal address, the control center and the name and grade printed on the report.
     */
    private TsafeUserDetail userDetail;

    /**
     * Ruta de la carpeta en alfresco donde se almacena el acta.
     */
    private String xpathflujo;

    /**
     * Lista que almacena el detalle de las armas a enviar.
     */
    private List<TarmDecomisoArma> decomisoArmas;

    /**
     * Institution description of the control center; printed several times in the report and
     * relabelled by executeUnidad when a destination unit is chosen.
     */
    private String institucionCentroControl;

    /**
     * Destination options; given two entries only when the center's institution equals the
     * CODIGO.CENT.CONTROL.PICHINCHA parameter, otherwise left as an empty list.
     */
    private List<SelectItem> itemUnidadDestino;

    /**
     * Primary key of the control center used in the query filter; set directly in the non-matching
     * branch of obtenerCentroControl, otherwise expected from the user's choice through the
     * setter.
     */
    private String instiCentroControlCode;

    /**
     * Instantiates a new reception arms not started flow controller.
     *
     * @throws Exception the exception
     */
    public EnvioArmasNoIniciadasFlujoController() throws Exception {
        super(TarmDecomisoArmaTransaccion.class);
    }

    /**
     * Postconstruct.
     */
    @PostConstruct
    private void postconstruct() {
        // init must come first because querydatabase uses beanalias and builds its filter from
        // instiCentroControlCode, both set there.
        init();
        super.startQuery();
        querydatabase();
    }

    private void init() {
        try {
            // Up to 300 rows per page; the static find sets the same value on its own instance.
            recperpage = 300;
            lrecord = new ArrayList<>();
            // This alias keys the query map, the save map and the response lookup, so all three
            // stay in step.
            beanalias = "RECEPCIONARMASNOENV";
            userDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
            // Any exception here only becomes a message, leaving the controller built with the
            // center fields possibly still null.
            obtenerCentroControl();
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }
    
    /**
     * Follows principal address, then province, then jurisdiction, then control center. A missing
     * address or province, or a jurisdiction without a center, ends with an error message and
     * leaves itemUnidadDestino and instiCentroControlCode unset.
     */
    private void obtenerCentroControl() throws Exception {
        PersonAddressController personAddressController = new PersonAddressController();
        TcustPersonAddress tcustPersonAddres = personAddressController.findPrincipal(userDetail.getPk().getPersoncode().toString());
        if (tcustPersonAddres == null || tcustPersonAddres.getProvincecode() == null) {
            MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_notienedireccionprincipal"));
            return;
        }
        TarmCentroControlJur centroControlJur = TarmCentroControlJurController.findxProvincia(tcustPersonAddres.getProvincecode());
        if (centroControlJur == null || centroControlJur.getCcentrocontrol() == null) {
            MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_laprovinciasinccontrol"));
            return;
        }
        TarmCentroControl centroControl = CentroControlArmasController.findPorCodigo(centroControlJur.getCcentrocontrol());
        itemUnidadDestino = new ArrayList<>();
        // The description is looked up in the catalog using the center's institution name and its
        // catalog code.
        institucionCentroControl = CatalogDetailController.findxCodigoCodcatalogo(centroControl.getNombreinstitucion(), centroControl.getNombreinstitucioncodigo()).getDescription();
        TgeneParameters paramCentroControlDestino = ParametersController.find("CODIGO.CENT.CONTROL.PICHINCHA", "1");
        // The matching branch offers the user's own center plus the center found through the
        // CODIGO.DEPT.CONTROL parameter, and leaves instiCentroControlCode for the user to pick.
        if (paramCentroControlDestino.getTextvalue().equals(centroControl.getNombreinstitucion())) {
            itemUnidadDestino.add(new SelectItem(centroControl.getPk(), institucionCentroControl));
            TgeneParameters paramDepartamentoControl = ParametersController.find("CODIGO.DEPT.CONTROL", "1");
            TarmCentroControl institCentroControlDestino = CentroControlArmasController.findPorCentroControl(paramDepartamentoControl.getTextvalue());
            // The second option's label is read from the entity's modified data under
            // desnombreinstitucion.
            itemUnidadDestino.add(new SelectItem(institCentroControlDestino.getPk(), institCentroControlDestino.getModifiedData().get("desnombreinstitucion") + ""));
        } else {
            instiCentroControlCode = centroControl.getPk();
        }
    }
    
    /**
     * Copies the label of the option whose value equals the selected code into
     * institucionCentroControl, so the report prints the chosen unit; with no match the previous
     * label stays.
     */
    public void executeUnidad() {
        for (SelectItem item : itemUnidadDestino) {
            if (item.getValue().equals(instiCentroControlCode)) {
                institucionCentroControl = item.getLabel();
            }
        }
    }

    @Override
    public void create() throws Exception {
        super.create();
    }

    @Override
    public void querydatabase() {
        try {
            DtoQuery dto = super.getDtoQuery(true);
            // Rows come back ordered by primary key.
            dto.setOrderby("t.pk");
            Filter filtro = new Filter();
            // Se escapan las comillas simples del codigo antes de concatenarlo al SQL
            filtro.setSql("estadoflujo='NOENV' and numerotransaccion like '%ENV-%' and ccentrocontrol='"+String.valueOf(instiCentroControlCode).replace("'", "''")+"'");
            dto.addFiltro(filtro);
            HashMap<String, DtoQuery> mtables = new HashMap<>();
            mtables.put(beanalias, dto);
            Request request = callerhelper.getRequest();
            request.setQueryTables(mtables);
            Response resp = callerhelper.executeQuery(request);

            // Response code "0" means success; any other code empties the list so the view does
            // not keep rows from an earlier query.
            if (resp.getResponseCode().compareTo("0") != 0) {
                lrecord = new ArrayList<>();
                MessageHelper.setMessageError(resp);
            } else {
                lrecord = (List<TarmDecomisoArmaTransaccion>) resp.get(beanalias);
                // Hands the fetched rows to the base controller's post-query handling.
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
            // Asks the backend to return generated keys, which postCommit then receives with the
            // response.
            dtosave.setReturnpk(true);
            HashMap<String, DtoSave> msave = new HashMap<>();
            Request request = callerhelper.getRequest();
            msave.put(beanalias, dtosave);
            request.setSaveTables(msave);
            Response resp = callerhelper.executeSave(request);
            if (resp.getResponseCode().compareTo("0") == 0) {
                super.postCommit(resp);
                MessageHelper.setMessageInfo(resp);
            } else {
                MessageHelper.setMessageError(resp);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Obtener el decomiso de arma transaccion.
     *
     * @param codigo
     *            the codigo
     * @return the tarm decomiso arma transaccion
     */
    public static TarmDecomisoArmaTransaccion find(String codigo) {
        // Builds a separate instance, so init runs again and reads the session user and control
        // center; the pk filter goes through the base controller before querying. Returns the
        // first row, or null when nothing matches or any error occurs, the error also being shown
        // as a message.
        try {
            EnvioArmasNoIniciadasFlujoController cc = new EnvioArmasNoIniciadasFlujoController();
            cc.init();
            cc.recperpage = 300;
            cc.addFilter("pk", codigo);
            cc.querydatabase();
            if (cc.lrecord == null || cc.lrecord.isEmpty()) {
                return null;
            }
            return (TarmDecomisoArmaTransaccion) cc.lrecord.get(0);
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }
    }

    /**
     * Listar armas. Carga la informacion del decomiso.
     *
     * @param decomisoArmaTransaccion
     *            the decomiso arma transaccion
     */
    public void listarArmas(TarmDecomisoArmaTransaccion decomisoArmaTransaccion) {
        // Stores the chosen transaction as the shared record read by generarActa and iniciarFlujo;
        // its weapon list is fetched by the same key.
        record = decomisoArmaTransaccion;
        decomisoArmas = DecomisoArmaController.findEnvio(decomisoArmaTransaccion.getPk());
    }

    /**
     * Generar acta. Acta generado de forma automatica con los datos cargados en
     * el sistema.
     */
    public void generarActa() {
        // With a catalog entry for the user's military grade the label reads "grade - name",
        // otherwise it is just the name.
        String gradoUsuario = "";
        Calendar fechaActualCldr = Calendar.getInstance();
        TcustPersonDetail usuario = PersonDetailController.find(userDetail.getPk().getPersoncode().toString());
        TgeneCatalogDetail grado = CatalogDetailController.findxCodigoCodcatalogo(usuario.getMilitarygrade(), usuario.getMilitarygradecode());
        if (grado != null) {
            gradoUsuario = grado.getDescription() + " - " + usuario.getName();
        } else {
            gradoUsuario = usuario.getName();
        }
        String path = "armas/reports/entregaArmasacta";
        // The transaction number names the rendered file and the uploaded PDF, and forms the last
        // folder segment.
        String filename = record.getNumerotransaccion();
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
        parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
        // The cut date is formatted as day-month-year separated by dashes.
        parameters.put("fechaCorte", new SimpleDateFormat("dd-MM-yyyy").format(record.getFcorte()));
        parameters.put("codResponsable", usuario.getPk().getPersoncode());
        parameters.put("gradoUsuario", gradoUsuario);
        try {
            String nombreUsuario;
            if (userDetail.getPk().getPersoncode() != null) {
                nombreUsuario = PersonDetailController.find(userDetail.getPk().getPersoncode().toString()).getName();
                parameters.put("personcode", userDetail.getPk().getPersoncode());
            } else {
                nombreUsuario = "";
            }
            parameters.put("usuario", nombreUsuario);
            parameters.put("unidadmilitar", institucionCentroControl);
            parameters.put("tecnicoAlmacenamiento", MsgControlArmas.getProperty("tecnicoAlmacenamiento") + " " + institucionCentroControl);
            parameters.put("jefe", MsgControlArmas.getProperty("jefe") + " " + institucionCentroControl);
            parameters.put("codigodecomisoarma", record.getPk().toString());
            parameters.put("tramite", record.getNumerotransaccion());
            StringBuilder fechaActualSB = new StringBuilder();
            // Builds the place-and-date text by hand. Day, month and minute of 9 or less get a
            // leading zero, e.g. minute 7 becomes "07". Calendar months start at 0, hence the +1.
            // The hour is appended without padding.
            fechaActualSB = fechaActualSB.append(fechaActualCldr.get(Calendar.DAY_OF_MONTH) <= 9 ? ("0" + fechaActualCldr.get(Calendar.DAY_OF_MONTH)) : fechaActualCldr.get(Calendar.DAY_OF_MONTH));
            fechaActualSB = fechaActualSB.append("-").append((fechaActualCldr.get(Calendar.MONTH) + 1) <= 9 ? ("0" + (fechaActualCldr.get(Calendar.MONTH) + 1)) : (fechaActualCldr.get(Calendar.MONTH) + 1));
            fechaActualSB = fechaActualSB.append("-").append(fechaActualCldr.get(Calendar.YEAR));
            fechaActualSB = fechaActualSB.append(" ").append(fechaActualCldr.get(Calendar.HOUR_OF_DAY));
            fechaActualSB = fechaActualSB.append(":").append(fechaActualCldr.get(Calendar.MINUTE) <= 9 ? ("0" + fechaActualCldr.get(Calendar.MINUTE)) : fechaActualCldr.get(Calendar.MINUTE));
            parameters.put("lugarFecha", fechaActualSB.toString());
            InputStream file = reportController.jaspertoInputstream(path, parameters, "pdf", filename, getLoginController());
            // The path is stored before the upload; a false result from uploadFile resets it to
            // null so iniciarFlujo refuses to go on.
            xpathflujo = generarXpath(record.getNumerotransaccion());
            if (!alfrescoController.uploadFile(file, record.getNumerotransaccion() + ".pdf", xpathflujo)) {
                xpathflujo = null;
            }
        } catch (Exception ex) {
            MessageHelper.setMessageError(ex);
        }
    }

    /**
     * Generar xpath. Ubicacion o URL del documento almacenado en alfresco.
     *
     * @param numeroTransaccionRecepcion
     *            the numero transaccion recepcion
     * @return the string
     */
    public String generarXpath(String numeroTransaccionRecepcion) {
        // Builds cm:Decomiso/cm:A-<year>/cm:M-<two-digit month>/cm:<number> from the current date,
        // e.g. Calendar month index 2 gives cm:M-03. The argument becomes the last segment, which
        // the check in iniciarFlujo relies on.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        StringBuilder ruta = new StringBuilder("cm:Decomiso");
        ruta = ruta.append("/cm:A-").append(calendar.get(Calendar.YEAR));
        ruta = ruta.append("/cm:M-").append((calendar.get(Calendar.MONTH) + 1) <= 9 ? ("0" + (calendar.get(Calendar.MONTH) + 1)) : (calendar.get(Calendar.MONTH) + 1));
        ruta = ruta.append("/cm:" + numeroTransaccionRecepcion);
        return ruta.toString();
    }

    /**
     * Obtiene el detalle del decomiso de armas.
     *
     * @return the decomiso armas
     */
    public List<TarmDecomisoArma> getDecomisoArmas() {
        return decomisoArmas;
    }

    /**
     * Asigna el detalle de las armas a enviar.
     *
     * @param decomisoArmas the decomiso armas
     */
    public void setDecomisoArmas(List<TarmDecomisoArma> decomisoArmas) {
        this.decomisoArmas = decomisoArmas;
    }

    @Override
    public void iniciarFlujo() {
        try {
            // An acta must have been uploaded for this same record; a path built for another
            // transaction fails the endsWith check.
            if (xpathflujo == null || !xpathflujo.endsWith("/cm:" + record.getNumerotransaccion())) {
                MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_generereporte"));
                return;
            }
            TarmTransaccionArmaBodega tarmTransaccionArmaBodega;
            tarmTransaccionArmaBodega = TransaccionArmaBodegaController.find(record.getPk().toString());
            // The origin province comes from the warehouse transaction found by the record's key;
            // a null or empty value stops the flow with an error.
            if (tarmTransaccionArmaBodega.getModifiedData().get("provincecodeorig") == null || tarmTransaccionArmaBodega.getModifiedData().get("provincecodeorig").toString().isEmpty()) {
                MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_sinprovincia"));
                return;
            }

            String cprovincia = tarmTransaccionArmaBodega.getModifiedData().get("provincecodeorig").toString();
            // Full document path: the folder plus the PDF name used for the upload in generarActa.
            String xpath = xpathflujo + "/cm:" + record.getNumerotransaccion() + ".pdf";
            Request request = callerhelper.getRequest();
            // The shared request is cleaned before the flow keys are added.
            super.cleanRequest(request);
            request.modifiedData().put("numerotransaccion", record.getPk());
            request.modifiedData().put("cprovincia", cprovincia);
            request.modifiedData().put("numerosolicitud", record.getNumerotransaccion());
            request.modifiedData().put("xpath", xpath);
            request.modifiedData().put("isnew", "Y");
            request.setLogsolicitude(record.getNumerotransaccion());
            Response resp = callerhelper.executeSave(request);
            if (resp.getResponseCode().compareTo("0") == 0) {
                setShowRow(true);
                MessageHelper.setMessageInfo(resp,
                        MsgGeneral.getProperty("msg_initFlow") + " TRANSACCION: " + record.getNumerotransaccion());
                // Clearing the path forces a new acta for the next record, and the started record
                // is dropped from the list without running the query again.
                xpathflujo = null;
                lrecord.remove(record);
            } else {
                MessageHelper.setMessageError(resp);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    public ReportController getReportController() {
        return reportController;
    }

    public void setReportController(ReportController reportController) {
        this.reportController = reportController;
    }

    public AlfrescoController getAlfrescoController() {
        return alfrescoController;
    }

    public void setAlfrescoController(AlfrescoController alfrescoController) {
        this.alfrescoController = alfrescoController;
    }

    public TsafeUserDetail getUserDetail() {
        return userDetail;
    }

    public void setUserDetail(TsafeUserDetail userDetail) {
        this.userDetail = userDetail;
    }

    public String getXpathflujo() {
        return xpathflujo;
    }

    public void setXpathflujo(String xpathflujo) {
        this.xpathflujo = xpathflujo;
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

    public String getInstiCentroControlCode() {
        return instiCentroControlCode;
    }

    public void setInstiCentroControlCode(String instiCentroControlCode) {
        this.instiCentroControlCode = instiCentroControlCode;
    }

}
