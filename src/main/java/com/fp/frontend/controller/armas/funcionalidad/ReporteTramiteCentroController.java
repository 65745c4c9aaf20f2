/*
 * Builds an Excel report of procedures per control center from a date range, a center choice and a
 * document status chosen in a JSF view. init loads the institution and document-status catalogs.
 * reporteTramitesCentro checks the date range and resolves the user's control center: session
 * user, then principal address province, then jurisdiction, then center, then catalog description.
 * It then turns the choices into a parameter map with filter fragments and hands it to
 * reportController.executeXls. obtenerCentroControl stores the session user and the resolved
 * center in fields that the report header and obtenerResponsableCentroControl read afterwards, so
 * it must run first.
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
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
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
 * View-scoped, so the chosen dates, center and status survive postbacks of the same view until the
 * user leaves it.
 */
@ManagedBean
@ViewScoped
public class ReporteTramiteCentroController extends AbstractController<AbstractDataTransport>{
		
	private static final long serialVersionUID = 1L;

	/**
	 * Injected by JSF from the bean named reportController after construction; it produces the
	 * spreadsheet.
	 */
	@ManagedProperty(value="#{reportController}")
	private ReportController reportController;

	@ManagedProperty(value="#{personDetailController}")
	private PersonDetailController personDetailController;
	
	@ManagedProperty(value="#{centroControlArmasController}")
	private CentroControlArmasController centroControlController;

	private TcustPersonDetail customerperson;

	private TsafeUserDetail userDetail;

	public ReporteTramiteCentroController() throws Exception {
		super(AbstractDataTransport.class);
	}
	
	/**
	 * Filled only by obtenerResponsableCentroControl from the person code of centroControl.
	 */
	private TcustPersonDetail responsableCentroControl  = null;
	
	/**
	 * init sets an empty placeholder; obtenerCentroControl replaces it with the session user on
	 * every report run.
	 */
	private TsafeUserDetail  tsafeUserDetailUsuario  = null;
	
	/**
	 * Starts as an empty entity and is replaced by the center whose jurisdiction covers the user's
	 * province.
	 */
	private TarmCentroControl centroControl  = new TarmCentroControl();
	
	/**
	 * Institution names from the NOMBREINSTITUCION catalog, loaded once in init for the view.
	 */
	private List<TgeneCatalogDetail> lcentros = null;
	
	/**
	 * Document statuses from the ESTADODOCUMENTO catalog; the selected code ends up in estadoDoc.
	 */
	private List<TgeneCatalogDetail> lestados = null;
	
	/**
	 * Catalog description of the user's institution, or an empty string when the user's address
	 * has no province.
	 */
	private String institucionCentroControl = "";
	
	private Date fechainicial;

	private Date fechafinal;
	
	private String filtro = "";
	
	private String filtro2 = "";
	
	private String idCentroControl;
	
	private String estado;

	private Date fec_actual;
	
	private String estadoDoc;

	public String getInstitucionCentroControl() {
		return institucionCentroControl;
	}
	
	/**
	 * Runs after the managed properties are injected, once per view instance.
	 */
	@PostConstruct
	  private void postconstruct()
	  {
	    init();
	  }
	
	private void init() {
    	try {
    		// lrecord and beanalias are inherited from AbstractController.
    		lrecord = new ArrayList<AbstractDataTransport>();
    		beanalias = "REPORTE";
    		lcentros = CatalogDetailController.find("NOMBREINSTITUCION");
    		lestados = CatalogDetailController.find("ESTADODOCUMENTO");
    		responsableCentroControl = new TcustPersonDetail();
    		tsafeUserDetailUsuario = new TsafeUserDetail();
    		idCentroControl = "";
    		estadoDoc = "";
    	}catch (Exception e) {
			// A failed catalog lookup is reported as a faces message rather than aborting creation
			// of the bean.
			MessageHelper.setMessageError(e);
		}
    }
	
	/**
	 * Walks from the session user to the principal address, then to the province's jurisdiction,
	 * the control center and finally the catalog description. It returns an empty string and
	 * leaves centroControl unchanged when there is no principal address or it has no province.
	 */
	private String obtenerCentroControl() throws Exception {
		tsafeUserDetailUsuario = (TsafeUserDetail)FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
		PersonAddressController personAddressController = new PersonAddressController();
		TcustPersonAddress tcustPersonAddres = personAddressController.findPrincipal(tsafeUserDetailUsuario.getPk().getPersoncode().toString());
		if(tcustPersonAddres != null && tcustPersonAddres.getProvincecode() != null) {
			TarmCentroControlJur centroControlJur = TarmCentroControlJurController.findxProvincia(tcustPersonAddres.getProvincecode());
			centroControl  = CentroControlArmasController.findPorCodigo(centroControlJur.getCcentrocontrol());
			// Looks up the catalog detail by the center's institution value and catalog code, and
			// returns its description.
			return CatalogDetailController.findxCodigoCodcatalogo(centroControl.getNombreinstitucion(),centroControl.getNombreinstitucioncodigo()).getDescription();
		}
		return "";
	}
	
	/**
	 * Obtiene el responsable del centro de control
	 */
	public void obtenerResponsableCentroControl() {
		// Precondition: centroControl must already have been resolved by obtenerCentroControl and
		// carry a person code; otherwise it is still the blank initial entity.
		Integer responsable = centroControl.getPersoncode();
		responsableCentroControl = PersonDetailController.find(responsable.toString());
		return;
	}
	
	/**
	 * Does nothing; this bean never loads rows into lrecord.
	 */
	@Override
	protected void querydatabase() {
		
	}
	
	@Override
	public void save() {
		
	}
	
	/**
	 * Only fechainicial and fechafinal must be set by the view; a start after the end stops here
	 * with a message. Equal dates pass, so a single-day range is allowed.
	 */
	public void reporteTramitesCentro() {
		
		try{
				if(fechainicial.getTime()>fechafinal.getTime()) {
					MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_fechafinal"));
					return;
				}
				
				String gradoUsuario = "";
				
				String path = "armas/reports/reporteTremiteXCentro";
				String filename = MsgControlArmas.getProperty("lbl_tramitesXcentro");
				// Must run before the user lookup below, because it stores the session user in
				// tsafeUserDetailUsuario.
				institucionCentroControl = obtenerCentroControl();
				HashMap<String, Object> parameters = new HashMap<String, Object>();
				parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
			    parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
			    parameters.put("centroControl",institucionCentroControl);
			    parameters.put("centroControl",obtenerCentroControl());
			    
			    //valores obtenidos a mostrar en el encabezado
			    fec_actual = new Date(); 
			    // hh is the 12-hour hour, so 14:05:30 prints as 02:05:30.
			    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
			    parameters.put("fecActual", sdf.format(fec_actual));
			    // The report header shows the name of the person linked to the session user's
			    // person code.
			    customerperson = PersonDetailController.find(tsafeUserDetailUsuario.getPk().getPersoncode().toString());
			    parameters.put("usuario", customerperson.getName());
			    
			    // Range parameters are date-only; day 5 of month 3 prints as 05/03 followed by the
			    // year.
			    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
			    parameters.put("fechainicial", df.format(fechainicial));
			    parameters.put("fechafinal", df.format(fechafinal));
			    
			    TarmCentroControl centro=null;
			    if(!idCentroControl.toString().equals("TODOS")) {
			    	 centro = CentroControlArmasController.findPorCentroControl(idCentroControl.toString());	
			    }
			   
			    if (centro!=null && centro.getPk() != null && idCentroControl.toString()!="TODOS") {
			    	// SQL fragment the report appends to its query, restricting rows to the
			    	// selected center's primary key.
			    	filtro=" and h.ccentrocontrol = '" + centro.getPk() + "' ";
			    	parameters.put("filtro", filtro);

			    }else {
			    	parameters.put("filtro", "");
			    }
			    
			    // Only the codes APR, CAN, SUS and FIN produce a status fragment; any other value,
			    // such as the one set in init, sends an empty filtro2.
			    if (estadoDoc.equals("APR") && estadoDoc != null) {
			    	filtro2 =" and h.estado = '" + estadoDoc + "' ";
			    	parameters.put("filtro2", filtro2);

			    }else if(estadoDoc.equals("CAN") && estadoDoc != null) {
			    	filtro2 =" and h.estado = '" + estadoDoc + "' ";
			    	parameters.put("filtro2", filtro2);
			    }else if(estadoDoc.equals("SUS") && estadoDoc != null) {
			    	filtro2 =" and h.estado = '" + estadoDoc + "' ";
			    	parameters.put("filtro2", filtro2);
			    }else if(estadoDoc.equals("FIN") && estadoDoc != null) {
			    	filtro2 =" and h.estado = '" + estadoDoc + "' ";
			    	parameters.put("filtro2", filtro2);
			    }
			    else{
			    	parameters.put("filtro2", "");
			    }

				// The format is fixed to xlsx.
				String format = "xlsx";
				try {

		  	        // executeXls receives the report path, the parameter map, the format, the
		  	        // label used as file name and the login controller; its failures are shown as
		  	        // faces messages.
		  	        reportController.executeXls(path, parameters, format, filename,getLoginController());

		  	    } catch (Exception ex) {
		  	    	 MessageHelper.setMessageError(ex);
		  	    }
			}catch(Exception ex) {
				MessageHelper.setMessageError(ex);
			}
	}
	
	public ReportController getReportController() {
		return reportController;
	}

	public void setReportController(ReportController reportController) {
		this.reportController = reportController;
	}

	public TcustPersonDetail getCustomerperson() {
		return customerperson;
	}

	public void setCustomerperson(TcustPersonDetail customerperson) {
		this.customerperson = customerperson;
	}

	public TsafeUserDetail getUserDetail() {
		return userDetail;
	}

	public void setUserDetail(TsafeUserDetail userDetail) {
		this.userDetail = userDetail;
	}


	public TcustPersonDetail getResponsableCentroControl() {
		return responsableCentroControl;
	}

	public void setResponsableCentroControl(
			TcustPersonDetail responsableCentroControl) {
		this.responsableCentroControl = responsableCentroControl;
	}

	public TsafeUserDetail getTsafeUserDetailUsuario() {
		return tsafeUserDetailUsuario;
	}

	public void setTsafeUserDetailUsuario(
			TsafeUserDetail tsafeUserDetailUsuario) {
		this.tsafeUserDetailUsuario = tsafeUserDetailUsuario;
	}

	public TarmCentroControl getCentroControl() {
		return centroControl;
	}

	public void setCentroControl(TarmCentroControl centroControl) {
		this.centroControl = centroControl;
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

	public String getFiltro() {
		return filtro;
	}

	public void setFiltro(String filtro) {
		this.filtro = filtro;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public Date getFec_actual() {
		return fec_actual;
	}

	public void setFec_actual(Date fec_actual) {
		this.fec_actual = fec_actual;
	}

	public void setInstitucionCentroControl(String institucionCentroControl) {
		this.institucionCentroControl = institucionCentroControl;
	}

	public String getIdCentroControl() {
		return idCentroControl;
	}

	public void setIdCentroControl(String idCentroControl) {
		this.idCentroControl = idCentroControl;
	}

	public List<TgeneCatalogDetail> getLcentros() {
		return lcentros;
	}

	public void setLcentros(List<TgeneCatalogDetail> lcentros) {
		this.lcentros = lcentros;
	}

	public PersonDetailController getPersonDetailController() {
		return personDetailController;
	}

	public void setPersonDetailController(
			PersonDetailController personDetailController) {
		this.personDetailController = personDetailController;
	}

	public CentroControlArmasController getCentroControlController() {
		return centroControlController;
	}

	public void setCentroControlController(
			CentroControlArmasController centroControlController) {
		this.centroControlController = centroControlController;
	}

	public List<TgeneCatalogDetail> getLestados() {
		return lestados;
	}

	public void setLestados(List<TgeneCatalogDetail> lestados) {
		this.lestados = lestados;
	}

	public String getEstadoDoc() {
		return estadoDoc;
	}

	public void setEstadoDoc(String estadoDoc) {
		this.estadoDoc = estadoDoc;
	}
	
	
	 /**
	  * Formats a Calendar as dd-MM-yyyy by hand, padding day and month with a zero when they are 9
	  * or less. MONTH is zero-based, hence the +1: day 7 with MONTH 0 gives 07-01 followed by the
	  * year.
	  */
	 public StringBuilder armarFormatoFechaSinHora(Calendar fechaCldr) 
	 {		 
		 StringBuilder fechaStr = new StringBuilder(); 
		 fechaStr = fechaStr.append(fechaCldr.get(Calendar.DAY_OF_MONTH) <=9 ? "0"+fechaCldr.get(Calendar.DAY_OF_MONTH): fechaCldr.get(Calendar.DAY_OF_MONTH) );  
		 fechaStr = fechaStr.append("-").append((fechaCldr.get(Calendar.MONTH) + 1) <=9 ? "0"+(fechaCldr.get(Calendar.MONTH) + 1): fechaCldr.get(Calendar.MONTH) + 1 );   
		 fechaStr = fechaStr.append("-").append(fechaCldr.get(Calendar.YEAR));
		 return fechaStr;
	 }
}
