/*
 * Backs a JSF view where the logged-in user registers an inspection of a storage site, tied either
 * to a chosen planning record or to a chosen person. On creation it reads the session user, loads
 * the operation catalog, opens a new inspection record stamped with the current date, and resolves
 * the user's control center from the province of their main address. Picking a planning record or
 * a person (each pick clears the other) reruns querydatabase, which loads owner data and keeps the
 * owner code that the site lookup and the document folder path depend on. save checks the site,
 * the continue/deny choice and four required uploads, and sends the uploads to the document
 * repository through saveWithDocumentAlfresco. It then submits the archive, inspection and, when
 * present, planning records in one save request along with the BPM status and observation.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.alfresco.AlfrescoController;
import com.fp.frontend.controller.armas.lov.PlanificacionTramiteLovController;
import com.fp.frontend.controller.armas.lov.SitioAlmacenamientoLovController;
import com.fp.frontend.controller.armas.parametros.CentroControlArmasController;
import com.fp.frontend.controller.armas.parametros.TarmCentroControlJurController;
import com.fp.frontend.controller.pcustomer.PersonAddressController;
import com.fp.frontend.controller.pcustomer.lov.PersonLovController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.gene.ParametersController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.frontend.utility.Utilidades;
import com.fp.persistence.parmas.ins.TarmPlanificacionTramite;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.param.TarmCentroControlJur;
import com.fp.persistence.parmas.param.TarmSitioAlmacenamiento;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.gene.TgeneParameters;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

import org.primefaces.event.FileUploadEvent;
import org.primefaces.event.SelectEvent;
import org.primefaces.model.UploadedFile;

@ManagedBean
@ViewScoped
public class RegistroInspeccionPlaniNoPlaniController extends
		AbstractController<TcustPersonDetail> {
	// ManagedBeansInclude

	@ManagedProperty(value = "#{inspeccionController}")
	private InspeccionController inspeccionController;

	/**
	 * Collects one archive record per uploaded file; its DtoSave is added to the save batch at
	 * position 1.
	 */
	@ManagedProperty(value = "#{inspeccionArchivoController}")
	private InspeccionArchivoController inspeccionArchivoController;

	@ManagedProperty("#{alfrescoController}")
	private AlfrescoController alfrescoController;

	/**
	 * Used only when a planning record was selected, to mark it as inspected in the same save
	 * request.
	 */
	@ManagedProperty("#{planificacionTramiteController}")
	PlanificacionTramiteController planificacionTramiteController;

	// fin
	private TarmPlanificacionTramite planificacionTramite;
	/**
	 * Person chosen through the person lookup; kept mutually exclusive with planificacionTramite
	 * by the two return handlers.
	 */
	private TcustPersonDetail tcustPersonDetailInspeccion;
	/**
	 * Storage site chosen in the site lookup; save refuses to continue while it is null or has a
	 * blank key.
	 */
	private TarmSitioAlmacenamiento sitioAlmacenamiento;
	private TsafeUserDetail tsafeUserDetail;
	private List<TgeneCatalogDetail> lplanificacion;
	/**
	 * tramiteProceso (continue) and tramiteProcesoNegar (deny) are two flags kept opposite by the
	 * onChange handlers. Both start false, so save rejects the form until the user picks one.
	 */
	private Boolean tramiteProceso = false;
	private Boolean tramiteProcesoNegar = false;
	private Map<String, Object> personaPropietario;
	private TarmCentroControl centroControl;
	/**
	 * Holds "Y" or "N" only on the deny path; approving clears it to null and denying defaults it
	 * to "N".
	 */
	private String aplicaDecomiso;
	/**
	 * Owner person code captured in querydatabase; the site lookup filters by it and the
	 * repository folder name ends with it.
	 */
	private String codigoPersonaSitioAlm;
	/**
	 * Work number returned by a successful save, reset to null in init.
	 */
	private String numerotrabajo;

	/**
	 * The inspection form document; uploadedFileFoto1..3 are the three required photos, and all
	 * four must be present before anything is uploaded.
	 */
	private UploadedFile file;

	private UploadedFile uploadedFileFoto1;
	private UploadedFile uploadedFileFoto2;
	private UploadedFile uploadedFileFoto3;
	
	/**
	 * Turns true only after a successful save, for the view to read.
	 */
	private Boolean btn = false;

	public RegistroInspeccionPlaniNoPlaniController() throws Exception {
		super(TcustPersonDetail.class);
	}

	@PostConstruct
	private void postconstruct() {
		init();
	}

	/**
	 * Any failure here, such as a missing parameter, catalog or address, is reported as a page
	 * message instead of stopping bean creation.
	 */
	private void init() {
		try {
			personaPropietario = new HashMap<String, Object>();
			recperpage = 10;
			lrecord = new ArrayList<TcustPersonDetail>();
			beanalias = "REGINSPECPLANINO";

			// The session map must hold the logged-in user under "TSAFEUSERDETAIL"; its person
			// code is used for the query filter, the control center and the inspection's
			// personcode.
			tsafeUserDetail = (TsafeUserDetail) FacesContext
					.getCurrentInstance().getExternalContext().getSessionMap()
					.get("TSAFEUSERDETAIL");

			String legalcodepla = codigoParameter("LEGALCODE.PLAN");
			lplanificacion = CatalogDetailController.find(
					"OPERACIONINSPECCION", legalcodepla);

			// A new inspection record is opened here and given today's date.
			// getRutaDocumentoSolBase later reads this date to build the year and month folders,
			// so it must be set before any upload.
			inspeccionController.create();
			inspeccionController.getRecord().setFecharegistro(
					new Date(new java.util.Date().getTime()));
			
			numerotrabajo = null;
			
			// Runs last because it needs tsafeUserDetail; the control center it sets is required
			// by querydatabase, openPlanificacionTramiteLov and save.
			obtenerCentroControl();
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Chains three lookups: the user's principal address gives a province code, the province gives
	 * a jurisdiction row, and that row's ccentrocontrol gives the control center.
	 */
	private void obtenerCentroControl() throws Exception {
		PersonAddressController personAddressController = new PersonAddressController();
		TcustPersonAddress tcustPersonAddres = personAddressController
				.findPrincipal(tsafeUserDetail.getPk().getPersoncode()
						.toString());

		TarmCentroControlJur centroControlJur = TarmCentroControlJurController
				.findxProvincia(tcustPersonAddres.getProvincecode());
		centroControl = CentroControlArmasController
				.findPorCodigo(centroControlJur.getCcentrocontrol());

	}

	/**
	 * Loads the owner's person detail and the PERSONAPROPIETARIO map through the named query
	 * INSPECCIONPLANIFICADA, filtered by the logged-in user's person code and control center.
	 */
	@Override
	protected void querydatabase() {

		try {

			getMfilters().put("pk.personcode", tsafeUserDetail.getPk()
					.getPersoncode().toString());

			super.addFilterDateto();

			Request request = callerhelper.getRequest();
			DtoQuery dto = super.getDtoQuery(false);
			dto.setOrderby("t.pk");

			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);
			// Search Parameters
			request.put("queryalias", "INSPECCIONPLANIFICADA");
			request.put("querytype", "P");

			// The owner code comes from the planning record's modified data or from the selected
			// person's key. If both were set, the person would win because its block runs second,
			// but the return handlers keep only one of them non-null.
			if (planificacionTramite != null) {
				request.put("personcodepropietario", planificacionTramite
						.getModifiedData().get("personcode"));
				codigoPersonaSitioAlm = planificacionTramite.getModifiedData()
						.get("personcode").toString();
			}
			if (tcustPersonDetailInspeccion != null) {
				request.put("personcodepropietario",
						tcustPersonDetailInspeccion.getPk().getPersoncode());
				codigoPersonaSitioAlm = tcustPersonDetailInspeccion.getPk()
						.getPersoncode().toString();
			}

			// Throws if obtenerCentroControl failed during init; the catch reports it as a
			// message.
			request.put("ccentrocontrol", centroControl.getPk());

			Response resp = callerhelper.executeQuery(request);
			// A response code other than "0" is an error; record is reset to an empty person
			// detail so the view shows no stale owner.
			if (resp.getResponseCode().compareTo("0") != 0) {
				record = new TcustPersonDetail();
				MessageHelper.setMessageError(resp);

			} else {// Query Response
				record = (TcustPersonDetail) resp.get(beanalias);
				personaPropietario = (Map<String, Object>) resp
						.get("PERSONAPROPIETARIO");
				super.postQuery(lrecord);

			}

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	// Get Codigo Parametros de lovs
	private String codigoParameter(String codigo) throws Exception {
		TgeneParameters parameter = ParametersController.find(codigo, "1");
		return parameter.getTextvalue();
	}

	/**
	 * Restricts the planning lookup to plans of the user's control center.
	 */
	public void openPlanificacionTramiteLov() {
		Map<String, List<String>> params = new HashMap<>();
		List<String> lcat = new ArrayList<>();
		lcat.add(centroControl.getPk());
		params.put("centrocontrol", lcat);
		PlanificacionTramiteLovController.openLov(params);
	}

	/**
	 * Selecting a plan clears any chosen person, then requeries so the owner data and
	 * codigoPersonaSitioAlm follow the plan.
	 */
	public void onReturnPlanificacionTramiteLov(SelectEvent event)
			throws Exception {
		planificacionTramite = (TarmPlanificacionTramite) event.getObject();
		tcustPersonDetailInspeccion = null;
		querydatabase();
	}

	/**
	 * The site lookup needs an owner code, so querydatabase must have run after a plan or person
	 * was chosen; otherwise only an error message is shown.
	 */
	public void openSitioLov() {
		if (codigoPersonaSitioAlm != null
				&& codigoPersonaSitioAlm.trim().length() != 0) {
			Map<String, List<String>> params = new HashMap<>();
			List<String> lcat = new ArrayList<>();
			lcat.add(codigoPersonaSitioAlm);
			params.put("personcode", lcat);
			SitioAlmacenamientoLovController.openLov(params);
		} else {
			MessageHelper.setMessageError("SELECCIONE UN PROPIETARIO O RESPONSABLE");
		}
	}

	public void onReturnSitioLov(SelectEvent event) throws Exception {
		sitioAlmacenamiento = (TarmSitioAlmacenamiento) event.getObject();
	}

	public void openPersonLov() {
		Map<String, List<String>> params = new HashMap<>();
		PersonLovController.openLov(params);
	}

	/**
	 * Mirror of onReturnPlanificacionTramiteLov: the chosen person replaces any plan before
	 * requerying.
	 */
	public void onReturnPersonLov(SelectEvent event) throws Exception {
		tcustPersonDetailInspeccion = (TcustPersonDetail) event.getObject();
		planificacionTramite = null;
		querydatabase();

	}

	/**
	 * Keeps the deny flag opposite to the continue flag and writes "Y" or "N" to tramiteproceso.
	 * Clearing aplicaDecomiso means a later switch to deny starts with no confiscation choice
	 * until onChangeRechazar sets one.
	 */
	public void onChangeAprobar() {
		if (tramiteProceso) {
			tramiteProcesoNegar = false;
			inspeccionController.getRecord().setTramiteproceso("Y");
		} else {
			tramiteProcesoNegar = true;
			inspeccionController.getRecord().setTramiteproceso("N");
		}
		aplicaDecomiso = null;
	}

	/**
	 * Same exclusivity as onChangeAprobar, seen from the deny checkbox; it defaults aplicaDecomiso
	 * to "N" so the deny path passes validation unless the user changes it.
	 */
	public void onChangeRechazar() {
		if (tramiteProcesoNegar) {
			tramiteProceso = false;
			inspeccionController.getRecord().setTramiteproceso("N");
		} else {
			tramiteProceso = true;
			inspeccionController.getRecord().setTramiteproceso("Y");
		}
		aplicaDecomiso = "N";
	}

	@Override
	public void save() {

		// Both checks run before returning so the user sees every missing item at once rather than
		// one per attempt.
		Boolean msg = false;

		try {

			if (sitioAlmacenamiento == null
					|| sitioAlmacenamiento.getPk() == null
					|| sitioAlmacenamiento.getPk().trim().length() == 0) {
				MessageHelper
						.setMessageError(MsgControlArmas
								.getProperty("msg_error_seleccionenesitioinspeccion"));
				msg = true;
			}

			if (!tramiteProceso && !tramiteProcesoNegar) {
				MessageHelper
						.setMessageError(MsgControlArmas
								.getProperty("msg_error_seleccionenegarocontinuartramiteproceso"));
				msg = true;
			}

			if (msg) {
				return;
			}

			HashMap<String, DtoSave> msave = new HashMap<>();
			Request request = callerhelper.getRequest();

			// BPMStatus is "A" when the process continues and "D" when it is denied, unless
			// bpmDataStatus already holds a value, which then takes priority.
			if (tramiteProceso) {
				request.modifiedData().put("BPMStatus",
						bpmDataStatus == null ? "A" : bpmDataStatus);
			} else {
				// On the deny path only "Y" or "N" is accepted for confiscation; anything else,
				// including null after a switch from approve, stops the save with a message.
				if (aplicaDecomiso != null
						&& (aplicaDecomiso.equals("Y") || aplicaDecomiso
								.equals("N"))) {
					inspeccionController.getRecord().setAplicadecomiso(
							aplicaDecomiso);
					request.modifiedData().put("BPMStatus",
							bpmDataStatus == null ? "D" : bpmDataStatus);
				} else {
					MessageHelper
							.setMessageError(MsgControlArmas
									.getProperty("msg_error_seleccionesionoenaplicadecomiso"));
					return;
				}
			}

			// Uploads happen here, before the database save. A false result means a message was
			// already shown, so save simply returns.
			if (!saveWithDocumentAlfresco()) {
				return;
			}

			request.modifiedData().put("TID", tid);
			request.modifiedData().put("BPMObs",
					inspeccionController.getRecord().getObservacion());

			// When a plan drives the inspection, the plan is flagged inspected "Y", added to the
			// batch at position 3 with its key returned, and its key is copied into the inspection
			// as cplanificaciontramite.
			if (planificacionTramite != null) {
				planificacionTramiteController.create();
				planificacionTramiteController.setRecord(planificacionTramite);
				planificacionTramiteController.getRecord().setInspeccion("Y");
				planificacionTramiteController
						.actualizar(planificacionTramiteController.getRecord());
				DtoSave dtosavePlanificacion = planificacionTramiteController
						.getDtoSave();
				dtosavePlanificacion.setReturnpk(true);
				dtosavePlanificacion.setPosition(3);
				msave.put(planificacionTramiteController.getBeanalias(),
						dtosavePlanificacion);

				inspeccionController.getRecord().setCplanificaciontramite(
						planificacionTramite.getPk());
			}

			// Uses the site's key, the logged-in user's person code and the control center key,
			// each guarded by earlier checks or by init.
			inspeccionController.getRecord().setCsitioalmacenamiento(
					sitioAlmacenamiento.getPk());

			inspeccionController.getRecord().setPersoncode(
					tsafeUserDetail.getPk().getPersoncode());

			inspeccionController.getRecord().setCentrocontrol(
					centroControl.getPk());
			
			// The inspection year is the current calendar year, converted from Integer to Long
			// through its string form.
			Integer canno = Calendar.getInstance().get(Calendar.YEAR);
			inspeccionController.getRecord().setAnno(Long.parseLong(canno.toString()));

			inspeccionController.update();
			DtoSave dtosaveInspeccion = inspeccionController.getDtoSave();
			dtosaveInspeccion.setReturnpk(true);
			dtosaveInspeccion.setPosition(2);
			msave.put(inspeccionController.getBeanalias(), dtosaveInspeccion);
			
			// The archive DtoSave carries the four records staged in saveWithDocumentAlfresco;
			// positions 1, 2 and 3 are given to files, inspection and plan.
			DtoSave dtosave = inspeccionArchivoController.getDtoSave();
			dtosave.setReturnpk(true);
			dtosave.setPosition(1);
			msave.put(inspeccionArchivoController.getBeanalias(), dtosave);

			request.setSaveTables(msave);

			Response resp = callerhelper.executeSave(request);
			// On success every controller involved gets postCommit, even when no plan was part of
			// the batch, and numerotrabajo is read from the response as text.
			if (resp.getResponseCode().compareTo("0") == 0) {

				postCommit(resp);
				inspeccionController.postCommit(resp);
				inspeccionArchivoController.postCommit(resp);
				planificacionTramiteController.postCommit(resp);

				numerotrabajo = resp.get("numerotrabajo")+"";
				MessageHelper.setMessageInfo(resp);

				
				btn = true;

			} else {
				MessageHelper.setMessageError(resp);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}

	}

	/**
	 * handleUpload and upload both store the form document; upload1 to upload3 store photos 1 to
	 * 3. Each new upload replaces the previous file in that slot.
	 */
	public void handleUpload(FileUploadEvent event) {

		file = event.getFile();

	}

	public void upload(FileUploadEvent event) {
		file = event.getFile();
	}

	public void upload1(FileUploadEvent event) {
		uploadedFileFoto1 = event.getFile();
	}

	public void upload2(FileUploadEvent event) {
		uploadedFileFoto2 = event.getFile();
	}

	public void upload3(FileUploadEvent event) {
		uploadedFileFoto3 = event.getFile();
	}

	/**
	 * Returns true only after all four files are uploaded and each has an archive record staged;
	 * any missing file, failed upload or exception returns false after posting a message.
	 */
	public Boolean saveWithDocumentAlfresco() {
		try {

			// All four presence checks run before returning, so every missing file is reported
			// together.
			Boolean msgArchivos = false;
			if (file == null || file.getFileName() == null) {
				MessageHelper
						.setMessageError(MsgControlArmas
								.getProperty("msg_error_ingreseelformatodeinspeccion"));
				msgArchivos = true;
			}
			if (uploadedFileFoto1 == null
					|| uploadedFileFoto1.getFileName() == null) {
				MessageHelper.setMessageError(MsgControlArmas
						.getProperty("msg_error_ingreselafoto1"));
				msgArchivos = true;
			}
			if (uploadedFileFoto2 == null
					|| uploadedFileFoto2.getFileName() == null) {
				MessageHelper.setMessageError(MsgControlArmas
						.getProperty("msg_error_ingreselafoto2"));
				msgArchivos = true;
			}
			if (uploadedFileFoto3 == null
					|| uploadedFileFoto3.getFileName() == null) {
				MessageHelper.setMessageError(MsgControlArmas
						.getProperty("msg_error_ingreselafoto3"));
				msgArchivos = true;
			}

			if (msgArchivos) {
				return false;
			}

			String xPathLocation = null;

			// The folder is base path plus /cm:Inspeccion plus a segment that ends with the owner
			// code. A plan selection gives NO-PLANIFICADA-code and a person selection gives
			// PLANIFICADA-code. If neither is set, xPathLocation stays null.
			if (planificacionTramite != null) {

				xPathLocation = getRutaDocumentoSolBase() + "/cm:Inspeccion"
						+ "/cm:" + "NO-PLANIFICADA" + "-"
						+ codigoPersonaSitioAlm;
			}
			if (tcustPersonDetailInspeccion != null) {
				xPathLocation = getRutaDocumentoSolBase() + "/cm:Inspeccion"
						+ "/cm:" + "PLANIFICADA" + "-"
						+ codigoPersonaSitioAlm;
			}

			// DOCUEMNTO FORMULARIO
			String xphat1 = eliminaCaractersEspeciales(Utilidades
					.obtieneNombreLimpio(recorteNombre(file.getFileName())));
			if (!alfrescoController.uploadFile(file.getInputstream(), xphat1,
					xPathLocation)) {
				return false;
			}
			inspeccionArchivoController.create();
			inspeccionArchivoController.getRecord().setXpath(
					xPathLocation + "/cm:" + xphat1);
			String fielname = file.getFileName();

			// The description keeps the original name unless it exceeds 99 characters. Then it
			// becomes the first 95 characters plus the extension, so a 120-character "x….pdf"
			// becomes 95 + 4 = 99 characters.
			if (fielname.length() > 99) {
				fielname = fielname.substring(0, 95)
						+ extencionArchivo(file.getFileName());
			}
			inspeccionArchivoController.getRecord().setDescripcion(fielname);

			inspeccionArchivoController.update();

			// FOTO 1
			String xphat2 = eliminaCaractersEspeciales(Utilidades
					.obtieneNombreLimpio(recorteNombre(uploadedFileFoto1
							.getFileName())));
			if (!alfrescoController.uploadFile(
					uploadedFileFoto1.getInputstream(), xphat2, xPathLocation)) {
				return false;
			}

			inspeccionArchivoController.create();
			inspeccionArchivoController.getRecord().setXpath(
					xPathLocation + "/cm:" + xphat2);
			String fielname1 = uploadedFileFoto1.getFileName();

			if (fielname1.length() > 99) {
				fielname1 = fielname1.substring(0, 95)
						+ extencionArchivo(uploadedFileFoto1.getFileName());
			}
			inspeccionArchivoController.getRecord().setDescripcion(fielname1);

			inspeccionArchivoController.update();
			// FOTO 2
			String xphat3 = eliminaCaractersEspeciales(Utilidades
					.obtieneNombreLimpio(recorteNombre(uploadedFileFoto2
							.getFileName())));
			if (!alfrescoController.uploadFile(
					uploadedFileFoto2.getInputstream(), xphat3, xPathLocation)) {
				return false;
			}

			inspeccionArchivoController.create();
			inspeccionArchivoController.getRecord().setXpath(
					xPathLocation + "/cm:" + xphat3);
			String fielname2 = uploadedFileFoto2.getFileName();

			if (fielname2.length() > 99) {
				fielname2 = fielname2.substring(0, 95)
						+ extencionArchivo(uploadedFileFoto2.getFileName());
			}
			inspeccionArchivoController.getRecord().setDescripcion(fielname2);

			inspeccionArchivoController.update();
			// FOTO 3
			String xphat4 = eliminaCaractersEspeciales(Utilidades
					.obtieneNombreLimpio(recorteNombre(uploadedFileFoto3
							.getFileName())));
			if (!alfrescoController.uploadFile(
					uploadedFileFoto3.getInputstream(), xphat4, xPathLocation)) {
				return false;
			}

			inspeccionArchivoController.create();
			inspeccionArchivoController.getRecord().setXpath(
					xPathLocation + "/cm:" + xphat4);
			String fielname3 = uploadedFileFoto3.getFileName();

			if (fielname3.length() > 99) {
				fielname3 = fielname3.substring(0, 95)
						+ extencionArchivo(uploadedFileFoto3.getFileName());
			}
			inspeccionArchivoController.getRecord().setDescripcion(fielname3);

			inspeccionArchivoController.update();

		} catch (Exception e) {
			MessageHelper.setMessageError(e);
			return false;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return false;
		}
		return true;
	}



	/**
	 * Only "(" and ")" are removed; for example "foto (1).jpg" becomes "foto 1.jpg".
	 */
	public String eliminaCaractersEspeciales(String nombre) {
		nombre = nombre.replace("(", "");
		nombre = nombre.replace(")", "");
		return nombre;
	}

	// Extencion archivo
	private String extencionArchivo(String nombre) {
		int pos = nombre.lastIndexOf('.');
		nombre = nombre.substring(pos);
		return nombre;
	}

	/**
	 * Names longer than 30 characters keep their first 30 characters plus their extension. A
	 * 40-character name ending in ".jpg" becomes 30 + 4 = 34 characters; shorter names are
	 * returned unchanged.
	 */
	public String recorteNombre(String nombre) {
		String fielname = nombre;

		if (fielname.length() > 30) {
			fielname = fielname.substring(0, 30) + extencionArchivo(nombre);
		}
		return fielname;
	}

	/**
	 * Builds cm:Solicitudes/cm:A-year/cm:M-month from the inspection's registration date.
	 * Calendar.MONTH is zero-based, so 1 is added and one-digit months get a leading zero: index 2
	 * becomes cm:M-03, index 11 becomes cm:M-12.
	 */
	public String getRutaDocumentoSolBase() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(inspeccionController.getRecord().getFecharegistro());
		
		StringBuilder ruta = new StringBuilder("cm:Solicitudes");

		ruta = ruta.append("/cm:A-").append(calendar.get(Calendar.YEAR));
		ruta = ruta.append("/cm:M-").append(
				calendar.get(Calendar.MONTH) + 1 <= 9 ? ("0" + (calendar
						.get(Calendar.MONTH) + 1)) : (calendar
						.get(Calendar.MONTH) + 1));

		return ruta.toString();
	}

	public InspeccionController getInspeccionController() {
		return inspeccionController;
	}

	public void setInspeccionController(
			InspeccionController inspeccionController) {
		this.inspeccionController = inspeccionController;
	}

	public TarmCentroControl getCentroControl() {
		return centroControl;
	}

	public void setCentroControl(TarmCentroControl centroControl) {
		this.centroControl = centroControl;
	}

	public Map<String, Object> getPersonaPropietario() {
		return personaPropietario;
	}

	public void setPersonaPropietario(Map<String, Object> personaPropietario) {
		this.personaPropietario = personaPropietario;
	}

	public TarmPlanificacionTramite getPlanificacionTramite() {
		return planificacionTramite;
	}

	public void setPlanificacionTramite(
			TarmPlanificacionTramite planificacionTramite) {
		this.planificacionTramite = planificacionTramite;
	}

	public TarmSitioAlmacenamiento getSitioAlmacenamiento() {
		return sitioAlmacenamiento;
	}

	public void setSitioAlmacenamiento(
			TarmSitioAlmacenamiento sitioAlmacenamiento) {
		this.sitioAlmacenamiento = sitioAlmacenamiento;
	}

	public AlfrescoController getAlfrescoController() {
		return alfrescoController;
	}

	public void setAlfrescoController(AlfrescoController alfrescoController) {
		this.alfrescoController = alfrescoController;
	}

	public Boolean getTramiteProceso() {
		return tramiteProceso;
	}

	public void setTramiteProceso(Boolean tramiteProceso) {
		this.tramiteProceso = tramiteProceso;
	}

	public TsafeUserDetail getTsafeUserDetail() {
		return tsafeUserDetail;
	}

	public void setTsafeUserDetail(TsafeUserDetail tsafeUserDetail) {
		this.tsafeUserDetail = tsafeUserDetail;
	}

	public Boolean getTramiteProcesoNegar() {
		return tramiteProcesoNegar;
	}

	public void setTramiteProcesoNegar(Boolean tramiteProcesoNegar) {
		this.tramiteProcesoNegar = tramiteProcesoNegar;
	}

	public String getAplicaDecomiso() {
		return aplicaDecomiso;
	}

	public void setAplicaDecomiso(String aplicaDecomiso) {
		this.aplicaDecomiso = aplicaDecomiso;
	}

	public UploadedFile getFile() {
		return file;
	}

	public void setFile(UploadedFile file) {
		this.file = file;
	}

	public UploadedFile getUploadedFileFoto1() {
		return uploadedFileFoto1;
	}

	public void setUploadedFileFoto1(UploadedFile uploadedFileFoto1) {
		this.uploadedFileFoto1 = uploadedFileFoto1;
	}

	public UploadedFile getUploadedFileFoto2() {
		return uploadedFileFoto2;
	}

	public void setUploadedFileFoto2(UploadedFile uploadedFileFoto2) {
		this.uploadedFileFoto2 = uploadedFileFoto2;
	}

	public UploadedFile getUploadedFileFoto3() {
		return uploadedFileFoto3;
	}

	public void setUploadedFileFoto3(UploadedFile uploadedFileFoto3) {
		this.uploadedFileFoto3 = uploadedFileFoto3;
	}

	public List<TgeneCatalogDetail> getLplanificacion() {
		return lplanificacion;
	}

	public void setLplanificacion(List<TgeneCatalogDetail> lplanificacion) {
		this.lplanificacion = lplanificacion;
	}

	public InspeccionArchivoController getInspeccionArchivoController() {
		return inspeccionArchivoController;
	}

	public void setInspeccionArchivoController(
			InspeccionArchivoController inspeccionArchivoController) {
		this.inspeccionArchivoController = inspeccionArchivoController;
	}

	public PlanificacionTramiteController getPlanificacionTramiteController() {
		return planificacionTramiteController;
	}

	public void setPlanificacionTramiteController(
			PlanificacionTramiteController planificacionTramiteController) {
		this.planificacionTramiteController = planificacionTramiteController;
	}

	public TcustPersonDetail getTcustPersonDetailInspeccion() {
		return tcustPersonDetailInspeccion;
	}

	public void setTcustPersonDetailInspeccion(
			TcustPersonDetail tcustPersonDetailInspeccion) {
		this.tcustPersonDetailInspeccion = tcustPersonDetailInspeccion;
	}

	/**
	 * Read by the view after save; only a successful save sets it to true.
	 */
	public Boolean getBtn() {
		return btn;
	}

	public void setBtn(Boolean btn) {
		this.btn = btn;
	}

	/**
	 * Also writable from the view, which changes the owner filter used by openSitioLov and the
	 * folder name used for uploads.
	 */
	public String getCodigoPersonaSitioAlm() {
		return codigoPersonaSitioAlm;
	}

	public void setCodigoPersonaSitioAlm(String codigoPersonaSitioAlm) {
		this.codigoPersonaSitioAlm = codigoPersonaSitioAlm;
	}

	/**
	 * Holds the work number from the last successful save, or null before one.
	 */
	public String getNumerotrabajo() {
		return numerotrabajo;
	}

	public void setNumerotrabajo(String numerotrabajo) {
		this.numerotrabajo = numerotrabajo;
	}

}
