/*
 * Backs a view-scoped JSF page that lists the procedures (TarmSolicitudTramite rows) filed by one
 * person and prints the enabling documents, certificates and transit guides for them as PDF
 * reports. On creation, init reads the logged-in user from the session and follows that user's
 * principal address province to a control center, its institution name and its responsible
 * officer; the report methods later read all of these fields. querydatabase builds an OR filter
 * over the person's requests through encontrarUsuario, runs the query with sub-queries, and adds
 * display values to each row. imprimir then loads the chosen row's request data into shared fields
 * and picks a report by the row's authorization type.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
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
import com.fp.persistence.parmas.param.TarmTramite;
import com.fp.persistence.parmas.soli.TarmDocumentoHabilitante;
import com.fp.persistence.parmas.soli.TarmSolicitud;
import com.fp.persistence.parmas.soli.TarmSolicitudTramite;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

/**
 * Each PDF method fills a parameter map and hands it to the injected ReportController, which is
 * why the fields set by init and imprimir must be loaded before any report runs.
 */
@ManagedBean
@ViewScoped
public class EmitirDocumentoHabilitante extends AbstractController<TarmSolicitudTramite>{

	/**
	 * JSF injects this bean through setReportController below, so the setter must stay public for
	 * the injection to work.
	 */
	@ManagedProperty(value = "#{reportController}")

	private ReportController reportController;
	
	@ManagedProperty(value = "#{tarmTramiteController}")
	private TarmTramiteController tramiteController;

	/**
	 * Control center resolved by obtenerCentroControl. obtenerResponsableCentroControl reads its
	 * personcode, so this must be assigned before that call.
	 */
	private TarmCentroControl centroControl=new TarmCentroControl();;
	/**
	 * Set by imprimir and by reporteInscripcion. reporteCertificadoArmas and reporteAgencias read
	 * its csolicitud, so they fail unless one of those has run first.
	 */
	private TarmSolicitudTramite solicitudTramite;
	/**
	 * Request loaded by imprimir for the selected row. reporteGuiaLibreTransito reads its person,
	 * origin and destination from here.
	 */
	private TarmSolicitud solicitud;
	private TarmTramite fila;
	private TcustPersonDetail detallesPersona;
	/**
	 * Person record of the logged-in session user, loaded in init. Its name is printed as the user
	 * on the transit guide.
	 */
	private TcustPersonDetail usuario;
	/**
	 * Enabling document of the selected request. It may be null, in which case the guide prints
	 * blank issue and expiry dates.
	 */
	private TarmDocumentoHabilitante documentoHabilitante;

	/**
	 * Procedure number copied by imprimir from the request's procedure row. It is printed as the
	 * guide number and is also the source of the barcode digits.
	 */
	private String numeroTramite;
	private String nombreRazonSocial;
	private String formato ="pdf";
	private String mostrarFormato="PDF";

	private List<TarmSolicitud> lsolicitud;
	/**
	 * Officer in charge of the control center, loaded after the center itself. It supplies the
	 * grade, name and personcode printed on every signed report.
	 */
	private TcustPersonDetail responsableCentroControl = null;
	/**
	 * Session user record. obtenerCentroControl reassigns it on each call, and the general and
	 * certificate reports read its personcode for the user name.
	 */
	private TsafeUserDetail tsafeUserDetailUsuario = null;
	private String identificacion;
	private String tipoidentificacion;
	private boolean imprimir;
	/**
	 * Catalog description of the control center's institution. It is printed as the center name
	 * and inside the "JEFE DEL ..." signature line.
	 */
	private String nombreInstitucion;
	
	private List<TgeneCatalogDetail> ldocumentos;
	
	public EmitirDocumentoHabilitante() throws Exception {
		super(TarmSolicitudTramite.class);
	}
	
	@PostConstruct
	private void postconstruct() {
		init();
	}
	/**
	 * The steps run in a fixed order: session user, then control center, then responsible officer.
	 * Any exception along the chain is shown as a page message, and the steps after it are
	 * skipped, so responsableCentroControl stays an empty object.
	 */
	private void init(){
		try {
			recperpage = 15;
			// Alias used both as the key of the query table sent to the server and as the key used
			// to read the result list back out of the response.
			beanalias = "EMITIRDOCUMENTOHABILITANTE";
			ldocumentos = new ArrayList<TgeneCatalogDetail>();
			// Loads the identification type catalog that the page offers for tipoidentificacion.
			ldocumentos = CatalogDetailController.find("IDENTIFICATION");
	        // Assumes a user detail is stored under TSAFEUSERDETAIL in the session. If it is
	        // missing, the personcode access throws, and the error is shown by the catch below.
	        TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().
	    			getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
	    	usuario = PersonDetailController.find(tsafeUserDetail.getPk().getPersoncode().toString());
			responsableCentroControl = new TcustPersonDetail();
			tsafeUserDetailUsuario = new TsafeUserDetail();
			obtenerCentroControl();
			obtenerResponsableCentroControl();
			
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	@Override
	protected void querydatabase() {
		try {
			// Returns an OR list over the person's request codes, or null when there is no
			// identification, no matching person or no requests.
			String sql = encontrarUsuario();
			Request request = this.callerhelper.getRequest();
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.pk");
			if (sql==null) {
				lrecord=null;
				return;
			}
			Filter filtro=new Filter();
			filtro.setSql(sql);
			dto.addFiltro(filtro);
			
			// Each SubQuery's third argument is the key under which the value appears in the row's
			// modifiedData. The loop below reads actividad, persona, tramite, categoria and their
			// code keys by these names. The where clauses join through TarmSolicitud to the row's
			// procedure.
			SubQuery subqueryUso = new SubQuery("TarmTramite","usoactividad","actividad","i.pk in (select a.ctramite from TarmSolicitud a where a.pk=t.pk.csolicitud)");			
			dto.addSubQuery(subqueryUso);
			
			SubQuery subqueryPersona = new SubQuery("TarmSolicitud","personcode","persona","i.pk=t.pk.csolicitud");			
			dto.addSubQuery(subqueryPersona);
			
			
			SubQuery subqueryTipo = new SubQuery("TarmTramite","tipoautorizacion","tramite","i.pk in (select a.ctramite from TarmSolicitud a where a.pk=t.pk.csolicitud)");			
			dto.addSubQuery(subqueryTipo);
						
			SubQuery subqueryCategoria = new SubQuery("TarmTramite","categoria","categoria","i.pk in (select a.ctramite from TarmSolicitud a where a.pk=t.pk.csolicitud)");			
			dto.addSubQuery(subqueryCategoria);
			
			SubQuery subqueryCategoriaCodigo = new SubQuery("TarmTramite","categoriacodigo","categoriacodigo","i.pk in (select a.ctramite from TarmSolicitud a where a.pk=t.pk.csolicitud)");			
			dto.addSubQuery(subqueryCategoriaCodigo);
			
			SubQuery subqueryTipocodigo = new SubQuery("TarmTramite","tipoautorizacioncodigo","tramitecodigo","i.pk in (select a.ctramite from TarmSolicitud a where a.pk=t.pk.csolicitud)");			
			dto.addSubQuery(subqueryTipocodigo);

			// Resolves the row's status description by matching the catalog and catalog code
			// stored on the row.
			SubQuery subqueryEstado = new SubQuery("TgeneCatalogDetail","description","desc","i.pk.catalog=t.estadotramite and i.pk.catalogcode=t.estadotramitecodigo");			
			dto.addSubQuery(subqueryEstado);

			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);

			Response resp = this.callerhelper.executeQuery(request);
			// The response code "0" marks success. Any other code leaves an empty list and shows
			// the server's error message.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmSolicitudTramite>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TarmSolicitudTramite>) resp.get(this.beanalias);
				super.postQuery(lrecord);
				
				// Decorates each row for display. The use and person lookups are not wrapped in
				// their own try, so an exception there reaches the outer handler and leaves the
				// remaining rows undecorated.
				for (int i=0;i<lrecord.size();i++) {
					lrecord.get(i).getModifiedData().put("usodes", CatalogDetailController.findxCodigoCodcatalogo(lrecord.get(i).getModifiedData().get("actividad").toString(), "USOACTIVIDAD").getDescription());
					
					lrecord.get(i).getModifiedData().put("imprimir", true);
					
					// When no person record is found, empty strings are stored as the name and
					// identification, so the table cells render blank instead of null.
					TcustPersonDetail person = PersonDetailController.find(lrecord.get(i).getModifiedData().get("persona").toString());
					
					lrecord.get(i).getModifiedData().put("nombre", person!=null?person.getName():"");
										
					lrecord.get(i).getModifiedData().put("identificacion", person!=null?person.getIdentification():"");

					// The category and type lookups each have their own try, so a failed lookup
					// only leaves that row's description unset and the loop carries on.
					try {
					TgeneCatalogDetail cate = CatalogDetailController.findxCodigoCodcatalogo(lrecord.get(i).getModifiedData().get("categoria").toString(),lrecord.get(i).getModifiedData().get("categoriacodigo").toString());
					lrecord.get(i).getModifiedData().put("categoriadesc", cate!=null?cate.getDescription():"");
					}catch(Exception e) {
						e.printStackTrace();
					}
					try {
					TgeneCatalogDetail tipo = CatalogDetailController.findxCodigoCodcatalogo(lrecord.get(i).getModifiedData().get("tramite").toString(),lrecord.get(i).getModifiedData().get("tramitecodigo").toString());
					lrecord.get(i).getModifiedData().put("tipotramdesc", tipo!=null?tipo.getDescription():"");
					
						// The print flag is stored as the string "false" only when the row's
						// status code equals APB, and as "true" for every other status. This
						// replaces the Boolean set earlier in the loop.
						if(!lrecord.get(i).getEstadotramite().equals("APB")) {
							lrecord.get(i).getModifiedData().put("imprimir", "true");
						} else {
							lrecord.get(i).getModifiedData().put("imprimir", "false");
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
					
					
				}				
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Entry point for printing one row. It first loads the row's request, procedure row, procedure
	 * number and enabling document into fields, because reporteGuiaLibreTransito reads them from
	 * there rather than from parameters.
	 */
	public void imprimir(TarmSolicitudTramite fila) {
		boolean flagArmas=false;		
		boolean flagGuardias=false;
		boolean flagAgencia=false;
		boolean flagDoc=false;
		
		// The tramite key holds the authorization type selected by the sub-query. Its value
		// chooses the report below.
		String tipotramite=fila.getModifiedData().get("tramite").toString();
		// The type description becomes the PDF file name for the general report.
		String nombreArchivo=fila.getModifiedData().get("tipotramdesc").toString();
		solicitud=SolicitudController.findSolicitudxcodsolicitud(fila.getPk().getCsolicitud());

		solicitudTramite= TarmSolicitudTramiteController.findPorCSolicitud(fila.getPk().getCsolicitud());
		numeroTramite = solicitudTramite.getNumerotramite();
		documentoHabilitante = DocumentoHabilitanteController.findPorSolicitud(fila.getPk().getCsolicitud());
		// Procedure definition whose Y/N columns decide which sections the report shows. Each flag
		// becomes true only when its column equals "Y", ignoring case.
		TarmTramite tramite=TarmTramiteController.findSimple(fila.getPk().getCtramite().toString());
		tramite.getRegistroagenciasucursal();
		if(tipotramite==null) {
			MessageHelper.setMessageError("ERROR NO MANEJADO POR LA APLICACION CONTACTE AL PROVEEDOR");
			return;
		}
		// Type "2" prints the certificate report with the four section flags. Type "4" prints the
		// free-transit guide. Any other type falls through to the general report.
		if(tipotramite.equals("2")) {
			if(tramite.getRegistroagenciasucursal().equalsIgnoreCase("Y")) {
				flagAgencia=true;
			}
			if(tramite.getRegistroarmas().equalsIgnoreCase("Y")) {
				flagArmas=true;				
			}
			if(tramite.getRegistroguardia().equalsIgnoreCase("Y")) {
				flagGuardias=true;				
			}
			if(tramite.getDocumentohabilitante().equalsIgnoreCase("Y")) {
				flagDoc=true;				
			}
			reporteCertificados(solicitud.getPk(),flagAgencia,flagArmas,flagDoc,flagGuardias);	
			return;
		}
		if(tipotramite.equals("4")) {
			reporteGuiaLibreTransito();
			return;
		}
		
		// These are the same flag rules as the type "2" branch, repeated for the general report,
		// which also takes the file name.
		if(tramite.getRegistroagenciasucursal().equalsIgnoreCase("Y")) {
			flagAgencia=true;
		}
		if(tramite.getRegistroarmas().equalsIgnoreCase("Y")) {
			flagArmas=true;				
		}
		if(tramite.getRegistroguardia().equalsIgnoreCase("Y")) {
			flagGuardias=true;				
		}
		if(tramite.getDocumentohabilitante().equalsIgnoreCase("Y")) {
			flagDoc=true;				
		}
		reporteGeneral(solicitud.getPk(), flagAgencia,flagArmas,flagDoc,flagGuardias,nombreArchivo);
	}//imprimir()
	
	public String encontrarUsuario() {
		// The emptiness test compares references, so only a null identification is certain to skip
		// the search.
		if(identificacion!=null && identificacion!=""){
			detallesPersona = PersonDetailController.findxidentification(identificacion, tipoidentificacion);				
			if(detallesPersona==null) {
				return null;
			}
			    	
			lsolicitud=SolicitudController.findSolicitudxPersona(detallesPersona.getPk().getPersoncode().toString());
			if(lsolicitud==null || lsolicitud.isEmpty()) {
				return null;
			}
			
			String csolicitud=null;
			// Builds the filter by joining one equality per request with "or". For example,
			// requests 10 and 11 give "t.pk.csolicitud='10' or t.pk.csolicitud='11'".
			for(TarmSolicitud soli:lsolicitud) {
				if(csolicitud==null) {
					csolicitud="t.pk.csolicitud='"+soli.getPk()+"'";
				}else {
					csolicitud=csolicitud+" or t.pk.csolicitud='"+soli.getPk()+"'";
				}
			}
			return csolicitud;
		}
		return null;
	}

	
	public List<TgeneCatalogDetail> getLdocumentos() {
		return ldocumentos;
	}

	public void setLdocumentos(List<TgeneCatalogDetail> ldocumentos) {
		this.ldocumentos = ldocumentos;
	}

	@Override
	public void save() {
		super.save();
	}

	/**
	 * Requires imprimir to have set solicitud, numeroTramite and documentoHabilitante first. The
	 * person and procedure row are reloaded from that request.
	 */
	public void reporteGuiaLibreTransito() {
		try {
			String path ="armas/reports/guiaLibreTransito";
			// The file name comes from the message bundle key lbl_guiaLibreTransito rather than a
			// fixed string.
			String filename = MsgControlArmas.getProperty("lbl_guiaLibreTransito");

			detallesPersona = PersonDetailController.find(
					String.valueOf(solicitud.getPersoncode().toString()));		
			solicitudTramite = TarmSolicitudTramiteController.findPorCSolicitud(solicitud.getPk());

			HashMap<String, Object> parameters = new HashMap<String, Object>();		
			parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
			parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
			parameters.put("csolicitud", solicitudTramite.getPk().getCsolicitud());
			parameters.put("nombreCentro", nombreInstitucion);
			parameters.put("noGuia", numeroTramite);
			

			// deja solo los dígitos del número de trámite para el código de barras
			String codigoBarras = numeroTramite.replace("-", "").toLowerCase();
            // Removes every non-digit. On finding one, it deletes all copies of that character and
            // restarts the scan from index 0 by setting i to -1. For example, "xy-12-34" becomes
            // "xy1234", then "y1234", then "1234".
            for (int i = 0; i < codigoBarras.length(); i++) {
                if (codigoBarras.toCharArray()[i] != '0' && codigoBarras.toCharArray()[i] != '1' && codigoBarras.toCharArray()[i] != '2'
                        && codigoBarras.toCharArray()[i] != '3' && codigoBarras.toCharArray()[i] != '4' && codigoBarras.toCharArray()[i] != '5'
                        && codigoBarras.toCharArray()[i] != '6' && codigoBarras.toCharArray()[i] != '7' && codigoBarras.toCharArray()[i] != '8'
                        && codigoBarras.toCharArray()[i] != '9') {

                    String caracterExtranno = "";
                    caracterExtranno = caracterExtranno + codigoBarras.toCharArray()[i];
                    codigoBarras = codigoBarras.replace(caracterExtranno, "");
                    i = -1;
                }
            }
			parameters.put("codigoBarras", codigoBarras);
			parameters.put("nombreRazon", detallesPersona.getName());
			parameters.put("tipodocumentoorigen", solicitud.getTipodocumentoorigen());
			parameters.put("numerodocumentoorigen", solicitud.getNumerodocumentoorigen());
			parameters.put("nombrerazonsocialorigen", solicitud.getNombrerazonsocialorigen());
			parameters.put("cedula", detallesPersona.getIdentification());
			parameters.put("desde", solicitud.getLugarorigen());
			parameters.put("hasta", solicitud.getLugardestino());
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
			// Without an enabling document, a single space is passed so the issue and expiry
			// fields print empty.
			if(documentoHabilitante != null){
				parameters.put("fechaExpide", sdf.format(documentoHabilitante.getFechaemision()));
				parameters.put("fechaCaduca", sdf.format(documentoHabilitante.getFechaexpiracion()));
			}else{
				parameters.put("fechaExpide", " ");
				parameters.put("fechaCaduca", " ");
			}
			// The officer's grade description is prefixed with " - " when the catalog has it,
			// otherwise the name prints alone.
			String gradoFuncionario = "";
			TgeneCatalogDetail grado = CatalogDetailController.findxCodigoCodcatalogo(
					responsableCentroControl.getMilitarygrade(), 
					responsableCentroControl.getMilitarygradecode());
			if(grado != null){
				gradoFuncionario = grado.getDescription() + " - ";
			}
			
			parameters.put("gradoNombreFuncionario", gradoFuncionario + responsableCentroControl.getName());	
			parameters.put("personcode",responsableCentroControl.getPk().getPersoncode());
			parameters.put("centroControl", "JEFE DEL " + nombreInstitucion);
			parameters.put("usuario", usuario.getName());
			// The hh pattern gives 12-hour hours with no AM/PM marker, so 14:05:00 prints as
			// 02:05:00.
			sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			String fechaHora = sdf.format(Calendar.getInstance().getTime());
			parameters.put("fechaHora", fechaHora);
			
			// The format is fixed to pdf here, as in every report method; the formato field is not
			// read.
			String format = "pdf";
			
			reportController.execute(path, parameters, format, filename,
					getLoginController());

		} catch (Exception ex) {
			MessageHelper.setMessageError(ex);
		}		
	}

	/**
	 * Reads csolicitud from the solicitudTramite field, so a request must already be loaded.
	 * Otherwise the exception is shown as a page message.
	 */
	public void reporteCertificadoArmas() {
		try {
			String path ="armas/reports/certificadoArmas";
			String filename = "certificadoarmas";
			HashMap<String, Object> parameters = new HashMap<String, Object>();		
			parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
			parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
			parameters.put("csolicitud", solicitudTramite.getPk().getCsolicitud());
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
			// lugarFecha carries only the current date in dd-MM-yyyy form.
			parameters.put("lugarFecha", sdf.format(Calendar.getInstance().getTime()));
			String format = "pdf";
			reportController.execute(path, parameters, format, filename,
					getLoginController());
		} catch (Exception ex) {
			MessageHelper.setMessageError(ex);
		}		
	}
	/**
	 * Uses the same field dependency and date parameter as reporteCertificadoArmas, but with the
	 * agency and branch opening template.
	 */
	public void reporteAgencias() {
		try {
			String path ="armas/reports/aperturaAgenciasSucursales";
			String filename = "aperturaagenciassucursales";
			HashMap<String, Object> parameters = new HashMap<String, Object>();		
			parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
			parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
			parameters.put("csolicitud", solicitudTramite.getPk().getCsolicitud());
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
			parameters.put("lugarFecha", sdf.format(Calendar.getInstance().getTime()));
			String format = "pdf";
			reportController.execute(path, parameters, format, filename,
					getLoginController());
		} catch (Exception ex) {
			MessageHelper.setMessageError(ex);
		}		
	}

	/**
	 * The parameter shadows the solicitud field. As a side effect, this overwrites the
	 * detallesPersona and solicitudTramite fields for the given request.
	 */
	public void reporteInscripcion(TarmSolicitud solicitud) {
		try {
			String path ="armas/reports/reporteInscripcion";
			String filename = "armas";
			
			detallesPersona = PersonDetailController.find(
					String.valueOf(solicitud.getPersoncode().toString()));		
			solicitudTramite = TarmSolicitudTramiteController.findPorCSolicitud(solicitud.getPk());
			HashMap<String, Object> parameters = new HashMap<String, Object>();		
			parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
			parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
			parameters.put("nombreCompania", detallesPersona.getName());	
			// The company name and the legal representative both come from the request owner's
			// person record.
			parameters.put("nombrepersona", detallesPersona.getLegalrepresent());
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
			// The date printed is the request's registration date, not the current date.
			parameters.put("fecha", sdf.format(solicitud.getFregistro()));	
			parameters.put("ciudad", "Quito");	
			String format = "pdf";

			reportController.execute(path, parameters, format, filename,
					getLoginController());
		} catch (Exception ex) {
			MessageHelper.setMessageError(ex);
		}
	}
	
	/**
	 * Resolves the control center in a chain: session user, then principal address, then province,
	 * then jurisdiction, then center, then institution catalog description. It updates
	 * tsafeUserDetailUsuario, centroControl and nombreInstitucion and returns the name. A missing
	 * link at any step throws to the caller.
	 */
	private String obtenerCentroControl() throws Exception{
		String institucionCentroControl = "";
		tsafeUserDetailUsuario = (TsafeUserDetail) FacesContext.getCurrentInstance().
				getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
		PersonAddressController direccion = new PersonAddressController();
		TcustPersonAddress tcustPersonAddres = direccion.findPrincipal(
				tsafeUserDetailUsuario.getPk().getPersoncode().toString());
 		// The jurisdiction is chosen only by the province of the user's principal address.
 		TarmCentroControlJur centroControlJur = TarmCentroControlJurController.findxProvincia(
         tcustPersonAddres.getProvincecode());
		centroControl = CentroControlArmasController.findPorCodigo(
				centroControlJur.getCcentrocontrol());
		// getDescription is called directly, so a missing catalog entry throws instead of giving a
		// blank name.
		nombreInstitucion = CatalogDetailController.findxCodigoCodcatalogo(
				centroControl.getNombreinstitucion(), 
				centroControl.getNombreinstitucioncodigo()).getDescription();
		institucionCentroControl = nombreInstitucion;
	
		return institucionCentroControl;
	}
	
	/**
	 * Must run after obtenerCentroControl, since it reads centroControl's personcode. A null
	 * personcode throws when converted to a string.
	 */
	public void obtenerResponsableCentroControl(){		
		Integer responsable = centroControl.getPersoncode();
		responsableCentroControl = PersonDetailController.find(responsable.toString());	
	}
	
	/**
	 * Reporte general de habilitación de la solicitud.
	 * @param solicitud
	 * @param flagAgencia
	 * @param flagArmas
	 * @param flagDoc
	 * @param flagGuardias
	 * @param nombreArchivo
	 */
	public void reporteGeneral(String solicitud, boolean flagAgencia, boolean flagArmas, boolean flagDoc, boolean flagGuardias, 
			String nombreArchivo) {
			try {
				// Builds the signer text as "grade - name", or "Sin Grado - name" when the
				// officer's grade is not in the catalog.
				String gradoUsuario = "";
				String path ="armas/reports/generalReportHabilita";
				String filename = nombreArchivo;

				TgeneCatalogDetail grado = CatalogDetailController.findxCodigoCodcatalogo(
						responsableCentroControl.getMilitarygrade(), 
						responsableCentroControl.getMilitarygradecode());
				if(grado != null){
					gradoUsuario = grado.getDescription() + " - " + 
				responsableCentroControl.getName();	
				}
				else{
					gradoUsuario = "Sin Grado - " + 
							responsableCentroControl.getName();					
				
				}
				HashMap<String, Object> parameters = new HashMap<String, Object>();		
				parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
				parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
				parameters.put("csolicitud", solicitud);
				// The request is looked up again from its code, so this method works from the code
				// alone and does not rely on the fields set by imprimir.
				TarmSolicitud s = SolicitudController.findSolicitudxcodsolicitud(solicitud);
				Boolean datosTramiteVacios = false;
				if(s != null){
					// Descriptive values are read from the procedure's modifiedData. Each missing
					// one is replaced by a single space so the template always gets the key.
					TarmTramite t = TarmTramiteController.find(s.getCtramite().toString());
					TarmSolicitudTramite st = TarmSolicitudTramiteController.findPorCSolicitud(solicitud);
					if(t != null){
						if(st != null)
							parameters.put("noTramite", st.getNumerotramite());
						else
							parameters.put("noTramite", " ");
						
						if(t.getModifiedData().get("tipotramite")!=null)
							parameters.put("tipoTramite", t.getModifiedData().get("tipotramite"));
						else
							parameters.put("tipoTramite", " ");
						
						if(t.getModifiedData().get("tipoautorizacion")!=null)							
							parameters.put("tipoAutorizacion", t.getModifiedData().get("tipoautorizacion"));				
						else
							parameters.put("tipoAutorizacion", " ");	
						if(t.getModifiedData().get("categoria")!=null)							
							parameters.put("categoria", t.getModifiedData().get("categoria"));		
						else
							parameters.put("categoria", " ");	
						if(t.getModifiedData().get("usoactividad")!=null)							
							parameters.put("usoActividad", t.getModifiedData().get("usoactividad"));	
						else
							parameters.put("usoActividad", " ");
						// The header text comes from the procedure definition itself and falls
						// back to a space.
						if(t.getCabecera()!=null)							
							parameters.put("cabecera", t.getCabecera());		
						else
							parameters.put("cabecera", " ");	
					}
					else{
						datosTramiteVacios = true;
					}
				}
				else{
					datosTramiteVacios = true;
				}
				// When the request or its procedure is not found, every field is blanked at once.
				// Category gets "-" while the others get a space.
				if(datosTramiteVacios){
					parameters.put("noTramite", " ");	
					parameters.put("tipoTramite", " ");	
					parameters.put("tipoAutorizacion", " ");		
					parameters.put("categoria", "-");						
					parameters.put("usoActividad", " ");	
					parameters.put("cabecera", " ");	
				}				
				// The timestamp is day-month-year, then hh:mm:ss on the 12-hour clock.
				SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy / hh:mm:ss");
				parameters.put("lugarFecha", sdf.format(Calendar.getInstance().getTime()));	
				
				parameters.put("flagAgencia", flagAgencia);	
				parameters.put("flagArmas", flagArmas);	
				parameters.put("flagDoc", flagDoc);	
				parameters.put("flagGuardias", flagGuardias);
				// Calling obtenerCentroControl here re-resolves the center name. It also reloads
				// tsafeUserDetailUsuario from the session, which the usuario line below reads.
				parameters.put("centroControl",obtenerCentroControl());
				parameters.put("gradoUsuario", gradoUsuario);
				parameters.put("usuario", PersonDetailController.find(
						tsafeUserDetailUsuario.getPk().getPersoncode().toString()).getName());
				// Passes the responsible officer's personcode so the template can identify the
				// signer.
				parameters.put("codResponsable", responsableCentroControl.getPk().getPersoncode());
				
				String format = "pdf";
				
				reportController.execute(path, parameters, format, filename,
						getLoginController());
			} catch  (Exception ex) {
				MessageHelper.setMessageError(ex);
					
			}		
		}
	
	/**
	 * Produces the same signer, date, flags, center and user parameters as reporteGeneral. It uses
	 * a fixed template and file name and omits the procedure details.
	 */
	public void reporteCertificados(String solicitud, boolean flagAgencia, boolean flagArmas, boolean flagDoc, boolean flagGuardias) {
		try {
			String gradoUsuario = "";
			String path ="armas/reports/reporteCertificado";
			String filename = "reporteCertificado";
			
			// Uses the same grade fallback as reporteGeneral: "Sin Grado - name" when the catalog
			// has no entry.
			TgeneCatalogDetail grado = CatalogDetailController.findxCodigoCodcatalogo(
					responsableCentroControl.getMilitarygrade(), 
					responsableCentroControl.getMilitarygradecode());
					if(grado != null){
						gradoUsuario = grado.getDescription() + " - " + 
								responsableCentroControl.getName();	
					}
					else{
						gradoUsuario = "Sin Grado - " + 
								responsableCentroControl.getName();					
					
					}
					HashMap<String, Object> parameters = new HashMap<String, Object>();		
					parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
					parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
					parameters.put("csolicitud", solicitud);
					SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy / hh:mm:ss");
					parameters.put("lugarFecha", sdf.format(Calendar.getInstance().getTime()));	
					
					parameters.put("flagAgencia", flagAgencia);	
					parameters.put("flagArmas", flagArmas);	
					parameters.put("flagDoc", flagDoc);	
					parameters.put("flagGuardias", flagGuardias);
					// As in reporteGeneral, this call also refreshes tsafeUserDetailUsuario before
					// the usuario parameter reads it.
					parameters.put("centroControl",obtenerCentroControl());
					parameters.put("gradoUsuario", gradoUsuario);
					parameters.put("usuario", PersonDetailController.find(
							tsafeUserDetailUsuario.getPk().getPersoncode().toString()).getName());
					parameters.put("codResponsable", responsableCentroControl.getPk().getPersoncode());
					
					String format = "pdf";
					
					reportController.execute(path, parameters, format, filename,
							getLoginController());
				} catch  (Exception ex) {
					MessageHelper.setMessageError(ex);
						
				}		
		
	}

	
		/**
		 * The formato and mostrarFormato accessors expose the format fields to the view.
		 */
		public String getFormato() {
		return formato;
	}

	public void setFormato(String formato) {
		this.formato = formato;
	}

	public String getMostrarFormato() {
		return mostrarFormato;
	}

	public void setMostrarFormato(String mostrarFormato) {
		this.mostrarFormato = mostrarFormato;
	}

	public boolean isImprimir() {
		return imprimir;
	}

	public void setImprimir(boolean imprimir) {
		this.imprimir = imprimir;
	}

	
	public TarmTramiteController getTramiteController() {
		return tramiteController;
	}

	public void setTramiteController(TarmTramiteController tramiteController) {
		this.tramiteController = tramiteController;
	}

	public ReportController getReportController() {
		return reportController;
	}

	public void setReportController(ReportController reportController) {
		this.reportController = reportController;
	}

	public TarmTramite getFila() {
		return fila;
	}

	public void setFila(TarmTramite fila) {
		this.fila = fila;
	}
	
	public String getIdentificacion() {
		return identificacion;
	}

	public void setIdentificacion(String identificacion) {
		this.identificacion = identificacion;
	}

	public String getTipoidentificacion() {
		return tipoidentificacion;
	}

	public void setTipoidentificacion(String tipoidentificacion) {
		this.tipoidentificacion = tipoidentificacion;
	}

}
