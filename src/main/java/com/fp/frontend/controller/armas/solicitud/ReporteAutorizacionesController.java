package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Response;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.ReportController;
import com.fp.frontend.controller.armas.parametros.BuscarTramiteLovController;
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
import com.fp.persistence.parmas.param.TarmTramite;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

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

/**
 * With no name given, JSF registers this bean as reporteAutorizacionesController.
 */
@ManagedBean
@ViewScoped
public class ReporteAutorizacionesController extends AbstractController<AbstractDataTransport> {
  
  /**
   * Shared with the request page, and onReturnTramite writes the chosen procedure into its current
   * record.
   */
  @ManagedProperty(value = "#{solicitudArmasController}")
  private  SolicitudArmasController solicitud;
  
  private  TarmTramite tarmTramite;
	
  /**
   * These four entries are assigned together by onReturnTramite, so tipoTramite being null means
   * no procedure has been picked yet.
   */
  TgeneCatalogDetail tipoTramite=null;
  TgeneCatalogDetail tipoAutorizacion=null;
  TgeneCatalogDetail actividad=null;
  TgeneCatalogDetail categoria=null;
  
  private boolean actualizaDatosGenerales;
  private boolean guiaLibreTransito;
  private boolean ingresarRequisitos;
  private boolean seleccionarArmas;
 
  
  private Date fechaInicio;
  private Date fechaFin;
  /**
   * Defaults to "pdf" and is passed as the format argument of executeXls.
   */
  private String format ="pdf";
  private TsafeUserDetail userDetail;
  private String nombreReporte;
  private String idCentroControl;
  private String idAutorizacion;
  private String idIdentificacion;
  private String numeroDocumento;
  private String idCategoria;
  private String idActividad;
  private String idControl;
  private List<TgeneCatalogDetail> tipoDocumentoList ;
  private List<TgeneCatalogDetail> centroControlList ;
  private List<TgeneCatalogDetail> autorizacionList ;
  private List<TgeneCatalogDetail> categoriaList;
  private List<TgeneCatalogDetail> actividadList;
  private List<TgeneCatalogDetail> controlList;
  private TgeneCatalogDetail tipoControl = new TgeneCatalogDetail();
  
  
  private String institucionCentroControl = "";
  private TarmCentroControl centroControl = new TarmCentroControl();
  
  @ManagedProperty("#{reportController}")
  private ReportController reportController;
  
  @ManagedProperty("#{loginController}")
  private LoginController logincontroller;
  
  public ReporteAutorizacionesController() throws Exception {
      super(AbstractDataTransport.class);
  }

  /**
   * init must run first so the lists and alias exist before the base class starts its query.
   */
  @PostConstruct
  private void postconstruct() {
      this.init();
      super.startQuery();
  }
  
  private void init() {
    try {
    	this.userDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
    	// A page size of 10000 lets any result fit on one page.
    	recperpage=10000;
      beanalias = "RPRTEAUTORIZACIONES";
      // Holds ESTADOAUTORIZACION entries, and its chosen code becomes idCentroControl, which the
      // report gets as the "pestado" label.
      centroControlList = CatalogDetailController.find("ESTADOAUTORIZACION");
      this.tipoDocumentoList = CatalogDetailController.find("IDENTIFICATION");
      this.controlList =  CatalogDetailController.find("NOMBREINSTITUCION");
      
    } catch (Exception e) {
        MessageHelper.setMessageError(e);
    }
}
  
  
  /**
   * Empty, so the query started at construction and on date changes fetches nothing here.
   */
  @Override
  protected void querydatabase() {
	  
  }
  
  /**
   * Fired on date selection, and it only calls querydatabase.
   */
  public void cambioFechaDeCorte(SelectEvent event){
	  querydatabase();
  }
  
  @Override
	public void postCommit(Response response) throws Exception {
		super.postCommitGeneric(response, beanalias);
	}
  
  
  

	  public void generateReport() {
		  // Only onReturnTramite sets tipoTramite, so this checks that a procedure was picked in
		  // the lookup.
		  if(this.tipoTramite==null){
			  MessageHelper.setMessageError("ERROR: CAMPO TIPO TRÁMITE REQUERIDO");
			  return;
		  }
		  // Date checks run only when both dates are set, and a lone date is sent unchecked. The
		  // order is start after end, then start after now, then end after now, and the first
		  // failing check sets the message and stops.
		  if (this.fechaInicio != null && this.fechaFin != null) {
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
          }
	  // The current time becomes the report's place-and-date text.
	  Calendar fechaActualCldr = Calendar.getInstance();
      String path = "armas/reports/autorizaciones";
      String filename = "autorizaciones";
      
      
      
      String nombreUsuario="";
      HashMap<String, Object> parameters = new HashMap<>();

      // With no person code on the session user, the report's user name is empty.
      if(this.userDetail.getPk().getPersoncode()!=null){
    	  nombreUsuario = PersonDetailController.find(this.userDetail.getPk().getPersoncode().toString()).getName();
      }else{
    	  nombreUsuario = "";
      }
      
    
      parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
      parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
      parameters.put("lugarFecha",Utilidades.armarFormatoFechaConHora(fechaActualCldr));
      parameters.put("usuario", nombreUsuario);
      // Only a single space maps to null, while an empty string or null passes through unchanged.
      parameters.put("numeroDocumento", " ".equalsIgnoreCase(numeroDocumento)?null:this.numeroDocumento);
      parameters.put("idControl", "TODOS".equalsIgnoreCase(idControl)?null:this.idControl);
      parameters.put("idCentroControl", "TODOS".equalsIgnoreCase(idCentroControl)?null:this.idCentroControl);
      parameters.put("idIdentificacion", "TODOS".equalsIgnoreCase(idIdentificacion)?null:this.idIdentificacion);
      // Dates go as date-only text, and null stays null so the report can ignore the bound.
      parameters.put("fechaInicio", this.fechaInicio==null?null:Utilidades.armarFormatoFechaSinHora(this.fechaInicio));
      parameters.put("fechaFin",this.fechaFin==null?null:Utilidades.armarFormatoFechaSinHora(this.fechaFin));
      
      
      

      TgeneCatalogDetail obj = CatalogDetailController.findCatalogo("NOMBREINSTITUCION", this.idControl);
      parameters.put("tipocentro","TODOS".equalsIgnoreCase(idControl)?"TODOS":obj.getDescription());
      
      TgeneCatalogDetail obj1 = CatalogDetailController.findCatalogo("ESTADOAUTORIZACION", this.idCentroControl);
      parameters.put("pestado","TODOS".equalsIgnoreCase(idCentroControl)?"TODOS":obj1.getDescription());
      
      TgeneCatalogDetail obj2 = CatalogDetailController.findCatalogo("IDENTIFICATION", this.idIdentificacion);
      parameters.put("pdocumento","TODOS".equalsIgnoreCase(idIdentificacion)?"TODOS":obj2.getDescription());
      
      // The report gets each entry's catalog code from its key, not its description.
      parameters.put("idAutorizacion",tipoAutorizacion.getPk().getCatalog());
      parameters.put("idCategoria",categoria.getPk().getCatalog());
      parameters.put("idActividad",actividad.getPk().getCatalog());
      parameters.put("Tipotramite",tipoTramite.getPk().getCatalog());

      try {
      	// Exceptions from the report call become an error message, while earlier steps run outside
      	// this try.
      	reportController.executeXls(path,parameters,format,filename,getLoginController());	
          
      } catch (Exception ex) {
        MessageHelper.setMessageError(ex);
      }
  }
  
	  /**
	   * The list is replaced by null, so the lookup receives "tipopersonasol" mapped to null.
	   */
	  public void openLovTramite() {
			Map<String,List<String>> params = new HashMap<String, List<String>>();
			List<String> ltipopersona = new ArrayList<>();
			 ltipopersona = null;
			params.put("tipopersonasol", ltipopersona);
			BuscarTramiteLovController.openLov(params);
		}
	  
	  /**
	   * Catches Throwable, so any failure is shown as a message, and fields assigned before the
	   * failure keep their new values.
	   */
	  public void onReturnTramite(SelectEvent event) {
			TarmTramite tramite;
			
			try {
				tramite = (TarmTramite) event.getObject();
				tarmTramite= tramite;
				// Sets the procedure key on the shared request record, which must exist by then.
				solicitud.getRecord().setCtramite(tramite.getPk());
				
				// Each entry is looked up by its value and catalog code as stored on the
				// procedure.
				tipoTramite=CatalogDetailController.findxCodigoCodcatalogo(tramite.getTipotramite(),tramite.getTipotramitecodigo());
				tipoAutorizacion=CatalogDetailController.findxCodigoCodcatalogo(tramite.getTipoautorizacion(),tramite.getTipoautorizacioncodigo());
				
				categoria=CatalogDetailController.findxCodigoCodcatalogo(tramite.getCategoria(),tramite.getCategoriacodigo());
				actividad=CatalogDetailController.findxCodigoCodcatalogo(tramite.getUsoactividad(),tramite.getUsoactividadcodigo());
				
				// The descriptions are added as extra fields on the shared controller so its page
				// can display them.
				getSolicitud().addField("tipoTramite", tipoTramite.getDescription());
				getSolicitud().addField("tipoAutorizacion", tipoAutorizacion.getDescription());
				getSolicitud().addField("categoria", categoria.getDescription());
				getSolicitud().addField("actividad", actividad.getDescription());
				
			} catch (Throwable e) {
				MessageHelper.setMessageError(e);
			}
		}	  


  /**
   * Derives the institution from the logged-in user's principal address province, then the
   * jurisdiction record, the control centre and its catalog entry. A null at any step throws to
   * the caller.
   */
  private void obtenerCentroControl() throws Exception {
	  
	  TsafeUserDetail tsafeUserDetail=(TsafeUserDetail)FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
	  PersonAddressController personAddressController = new PersonAddressController();
	  TcustPersonAddress tcustPersonAddres=  personAddressController.findPrincipal(tsafeUserDetail.getPk().getPersoncode().toString());
	  
	  //obtener la provincia de la dirección del cliente
	  TarmCentroControlJur centroControlJur = TarmCentroControlJurController.findxProvincia(tcustPersonAddres.getProvincecode());
	  //Obtener la Tcust_Catalog_detail según lo obtenido del centro de control
	  centroControl = CentroControlArmasController.findPorCodigo(centroControlJur.getCcentrocontrol());
	  institucionCentroControl = CatalogDetailController.findxCodigoCodcatalogo(centroControl.getNombreinstitucion(),centroControl.getNombreinstitucioncodigo()).getDescription();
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
 * This overload shares the getter's name but assigns tipoDocumentoList.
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

public List<TgeneCatalogDetail> getCategoriaList() {
    return categoriaList;
}

public void setCategoriaList(List<TgeneCatalogDetail> categoriaList) {
    this.categoriaList = categoriaList;
}

public String getIdCategoria() {
    return idCategoria;
}

public void setIdCategoria(String idCategoria) {
    this.idCategoria = idCategoria;
}

public List<TgeneCatalogDetail> getActividadList() {
    return actividadList;
}

public void setActividadList(List<TgeneCatalogDetail> actividadList) {
    this.actividadList = actividadList;
}

public String getIdActividad() {
    return idActividad;
}

public void setIdActividad(String idActividad) {
    this.idActividad = idActividad;
}

public String getNumeroDocumento() {
    return numeroDocumento;
}

public void setNumeroDocumento(String numeroDocumento) {
    this.numeroDocumento = numeroDocumento;
}

/**
 * Empty, since the page only produces a report.
 */
@Override
public void save() {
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

public SolicitudArmasController getSolicitud() {
	return solicitud;
}

public void setSolicitud(SolicitudArmasController solicitud) {
	this.solicitud = solicitud;
}

}
