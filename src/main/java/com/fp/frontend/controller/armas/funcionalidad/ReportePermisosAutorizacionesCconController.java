/*
 * Backs a view that downloads an Excel report of permissions and authorizations, using a date
 * window that starts today. When the bean is built, init reads the logged-in user from the
 * session, loads the parameter that sets the window length in days, and loads every control center
 * for the view to list. generarReporte puts the logos, the user's name and code, and the two
 * formatted dates into a parameter map and passes it to the injected ReportController. Any error
 * during generation is shown to the user through MessageHelper, and no file is produced.
 */
package com.fp.frontend.controller.armas.funcionalidad;

import com.fp.dto.AbstractDataTransport;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.ReportController;
import com.fp.frontend.controller.armas.parametros.CentroControlArmasController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pgeneral.gene.ParametersController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneParameters;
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

/**
 * Bean para aplicar el controlador de eventos
 * 
 */
@ManagedBean
@ViewScoped
public class ReportePermisosAutorizacionesCconController extends AbstractController<AbstractDataTransport> {

	public ReportePermisosAutorizacionesCconController() throws Exception {

		super(AbstractDataTransport.class);

	}

	private static final long serialVersionUID = 1L;
    /**
     * JSF injects this from the managed bean named reportController; generarReporte calls it
     * without a null check.
     */
    @ManagedProperty("#{reportController}")
    private ReportController reportController;
    private TsafeUserDetail userDetail;    
    /**
     * This is null when the lookup finds nothing, and generarReporte then uses a window of 0 days.
     */
    private TgeneParameters paramDiasCaducidad;
    
    private String centroControl ="";
    private List<TarmCentroControl> lcentroControl;
    
	@PostConstruct
	public void init() {
		
		this.beanalias = "REPORTE";
		
		lrecord = new ArrayList<AbstractDataTransport>();
		
		// If the session has no entry under this key, userDetail stays null and the first call to
		// generarReporte fails inside its try block, so the user sees an error message.
		userDetail= (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
		
		paramDiasCaducidad = ParametersController.find("DIASCADUCIDADCERT", "1");
		
		// This list only feeds the view's choice of centers, bound through getLcentroControl.
		lcentroControl = CentroControlArmasController.findAll();
	}

    /**
     * Left empty because this bean has no grid to fill, so lrecord stays an empty list.
     */
    @Override
    protected void querydatabase() {
      
    }
	
	public void generarReporte(){
		
		String path = "armas/reports/reportePermisosAutorizacionesxSuspCcon";
		HashMap<String, Object> parameters = new HashMap<String, Object>();       

        parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
        parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");

        try {
        	
        	String nombreUsuario="";
        	// With no person code, usuario is sent as an empty string and the personcode entry is
        	// left out.
        	if (userDetail.getPk().getPersoncode() != null) {

                TcustPersonDetail commander = PersonDetailController.find(userDetail.getPk().getPersoncode().toString());
                nombreUsuario= commander.getName();
                parameters.put("personcode", userDetail.getPk().getPersoncode());
            } 
        	
        	 SimpleDateFormat fechatxt = new SimpleDateFormat("dd/MM/yyyy");
		     Date fechainicial = Calendar.getInstance().getTime();
		     Calendar calendar = Calendar.getInstance();
		     calendar.setTime(fechainicial);
		     // The end date is today plus the parameter's number value in days, or 0 if it is
		     // missing. For example, a value of 30 makes fechafin 30 days after fechainicio.
		     // DAY_OF_MONTH addition rolls over month and year ends.
		     calendar.add(Calendar.DAY_OF_MONTH, (paramDiasCaducidad != null && paramDiasCaducidad.getNumbervalue()!=null)?paramDiasCaducidad.getNumbervalue().intValue():0);
		     Date fechafinal = calendar.getTime();
		     
		     parameters.put("usuario",nombreUsuario);
		     parameters.put("fechainicio",fechatxt.format(fechainicial));
		     parameters.put("fechafin",fechatxt.format(fechafinal));
        	
        	String format = "xlsx";
            String filename = "permisosautorizacionesxsusp";
        	
        	// Produces the xlsx download named permisosautorizacionesxsusp from the template at
        	// path.
        	reportController.executeXls(path, parameters, format, filename , getLoginController());
        	
            
        } catch (Exception ex) {
            
        	MessageHelper.setMessageError(ex);        	
        }

	}

	public ReportController getReportController() {
		return reportController;
	}

	public void setReportController(ReportController reportController) {
		this.reportController = reportController;
	}

	public String getCentroControl() {
		return centroControl;
	}

	public void setCentroControl(String centroControl) {
		this.centroControl = centroControl;
	}

	public List<TarmCentroControl> getLcentroControl() {
		return lcentroControl;
	}

	public void setLcentroControl(List<TarmCentroControl> lcentroControl) {
		this.lcentroControl = lcentroControl;
	}
	
	

}
