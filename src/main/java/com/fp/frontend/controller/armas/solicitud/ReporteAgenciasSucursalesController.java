/*
 * Backs a report page whose PDF is built for one person chosen in a lookup dialog. At view
 * creation it reads a text parameter for the logged-in user's company into filtro. The dialog's
 * return stores the chosen person's name, identification and person code. generarReporte works
 * only once a person code is set: it resolves the user's control-centre institution, fills the
 * report parameter map from the fields and the session user, and hands it to the injected report
 * controller. Because the bean is view-scoped, the selection survives between requests on the same
 * page.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.AbstractDataTransport;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.ReportController;
import com.fp.frontend.controller.armas.parametros.CentroControlArmasController;
import com.fp.frontend.controller.armas.parametros.TarmCentroControlJurController;
import com.fp.frontend.controller.pcustomer.PersonAddressController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pcustomer.lov.PersonLovController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.gene.ParametersController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.param.TarmCentroControlJur;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneParameters;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
 * The explicit bean name is what pages use to reach this controller, and view scope keeps
 * personcode alive from the lookup's return to the report request.
 */
@ManagedBean(name="reporteAgenciasSucursalesController")
@ViewScoped
public class ReporteAgenciasSucursalesController extends AbstractController<AbstractDataTransport>{
	
	/**
	 * Injected by JSF through the public setter below, so the setter must stay.
	 */
	@ManagedProperty(value="#{reportController}")
	private ReportController reportController;
	
	/**
	 * Filled by obtenerCentroControl on each report run and empty until then.
	 */
	private String institucionCentroControl = "";
	private TarmCentroControl centroControl = new TarmCentroControl();
	
	private String nombreRazonSocial;
	private String numeroDocumento;
	/**
	 * Read from parameter text in init and sent to the report as "filtro".
	 */
	private String filtro;
	/**
	 * Set only when the person lookup returns, and a null value makes generarReporte stop with a
	 * message.
	 */
	private Integer personcode;
	
	
	public ReporteAgenciasSucursalesController() throws Exception {
		super(AbstractDataTransport.class);
	}
	
	/**
	 * Runs once per view after construction and injection, before any action method.
	 */
	@PostConstruct
	private void postconstruct(){
		init();
	}
	
	/**
	 * Any failure, such as no user in the session or no parameter row, is shown as a message and
	 * leaves filtro null instead of failing bean creation.
	 */
	private void init(){
		try {
			recperpage=15;
			lrecord=new ArrayList<AbstractDataTransport>();
			beanalias="REPORTEAGENCIASUCURSAL";
			// The user detail is read from the session map under "TSAFEUSERDETAIL", and its
			// company code picks which parameter row is loaded.
			TsafeUserDetail userDetail=(TsafeUserDetail)FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
			TgeneParameters parametroCodigosTramite = ParametersController.find("CODTRAMAGESUC",userDetail.getCompanycode().toString());
			this.filtro = parametroCodigosTramite.getTextvalue();
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	/**
	 * Nothing is queried here because the page only produces a report.
	 */
	@Override
	protected void querydatabase() {
		
	}

	@Override
	public void save() {
		
	}
	
	/**
	 * An empty parameter map opens the lookup with no extra criteria from this bean.
	 */
	public void openPersonLov() {
		Map<String,List<String>> params = new HashMap<String, List<String>>();
		PersonLovController.openLov(params);
	}
	
	//metodo que se ejecuta al retornar de la ventana de seleccion de persona
	public void onReturnPersonLov(SelectEvent event) throws Exception {
	
		// The cast expects the lookup to return a TcustPersonDetail, and a different type throws
		// ClassCastException.
		TcustPersonDetail personaDetailSelecionada = (TcustPersonDetail)event.getObject();
		
		this.nombreRazonSocial = personaDetailSelecionada.getName();
		this.numeroDocumento = personaDetailSelecionada.getIdentification();
		this.personcode = personaDetailSelecionada.getPk().getPersoncode();
	}
	
	/**
	 * Walks from the logged-in user's person code to their principal address, then its province,
	 * then the jurisdiction record, the control centre and the catalog description of its
	 * institution. A null at any step throws, and generarReporte reports it.
	 */
	private void obtenerCentroControl() throws Exception {
		
		TsafeUserDetail tsafeUserDetail=(TsafeUserDetail)FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
		PersonAddressController personAddressController = new PersonAddressController();
		TcustPersonAddress tcustPersonAddres=  personAddressController.findPrincipal(tsafeUserDetail.getPk().getPersoncode().toString());
		
		//obtener la provincia de la dirección del cliente
		TarmCentroControlJur centroControlJur = TarmCentroControlJurController.findxProvincia(tcustPersonAddres.getProvincecode());
		//Obtener la Tcust_Catalog_detail según lo obtenido del centro de control
		this.centroControl = CentroControlArmasController.findPorCodigo(centroControlJur.getCcentrocontrol());
		this.institucionCentroControl = CatalogDetailController.findxCodigoCodcatalogo(centroControl.getNombreinstitucion(),centroControl.getNombreinstitucioncodigo()).getDescription();
	}
	
	public void generarReporte(){
		
		// No person selected means no report, and the method returns before any lookup or report
		// call.
		if (this.personcode == null){
			MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_seleccione_nombre"));
			return;
		}
		
		String path = "armas/reports/reporteAgenciaSucursal";
		HashMap<String, Object> parameters = new HashMap<>();
		parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
		parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
		
		try {
			
			TsafeUserDetail userDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
			String nombreUsuario;
			// With no person code on the session user, the name is empty and the "personcode"
			// parameter is left out of the map.
			if (userDetail.getPk().getPersoncode() != null){
				nombreUsuario = PersonDetailController.find(userDetail.getPk().getPersoncode().toString()).getName();
				parameters.put("personcode", userDetail.getPk().getPersoncode());
			}else{
				nombreUsuario = "";
			}
			
			parameters.put("usuario", nombreUsuario);
			
			// Recomputed on every run, so it follows the current user's principal address.
			obtenerCentroControl();
			parameters.put("unidadmilitar",this.institucionCentroControl);
			
			parameters.put("nombreRazonSocial",this.nombreRazonSocial);
			// The same institution text goes to the report under both "unidadmilitar" and
			// "centroControl".
			parameters.put("centroControl", institucionCentroControl);
			Date fechaActual = new Date();
			// hh is the 12-hour field with no AM/PM marker, so 14:05 prints as 02:05.
			SimpleDateFormat parseador = new SimpleDateFormat("dd/MM/yyyy hh:mm");
			parameters.put("fecActual",parseador.format(fechaActual));
			
			//Filtro
			parameters.put("filtro", this.filtro);
			// filtro2 carries the person picked in the lookup, and filtro carries the parameter
			// text.
			parameters.put("filtro2", this.personcode);
			
			String format = "pdf";
			String filename = "Certificado";
			// Always a PDF named "Certificado", and any failure above lands in the catch as an
			// error message.
			reportController.execute(path,parameters,format,filename,getLoginController());
			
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

	public String getInstitucionCentroControl() {
		return institucionCentroControl;
	}

	public void setInstitucionCentroControl(String institucionCentroControl) {
		this.institucionCentroControl = institucionCentroControl;
	}

	public TarmCentroControl getCentroControl() {
		return centroControl;
	}

	public void setCentroControl(TarmCentroControl centroControl) {
		this.centroControl = centroControl;
	}

	public String getNombreRazonSocial() {
		return nombreRazonSocial;
	}

	public void setNombreRazonSocial(String nombreRazonSocial) {
		this.nombreRazonSocial = nombreRazonSocial;
	}

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public String getFiltro() {
		return filtro;
	}

	public void setFiltro(String filtro) {
		this.filtro = filtro;
	}

	public Integer getPersoncode() {
		return personcode;
	}

	public void setPersoncode(Integer personcode) {
		this.personcode = personcode;
	}
	
}
