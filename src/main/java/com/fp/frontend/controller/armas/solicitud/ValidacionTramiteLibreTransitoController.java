/*
 * JSF view-scoped backing bean for a workflow task screen that shows one request (TarmSolicitud)
 * and then finishes its task. On creation it takes the request key from the workflow screen
 * parameters. querydatabase loads the request and fills the display fields: the procedure and its
 * catalog descriptions, the applicant's document type and main address, the linked arms, the
 * logged-in officer's grade and the control-center institution. save() writes the request and,
 * when it has pending changes, the request-procedure record in one save call. enviarNotificacion
 * may send an email when opcion is "D" and then calls completarTarea, which posts the workflow
 * status; both rely on the fields that querydatabase filled.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.armas.parametros.CentroControlArmasController;
import com.fp.frontend.controller.armas.parametros.TiposArmasExplosivosController;
import com.fp.frontend.controller.pcustomer.PersonAddressController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.general.mail.EnvioMail;
import com.fp.general.mail.dto.EnvioCorreoDTO;
import com.fp.general.mail.exception.EnvioMailException;
import com.fp.general.mail.factory.EnvioMailFactory;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.param.TarmTipoArmaExplosivo;
import com.fp.persistence.parmas.param.TarmTramite;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.parmas.soli.TarmSolicitud;
import com.fp.persistence.parmas.soli.TarmSolicitudArmas;
import com.fp.persistence.parmas.soli.TarmSolicitudTramite;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.gene.TgeneParroquia;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

import org.primefaces.context.RequestContext;

@ManagedBean
@ViewScoped
public class ValidacionTramiteLibreTransitoController extends AbstractController<TarmSolicitud> {

	private static final long serialVersionUID = 1L;

	/**
	 * Replaced by querydatabase with the request-procedure record found for the loaded request; it
	 * can become null there, and the procedure fields then keep their earlier values.
	 */
	TarmSolicitudTramite solicitudTramite = new TarmSolicitudTramite();

	TarmTramite tramite = new TarmTramite();

	TcustPersonDetail detallesPersona = new TcustPersonDetail();

	TarmSolicitudArmas solicitudArmas = new TarmSolicitudArmas();

	private String provincia;

	private String canton;

	private String ciudad;

	private TgeneParroquia parroquia;

	private TcustPersonAddress direccionCliente;

	/**
	 * Set from the applicant's identification catalog: "CED" gives "1", "RUC" gives "2", and
	 * anything else gives "".
	 */
	String tipoDireccion = "";

	private List<TarmArmas> lArmas;

	private String direccion;

	private String estadoTramite;

	private String tipoDocumento;

	private String tipoTramite;

	private String usoActividad;
	
	/**
	 * Passed as the observations argument in the body of the annulment email; the view can
	 * overwrite this starting text through the setter.
	 */
	private String observaciones = "Prueba observaciones";
	
	/**
	 * Either "" or a grade description followed by " - ". It is concatenated directly before the
	 * officer's name in the email, so an empty value leaves just the name.
	 */
	private String gradoFuncionario = "";

	private TcustPersonDetail usuario;

	private String nombreInstitucion;

	private TarmCentroControl centroControl;

	/**
	 * Empty until startQuery reads it from the screen parameters; it is used as the pk filter,
	 * pushed to the arms controller, and sent as "csolicitud" when the task is completed.
	 */
	private String csolicitud = "";
	
	/**
	 * Only a value equal to "D", ignoring case, makes enviarNotificacion send the annulment email;
	 * any other value skips the email.
	 */
	private String opcion = "";

	/**
	 * Filled from the lighter findPorSolicitudSimple lookup, and sent as "sol" in the mail data
	 * when the workflow status is "D".
	 */
	private String numeroSolicitud;

	@ManagedProperty(value = "#{personAddressController}")
	private PersonAddressController personAddressController;

	@ManagedProperty(value = "#{tarmSolicitudTramiteController}")
	private TarmSolicitudTramiteController tarmSolicitudTramiteController;

	@ManagedProperty(value = "#{tarmSolicitudArmasController}")
	private TarmSolicitudArmasController tarmSolicitudArmasController;

	public ValidacionTramiteLibreTransitoController() throws Exception {
		super(TarmSolicitud.class);
	}

	/**
	 * Exceptions here are only printed, so a failed start leaves the bean with empty fields and no
	 * message to the user.
	 */
	@PostConstruct
	private void postconstruct() {
		try {
			// startQuery must come first: it reads csolicitud from the filters that the screen
			// parameters fill, and init then resets the list and alias before the base query runs
			// with cleared filters.
			startQuery();
			init();
			super.getMfilters().clear();
			super.query();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void startQuery() {
		try {
			// This call must run before the filters are read, because it is what places
			// "csolicitud" into mfilters. The filters are cleared afterwards so that later queries
			// do not reuse that key.
			pasteBpmScreenParameters();
			csolicitud = (String) super.getMfilters().get("csolicitud");
			super.getMfilters().clear();
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	private void init() {
		try {
			// The bean alias keys both the query-table map sent to the backend and the list read
			// back from the response, so the two must match.
			this.recperpage = 15;
			this.lrecord = new ArrayList<TarmSolicitud>();
			this.beanalias = "VALIDACIONTRANSITO";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void create() throws Exception {
		super.create();
	}

	@Override
	public void query() throws Exception {
		// Every call queues the "msg_notQuery" error message before delegating to the base query.
		MessageHelper.setMessageError("msg_notQuery");
		super.query();
	}

	@Override
	protected void querydatabase() {
		try {
			DtoQuery dto = this.getDtoQuery(true);

			// Loads the arms controller for the same request key so that its list matches the
			// request shown here.
			tarmSolicitudArmasController.setCsolicitud(csolicitud);
			tarmSolicitudArmasController.getMfilters().clear();
			tarmSolicitudArmasController.query();

			// Restricts the query to the single request whose pk equals csolicitud.
			Filter filtro = new Filter("pk", csolicitud);
			dto.addFiltro(filtro);

			// Adds the matching request-procedure numerotramite to each row under the name
			// "ntramite", correlated by i.pk.csolicitud = t.pk. enviarNotificacion later reads
			// that value from the record's modified data.
			SubQuery sNumeroTramite = new SubQuery(TarmSolicitudTramite.class.getSimpleName(),
					"numerotramite", "ntramite", "i.pk.csolicitud = t.pk");
			dto.addSubQuery(sNumeroTramite);

			SubQuery sEstadoSolicitud = new SubQuery(TarmSolicitudTramite.class.getSimpleName(),
					"numerotramite", "ntramite", "i.pk.csolicitud = t.pk");
			dto.addSubQuery(sEstadoSolicitud);

			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(this.getBeanalias(), dto);
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);
			// Any response code other than "0" is treated as failure: the list is emptied, the
			// error is shown, and none of the derived fields are loaded.
			if (resp.getResponseCode().compareTo("0") != 0) {
				this.lrecord = new ArrayList<TarmSolicitud>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TarmSolicitud>) resp.get(this.getBeanalias());
				this.postQuery(lrecord);
				if (!this.lrecord.isEmpty()) {
					// Only the first returned row becomes the record; everything below is derived
					// from it.
					this.record = (TarmSolicitud) this.lrecord.get(0);

					// A second lookup, through a separate bean instance, supplies numerosolicitud
					// and ccentrocontrol; its result is also used for the control center further
					// down.
					TarmSolicitud solicitud = ValidacionTramiteLibreTransitoController.findPorSolicitudSimple(csolicitud);
					numeroSolicitud = solicitud.getNumerosolicitud();

					solicitudTramite = TarmSolicitudTramiteController
							.findPorCSolicitud(((TarmSolicitud) this.record).getPk());

					if (solicitudTramite != null) {

						if (solicitudTramite.getPk().getCtramite() != null) {

							// Replaces the injected controller with a fresh one holding this
							// record, so save() works on this instance and its pending state.
							tarmSolicitudTramiteController = new TarmSolicitudTramiteController();
							tarmSolicitudTramiteController.setRecord(solicitudTramite);

							tramite = TarmTramiteController.find(solicitudTramite.getPk().getCtramite().toString());

							TgeneCatalogDetail catalogDetailTramite = null;

							// The catalog lookup is done only when both the catalog and its code
							// are present; otherwise estadoTramite keeps its previous value.
							if (solicitudTramite.getEstadotramite() != null
									&& solicitudTramite.getEstadotramitecodigo() != null) {
								catalogDetailTramite = CatalogDetailController.findxCodigoCodcatalogo(
										solicitudTramite.getEstadotramite(), solicitudTramite.getEstadotramitecodigo());
							}

							if (catalogDetailTramite != null) {
								this.estadoTramite = catalogDetailTramite.getDescription();
							}

							// This block runs only when the tipotramite pair is set. Inside it,
							// tipoTramite is taken from the tipoautorizacion pair and usoActividad
							// from the usoactividad pair, each only when a description is found.
							if (tramite.getTipotramite() != null && tramite.getTipotramitecodigo() != null) {
								catalogDetailTramite = CatalogDetailController.findxCodigoCodcatalogo(
										tramite.getTipoautorizacion(), tramite.getTipoautorizacioncodigo());

								if (catalogDetailTramite != null) {
									this.tipoTramite = catalogDetailTramite.getDescription();
								}

								catalogDetailTramite = CatalogDetailController.findxCodigoCodcatalogo(
										tramite.getUsoactividad(), tramite.getUsoactividadcodigo());

								if (catalogDetailTramite != null && tramite.getUsoactividad() != null
										&& tramite.getUsoactividadcodigo() != null) {
									this.usoActividad = catalogDetailTramite.getDescription();
								}

							}

						}

					}

					// The applicant is resolved from the request's personcode. Its identification
					// catalog drives both tipoDireccion and the document-type description.
					detallesPersona = PersonDetailController
							.find(String.valueOf(((TarmSolicitud) this.record).getPersoncode().toString()));

					switch (detallesPersona.getIdentificationcatalog()) {
					case "CED":
						tipoDireccion = "1";
						break;

					case "RUC":
						tipoDireccion = "2";
						break;

					default:
						tipoDireccion = "";
						break;
					}

					TgeneCatalogDetail catalogDetailDocumento = null;

					if (detallesPersona.getIdentificationcatalog() != null
							&& detallesPersona.getIdentificationcatalogcode() != null) {

						catalogDetailDocumento = CatalogDetailController.findxCodigoCodcatalogo(
								detallesPersona.getIdentificationcatalog(),
								detallesPersona.getIdentificationcatalogcode());

						if (catalogDetailDocumento != null) {
							this.tipoDocumento = catalogDetailDocumento.getDescription();
						}

					}

					// Province, canton and city are read from the main address's modified data,
					// and each becomes null when its key is absent.
					direccionCliente = personAddressController
							.findPrincipal(String.valueOf(((TarmSolicitud) this.record).getPersoncode()));

					this.provincia = this.direccionCliente.modifiedData().get("provincia") == null ? null
							: this.direccionCliente.modifiedData().get("provincia").toString();

					this.canton = this.direccionCliente.modifiedData().get("canton") == null ? null
							: this.direccionCliente.modifiedData().get("canton").toString();

					this.ciudad = this.direccionCliente.modifiedData().get("ciudad") == null ? null
							: this.direccionCliente.modifiedData().get("ciudad").toString();

					direccion = this.direccionCliente.getAddress();

					// The list is rebuilt on each query, in the order of the request-arms rows,
					// with "REG" passed as the second argument of each arm lookup.
					lArmas = new ArrayList<TarmArmas>();

					List<TarmSolicitudArmas> listaSolicitudArmas = TarmSolicitudArmasController
							.findPorCSolicitud(((TarmSolicitud) this.record).getPk());

					for (TarmSolicitudArmas sa : listaSolicitudArmas) {
						TarmArmas arma = ArmasController.find(sa.getPk().getCarma(), "REG");
						lArmas.add(arma);
					}

					// The logged-in user is read from the session under "TSAFEUSERDETAIL" and
					// resolved to a person. For example, a grade found with a description shown as
					// "X" gives gradoFuncionario "X - ".
					TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance()
							.getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
					this.usuario = PersonDetailController.find(tsafeUserDetail.getPk().getPersoncode().toString());

					TgeneCatalogDetail grado = CatalogDetailController.findxCodigoCodcatalogo(usuario.getMilitarygrade(),
							usuario.getMilitarygradecode());
					if (grado != null) {
						this.gradoFuncionario = grado.getDescription() + " - ";
					}

					centroControl = CentroControlArmasController.findPorCodigo(solicitud.getCcentrocontrol());

					// The institution name is looked up only when the control center exists and
					// both of its institution fields are non-empty.
					if (centroControl != null && centroControl.getNombreinstitucion() != null
							&& !centroControl.getNombreinstitucion().isEmpty()
							&& centroControl.getNombreinstitucioncodigo() != null
							&& !centroControl.getNombreinstitucioncodigo().isEmpty()) {
						TgeneCatalogDetail catalogoInstitucion = CatalogDetailController.findxCodigoCodcatalogo(
								centroControl.getNombreinstitucion(), centroControl.getNombreinstitucioncodigo());
						nombreInstitucion = catalogoInstitucion.getDescription();
					}

				}
			}

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Lighter query used by findPorSolicitudSimple. It adds only the "ntramite" subquery, relies
	 * on the caller's filters, sets record to the first row when there is one, and derives no
	 * display data.
	 */
	protected void querydatabaseSolicitud() {
		try {
			DtoQuery dto = this.getDtoQuery(true);
			SubQuery sNumeroTramite = new SubQuery(TarmSolicitudTramite.class.getSimpleName(),
					"numerotramite", "ntramite", "i.pk.csolicitud = t.pk");
			dto.addSubQuery(sNumeroTramite);
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(this.getBeanalias(), dto);
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);

			if (resp.getResponseCode().compareTo("0") != 0) {
				this.lrecord = new ArrayList<TarmSolicitud>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TarmSolicitud>) resp.get(this.getBeanalias());
				if (!this.lrecord.isEmpty()) {
					this.record = (TarmSolicitud) this.lrecord.get(0);
				}
				this.postQuery(lrecord);
			}

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void save() {
		try {
			Request request = callerhelper.getRequest();
			HashMap<String, DtoSave> msave = new HashMap<>();
			DtoSave dtosave = this.getDtoSave();
			dtosave.setReturnpk(true);
			msave.put(this.getBeanalias(), dtosave);

			DtoSave dtosaveSolicitudTramite = tarmSolicitudTramiteController.getDtoSave();

			// The request-procedure record is added only when its controller has pending changes,
			// so an unchanged record is not sent.
			if (dtosaveSolicitudTramite.pendingProcess()) {
				dtosaveSolicitudTramite.setReturnpk(true);
				msave.put(this.tarmSolicitudTramiteController.getBeanalias(), dtosaveSolicitudTramite);
			}

			request.setSaveTables(msave);
			Response resp = callerhelper.executeSave(request);
			// On success both controllers run postCommit so that each one settles its own saved
			// records; on failure neither does.
			if (resp.getResponseCode().compareTo("0") == 0) {
				this.postCommit(resp);
				tarmSolicitudTramiteController.postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			} else {
				MessageHelper.setMessageError(resp);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void postCommit(Response response) throws Exception {
		super.postCommitGeneric(response, this.getBeanalias());
	}

	/**
	 * The annulment email is sent only for opcion "D". Its body format gets five arguments: the
	 * applicant's name, the record's "ntramite", observaciones, the grade plus the officer's name,
	 * and the institution name.
	 */
	public void enviarNotificacion() {
		try {
			if (this.opcion != null && !this.opcion.isEmpty()) {
				if (this.opcion.equalsIgnoreCase("D")) {
					String asunto = MsgControlArmas.getProperty("msg_asuntoNotificacionGuiaTranistoAnulada");
					String cuerpo = MessageFormat.format(
							MsgControlArmas.getProperty("msg_cuerpoNotificacionGuiaTransitoAnulada"),
							detallesPersona.getName(), record.getModifiedData().get("ntramite"),
							observaciones, gradoFuncionario + usuario.getName(), nombreInstitucion);

					EnvioCorreoDTO envioCorreo = new EnvioCorreoDTO();
					envioCorreo.setCorreoDesde(MsgControlArmas.getProperty("correoDesde"));

					// The sender and the single recipient both come from message properties, not
					// from the applicant's data.
					envioCorreo.setCorreoPara(new String[] { MsgControlArmas.getProperty("correoDestino") });
					
					envioCorreo.setAsunto(asunto);
					envioCorreo.setMensajeHTML(cuerpo);

					EnvioMail envioMail = EnvioMailFactory.getInstancia();

					envioMail.envioMail(envioCorreo);
				}
			}
			// Reached whether or not an email was sent. If sending throws, control jumps to a
			// catch block first, so the task is not completed.
			this.completarTarea();
		} catch (EnvioMailException e) {
			MessageHelper.setMessageError(new Throwable("Se produjo un error al enviar el correo."));
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void completarTarea() {
		try {
			Request request = callerhelper.getRequest();
			super.cleanRequest(request);
			request.modifiedData().put("csolicitud", csolicitud);
			request.modifiedData().put("TID", tid);
			request.modifiedData().put("BPMStatus", bpmDataStatus == null ? "A" : bpmDataStatus);

			// Only a "D" status adds the "datosmail" map. Its keys are razons, sol, observaciones,
			// grado, funcionario and centrocontrol, all taken from the fields that querydatabase
			// loaded.
			if (bpmDataStatus != null && bpmDataStatus.equals("D")) {
				Map<String, Object> datosmail = new HashMap<String, Object>();
				datosmail.put("razons", detallesPersona.getName());
				datosmail.put("sol", numeroSolicitud);
				datosmail.put("observaciones", bpmDataComment);

				TsafeUserDetail userDetailObj = (TsafeUserDetail) FacesContext.getCurrentInstance()
						.getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
				TcustPersonDetail personDetailObj = PersonDetailController
						.find(userDetailObj.getPk().getPersoncode().toString());

				datosmail.put("grado", personDetailObj.getMilitarygrade());
				datosmail.put("funcionario", personDetailObj.getName());
				// Reads "desinstitucion" from the control center's modified data, so querydatabase
				// must have set centroControl before this point.
				datosmail.put("centrocontrol", centroControl.getModifiedData().get("desinstitucion"));
				request.modifiedData().put("datosmail", datosmail);
			}

			request.modifiedData().put("BPMObs", (bpmDataComment == null) ? "OK" : bpmDataComment);
			Response resp = callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				MessageHelper.setMessageInfo(resp);
				// After a successful save, this asks the page to refresh the user's task list
				// through a script call.
				RequestContext.getCurrentInstance().execute("Maia.refreshusertasks()");
			} else {
				MessageHelper.setMessageError(resp);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Builds a separate bean with a page size of 300 and a pk filter, then runs the full
	 * querydatabase. It returns the first record, or null when nothing is found or on error, with
	 * the error shown as a message.
	 */
	public static TarmSolicitud findPorSolicitud(String codigoSolicitud) {
		try {
			ValidacionTramiteLibreTransitoController cc = new ValidacionTramiteLibreTransitoController();
			cc.init();
			cc.recperpage = 300;

			cc.addFilter("pk", codigoSolicitud);

			cc.querydatabase();
			if (cc.record == null) {
				return null;
			}
			return (TarmSolicitud) cc.record;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
		return null;
	}

	/**
	 * Works like findPorSolicitud but runs querydatabaseSolicitud, so only the request row and its
	 * "ntramite" are loaded; it returns null when there is no match or on error.
	 */
	public static TarmSolicitud findPorSolicitudSimple(String codigoSolicitud) {
		try {
			ValidacionTramiteLibreTransitoController cc = new ValidacionTramiteLibreTransitoController();
			cc.init();
			cc.recperpage = 300;

			cc.addFilter("pk", codigoSolicitud);
			cc.querydatabaseSolicitud();
			if (cc.record == null) {
				return null;
			}
			return (TarmSolicitud) cc.record;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
		return null;
	}

	// Posición (desde 1) del arma en la lista; 0 si no está
	public int incrementarRowkey(TarmArmas arma) {
		// Example: with three arms in lArmas and the argument's pk matching the second one, the
		// loop stops at i = 1 and returns 2.
		int n = 0;

		for (int i = 0; i < lArmas.size(); i++) {
			if (arma.getPk() == lArmas.get(i).getPk()) {
				n = i + 1;
				break;
			}
		}
		return n;
	}

	/**
	 * Returns the description only when both the catalog and the code are non-empty. Otherwise it
	 * returns null, and no catalog lookup is made.
	 */
	public String aspectoArmaCatalogo(String catalogo, String catalogoCode) {
		if (catalogo != null && catalogoCode != null && !catalogo.isEmpty() && !catalogoCode.isEmpty()) {
			return CatalogDetailController.findxCodigoCodcatalogo(catalogo, catalogoCode).getDescription();
		} else {
			return null;
		}
	}

	/**
	 * tipoAspecto, compared ignoring case, picks the catalog pair: "clase", "tipo" or "calibre".
	 * For example, "Calibre" with both calibre fields set returns the calibre description. An
	 * unknown aspect, a missing pair or an error all give "".
	 */
	public String aspectoArmaExplosivoCatalogo(TarmArmas arma, String tipoAspecto) {
		String aspecto = "";
		try {

			TarmTipoArmaExplosivo explosivo = TiposArmasExplosivosController.findarma(arma.getCtipoarmaexplosivo());
			if (explosivo != null) {
				if (tipoAspecto.equalsIgnoreCase("clase") && explosivo.getClase() != null
						&& !explosivo.getClase().isEmpty() && explosivo.getClasecodigo() != null
						&& !explosivo.getClasecodigo().isEmpty()) {
					aspecto = CatalogDetailController
							.findxCodigoCodcatalogo(explosivo.getClase(), explosivo.getClasecodigo()).getDescription();
				} else if (tipoAspecto.equalsIgnoreCase("tipo") && explosivo.getTipoarmaexplosivo() != null
						&& !explosivo.getTipoarmaexplosivo().isEmpty() && explosivo.getTipoarmaexplosivocodigo() != null
						&& !explosivo.getTipoarmaexplosivocodigo().isEmpty()) {
					aspecto = CatalogDetailController
							.findxCodigoCodcatalogo(explosivo.getTipoarmaexplosivo(), explosivo.getTipoarmaexplosivocodigo()).getDescription();
				} else if (tipoAspecto.equalsIgnoreCase("calibre") && explosivo.getCalibre() != null
						&& !explosivo.getCalibre().isEmpty() && explosivo.getCalibrecodigo() != null
						&& !explosivo.getCalibrecodigo().isEmpty()) {
					aspecto = CatalogDetailController
							.findxCodigoCodcatalogo(explosivo.getCalibre(), explosivo.getCalibrecodigo()).getDescription();
				}
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
		return aspecto;
	}

	public TarmTipoArmaExplosivo explosivoPorArma (TarmArmas arma) {
		// Returns the lookup result; if the lookup throws, the error is shown and the freshly
		// built empty instance is returned instead.
		TarmTipoArmaExplosivo  explosivo = new TarmTipoArmaExplosivo();
		try {
			explosivo = TiposArmasExplosivosController.findarma(arma.getCtipoarmaexplosivo());

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
		return explosivo;
	}

	public TarmSolicitudTramite getSolicitudTramite() {
		return solicitudTramite;
	}

	public void setSolicitudTramite(TarmSolicitudTramite solicitudTramite) {
		this.solicitudTramite = solicitudTramite;
	}

	public TarmTramite getTramite() {
		return tramite;
	}

	public void setTramite(TarmTramite tramite) {
		this.tramite = tramite;
	}

	public TcustPersonDetail getDetallesPersona() {
		return detallesPersona;
	}

	public void setDetallesPersona(TcustPersonDetail detallesPersona) {
		this.detallesPersona = detallesPersona;
	}

	public String getProvincia() {
		return provincia;
	}

	public void setProvincia(String provincia) {
		this.provincia = provincia;
	}

	public String getCanton() {
		return canton;
	}

	public void setCanton(String canton) {
		this.canton = canton;
	}

	public String getCiudad() {
		return ciudad;
	}

	public void setCiudad(String ciudad) {
		this.ciudad = ciudad;
	}

	public String getNumeroSolicitud() {
		return numeroSolicitud;
	}

	public void setNumeroSolicitud(String numeroSolicitud) {
		this.numeroSolicitud = numeroSolicitud;
	}

	public List<TarmArmas> getlArmas() {
		return lArmas;
	}

	public void setlArmas(List<TarmArmas> lArmas) {
		this.lArmas = lArmas;
	}

	public PersonAddressController getPersonAddressController() {
		return personAddressController;
	}

	public void setPersonAddressController(PersonAddressController personAddressController) {
		this.personAddressController = personAddressController;
	}

	public TarmSolicitudArmas getSolicitudArmas() {
		return solicitudArmas;
	}

	public void setSolicitudArmas(TarmSolicitudArmas solicitudArmas) {
		this.solicitudArmas = solicitudArmas;
	}

	public String getDireccion() {
		return direccion;
	}

	public void setDireccion(String direccion) {
		this.direccion = direccion;
	}

	public String getEstadoTramite() {
		return estadoTramite;
	}

	public void setEstadoTramite(String estadoTramite) {
		this.estadoTramite = estadoTramite;
	}

	public String getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(String tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public String getTipoTramite() {
		return tipoTramite;
	}

	public void setTipoTramite(String tipoTramite) {
		this.tipoTramite = tipoTramite;
	}

	public String getUsoActividad() {
		return usoActividad;
	}

	public void setUsoActividad(String usoActividad) {
		this.usoActividad = usoActividad;
	}

	public TarmSolicitudTramiteController getTarmSolicitudTramiteController() {
		return tarmSolicitudTramiteController;
	}

	public void setTarmSolicitudTramiteController(TarmSolicitudTramiteController tarmSolicitudTramiteController) {
		this.tarmSolicitudTramiteController = tarmSolicitudTramiteController;
	}

	public TarmSolicitudArmasController getTarmSolicitudArmasController() {
		return tarmSolicitudArmasController;
	}

	public void setTarmSolicitudArmasController(TarmSolicitudArmasController tarmSolicitudArmasController) {
		this.tarmSolicitudArmasController = tarmSolicitudArmasController;
	}

	public TgeneParroquia getParroquia() {
		return parroquia;
	}

	public void setParroquia(TgeneParroquia parroquia) {
		this.parroquia = parroquia;
	}

	public TcustPersonAddress getDireccionCliente() {
		return direccionCliente;
	}

	public void setDireccionCliente(TcustPersonAddress direccionCliente) {
		this.direccionCliente = direccionCliente;
	}

	public String getTipoDireccion() {
		return tipoDireccion;
	}

	public void setTipoDireccion(String tipoDireccion) {
		this.tipoDireccion = tipoDireccion;
	}
	
	public String getObservaciones() {
		return observaciones;
	}

	public void setObservaciones(String observaciones) {
		this.observaciones = observaciones;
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

	public String getNombreInstitucion() {
		return nombreInstitucion;
	}

	public void setNombreInstitucion(String nombreInstitucion) {
		this.nombreInstitucion = nombreInstitucion;
	}

	public TarmCentroControl getCentroControl() {
		return centroControl;
	}

	public void setCentroControl(TarmCentroControl centroControl) {
		this.centroControl = centroControl;
	}

	public String getCsolicitud() {
		return csolicitud;
	}

	public void setCsolicitud(String csolicitud) {
		this.csolicitud = csolicitud;
	}

	public String getOpcion() {
		return opcion;
	}

	public void setOpcion(String opcion) {
		this.opcion = opcion;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
