/*
 * View-scoped JSF controller that lists weapon-seizure transactions in flow state NOENV whose
 * number contains REC- and that belong to the session user's control center. It then produces a
 * receipt report for one of them and starts its workflow. At construction it reads the session
 * user, resolves the control center through the province of the user's principal address, and runs
 * the query. A transaction is chosen with listarArmas, then generarActa renders the PDF and
 * uploads it to the document store, and only then can iniciarFlujo run. The fields record, lrecord
 * and xpathflujo carry state between these calls, and iniciarFlujo checks that xpathflujo was
 * built for that same record.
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
 * Because the bean is view-scoped, the center, the option list, the selected record and the upload
 * path last as long as the page view. The entity class passed to the superclass is the one queried
 * and saved.
 */
@ManagedBean
@ViewScoped
public class RecepcionArmasNoEnviadasController extends AbstractController<TarmDecomisoArmaTransaccion> {

    /**
     * Injected by JSF through its setter; generarActa uses it to render the Jasper report as a PDF
     * stream.
     */
    @ManagedProperty("#{reportController}")
    private ReportController reportController;

    /**
     * Injected by JSF; generarActa uses it to upload the generated PDF.
     */
    @ManagedProperty("#{alfrescoController}")
    private AlfrescoController alfrescoController;

    /**
     * Session user read from the session map key TSAFEUSERDETAIL in init; its person code drives
     * the address, name and grade lookups.
     */
    private TsafeUserDetail userDetail;

    /**
     * Folder of the last successful upload. It is null when no report has been generated, when the
     * upload failed, or after a workflow has started.
     */
    private String xpathflujo;

    /**
     * Weapons of the transaction chosen in listarArmas.
     */
    private List<TarmDecomisoArma> decomisoArmas;

    /**
     * Institution label shown for the control center; executeUnidad replaces it with the label of
     * the chosen option.
     */
    private String institucionCentroControl;

    /**
     * Destination options, filled only when the user's center belongs to the institution named by
     * parameter CODIGO.CENT.CONTROL.PICHINCHA.
     */
    private List<SelectItem> itemUnidadDestino;

    /**
     * Center code used in the query filter and in iniciarFlujo. It is set directly for most
     * centers; otherwise it stays unset until the view assigns it through the setter.
     */
    private String instiCentroControlCode;

    public RecepcionArmasNoEnviadasController() throws Exception {
        super(TarmDecomisoArmaTransaccion.class);
    }

    @PostConstruct
    private void postconstruct() {
        // init must run before querydatabase, because it sets beanalias and the center code that
        // the filter uses.
        init();
        super.startQuery();
        querydatabase();
    }

    private void init() {
        try {
            recperpage = 300;
            lrecord = new ArrayList<>();
            beanalias = "RECEPCIONARMASNOENV";
            userDetail = (TsafeUserDetail) FacesContext.getCurrentInstance()
                    .getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
            // A missing address or jurisdiction only shows a message and returns, so the center
            // code stays null.
            obtenerCentroControl();
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Resolves the user's control center in three lookups: the principal address, then the
     * jurisdiction mapped to that address's province, then the center by the jurisdiction's center
     * code.
     */
    private void obtenerCentroControl() throws Exception {

        PersonAddressController personAddressController = new PersonAddressController();
        //Se obtiene la dirección principal del usuario.
        TcustPersonAddress tcustPersonAddres = personAddressController.findPrincipal(userDetail.getPk().getPersoncode().toString());

        if (tcustPersonAddres == null || tcustPersonAddres.getProvincecode() == null) {
            MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_notienedireccionprincipal"));
            return;
        }
        //Obtenemos el centro de control jurisdicción por provincia.
        TarmCentroControlJur centroControlJur = TarmCentroControlJurController.findxProvincia(tcustPersonAddres.getProvincecode());

        if (centroControlJur == null || centroControlJur.getCcentrocontrol() == null) {
            MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_laprovinciasinccontrol"));
            return;
        }

        TarmCentroControl centroControl = CentroControlArmasController.findPorCodigo(centroControlJur.getCcentrocontrol());
        itemUnidadDestino = new ArrayList<>();

        // The label is the description of the catalog entry identified by the center's institution
        // name and its catalog code.
        institucionCentroControl = CatalogDetailController.findxCodigoCodcatalogo(centroControl.getNombreinstitucion(),
                centroControl.getNombreinstitucioncodigo()).getDescription();
        //Parámetro con la institución del centro de control de Pichincha
        TgeneParameters paramCentroControlDestino = ParametersController.find("CODIGO.CENT.CONTROL.PICHINCHA", "1");

        //Validamos si la institución del centro de control encontrado es igual al centro de control de Pichincha
        if (paramCentroControlDestino.getTextvalue().equals(centroControl.getNombreinstitucion())) {
            // For the Pichincha institution, the first option is the center itself and the second
            // is the center named by CODIGO.DEPT.CONTROL, labeled from its desnombreinstitucion
            // data. instiCentroControlCode is not set in this branch.
            itemUnidadDestino.add(new SelectItem(centroControl.getPk(), institucionCentroControl));

            //Adicionalmente se puede devolver a la bodega principal
            TgeneParameters paramDepartamentoControl = ParametersController.find("CODIGO.DEPT.CONTROL", "1");

            TarmCentroControl institCentroControlDestino = CentroControlArmasController.findPorCentroControl(paramDepartamentoControl.getTextvalue());

            itemUnidadDestino.add(new SelectItem(institCentroControlDestino.getPk(), "" + institCentroControlDestino.getModifiedData().get("desnombreinstitucion")));
        } else {
            // Any other center becomes the fixed filter value, and no options are offered.
            instiCentroControlCode = centroControl.getPk();

        }
    }

    /**
     * Copies into institucionCentroControl the label of the option whose value equals the selected
     * code. If no option matches, the label stays as it was.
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
            dto.setOrderby("t.pk");
            Filter filtro = new Filter();

            // Fixed filter: flow state NOENV, a number containing REC-, and the user's center.
            // String.valueOf keeps a null code from throwing. Doubling single quotes keeps a quote
            // inside the code within the SQL literal.
            filtro.setSql("estadoflujo='NOENV' and numerotransaccion like '%REC-%' and ccentrocontrol='"
                    + String.valueOf(instiCentroControlCode).replace("'", "''") + "'");

            dto.addFiltro(filtro);
            HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
            mtables.put(beanalias, dto);
            Request request = callerhelper.getRequest();
            request.setQueryTables(mtables);
            Response resp = callerhelper.executeQuery(request);

            // Any response code other than "0" is a failure; the list is emptied so that stale
            // rows are not shown.
            if (resp.getResponseCode().compareTo("0") != 0) {
                this.lrecord = new ArrayList<>();
                MessageHelper.setMessageError(resp);
            } else {
                // Results come back under the same alias that was used as the map key.
                this.lrecord = (List) resp.get(this.beanalias);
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

            // Asks the back end to return generated keys. postCommit receives the response only
            // when the save succeeded.
            dtosave.setReturnpk(true);
            HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
            Request request = callerhelper.getRequest();
            msave.put(beanalias, dtosave);
            request.setSaveTables(msave);
            Response resp = callerhelper.executeSave(request);

            // Same convention as the query: code "0" means success.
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
     * Consulta una transacción de decomiso por su código.
     *
     * @param codigo
     * @return la transacción encontrada o null
     */
    public static TarmDecomisoArmaTransaccion find(String codigo) {
        try {
            // Builds a separate controller, so it needs a current FacesContext holding the session
            // user. querydatabase still adds its fixed NOENV, REC- and center filter, so a key
            // outside that set yields null. Only the first row is returned, and errors are shown
            // and give null.
            RecepcionArmasNoEnviadasController cc = new RecepcionArmasNoEnviadasController();
            cc.init();
            cc.recperpage = 300;
            cc.addFilter("pk", codigo);
            cc.querydatabase();
            if (cc.lrecord == null || cc.lrecord.isEmpty()) {
                return null;
            } else {
                return cc.lrecord.get(0);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
        return null;
    }

    /**
     * Makes the given transaction the current record and loads its weapons by the record's key.
     * generarActa and iniciarFlujo then work on this record.
     */
    public void listarArmas(TarmDecomisoArmaTransaccion decomisoArmaTransaccion) {
        this.record = decomisoArmaTransaccion;
        decomisoArmas = DecomisoArmaController.find(decomisoArmaTransaccion.getPk());
    }

    /**
     * Genera el acta de recepción de armas y la sube al gestor documental
     */
    public void generarActa() {

        Calendar fechaActualCldr = Calendar.getInstance();
        String path = "armas/reports/repo2";
        String filename = "actaRecepciondeArmas";
        String gradoUsuario = "";
        // The grade label is the catalog description of the user's military grade, then " - ",
        // then the name. When no catalog entry is found it becomes "Sin Grado - " followed by the
        // name.
        final TcustPersonDetail usuario = PersonDetailController.find(userDetail.getPk().getPersoncode().toString());
        final TgeneCatalogDetail grado = CatalogDetailController.findxCodigoCodcatalogo(usuario.getMilitarygrade(), usuario.getMilitarygradecode());

        if (grado != null) {
            gradoUsuario = grado.getDescription() + " - " + usuario.getName();
        } else {
            gradoUsuario = "Sin Grado - " + usuario.getName();
        }
        HashMap<String, Object> parameters = new HashMap<String, Object>();

        parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
        parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");

        try {
            String nombreUsuario;
            // The name is blank when the session user has no person code.
            if (userDetail.getPk().getPersoncode() != null) {
                nombreUsuario = com.fp.frontend.controller.pcustomer.PersonDetailController.find(userDetail.getPk().getPersoncode().toString()).getName();
            } else {
                nombreUsuario = "";
            }

            // Warehouse transaction with the same key as the record; its modified data supplies
            // the destination and origin institution names.
            TarmTransaccionArmaBodega armaBodegas = TransaccionArmaBodegaController.find(record.getPk().toString());

            parameters.put("user", nombreUsuario);
            parameters.put("unidadmilitar", armaBodegas.getModifiedData().get("nombreinstituciondest"));
            parameters.put("codigodec", record.getPk().toString());
            parameters.put("fechaCorte", new SimpleDateFormat("dd-MM-yyyy").format(record.getFcorte()));
            parameters.put("numtransaccion", record.getNumerotransaccion());
            parameters.put("personcode", userDetail.getPk().getPersoncode());
            parameters.put("nombregrado", gradoUsuario);

            StringBuilder fechaActualSB = new StringBuilder();
            // Builds lugarFecha as day-month-year hour:minute. Day, month and minute are
            // zero-padded but the hour is not, and the month gets +1 because Calendar months start
            // at zero. For example, day 5, month index 2 and 9:07 give "05-03-<year> 9:07".
            fechaActualSB = fechaActualSB.append(fechaActualCldr.get(Calendar.DAY_OF_MONTH) <= 9 ? "0" + fechaActualCldr.get(Calendar.DAY_OF_MONTH) : fechaActualCldr.get(Calendar.DAY_OF_MONTH));
            fechaActualSB = fechaActualSB.append("-").append((fechaActualCldr.get(Calendar.MONTH) + 1) <= 9 ? "0" + (fechaActualCldr.get(Calendar.MONTH) + 1) : (fechaActualCldr.get(Calendar.MONTH) + 1));
            fechaActualSB = fechaActualSB.append("-").append(fechaActualCldr.get(Calendar.YEAR));
            fechaActualSB = fechaActualSB.append(" ").append(fechaActualCldr.get(Calendar.HOUR_OF_DAY));
            fechaActualSB = fechaActualSB.append(":").append(fechaActualCldr.get(Calendar.MINUTE) <= 9 ? "0" + fechaActualCldr.get(Calendar.MINUTE) : fechaActualCldr.get(Calendar.MINUTE));
            parameters.put("lugarFecha", fechaActualSB.toString());
            parameters.put("orgControl", armaBodegas.getModifiedData().get("nombreinstitucionorig"));

            // Renders the template under armas/reports/repo2 as a pdf.
            InputStream file = reportController.jaspertoInputstream(path, parameters, "pdf", filename, getLoginController());

            // The path is set before the upload and cleared if the upload fails. iniciarFlujo
            // therefore proceeds only after a successful upload for this transaction.
            xpathflujo = generarXpath(record.getNumerotransaccion());
            if (!alfrescoController.uploadFile(file, record.getNumerotransaccion() + ".pdf", xpathflujo)) {
                this.xpathflujo = null;
            }

        } catch (Exception ex) {
            MessageHelper.setMessageError(ex);
        }
    }

    /**
     * Builds the folder path from the current date, with the month padded to two digits. For
     * example, month index 2 and number REC-15 give cm:Decomiso/cm:A-<year>/cm:M-03/cm:REC-15.
     */
    public String generarXpath(String numeroTransaccionRecepcion) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        StringBuilder ruta = new StringBuilder("cm:Decomiso");
        ruta = ruta.append("/cm:A-").append(calendar.get(Calendar.YEAR));
        ruta = ruta.append("/cm:M-").append((calendar.get(Calendar.MONTH) + 1) <= 9 ? "0" + (calendar.get(Calendar.MONTH) + 1) : (calendar.get(Calendar.MONTH) + 1));
        ruta = ruta.append("/cm:" + numeroTransaccionRecepcion);
        return ruta.toString();
    }

    public List<TarmDecomisoArma> getDecomisoArmas() {
        return decomisoArmas;
    }

    public void setDecomisoArmas(List<TarmDecomisoArma> decomisoArmas) {
        this.decomisoArmas = decomisoArmas;
    }

    @Override
    public void iniciarFlujo() {
        try {
            // Refuses to start unless the report for the current record was uploaded. A path built
            // for another transaction fails the endsWith check.
            if (xpathflujo == null || !xpathflujo.endsWith("/cm:" + record.getNumerotransaccion())) {
                MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_generereporte"));
                return;
            }
            TarmTransaccionArmaBodega armaBodegas = TransaccionArmaBodegaController.find(record.getPk().toString());
            String cprovincia;
            // The origin province must be present and non-empty before the workflow starts, even
            // though cprovincia is taken from the selected center below.
            if (armaBodegas.getModifiedData().get("provincecodeorig") == null || armaBodegas.getModifiedData().get("provincecodeorig").toString().length() == 0) {
                MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_sinprovincia"));
                return;
            }

            // The province of the selected control center is the default routing value.
            TarmCentroControl centroControl = CentroControlArmasController.findPorCodigo(instiCentroControlCode);
            cprovincia = centroControl.getProvincecode();

            // This parameter's text is compared with the destination institution name. On a match
            // it is sent in place of the province code.
            final TgeneParameters paramDepartamentoControl = ParametersController.find("CODIGO.DEPT.CONTROL", "1");

            //Si la unidad militar a la que se manda es la bodega principal, (Departamento de control de Armas)
            //entonces el centro de control cambiará a uno especial llamado Departamento de Control
            if (armaBodegas.getModifiedData().get("nombreinstitucion").equals(paramDepartamentoControl.getTextvalue())) {
                //Centro de control de tipo departamento de control
                cprovincia = paramDepartamentoControl.getTextvalue();
            }

            // Full path of the uploaded file: the folder plus the file name used in generarActa.
            String xpath = xpathflujo + "/cm:" + record.getNumerotransaccion() + ".pdf";
            final Request request = callerhelper.getRequest();
            super.cleanRequest(request);
            // numerotransaccion carries the record's key, while numerosolicitud carries its
            // transaction number.
            request.modifiedData().put("numerotransaccion", this.record.getPk());
            request.modifiedData().put("cprovincia", cprovincia);
            request.modifiedData().put("numerosolicitud", record.getNumerotransaccion());
            request.modifiedData().put("xpath", xpath);
            request.modifiedData().put("isnew", "Y");

            request.setLogsolicitude(record.getNumerotransaccion());
            final Response resp = callerhelper.executeSave(request);
            if (resp.getResponseCode().compareTo("0") == 0) {

                // On success, the path is cleared so the next transaction needs its own report,
                // and the record is removed from the list without a new query.
                super.setShowRow(true);
                MessageHelper.setMessageInfo(resp, MsgGeneral.getProperty("msg_initFlow") + " TRANSACCION: " + record.getNumerotransaccion());
                xpathflujo = null;
                lrecord.remove(this.record);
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
