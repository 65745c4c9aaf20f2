/*
 * A JSF view-scoped bean that drives one step of an inspection-plan approval task. After
 * construction, startQuery reads the plan key from the BPM screen parameters. init then loads the
 * plan, loads its tramites through a PlanificacionTramiteController sorted by month, and resolves
 * the control centre head and the session user. The user sets opcion, then calls aprobar, whose
 * save() sets the BPM status and enables btnFlujo, which completarTarea requires. generateReport
 * builds the PDF, uploads it to Alfresco and stores its path, and sets reporteGenerado, which
 * completarTareaReporte requires.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.ReportController;
import com.fp.frontend.controller.alfresco.AlfrescoController;
import com.fp.frontend.controller.armas.parametros.CentroControlArmasController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.persistence.parmas.ins.TarmPlanificacionInspeccion;
import com.fp.persistence.parmas.ins.TarmPlanificacionTramite;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.io.InputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

import org.primefaces.context.RequestContext;

@ManagedBean
@ViewScoped
public class AprobacionPlanInspeccionController extends AbstractController<TarmPlanificacionInspeccion> {

	/**
	 * Plan key taken from the BPM screen parameters. It is used to load the plan and is sent with
	 * each task completion.
	 */
	private Long cplanificacion;
	private TarmCentroControl centroControl;
	/**
	 * Head of the centre, read from the centre's "nombre" entry and joined to gradoFuncionario for
	 * the report.
	 */
	String jefeCentroControl;
	private String nombreCentroControl;
	/**
	 * Set true by a successful generateReport or probarReporte, required by completarTareaReporte,
	 * and reset to false once that completion succeeds.
	 */
	private Boolean reporteGenerado = false;
	/**
	 * An "Aprobar" value lets aprobar act, and a "rechazar" value makes save send BPM status D;
	 * both checks ignore case.
	 */
	private String opcion = "";
	private String observaciones = "";
	private Boolean reporteHabilitado = false;
	/**
	 * Holds the grade followed by " - ", so appending the head's name gives "grade - name" in the
	 * report.
	 */
	private String gradoFuncionario="";
	private TcustPersonDetail usuario;
	/**
	 * Alfresco folder path built by generateReport, without the file name.
	 */
	private String xpathflujo = "";
	private List<TarmPlanificacionTramite> listainsepcion;
	/**
	 * Gate for completarTarea: cleared in init and after a completed task, set only by a
	 * successful save.
	 */
	private Boolean btnFlujo=false;

	/**
	 * init replaces this injected instance with a new one, so the tramite list shown comes from
	 * the query made there.
	 */
	@ManagedProperty(value = "#{planificacionTramiteController}")
	private PlanificacionTramiteController planificacionTramiteController;

	@ManagedProperty(value = "#{reportController}")
	private ReportController reportController;

	@ManagedProperty(value = "#{alfrescoController}")
	private AlfrescoController alfrescoController;

	public AprobacionPlanInspeccionController() throws Exception {
		super(TarmPlanificacionInspeccion.class);
	}

	/**
	 * startQuery must run first because init loads the plan by the cplanificacion it sets;
	 * exceptions are only printed, so the view still builds.
	 */
	@PostConstruct
	private void postconstruct() {
		try {
			startQuery();
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void startQuery() {
		try {
			// The plan key is read from the filter map after this call, then the map is cleared so
			// that key does not restrict later queries built from the filters.
			this.pasteBpmScreenParameters();

			if (super.getMfilters().get("cplanificacion") != null) {
				// A non-numeric value throws NumberFormatException, which the catch below turns
				// into a user message.
				this.cplanificacion = Long.parseLong(((String) super.getMfilters().get("cplanificacion")).toString());
			}
			super.getMfilters().clear();
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Resets paging and the current record, then fills the record and the centre, head and user
	 * fields only when the plan is found with a key.
	 */
	private void init() {
		try {
			this.recperpage = 15;
			this.lrecord = new ArrayList<>();
			this.record = new TarmPlanificacionInspeccion();
			this.beanalias = "APROBACIONPLANINSPECCIONCONTROLLER";
			this.planificacionTramiteController = new PlanificacionTramiteController();
			this.planificacionTramiteController.setLrecord(new ArrayList<>());
			btnFlujo=false;
			record = PlanificacionInspeccionController.findPorCodigo(cplanificacion);
			if (record != null && record.getPk() != null) {
				this.planificacionTramiteController.setCplanificacion(record.getPk());
				// A page size of 4000 lets the whole tramite list of one plan come back in a
				// single query.
				planificacionTramiteController.setRecperpage(4000);
				// A plan with no budget throws NullPointerException here, so the catch below ends
				// init before the tramites, centre and user are loaded.
				record.getPresupuesto().toString();
				this.planificacionTramiteController.querydatabaseAprobacion();

				// Orders tramites by ascending month number; months 3, 1, 2 are listed as 1, 2, 3.
				Collections.sort(this.planificacionTramiteController.getLrecord(),
						new Comparator<TarmPlanificacionTramite>() {
							@Override
							public int compare(TarmPlanificacionTramite p1, TarmPlanificacionTramite p2) {
								return new Long(p1.getMesnumero()).compareTo(p2.getMesnumero());
							}
						});

				centroControl = CentroControlArmasController.findPorCodigo(record.getCcentrocontrol());
				// The entries come from the centre's modified-data map; appending "" turns a
				// missing entry into the text "null".
				nombreCentroControl = centroControl.getModifiedData().get("desnombreinstitucion") + "";
				jefeCentroControl = centroControl.getModifiedData().get("nombre") + "";
				gradoFuncionario = centroControl.getModifiedData().get("desgrado") + "" + " - ";
				// The session user detail supplies the person code whose person record gives the
				// name printed as "usuario" in the reports.
				TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext()
				        .getSessionMap().get("TSAFEUSERDETAIL");
				usuario= PersonDetailController.find(tsafeUserDetail.getPk().getPersoncode().toString());
				

			}
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Lighter setup than init, used by findPorAnno: paging, alias and an empty record only, with
	 * no plan load.
	 */
	private void initConsulta() {
		try {
			this.recperpage = 15;
			this.lrecord = new ArrayList<>();
			this.record = new TarmPlanificacionInspeccion();
			this.beanalias = "APROBACIONPLANINSPECCIONCONTROLLER";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void query() throws Exception {
		// An error message is shown before the inherited query runs.
		MessageHelper.setMessageError("msg_notQuery");
		super.query();
	}

	@Override
	public void create() throws Exception {
		super.create();
	}

	/**
	 * Sends one query keyed by beanalias; a response code of "0" means success and the list is
	 * read back under the same alias, otherwise the list is emptied.
	 */
	@Override
	protected void querydatabase() {
		try {
			DtoQuery dto = super.getDtoQuery(true);
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(this.beanalias, dto);

			Request request = this.callerhelper.getRequest();
			request.setQueryTables(mtables);

			Response resp = this.callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0") != 0) {
				this.lrecord = new ArrayList<>();
				MessageHelper.setMessageError(resp);
			} else {
				this.lrecord = (List<TarmPlanificacionInspeccion>) resp.get(this.beanalias);
				super.postQuery(this.lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void save() {
		try {
			DtoSave dtosave = super.getDtoSave();
			dtosave.setReturnpk(true);

			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			Request request = this.callerhelper.getRequest();
			msave.put(this.beanalias, dtosave);
			request.setSaveTables(msave);
			request.modifiedData().put("cplanificacion", record.getPk());
			// The status is set before the save runs and keeps its value even if the save fails;
			// completarTarea later sends it, with A as the default.
			bpmDataStatus = "A";

			if (opcion.equalsIgnoreCase("rechazar")) {
				bpmDataStatus = "D";
			}

			Response resp = this.callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				this.postCommit(resp);
				this.planificacionTramiteController.postCommit(resp);
				MessageHelper.setMessageInfo(resp);
				reporteHabilitado=true;
				btnFlujo=true;
			} else {
				MessageHelper.setMessageError(resp);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	/**
	 * Same save as save(), but without the plan key or a status change; generateReport uses it to
	 * persist the new xpath.
	 */
	public void saveXpathReporte() {
		try {
			DtoSave dtosave = super.getDtoSave();
			dtosave.setReturnpk(true);

			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			Request request = this.callerhelper.getRequest();
			msave.put(this.beanalias, dtosave);
			request.setSaveTables(msave);

			Response resp = this.callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				this.postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			} else {
				MessageHelper.setMessageError(resp);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Only an opcion of "Aprobar", ignoring case, marks the plan approved ("Y"), marks the record
	 * changed with update() and saves; any other value makes no call.
	 */
	public void aprobar() throws Exception {
		try {
			if (opcion.equalsIgnoreCase("Aprobar")) {
				record.setAprobada("Y");
				this.update();
				save();
			}
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Reloads the plan from storage, fills the report parameters and renders a PDF. It uploads the
	 * PDF to a year/month Alfresco folder, saves that path on the plan and returns the stream,
	 * which is null if rendering failed.
	 */
	public InputStream generateReport() {
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		String path = "armas/reports/planInspeccion";
		String filename = MsgControlArmas.getProperty("lbl_planInspeccionAnual");
		record = PlanificacionInspeccionController.findPorCodigo(cplanificacion);
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
		parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
		parameters.put("cplanificacion", record.getPk());
		// A key put again later replaces the earlier value, so fechaActual ends as the
		// java.sql.Date set last, and codigo, anno and cplanificacion keep the same values.
		parameters.put("fechaActual", new java.sql.Date(Calendar.getInstance().getTimeInMillis()));
		
		parameters.put("codigo", record.getCodigo());
		parameters.put("anno", record.getAnno().toString());
		parameters.put("codigo", record.getCodigo());
		parameters.put("nombreCentro", nombreCentroControl);
		parameters.put("fechaActual", Calendar.getInstance().getTime());
		parameters.put("cplanificacion", record.getPk());
		parameters.put("fechaActual", new java.sql.Date(Calendar.getInstance().getTimeInMillis()));
		parameters.put("fechaGeneracion", sdf.format(record.getFechageneracion()));
		parameters.put("anno", record.getAnno().toString());
		parameters.put("codigo", record.getCodigo());
		parameters.put("fechaInicio", sdf.format(record.getFechainicio()));
		parameters.put("fechaFin", sdf.format(record.getFechafin()));
		parameters.put("gradoNombreFuncionario", gradoFuncionario+jefeCentroControl);
		parameters.put("personcode", centroControl.getPersoncode());
		parameters.put("centroControl", "JEFE DEL " +nombreCentroControl);
		// Looks up the plan type in the TIPOPLANIFICACION catalog to print its description.
		TgeneCatalogDetail obj=CatalogDetailController.findCatalogo("TIPOPLANIFICACION", record.getIdPlanificacion());
		parameters.put("ctiplanificacion", obj.getDescription());
		parameters.put("cpresupuestoanual", record.getPresupuesto());
		parameters.put("usuario", usuario.getName());
		// The pattern uses hh, the 12-hour hour field, for the printed timestamp.
		sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		String fechaHora = sdf.format(Calendar.getInstance().getTime());
		parameters.put("fechaHora", fechaHora );
		String format = "pdf";
		InputStream pdf = null;
		try {
			pdf = reportController.jaspertoInputstream(path, parameters, format, filename, getLoginController());
			 Calendar calendar = Calendar.getInstance();
		     calendar.setTime(new java.util.Date());
		     // Ruta en Alfresco por anio y mes actuales
		     StringBuilder ruta = new StringBuilder("cm:Planificacion");
		     ruta = ruta.append("/cm:A-").append(calendar.get(Calendar.YEAR));
		     // Month is zero-based in Calendar, so one is added and single digits get a leading
		     // zero: month index 2 gives "cm:M-03", and index 10 gives "cm:M-11".
		     ruta = ruta.append("/cm:M-").append((calendar.get(Calendar.MONTH) + 1) <= 9 ? "0" + (calendar.get(Calendar.MONTH) + 1) :  (calendar.get(Calendar.MONTH) + 1));
		     ruta = ruta.append("/cm:reportePlanInspeccion");
		     xpathflujo = ruta.toString();
		     // The stored xpath includes the file node "/cm:<codigo>.pdf", while the upload
		     // receives the folder and the file name separately.
		     record.setXpath(xpathflujo+"/cm:"+record.getCodigo()+".pdf");
		     alfrescoController.uploadFile(pdf, record.getCodigo()+".pdf", xpathflujo);
		     // The record is marked changed before saveXpathReporte sends it, so the new xpath is
		     // part of the save.
		     update();
		     saveXpathReporte();
			reporteGenerado = true;
		} catch (Exception ex) {
			MessageHelper.setMessageError(ex);
		} 
		return pdf;
	}
	
	/**
	 * Builds a smaller parameter set for a fixed plan and renders it through
	 * reportController.execute, with no upload and no xpath save; success still sets
	 * reporteGenerado.
	 */
	public void probarReporte(){
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		  String path="armas/reports/planInspeccion";
		  String filename = MsgControlArmas.getProperty("lbl_planInspeccionAnual");
		  record=PlanificacionInspeccionController.findPorCodigo(28L);
		  HashMap<String, Object> parameters = new HashMap<String, Object>();
		  parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
		  parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
		  parameters.put("cplanificacion", record.getPk());
		  parameters.put("fechaActual", new java.sql.Date(Calendar.getInstance().getTimeInMillis()));
		  parameters.put("fechaGeneracion", sdf.format(record.getFechageneracion()));
		  parameters.put("anno", record.getAnno().toString());
		  parameters.put("codigo", record.getCodigo());
		  parameters.put("fechaInicio", sdf.format(record.getFechainicio()));
		  parameters.put("fechaFin", sdf.format(record.getFechafin()));
		  parameters.put("nombreCentro", nombreCentroControl);
		  parameters.put("fechaActual", Calendar.getInstance().getTime());
		  parameters.put("gradoNombreFuncionario", gradoFuncionario+jefeCentroControl);
		  parameters.put("personcode", centroControl.getPersoncode());
		  parameters.put("centroControl", "JEFE DEL " +nombreCentroControl);
		  parameters.put("usuario", usuario.getName());
		  sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		  String fechaHora = sdf.format(Calendar.getInstance().getTime());
		  parameters.put("fechaHora", fechaHora );
			String format= "pdf";
			try {
				reportController.execute(path, parameters, format, filename, getLoginController());
				reporteGenerado = true;
			} 
			catch (Exception ex) {
				MessageHelper.setMessageError(ex);
			} 
	}
	
	public void habilitarFirma() {
    
	}


	@Override
	public void completarTarea() {
		try {
			if(btnFlujo == false) {
				MessageHelper.setMessageInfo("GUARDE LOS CAMBIOS");
				return;
			}
			Request request = this.callerhelper.getRequest();
			super.cleanRequest(request);
			request.modifiedData().put("cplanificacion", cplanificacion);
			request.modifiedData().put("TID", this.tid);
			request.modifiedData().put("BPMStatus", bpmDataStatus == null ? "A" : bpmDataStatus);
			request.modifiedData().put("BPMObs", bpmDataComment == null ? "OK" : bpmDataComment);
			Response resp = this.callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				MessageHelper.setMessageInfo(resp);
				btnFlujo=false;
				RequestContext.getCurrentInstance().execute("Maia.refreshusertasks()");
			} else {
				MessageHelper.setMessageError(resp);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	/**
	 * Same completion as completarTarea, but it is gated by reporteGenerado instead of btnFlujo
	 * and clears that flag on success.
	 */
	public void completarTareaReporte() {
		try {
			if(reporteGenerado == false) {
				MessageHelper.setMessageError("GENERE EL REPORTE");
				return;
			}
			Request request = this.callerhelper.getRequest();
			super.cleanRequest(request);
			request.modifiedData().put("cplanificacion", cplanificacion);
			request.modifiedData().put("TID", this.tid);
			request.modifiedData().put("BPMStatus", bpmDataStatus == null ? "A" : bpmDataStatus);
			request.modifiedData().put("BPMObs", bpmDataComment == null ? "OK" : bpmDataComment);
			Response resp = this.callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				MessageHelper.setMessageInfo(resp);
				reporteGenerado=false;
				RequestContext.getCurrentInstance().execute("Maia.refreshusertasks()");
			} else {
				MessageHelper.setMessageError(resp);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Commit handling is delegated to the generic handler under this bean's alias.
	 */
	@Override
	public void postCommit(Response response) throws Exception {
		super.postCommitGeneric(response, this.beanalias);
	}

	/**
	 * Queries plans of one centre through a throwaway instance, up to 300 rows; a null year means
	 * no year filter. It returns null for no match or an error, and never returns an empty list.
	 */
	public static List<TarmPlanificacionInspeccion> findPorAnno(String centro, String year) {
		try {
			AprobacionPlanInspeccionController cc = new AprobacionPlanInspeccionController();
			cc.initConsulta();
			cc.recperpage = 300;
			if (year != null) {
				cc.addFilter("anno", year);
			}
			cc.addFilter("ccentrocontrol", centro);
			cc.querydatabase();
			if (cc.lrecord == null || cc.lrecord.isEmpty()) {
				return null;
			}
			return cc.lrecord;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
		return null;
	}

	public PlanificacionTramiteController getPlanificacionTramiteController() {
		return planificacionTramiteController;
	}

	public void setPlanificacionTramiteController(
			PlanificacionTramiteController planificacionTramiteController) {
		this.planificacionTramiteController = planificacionTramiteController;
	}

	public TarmCentroControl getCentroControl() {
		return centroControl;
	}

	public void setCentroControl(TarmCentroControl centroControl) {
		this.centroControl = centroControl;
	}

	public String getNombreCentroControl() {
		return nombreCentroControl;
	}

	public void setNombreCentroControl(String nombreCentroControl) {
		this.nombreCentroControl = nombreCentroControl;
	}

	public Long getCplanificacion() {
		return cplanificacion;
	}

	public void setCplanificacion(Long cplanificacion) {
		this.cplanificacion = cplanificacion;
	}

	public Boolean getReporteGenerado() {
		return reporteGenerado;
	}

	public void setReporteGenerado(Boolean reporteGenerado) {
		this.reporteGenerado = reporteGenerado;
	}

	public String getOpcion() {
		return opcion;
	}

	public void setOpcion(String opcion) {
		this.opcion = opcion;
	}

	public String getObservaciones() {
		return observaciones;
	}

	public void setObservaciones(String observaciones) {
		this.observaciones = observaciones;
	}

	public Boolean getReporteHabilitado() {
		return reporteHabilitado;
	}

	public void setReporteHabilitado(Boolean reporteHabilitado) {
		this.reporteHabilitado = reporteHabilitado;
	}

	public String getGradoFuncionario() {
		return gradoFuncionario;
	}

	public void setGradoFuncionario(String gradoFuncionario) {
		this.gradoFuncionario = gradoFuncionario;
	}

	public TcustPersonDetail getUsuario() {
		return usuario;
	}

	public void setUsuario(TcustPersonDetail usuario) {
		this.usuario = usuario;
	}

	public ReportController getReportController() {
		return reportController;
	}

	public void setReportController(ReportController reportController) {
		this.reportController = reportController;
	}

	public AlfrescoController getAlfrescoController() {
		return alfrescoController;
	}

	public void setAlfrescoController(AlfrescoController alfrescoController) {
		this.alfrescoController = alfrescoController;
	}

	public String getXpathflujo() {
		return xpathflujo;
	}

	public void setXpathflujo(String xpathflujo) {
		this.xpathflujo = xpathflujo;
	}

	public List<TarmPlanificacionTramite> getListaInsepcion() {
		return listainsepcion;
	}

	public void setListaInsepcion(List<TarmPlanificacionTramite> listainsepcion) {
		this.listainsepcion = listainsepcion;
	}

}
