package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Response;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.ReportController;
import com.fp.frontend.controller.armas.parametros.CentroControlArmasController;
import com.fp.frontend.controller.armas.parametros.TarmCentroControlJurController;
import com.fp.frontend.controller.pcustomer.PersonAddressController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.security.LoginController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.frontend.utility.Utilidades;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.param.TarmCentroControlJur;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

import org.primefaces.event.SelectEvent;

@ManagedBean
@ViewScoped
public class ReporteSancionesController extends AbstractController<AbstractDataTransport> {

    private Date fechaInicio;
    private Date fechaFin;
    private Date fechaDecomiso;
    /**
     * Output format passed unchanged to executeXls; it stays "pdf" unless the view sets another
     * value.
     */
    private String format = "pdf";
    /**
     * Session user read in init; generateReport uses its person code to put the user's name on the
     * report.
     */
    private TsafeUserDetail userDetail;
    private String nombreReporte;
    /**
     * Holds a code from the TIPODEFALTA catalog (centroControlList), sent to the report as
     * Pcausa_sancion and labelled as psancion.
     */
    private String idCentroControl;
    private String idAutorizacion;
    private String idIdentificacion;
    private String numeroDocumento;
    private String idControl;
    /**
     * False only after habilitarfechadecomiso sees authorization "6"; init starts it as true.
     */
    private Boolean habilitar;
    private List<TgeneCatalogDetail> tipoDocumentoList;
    private List<TgeneCatalogDetail> centroControlList;
    private List<TgeneCatalogDetail> autorizacionList;
    private List<TgeneCatalogDetail> controlList;
    /**
     * Filled only by obtenerCentroControl with the description of the user's control-center
     * institution.
     */
    private String institucionCentroControl = "";
    private TarmCentroControl centroControl = new TarmCentroControl();
    @ManagedProperty("#{reportController}")
    private ReportController reportController;

    /**
     * Injected login controller; generateReport hands getLoginController() to the report call.
     */
    @ManagedProperty(value = "#{loginController}")
    private LoginController logincontroller;

    public ReporteSancionesController() throws Exception {
        super(AbstractDataTransport.class);
    }

    @PostConstruct
    private void postconstruct() {
        // init runs before startQuery so that beanalias and recperpage are already set if the base
        // query reads them.
        init();
        super.startQuery();
    }

    private void init() {
        try {
            userDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap()
                    .get("TSAFEUSERDETAIL");

            // Page size for the inherited query, raised so one page can hold every row.
            recperpage = 10000;
            beanalias = "RPRTEAUTORIZACIONES";
            
            // Each catalog list backs one selector; the codes picked from them come back through
            // the id fields used in generateReport.
            centroControlList = CatalogDetailController.find("TIPODEFALTA");
            autorizacionList = CatalogDetailController.find("USOACTIVIDAD");
            tipoDocumentoList = CatalogDetailController.find("IDENTIFICATION");
            controlList = CatalogDetailController.find("NOMBREINSTITUCION");

            habilitar = true;
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    @Override
    protected void querydatabase() {

    }

    /**
     * Date-select listener that re-runs the query hook; in this class querydatabase has no body,
     * so it fetches nothing.
     */
    public void cambioFechaDeCorte(SelectEvent event) {
        querydatabase();
    }

    @Override
    public void postCommit(Response response) throws Exception {
        // Delegates commit handling to the generic base routine under this bean's alias.
        super.postCommitGeneric(response, beanalias);
    }

    public void habilitarfechadecomiso() {
        // Code "6" enables the decomiso date; any other code clears it, so that a stale date is
        // neither validated nor sent as fechaDecomiso.
        if (idAutorizacion.equals("6")) {
            this.habilitar = false;
        } else {
            this.habilitar = true;
            this.fechaDecomiso = null;
        }
    }

    public void generateReport() {
        // The checks run only when at least one date is set; with no dates the report is built
        // unfiltered by date.
        if (fechaInicio != null || fechaFin != null || fechaDecomiso != null) {
            // Example: start 10 March and end 5 March gives start > end, so an error is shown and
            // no report is made. When both are set, only their order is checked, not whether they
            // lie ahead of today.
            if (fechaInicio != null && fechaFin != null && fechaInicio.getTime() > fechaFin.getTime()) {
                MessageHelper
                        .setMessageError(MsgControlArmas.getProperty("msg_error_liqeco_fechaInicioMayorAFechaFin1"));
                return;
            }
            // With only a start date, a start later than the current moment is rejected.
            if (fechaInicio != null && fechaFin == null && fechaInicio.getTime() > (new Date()).getTime()) {
                MessageHelper
                        .setMessageError(MsgControlArmas.getProperty("msg_error_liqeco_fechaInicioMayorAFechaActual"));
                return;
            }
            // With only an end date, an end later than the current moment is rejected.
            if (fechaInicio == null && fechaFin != null && fechaFin.getTime() > (new Date()).getTime()) {
                MessageHelper
                        .setMessageError(MsgControlArmas.getProperty("msg_error_liqeco_fechaFinMayorAFechaActual"));
                return;
            }
            // Checked on its own, whatever the other two dates are.
            if (fechaDecomiso != null && fechaDecomiso.getTime() > (new Date()).getTime()) {
                MessageHelper.setMessageError(
                        MsgControlArmas.getProperty("msg_error_liqeco_fechaDecomisoMayorAFechaActual"));
                return;
            }
        }

        // Default template; only authorization "6" switches to the sancionesp template, and "1"
        // keeps the default.
        String path = "armas/reports/sancionesa";
        if (idAutorizacion.equals("1")) {
            path = "armas/reports/sancionesa";
        }
        if (idAutorizacion.equals("6")) {
            path = "armas/reports/sancionesp";
        }
        Calendar fechaActualCldr = Calendar.getInstance();
        String filename = "sanciones";
        String nombreUsuario = "";
        HashMap<String, Object> parameters = new HashMap();
        // With no person code on the session user, the report shows an empty user name.
        if (userDetail.getPk().getPersoncode() != null) {
            nombreUsuario = PersonDetailController.find(userDetail.getPk().getPersoncode().toString()).getName();

        } else {
            nombreUsuario = "";
        }
        parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
        parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
        // Generation timestamp printed on the report, built from the current calendar.
        parameters.put("lugarFecha", Utilidades.armarFormatoFechaConHora(fechaActualCldr));
        parameters.put("usuario", nombreUsuario);
        // A lone space is sent as null so that the report applies no document-number filter. An
        // empty string is passed as it is.
        parameters.put("numeroDocumento", " ".equalsIgnoreCase(numeroDocumento) ? null : numeroDocumento);
        parameters.put("Pcentro", "TODOS".equalsIgnoreCase(idControl) ? null : idControl);
        parameters.put("Pcausa_sancion", "TODOS".equalsIgnoreCase(idCentroControl) ? null : idCentroControl);
        parameters.put("Ptidentificacion", "TODOS".equalsIgnoreCase(idIdentificacion) ? null : idIdentificacion);
        parameters.put("fechaInicio", fechaInicio == null ? null : Utilidades.armarFormatoFechaSinHora(fechaInicio));
        parameters.put("fechaFin", fechaFin == null ? null : Utilidades.armarFormatoFechaSinHora(fechaFin));
        parameters.put("fechaDecomiso", fechaDecomiso == null ? null : Utilidades.armarFormatoFechaSinHora(fechaDecomiso));
        TgeneCatalogDetail obj = CatalogDetailController.findCatalogo("NOMBREINSTITUCION", idControl);
        parameters.put("tipocentro", "TODOS".equalsIgnoreCase(idControl) ? "TODOS" : obj.getDescription());
        TgeneCatalogDetail obj2 = CatalogDetailController.findCatalogo("IDENTIFICATION", idIdentificacion);
        parameters.put("pdocumento", "TODOS".equalsIgnoreCase(idIdentificacion) ? "TODOS" : obj2.getDescription());
        TgeneCatalogDetail obj3 = CatalogDetailController.findCatalogo("USOACTIVIDAD", idAutorizacion);
        parameters.put("pautorizacion", "TODOS".equalsIgnoreCase(idAutorizacion) ? "TODOS" : obj3.getDescription());
        TgeneCatalogDetail obj4 = CatalogDetailController.findCatalogo("TIPODEFALTA", idCentroControl);
        parameters.put("psancion", "TODOS".equalsIgnoreCase(idCentroControl) ? "TODOS" : obj4.getDescription());
        try {
            // Report failures are shown as a message instead of being thrown to the view.
            reportController.executeXls(path, parameters, format, filename, getLoginController());
        } catch (Exception ex) {
            MessageHelper.setMessageError(ex);
        }

    }

    private void obtenerCentroControl() throws Exception {
        // Resolves the user's control center in a chain: session user, then principal address,
        // then jurisdiction by province code, then control center by its code, then institution
        // description. Any failed lookup propagates as the declared exception.
        TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext()
                .getSessionMap().get("TSAFEUSERDETAIL");
        PersonAddressController personAddressController = new PersonAddressController();
        TcustPersonAddress tcustPersonAddres = personAddressController
                .findPrincipal(tsafeUserDetail.getPk().getPersoncode().toString());
        TarmCentroControlJur centroControlJur = TarmCentroControlJurController
                .findxProvincia(tcustPersonAddres.getProvincecode());

        centroControl = CentroControlArmasController.findPorCodigo(centroControlJur.getCcentrocontrol());

        // The institution description comes from the catalog named by the control center's
        // institution fields, matched by catalog and code.
        institucionCentroControl = CatalogDetailController
                .findxCodigoCodcatalogo(centroControl.getNombreinstitucion(), centroControl.getNombreinstitucioncodigo())
                .getDescription();
    }

    @Override
    public void save() {

    }

    public Date getFechaInicio() {
        return fechaInicio;
    }

    public void setFechaInicio(Date fechaInicio) {
        this.fechaInicio = fechaInicio;
    }

    public Date getFechaDecomiso() {
        return fechaDecomiso;
    }

    public void setFechaDecomiso(Date fechaDecomiso) {
        this.fechaDecomiso = fechaDecomiso;
    }

    public Date getFechaFin() {
        return fechaFin;
    }

    public void setFechaFin(Date fechaFin) {
        this.fechaFin = fechaFin;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public TsafeUserDetail getUserDetail() {
        return userDetail;
    }

    public void setUserDetail(TsafeUserDetail userDetail) {
        this.userDetail = userDetail;
    }

    public String getNombreReporte() {
        return nombreReporte;
    }

    public void setNombreReporte(String nombreReporte) {
        this.nombreReporte = nombreReporte;
    }

    public String getIdCentroControl() {
        return idCentroControl;
    }

    public void setIdCentroControl(String idCentroControl) {
        this.idCentroControl = idCentroControl;
    }

    public String getIdAutorizacion() {
        return idAutorizacion;
    }

    public void setIdAutorizacion(String idAutorizacion) {
        this.idAutorizacion = idAutorizacion;
    }

    public String getIdIdentificacion() {
        return idIdentificacion;
    }

    public void setIdIdentificacion(String idIdentificacion) {
        this.idIdentificacion = idIdentificacion;
    }

    public List<TgeneCatalogDetail> getCentroControlList() {
        return centroControlList;
    }

    public void setCentroControlList(List<TgeneCatalogDetail> centroControlList) {
        this.centroControlList = centroControlList;
    }

    public List<TgeneCatalogDetail> getTipoDocumentoList() {
        return tipoDocumentoList;
    }

    /**
     * Named like a getter but takes a list and replaces tipoDocumentoList, so it acts as that
     * list's setter.
     */
    public void getTipoDocumentoList(List<TgeneCatalogDetail> tipoDocumentoList) {
        this.tipoDocumentoList = tipoDocumentoList;
    }

    public List<TgeneCatalogDetail> getAutorizacionList() {
        return autorizacionList;
    }

    public void setAutorizacionList(List<TgeneCatalogDetail> autorizacionList) {
        this.autorizacionList = autorizacionList;
    }

    public List<TgeneCatalogDetail> getControlList() {
        return controlList;
    }

    public void setControlList(List<TgeneCatalogDetail> controlList) {
        this.controlList = controlList;
    }

    public String getIdControl() {
        return idControl;
    }

    public void setIdControl(String idControl) {
        this.idControl = idControl;
    }

    public void setHabilitar(Boolean habilitar) {
        this.habilitar = habilitar;
    }

    public Boolean getHabilitar() {
        return habilitar;
    }

    public String getNumeroDocumento() {
        return numeroDocumento;
    }

    public void setNumeroDocumento(String numeroDocumento) {
        this.numeroDocumento = numeroDocumento;
    }

    public ReportController getReportController() {
        return reportController;
    }

    public void setReportController(ReportController reportController) {
        this.reportController = reportController;
    }

    public String getInstitucionCentroControl() {
        return institucionCentroControl;
    }

    public void setInstitucionCentroControl(String institucionCentroControl) {
        this.institucionCentroControl = institucionCentroControl;
    }

    public LoginController getLogincontroller() {
        return logincontroller;
    }

    public void setLogincontroller(LoginController logincontroller) {
        this.logincontroller = logincontroller;
    }

    public TarmCentroControl getCentroControl() {
        return centroControl;
    }

    public void setCentroControl(TarmCentroControl centroControl) {
        this.centroControl = centroControl;
    }

}
