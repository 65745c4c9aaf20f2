/*
 * Backs a view-scoped JSF page that regenerates the PDF of an enabling document for a request and
 * files it in a document repository. querydatabase looks up a request by numeroSolicitud,
 * refreshes the shared request state through init, and fills the table rows with extra
 * descriptions. imprimir picks a report builder from a row's procedure type, uploads the PDF to a
 * folder path made by generarXpath, and stores the full path on the document record.
 * completarTarea closes the BPM task, but only after imprimir has left a non-empty xpathflujo. The
 * report builders read state that init and obtenerCentroControl fill, chiefly solicitudflujo,
 * solicitud, usuario and responsableCentroControl.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.ReportController;
import com.fp.frontend.controller.alfresco.AlfrescoController;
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

import java.io.InputStream;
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

import org.primefaces.context.RequestContext;

@ManagedBean
@ViewScoped
public class DocumentoHabilitanteConErrorController extends AbstractController<TarmSolicitudTramite> {

	/**
	 * Injected by JSF through the matching setter; both imprimir and the report builders use it to
	 * turn a report template plus a parameter map into output.
	 */
	@ManagedProperty("#{reportController}")
	private ReportController reportController;

	@ManagedProperty("#{alfrescoController}")
	private AlfrescoController alfrescoController;

	/**
	 * Shared bean that actualizarXpath uses to store and save the repository path on a document
	 * record.
	 */
	@ManagedProperty("#{documentoHabilitanteController}")
	private DocumentoHabilitanteController documentoHabilitanteController;

	@ManagedProperty("#{personAddressController}")
	private PersonAddressController pesonAddressController;

	@ManagedProperty("#{solicitudController}")
	private SolicitudController solicitudController;

	/**
	 * Request state that init loads from solicitudflujo; reporteGuiaLibreTransito and the other
	 * report builders read it later instead of reloading it.
	 */
	TarmSolicitudTramite solicitudTramite;
	TarmSolicitud solicitud;
	TarmTramite fila;
	TcustPersonDetail detallesPersona;
	TcustPersonDetail usuario;
	TarmDocumentoHabilitante documentoHabilitante;
	String numeroSolicitud;
	String numeroTramite;
	String nombreRazonSocial;
	/**
	 * Repository path of the last generated document: the folder path plus "/cm:<numero>.pdf"
	 * after a successful imprimir, null after a failed one. completarTarea refuses to run while it
	 * is null or empty.
	 */
	private String xpathflujo = "";

	private String formato = "pdf";
	private String mostrarFormato = "PDF";
	List<TarmSolicitud> lsolicitud;
	String identificacion;
	String tipoidentificacion;

	/**
	 * Code of the request and procedure in the current flow; querydatabase overwrites them from
	 * the request found by numeroSolicitud, and init and the report builders load their data from
	 * solicitudflujo.
	 */
	private String tramiteflujo = "";
	private String solicitudflujo = "";
	private List<TgeneCatalogDetail> ldocumentos;

	/**
	 * Filled by obtenerCentroControl; responsableCentroControl stays null until that runs, and
	 * every report builder dereferences it.
	 */
	private String institucionCentroControl = "";
	private TarmCentroControl centroControl = new TarmCentroControl();
	private TcustPersonDetail responsableCentroControl = null;

	/**
	 * Hands the entity class to the generic base controller, which uses it for queries and saves.
	 */
	public DocumentoHabilitanteConErrorController() throws Exception {
		super(TarmSolicitudTramite.class);
	}

	/**
	 * Runs once when the view bean is created. It copies the BPM screen parameters before init so
	 * init can load from them, and any failure is only printed, leaving the bean half loaded.
	 */
	@PostConstruct
	private void postconstruct() {
		try {
			this.pasteBpmScreenParameters();
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reloads all shared state for the current solicitudflujo: identification catalog, procedure,
	 * request, logged-in user, enabling document and control center. The steps run in order and
	 * any exception stops the rest and becomes a page message, so a missing procedure leaves the
	 * user and document fields from an earlier load.
	 */
	private void init() {
		try {
			recperpage = 15;
			// beanalias is the key under which querydatabase registers its query and later reads
			// the result list out of the response.
			beanalias = "EMITIRDOCUMENTOHABILITANTE";
			ldocumentos = new ArrayList<TgeneCatalogDetail>();
			this.ldocumentos = CatalogDetailController.find("IDENTIFICATION");
			this.solicitudTramite = TarmSolicitudTramiteController.findPorCSolicitud(this.solicitudflujo);
			this.solicitud = ValidacionTramiteLibreTransitoController.findPorSolicitudSimple(this.solicitudflujo);
			this.numeroTramite = this.solicitudTramite.getNumerotramite();

			// The session map holds the logged-in user under this key; its personcode leads to the
			// user's person record.
			TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext()
					.getSessionMap().get("TSAFEUSERDETAIL");
			this.usuario = PersonDetailController.find(tsafeUserDetail.getPk().getPersoncode().toString());

			this.documentoHabilitante = DocumentoHabilitanteController.findPorSolicitud(this.solicitudflujo);
			// Must run during init because every report builder reads responsableCentroControl,
			// which only obtenerCentroControl sets.
			obtenerCentroControl();
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	public String getNumeroTramite() {
		return numeroTramite;
	}

	public void setNumeroTramite(String numeroTramite) {
		this.numeroTramite = numeroTramite;
	}

	/**
	 * Changes the flow fields only when the number matches a request that has both a pk and a
	 * ctramite; otherwise the previous values stay. It then reloads state through init and queries
	 * the procedures filtered by the procedure number that init just loaded.
	 */
	@Override
	protected void querydatabase() {
		TarmSolicitud solicitudObj = SolicitudController.findSolicitudxnumerosolicitud(this.numeroSolicitud);
		if (solicitudObj != null) {
			if (solicitudObj.getPk() != null)
				if (solicitudObj.getCtramite() != null) {
					this.tramiteflujo = solicitudObj.getCtramite().toString();
					this.solicitudflujo = solicitudObj.getPk();
				}
		}
		init();
		try {
			this.addFilter("numerotramite", this.numeroTramite);
			Request request = this.callerhelper.getRequest();
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.pk");

			// Each SubQuery pulls one column from a related entity, joined on the given condition,
			// into the row's modifiedData under the alias in the third argument, for example
			// TarmTramite.usoactividad as "actividad".
			SubQuery subqueryUso = new SubQuery("TarmTramite", "usoactividad", "actividad", "i.pk=t.pk.ctramite");
			dto.addSubQuery(subqueryUso);

			SubQuery subqueryPersona = new SubQuery("TarmSolicitud", "personcode", "persona", "i.pk=t.pk.csolicitud");
			dto.addSubQuery(subqueryPersona);

			SubQuery subqueryTipo = new SubQuery("TarmTramite", "tipoautorizacion", "tramite", "i.pk=t.pk.ctramite");
			dto.addSubQuery(subqueryTipo);

			SubQuery subqueryTipocodigo = new SubQuery("TarmTramite", "tipoautorizacioncodigo", "tramitecodigo",
					"i.pk=t.pk.ctramite");
			dto.addSubQuery(subqueryTipocodigo);

			// Joins the catalog on both catalog and catalog code, so the state description lands
			// in "desc".
			SubQuery subqueryEstado = new SubQuery("TgeneCatalogDetail", "description", "desc",
					"i.pk.catalog=t.estadotramite and i.pk.catalogcode=t.estadotramitecodigo");
			dto.addSubQuery(subqueryEstado);

			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);

			Response resp = this.callerhelper.executeQuery(request);
			// A response code other than "0" is a failure; the table is then emptied so it never
			// shows stale rows.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmSolicitudTramite>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TarmSolicitudTramite>) resp.get(beanalias);
				super.postQuery(lrecord);
				// Turns the raw subquery codes into display values: usodes from the USOACTIVIDAD
				// catalog, nombre and identificacion from the owner's person record, and
				// tipotramdesc from the procedure type catalog. imprimir later reads "tramite" and
				// "tipotramdesc" from these rows, so they must come from this query.
				for (int i = 0; i < lrecord.size(); i++) {
					lrecord.get(i).getModifiedData().put("usodes", CatalogDetailController
							.findxCodigoCodcatalogo(
									lrecord.get(i).getModifiedData().get("actividad").toString(),
									"USOACTIVIDAD")
							.getDescription());

					TcustPersonDetail person = PersonDetailController
							.find(lrecord.get(i).getModifiedData().get("persona").toString());
					lrecord.get(i).getModifiedData().put("nombre", person.getName());
					lrecord.get(i).getModifiedData().put("identificacion", person.getIdentification());

					TgeneCatalogDetail tipo = CatalogDetailController.findxCodigoCodcatalogo(
							lrecord.get(i).getModifiedData().get("tramite").toString(),
							lrecord.get(i).getModifiedData().get("tramitecodigo").toString());
					lrecord.get(i).getModifiedData().put("tipotramdesc", tipo.getDescription());

				}
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Closes the BPM task for the current flow. BPMStatus defaults to "A" and BPMObs to "OK" when
	 * the screen gave none, and cleanRequest runs first so no data from an earlier call is sent
	 * with them.
	 */
	@Override
	public void completarTarea() {
		try {
			// Ensures a document was generated and filed before the task can be completed;
			// imprimir sets this path on success and sets it to null on failure.
			if (this.xpathflujo == null || this.xpathflujo.isEmpty()) {
				MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_generarReporteRequerido"));
				return;
			}
			Request request = this.callerhelper.getRequest();
			super.cleanRequest(request);
			request.modifiedData().put("TID", this.tid);
			request.modifiedData().put("BPMStatus", this.bpmDataStatus == null ? "A" : this.bpmDataStatus);
			request.modifiedData().put("BPMObs", this.bpmDataComment == null ? "OK" : this.bpmDataComment);

			Response resp = callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				MessageHelper.setMessageInfo(resp);
				// On success it runs the client-side refresh call so the task list on screen no
				// longer shows the finished task.
				RequestContext.getCurrentInstance().execute("Maia.refreshusertasks()");
			} else
				MessageHelper.setMessageError(resp);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Generates the PDF for a table row and files it. Type "2" uses reporteCertificados, type "4"
	 * uses reporteGuiaLibreTransito (which reads state loaded by init, not the row), and every
	 * other type uses reporteGeneral with flagRequisitos false. In each branch the file is named
	 * after the document number, so "DH-7" uploads "DH-7.pdf" into the folder and xpathflujo
	 * becomes "<folder>/cm:DH-7.pdf".
	 */
	public void imprimir(TarmSolicitudTramite fila) {
		try {
			boolean flagRequisitos = false, flagArmas = false, flagGuardias = false, flagAgencia = false,
					flagDoc = false;
			String tipotramite = fila.getModifiedData().get("tramite").toString();
			String nombreArchivo = fila.getModifiedData().get("tipotramdesc").toString();

			TarmSolicitud solicitud = SolicitudController.findSolicitudxcodsolicitud(fila.getPk().getCsolicitud());

			TarmTramite tramite = TarmTramiteController.findSimple(fila.getPk().getCtramite().toString());

			// Reloaded for the row's request because its numerodocumento names the uploaded file
			// and actualizarXpath writes the path onto this record.
			this.documentoHabilitante = this.documentoHabilitanteController
					.findPorSolicitud(fila.getPk().getCsolicitud());

			// The folder path is built before the branch so that the upload and the stored path
			// share the same year and month.
			this.xpathflujo = generarXpath(fila.getNumerotramite());
			System.out.println("..." + this.xpathflujo);
			if (tipotramite == null) {
				MessageHelper.setMessageError("ERROR NO MANEJADO POR LA APLICACION CONTACTE AL PROVEEDOR");
				return;
			} else if (tipotramite.equals("2")) {
				// Each flag is true only when the procedure's matching column equals "Y", ignoring
				// case; the report uses them to show or hide sections.
				if (tramite.getRegistroagenciasucursal().equalsIgnoreCase("Y"))
					flagAgencia = true;
				if (tramite.getRegistroarmas().equalsIgnoreCase("Y"))
					flagArmas = true;
				if (tramite.getRegistroguardia().equalsIgnoreCase("Y"))
					flagGuardias = true;
				if (tramite.getDocumentohabilitante().equalsIgnoreCase("Y"))
					flagDoc = true;

				InputStream pdf = reporteCertificados(solicitud.getPk(), flagAgencia, flagArmas, flagDoc, flagGuardias);

				this.alfrescoController.uploadFile(pdf, this.documentoHabilitante.getNumerodocumento() + ".pdf",
						this.xpathflujo);
				// The upload took only the folder, so the file name is appended here to store the
				// full path of the document.
				this.xpathflujo += "/cm:" + this.documentoHabilitante.getNumerodocumento() + ".pdf";

				actualizarXpath(this.documentoHabilitante, this.xpathflujo);
				return;
			} else if (tipotramite.equals("4")) {
				InputStream pdf = reporteGuiaLibreTransito();

				this.alfrescoController.uploadFile(pdf, this.documentoHabilitante.getNumerodocumento() + ".pdf",
						this.xpathflujo);
				this.xpathflujo += "/cm:" + this.documentoHabilitante.getNumerodocumento() + ".pdf";

				actualizarXpath(this.documentoHabilitante, this.xpathflujo);
				return;
			} else {
				if (tramite.getRegistroagenciasucursal().equalsIgnoreCase("Y"))
					flagAgencia = true;
				if (tramite.getRegistroarmas().equalsIgnoreCase("Y"))
					flagArmas = true;
				if (tramite.getRegistroguardia().equalsIgnoreCase("Y"))
					flagGuardias = true;
				if (tramite.getDocumentohabilitante().equalsIgnoreCase("Y"))
					flagDoc = true;

				InputStream pdf = reporteGeneral(solicitud.getPk(), flagAgencia, flagArmas, flagDoc, flagGuardias,
						flagRequisitos, nombreArchivo);

				this.alfrescoController.uploadFile(pdf, this.documentoHabilitante.getNumerodocumento() + ".pdf",
						this.xpathflujo);
				this.xpathflujo += "/cm:" + this.documentoHabilitante.getNumerodocumento() + ".pdf";

				actualizarXpath(this.documentoHabilitante, this.xpathflujo);
			}

		} catch (Exception e) {
			// Any failure clears the path, which keeps completarTarea blocked until a later
			// imprimir succeeds.
			this.xpathflujo = null;
			MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_generar_reporte"));
		}
	}

	/**
	 * Loads the record into the shared documentoHabilitanteController, sets its path, then calls
	 * update and save on that controller so the change is persisted.
	 */
	private void actualizarXpath(TarmDocumentoHabilitante documentoHabilitante, String xPath) throws Exception {
		this.documentoHabilitanteController.setRecord(documentoHabilitante);
		this.documentoHabilitanteController.getRecord().setXpath(xPath);
		this.documentoHabilitanteController.update();
		this.documentoHabilitanteController.save();
	}

	/*
	 * Genera la ruta en el repositorio: cm:Solicitud/cm:A-<anio>/cm:M-<mes>/cm:<tramite con SOL en lugar de TRA>
	 */
	public String generarXpath(String tramite) {
		// Uses the current date in the default time zone, so the folder follows when the document
		// is generated, not when the request was made.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());

		// Replaces every "TRA" in the number, so "TRA-15" becomes "SOL-15".
		tramite = tramite.replace("TRA", "SOL");

		StringBuilder ruta = new StringBuilder("cm:Solicitud");
		ruta = ruta.append("/cm:A-").append(calendar.get(calendar.YEAR));
		ruta = ruta.append("/cm:M-");

		// Calendar months start at zero, hence the +1; months below ten get a leading zero, so
		// March gives "M-03" and November gives "M-11".
		ruta = (calendar.get(calendar.MONTH) + 1) <= 9 ? ruta.append("0" + (calendar.get(calendar.MONTH) + 1))
				: ruta.append(calendar.get(calendar.MONTH) + 1);
		ruta = ruta.append("/cm:" + tramite);
		return ruta.toString();
	}

	/**
	 * Builds an OR condition over every request of the person with the given identification and
	 * type, for example requests A and B give "csolicitud='A' or csolicitud='B'". It returns null
	 * when the identification is empty, when no person matches, or when the person has no
	 * requests, since the loop never sets csolicitud.
	 */
	public String encontrarUsuario() {
		if (identificacion != null && !identificacion.isEmpty()) {
			detallesPersona = PersonDetailController.findxidentification(identificacion, tipoidentificacion);
			if (detallesPersona == null)
				return null;

			lsolicitud = SolicitudController
					.findSolicitudxPersona(detallesPersona.getPk().getPersoncode().toString());
			String csolicitud = null;

			for (TarmSolicitud soli : lsolicitud) {
				if (csolicitud == null)
					csolicitud = "csolicitud='" + soli.getPk() + "'";
				else
					csolicitud = csolicitud + " or csolicitud='" + soli.getPk() + "'";
			}

			return csolicitud;
		}
		return null;
	}

	@Override
	public void save() {
		super.save();
	}

	/**
	 * Builds the free-transit guide PDF and returns it as a stream, or null after posting an error
	 * message. Owner and places come from the request that init loaded, the guide number from
	 * numeroTramite, and the signing official from responsableCentroControl.
	 */
	public InputStream reporteGuiaLibreTransito() {

		try {
			String path = "armas/reports/guiaLibreTransito";
			String filename = MsgControlArmas.getProperty("lbl_guiaLibreTransito");

			this.detallesPersona = PersonDetailController.find(this.solicitud.getPersoncode().toString());

			this.solicitudTramite = TarmSolicitudTramiteController.findPorCSolicitud(this.solicitud.getPk());

			HashMap<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
			parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
			parameters.put("csolicitud", this.solicitudTramite.getPk().getCsolicitud());

			TarmSolicitud sol = this.solicitudController.findSolicitudxcodsolicitud(this.solicitudflujo);

			parameters.put("noGuia", this.numeroTramite);
			// El codigo de barras se arma solo con los digitos del numero de tramite
			String codigoBarras = numeroTramite.replace("-", "").toLowerCase();
			Boolean caracterEliminado = false;
			for (int i = 0; i < codigoBarras.length(); i++) {
				// After a removal the string is shorter, so the scan starts again from the
				// beginning; replace drops every occurrence of the character at once.
				if (caracterEliminado) {// para que reinicie la busqueda de caracteres especiales
					i = 0;
					caracterEliminado = false;
				}
				if (codigoBarras.toCharArray()[i] != '0' && codigoBarras.toCharArray()[i] != '1'
						&& codigoBarras.toCharArray()[i] != '2' && codigoBarras.toCharArray()[i] != '3'
						&& codigoBarras.toCharArray()[i] != '4' && codigoBarras.toCharArray()[i] != '5'
						&& codigoBarras.toCharArray()[i] != '6' && codigoBarras.toCharArray()[i] != '7'
						&& codigoBarras.toCharArray()[i] != '8' && codigoBarras.toCharArray()[i] != '9') {
					String caracterExtranno = "";
					caracterExtranno = caracterExtranno + codigoBarras.toCharArray()[i];
					codigoBarras = codigoBarras.replace(caracterExtranno, "");
					caracterEliminado = true;
				}
			}
			parameters.put("codigoBarras", codigoBarras);
			parameters.put("nombreRazon", this.detallesPersona.getName());
			parameters.put("cedula", this.detallesPersona.getIdentification());
			parameters.put("desde", this.solicitud.getLugarorigen());
			parameters.put("hasta", this.solicitud.getLugardestino());

			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
			// With no enabling document, both dates fall back to a single space so the template
			// still gets a value.
			if (this.documentoHabilitante != null) {
				parameters.put("fechaExpide", sdf.format(this.documentoHabilitante.getFechaemision()));
				parameters.put("fechaCaduca", sdf.format(this.documentoHabilitante.getFechaexpiracion()));
			} else {
				parameters.put("fechaExpide", " ");
				parameters.put("fechaCaduca", " ");
			}
			String gradoFuncionario = "";
			// The grade prefix, such as "<grade> - ", is added only when the catalog has an entry
			// for the official's grade codes.
			TgeneCatalogDetail grado = CatalogDetailController.findxCodigoCodcatalogo(
					responsableCentroControl.getMilitarygrade(), responsableCentroControl.getMilitarygradecode());
			if (grado != null) {
				gradoFuncionario = grado.getDescription() + " - ";
			}
			// The origin and destination details come from fields in the request's modifiedData;
			// when the request is not found these keys are left out of the map.
			if (sol != null) {
				parameters.put("provinciaorigen", sol.modifiedData().get("provinciaorigen").toString());
				parameters.put("cantonorigen", sol.modifiedData().get("cantonorigen").toString());
				parameters.put("lugarorigen", sol.getLugarorigen().toString());
				parameters.put("provinciadestino", sol.modifiedData().get("provinciadestino").toString());
				parameters.put("cantondestino", sol.modifiedData().get("cantondestino").toString());
				parameters.put("lugardestino", sol.getLugardestino().toString());
			}

			parameters.put("gradoNombreFuncionario", gradoFuncionario + responsableCentroControl.getName());
			parameters.put("personcode", responsableCentroControl.getPk().getPersoncode());			
			parameters.put("centroControl", "JEFE DEL " + this.institucionCentroControl);
			parameters.put("nombreCentro", this.institucionCentroControl);
			parameters.put("usuario", this.usuario.getName());

			// hh in SimpleDateFormat is the 12-hour clock with no AM/PM marker.
			sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

			String fechaHora = sdf.format(Calendar.getInstance().getTime());
			parameters.put("fechaHora", fechaHora);

			String format = "pdf";

			InputStream pdf = this.reportController.jaspertoInputstream(path, parameters, format, filename,
					this.getLoginController());
			return pdf;
		} catch (Exception ex) {
			MessageHelper.setMessageError(ex);
			return null;
		}

	}

	/**
	 * Unlike the stream-returning builders, this one hands the report straight to
	 * reportController.execute; csolicitud comes from the procedure that init loaded.
	 */
	public void reporteCertificadoArmas() {
		try {
			String path = "armas/reports/certificadoArmas";
			String filename = "certificadoarmas";

			HashMap<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
			parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
			parameters.put("csolicitud", this.solicitudTramite.getPk().getCsolicitud());

			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
			parameters.put("lugarFecha", sdf.format(Calendar.getInstance().getTime()));

			String format = "pdf";
			this.reportController.execute(path, parameters, format, filename, this.getLoginController());
		} catch (Exception ex) {
			MessageHelper.setMessageError(ex);
		}

	}

	/**
	 * Same steps as reporteCertificadoArmas with the agencies template; it needs init to have
	 * loaded solicitudTramite.
	 */
	public void reporteAgencias() {
		try {
			String path = "armas/reports/aperturaAgenciasSucursales";
			String filename = "aperturaagenciassucursales";

			HashMap<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
			parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
			parameters.put("csolicitud", this.solicitudTramite.getPk().getCsolicitud());

			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
			parameters.put("lugarFecha", sdf.format(Calendar.getInstance().getTime()));

			String format = "pdf";
			this.reportController.execute(path, parameters, format, filename, this.getLoginController());
		} catch (Exception ex) {
			MessageHelper.setMessageError(ex);
		}

	}

	/**
	 * Builds the general enabling document PDF for solicitudflujo and returns it as a stream, or
	 * null after posting an error message. Procedure fields that are missing become a single
	 * space; when the request or its procedure is not found, datosTramiteVacios replaces them all
	 * with spaces.
	 */
	public InputStream reporteGeneral(String solicitud, boolean flagAgencia, boolean flagArmas, boolean flagDoc,
			boolean flagGuardias, boolean flagRequisitos, String nombreArchivo) {
		try {

			String path = "armas/reports/generalReportHabilita";
			String filename = nombreArchivo;

			TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext()
					.getSessionMap().get("TSAFEUSERDETAIL");
			TcustPersonDetail user = PersonDetailController.find(tsafeUserDetail.getPk().getPersoncode().toString());

			TgeneCatalogDetail grado = null;
			// The grade is looked up only when both grade codes are present; otherwise the
			// signature shows only the official's name.
			if (responsableCentroControl.getMilitarygrade() != null
					&& responsableCentroControl.getMilitarygradecode() != null)
				grado = CatalogDetailController.findxCodigoCodcatalogo(responsableCentroControl.getMilitarygrade(),
						responsableCentroControl.getMilitarygradecode());

			String gradoUsuario = "";
			if (grado != null)
				gradoUsuario = grado.getDescription() + " - " + responsableCentroControl.getName();
			else
				gradoUsuario = responsableCentroControl.getName();

			HashMap<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
			parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
			parameters.put("csolicitud", this.solicitudflujo);

			TarmSolicitud s = SolicitudController.findSolicitudxcodsolicitud(this.solicitudflujo);
			Boolean datosTramiteVacios = false;

			if (s != null) {
				TarmTramite t = TarmTramiteController.find(s.getCtramite().toString());

				TarmSolicitudTramite st = TarmSolicitudTramiteController.findPorCSolicitud(solicitudflujo);

				if (t != null) {
					if (st != null)
						parameters.put("noTramite", st.getNumerotramite());
					else
						parameters.put("noTramite", " ");

					if (t.getModifiedData().get("tipotramite") != null)
						parameters.put("tipoTramite", t.getModifiedData().get("tipotramite"));
					else
						parameters.put("tipoTramite", " ");

					if (t.getModifiedData().get("tipoautorizacion") != null)
						parameters.put("tipoAutorizacion", t.getModifiedData().get("tipoautorizacion"));
					else
						parameters.put("tipoAutorizacion", " ");

					if (t.getModifiedData().get("categoria") != null)
						parameters.put("categoria", t.getModifiedData().get("categoria"));
					else
						parameters.put("categoria", " ");

					if (t.getModifiedData().get("usoactividad") != null)
						parameters.put("usoActividad", t.getModifiedData().get("usoactividad"));
					else
						parameters.put("usoActividad", " ");

					if (t.getCabecera() != null)
						parameters.put("cabecera", t.getCabecera());
					else
						parameters.put("cabecera", " ");

					if (t.getPie() != null)
						parameters.put("pie", t.getPie());
					else
						parameters.put("pie", " ");

					if (s.getFregistro() != null) {
						SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
						parameters.put("fecSolicitud", sdf.format(s.getFregistro()));
					} else
						parameters.put("fecSolicitud", "");
				} else {
					datosTramiteVacios = true;
				}
			} else {
				datosTramiteVacios = true;
			}
			if (datosTramiteVacios) {
				parameters.put("noTramite", " ");
				parameters.put("tipoTramite", " ");
				parameters.put("tipoAutorizacion", " ");
				parameters.put("categoria", " ");
				parameters.put("usoActividad", " ");
				parameters.put("cabecera", " ");
				parameters.put("pie", " ");
			}
			String email = " ";
			String direccion = " ";
			List<TcustPersonAddress> direcciones = PersonAddressController
					.findAllByPersonCode(s.getPersoncode().toString());
			// Only addresses whose dateto falls in year 2999 count. Type "3" sets the email and
			// any other address marked principal "Y" sets the postal address; if several match,
			// the last one wins.
			for (TcustPersonAddress d : direcciones) {
				Calendar calendario = Calendar.getInstance();
				calendario.setTime(d.getPk().getDateto());
				if (calendario.get(Calendar.YEAR) == 2999) {
					if (d.getAddresstypecatalog().equalsIgnoreCase("3")) {
						email = d.getAddress();
					} else if (d.getPrincipal() != null && d.getPrincipal().equalsIgnoreCase("Y"))
						direccion = d.getAddress();

				}

			}
			parameters.put("email", email);
			parameters.put("direccion", direccion);

			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy / hh:mm:ss");
			parameters.put("lugarFecha", sdf.format(Calendar.getInstance().getTime()));

			parameters.put("flagAgencia", flagAgencia);
			parameters.put("flagArmas", flagArmas);
			parameters.put("flagDoc", flagDoc);
			parameters.put("flagGuardias", flagGuardias);
			parameters.put("flagRequisitos", flagRequisitos);

			// obtenerCentroControl runs again here and refreshes responsableCentroControl, after
			// gradoUsuario was already built from the value left by init.
			parameters.put("centroControl", obtenerCentroControl());
			parameters.put("gradoUsuario", gradoUsuario);

			parameters.put("codResponsable", responsableCentroControl.getPk().getPersoncode());			
			parameters.put("usuario", user.getName());

			String format = "pdf";

			InputStream pdf = this.reportController.jaspertoInputstream(path, parameters, format, filename,
					this.getLoginController());
			return pdf;
		} catch (Exception ex) {
			MessageHelper.setMessageError(ex);
			return null;
		}
	}

	/**
	 * Finds the control center for the logged-in user's principal address: province, then
	 * jurisdiction, then control center, then its responsible person and institution name. It
	 * stores the center, the responsible person and the institution name on the bean, returns the
	 * name, and lets any lookup failure propagate to the caller.
	 */
	private String obtenerCentroControl() throws Exception {
		TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext()
				.getSessionMap().get("TSAFEUSERDETAIL");		

		PersonAddressController direccion = new PersonAddressController();
		TcustPersonAddress tcustPersonAddres = direccion
				.findPrincipal(tsafeUserDetail.getPk().getPersoncode().toString());

		TarmCentroControlJur centroControlJur = TarmCentroControlJurController
				.findxProvincia(tcustPersonAddres.getProvincecode());

		this.centroControl = CentroControlArmasController.findPorCodigo(centroControlJur.getCcentrocontrol());

		Integer responsable = this.centroControl.getPersoncode();
		this.responsableCentroControl = PersonDetailController.find(responsable.toString());

		// setInstitucionCentroControl returns its argument, so the description is stored and
		// returned in one step.
		return setInstitucionCentroControl(
				CatalogDetailController
				.findxCodigoCodcatalogo(this.centroControl.getNombreinstitucion(),
						this.centroControl.getNombreinstitucioncodigo())
				.getDescription());

		
	}

	/**
	 * Builds the certificate PDF for the given request code, while the owner's email comes from
	 * solicitudflujo. Returns a stream or null after posting an error message. With no catalog
	 * grade the signature reads "Sin Grado - <name>".
	 */
	public InputStream reporteCertificados(String solicitud, boolean flagAgencia, boolean flagArmas, boolean flagDoc,
			boolean flagGuardias) {
		try {
			String path = "armas/reports/reporteCertificado";
			String filename = "reporteCertificado";

			TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext()
					.getSessionMap().get("TSAFEUSERDETAIL");
			TcustPersonDetail user = PersonDetailController.find(tsafeUserDetail.getPk().getPersoncode().toString());

			TgeneCatalogDetail grado = CatalogDetailController.findxCodigoCodcatalogo(responsableCentroControl.getMilitarygrade(),
					responsableCentroControl.getMilitarygradecode());

			String gradoUsuario = "";
			if (grado != null)
				gradoUsuario = grado.getDescription() + " - " + responsableCentroControl.getName();
			else
				gradoUsuario = "Sin Grado - " + responsableCentroControl.getName();

			HashMap<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
			parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
			parameters.put("csolicitud", solicitud);

			TarmSolicitud s = SolicitudController.findSolicitudxcodsolicitud(this.solicitudflujo);

			String email = " ";
			String direccion = " ";
			List<TcustPersonAddress> direcciones = PersonAddressController
					.findAllByPersonCode(s.getPersoncode().toString());
			for (TcustPersonAddress d : direcciones) {
				Calendar calendario = Calendar.getInstance();
				calendario.setTime(d.getPk().getDateto());
				if (calendario.get(Calendar.YEAR) == 2999) {
					// Uses the same year-2999 filter as reporteGeneral; address type "3" sets the
					// email passed to the report.
					if (d.getAddresstypecatalog().equalsIgnoreCase("3")) {
						email = d.getAddress();
					} else if (d.getAddresstypecatalog().equalsIgnoreCase("1"))
						direccion = d.getAddress();

				}

			}
			parameters.put("email", email);

			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy / hh:mm:ss");
			parameters.put("lugarFecha", sdf.format(Calendar.getInstance().getTime()));

			parameters.put("flagAgencia", flagAgencia);
			parameters.put("flagArmas", flagArmas);
			parameters.put("flagDoc", flagDoc);
			parameters.put("flagGuardias", flagGuardias);
			parameters.put("centroControl", obtenerCentroControl());
			parameters.put("gradoUsuario", gradoUsuario);
			parameters.put("usuario", user.getName());
			parameters.put("codResponsable", responsableCentroControl.getPk().getPersoncode());

			String format = "pdf";
			InputStream pdf = this.reportController.jaspertoInputstream(path, parameters, format, filename,
					this.getLoginController());
			return pdf;
		} catch (Exception ex) {
			MessageHelper.setMessageError(ex);
			return null;
		}
	}

	/**
	 * Catalog of identification types that init loads for the page's selection list.
	 */
	public List<TgeneCatalogDetail> getLdocumentos() {
		return ldocumentos;
	}

	/**
	 * Setting this from the page changes whether completarTarea allows the task to close.
	 */
	public String getXpathflujo() {
		return xpathflujo;
	}

	public void setXpathflujo(String xpathflujo) {
		this.xpathflujo = xpathflujo;
	}

	public void setLdocumentos(List<TgeneCatalogDetail> ldocumentos) {
		this.ldocumentos = ldocumentos;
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

	TarmTramite getFila() {
		return fila;
	}

	public void setFila(TarmTramite fila) {
		this.fila = fila;
	}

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

	public String getTramiteflujo() {
		return tramiteflujo;
	}

	public void setTramiteflujo(String tramiteflujo) {
		this.tramiteflujo = tramiteflujo;
	}

	public String getInstitucionCentroControl() {
		return institucionCentroControl;
	}

	/**
	 * Returns the value it sets so obtenerCentroControl can store the name and return it in one
	 * expression.
	 */
	public String setInstitucionCentroControl(String institucionCentroControl) {
		this.institucionCentroControl = institucionCentroControl;
		return institucionCentroControl;
	}

	public AlfrescoController getAlfrescoController() {
		return alfrescoController;
	}

	public void setAlfrescoController(AlfrescoController alfrescoController) {
		this.alfrescoController = alfrescoController;
	}

	public ReportController getReportController() {
		return reportController;
	}

	public void setReportController(ReportController reportController) {
		this.reportController = reportController;
	}

	public DocumentoHabilitanteController getDocumentoHabilitanteController() {
		return documentoHabilitanteController;
	}

	public void setDocumentoHabilitanteController(DocumentoHabilitanteController documentoHabilitanteController) {
		this.documentoHabilitanteController = documentoHabilitanteController;
	}

	public PersonAddressController getPesonAddressController() {
		return pesonAddressController;
	}

	public void setPesonAddressController(PersonAddressController pesonAddressController) {
		this.pesonAddressController = pesonAddressController;
	}

	public SolicitudController getSolicitudController() {
		return solicitudController;
	}

	public void setSolicitudController(SolicitudController solicitudController) {
		this.solicitudController = solicitudController;
	}

	public String getNumeroSolicitud() {
		return numeroSolicitud;
	}

	/**
	 * Read by querydatabase to find the request whose procedures the table shows.
	 */
	public void setNumeroSolicitud(String numeroSolicitud) {
		this.numeroSolicitud = numeroSolicitud;
	}

}
