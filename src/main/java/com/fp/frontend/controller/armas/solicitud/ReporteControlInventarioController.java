/*
 * Builds an inventory-control spreadsheet report for the control center tied to the logged-in user
 * and uploads it to an Alfresco folder organised by year and month. On construction, the session
 * user is read and the control center is resolved from the province of that user's main address.
 * That step fills centroControl and institucionCentroControl, which generateReport later passes to
 * the report. generateReport checks that the chosen end date is not after now, gathers header
 * values, renders the report through ReportController and stores the stream through
 * AlfrescoController, keeping the target folder in xPathLocation. The date helpers and the folder
 * path builder read calendar fields directly and pad them by hand.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Response;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.ReportController;
import com.fp.frontend.controller.alfresco.AlfrescoController;
import com.fp.frontend.controller.armas.parametros.CentroControlArmasController;
import com.fp.frontend.controller.armas.parametros.TarmCentroControlJurController;
import com.fp.frontend.controller.pcustomer.PersonAddressController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.frontend.utility.Utilidades;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.param.TarmCentroControlJur;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.faces.event.AjaxBehaviorEvent;

import org.primefaces.event.SelectEvent;

/**
 * Controlador encargado de generar el reporte
 */
@ManagedBean
@ViewScoped
public class ReporteControlInventarioController extends AbstractController<AbstractDataTransport> {

    /**
     * Cut-off date chosen in the view; generateReport reads it with Calendar.setTime, so it must
     * be set before that call.
     */
    private Date fechaFin;
    private String format = "xls";
    private TsafeUserDetail userDetail;
    private String nombreReporte;
    private String idCentroControl;
    /**
     * Alfresco folder of the last upload attempt; generateReport sets it and resets it to null
     * when uploadFile reports false.
     */
    private String xPathLocation;
    /**
     * Starts empty so the nombreCentroControl parameter is an empty string, not null, when the
     * center lookup fails before the catalog description is read.
     */
    private String institucionCentroControl = "";
    /**
     * Starts as an empty entity and is replaced by obtenerCentroControl; if that lookup fails,
     * generateReport reads getPk and getPersoncode from this empty instance.
     */
    private TarmCentroControl centroControl = new TarmCentroControl();

    /**
     * Declaracion de manejador de reportes.
     */
    @ManagedProperty(value = "#{reportController}")
    private ReportController reportController;

    /**
     * Declaracion de manejador de archivos en Alfresco
     */
    @ManagedProperty("#{alfrescoController}")
    private AlfrescoController alfrescoController;

    public ReporteControlInventarioController() throws Exception {
        super(AbstractDataTransport.class);
    }

    /**
     * Runs init first so the page size, record list and bean alias are set before the superclass
     * starts its query.
     */
    @PostConstruct
    private void postconstruct() {

        init();
        super.startQuery();
    }

    /**
     * Any exception, including a missing session user or a broken link in the center lookup, is
     * caught here and shown through MessageHelper, so the bean is still created with whatever
     * fields were set before the failure.
     */
    private void init() {

        try {
            userDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().
                    get("TSAFEUSERDETAIL");
            recperpage = 10000;
            lrecord = new ArrayList<>();
            beanalias = "RPRTECONTROLINVENTARIO";
            // Runs last, so a lookup failure leaves recperpage, lrecord and beanalias already set.
            obtenerCentroControl();

        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Metodo encargado de permitir seleccionar todos los items de la lista
     *
     * @param event
     */
    public void seleccionarTodos(AjaxBehaviorEvent event) {

        try {
            Boolean valorColocar = Boolean.FALSE;
            // A missing value attribute counts as false, and Boolean.valueOf gives true only for
            // the text true in any letter case, so values such as 1 or yes clear the selection.
            if (Boolean.valueOf((event.getComponent().getAttributes().get("value") != null ? event.getComponent().getAttributes().get("value").toString() : "false"))) {
                valorColocar = Boolean.TRUE;
            }

            // Writes the same flag under the isSelect key of each loaded record; an empty lrecord
            // changes nothing.
            for (AbstractDataTransport decomisoArmaObj : lrecord) {
                decomisoArmaObj.getModifiedData().put("isSelect", valorColocar);

            }

        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    @Override
    protected void querydatabase() {
    }

    public void cambioFechaDeCorte(SelectEvent event) {

        querydatabase();
    }

    @Override
    public void save() {
        // no necesita un save
    }

    /**
     * Relies on beanalias, so it depends on init having run.
     */
    @Override
    public void postCommit(Response response) throws Exception {

        super.postCommitGeneric(response, beanalias);
    }

    /**
     * Genera el reporte de control de inventario y lo sube a Alfresco.
     */
    public void generateReport() {

        // All three calendars start at the current instant and only the end one is moved to
        // fechaFin, so the fechaInicio parameter is the current day.
        Calendar fechaActualCldr = Calendar.getInstance();
        Calendar fechaInicioCldr = Calendar.getInstance();
        Calendar fechaFinCldr = Calendar.getInstance();
        fechaFinCldr.setTime(fechaFin);

        // Calendar.compareTo compares instants in milliseconds: a date picked for today at 00:00
        // passes because now is later, while any instant after now goes to the error branch.
        if (fechaActualCldr.compareTo(fechaFinCldr) >= 0) {

            String filename = "controlInventario";
            HashMap<String, Object> parameters = new HashMap<>();
            parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
            parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
            try {
                String nombreUsuario;
                TcustPersonDetail personaLogObj;
                // A user without a person code gets an empty user name instead of a lookup.
                if (userDetail.getPk().getPersoncode() != null) {
                    personaLogObj = PersonDetailController.find(userDetail.getPk().getPersoncode().toString());
                    nombreUsuario = personaLogObj.getName();
                } else {
                    nombreUsuario = "";
                }

                parameters.put("usuario", nombreUsuario);
                parameters.put("fechaInicio", armarFormatoFechaSinHora(fechaInicioCldr));
                parameters.put("fechaFin", armarFormatoFechaSinHora(fechaFinCldr));
                parameters.put("fechaReporte", armarFormatoFechaConHora(fechaActualCldr));

                String path = "armas/reports/controlInventario";
                parameters.put("idCentroControl", centroControl.getPk());
                parameters.put("nombreCentroControl", institucionCentroControl);

                // The chief parameters are added only when the center has a person code; otherwise
                // the report receives no nombreJefCentro or personCodeJefCentro key.
                if (centroControl.getPersoncode() != null) {
                    TcustPersonDetail jefeCentroObj;

                    jefeCentroObj = PersonDetailController.find(centroControl.getPersoncode().toString());
                    // With a grade, the name reads grade, dash, name (grade G and name N give "G -
                    // N"); a missing grade or name contributes an empty string.
                    String gradoJefeCentro = jefeCentroObj.getMilitarygrade() == null ? "" : jefeCentroObj.getMilitarygrade() + " - ";

                    parameters.put("nombreJefCentro", gradoJefeCentro + (jefeCentroObj.getName() == null ? "" : jefeCentroObj.getName()));
                    // Falls back to the fixed code when the person's key holds no person code.
                    parameters.put("personCodeJefCentro", jefeCentroObj.getPk().getPersoncode() == null ? "1001" : jefeCentroObj.getPk().getPersoncode());
                }
                // Appends the institution name, cleaned by Utilidades.obtieneNombreLimpio, as the
                // last folder under the year/month base path.
                xPathLocation = this.getRutaDocumentoRepBase() + "/cm:"
                        + Utilidades.obtieneNombreLimpio(institucionCentroControl);

                nombreReporte = "controlInventario.xls";

                // The rendered stream goes straight to uploadFile under the name held in
                // nombreReporte.
                InputStream file = reportController.jaspertoInputstreamXls(path,
                        parameters, format, filename, getLoginController());
                // A false result clears xPathLocation; an exception instead leaves the path from
                // the previous step in place and shows the error.
                if (!alfrescoController.uploadFile(file, nombreReporte, xPathLocation)) {
                    xPathLocation = null;
                }

            } catch (Exception ex) {
                MessageHelper.setMessageError(ex);
            }

        } else {

            MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_coninv_fechaMayorAFechaActual"));
        }
    }

    /**
     * Calendar.MONTH is zero-based, so month index 2 becomes 3 and is padded to 03, giving
     * cm:Inventario/cm:A-<year>/cm:M-03; months 10 to 12 are written without padding.
     */
    public String getRutaDocumentoRepBase() {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        StringBuilder ruta = new StringBuilder("cm:Inventario");
        ruta = ruta.append("/cm:A-").append(calendar.get(Calendar.YEAR));
        ruta = ruta.append("/cm:M-").append((calendar.get(Calendar.MONTH) + 1) <= 9 ? ("0" + (calendar.get(
                Calendar.MONTH) + 1)) : (calendar.get(Calendar.MONTH) + 1));

        return ruta.toString();

    }

    /**
     * Walks session user, main address, province, jurisdiction record, control center and catalog
     * description; a null at any step throws to init, and centroControl is replaced only if the
     * step that assigns it succeeds.
     */
    private void obtenerCentroControl() throws Exception {

        TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
        PersonAddressController personAddressController = new PersonAddressController();
        TcustPersonAddress tcustPersonAddres = personAddressController.findPrincipal(tsafeUserDetail.getPk().getPersoncode().toString());
        TarmCentroControlJur centroControlJur = TarmCentroControlJurController.findxProvincia(tcustPersonAddres.getProvincecode());
        this.centroControl = CentroControlArmasController.findPorCodigo(centroControlJur.getCcentrocontrol());
        this.institucionCentroControl = CatalogDetailController.findxCodigoCodcatalogo(this.centroControl.getNombreinstitucion(), this.centroControl.getNombreinstitucioncodigo()).getDescription();
    }

    //***********************************        FUNCIONES AUXILIARES     ********************************** 
    /**
     * Metodo que armar el formato de la fecha sin hora 00-00-0000
     *
     * @param fechaCldr
     * @return
     */
    public StringBuilder armarFormatoFechaSinHora(Calendar fechaCldr) {

        // Builds day-month-year by hand: day 5 of month index 0 gives 05-01- followed by the year;
        // days and months from 10 on are appended as plain numbers.
        StringBuilder fechaStr = new StringBuilder();

        fechaStr = fechaStr.append(fechaCldr.get(Calendar.DAY_OF_MONTH) <= 9 ? "0"
                + fechaCldr.get(Calendar.DAY_OF_MONTH) : fechaCldr.get(Calendar.DAY_OF_MONTH));
        fechaStr = fechaStr.append("-").append((fechaCldr.get(Calendar.MONTH) + 1) <= 9 ? "0"
                + (fechaCldr.get(Calendar.MONTH) + 1) : fechaCldr.get(Calendar.MONTH) + 1);
        fechaStr = fechaStr.append("-").append(fechaCldr.get(Calendar.YEAR));

        return fechaStr;
    }

    /**
     * Metodo que me permite armar la fecha con horas 00-00-0000 00:00
     *
     * @param fechaCldr
     * @return
     */
    public StringBuilder armarFormatoFechaConHora(Calendar fechaCldr) {

        // Uses the same date part as armarFormatoFechaSinHora plus a space and hour:minute, where
        // only minutes are padded: 9 hours 5 minutes gives 9:05, 14 hours 30 minutes gives 14:30.
        StringBuilder fechaStr = new StringBuilder();

        fechaStr = fechaStr.append(fechaCldr.get(Calendar.DAY_OF_MONTH) <= 9 ? "0"
                + fechaCldr.get(Calendar.DAY_OF_MONTH) : fechaCldr.get(Calendar.DAY_OF_MONTH));
        fechaStr = fechaStr.append("-").append((fechaCldr.get(Calendar.MONTH) + 1) <= 9 ? "0"
                + (fechaCldr.get(Calendar.MONTH) + 1) : fechaCldr.get(Calendar.MONTH) + 1);
        fechaStr = fechaStr.append("-").append(fechaCldr.get(Calendar.YEAR));
        fechaStr = fechaStr.append(" ").append(fechaCldr.get(Calendar.HOUR_OF_DAY));
        fechaStr = fechaStr.append(":").append(fechaCldr.get(Calendar.MINUTE) <= 9 ? "0"
                + fechaCldr.get(Calendar.MINUTE) : fechaCldr.get(Calendar.MINUTE));
        return fechaStr;
    }

    //***********************************        FIN FUNCIONES AUXILIARES     ********************************** 
    /**
     * @return the fechaFin
     */
    public Date getFechaFin() {
        return fechaFin;
    }

    /**
     * @param fechaFin the fechaFin to set
     */
    public void setFechaFin(Date fechaFin) {
        this.fechaFin = fechaFin;
    }

    /**
     * @return the format
     */
    public String getFormat() {
        return format;
    }

    /**
     * @param format the format to set
     */
    public void setFormat(String format) {
        this.format = format;
    }

    /**
     * @return the userDetail
     */
    public TsafeUserDetail getUserDetail() {
        return userDetail;
    }

    /**
     * @param userDetail the userDetail to set
     */
    public void setUserDetail(TsafeUserDetail userDetail) {
        this.userDetail = userDetail;
    }

    /**
     * @return the nombreReporte
     */
    public String getNombreReporte() {
        return nombreReporte;
    }

    /**
     * @param nombreReporte the nombreReporte to set
     */
    public void setNombreReporte(String nombreReporte) {
        this.nombreReporte = nombreReporte;
    }

    /**
     * @return the idCentroControl
     */
    public String getIdCentroControl() {
        return idCentroControl;
    }

    /**
     * @param idCentroControl the idCentroControl to set
     */
    public void setIdCentroControl(String idCentroControl) {
        this.idCentroControl = idCentroControl;
    }

    /**
     * @return the reportController
     */
    public ReportController getReportController() {
        return reportController;
    }

    /**
     * @param reportController the reportController to set
     */
    public void setReportController(ReportController reportController) {
        this.reportController = reportController;
    }

    /**
     * @return the institucionCentroControl
     */
    public String getInstitucionCentroControl() {
        return institucionCentroControl;
    }

    /**
     * @param institucionCentroControl the institucionCentroControl to set
     */
    public void setInstitucionCentroControl(String institucionCentroControl) {
        this.institucionCentroControl = institucionCentroControl;
    }

    /**
     * @return the centroControl
     */
    public TarmCentroControl getCentroControl() {
        return centroControl;
    }

    /**
     * @param centroControl the centroControl to set
     */
    public void setCentroControl(TarmCentroControl centroControl) {
        this.centroControl = centroControl;
    }

    /**
     * @return the alfrescoController
     */
    public AlfrescoController getAlfrescoController() {
        return alfrescoController;
    }

    /**
     * @param alfrescoController the alfrescoController to set
     */
    public void setAlfrescoController(AlfrescoController alfrescoController) {
        this.alfrescoController = alfrescoController;
    }

    /**
     * @return the xPathLocation
     */
    public String getxPathLocation() {
        return xPathLocation;
    }

    /**
     * @param xPathLocation the xPathLocation to set
     */
    public void setxPathLocation(String xPathLocation) {
        this.xPathLocation = xPathLocation;
    }

}
