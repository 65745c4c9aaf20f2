/*
 * Backs a JSF view in which a user builds, saves and submits an annual inspection plan for the
 * control center whose jurisdiction covers the province of the user's principal address. On
 * creation, init resolves that center from the session user and offers the current year, plus the
 * next one when the center has no plans yet. The chosen year goes through
 * generarCodigoPlanificacion, which sets a code and a January-to-December range, and then
 * generarPlanificacion, which fills the child PlanificacionTramiteController with one row per
 * qualifying permit document, sorted by expiry month. save checks the rows against the total
 * budget and stores the plan and its rows in one request, keeping the returned key that
 * iniciarFlujo needs to start the workflow. Static finders run filtered queries through throwaway
 * instances of this controller.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.armas.parametros.CentroControlArmasController;
import com.fp.frontend.controller.armas.parametros.TarmCentroControlJurController;
import com.fp.frontend.controller.pcustomer.PersonAddressController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.frontend.utility.MsgGeneral;
import com.fp.persistence.parmas.ins.TarmPlanificacionInspeccion;
import com.fp.persistence.parmas.ins.TarmPlanificacionTramite;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.param.TarmCentroControlJur;
import com.fp.persistence.parmas.soli.TarmDocumentoHabilitante;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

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

@ManagedBean
@ViewScoped
public class PlanificacionInspeccionController extends AbstractController<TarmPlanificacionInspeccion> {

	/**
	 * Control center resolved in init from the user's province; its pk scopes every plan lookup
	 * and is written into the saved record.
	 */
	private TarmCentroControl centroControl;
	TgeneCatalogDetail actividad = null;
	/**
	 * meses holds the period label last read by cargarMeses; Periodo is reached only through its
	 * getter and setter.
	 */
	private String meses, Periodo;
	private List<TgeneCatalogDetail> tipoplanificacionList;
	/**
	 * Catalog choice of plan type; cargarPeriodo treats "1" as monthly, "2" as four-month periods
	 * and "3" as half-year periods.
	 */
	private String idPlanificacion;
	private List<String> listaPeriodo = new ArrayList<>();
	private String nombreCentroControl;
	/**
	 * Set to true after a successful save.
	 */
	private Boolean planificacionSalvada = false;
	/**
	 * Gate for save: becomes true only when generarPlanificacion produced at least one row, and
	 * save does nothing while it is false.
	 */
	private Boolean planificacionGenerada = false;
	/**
	 * Becomes true once generarCodigoPlanificacion has filled the code and the date range for the
	 * chosen year.
	 */
	private Boolean habilitarGeneracion = false;
	/**
	 * True when the center already had plans when init ran; in that case listaAnnos offers only
	 * the current year.
	 */
	private Boolean planificacionesPrevias = false;
	private TarmCentroControlJur jurisdiccionCentroControl;
	/**
	 * Key of the saved plan, returned by save and required (non-null, non-zero) by iniciarFlujo,
	 * which clears it after the workflow starts.
	 */
	private Long cplanificacion;
	/**
	 * Total budget; save rejects the plan when the per-row budgets add up to more than this.
	 */
	private Float presupuesto1;
	private List<String> listaMeses = new ArrayList<>();
	/**
	 * Years offered for a new plan, filled by init.
	 */
	private List<Long> listaAnnos = new ArrayList<>();
	List<TarmPlanificacionInspeccion> planificaciones;

	@ManagedProperty(value = "#{planificacionTramiteController}")
	private PlanificacionTramiteController planificacionTramiteController;

	@ManagedProperty(value = "#{documentoHabilitanteController}")
	private DocumentoHabilitanteController documentoHabilitanteController;

	@ManagedProperty(value = "#{personAddressController}")
	private PersonAddressController personAddressController;

	/**
	 * Enables the start-workflow action: set after a successful save, cleared after iniciarFlujo
	 * succeeds.
	 */
	private Boolean btnFlujo;
	/**
	 * codigoPlanificacion keeps the plan code captured in save so that iniciarFlujo can log the
	 * request under it; cprovincia is the center's province and is sent to the workflow.
	 */
	private String codigoPlanificacion, cprovincia;

	public PlanificacionInspeccionController() throws Exception {
		super(TarmPlanificacionInspeccion.class);
	}

	@PostConstruct
	private void postconstruct() {
		// init must run before startQuery so that beanalias, the page size and the empty record
		// exist when the first query is built.
		this.init();
		super.startQuery();
	}

	private void init() {
		try {
			// Sets the page size, the list, the working record and the alias under which
			// querydatabase and save register this bean's table.
			recperpage = 15;
			lrecord = new ArrayList<>();
			record = new TarmPlanificacionInspeccion();
			beanalias = "PLANIFICACIONINSPECCIONCONTROLLER";
			btnFlujo = false;
			// Chain of lookups: session user, then principal address, then the jurisdiction for
			// that province, then the control center, then its display name from the catalog. A
			// missing link anywhere ends in the catch below and leaves the later fields unset.
			TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance()
					.getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
			PersonAddressController direccion = new PersonAddressController();
			TcustPersonAddress tcustPersonAddres = direccion
					.findPrincipal(tsafeUserDetail.getPk().getPersoncode().toString());
			jurisdiccionCentroControl = TarmCentroControlJurController
					.findxProvincia(tcustPersonAddres.getProvincecode());
			centroControl = CentroControlArmasController
					.findPorCodigo(jurisdiccionCentroControl.getCcentrocontrol());
			nombreCentroControl = CatalogDetailController
					.findxCodigoCodcatalogo(centroControl.getNombreinstitucion(),
							centroControl.getNombreinstitucioncodigo())
					.getDescription();
			cprovincia = centroControl.getProvincecode();
			tipoplanificacionList = CatalogDetailController.find("TIPOPLANIFICACION");
			Calendar calendar = Calendar.getInstance();
			// A new plan's generation date defaults to the moment the view is created.
			record.setFechageneracion(new Date(calendar.getTimeInMillis()));
			planificaciones = findAllByCentroControl(centroControl.getPk());
			Integer canno = Calendar.getInstance().get(Calendar.YEAR);
			// Example: in year Y, a center with earlier plans is offered only Y, and a center
			// without any is offered Y and Y+1.
			if (planificaciones != null && !planificaciones.isEmpty()) {
				planificacionesPrevias = true;
				listaAnnos.add(Long.parseLong(canno.toString()));

			} else {
				planificacionesPrevias = false;
				listaAnnos.add(Long.parseLong(canno.toString()));
				canno++;
				listaAnnos.add(Long.parseLong(canno.toString()));
			}
			// Fresh child controllers with empty lists hold the rows of the plan being built;
			// generarPlanificacion, cargarMeses and save all read this
			// planificacionTramiteController instance.
			planificacionTramiteController = new PlanificacionTramiteController();
			planificacionTramiteController.setLrecord(new ArrayList<TarmPlanificacionTramite>());
			documentoHabilitanteController = new DocumentoHabilitanteController();
			documentoHabilitanteController.setLrecord(new ArrayList<TarmDocumentoHabilitante>());
			
			// Runs only when cplanificacion already holds a value. For an unapproved plan ("N") it
			// reloads the plan's rows and sorts them by month; the info message is shown whenever
			// the plan is found, approved or not.
			if (cplanificacion != null ){
				TarmPlanificacionInspeccion planificacion = findPorCodigo(cplanificacion);
				if(planificacion!=null ){
					if ("N".equals(planificacion.getAprobada())){
						planificacionTramiteController.setLrecord(new ArrayList<TarmPlanificacionTramite>());
						planificacionTramiteController.setLrecord(
								PlanificacionTramiteController.findPorCodigoPlanificacion(cplanificacion));
						Collections.sort(planificacionTramiteController.getLrecord(),
								new Comparator<TarmPlanificacionTramite>() {
									public int compare(TarmPlanificacionTramite p1, TarmPlanificacionTramite p2) {
										// "ordena" holds the zero-based expiry month, so the rows
										// list January first; a row without "ordena" throws here.
										return new Integer(
												Integer.parseInt(p1.getModifiedData().get("ordena").toString()))
														.compareTo(new Integer(
																p2.getModifiedData().get("ordena").toString()));
									}
								});
					}
					MessageHelper.setMessageInfo(MsgControlArmas.getProperty("msg_existePlanificacionAnno"));
				}				
			}
			
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	
	@Override
	public void query() throws Exception {
		// Raises the "msg_notQuery" message and then still runs the inherited query.
		MessageHelper.setMessageError("msg_notQuery");
		super.query();
	}

	@Override
	public void create() throws Exception {
		super.create();
	}

	/**
	 * Builds the query from the current filters with newest year first, runs it under beanalias,
	 * and replaces lrecord with the result. On any response code other than "0" the list becomes
	 * empty and the error is shown.
	 */
	protected void querydatabase() {
		try {
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("anno desc");
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(this.beanalias, dto);
			Request request = this.callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = this.callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmPlanificacionInspeccion>();
				MessageHelper.setMessageError(resp);
			} else {
				// The response map is keyed by beanalias, the same key the query was registered
				// under.
				this.lrecord = (List<TarmPlanificacionInspeccion>) resp.get(beanalias);
				if (lrecord.isEmpty()) {

				}
				super.postQuery(this.lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Acts only after a plan was generated. Every row must have inspectors, period, vehicles and
	 * budget, and their budgets must not sum above presupuesto1. If presupuesto1 is null, its
	 * unboxing fails and the catch reports the error.
	 */
	public void save() {
		try {
			if (planificacionGenerada) {
				int i = 0;
				float pre = 0;
				float tot = presupuesto1;
				for (TarmPlanificacionTramite t : planificacionTramiteController.getLrecord()) {
					i++;
					if (t.getInspectores() == null || t.getPeriodo() == null ||
							t.getVehiculos() == null || t.getPresupuesto() == null) {
						MessageHelper.setMessageError("ERROR deben estar todos los campos llenos");
						return;
					} else {
						pre += t.getPresupuesto();
					}
				}
				// Example: a total of 1000 with rows budgeted 400 and 700 sums to 1100, so the
				// save is refused.
				if (pre > tot) {
					MessageHelper.setMessageError("ERROR Valor : " + tot + "es menor que : " + pre);
					return;
				}
				
				record.setCcentrocontrol(centroControl.getPk());
				record.setIdPlanificacion(idPlanificacion);
				record.setPlanificacion("TIPOPLANIFICACION");
				record.setPresupuesto(presupuesto1);
				DtoSave dtosave = super.getDtoSave();
				// returnpk asks the backend to return the new key, which is read below as
				// "CPLANIFICACION".
				dtosave.setReturnpk(true);
				HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
				Request request = this.callerhelper.getRequest();
				msave.put(this.beanalias, dtosave);
				request.setSaveTables(msave);
				// The plan and its rows travel together in the request's modified data, so both
				// are stored by one save call.
				request.getModifiedData().put("PLANIFICACION", record);
				// The code was set by generarCodigoPlanificacion; it is kept here for the log
				// entry in iniciarFlujo.
				codigoPlanificacion = record.getCodigo();
				request.getModifiedData().put("INSPECCIONES", planificacionTramiteController.getLrecord());
				Response resp = this.callerhelper.executeSave(request);
				if (resp.getResponseCode().compareTo("0") == 0) {
					cplanificacion = (Long) resp.get("CPLANIFICACION");
					this.postCommit(resp);
					// Both this bean and the child row controller are told about the commit so
					// that each can apply the response.
					planificacionTramiteController.postCommit(resp);
					MessageHelper.setMessageInfo(resp);
					planificacionSalvada = true;
					btnFlujo = true;
				} else {
					MessageHelper.setMessageError(resp);
				}
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void postCommit(Response response) throws Exception {
		super.postCommitGeneric(response, beanalias);
	}

	/**
	 * Starts the approval workflow for the plan saved last. It refuses to run until save has
	 * produced a key, and it clears that key on success, so each saved plan is submitted once.
	 */
	public void iniciarFlujo() {
		try {
			if ((cplanificacion == null) || (cplanificacion == 0)) {
				MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_generarlaplanificacion"));
				return;
			} else {
				Request request = this.callerhelper.getRequest();
				// cleanRequest empties the shared request first so that nothing from the earlier
				// save request is sent with the workflow start.
				super.cleanRequest(request);
				request.modifiedData().put("cplanificacion", cplanificacion);
				request.modifiedData().put("cprovincia", cprovincia);
				request.modifiedData().put("isnew", "Y");
				request.setLogsolicitude(codigoPlanificacion);
				Response resp = this.callerhelper.executeSave(request);
				if (resp.getResponseCode().compareTo("0") == 0) {
					setShowRow(true);
					MessageHelper.setMessageInfo(resp, MsgGeneral.getProperty("msg_initFlow")+ "  "+ MsgControlArmas.getProperty("msg_noplanificacion") + " : " + codigoPlanificacion);

					cplanificacion = null;
					btnFlujo = false;
				} else {
					MessageHelper.setMessageError(resp);
				}
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Requires record.anno and the date range from generarCodigoPlanificacion. It refuses a year
	 * the center already has a plan for; otherwise it rebuilds the child list from the permit
	 * documents of this center that fall in the range.
	 */
	public void generarPlanificacion() {
		try {
			List<TarmPlanificacionInspeccion> planificaciones = findAllByCentroControlAnno(centroControl.getPk(),
					record.getAnno().toString());
			if (!planificaciones.isEmpty()) {
				MessageHelper.setMessageError(
						new Exception(MsgControlArmas.getProperty("msg_existePlanificacionAnno")));
			} else {
				planificacionGenerada = false;
				// Clearing first means that a second generation replaces the rows rather than
				// adding to them.
				planificacionTramiteController.getLrecord().clear();
				List<TarmDocumentoHabilitante> lstDocumentohabilitantes = DocumentoHabilitanteController
						.findInspeccionesGenerar(record.getFechainicio(), record.getFechafin(), centroControl);
				if ((lstDocumentohabilitantes != null) && (!lstDocumentohabilitantes.isEmpty())) {
					int i = 0;
					for (TarmDocumentoHabilitante documento : lstDocumentohabilitantes) {
						System.out.println("i.." + i);
						i++;
						// A document becomes a row only when it has a ctramite of its own and one
						// in its modified data; the row's ctramite comes from the modified-data
						// copy.
						if (documento.getCtramite() != null) {
							if (documento.getModifiedData().get("ctramite") != null) {
								TarmPlanificacionTramite inspeccion = new TarmPlanificacionTramite();
								inspeccion.setCsolicitud(documento.getCsolicitud());
								inspeccion
										.setCtramite(Long.parseLong(documento.getModifiedData().get("ctramite").toString()));
								inspeccion.setCdocumento(documento.getPk());
								inspeccion.setIsnew(true);
								inspeccion.getModifiedData().put("nombre", documento.getModifiedData().get("nombre"));
								inspeccion.getModifiedData().put("nodocumento",
										documento.getModifiedData().get("nodocumento"));
								inspeccion.getModifiedData().put("tipotramite",
										documento.getModifiedData().get("tipotramite"));
								inspeccion.getModifiedData().put("usoactividad",
										documento.getModifiedData().get("usoactividad"));
								inspeccion.getModifiedData().put("categoria",
										documento.getModifiedData().get("categoria"));
								inspeccion.getModifiedData().put("fechacaducidad", documento.getFechaexpiracion());
								// Establecer si la habilitación está caducada o vigente
								Calendar calendario = Calendar.getInstance();
								// Formatting and re-parsing both dates as day-month-year drops the
								// time of day, so a permit that expires today still counts as in
								// force and only earlier days count as expired.
								SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
								// Obtener los label del DIA, MES y AÑO utilizando la fecha actual
								Integer dia = calendario.get(Calendar.DAY_OF_MONTH);
								Integer mes = calendario.get(Calendar.MONTH) + 1;
								Integer anno = calendario.get(Calendar.YEAR);

								java.util.Date fechaActual = sdf
										.parse(dia.toString() + "-" + mes.toString() + "-" + anno.toString());

								// Obtener los label del DIA, MES y AÑO utilizando la fecha de expiración
								calendario.setTime(documento.getFechaexpiracion());
								dia = calendario.get(Calendar.DAY_OF_MONTH);
								mes = calendario.get(Calendar.MONTH) + 1;
								anno = calendario.get(Calendar.YEAR);
								java.util.Date fechaExpiracion = sdf
										.parse(dia.toString() + "-" + mes.toString() + "-" + anno.toString());
								if (fechaExpiracion.compareTo(fechaActual) < 0)
									inspeccion.getModifiedData().put("estado", "Caducada");
								else
									inspeccion.getModifiedData().put("estado", "Vigente");
								calendario.setTime(documento.getFechaexpiracion());
								// mesnumero and "ordena" both store Calendar's zero-based month,
								// so an expiry in March gives 2.
								Integer intmesnumero = calendario.get(Calendar.MONTH);
								inspeccion.setMesnumero(Long.parseLong(intmesnumero.toString()));

								switch (calendario.get(Calendar.MONTH)) {
								case 0:
									inspeccion.getModifiedData().put("ordena", 0);
									break;
								case 1:
									inspeccion.getModifiedData().put("ordena", 1);
									break;
								case 2:
									inspeccion.getModifiedData().put("ordena", 2);
									break;
								case 3:
									inspeccion.getModifiedData().put("ordena", 3);
									break;
								case 4:
									inspeccion.getModifiedData().put("ordena", 4);
									break;
								case 5:
									inspeccion.getModifiedData().put("ordena", 5);
									break;
								case 6:
									inspeccion.getModifiedData().put("ordena", 6);
									break;
								case 7:
									inspeccion.getModifiedData().put("ordena", 7);
									break;
								case 8:
									inspeccion.getModifiedData().put("ordena", 8);
									break;
								case 9:
									inspeccion.getModifiedData().put("ordena", 9);
									break;
								case 10:
									inspeccion.getModifiedData().put("ordena", 10);
									break;
								case 11:
									inspeccion.getModifiedData().put("ordena", 11);
									break;
								}

								// Planning fields start blank or "0" for the user to fill; save
								// later requires the real fields to be set on every row.
								inspeccion.setMes("");
								inspeccion.getModifiedData().put("inspectores", "0");
								inspeccion.getModifiedData().put("vehiculos", "0");
								inspeccion.getModifiedData().put("periodo", "");
								inspeccion.getModifiedData().put("presupuesto", "");
								// Each row goes through create, setRecord and update on the child
								// controller; the sort and the emptiness check below read that
								// controller's list afterwards.
								planificacionTramiteController.create();
								planificacionTramiteController.setRecord(inspeccion);
								planificacionTramiteController.update();
							}
						}
					}

					// Sorts the rows by expiry month, as init does when it reloads a saved plan.
					Collections.sort(planificacionTramiteController.getLrecord(),
							new Comparator<TarmPlanificacionTramite>() {
								public int compare(TarmPlanificacionTramite p1, TarmPlanificacionTramite p2) {
									return new Integer(Integer.parseInt(p1.getModifiedData().get("ordena").toString()))
											.compareTo(
													new Integer(p2.getModifiedData().get("ordena").toString()));
								}
							});

					// planificacionGenerada turns true only when at least one row was added, which
					// is what lets save proceed.
					if (!planificacionTramiteController.getLrecord().isEmpty()) {
						planificacionGenerada = true;
					} else {
						planificacionGenerada = false;
						MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_noExistenTramitesAnno")
								+ " " + record.getAnno(), new Object());
					}
				} else {
					planificacionGenerada = false;
					MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_noExistenTramitesAnno")
							+ " " + record.getAnno(), new Object());
				}
			}
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Fills listaMeses with the month names covered by the selected row's period label, compared
	 * without regard to case. A null or unknown label leaves the list empty; for example, "2do
	 * Semestre" gives the six months Julio to Diciembre.
	 */
	public void cargarMeses() {
		listaMeses.clear();
		meses = planificacionTramiteController.getRecord().getPeriodo();
		if (meses != null) {
			if (meses.equalsIgnoreCase("Mensual")) {
				listaMeses.add("Enero");
				listaMeses.add("Febrero");
				listaMeses.add("Marzo");
				listaMeses.add("Abril");
				listaMeses.add("Mayo");
				listaMeses.add("Junio");
				listaMeses.add("Julio");
				listaMeses.add("Agosto");
				listaMeses.add("Septiembre");
				listaMeses.add("Octubre");
				listaMeses.add("Noviembre");
				listaMeses.add("Diciembre");
			}
			if (meses.equalsIgnoreCase("1er Cuatrimestre")) {// Se escoge el 1er cuatrimestre
				listaMeses.add("Enero");
				listaMeses.add("Febrero");
				listaMeses.add("Marzo");
				listaMeses.add("Abril");
			}
			if (meses.equalsIgnoreCase("2do Cuatrimestre")) {// Se escoge el 2DO cuatrimestre
				listaMeses.add("Mayo");
				listaMeses.add("Junio");
				listaMeses.add("Julio");
				listaMeses.add("Agosto");
			}
			if (meses.equalsIgnoreCase("3er Cuatrimestre")) {// Se escoge el 3er cuatrimestre
				listaMeses.add("Septiembre");
				listaMeses.add("Octubre");
				listaMeses.add("Noviembre");
				listaMeses.add("Diciembre");
			}
			if (meses.equalsIgnoreCase("1er Semestre")) {// Se escoge el 1er semestre
				listaMeses.add("Enero");
				listaMeses.add("Febrero");
				listaMeses.add("Marzo");
				listaMeses.add("Abril");
				listaMeses.add("Mayo");
				listaMeses.add("Junio");
			}
			if (meses.equalsIgnoreCase("2do Semestre")) {// Se escoge el 2DO semestre
				listaMeses.add("Julio");
				listaMeses.add("Agosto");
				listaMeses.add("Septiembre");
				listaMeses.add("Octubre");
				listaMeses.add("Noviembre");
				listaMeses.add("Diciembre");
			}
		} else
			listaMeses.clear();
	}

	/**
	 * Rebuilds the period choices for the plan type and then reloads the months for the current
	 * row. Values other than "1", "2" or "3" leave no periods, and a null idPlanificacion makes
	 * the string switch throw.
	 */
	public void cargarPeriodo(TarmPlanificacionTramite inspeccion) {
		listaMeses.clear();
		listaPeriodo.clear();
		switch (idPlanificacion) {
		case "1": // Mensual

			listaPeriodo.add("Mensual");
			break;
		case "2": // Cuatrimestral
			listaPeriodo.add("1er Cuatrimestre");
			listaPeriodo.add("2do Cuatrimestre");
			listaPeriodo.add("3er Cuatrimestre");
			break;
		case "3": // Semestral
			listaPeriodo.add("1er Semestre");
			listaPeriodo.add("2do Semestre");
			break;
		}
		cargarMeses();
	}

	/**
	 * Needs record.anno. Sets the description, the code and the range from January 1 to December
	 * 31 of that year, with the time of day taken from the current clock.
	 */
	public void generarCodigoPlanificacion() {
		try {
			record.setDescripcion(MsgControlArmas.getProperty("lbl_planificacionAnual") + " " + record.getAnno().toString());
			Integer numeroPlanificacion = 1;
			String textoNoPlanificacion = "";
			// The sequence number counts every plan stored for the year, across all centers. For
			// example, with two plans already present the code becomes "PAP-Y-03", and numbers
			// from 10 upward are not padded.
			List<TarmPlanificacionInspeccion> planificacionesTmp = findPorAnno(record.getAnno());
			if ((planificacionesTmp != null) && (!planificacionesTmp.isEmpty())) {
				numeroPlanificacion = planificacionesTmp.size() + 1;
			}
			if (numeroPlanificacion < 10)
				textoNoPlanificacion = "0" + numeroPlanificacion.toString();
			else
				textoNoPlanificacion = numeroPlanificacion.toString();
			record.setCodigo("PAP-" + record.getAnno().toString() + "-" + textoNoPlanificacion);

			Calendar calendario = Calendar.getInstance();
			calendario.set(calendario.YEAR, Integer.parseInt(record.getAnno().toString()));
			calendario.set(calendario.DAY_OF_MONTH, 1);
			calendario.set(calendario.MONTH, 0);
			record.setFechainicio(new Date(calendario.getTimeInMillis()));
			calendario.set(calendario.DAY_OF_MONTH, 31);
			calendario.set(calendario.MONTH, 11);
			record.setFechafin(new Date(calendario.getTimeInMillis()));

			habilitarGeneracion = true;
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Queries by year through a new instance, which first runs init; returns null when the query
	 * throws or gives no list.
	 */
	public static List<TarmPlanificacionInspeccion> findPorAnno(Long anno) {
		try {
			PlanificacionInspeccionController cc = new PlanificacionInspeccionController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("anno", anno.toString());
			cc.querydatabase();
			if (cc.lrecord == null) {
				return null;
			}
			return cc.lrecord;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	/**
	 * Queries every plan of a center, up to 300 records; unlike findPorAnno, it skips init on the
	 * new instance.
	 */
	public static List<TarmPlanificacionInspeccion> findAllByCentroControl(String ccentrocontrol) {
		try {
			PlanificacionInspeccionController cc = new PlanificacionInspeccionController();
			cc.recperpage = 300;
			cc.addFilter("ccentrocontrol", ccentrocontrol);
			cc.querydatabase();
			if (cc.lrecord == null) {
				return null;
			}
			return cc.lrecord;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	/**
	 * Filters by center and year together; generarPlanificacion uses it to block a second plan for
	 * the same year.
	 */
	public static List<TarmPlanificacionInspeccion> findAllByCentroControlAnno(String ccentrocontrol, String anno) {
		try {
			PlanificacionInspeccionController cc = new PlanificacionInspeccionController();
			cc.recperpage = 300;
			cc.addFilter("ccentrocontrol", ccentrocontrol);
			cc.addFilter("anno", anno);
			cc.querydatabase();
			if (cc.lrecord == null) {
				return null;
			}
			return cc.lrecord;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	/**
	 * Looks a plan up by its key and returns the first match, or null when none exists or the
	 * query fails.
	 */
	public static TarmPlanificacionInspeccion findPorCodigo(Long cplanificacion) {
		try {
			PlanificacionInspeccionController cc = new PlanificacionInspeccionController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("pk", cplanificacion.toString());
			cc.querydatabase();
			if ((cc.lrecord == null) || (cc.lrecord.isEmpty())) {
				return null;
			}
			return cc.lrecord.get(0);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	public PlanificacionTramiteController getPlanificacionTramiteController() {
		return planificacionTramiteController;
	}

	public void setPlanificacionTramiteController(PlanificacionTramiteController planificacionTramiteController) {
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

	public DocumentoHabilitanteController getDocumentoHabilitanteController() {
		return documentoHabilitanteController;
	}

	public void setDocumentoHabilitanteController(DocumentoHabilitanteController documentoHabilitanteController) {
		this.documentoHabilitanteController = documentoHabilitanteController;
	}

	public Boolean getPlanificacionSalvada() {
		return planificacionSalvada;
	}

	public void setPlanificacionSalvada(Boolean planificacionSalvada) {
		this.planificacionSalvada = planificacionSalvada;
	}

	public Boolean getPlanificacionGenerada() {
		return planificacionGenerada;
	}

	public void setPlanificacionGenerada(Boolean planificacionGenerada) {
		this.planificacionGenerada = planificacionGenerada;
	}

	public List<String> getListaMeses() {
		return listaMeses;
	}

	public void setListaMeses(List<String> listaMeses) {
		this.listaMeses = listaMeses;
	}

	public List<String> getListaPeriodo() {
		return listaPeriodo;
	}

	public void setListaPeriodo(List<String> listaPeriodo) {
		this.listaPeriodo = listaPeriodo;
	}

	public String getPeriodo() {
		return Periodo;
	}

	public void setPeriodo(String periodo) {
		Periodo = periodo;
	}

	public Boolean getHabilitarGeneracion() {
		return habilitarGeneracion;
	}

	public void setHabilitarGeneracion(Boolean habilitarGeneracion) {
		this.habilitarGeneracion = habilitarGeneracion;
	}

	public List<Long> getListaAnnos() {
		return listaAnnos;
	}

	public void setListaAnnos(List<Long> listaAnnos) {
		this.listaAnnos = listaAnnos;
	}

	public Boolean getPlanificacionesPrevias() {
		return planificacionesPrevias;
	}

	public void setPlanificacionesPrevias(Boolean planificacionesPrevias) {
		this.planificacionesPrevias = planificacionesPrevias;
	}

	public TarmCentroControlJur getJurisdiccionCentroControl() {
		return jurisdiccionCentroControl;
	}

	public void setJurisdiccionCentroControl(TarmCentroControlJur jurisdiccionCentroControl) {
		this.jurisdiccionCentroControl = jurisdiccionCentroControl;
	}

	public List<TarmPlanificacionInspeccion> getPlanificaciones() {
		return planificaciones;
	}

	public void setPlanificaciones(List<TarmPlanificacionInspeccion> planificaciones) {
		this.planificaciones = planificaciones;
	}

	public PersonAddressController getPersonAddressController() {
		return personAddressController;
	}

	public void setPersonAddressController(PersonAddressController personAddressController) {
		this.personAddressController = personAddressController;
	}

	public Long getCplanificacion() {
		return cplanificacion;
	}

	public void setCplanificacion(Long cplanificacion) {
		this.cplanificacion = cplanificacion;
	}

	public Boolean getBtnFlujo() {
		return btnFlujo;
	}

	public void setBtnFlujo(Boolean btnFlujo) {
		this.btnFlujo = btnFlujo;
	}

	public List<TgeneCatalogDetail> getTipoplanificacionList() {
		return tipoplanificacionList;
	}

	public void setTipoplanificacionList(List<TgeneCatalogDetail> tipoplanificacionList) {
		this.tipoplanificacionList = tipoplanificacionList;
	}

	public String getIdPlanificacion() {
		return idPlanificacion;
	}

	/**
	 * The plan type chosen in the view; it is stored with the plan in save and drives
	 * cargarPeriodo.
	 */
	public void setIdPlanificacion(String idPlanificacion) {
		this.idPlanificacion = idPlanificacion;
	}

	public Float getPresupuesto1() {
		return presupuesto1;
	}

	/**
	 * Set from the view before save, which compares the sum of the row budgets against it.
	 */
	public void setPresupuesto1(Float presupuesto1) {
		this.presupuesto1 = presupuesto1;
	}
}
