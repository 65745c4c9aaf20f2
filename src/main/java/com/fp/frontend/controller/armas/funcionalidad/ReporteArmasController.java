/*
 * Produces two Excel reports on weapons from a date range and optional owner, state and lot inputs
 * entered in the view. Each run rebuilds filtro as an SQL fragment and passes it to
 * ReportController.executeXls. The same call also carries logo paths, the user's name, the control
 * centre's institution description and a generation timestamp. When the view starts, init loads
 * the weapon-state catalog and resolves the control centre through the user's principal address,
 * province and jurisdiction. querydatabase and save are empty, so the bean holds no records of its
 * own.
 */
package com.fp.frontend.controller.armas.funcionalidad;

import com.fp.dto.AbstractDataTransport;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.ReportController;
import com.fp.frontend.controller.armas.parametros.CentroControlArmasController;
import com.fp.frontend.controller.armas.parametros.TarmCentroControlJurController;
import com.fp.frontend.controller.pcustomer.PersonAddressController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pcustomer.lov.PersonLovController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.param.TarmCentroControlJur;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

import org.primefaces.event.SelectEvent;

@ManagedBean
@ViewScoped
public class ReporteArmasController extends  AbstractController<AbstractDataTransport> {

    private static final long serialVersionUID = 1L;
    /**
     * Bound through getFecha and setFecha; neither report method reads it.
     */
    public Date fecha; 
    private TcustPersonDetail customerperson;
    /**
     * Options from catalog "ESTADOARMA", offered as values for estado.
     */
    private List<TgeneCatalogDetail> lestados;  
    	
    /**
     * Injected by JSF; both report methods call executeXls on it.
     */
    @ManagedProperty("#{reportController}")
    private ReportController reportController;
	
	/**
	 * The logged-in user, taken from the session; the report methods use its personcode to look up
	 * the user's name.
	 */
	private TsafeUserDetail userDetail;

	public ReporteArmasController() throws Exception {
        super(AbstractDataTransport.class);
    }
	/**
	 * Filled in by obtenerCentroControl and sent as the "unidadmilitar" report parameter; it stays
	 * empty if that lookup fails before its last step.
	 */
	private String institucionCentroControl="";
    private TarmCentroControl centroControl = new TarmCentroControl();
    private Date fechainicial;
    private Date fechafinal;  
    /**
     * Rebuilt from scratch on every report run, so filters from an earlier run do not carry over.
     */
    private String filtro="";
    /**
     * An empty string or null means no state filter; "APTA" selects a test-based filter instead of
     * the estado column.
     */
    private String estado;
    private String serieLote;
    
	public String getInstitucionCentroControl() {
		return institucionCentroControl;
	}
	public void setInstitucionCentroControl(String institucionCentroControl) {
		this.institucionCentroControl = institucionCentroControl;
	}
	public TsafeUserDetail getUserDetail() {
		return userDetail;
	}

	public void setUserDetail(TsafeUserDetail userDetail) {
		this.userDetail = userDetail;
	}

	public ReportController getReportController() {
		return reportController;
	}

	public void setReportController(ReportController reportController) {
		this.reportController = reportController;
	}
    /**
     * Only init runs here; no startQuery is needed because this bean never queries on its own.
     */
    @PostConstruct
    private void postconstruct() {
		
        init();
	}

    private void init() {
        try {
            this.lrecord = new ArrayList<AbstractDataTransport>();
            this.beanalias = "REPORTE";
            lestados = CatalogDetailController.find("ESTADOARMA");        
        	// Reads the session attribute "TSAFEUSERDETAIL"; if it is absent, the report methods
        	// fail inside their try blocks and show an error.
        	userDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap()
    				.get("TSAFEUSERDETAIL");
        	estado="";
        	// Any exception in the lookup chain is caught below and reported, and the centre
        	// fields keep whatever was assigned before the failure.
        	obtenerCentroControl(); 
        	
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }
    

	/**
	 * Resolves the control centre in steps: session user, then the person's principal address,
	 * then the jurisdiction for that address's province, then the centre, then the catalog
	 * description of the centre's institution.
	 */
	private void obtenerCentroControl() throws Exception {
    	
    	TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext()
				.getSessionMap().get("TSAFEUSERDETAIL");
		PersonAddressController personAddressController = new PersonAddressController();
		TcustPersonAddress tcustPersonAddres = personAddressController
				.findPrincipal(tsafeUserDetail.getPk().getPersoncode().toString());
		TarmCentroControlJur centroControlJur = TarmCentroControlJurController.findxProvincia(tcustPersonAddres.getProvincecode());
		centroControl = CentroControlArmasController.findPorCodigo(centroControlJur.getCcentrocontrol());
		// The catalog lookup takes the centre's institution name and its institution code; only
		// the description is kept.
		institucionCentroControl	=CatalogDetailController.findxCodigoCodcatalogo(centroControl.getNombreinstitucion(), centroControl.getNombreinstitucioncodigo()).getDescription();
	}


	/**
	 * Left empty, so lrecord stays the empty list created in init.
	 */
	@Override
    protected void querydatabase() {

		
	}
    
	/**
	 * Opens the person selection dialog with no preset parameters; the chosen person arrives
	 * through onReturnPersonLov.
	 */
	public void openPersonLov() {
        Map<String, List<String>> params = new HashMap<String, List<String>>();
        PersonLovController.openLov(params);
	 }
    
    /**
     * The selected person becomes the owner filter in generarReporte until another person is
     * chosen.
     */
    public void onReturnPersonLov(SelectEvent event) throws Exception {
    	
		this.setCustomerperson((TcustPersonDetail) event.getObject());
	 }

	
	/**
	 * Left empty; this screen only generates reports.
	 */
	@Override
	public void save() {
		
	}
	  public void generarReporte() {   	  
		  // Both dates must be set, because this comparison runs outside the try. A start date
		  // later than the end date stops the run with a message, while equal dates are accepted.
		  if(fechainicial.getTime()> fechafinal.getTime()){
			  
			  MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_fechafinal"));
			  return;
		  }
		  
		  String gradoUsuario = "";
	      // Starts as a single space, so the parameter is never empty even when no filter applies.
	      filtro=" ";
		  String path = "armas/reports/reporteArmas"; 
		  if (customerperson!=null) {
			  // Limits the report to weapons whose registration belongs to the selected person's
			  // personcode.
			  filtro=" and tarma.cregistro in  (select regarma.cregistro from tarmregistroarmas regarma where regarma.personcode='"+customerperson.getPk().getPersoncode()+"')";
		   }
		     
		 if (estado!=null && !estado.equals("")) {
			 if (estado.equals("APTA")) {	
				// arms that took part in the latest passed test among arms sharing the same weapon code
		        filtro += " and tarma.carma in (select carma from tarmarmapruebas p  where p.carmaprueba=(select max(prue.carmaprueba) from tarmarmapruebas prue where prue.apruebaevaluacion='Y' and prue.carma in("
		        		         +" select codar.carma  from tarmarmas codar where codar.codigoarma =(select ar.codigoarma from tarmarmas ar where carma=tarma.carma)"+
		        		         "))) ";
		        
			 }else {
		        // Any other state matches the estado column exactly, with single quotes doubled so
		        // that O'X becomes O''X inside the SQL literal.
		        filtro += " and tarma.estado='"+estado.replace("'", "''")+"' ";
			 }
		 }
		
		  HashMap<String, Object> parameters = new HashMap<String, Object>();
		  
		  parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");   
		  parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
    	 
    	  String nombreUsuario;

		  try {
		        // When the user has a personcode, the report gets both the name and the
		        // personcode; otherwise usuario is empty and no personcode parameter is sent.
		        if (userDetail.getPk().getPersoncode() != null) {
		        	
		            nombreUsuario = PersonDetailController.find(userDetail.getPk().getPersoncode().toString()).getName();
		            parameters.put("personcode", userDetail.getPk().getPersoncode());
		        } else {
		            nombreUsuario = "";
		        }	        
		        parameters.put("filtro", filtro);
		        // Dates go to this report as year-month-day text; the historical report uses
		        // day/month/year instead.
		        SimpleDateFormat fechatxt = new SimpleDateFormat("yyyy-MM-dd");
		        parameters.put("fechainicial", fechatxt.format(fechainicial));
		        parameters.put("fechafinal", fechatxt.format(fechafinal));			        	  
		        parameters.put("usuario", nombreUsuario);	        
		        parameters.put("unidadmilitar", this.institucionCentroControl);
		        String format= "xlsx"; 
		        String filename =MsgControlArmas.getProperty("lbl_nombreexcel");
		        Calendar fechaActualCldr = Calendar.getInstance();
		        StringBuilder fechaActualSB = new StringBuilder();
		        // Builds the "dd-MM-yyyy H:mm" timestamp. Calendar.MONTH is zero-based, hence the
		        // +1. Day, month and minute are zero-padded but the hour is not, so 9 hours and 5
		        // minutes gives "9:05".
		        fechaActualSB = fechaActualSB.append(fechaActualCldr.get(Calendar.DATE) <= 9 ? "0" + fechaActualCldr.get(Calendar.DATE) : fechaActualCldr.get(Calendar.DATE));
		        fechaActualSB = fechaActualSB.append("-").append(fechaActualCldr.get(Calendar.MONTH) + 1 <= 9 ? "0" + (fechaActualCldr.get(Calendar.MONTH) + 1) : (fechaActualCldr.get(Calendar.MONTH) + 1));
		        fechaActualSB = fechaActualSB.append("-").append(fechaActualCldr.get(Calendar.YEAR));
		        fechaActualSB = fechaActualSB.append(" ").append(fechaActualCldr.get(Calendar.HOUR_OF_DAY));
		        fechaActualSB = fechaActualSB.append(":").append(fechaActualCldr.get(Calendar.MINUTE) <= 9 ? "0" + fechaActualCldr.get(Calendar.MINUTE) : fechaActualCldr.get(Calendar.MINUTE));
		        parameters.put("lugarfecha", fechaActualSB.toString());
		        // The QR content is the fixed prefix followed by the same timestamp string.
		        parameters.put("codigoQR", "PRUEBAARMAS" + fechaActualSB.toString());
		        // The report path has no extension here, and the file name comes from the
		        // "lbl_nombreexcel" message property.
		        reportController.executeXls(path, parameters,format,filename, this.getLoginController());
		    } catch (Exception ex) {
		    	
		        MessageHelper.setMessageError(ex);
		    }		  
       	  
	}
	  
	  /**
	   * Historical report: same date check and parameters as generarReporte, but it filters only
	   * by lot, formats dates as day/month/year, sends no QR code and uses a path ending in
	   * .jrxml.
	   */
	  public void  generarReporteHistorico() {   	  
		  if(fechainicial.getTime()> fechafinal.getTime()){ 
			  MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_fechafinal"));
			  return;
		  }
		  
		  String gradoUsuario = "";		 
		  String path = "armas/reports/reporteHistoricoArmas.jrxml"; 
  
		  // Reset to empty, not a space, so a run without a lot sends an empty filter.
		  filtro="";
		  if (serieLote!=null && serieLote.trim().length()>0) {
		        // A lot that is blank after trimming adds no filter; a lot with content is matched
		        // against tarma.lote with its single quotes doubled.
		        filtro += " and tarma.lote='"+serieLote.replace("'", "''")+"' ";
		  }
		
		  HashMap<String, Object> parameters = new HashMap<String, Object>();
		  
		  parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");   
		  parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
    	 
    	  String nombreUsuario;

		  try {
		        if (userDetail.getPk().getPersoncode() != null) {
		        	
		            nombreUsuario = PersonDetailController.find(userDetail.getPk().getPersoncode().toString()).getName();
		            parameters.put("personcode", userDetail.getPk().getPersoncode());
		        } else {
		            nombreUsuario = "";
		        }	        
		        parameters.put("filtro", filtro);
		        // This report expects dates formatted day/month/year.
		        SimpleDateFormat fechatxt = new SimpleDateFormat("dd/MM/yyyy");
		        parameters.put("fechainicial", fechatxt.format(fechainicial));
		        parameters.put("fechafinal", fechatxt.format(fechafinal));			        	  
		        parameters.put("usuario", nombreUsuario);	        
		        parameters.put("unidadmilitar", this.institucionCentroControl);
		        String format= "xlsx"; 
		        String filename =MsgControlArmas.getProperty("lbl_nombreexcelhistorico");
		        Calendar fechaActualCldr = Calendar.getInstance();
		        StringBuilder fechaActualSB = new StringBuilder();
		        // Same padded timestamp as in generarReporte, shown as "lugarfecha".
		        fechaActualSB = fechaActualSB.append(fechaActualCldr.get(Calendar.DATE) <= 9 ? "0" + fechaActualCldr.get(Calendar.DATE) : fechaActualCldr.get(Calendar.DATE));
		        fechaActualSB = fechaActualSB.append("-").append(fechaActualCldr.get(Calendar.MONTH) + 1 <= 9 ? "0" + (fechaActualCldr.get(Calendar.MONTH) + 1) : (fechaActualCldr.get(Calendar.MONTH) + 1));
		        fechaActualSB = fechaActualSB.append("-").append(fechaActualCldr.get(Calendar.YEAR));
		        fechaActualSB = fechaActualSB.append(" ").append(fechaActualCldr.get(Calendar.HOUR_OF_DAY));
		        fechaActualSB = fechaActualSB.append(":").append(fechaActualCldr.get(Calendar.MINUTE) <= 9 ? "0" + fechaActualCldr.get(Calendar.MINUTE) : fechaActualCldr.get(Calendar.MINUTE));
		        parameters.put("lugarfecha", fechaActualSB.toString());
		        // The file name comes from the "lbl_nombreexcelhistorico" property.
		        reportController.executeXls(path, parameters,format,filename, this.getLoginController());
		    } catch (Exception ex) {
		    	
		        MessageHelper.setMessageError(ex);
		    }		  
     	  
	 }
	   
	public Date getFecha() {
		return fecha;
	}
	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}
	public TcustPersonDetail getCustomerperson() {
		return customerperson;
	}
	public void setCustomerperson(TcustPersonDetail customerperson) {
		this.customerperson = customerperson;
	}
	public List<TgeneCatalogDetail> getLestados() {
		return lestados;
	}
	public void setLestados(List<TgeneCatalogDetail> lestados) {
		this.lestados = lestados;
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
	public String getEstado() {
		return estado;
	}
	public void setEstado(String estado) {
		this.estado = estado;
	}
	public String getSerieLote() {
		return serieLote;
	}
	public void setSerieLote(String serieLote) {
		this.serieLote = serieLote;
	}
	
		
}
