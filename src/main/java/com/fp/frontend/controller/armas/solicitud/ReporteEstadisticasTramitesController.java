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

/**
 * Controlador encargado de generar el reporte
 */
@ManagedBean
@ViewScoped
public class ReporteEstadisticasTramitesController extends AbstractController<AbstractDataTransport> {

    /**
     * Optional range limits; a null value is passed to the report as null instead of being
     * formatted.
     */
    private Date fechaInicio;
    private Date fechaFin;
    private String format = "pdf";
    private TsafeUserDetail userDetail;
    private String nombreReporte;
    private String idCentroControl;
    private String idAutorizacion;
    /**
     * Filled in init from CentroControlArmasController.findAll and exposed through getters;
     * generateReport does not read it.
     */
    private List<TarmCentroControl> centroControlList;
    /**
     * Catalog entries of TIPOAUTORIZACION, loaded in init.
     */
    private List<TgeneCatalogDetail> autorizacionList;
    /**
     * The empty default keeps unidadmilitar an empty string when center resolution fails.
     */
    private String institucionCentroControl = "";
    private TarmCentroControl centroControl = new TarmCentroControl();

    /**
     * Declaracion de manejador de reportes.
     */
    @ManagedProperty(value = "#{reportController}")
    private ReportController reportController;

    @ManagedProperty(value = "#{loginController}")
    private LoginController logincontroller;

    public ReporteEstadisticasTramitesController() throws Exception {
        super(AbstractDataTransport.class);
    }

    /**
     * init runs before the superclass query so recperpage and beanalias are in place.
     */
    @PostConstruct
    private void postconstruct() {

        init();
        super.startQuery();
    }

    /**
     * All lookups share one catch, so a failure in any of them is shown through MessageHelper and
     * the steps after it are skipped.
     */
    private void init() {

        try {
            userDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().
                    get("TSAFEUSERDETAIL");
            recperpage = 10000;
            beanalias = "RPRTEESTADISTICASTRAMITE";
            // The lists load before obtenerCentroControl, so they stay filled even when the user's
            // own center can't be resolved.
            centroControlList = CentroControlArmasController.findAll();
            autorizacionList = CatalogDetailController.find("TIPOAUTORIZACION");
            obtenerCentroControl();

        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    @Override
    protected void querydatabase() {
    }

    @Override
    public void postCommit(Response response) throws Exception {

        super.postCommitGeneric(response, beanalias);
    }

    /**
     * Genera el reporte de estadisticas de tramites.
     */
    public void generateReport() {

        // The current instant is used only for the lugarFecha header.
        Calendar fechaActualCldr = Calendar.getInstance();
        String path = "armas/reports/estadisticastramites";
        String filename = "estadisticastramites";

        String nombreUsuario ="";
        HashMap<String, Object> parameters = new HashMap<>();
        // Runs outside the try block, so an exception from this person lookup leaves the method
        // instead of reaching MessageHelper; a user with no person code gets an empty name.
        if (userDetail.getPk().getPersoncode() != null) {
            nombreUsuario = PersonDetailController.find(userDetail.getPk().getPersoncode().toString()).getName();
        } else {
            nombreUsuario = "";
        }
        parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
        parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
        parameters.put("unidadmilitar", institucionCentroControl);
        parameters.put("lugarFecha", Utilidades.armarFormatoFechaConHora(fechaActualCldr));
        parameters.put("usuario", nombreUsuario);
        parameters.put("idCentroControl", ("TODOS".equalsIgnoreCase(idCentroControl)?null:idCentroControl));
        parameters.put("idAutorizacion", ("TODOS".equalsIgnoreCase(idAutorizacion)?null:idAutorizacion));
        // Dates are formatted by Utilidades.armarFormatoFechaSinHora only when set.
        parameters.put("fechaInicio", (fechaInicio==null)?null:Utilidades.armarFormatoFechaSinHora(fechaInicio));
        parameters.put("fechaFin", (fechaFin==null)?null:Utilidades.armarFormatoFechaSinHora(fechaFin));
        try {
            // Errors raised while generating the report are caught and shown through
            // MessageHelper.
            reportController.executeXls(path,
                    parameters, format, filename, getLoginController());

        } catch (Exception ex) {
            MessageHelper.setMessageError(ex);
        }
    }

    /**
     * Resolves the center from the session user, main address province, jurisdiction record and
     * center code, then reads the institution description from the catalog. A null at any step
     * throws to init, which leaves centroControl and institucionCentroControl at their defaults if
     * the failure comes before they are assigned.
     */
    private void obtenerCentroControl() throws Exception {

        TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
        PersonAddressController personAddressController = new PersonAddressController();
        TcustPersonAddress tcustPersonAddres = personAddressController.findPrincipal(tsafeUserDetail.getPk().getPersoncode().toString());
        TarmCentroControlJur centroControlJur = TarmCentroControlJurController.findxProvincia(tcustPersonAddres.getProvincecode());
        this.centroControl = CentroControlArmasController.findPorCodigo(centroControlJur.getCcentrocontrol());
        this.institucionCentroControl = CatalogDetailController.findxCodigoCodcatalogo(this.centroControl.getNombreinstitucion(), this.centroControl.getNombreinstitucioncodigo()).getDescription();
    }

    /**
     * @return the fechaInicio
     */
    public Date getFechaInicio() {
        return fechaInicio;
    }

    /**
     * @param fechaInicio the fechaInicio to set
     */
    public void setFechaInicio(Date fechaInicio) {
        this.fechaInicio = fechaInicio;
    }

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
     * @return the idAutorizacion
     */
    public String getIdAutorizacion() {
        return idAutorizacion;
    }

    /**
     * @param idAutorizacion the idAutorizacion to set
     */
    public void setIdAutorizacion(String idAutorizacion) {
        this.idAutorizacion = idAutorizacion;
    }

    /**
     * @return the centroControlList
     */
    public List<TarmCentroControl> getCentroControlList() {
        return centroControlList;
    }

    /**
     * @param centroControlList the centroControlList to set
     */
    public void setCentroControlList(List<TarmCentroControl> centroControlList) {
        this.centroControlList = centroControlList;
    }

    /**
     * @return the autorizacionList
     */
    public List<TgeneCatalogDetail> getAutorizacionList() {
        return autorizacionList;
    }

    /**
     * @param autorizacionList the autorizacionList to set
     */
    public void setAutorizacionList(List<TgeneCatalogDetail> autorizacionList) {
        this.autorizacionList = autorizacionList;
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
     * @return the logincontroller
     */
    public LoginController getLogincontroller() {
        return logincontroller;
    }

    /**
     * @param logincontroller the logincontroller to set
     */
    public void setLogincontroller(LoginController logincontroller) {
        this.logincontroller = logincontroller;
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

}
