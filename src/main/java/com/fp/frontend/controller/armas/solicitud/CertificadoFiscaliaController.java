/*
 * Backs a view-scoped JSF screen that collects weapons for one solicitud, whose number it reads
 * from the BPM screen parameters, and produces a PDF certificate for them. Weapons are found by
 * owner through setPerson and querydatabaseArma, or through querydatabaseSerie. Both run the same
 * enriched query and pass the rows to actualizarDatos. Rows the user ticks are copied into
 * lrecord, which can also take hand-entered rows from emptyPerson. generarReporte turns each
 * ticked lrecord row into a certificate record, saves them, renders and uploads the PDF, and
 * stores the upload path on the solicitud's record. completarTarea then reports the task result to
 * the workflow once.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.ReportController;
import com.fp.frontend.controller.alfresco.AlfrescoController;
import com.fp.frontend.controller.armas.funcionalidad.RegistroArmController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pcustomer.lov.PersonLovController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.frontend.utility.Utilidades;
import com.fp.persistence.parmas.fun.TarmRegistroArmas;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.param.TarmTramite;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.parmas.soli.TarmCertificadoArmas;
import com.fp.persistence.parmas.soli.TarmCertificadoArmasKey;
import com.fp.persistence.parmas.soli.TarmCertificadoFiscalia;
import com.fp.persistence.parmas.soli.TarmDocumentoHabilitante;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.faces.event.AjaxBehaviorEvent;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.primefaces.context.RequestContext;

@ManagedBean
@ViewScoped
public class CertificadoFiscaliaController extends AbstractController<TarmArmas> {

	/**
	 * Owner name typed or picked on screen; emptyPerson replaces an empty value with "N/A" and
	 * clears it after adding a row.
	 */
	private String razonSocial;

	private String numeroDocumento;

	/**
	 * Optional lot entered by hand; emptyPerson accepts a row if only this field is filled.
	 */
	private String lote;

	/**
	 * True while the owner-search panel is shown; setPerson sets it false once an owner is chosen,
	 * and the actualizarDatos* methods and onReturnPersonLov set it back to true.
	 */
	private boolean panelPerson;

	private boolean panelSinDatosPerson;

	private boolean panelSinDatosArma;

	/**
	 * Extra query condition appended to the querydatabaseArma filter; init sets it empty, so there
	 * is no owner restriction until setPerson fills it.
	 */
	private String filtroPersona;

	/**
	 * Result of the owner-based query; seleccionarTodos and actualizarDatosArma read the
	 * "seleccionado" flag stored in each row's modifiedData.
	 */
	private List<TarmArmas> listaArmas;

	/**
	 * Result of querydatabaseSerie; actualizarDatosArmaSerie empties it after copying the ticked
	 * rows.
	 */
	private List<TarmArmas> listaArmasBySerie;

	@ManagedProperty(value = "#{personLovController}")
	private PersonLovController personLovController;

	@ManagedProperty(value = "#{certificadoArmasController}")
	private CertificadoArmasController certificadoArmasController;

	@ManagedProperty(value = "#{reportController}")
	private ReportController reportController;

	/**
	 * HTTP session id, stored on every certificate row and also passed to the report.
	 */
	private String sessionID;

	private TcustPersonDetail tcustPersonDetail;

	private String nroSolicitud;

	private TarmCentroControl centroControl;

	private TarmCertificadoFiscalia certificadoFiscalia;

	@ManagedProperty(value = "#{solicitudCertificadoController}")
	private SolicitudCertificadoController solicitudCertificadoController;

	/**
	 * Set only after the workflow accepts completarTarea, so a second call returns without sending
	 * anything.
	 */
	private Boolean esTareaCompleta = Boolean.FALSE;

	@ManagedProperty(value = "#{alfrescoController}")
	private AlfrescoController alfrescoController;

	// Bloquea el boton generar una vez generado el certificado
	private boolean deshabilitarPantalla;

	public CertificadoFiscaliaController() throws Exception {
		super(TarmArmas.class);
	}

	@PostConstruct
	private void postconstruct() {
		try {
			// pasteBpmScreenParameters has to run before csolicitud is read, because the value is
			// taken from mfilters, which it fills.
			super.startQuery();
			super.pasteBpmScreenParameters();
			nroSolicitud = (String) this.getMfilters().get("csolicitud");
			// Filters on this controller and on the injected controllers are cleared so that
			// leftover values do not narrow later queries.
			this.getMfilters().clear();
			this.getPersonLovController().getMfilters().clear();
			this.getCertificadoArmasController().getMfilters().clear();
			this.getSolicitudCertificadoController().getMfilters().clear();
			init();
			panelPerson = true;
			panelSinDatosPerson = false;
			panelSinDatosArma = false;
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}

		panelSinDatosPerson = false;
		panelSinDatosArma = false;
	}

	private void init() {
		try {
			filtroPersona = "";
			// If csolicitud was not supplied, nroSolicitud is null and trim throws here, so the
			// rest of init is skipped and the exception is shown as a message.
			certificadoFiscalia = SolicitudCertificadoController.findPorSolicitud(nroSolicitud.trim());
			HttpSession session = (HttpSession) FacesContext.getCurrentInstance().getExternalContext().getSession(false);
			sessionID = session.getId();
			// lrecord is the grid of weapons chosen for the certificate; it starts empty and is
			// filled only by the actualizarDatos* methods and emptyPerson.
			lrecord = new ArrayList<>();
			centroControl = Utilidades.obtenerCentroControl();
			TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext()
					.getSessionMap().get("TSAFEUSERDETAIL");
			// The logged-in user's person detail is loaded only when the session holds a user
			// detail with a person code; otherwise tcustPersonDetail stays null, and report and
			// certificate fields that depend on it are null or missing.
			if (tsafeUserDetail != null && tsafeUserDetail.getPk().getPersoncode() != null)
				tcustPersonDetail = PersonDetailController.find(tsafeUserDetail.getPk().getPersoncode().toString());
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void next() throws Exception {
		super.next();
	}

	/**
	 * Builds the weapon query and adds subqueries that copy looked-up values into each row under
	 * the alias given as the third argument. Each subquery joins its entity "i" to the weapon row
	 * "t". actualizarDatos later reads the code aliases cclase, ccalibre, ctipoarmaexplosivo and
	 * their *codigo pairs, and the personcode taken from the weapon's registro.
	 */
	private DtoQuery getDtoQuery() throws Exception {

		DtoQuery dto = super.getDtoQuery(true);

		SubQuery subqueryMarca = new SubQuery("TgeneCatalogDetail", "description", "marca",
				"i.pk.catalog=t.marca and i.pk.catalogcode=t.marcacodigo");
		dto.addSubQuery(subqueryMarca);

		SubQuery subqueryColor = new SubQuery("TgeneCatalogDetail", "description", "color",
				"i.pk.catalog=t.color and i.pk.catalogcode=t.colorcodigo");
		dto.addSubQuery(subqueryColor);

		SubQuery subqueryEstado = new SubQuery("TgeneCatalogDetail", "description", "estado",
				"i.pk.catalog=t.estado and i.pk.catalogcode=t.estadocodigo");
		dto.addSubQuery(subqueryEstado);

		SubQuery subqueryClase = new SubQuery("TarmTipoArmaExplosivo", "clase", "cclase",
				"i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryClase);

		SubQuery subqueryClaseCodigo = new SubQuery("TarmTipoArmaExplosivo", "clasecodigo", "cclasecodigo",
				"i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryClaseCodigo);

		SubQuery subqueryLongitud = new SubQuery("TarmTipoArmaExplosivo", "longitud", "clongitud",
				"i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryLongitud);

		SubQuery subqueryLongitudCodigo = new SubQuery("TarmTipoArmaExplosivo", "longitudcodigo",
				"clongitudcodigo", "i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryLongitudCodigo);

		SubQuery subqueryCalibre = new SubQuery("TarmTipoArmaExplosivo", "calibre", "ccalibre",
				"i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryCalibre);

		SubQuery subqueryCalibreCodigo = new SubQuery("TarmTipoArmaExplosivo", "calibrecodigo",
				"ccalibrecodigo", "i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryCalibreCodigo);

		SubQuery subqueryTipoArma = new SubQuery("TarmTipoArmaExplosivo", "tipoarmaexplosivo",
				"ctipoarmaexplosivo", "i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryTipoArma);

		SubQuery subqueryTipoArmaCodigo = new SubQuery("TarmTipoArmaExplosivo", "tipoarmaexplosivocodigo",
				"ctipoarmaexplosivocodigo", "i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryTipoArmaCodigo);

		SubQuery subqueryUnidad = new SubQuery("TarmTipoArmaExplosivo", "unidadmedidapeso",
				"cunidadmedidapeso", "i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryUnidad);

		SubQuery subqueryUnidadCodigo = new SubQuery("TarmTipoArmaExplosivo", "unidadmedidapesocodigo",
				"cunidadmedidapesocodigo", "i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryUnidadCodigo);

		SubQuery subqueryUnidadMedida = new SubQuery("TgeneCatalogDetail", "description", "unidadmedida",
				"i.pk.catalog=t.unidadmedidacantidad and i.pk.catalogcode=t.unidadmedidacantidadcodigo");
		dto.addSubQuery(subqueryUnidadMedida);

		SubQuery subquerycpersoncode = new SubQuery("TarmRegistroArmas", "personcode", "personcode",
				"i.pk=t.cregistro");
		dto.addSubQuery(subquerycpersoncode);

		return dto;
	}

	/**
	 * Intentionally empty: this screen persists through certificadoArmasController and
	 * solicitudCertificadoController inside generarReporte.
	 */
	@Override
	public void save() {
	}

	/**
	 * The base query is a no-op here; rows are loaded only by querydatabaseArma and
	 * querydatabaseSerie.
	 */
	@Override
	protected void querydatabase() {
		return;

	}

	@Override
	public void completarTarea() {
		try {
			if (esTareaCompleta) {
				return;
			}
			Request request = callerhelper.getRequest();
			super.cleanRequest(request);
			// The request carries the solicitud number and task id, with status "A" and comment
			// "OK" used when the screen set no BPM status or comment.
			request.modifiedData().put("csolicitud", nroSolicitud);
			request.modifiedData().put("TID", tid);
			request.modifiedData().put("BPMStatus", bpmDataStatus == null ? "A" : bpmDataStatus);
			request.modifiedData().put("BPMObs", bpmDataComment == null ? "OK" : bpmDataComment);
			Response resp = callerhelper.executeSave(request);
			// A response code of "0" counts as success: the task is marked complete and a
			// client-side script is run through PrimeFaces RequestContext; any other code only
			// shows the error.
			if (resp.getResponseCode().compareTo("0") == 0) {
				MessageHelper.setMessageInfo(resp);
				esTareaCompleta = Boolean.TRUE;
				RequestContext.getCurrentInstance().execute("Maia.refreshusertasks()");
			} else
				MessageHelper.setMessageError(resp);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Genera reporte de cada solicitud
	 */
	public void generarReporte() {
		// Once a certificate has been generated, later calls return at once; the flag is set only
		// after the upload and save below succeed, so a failure leaves the button usable.
		if (deshabilitarPantalla) {
			return;
		}
		String path = "armas/reports/certificadosArmas";
		Boolean aux = Boolean.FALSE;
		Date today = new Date();
		Timestamp fechaReporte = new Timestamp(today.getTime());
		Random aleatorio = new Random();
		// One random ticket is shared by every certificate row written in this call and is also
		// passed to the report.
		int ticketGenerado = aleatorio.nextInt();
		int i = 0;
		// The counter rises for every lrecord row, ticked or not, so orden is the row's 1-based
		// grid position: if only rows 1 and 3 are ticked, their certificates get orden 1 and 3.
		for (TarmArmas armasel : lrecord) {
			i++;
			if (armasel.getModifiedData().get("seleccionado") != null
					&& armasel.getModifiedData().get("seleccionado").equals(Boolean.TRUE)) {
				aux = Boolean.TRUE;
				guardarCertificadoReporte(armasel, i, ticketGenerado, fechaReporte);
			}
		}
		// If nothing is ticked, no certificate rows are queued and no report is produced.
		if (!aux) {
			MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_nohaseleccionadoarmas"));
			return;
		}
		// Persists the certificate rows queued by guardarCertificadoReporte; it sits outside the
		// try, so an exception here is not turned into a screen message by this method.
		certificadoArmasController.save();
		try {
			HashMap<String, Object> parameters = new HashMap<>();
			parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
			parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
			parameters.put("codResponsable", centroControl.getPersoncode());
			// The grade is sent empty; the grade description is placed in front of the name in
			// nombreresponsable instead.
			parameters.put("gradoresponsable", "");
			parameters.put("nombreresponsable",
					centroControl.getModifiedData().get("desgrado") + " " + centroControl.getModifiedData().get("nombre"));
			parameters.put("centrocontrol",
					String.valueOf((Object) centroControl.getModifiedData().get("desnombreinstitucion")));
			parameters.put("sessionID", this.sessionID);
			// The report's nroSolicitud parameter is the fiscalía office number of the record
			// loaded in init, not the solicitud number held by this controller.
			parameters.put("nroSolicitud", this.certificadoFiscalia.getNroficiofiscalia());
			parameters.put("ticket", ticketGenerado);
			// Set to null when no person detail was loaded for the logged-in user; usuario is then
			// left out of the map entirely.
			parameters.put("personCodeLogin", (tcustPersonDetail != null && tcustPersonDetail.getPk() != null
					? tcustPersonDetail.getPk().getPersoncode()
					: null));
			if (tcustPersonDetail != null)
				parameters.put("usuario", tcustPersonDetail.getName());
			parameters.put("unidadmilitar", MsgControlArmas.getProperty("msg_inf_digitadordel") + " "
					+ centroControl.getModifiedData().get("desnombreinstitucion"));
			String format = "pdf";
			String filename = "Certificado";
			InputStream file = reportController.jaspertoInputstream(path, parameters, format, filename,
					this.getLoginController());
			
	        // The folder path is the dated base path plus a node named after the solicitud; with
	        // nroSolicitud "12" the PDF goes to base/cm:12 as CERT12.pdf.
	        String xPathLocation=getRutaDocumentoCertificadoBase()+"/cm:"+nroSolicitud;
			String nombreArchivo="CERT"+nroSolicitud+".pdf";
	        
	        alfrescoController.uploadFile(file,nombreArchivo, xPathLocation);
	        
			// Reloads the solicitud's certificate record by number, marks it as existing, stores
			// the full path of the uploaded PDF on it and queues it in lrecord so that update and
			// save write the change.
			this.solicitudCertificadoController.getMfilters().put("nrsolicitud", this.nroSolicitud);
			this.solicitudCertificadoController.querydatabase();
			TarmCertificadoFiscalia tarmCertificadoFiscalia = solicitudCertificadoController.getRecord();
			tarmCertificadoFiscalia.setIsnew(false);
			tarmCertificadoFiscalia.setXpathSolicitudArma(xPathLocation + "/cm:"+nombreArchivo);
			this.solicitudCertificadoController.getLrecord().add(tarmCertificadoFiscalia);
			this.solicitudCertificadoController.update();
			this.solicitudCertificadoController.save();
			deshabilitarPantalla = Boolean.TRUE;
			MessageHelper.setMessageInfo("Se genero el certificado exitosamente.");
		} catch (Exception ex) {
			MessageHelper.setMessageError(ex);
		}
	}

	/**
	 * Builds the repository folder path from the current year and month. Calendar.MONTH is
	 * zero-based, so 1 is added and one-digit months get a leading zero: for month index 2 the
	 * result is "cm:Certificados/cm:A-<year>/cm:M-03".
	 */
	public String getRutaDocumentoCertificadoBase() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		StringBuilder ruta = new StringBuilder("cm:Certificados");
		ruta = ruta.append("/cm:A-").append(calendar.get(Calendar.YEAR));
		ruta = ruta.append("/cm:M-").append(calendar.get(Calendar.MONTH) + 1 <= 9
				? "0" + (calendar.get(Calendar.MONTH) + 1) : calendar.get(Calendar.MONTH) + 1);
		return ruta.toString();
	}

	/**
	 * Copies one weapon row into a new certificate record and queues it on
	 * certificadoArmasController. The key is report timestamp, session id and grid position, and
	 * all rows of one generation share the first two. Any exception is only printed, so that
	 * weapon is skipped while the others are still saved.
	 */
	private void guardarCertificadoReporte(TarmArmas armaObj, int orden, int ticket, Timestamp fechaReporte) {
		TarmCertificadoArmas certificadoArmasObj = new TarmCertificadoArmas();
		TarmCertificadoArmasKey pk = new TarmCertificadoArmasKey();
		certificadoArmasObj.setPk(pk);
		try {
			certificadoArmasObj.getPk().setFechareporte(fechaReporte);
			certificadoArmasObj.getPk().setSessionid(sessionID);
			certificadoArmasObj.getPk().setOrden(orden);
			// Identification, name, class, type, brand, calibre and state come from modifiedData
			// values set by actualizarDatos or emptyPerson; a missing key gives null, except
			// permiso, which falls back to an empty string.
			certificadoArmasObj.setIdentification(
					(armaObj.getModifiedData().get("noDocumento") != null
							? armaObj.getModifiedData().get("noDocumento"). toString() : null));
			certificadoArmasObj.setName(
					armaObj.getModifiedData().get("propietario") != null
							? armaObj.getModifiedData().get("propietario").toString() : null);// Nombre
			certificadoArmasObj.setRegisterdate(armaObj.getFecharegistro());
			certificadoArmasObj.setClase(armaObj.getModifiedData().get("clase") != null
					? armaObj.getModifiedData().get("clase").toString() : null);
			certificadoArmasObj.setTipoarmaexplosivo(armaObj.getModifiedData().get("tipoarmaexplosivo") != null
					? armaObj.getModifiedData().get("tipoarmaexplosivo").toString() : null);
			certificadoArmasObj.setMarca(armaObj.getModifiedData().get("marca") != null
					? armaObj.getModifiedData().get("marca").toString() : null);
			certificadoArmasObj.setCalibre(armaObj.getModifiedData().get("calibre") != null
					? armaObj.getModifiedData().get("calibre").toString() : null);
			certificadoArmasObj.setLote(armaObj.getLote());
			certificadoArmasObj.setPaisfabricacion(armaObj.getModifiedData().get("paisorigen") != null
					? armaObj.getModifiedData().get("paisorigen").toString() : null);
			certificadoArmasObj.setEstado(armaObj.getModifiedData().get("estado") != null
					? armaObj.getModifiedData().get("estado").toString() : null);
			certificadoArmasObj
					.setUsercode((tcustPersonDetail != null && tcustPersonDetail.getPk() != null
							? tcustPersonDetail.getPk().getPersoncode().toString() : null));
			certificadoArmasObj.setTicket(ticket);
			certificadoArmasObj
					.setPermiso(armaObj.getModifiedData().get("permiso") != null ? armaObj.getModifiedData().get("permiso").toString() : "");
			// The dates are cast to java.sql.Date, so a value of any other type throws, is caught
			// below, and the row is not queued.
			certificadoArmasObj.setFechaemison((java.sql.Date) armaObj.getModifiedData().get("fechaemision"));
			certificadoArmasObj.setFechaexpiracion((java.sql.Date) armaObj.getModifiedData().get("fechaexpiracion"));
			certificadoArmasObj.setIsnew(true);
			certificadoArmasController.update(certificadoArmasObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Restricts the weapon query to registros belonging to the chosen person, runs it and shows
	 * that person's name and identification; a null person changes nothing.
	 */
	public void setPerson(TcustPersonDetail person) {
		if (person != null) {
			this.panelPerson = false;
			this.filtroPersona = " and t.cregistro in (select i.pk from TarmRegistroArmas i where i.personcode ="
					+ person.getPk().getPersoncode() + ")";
			querydatabaseArma();
			this.setRazonSocial(person.getName());
			this.setNumeroDocumento(person.getIdentification());
		}
	}

	/**
	 * Loads the owner's current weapons. For each weapon code only the row with the newest
	 * fecharegistro is kept. Rows with any of the five listed estado codes are dropped, and only
	 * rows with positive weight or quantity remain. On a non-"0" response the list is set empty
	 * rather than left stale.
	 */
	protected void querydatabaseArma() {
		try {
			DtoQuery dto = getDtoQuery();
			dto.setOrderby("pk");
			Filter filtro = new Filter();
			String sql = "t.fecharegistro=(select max(ta.fecharegistro) from TarmArmas ta where t.codigoarma=ta.codigoarma)"
					+ " and t.estado !='DEST' and t.estado!='VEND' and t.estado!='MING' and t.estado!='DUPL'"
					+ " and t.estado!='CUSTEM' and (t.peso>0 or t.cantidad>0) "
					+ filtroPersona;
			filtro.setSql(sql);
			dto.addFiltro(filtro);
			HashMap<String, DtoQuery> mtables = new HashMap<>();
			mtables.put(beanalias, dto);
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0") != 0) {
				listaArmas = new ArrayList<>();
				MessageHelper.setMessageError(resp);
			} else {
				listaArmas = (List<TarmArmas>) resp.get(beanalias);
				actualizarDatos(listaArmas);
			}
		} catch (Throwable e) {

			MessageHelper.setMessageError(e);

		}
	}

	/**
	 * Enriches each row in place with owner, catalog descriptions, permit dates and permit use.
	 * Rows whose registro is not found, or has no person code, get none of these keys. The catalog
	 * descriptions are resolved from the code pairs copied in by the subqueries.
	 */
	private void actualizarDatos(List<TarmArmas> listaArmas) {
		for (TarmArmas armasObj : listaArmas) {
			TarmRegistroArmas registroArmasObj = RegistroArmController
					.findByCodigo(armasObj.getCregistro().toString());
			if (registroArmasObj != null && registroArmasObj.getPersoncode() != null) {
				TcustPersonDetail propietarioObj = PersonDetailController.find(registroArmasObj.getPersoncode().toString());
				// The document type is filled in only when the owner has both identification
				// catalog values.
				if (propietarioObj.getIdentificationcatalog() != null
						&& propietarioObj.getIdentificationcatalogcode() != null) {

					armasObj.getModifiedData()
							.put("tipoDocumento", CatalogDetailController
									.findxCodigoCodcatalogo(propietarioObj.getIdentificationcatalog(),
											propietarioObj.getIdentificationcatalogcode())
									.getDescription());
				}
				armasObj.getModifiedData().put("noDocumento", propietarioObj.getIdentification());
				armasObj.getModifiedData().put("nombrerazonsocial", propietarioObj.getName());
				armasObj.getModifiedData().put("paisorigencode", registroArmasObj.getPaisorigen());
				if (armasObj.getModifiedData().get("cclase") != null) {
					armasObj.getModifiedData().put("clase", CatalogDetailController
							.findxCodigoCodcatalogo(armasObj.getModifiedData().get("cclase").toString(),
									armasObj.getModifiedData().get("cclasecodigo").toString())
							.getDescription());
				}
				if (armasObj.getModifiedData().get("ctipoarmaexplosivo") != null) {
					armasObj.getModifiedData().put("tipoarmaexplosivo",
							CatalogDetailController
									.findxCodigoCodcatalogo(armasObj.getModifiedData().get("ctipoarmaexplosivo").toString(),
											armasObj.getModifiedData().get("ctipoarmaexplosivocodigo").toString())
									.getDescription());
				}
				if (armasObj.getModifiedData().get("ccalibre") != null) {
					armasObj.getModifiedData().put("calibre", CatalogDetailController
							.findxCodigoCodcatalogo(armasObj.getModifiedData().get("ccalibre").toString(),
									armasObj.getModifiedData().get("ccalibrecodigo").toString())
							.getDescription());
				}
				// Emission and expiry dates and the permit's usoactividad are added only when an
				// enabling document exists for this weapon, and the permit only when its trámite
				// is also found.
				TarmDocumentoHabilitante documentoHabilitante = DocumentoHabilitanteController
						.findxarma(armasObj.getPk());
				if (documentoHabilitante != null) {
					armasObj.getModifiedData().put("fechaemision", documentoHabilitante.getFechaemision());
					armasObj.getModifiedData().put("fechaexpiracion", documentoHabilitante.getFechaexpiracion());
					TarmTramite tarmTramite = TarmTramiteController.find(documentoHabilitante.getCtramite().toString());
					if (tarmTramite != null) {
						armasObj.getModifiedData().put("permiso", tarmTramite.getModifiedData().get("usoactividad"));
					}
				}
				armasObj.getModifiedData().put("ordenarma", armasObj.getPk());
				// When the subquery supplied a personcode, that person's data overwrites the owner
				// fields set above; this is also the only place where propietario is set, which
				// guardarCertificadoReporte uses as the certificate name.
				if (armasObj.getModifiedData().get("personcode") != null) {
					TcustPersonDetail personaDetalle = PersonDetailController.find(armasObj.getModifiedData().get("personcode").toString());
					armasObj.getModifiedData().put("propietario", personaDetalle.getName());
					armasObj.getModifiedData().put("noDocumento", personaDetalle.getIdentification());
					armasObj.getModifiedData().put("nombrerazonsocial", personaDetalle.getName());
				}
			}
		}
	}

	/**
	 * Same enriched query as querydatabaseArma but without the estado exclusions or the owner
	 * condition; the result goes to listaArmasBySerie.
	 */
	public void querydatabaseSerie() {
		try {
			DtoQuery dto = getDtoQuery();
			String sqlFiltroEstados = "";
			String sqlFiltroCodigosArmas = "";

			dto.setOrderby("pk");

			// Filtro general
			String sqlActual = " t.fecharegistro=(select max(ta.fecharegistro) from TarmArmas ta where t.codigoarma=ta.codigoarma) "
					+ " and (t.peso>0 or t.cantidad>0)";

			// Both extra filters are empty strings, so the combined condition equals sqlActual:
			// the first two parts append nothing and no " AND " is added while the buffer is still
			// empty.
			String sqlFinal = obtenerFiltroBusquedaGeneral(sqlFiltroEstados, sqlFiltroCodigosArmas, sqlActual);

			Filter filtroFinal = new Filter();
			filtroFinal.setSql(sqlFinal);
			dto.addFiltro(filtroFinal);
			HashMap<String, DtoQuery> mtables = new HashMap<>();
			mtables.put(beanalias, dto);
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0") != 0) {
				listaArmasBySerie = new ArrayList<>();
				MessageHelper.setMessageError(resp);
			} else {
				listaArmasBySerie = (List<TarmArmas>) resp.get(beanalias);
				actualizarDatos(listaArmasBySerie);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Joins the parts with " AND ", skipping the connective when the text so far is empty or
	 * already ends with an uppercase "AND" (the check is case-sensitive). Example: ("a", "b")
	 * gives "a AND b".
	 */
	private String obtenerFiltroBusquedaGeneral(String... sqlFiltros) {
		StringBuffer sqlFinal = new StringBuffer();
		for (int i = 0; i < sqlFiltros.length; i++) {
			// Concatenacion
			if (sqlFinal.length() > 0 && !StringUtils.endsWith(StringUtils.trim(sqlFinal.toString()), "AND"))
				sqlFinal.append(" AND ");
			sqlFinal.append(sqlFiltros[i]);

		}
		return sqlFinal.toString();
	}

	public void seleccionarTodos(AjaxBehaviorEvent event) {
		try {
			Boolean valorColocar = Boolean.FALSE;
			// The component's value attribute is read as text; only "true" in any letter case
			// ticks the rows, and a missing value unticks them; the flag is applied to listaArmas
			// only, not to the series list.
			if (Boolean.valueOf((event.getComponent().getAttributes().get("value") != null
					? event.getComponent().getAttributes().get("value").toString() : "false"))) {
				valorColocar = Boolean.TRUE;
			}
			for (TarmArmas tarmArmas : listaArmas) {
				tarmArmas.getModifiedData().put("seleccionado", valorColocar);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}

	}

	/**
	 * Agrega a la grilla Arma
	 */
	public void actualizarDatosArma() {
		// Ticked rows are appended without checking for duplicates, so adding the same weapon
		// twice puts it in the grid twice and creates two certificate rows.
		for (TarmArmas tarmArmas : listaArmas) {
			if (Boolean.TRUE.equals(tarmArmas.getModifiedData().get("seleccionado"))) {
				this.getLrecord().add(tarmArmas);
			}
		}
		this.panelPerson = true;
		this.personLovController.init();
		this.personLovController.getMfilters().clear();
		this.getMfilters().clear();
	}

	/**
	 * Agrega a la grilla SERIE
	 */
	public void actualizarDatosArmaSerie() {
		for (TarmArmas tarmArmas : listaArmasBySerie) {
			if (Boolean.TRUE.equals(tarmArmas.getModifiedData().get("seleccionado"))) {
				this.getLrecord().add(tarmArmas);
			}
		}
		this.panelPerson = true;
		this.setPanelSinDatosPerson(false);
		// The series result is replaced by an empty list after copying, so the same ticked rows
		// are not appended again from it.
		this.listaArmasBySerie = new ArrayList<>();
		this.getMfilters().clear();
	}

	/**
	 * Retorna solo el nombre del archivo
	 */
	public String soloNombreArchivo(String xpath) {
		// Returns the text after the last colon; for ".../cm:12/cm:CERT12.pdf" that is
		// "CERT12.pdf". A string with no colon is returned whole.
		return xpath.substring(xpath.lastIndexOf(":") + 1, xpath.length());
	}

	/**
	 * Metodo que se encarga de limpiar filtrado del catalogo Persona
	 */
	public void onReturnPersonLov() {
		this.numeroDocumento = "";
		this.razonSocial = "";
		this.setPanelPerson(true);
		this.setPanelSinDatosPerson(false);
		this.setPanelSinDatosArma(false);
		this.getMfilters().clear();
	}

	/**
	 * Metodo que se encarga de agregar los datos que no se encuentran en la base de
	 * datos.
	 */
	public void emptyPerson() {
		// El usuario debe ingresar el lote, la identificacion o el nombre
		if ((lote != null && !"".equals(lote)) || (numeroDocumento != null && !"".equals(numeroDocumento))
				|| (razonSocial != null && !"".equals(razonSocial))) {
			TarmArmas obj = new TarmArmas();

			if (razonSocial == null || "".equals(razonSocial)) {
				razonSocial = "N/A";
			}

			if (lote != null && !"".equals(lote)) {
				obj.setLote(lote);
			}
			if (numeroDocumento != null && !"".equals(numeroDocumento)) {
				obj.getModifiedData().put("noDocumento", numeroDocumento);
			}
			obj.getModifiedData().put("nombrerazonsocial", razonSocial);
			obj.getModifiedData().put("propietario", razonSocial);
			// Manual rows carry a fixed permit text and no key or registration date, so their
			// certificate rows have a null registerdate.
			obj.getModifiedData().put("permiso", "No se registra permisos en el sistema");
			this.lrecord.add(obj);
			personLovController.init();
			this.personLovController.getMfilters().clear();
			// The inputs are cleared after the row is added so that the next manual entry starts
			// empty.
			this.setLote("");
			this.numeroDocumento = "";
			this.razonSocial = "";
		} else {
			MessageHelper.setMessageError("Ingrese el campo Identificación o el campo Nombre");
		}

	}

	public boolean isPanelPerson() {
		return panelPerson;
	}

	public void setPanelPerson(boolean panelPerson) {
		this.panelPerson = panelPerson;
	}

	public List<TarmArmas> getListaArmas() {
		return listaArmas;
	}

	public void setListaArmas(List<TarmArmas> listaArmas) {
		this.listaArmas = listaArmas;
	}

	public String getRazonSocial() {
		return razonSocial;
	}

	public void setRazonSocial(String razonSocial) {
		this.razonSocial = razonSocial;
	}

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public PersonLovController getPersonLovController() {
		return personLovController;
	}

	public void setPersonLovController(PersonLovController personLovController) {
		this.personLovController = personLovController;
	}

	public List<TarmArmas> getListaArmasBySerie() {
		return listaArmasBySerie;
	}

	public void setListaArmasBySerie(List<TarmArmas> listaArmasBySerie) {
		this.listaArmasBySerie = listaArmasBySerie;
	}

	public CertificadoArmasController getCertificadoArmasController() {
		return certificadoArmasController;
	}

	public void setCertificadoArmasController(CertificadoArmasController certificadoArmasController) {
		this.certificadoArmasController = certificadoArmasController;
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

	public SolicitudCertificadoController getSolicitudCertificadoController() {
		return solicitudCertificadoController;
	}

	public void setSolicitudCertificadoController(
			SolicitudCertificadoController solicitudCertificadoController) {
		this.solicitudCertificadoController = solicitudCertificadoController;
	}

	public TarmCertificadoFiscalia getCertificadoFiscalia() {
		return certificadoFiscalia;
	}

	public void setCertificadoFiscalia(TarmCertificadoFiscalia certificadoFiscalia) {
		this.certificadoFiscalia = certificadoFiscalia;
	}

	public String getNroSolicitud() {
		return nroSolicitud;
	}

	public void setNroSolicitud(String nroSolicitud) {
		this.nroSolicitud = nroSolicitud;
	}

	public boolean isEsTareaCompleta() {
		return esTareaCompleta;
	}

	public void setEsTareaCompleta(boolean esTareaCompleta) {
		this.esTareaCompleta = esTareaCompleta;
	}

	public boolean isPanelSinDatosPerson() {
		return panelSinDatosPerson;
	}

	public void setPanelSinDatosPerson(boolean panelSinDatosPerson) {
		this.panelSinDatosPerson = panelSinDatosPerson;
	}

	public boolean isPanelSinDatosArma() {
		return panelSinDatosArma;
	}

	public void setPanelSinDatosArma(boolean panelSinDatosArma) {
		this.panelSinDatosArma = panelSinDatosArma;
	}

	public String getLote() {
		return lote;
	}

	public void setLote(String lote) {
		this.lote = lote;
	}

	public boolean isDeshabilitarPantalla() {
		return deshabilitarPantalla;
	}

	public void setDeshabilitarPantalla(boolean deshabilitarPantalla) {
		this.deshabilitarPantalla = deshabilitarPantalla;
	}
}
