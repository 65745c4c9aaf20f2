/*
 * Backs a view that downloads an Excel report of permissions and authorizations for a date range
 * the user enters, labelled with the user's military unit. After construction, init reads the
 * session user and works out the unit in a chain: principal address, then province jurisdiction,
 * then control center, then the institution description from the catalog. If any link in that
 * chain fails, the error is shown and the unit name stays empty. generarReporte rejects a start
 * date later than the end date. Otherwise it fills the report parameters, including the unit
 * resolved earlier, and calls ReportController.executeXls.
 */
package com.fp.frontend.controller.armas.funcionalidad;

import com.fp.dto.AbstractDataTransport;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.ReportController;
import com.fp.frontend.controller.armas.parametros.CentroControlArmasController;
import com.fp.frontend.controller.armas.parametros.TarmCentroControlJurController;
import com.fp.frontend.controller.pcustomer.PersonAddressController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.param.TarmCentroControlJur;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

/**
 * Bean para aplicar el controlador de eventos
 *
 */
@ManagedBean
@ViewScoped
public class ReportePermisosAutorizacionesSuspController extends AbstractController<AbstractDataTransport> {

    public ReportePermisosAutorizacionesSuspController() throws Exception {	super(AbstractDataTransport.class); }

    private static final long serialVersionUID = 1L;
    @ManagedProperty("#{reportController}")
    private ReportController reportController;
    private TsafeUserDetail userDetail;

    /**
     * This stays empty when resolution in init fails, and the report then gets an empty
     * unidadmilitar.
     */
    private String institucionCentroControl ="";
    private TarmCentroControl centroControl = new TarmCentroControl();

    /**
     * Both dates are set from the view through their setters, and both must be non-null before
     * generarReporte compares them.
     */
    private Date fechainicial;
    private Date fechafinal;

    /**
     * JSF calls this once after injection, so the unit is resolved before the user can request the
     * report.
     */
    @PostConstruct
    private void postconstruct() { init(); }

    private void init() {
        try {
            lrecord = new ArrayList<AbstractDataTransport>();
            beanalias = "REPORTE";
            userDetail= (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
            obtenerCentroControl();
        }catch (Exception e){
            MessageHelper.setMessageError(e);
        }
    }

    private void obtenerCentroControl() throws Exception {
        TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
        PersonAddressController personAddressController = new PersonAddressController();
        // Only the principal address is used, and its province code decides which jurisdiction
        // record applies.
        TcustPersonAddress tcustPersonAddres = personAddressController.findPrincipal(tsafeUserDetail.getPk().getPersoncode().toString());
        TarmCentroControlJur centroControlJur = TarmCentroControlJurController.findxProvincia(tcustPersonAddres.getProvincecode());
        // The jurisdiction's center code picks the TarmCentroControl. Its institution name and
        // code then key the catalog lookup whose description becomes the unit label.
        centroControl = CentroControlArmasController.findPorCodigo(centroControlJur.getCcentrocontrol());
        institucionCentroControl = CatalogDetailController.findxCodigoCodcatalogo(centroControl.getNombreinstitucion(),centroControl.getNombreinstitucioncodigo()).getDescription();
    }

    /**
     * This bean neither queries a grid nor saves anything, so both overrides do nothing.
     */
    @Override
    protected void querydatabase() { }

    @Override
    public void save() { }

    public void generarReporte(){

        // Compara las fechas para validar que sean correctas
        if (fechainicial.getTime() > fechafinal.getTime()){
            MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_fechafinal"));
            return;
        }

        String path = "armas/reports/reportePermisosAutorizacionesSusp";
        HashMap<String, Object> parameters = new HashMap<String, Object>();

        parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
        parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");

        try {

            String nombreUsuario="";
            // Without a person code, usuario is sent empty and no personcode entry is added.
            if (userDetail.getPk().getPersoncode() != null) {
                TcustPersonDetail commander = PersonDetailController.find(userDetail.getPk().getPersoncode().toString());
                nombreUsuario= commander.getName();
                parameters.put("personcode", userDetail.getPk().getPersoncode());
            }

            // Only day, month and year reach the report, so any time of day on the selected dates
            // is dropped.
            SimpleDateFormat fechatxt = new SimpleDateFormat("dd/MM/yyyy");
            parameters.put("fechainicio",fechatxt.format(fechainicial));
            parameters.put("fechafin",fechatxt.format(fechafinal));
            parameters.put("usuario",nombreUsuario);
            parameters.put("unidadmilitar",institucionCentroControl);

            String format = "xlsx";
            String filename = "permisosautorizacionessusp";
            // Produces the xlsx download named permisosautorizacionessusp. Failures here are shown
            // through MessageHelper.
            reportController.executeXls(path, parameters, format, filename , getLoginController());
        } catch (Exception ex) {
            MessageHelper.setMessageError(ex);
        }
    }

    public Date getFechainicial() {
        return fechainicial;
    }

    public void setFechainicial(Date fechainicial) {
        this.fechainicial = fechainicial;
    }

    public Date getFechafinal() {
        return fechafinal;
    }

    public void setFechafinal(Date fechafinal) {
        this.fechafinal = fechafinal;
    }

    public ReportController getReportController() {
        return reportController;
    }

    public void setReportController(ReportController reportController) {
        this.reportController = reportController;
    }

}
