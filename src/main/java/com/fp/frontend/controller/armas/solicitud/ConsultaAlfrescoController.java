/*
 * Backs a JSF lookup screen for stored documents, where the user picks a document kind in
 * tipoDocumento and supplies a query value, a date range, a year or a person. querydatabase
 * branches on that kind and loads the matching entity or list into fields that the page reads
 * through getters. query marks the results panel visible before handing off to the superclass. At
 * construction, postconstruct builds a comma-separated list of the document names allowed for the
 * login profile, and activarPanel checks names against it. actualizarMenu clears the inputs when
 * the kind changes; for annual planning it also resolves the control centre from the user's main
 * address.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.AbstractDataTransport;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.alfresco.AlfrescoController;
import com.fp.frontend.controller.armas.eval.EvaluacionController;
import com.fp.frontend.controller.armas.parametros.CashManagementHistoryController;
import com.fp.frontend.controller.armas.parametros.CentroControlArmasController;
import com.fp.frontend.controller.armas.parametros.TarmCentroControlJurController;
import com.fp.frontend.controller.armas.parametros.TarmVentaArmaTemporalController;
import com.fp.frontend.controller.pcustomer.PersonAddressController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.enums.EnumLovOption;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.persistence.parmas.eval.TarmEvaluacion;
import com.fp.persistence.parmas.fun.TarmCashManagementHistory;
import com.fp.persistence.parmas.fun.TarmVentaArmaTem;
import com.fp.persistence.parmas.ins.TarmPlanificacionInspeccion;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.param.TarmCentroControlJur;
import com.fp.persistence.parmas.soli.TarmArmaPruebas;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.parmas.soli.TarmCertificadoFiscalia;
import com.fp.persistence.parmas.soli.TarmDecomiso;
import com.fp.persistence.parmas.soli.TarmDecomisoArmaTransaccion;
import com.fp.persistence.parmas.soli.TarmDocumentoAlfresco;
import com.fp.persistence.parmas.soli.TarmDocumentoHabilitante;
import com.fp.persistence.parmas.soli.TarmInspeccion;
import com.fp.persistence.parmas.soli.TarmInspeccionArchivo;
import com.fp.persistence.parmas.soli.TarmSolicitud;
import com.fp.persistence.parmas.soli.TarmSolicitudGuardias;
import com.fp.persistence.parmas.soli.TarmSolicitudRequisitos;
import com.fp.persistence.parmas.soli.TarmSolicitudTramite;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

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

import org.primefaces.context.RequestContext;
import org.primefaces.event.SelectEvent;

@ManagedBean
@ViewScoped
public class ConsultaAlfrescoController extends
		AbstractController<AbstractDataTransport> {

	/**
	 * Injected by JSF through setAlfrescoController; in this class it is only exposed through its
	 * getter.
	 */
	@ManagedProperty(value = "#{alfrescoController}")
	private AlfrescoController alfrescoController;

	@ManagedProperty(value = "#{ingresoFichaTecnicaArmasController}")
	private IngresoFichaTecnicaArmasController ingresoFichaTecnicaArmasController;

	/**
	 * Declared as an injected property, but postconstruct replaces it with a newly constructed
	 * instance.
	 */
	@ManagedProperty(value = "#{solicitudController}")
	private SolicitudController solicitudController;

	/**
	 * Used only in the juridical-person branch of querydatabase, to list the guards attached to a
	 * request.
	 */
	@ManagedProperty(value = "#{solicitudGuardiasController}")
	private SolicitudGuardiasController solicitudGuardiasController;

	/**
	 * Set only when the request's procedure state is FIN or APB; otherwise querydatabase sets it
	 * to null, so the page must handle a null value.
	 */
	private TarmDocumentoHabilitante documentoHabilitante = new TarmDocumentoHabilitante();

	private List<TarmArmaPruebas> armaPrueba = new ArrayList<TarmArmaPruebas>();

	private List<TarmSolicitudRequisitos> solicitudRequisitos = new ArrayList<TarmSolicitudRequisitos>();

	private List<TarmInspeccionArchivo> inspeccionArchivo = new ArrayList<TarmInspeccionArchivo>();

	private TarmSolicitudTramite solicitudTramite = new TarmSolicitudTramite();

	private TarmSolicitud solicitud = new TarmSolicitud();

	private TarmEvaluacion tarmevaluacion = new TarmEvaluacion();

	/**
	 * Holds one entry per guard of a juridical request. It is cleared before each refill, and each
	 * entry carries the guard's name under the modifiedData key "nombreGuardia".
	 */
	private List<TarmEvaluacion> listaEvaluacionGuardias = new ArrayList<TarmEvaluacion>();

	private List<TarmCashManagementHistory> listaCash = new ArrayList<TarmCashManagementHistory>();

	/**
	 * Stays null until a planificacionAnual query runs.
	 */
	private List<TarmPlanificacionInspeccion> listaPlanificacion;
	
	/**
	 * Holds the files of the first inspection found for the centre and year. It is not reset when
	 * no inspections are found, so it keeps the value from any earlier query.
	 */
	private List<TarmInspeccionArchivo> listaInspeccionesNoPlanificacion;

	/**
	 * Transactions of type ENTREGA for the seized-weapons record; set to null when the record is
	 * not found.
	 */
	private List<TarmDecomisoArmaTransaccion> listTtarmdecomisoarmaEntrega;

	/**
	 * Transactions of type RECEPCION for the same record; set to null together with the ENTREGA
	 * list.
	 */
	private List<TarmDecomisoArmaTransaccion> listTtarmdecomisoarmaRecepcion;

	private List<TarmDecomiso> listTarmdecomiso;

	private TarmCertificadoFiscalia certificadoFiscalia;

	/**
	 * Free-text query value. It is trimmed before the request and fiscalia lookups, but it is
	 * passed untrimmed to the decomiso and lot lookups, even though those branches test the
	 * trimmed value for emptiness.
	 */
	private String consulta;

	/**
	 * Chooses the querydatabase branch. A value that matches no branch makes querydatabase do
	 * nothing.
	 */
	private String tipoDocumento;

	/**
	 * Set to false by init and actualizarMenu, and to true by query, which controls whether
	 * results are shown.
	 */
	private boolean verPanelDocumentos;

	private String year;

	private String mes;

	private Date fechaDesde;

	private Date fechaHasta;

	private String centro;

	private TarmCentroControl centroControl = new TarmCentroControl();

	/**
	 * Holds the names allowed for the profile, joined with ", ". For example, documents A, B and C
	 * become "A, B, C", and activarPanel splits on that same separator.
	 */
	private String documentos = "";

	/**
	 * Set to "JURIDICA" when the applicant's persontypecatalog is "2", and to "NATURAL" otherwise.
	 */
	private String tipoPersona;
	
	private List<TarmDocumentoHabilitante> listaDocumentoHabSus;
	
	private List<TarmArmas> listaArmasCompradas;
	
	/**
	 * Person chosen in the person LOV. The suspenciondh query requires it and reports an error
	 * when it or its key is missing.
	 */
	private TcustPersonDetail tcustPersonDetail;

	private List<TarmVentaArmaTem> listaTarmVentaArmaTem;

	@SuppressWarnings("static-access")
	public ConsultaAlfrescoController() throws Exception {
		super(AbstractDataTransport.class);
	}

	@PostConstruct
	private void postconstruct() {
		try {
			solicitudController = new SolicitudController();
			listaDocumentoHabSus =new ArrayList<TarmDocumentoHabilitante>();
			listaArmasCompradas=new ArrayList<TarmArmas>();
			listaTarmVentaArmaTem=new ArrayList<TarmVentaArmaTem>();
	
			// The profile of the current login request decides which document names are enabled.
			String perfil = this.getLoginController().getRequest().getProfile();
			List<TarmDocumentoAlfresco> lista = MantenimientoDocumentosAlfrescoController
					.findByProfile(perfil);
			if (lista != null && !lista.isEmpty()) {
				for (TarmDocumentoAlfresco docAlfresco : lista) {
					// The first name is appended without a separator, and every later name is
					// preceded by ", ", so the string never starts with a comma.
					if ("".equals(documentos)) {
						documentos = documentos + docAlfresco.getDocumento();
					} else {
						documentos = documentos + ", " + docAlfresco.getDocumento();
					}
	
				}
			}
			// Runs after the document string is built, so both are ready before the first request.
			init();
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	protected void querydatabase() {
		try {
			if ("solicitud".equals(tipoDocumento)) {
				// An empty request number returns silently, without a message, unlike the lot
				// branches further down.
				if (consulta == null || consulta.isEmpty()) {
					return;
				}
				this.setSolicitud(SolicitudController
						.findSolicitudxnumerosolicitud(consulta.trim()));
				// An unknown request number shows the not-found message and skips every dependent
				// lookup.
				if (solicitud == null) {
					MessageHelper.setMessageError(MsgControlArmas
							.getProperty("msg_error_solicitud_noencontrada"));
					return;
				}
				String consultaCodigo = solicitud.getPk();
				solicitudTramite = TarmSolicitudTramiteController
						.findPorCSolicitud(solicitud.getPk());
				// The habilitating document is loaded only when a procedure exists and its state
				// is FIN or APB. Any other state, or no procedure at all, leaves it null.
				if (solicitudTramite != null
						&& ("FIN".equals(solicitudTramite.getEstadotramite()) || "APB"
								.equals(solicitudTramite.getEstadotramite()))) {
					documentoHabilitante = DocumentoHabilitanteController
							.findPorSolicitud(consultaCodigo);
				} else {
					documentoHabilitante = null;
				}
				armaPrueba = ingresoFichaTecnicaArmasController
						.findPorSolicitud(consultaCodigo);
				solicitudRequisitos = SolicitudRequisitosController
						.find(consultaCodigo);
				inspeccionArchivo = InspeccionArchivoController
						.findPorSolicitud(consultaCodigo);
				
				// The applicant's person type chooses between loading guard evaluations and
				// loading a single evaluation for the applicant.
				TcustPersonDetail tcustPersonDetailObj = PersonDetailController.find(solicitud.getPersoncode().toString());
				if(tcustPersonDetailObj.getPersontypecatalog().equals("2")){
					tipoPersona = "JURIDICA";
					// The list is cleared first so that repeated queries do not pile up guards
					// from earlier requests.
					listaEvaluacionGuardias.clear();
					
					List<TarmSolicitudGuardias> lsolicitudGuardias = solicitudGuardiasController.findPorSolicitud(solicitud.getPk());
					if(lsolicitudGuardias!=null && !lsolicitudGuardias.isEmpty()){
						for(TarmSolicitudGuardias solicitudGuardias : lsolicitudGuardias){
							// Looks up each guard's current PSICOLOGICA evaluation, keyed by the
							// guard code taken from the composite key.
							TarmEvaluacion tarmEvaluacionGuardia = EvaluacionController.findEvaluacionesVigentes(
									solicitudGuardias.getPk().getCguardia().toString(), "PSICOLOGICA");
							// An empty evaluation stands in when none is current, so the guard
							// still gets a row that shows its name.
							if(tarmEvaluacionGuardia == null){
								tarmEvaluacionGuardia = new TarmEvaluacion();
							}
							TcustPersonDetail tcustPersonDetailGuardia = PersonDetailController.find(solicitudGuardias.getPk().getCguardia().toString());
							tarmEvaluacionGuardia.getModifiedData().put("nombreGuardia", tcustPersonDetailGuardia.getName());
							listaEvaluacionGuardias.add(tarmEvaluacionGuardia);
						}
					}
				}else{
					tipoPersona = "NATURAL";
					// For a natural person, the applicant's own current PSICOLOGICA evaluation is
					// loaded, and it may be null.
					tarmevaluacion = EvaluacionController.findEvaluacionesVigentes(
							solicitud.getPersoncode().toString(), "PSICOLOGICA");	
				}
				
			} else if ("cashManagement".equals(tipoDocumento)) {
				// Loads history reports between fechaDesde and fechaHasta. actualizarMenu clears
				// both dates when the kind changes.
				listaCash = CashManagementHistoryController
						.findReportesByDate(fechaDesde, fechaHasta);
			} else if ("planificacionAnual".equals(tipoDocumento)) {
				// Depends on centroControl having been resolved by actualizarMenu and on the year
				// the user entered.
				listaPlanificacion = AprobacionPlanInspeccionController
						.findPorAnno(centroControl.getPk(), this.getYear());
				List<TarmInspeccion> listaInspecciones = InspeccionController
						.findPorAnno(centroControl.getPk(), this.getYear());
				if(listaInspecciones!=null && !listaInspecciones.isEmpty()){
					// Only the first inspection returned for that centre and year supplies the
					// files.
					this.listaInspeccionesNoPlanificacion = InspeccionArchivoController.findPorInspeccion(listaInspecciones.get(0).getPk().toString());
				}
			} else if ("decomisos".equals(tipoDocumento)) {
				if (consulta == null || consulta.isEmpty()) {
					return;
				}
				// The raw consulta value is used as the seized-weapons record key.
				TarmDecomiso tarmDecomiso = DecomisoController.find(consulta);
				if (tarmDecomiso != null) {
					// The single record is wrapped in a list, presumably so the page can show it
					// in a table.
					listTarmdecomiso = new ArrayList<TarmDecomiso>();
					listTarmdecomiso.add(tarmDecomiso);
					listTtarmdecomisoarmaEntrega = DecomisoArmaTransaccionController
							.findPorEnvioNroDecomiso("ENTREGA",
									tarmDecomiso.getPk());
					listTtarmdecomisoarmaRecepcion = DecomisoArmaTransaccionController
							.findPorEnvioNroDecomiso("RECEPCION",
									tarmDecomiso.getPk());
				} else {
					// All three fields are cleared so that results from an earlier query are not
					// shown for a record that was not found.
					listTarmdecomiso = null;
					listTtarmdecomisoarmaEntrega = null;
					listTtarmdecomisoarmaRecepcion = null;
					MessageHelper.setMessageError("DECOMISO NO ENCONTRADO");
				}
			} else if ("fiscalia".equals(tipoDocumento)) {				
				// Looks up the prosecutor certificate by the trimmed request number. This branch
				// has no emptiness check.
				certificadoFiscalia = SolicitudCertificadoController.findPorSolicitud(consulta.trim());
				
			} else if ("suspenciondh".equals(tipoDocumento)) {
				if(tcustPersonDetail != null && tcustPersonDetail.getPk()!=null){
					// Loads habilitating documents by the selected person's code, which comes from
					// the person LOV.
					listaDocumentoHabSus = DocumentoHabilitanteController.findByPersonCode(tcustPersonDetail.getPk().getPersoncode());	
				}else{
					MessageHelper.setMessageError("SELECCIONE UNA IDENTIFICACIÓN");
				}
				
			}else if ("ventaarmas".equals(tipoDocumento)) {
				// Clearing solicitud means a request loaded by an earlier query no longer backs
				// the page.
				solicitud=null;
				if(consulta == null || consulta.trim().isEmpty()){
					MessageHelper.setMessageError("INGRESE EL LOTE");
					return;
				}				
				// Loads the weapons registered under the given lot.
				listaArmasCompradas = ArmasController.findxLoteRegistro(consulta);
			}
			else if ("roboperdida".equals(tipoDocumento)) {
				solicitud = null;
				if (consulta == null || consulta.trim().isEmpty()) {
					MessageHelper.setMessageError("INGRESE EL LOTE");
					return;
				}
				// Same lot input as ventaarmas, but it loads weapons through the loss and theft
				// lot lookup.
				listaArmasCompradas = ArmasController.findxLotePerdidaRobo(consulta);
			}
			else if ("ventaarmas2".equals(tipoDocumento)) {
				solicitud = null;
				if (consulta == null || consulta.trim().isEmpty()) {
					MessageHelper.setMessageError("INGRESE EL LOTE");
					return;
				}
				// Loads temporary weapon-sale rows for the lot into a separate list from
				// listaArmasCompradas.
				listaTarmVentaArmaTem = TarmVentaArmaTemporalController.findLote(consulta);
			}
		} catch (Exception e) {
			// Any exception becomes a faces error message. Fields assigned before the failure keep
			// their new values.
			MessageHelper.setMessageError(e);
		}

	}

	/**
	 * Returns the text after the last ':'. For example, "a:b:doc.pdf" gives "doc.pdf". With no
	 * colon, lastIndexOf returns -1, the start index becomes 0, and the whole string is returned.
	 */
	public String soloNombreArchivo(String xpath) {
		return xpath.substring(xpath.lastIndexOf(":") + 1, xpath.length());
	}

	/**
	 * Resets the record list and sets the bean alias and the hidden panel state. It is called from
	 * postconstruct after documentos is built.
	 */
	private void init() {
		try {
			lrecord = new ArrayList<AbstractDataTransport>();
			beanalias = "CONSULTAALFRESCO";
			verPanelDocumentos = false;
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Checks with contains, not endsWith, so "x.pdf.bak" also passes. Only ".pdf" is listed.
	 */
	public Boolean esExtensionDeArchivoPermitida(String nombreArchivo) {
		String[] archivosPermitidosLst = { ".pdf" };

		for (String extensionValida : archivosPermitidosLst) {
			if (nombreArchivo.contains(extensionValida)) {
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}

	public void guardarRegistro() {
	}

	/**
	 * Returns true when selectedDocument exactly equals one of the names in documentos. For
	 * example, with "A, B", "B" matches but " B" does not.
	 */
	public boolean activarPanel(String selectedDocument) {
		for (String doc : documentos.split(", ")) {
			if (doc.equals(selectedDocument)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Called when the document kind changes. It clears the person, the query, the dates and the
	 * year, and hides the results panel.
	 */
	public void actualizarMenu() throws Exception{
		tcustPersonDetail= null;
		verPanelDocumentos = false;
		consulta = "";
		fechaDesde = null;
		fechaHasta = null;
		year = "";
		if("planificacionAnual".equals(tipoDocumento)){
			// The logged-in user's detail is read from the session map under "TSAFEUSERDETAIL".
			TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
			PersonAddressController personAddressController = new PersonAddressController();
			TcustPersonAddress tcustPersonAddres = personAddressController.findPrincipal(tsafeUserDetail.getPk().getPersoncode().toString());
			// Chain: the user's main address gives a province, the province gives a jurisdiction
			// record, and that record's centre code gives the control centre used by the planning
			// query.
			TarmCentroControlJur centroControlJur = TarmCentroControlJurController.findxProvincia(tcustPersonAddres.getProvincecode());
			this.setCentroControl(CentroControlArmasController.findPorCodigo(centroControlJur.getCcentrocontrol()));
		}
	}

	@Override
	public void save() {
	}

	@Override
	public void query() throws Exception {
		verPanelDocumentos = true;
		super.query();
	}

	/**
	 * Opens the person LOV page as a modal, resizable 700 by 450 dialog. onReturnPersonLov handles
	 * the SelectEvent that carries the chosen person.
	 */
	public static void openLov() {
		Map<String, Object> options = new HashMap<String, Object>();
		options.put(EnumLovOption.MODAL.getLabel(), true);
		options.put(EnumLovOption.HEIGHT.getLabel(), 450);
		options.put(EnumLovOption.WIDTH.getLabel(), 700);
		options.put(EnumLovOption.RESIZABLE.getLabel(), true);

		RequestContext.getCurrentInstance().openDialog(
				"/pages/customer/lov/personLov.xhtml", options, null);
	}
	/**
	 * Stores the chosen person, adds its code to the filters under "personcode", and reruns query.
	 * For suspenciondh, querydatabase then reads this person.
	 */
	public void onReturnPersonLov(SelectEvent event) throws Exception {
		tcustPersonDetail = (TcustPersonDetail) event.getObject();
		getMfilters().put("personcode",tcustPersonDetail.getPk().getPersoncode().toString());
		query();
	}

	public AlfrescoController getAlfrescoController() {
		return alfrescoController;
	}

	public void setAlfrescoController(AlfrescoController alfrescoController) {
		this.alfrescoController = alfrescoController;
	}

	public SolicitudController getSolicitudController() {
		return solicitudController;
	}

	public void setSolicitudController(
			SolicitudController solicitudController) {
		this.solicitudController = solicitudController;
	}

	public IngresoFichaTecnicaArmasController getIngresoFichaTecnicaArmasController() {
		return ingresoFichaTecnicaArmasController;
	}

	public void setIngresoFichaTecnicaArmasController(
			IngresoFichaTecnicaArmasController ingresoFichaTecnicaArmasController) {
		this.ingresoFichaTecnicaArmasController = ingresoFichaTecnicaArmasController;
	}

	public TarmDocumentoHabilitante getDocumentoHabilitante() {
		return documentoHabilitante;
	}

	public void setDocumentoHabilitante(
			TarmDocumentoHabilitante documentoHabilitante) {
		this.documentoHabilitante = documentoHabilitante;
	}

	public TarmSolicitud getSolicitud() {
		return solicitud;
	}

	/**
	 * querydatabase uses this setter to store the request found by number, which may be null.
	 */
	public void setSolicitud(TarmSolicitud solicitud) {
		this.solicitud = solicitud;
	}

	public List<TarmArmaPruebas> getArmaPrueba() {
		return armaPrueba;
	}

	public void setArmaPrueba(List<TarmArmaPruebas> armaPrueba) {
		this.armaPrueba = armaPrueba;
	}

	public List<TarmSolicitudRequisitos> getSolicitudRequisitos() {
		return solicitudRequisitos;
	}

	public void setSolicitudRequisitos(
			List<TarmSolicitudRequisitos> solicitudRequisitos) {
		this.solicitudRequisitos = solicitudRequisitos;
	}

	public List<TarmInspeccionArchivo> getInspeccionArchivo() {
		return inspeccionArchivo;
	}

	public void setInspeccionArchivo(
			List<TarmInspeccionArchivo> inspeccionArchivo) {
		this.inspeccionArchivo = inspeccionArchivo;
	}

	public TarmSolicitudTramite getSolicitudTramite() {
		return solicitudTramite;
	}

	public void setSolicitudTramite(TarmSolicitudTramite solicitudTramite) {
		this.solicitudTramite = solicitudTramite;
	}

	public TarmEvaluacion getTarmevaluacion() {
		return tarmevaluacion;
	}

	public void setTarmevaluacion(TarmEvaluacion tarmevaluacion) {
		this.tarmevaluacion = tarmevaluacion;
	}

	public List<TarmCashManagementHistory> getListaCash() {
		return listaCash;
	}

	public void setListaCash(List<TarmCashManagementHistory> listaCash) {
		this.listaCash = listaCash;
	}

	public TarmCentroControl getCentroControl() {
		return centroControl;
	}

	/**
	 * actualizarMenu sets the centre here, and the planificacionAnual branch later reads its key.
	 */
	public void setCentroControl(TarmCentroControl centroControl) {
		this.centroControl = centroControl;
	}

	public List<TarmPlanificacionInspeccion> getListaPlanificacion() {
		return listaPlanificacion;
	}

	public void setListaPlanificacion(
			List<TarmPlanificacionInspeccion> listaPlanificacion) {
		this.listaPlanificacion = listaPlanificacion;
	}

	public List<TarmDecomisoArmaTransaccion> getListTtarmdecomisoarmaEntrega() {
		return listTtarmdecomisoarmaEntrega;
	}

	public void setListTtarmdecomisoarmaEntrega(
			List<TarmDecomisoArmaTransaccion> listTtarmdecomisoarmaEntrega) {
		this.listTtarmdecomisoarmaEntrega = listTtarmdecomisoarmaEntrega;
	}

	public List<TarmDecomisoArmaTransaccion> getListTtarmdecomisoarmaRecepcion() {
		return listTtarmdecomisoarmaRecepcion;
	}

	public void setListTtarmdecomisoarmaRecepcion(
			List<TarmDecomisoArmaTransaccion> listTtarmdecomisoarmaRecepcion) {
		this.listTtarmdecomisoarmaRecepcion = listTtarmdecomisoarmaRecepcion;
	}

	public String getConsulta() {
		return consulta;
	}

	public void setConsulta(String consulta) {
		this.consulta = consulta;
	}

	public String getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(String tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public boolean isVerPanelDocumentos() {
		return verPanelDocumentos;
	}

	public void setVerPanelDocumentos(boolean verPanelDocumentos) {
		this.verPanelDocumentos = verPanelDocumentos;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getMes() {
		return mes;
	}

	public void setMes(String mes) {
		this.mes = mes;
	}

	public Date getFechaDesde() {
		return fechaDesde;
	}

	public void setFechaDesde(Date fechaDesde) {
		this.fechaDesde = fechaDesde;
	}

	public Date getFechaHasta() {
		return fechaHasta;
	}

	public void setFechaHasta(Date fechaHasta) {
		this.fechaHasta = fechaHasta;
	}

	public String getCentro() {
		return centro;
	}

	public void setCentro(String centro) {
		this.centro = centro;
	}

	public TarmCertificadoFiscalia getCertificadoFiscalia() {
		return certificadoFiscalia;
	}

	public void setCertificadoFiscalia(
			TarmCertificadoFiscalia certificadoFiscalia) {
		this.certificadoFiscalia = certificadoFiscalia;
	}

	public List<TarmInspeccionArchivo> getListaInspeccionesNoPlanificacion() {
		return listaInspeccionesNoPlanificacion;
	}

	public void setListaInspeccionesNoPlanificacion(
			List<TarmInspeccionArchivo> listaInspeccionesNoPlanificacion) {
		this.listaInspeccionesNoPlanificacion = listaInspeccionesNoPlanificacion;
	}

	public List<TarmDecomiso> getListTarmdecomiso() {
		return listTarmdecomiso;
	}

	public void setListTarmdecomiso(List<TarmDecomiso> listTarmdecomiso) {
		this.listTarmdecomiso = listTarmdecomiso;
	}

	public List<TarmEvaluacion> getListaEvaluacionGuardias() {
		return listaEvaluacionGuardias;
	}

	public void setListaEvaluacionGuardias(
			List<TarmEvaluacion> listaEvaluacionGuardias) {
		this.listaEvaluacionGuardias = listaEvaluacionGuardias;
	}

	public String getTipoPersona() {
		return tipoPersona;
	}

	public void setTipoPersona(String tipoPersona) {
		this.tipoPersona = tipoPersona;
	}

	public SolicitudGuardiasController getSolicitudGuardiasController() {
		return solicitudGuardiasController;
	}

	public void setSolicitudGuardiasController(
			SolicitudGuardiasController solicitudGuardiasController) {
		this.solicitudGuardiasController = solicitudGuardiasController;
	}

	public List<TarmDocumentoHabilitante> getListaDocumentoHabSus() {
		return listaDocumentoHabSus;
	}

	public void setListaDocumentoHabSus(
			List<TarmDocumentoHabilitante> listaDocumentoHabSus) {
		this.listaDocumentoHabSus = listaDocumentoHabSus;
	}

	public List<TarmArmas> getListaArmasCompradas() {
		return listaArmasCompradas;
	}

	public void setListaArmasCompradas(List<TarmArmas> listaArmasCompradas) {
		this.listaArmasCompradas = listaArmasCompradas;
	}

	public TcustPersonDetail getTcustPersonDetail() {
		return tcustPersonDetail;
	}

	/**
	 * Also set by onReturnPersonLov, and cleared to null by actualizarMenu.
	 */
	public void setTcustPersonDetail(TcustPersonDetail tcustPersonDetail) {
		this.tcustPersonDetail = tcustPersonDetail;
	}

	public List<TarmVentaArmaTem> getListaTarmVentaArmaTem() {
		return listaTarmVentaArmaTem;
	}

	public void setListaTarmVentaArmaTem(List<TarmVentaArmaTem> listaTarmVentaArmaTem) {
		this.listaTarmVentaArmaTem = listaTarmVentaArmaTem;
	}	

}
