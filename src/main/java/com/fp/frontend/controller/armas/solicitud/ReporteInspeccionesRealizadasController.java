package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Response;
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
import com.fp.persistence.parmas.soli.TarmDecomisoArma;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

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

import org.primefaces.event.SelectEvent;

@ManagedBean
@ViewScoped
public class ReporteInspeccionesRealizadasController extends AbstractController<TarmDecomisoArma> {

    /**
     * Start of the report range, bound from the page; both generate methods read it without a null
     * check, so it must be set before either is called.
     */
    private Date fechaInicio;
    private Date fechaFin;
    /**
     * Output format passed straight to executeXls; it starts as pdf until the page changes it.
     */
    private String format = "pdf";
    private TsafeUserDetail userDetail;
    private String nombreReporte; 
    private String idCentroControl;
    /**
     * Centres offered for selection, loaded once in init with estado Y.
     */
    private List<TarmCentroControl> centroControlList;
    
    private TsafeUserDetail tsafeUserDetailUsuario = null;
    /**
     * Filled by obtenerCentroControl and read by obtenerResponsableCentroControl, so the first
     * must run before the second to get a real centre.
     */
    private TarmCentroControl centroControl = new TarmCentroControl();
    private TcustPersonDetail responsableCentroControl = null;
    
    /**
     * Injected by JSF through setReportController; every report in this bean is produced through
     * it.
     */
    @ManagedProperty(value = "#{reportController}")
    private ReportController reportController; 
    
    
    public ReporteInspeccionesRealizadasController() throws Exception {
        super(TarmDecomisoArma.class);
    }

    @PostConstruct
    private void postconstruct() {
        // init runs first so the session user, page size and record list exist before the
        // inherited startQuery uses them.
        init();
        super.startQuery();
    }
    

    private void init() {
        try {
            
            // The user object is read from the session map under the key TSAFEUSERDETAIL;
            // generateReport later relies on it for the user's person code.
            userDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
            // A page size of 10000 lets one page hold practically all rows.
            recperpage = 10000;
            lrecord = new ArrayList<>();

            beanalias = "RPRTELIQUIDACIONECONOMICA";

            centroControlList = CentroControlArmasController.findEstado("Y");
            
            tsafeUserDetailUsuario = new TsafeUserDetail();
            
            responsableCentroControl = new TcustPersonDetail();
            
        } catch (Exception e) {
            // Any failure while loading is reported as a page message, leaving the bean usable
            // with whatever fields were set.
            MessageHelper.setMessageError(e);
        }

    }

    /**
     * Select-all checkbox handler: copies the checkbox state onto every row already in lrecord.
     */
    public void seleccionarTodos(AjaxBehaviorEvent event) {
        try {

            Boolean valorColocar = Boolean.FALSE;
            // A missing value attribute counts as false, and Boolean.valueOf accepts only the text
            // true in any letter case, so any other value also leaves the rows unselected.
            if (Boolean.valueOf(event.getComponent().getAttributes().get("value") != null ? event.getComponent().getAttributes().get("value").toString() : "false")) {
                valorColocar = Boolean.TRUE;

            }

            for (TarmDecomisoArma decomisoArmaObj : lrecord) {

                // The flag is stored in each row's modifiedData map under isSelect rather than in
                // an entity field.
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
    public void postCommit(Response response) throws Exception {
        // Delegates commit handling to the generic parent method, keyed by the same beanalias set
        // in init.
        super.postCommitGeneric(response, beanalias);
    }

    /**
     * Finds the control centre that covers the logged-in user's province and returns its
     * institution name from the catalogue, or null when the user has no main address.
     */
    private String obtenerCentroControl() throws Exception {

        tsafeUserDetailUsuario = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
        PersonAddressController personAddressController = new PersonAddressController();
        // The main address is looked up by the session user's person code, turned into a string.
        TcustPersonAddress tcustPersonAddres = personAddressController.findPrincipal(tsafeUserDetailUsuario.getPk().getPersoncode().toString());
        if (tcustPersonAddres == null) {
            return null;
        }

        // The province code of that address selects the jurisdiction row, and its centre code then
        // loads the centre, which is kept in the centroControl field.
        TarmCentroControlJur centroControlJur = TarmCentroControlJurController.findxProvincia(tcustPersonAddres.getProvincecode());
        centroControl = CentroControlArmasController.findPorCodigo(centroControlJur.getCcentrocontrol());

        return CatalogDetailController.findxCodigoCodcatalogo(centroControl.getNombreinstitucion(), centroControl.getNombreinstitucioncodigo()).getDescription();

    }

    /**
     * Loads the person in charge of centroControl into responsableCentroControl by that centre's
     * person code.
     */
    public void obtenerResponsableCentroControl() {
        Integer responsable = centroControl.getPersoncode();
        responsableCentroControl = PersonDetailController.find(responsable.toString());
    }
    /**
     * Variant that validates first, then sends dates as dd/MM/yyyy and a ready-made SQL condition
     * in the filtro parameter.
     */
    public void generateReport2(){
        String filtro = "";
        // The order check comes before the checks against now, so a reversed range is reported
        // even when both dates are also in the future.
        if (this.fechaInicio.getTime() > this.fechaFin.getTime()) {
            MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_liqeco_fechaInicioMayorAFechaFin"));
            return;
        }
        if (this.fechaInicio.getTime() > (new Date()).getTime()) {
            MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_liqeco_fechaInicioMayorAFechaActual"));
            return;
        }
        if (this.fechaFin.getTime() > (new Date()).getTime()) {
            MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_liqeco_fechaFinMayorAFechaActual"));
            return;
        }
        try {
            String path = "armas/reports/inspeccionesRealizadas";
            String filename = "inspeccionesRealizadas";//NOMBRE REPORTE FORMATO
            HashMap<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");//comandoconjunto
            parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");//selloarmas

            TsafeUserDetail tsafeUserDetailUsuario = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
            // The report shows the name of the person linked to the session user as the user who
            // ran it.
            TcustPersonDetail person = PersonDetailController.find(tsafeUserDetailUsuario.getPk().getPersoncode().toString());

            parameters.put("usuario", person.getName());
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

            parameters.put("fechaInicio", sdf.format(this.fechaInicio));
            parameters.put("fechaFin", sdf.format(this.fechaFin));
            parameters.put("fechaReporte", sdf.format((new Date())));
            
                if (this.idCentroControl.equals("TODOS")) {
                    parameters.put("filtro", "");
                } else {
                    // quotes are doubled so the value stays inside the SQL literal
                    filtro = " and c.ccentrocontrol = '"+this.idCentroControl.replace("'", "''")+"' ";
                    parameters.put("filtro", filtro);
                               
                }   
            reportController.executeXls(path, parameters, format, filename, getLoginController());
        } catch(Exception e){
            MessageHelper.setMessageError(e);
        }
    }
    /**
     * Builds the report parameters with dd-MM-yyyy dates and, for a single centre, the centre name
     * and its chief.
     */
    public void generateReport() {
        Calendar fechaActualCldr = Calendar.getInstance();
        Calendar fechaInicioCldr = Calendar.getInstance();
        Calendar fechaFinCldr = Calendar.getInstance();
        fechaInicioCldr.setTime(fechaInicio);
        fechaFinCldr.setTime(fechaFin);

        // Three nested checks require now to be at or after the start, now at or after the end,
        // and the end at or after the start; each else branch shows the message for the check that
        // failed.
        if (fechaActualCldr.compareTo(fechaInicioCldr) >= 0) {
            if (fechaActualCldr.compareTo(fechaFinCldr) >= 0) {
                if (fechaFinCldr.compareTo(fechaInicioCldr) >= 0) {
                    String filename = "inspeccionesRealizadas";
                    HashMap<String, Object> parameters = new HashMap<String, Object>();
                    parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");//comandoconjunto
                    parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");//selloarmas

                    try {
                        //parameters
                        String nombreUsuario;
                        // When the user has no person code, an empty name is sent instead of
                        // looking up a person.
                        if (userDetail.getPk().getPersoncode() != null) {
                            nombreUsuario = PersonDetailController.find(userDetail.getPk().getPersoncode().toString()).getName();
                        } else {
                            nombreUsuario = "";
                        }
                        parameters.put("usuario", nombreUsuario);
                        parameters.put("fechaInicio", armarFormatoFechaSinHora(fechaInicioCldr));
                        // The end date is sent as the day after the chosen one; Calendar rolls the
                        // month, so day 31 of January becomes 01-02 of the same year.
                        fechaFinCldr.add(Calendar.DATE, 1);
                        parameters.put("fechaFin", armarFormatoFechaSinHora(fechaFinCldr));
                        // Report timestamp keeps hour and minute, unlike the range dates.
                        parameters.put("fechaReporte", armarFormatoFechaConHora(fechaActualCldr));
                        String path;
                        if (!idCentroControl.equalsIgnoreCase("TODOS")) {
                            path = "armas/reports/inspeccionesRealizadas";
                            parameters.put("idCentroControl", idCentroControl);
                            TarmCentroControl centroControlObj = CentroControlArmasController.findPorCodigo(idCentroControl);
                            // The centre's display name comes from the catalogue entry named by
                            // its institution code pair.
                            String nombreCentroControl = CatalogDetailController.findxCodigoCodcatalogo(centroControlObj.getNombreinstitucion(), centroControlObj.getNombreinstitucioncodigo()).getDescription();
                            parameters.put("nombreCentroControl", nombreCentroControl);
                            // When the centre has no person in charge, the chief name and code
                            // parameters are left out of the map entirely.
                            if (centroControlObj.getPersoncode() != null) {
                                TcustPersonDetail supervisorMilitarObj = PersonDetailController.find(centroControlObj.getPersoncode().toString());
                                // A known military grade is prefixed as grade followed by a dash,
                                // and a missing grade or name becomes an empty string.
                                String gradoSupMilitar = supervisorMilitarObj.getMilitarygrade() == null ? "" : supervisorMilitarObj.getMilitarygrade() + " - ";
                                parameters.put("nombreJefCentro", gradoSupMilitar + (supervisorMilitarObj.getName() == null ? "" : supervisorMilitarObj.getName()));
                                // The chief's person code is sent as is, or 1001 when it is null.
                                parameters.put("personCodeJefCentro", supervisorMilitarObj.getPk().getPersoncode() == null ? "1001" : supervisorMilitarObj.getPk().getPersoncode());
                            }
                        } else {
                            path = "armas/reports/inspeccionesRealizadas";
                            // Both branches use the same path, but all centres use a different
                            // report file name and fixed values for the centre, its chief name and
                            // chief code 1001.
                            filename = "inspeccionesRealizadasCCA";//NOMBRE REPORTE FORMATO
                            parameters.put("idCentroControl", null);
                            parameters.put("nombreCentroControl", "TODOS");
                            parameters.put("nombreJefCentro", "Juan Todos");
                            parameters.put("personCodeJefCentro", 1001);
                        }

                        reportController.executeXls(path, parameters, format, filename, getLoginController());
                    } catch (Exception ex) {
                        MessageHelper.setMessageError(ex);
                    }

                } else {
                    MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_liqeco_fechaInicioMayorAFechaFin"));
                    return;
                }
            } else {
                MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_liqeco_fechaFinMayorAFechaActual"));
                return;
            }
        } else {
            MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_liqeco_fechaInicioMayorAFechaActual"));
            return;
        }

    }

    /**
     * Formats the calendar as dd-MM-yyyy; day 5 and month index 2 give 05-03 followed by the year,
     * because Calendar months count from zero.
     */
    public StringBuilder armarFormatoFechaSinHora(Calendar fechaCldr) {
        StringBuilder fechaStr = new StringBuilder();
        fechaStr = fechaStr.append(fechaCldr.get(Calendar.DAY_OF_MONTH) <= 9 ? "0" + (fechaCldr.get(Calendar.DAY_OF_MONTH)) : (fechaCldr.get(Calendar.DAY_OF_MONTH)));
        fechaStr = fechaStr.append("-").append((fechaCldr.get(Calendar.MONTH) + 1 <= 9) ? "0" + (fechaCldr.get(Calendar.MONTH) + 1) : (fechaCldr.get(Calendar.MONTH) + 1));
        fechaStr = fechaStr.append("-").append(fechaCldr.get(Calendar.YEAR));
        return fechaStr;
    }

    /**
     * Same date layout plus a time of day: the hour is not zero-padded but the minute is, so 9:05
     * in the morning comes out as 9:05 and 14:07 as 14:07.
     */
    public StringBuilder armarFormatoFechaConHora(Calendar fechaCldr) {
        StringBuilder fechaStr = new StringBuilder();
        fechaStr = fechaStr.append(fechaCldr.get(Calendar.DAY_OF_MONTH) <= 9 ? "0" + (fechaCldr.get(Calendar.DAY_OF_MONTH)) : (fechaCldr.get(Calendar.DAY_OF_MONTH)));
        fechaStr = fechaStr.append("-").append((fechaCldr.get(Calendar.MONTH) + 1 <= 9) ? "0" + (fechaCldr.get(Calendar.MONTH) + 1) : (fechaCldr.get(Calendar.MONTH) + 1));
        fechaStr = fechaStr.append("-").append(fechaCldr.get(Calendar.YEAR));
        fechaStr = fechaStr.append(" ").append(fechaCldr.get(Calendar.HOUR_OF_DAY));
        fechaStr = fechaStr.append(":").append((fechaCldr.get(Calendar.MINUTE)) <= 9 ? "0" + (fechaCldr.get(Calendar.MINUTE)) : (fechaCldr.get(Calendar.MINUTE)));
        return fechaStr;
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

    public List<TarmCentroControl> getCentroControlList() {
        return centroControlList;
    }

    public void setCentroControlList(List<TarmCentroControl> centroControlList) {
        this.centroControlList = centroControlList;
    }

    public ReportController getReportController() {
        return reportController;
    }

    /**
     * JSF needs this setter to inject reportController through the ManagedProperty annotation.
     */
    public void setReportController(ReportController reportController) {
        this.reportController = reportController;
    }
    

}
