/*
 * Backs a JSF page where an official records an observation on one weapons request, whose code is
 * read from the session key CSOLICITUD. On creation the bean reads that code, loads the request's
 * procedure and runs querydatabase. querydatabase loads the procedure record, has the injected
 * arms controller load the request's weapons, and caches several values in fields: the applicant's
 * details and address, the logged-in official's grade and name, and the control centre's
 * institution name. save persists the edited record and, when the applicant's address type is
 * described as "Mail", builds and sends an HTML email from those cached fields. completarTarea
 * sends the workflow completion data and clears the session keys, so it and the email both depend
 * on a successful earlier query.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.armas.parametros.CentroControlArmasController;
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
import com.fp.persistence.parmas.soli.TarmSolicitud;
import com.fp.persistence.parmas.soli.TarmSolicitudTramite;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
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

/**
 * View scoped, so the cached fields persist across postbacks on the same view; the superclass
 * works on TarmSolicitudTramite records.
 */
@ManagedBean
@ViewScoped

public class RegistrarNovedadController extends AbstractController<TarmSolicitudTramite>{

	/**
	 * Procedure of the current request, looked up by csolicitud in init and null when none exists;
	 * its numerotramite is sent as "sol" in completarTarea and its ctramite goes into the email
	 * body.
	 */
	TarmSolicitudTramite solicitudTramite;

	/**
	 * querydatabase points this controller at the same request and queries it, and
	 * enviarNotificacion reads its lrecord to build the weapons table.
	 */
	@ManagedProperty("#{tarmSolicitudArmasController}")
	private TarmSolicitudArmasController tarmSolicitudArmasController;

	/**
	 * querydatabase asks this controller for the applicant's address of the type chosen from the
	 * identification catalog, then reads its record.
	 */
	@ManagedProperty("#{personAddressController}")
	private PersonAddressController personAddressController;

	/**
	 * Applicant whose personcode comes from the request; the name goes into the email and into
	 * datosmail as "razons".
	 */
	TcustPersonDetail detallesPersona;

	/**
	 * save checks this address's type catalog to decide on the email, and enviarNotificacion uses
	 * its address as the only recipient.
	 */
	TcustPersonAddress direccionPersona;

	/**
	 * Logged-in official, resolved from the TSAFEUSERDETAIL session entry; the name signs the
	 * email.
	 */
	TcustPersonDetail usuario;

	/**
	 * Control centre of the request; set to null when the request itself is not found.
	 */
	TarmCentroControl centroControl;

	/**
	 * Description of the centre's institution catalog entry; left unchanged when either
	 * institution code is null or empty.
	 */
	String nombreInstitucion;
	/**
	 * Starts empty so that the signature is just the official's name when no grade entry is found;
	 * otherwise it becomes the description plus " - ".
	 */
	String gradoFuncionario ="";

	/**
	 * Flag for the send action: false after init, true after a successful save, and false again
	 * after completarTarea succeeds.
	 */
	private Boolean btnEnviar;

	/**
	 * Request code from the session; used as the query filter and passed to the arms controller.
	 */
	private String csolicitud;

	public RegistrarNovedadController() throws Exception {
		super(TarmSolicitudTramite.class);
	}

	@PostConstruct
	private void postconstruct() {
		// The session must hold CSOLICITUD at this point; if the key is absent, toString throws
		// and the bean is not built.
		csolicitud = FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("CSOLICITUD").toString();
		super.startQuery();
		init();
	}

	private void init() {
		try {
			// Ten records per page.
			recperpage = 10;
			lrecord = new ArrayList<TarmSolicitudTramite>();
			// The same alias keys the query map, the response lookup and the save map, so all
			// three must stay equal.
			beanalias = "REGISTRARNOVEDADCONTROLLER";
			solicitudTramite = TarmSolicitudTramiteController.findPorCSolicitud(csolicitud);
			btnEnviar = Boolean.FALSE;
			querydatabase();

		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	public void create() throws Exception {
		super.create();
	}

	public void query() throws Exception {
		MessageHelper.setMessageError("msg_notQuery");
		super.query();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void querydatabase() {
		try {
			// Limits the query to rows whose pk.csolicitud equals the session code.
			DtoQuery dto = super.getDtoQuery(true);
			Filter filtro = new Filter("pk.csolicitud", csolicitud);
			dto.addFiltro(filtro);

			// This local copy is used only to add ntramite to the loaded record; the field of the
			// same name is set in init.
			TarmSolicitudTramite solicitudTramite = TarmSolicitudTramiteController.findPorCSolicitud(csolicitud);

			// The arms controller is loaded with porDevolucion "N" for the same request;
			// enviarNotificacion later iterates over the list this produces.
			tarmSolicitudArmasController.setCsolicitud(csolicitud);
			tarmSolicitudArmasController.setPorDevolucion("N");
			tarmSolicitudArmasController.query();

			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);

			Response resp = callerhelper.executeQuery(request);

			// A response code of "0" means success; any other code empties the list and shows the
			// response's error.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmSolicitudTramite>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TarmSolicitudTramite>) resp.get(beanalias);
				if (lrecord != null && !lrecord.isEmpty()) {
					// Only the first returned row becomes the record being edited.
					record = lrecord.get(0);
					if(solicitudTramite != null) {
						record.put("ntramite", solicitudTramite.getNumerotramite());
					}

					TarmSolicitud solicitud = ValidacionTramiteLibreTransitoController.findPorSolicitudSimple(record.getPk().getCsolicitud());

					if(solicitud != null) {
						detallesPersona = PersonDetailController.find(String.valueOf(solicitud.getPersoncode().toString()));

						String tipoDireccion = "";
						// The identification catalog selects the address type code: "CED" gives
						// "1", "RUC" gives "2", and anything else gives "". For example, an
						// applicant identified by "RUC" has its type "2" address loaded.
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
						personAddressController.findPersonaPorDireccionTipoCatalogo(String.valueOf(detallesPersona.getPk().getPersoncode()), tipoDireccion);

						direccionPersona = personAddressController.getRecord();
					}

					// The official's person code comes from the user detail stored in the session,
					// not from the request.
					TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
					usuario = PersonDetailController.find(tsafeUserDetail.getPk().getPersoncode().toString());

					// The grade code and its catalog code select a catalog entry. An entry
					// described as "Capitan" makes the signature prefix "Capitan - ".
					TgeneCatalogDetail grado = CatalogDetailController.findxCodigoCodcatalogo(usuario.getMilitarygrade(), usuario.getMilitarygradecode());
					if (grado != null) {
						gradoFuncionario = grado.getDescription() + " - ";
					}

					// With no request there is no centre, and the institution lookup below is
					// skipped.
					centroControl = solicitud != null ? CentroControlArmasController.findPorCodigo(solicitud.getCcentrocontrol()) : null;

					// The institution catalog is looked up only when both the code and the catalog
					// code are non-null and non-empty.
					if(centroControl != null && centroControl.getNombreinstitucion()!=null && !centroControl.getNombreinstitucion().isEmpty() && centroControl.getNombreinstitucioncodigo()!=null && !centroControl.getNombreinstitucioncodigo().isEmpty()) {
						TgeneCatalogDetail catalogoInstitucion = CatalogDetailController.findxCodigoCodcatalogo(centroControl.getNombreinstitucion(), centroControl.getNombreinstitucioncodigo());
						nombreInstitucion = catalogoInstitucion.getDescription();
					}
				}
				// postQuery runs after every successful response, even when no rows came back.
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@SuppressWarnings("unchecked")
	public void save() {
		try {
			update();

			// Parametros para el save
			DtoSave dtosave = super.getDtoSave();
			// Asks for the saved keys in the response, which postCommit passes on to
			// postCommitGeneric.
			dtosave.setReturnpk(true);

			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			Request request = callerhelper.getRequest();

			msave.put(beanalias, dtosave);
			request.setSaveTables(msave);

			Response resp = callerhelper.executeSave(request);

			// On success the commit is processed, the info message is shown and the send action is
			// enabled before the email decision.
			if (resp.getResponseCode().compareTo("0") == 0) {
				postCommit(resp);
				MessageHelper.setMessageInfo(resp);
				btnEnviar = true;

				// The address type is resolved only when both of its catalog codes are present;
				// otherwise no email is sent.
				TgeneCatalogDetail tipoDireccion = null;
				if(direccionPersona != null && direccionPersona.getAddresstypecatalog()!=null && !direccionPersona.getAddresstypecatalog().isEmpty() && direccionPersona.getAddresstypecatalogcode()!=null && !direccionPersona.getAddresstypecatalogcode().isEmpty()) {
					tipoDireccion = CatalogDetailController.findxCodigoCodcatalogo(direccionPersona.getAddresstypecatalog(), direccionPersona.getAddresstypecatalogcode());
				}

				// The description is compared ignoring case, so "MAIL" also matches; for any other
				// address type the save completes without an email.
				if(tipoDireccion != null && tipoDireccion.getDescription().equalsIgnoreCase("Mail"))
					enviarNotificacion();
			} else {

				MessageHelper.setMessageError(resp);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void postCommit(Response response) throws Exception {

		// Passes the alias so the generic commit handling reads this bean's entry from the
		// response.
		super.postCommitGeneric(response, beanalias);
	}

	/**
	 * Completes the workflow task for the request, sending the task id, status and observation
	 * along with the data for the workflow's own email.
	 */
	public void completarTarea() {
		try {
			Request request = callerhelper.getRequest();
			// The shared request from callerhelper is cleaned before the workflow keys are added
			// to its modified data.
			super.cleanRequest(request);

			request.modifiedData().put("csolicitud", csolicitud);
			request.modifiedData().put("TID", FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TID"));
			// The status defaults to "D" when bpmDataStatus is null.
			request.modifiedData().put("BPMStatus", bpmDataStatus == null ? "D" : bpmDataStatus);
			// BPMObs is "OK" without an observation, otherwise the observation text; the mail
			// field below uses lowercase "ok" instead.
			if(record.getObservacionnovedad() == null ) {
				request.modifiedData().put("BPMObs","OK");
			}
			else {
				request.modifiedData().put("BPMObs",record.getObservacionnovedad());
			}


			// AGREGAR PARAMETROS PARA ENVIOMAIL
			Map<String, Object> datosmail = new HashMap<String, Object>();

			datosmail.put("razons", detallesPersona.getName());
			datosmail.put("sol", solicitudTramite.getNumerotramite());

			if(record.getObservacionnovedad() != null) {
				datosmail.put("observaciones", record.getObservacionnovedad());
			}
			else {
				datosmail.put("observaciones", "ok");
			}

			TsafeUserDetail userDetailObj = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
			TcustPersonDetail personDetailObj =PersonDetailController.find(userDetailObj.getPk().getPersoncode().toString());
			// Sends the official's raw grade code, not the catalog description used in
			// gradoFuncionario.
			datosmail.put("grado", personDetailObj.getMilitarygrade());
			datosmail.put("funcionario", personDetailObj.getName());
			// The institution text comes from the centre's "desinstitucion" modified-data entry,
			// not from nombreInstitucion.
			datosmail.put("centrocontrol", centroControl.getModifiedData().get("desinstitucion"));

			request.modifiedData().put("datosmail", datosmail);

			Response resp = callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				MessageHelper.setMessageInfo(resp);
				btnEnviar = Boolean.FALSE;

				// On success both session keys are removed, and the client runs a script that
				// refreshes the user's task list.
				FacesContext.getCurrentInstance().getExternalContext().getSessionMap().remove("TID");
				FacesContext.getCurrentInstance().getExternalContext().getSessionMap().remove("CSOLICITUD");
				RequestContext.getCurrentInstance().execute("Maia.refreshusertasks()");
			} else
				MessageHelper.setMessageError(resp);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Builds the email body in three parts: an opening from a template, an HTML table of the
	 * request's weapons, and a closing from a second template.
	 */
	public void enviarNotificacion() {
		try {
			String asunto = MsgControlArmas.getProperty("lbl_asuntoNotificarNovedad");
			String cuerpo ="";

			// Template arguments are {0} the applicant's name and {1} the procedure's ctramite.
			String cuerpo1 = MessageFormat.format(MsgControlArmas.getProperty("cuerpo.mensaje.envio.correo.novedad1"), detallesPersona.getName(), solicitudTramite.getPk().getCtramite().toString());

			// The header row has eight columns: No., Clase, Tipo, Marca, Modelo, Calibre, Serie
			// and Estado.
			String cuerpo2="<br/><br/>";
			cuerpo2 = cuerpo2.concat("<table style='border: 1px solid gray;border-collapse: collapse;' >");
			cuerpo2 = cuerpo2.concat("<tr style='background-color: #d3d3d3'>");
			cuerpo2 = cuerpo2.concat("<td style='border: 1px solid #666666;font-weight: bold;padding: 2px 2px 2px 2px;text-align: center;'>");
			cuerpo2 = cuerpo2.concat("No.");
			cuerpo2 = cuerpo2.concat("</td>");
			cuerpo2 = cuerpo2.concat("<td style='border: 1px solid #666666;font-weight: bold;padding: 2px 2px 2px 2px;text-align: center;'>");
			cuerpo2 = cuerpo2.concat("Clase");
			cuerpo2 = cuerpo2.concat("</td>");
			cuerpo2 = cuerpo2.concat("<td style='border: 1px solid #666666;font-weight: bold;padding: 2px 2px 2px 2px;text-align: center;'>");
			cuerpo2 = cuerpo2.concat("Tipo");
			cuerpo2 = cuerpo2.concat("</td>");
			cuerpo2 = cuerpo2.concat("<td style='border: 1px solid #666666;font-weight: bold;padding: 2px 2px 2px 2px;text-align: center;'>");
			cuerpo2 = cuerpo2.concat("Marca");
			cuerpo2 = cuerpo2.concat("</td>");
			cuerpo2 = cuerpo2.concat("<td style='border: 1px solid #666666;font-weight: bold;padding: 2px 2px 2px 2px;text-align: center;'>");
			cuerpo2 = cuerpo2.concat("Modelo");
			cuerpo2 = cuerpo2.concat("</td>");
			cuerpo2 = cuerpo2.concat("<td style='border: 1px solid #666666;font-weight: bold;padding: 2px 2px 2px 2px;text-align: center;'>");
			cuerpo2 = cuerpo2.concat("Calibre");
			cuerpo2 = cuerpo2.concat("</td>");
			cuerpo2 = cuerpo2.concat("<td style='border: 1px solid #666666;font-weight: bold;padding: 2px 2px 2px 2px;text-align: center;'>");
			cuerpo2 = cuerpo2.concat("Serie");
			cuerpo2 = cuerpo2.concat("</td>");
			cuerpo2 = cuerpo2.concat("<td style='border: 1px solid #666666;font-weight: bold;padding: 2px 2px 2px 2px;text-align: center;'>");
			cuerpo2 = cuerpo2.concat("Estado");
			cuerpo2 = cuerpo2.concat("</td>");
			cuerpo2 = cuerpo2.concat("</tr>");

			// One row per weapon in the arms controller's list, numbered from i+1, so three
			// weapons give rows 1, 2 and 3.
			for (int i = 0;i< tarmSolicitudArmasController.getLrecord().size(); i++){
				cuerpo2 = cuerpo2.concat("<tr>");
				cuerpo2 = cuerpo2.concat("<td style='border: 1px solid #666666;padding: 2px 2px 2px 2px;text-align: center;'>");
				Integer no = i+1;
				cuerpo2 = cuerpo2.concat(no.toString());
				cuerpo2 = cuerpo2.concat("</td>");
				cuerpo2 = cuerpo2.concat("<td style='border: 1px solid #666666;padding: 2px 2px 2px 2px;'>");
				// A missing value leaves the cell empty; the serie and estado cells get a single
				// space instead.
				if(tarmSolicitudArmasController.getLrecord().get(i).getModifiedData().get("clase") != null) {
					cuerpo2 = cuerpo2.concat(tarmSolicitudArmasController.getLrecord().get(i).getModifiedData().get("clase").toString());
				}
				else {
					cuerpo2 = cuerpo2.concat("");
				}

				cuerpo2 = cuerpo2.concat("</td>");
				cuerpo2 = cuerpo2.concat("<td style='border: 1px solid #666666;padding: 2px 2px 2px 2px;'>");

				if(tarmSolicitudArmasController.getLrecord().get(i).getModifiedData().get("tipo") != null) {
					cuerpo2 = cuerpo2.concat(tarmSolicitudArmasController.getLrecord().get(i).getModifiedData().get("tipo").toString());
				}
				else {
					cuerpo2 = cuerpo2.concat("");
				}

				cuerpo2 = cuerpo2.concat("</td>");
				cuerpo2 = cuerpo2.concat("<td style='border: 1px solid #666666;padding: 2px 2px 2px 2px;'>");

				if(tarmSolicitudArmasController.getLrecord().get(i).getModifiedData().get("marca") != null) {
					cuerpo2 = cuerpo2.concat(tarmSolicitudArmasController.getLrecord().get(i).getModifiedData().get("marca").toString());
				}
				else {
					cuerpo2 = cuerpo2.concat("");
				}
				cuerpo2 = cuerpo2.concat("</td>");
				cuerpo2 = cuerpo2.concat("<td style='border: 1px solid #666666;padding: 2px 2px 2px 2px;'>");

				if(tarmSolicitudArmasController.getLrecord().get(i).getModifiedData().get("modelo") != null) {
					cuerpo2 = cuerpo2.concat(tarmSolicitudArmasController.getLrecord().get(i).getModifiedData().get("modelo").toString());
				}
				else {
					cuerpo2 = cuerpo2.concat("");
				}
				cuerpo2 = cuerpo2.concat("</td>");
				cuerpo2 = cuerpo2.concat("<td style='border: 1px solid #666666;padding: 2px 2px 2px 2px;'>");

				if(tarmSolicitudArmasController.getLrecord().get(i).getModifiedData().get("calibre") != null) {
					cuerpo2 = cuerpo2.concat(tarmSolicitudArmasController.getLrecord().get(i).getModifiedData().get("calibre").toString());
				}
				else {
					cuerpo2 = cuerpo2.concat("");
				}

				cuerpo2 = cuerpo2.concat("</td>");
				cuerpo2 = cuerpo2.concat("<td style='border: 1px solid #666666;padding: 2px 2px 2px 2px;'>");

				if(tarmSolicitudArmasController.getLrecord().get(i).getModifiedData().get("seriecanon") != null) {
					cuerpo2 = cuerpo2.concat(tarmSolicitudArmasController.getLrecord().get(i).getModifiedData().get("seriecanon").toString());
				}
				else {
					cuerpo2 = cuerpo2.concat(" ");
				}
				cuerpo2 = cuerpo2.concat("</td>");
				cuerpo2 = cuerpo2.concat("<td style='border: 1px solid #666666;padding: 2px 2px 2px 2px;'>");

				if(tarmSolicitudArmasController.getLrecord().get(i).getModifiedData().get("estado") != null) {
					cuerpo2 = cuerpo2.concat(tarmSolicitudArmasController.getLrecord().get(i).getModifiedData().get("estado").toString());
				}
				else {
					cuerpo2 = cuerpo2.concat(" ");
				}

				cuerpo2 = cuerpo2.concat("</td>");
				cuerpo2 = cuerpo2.concat("</tr>");
			}

			cuerpo2 = cuerpo2.concat("</table><br/>");
			cuerpo2 = cuerpo2.concat("Observaciones:<br/>");

			// Arguments are the observation, the grade prefix joined to the official's name, and
			// the institution; MessageFormat renders a null argument as the text "null".
			String cuerpo3 = MessageFormat.format(MsgControlArmas.getProperty("cuerpo.mensaje.envio.correo.novedad2"), record.getObservacionnovedad(), gradoFuncionario + usuario.getName(), nombreInstitucion);

			cuerpo = cuerpo1+cuerpo2+cuerpo3;

			EnvioCorreoDTO envioCorreo = new EnvioCorreoDTO();
			envioCorreo.setCorreoDesde(MsgControlArmas.getProperty("correoDesde"));
			// The applicant's stored address is the single recipient.
			envioCorreo.setCorreoPara(new String[] { direccionPersona.getAddress() });
			envioCorreo.setAsunto(asunto);
			envioCorreo.setMensajeHTML(cuerpo);
			EnvioMail envioMail = EnvioMailFactory.getInstancia();
			envioMail.envioMail(envioCorreo);
		} catch (EnvioMailException e) {
			MessageHelper.setMessageError(new Throwable("Se produjo un error al enviar el correo"));
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	public TarmSolicitudTramite getSolicitudTramite() {
		return solicitudTramite;
	}

	public void setSolicitudTramite(TarmSolicitudTramite solicitudTramite) {
		this.solicitudTramite = solicitudTramite;
	}

	public TarmSolicitudArmasController getTarmSolicitudArmasController() {
		return tarmSolicitudArmasController;
	}

	public void setTarmSolicitudArmasController(TarmSolicitudArmasController tarmSolicitudArmasController) {
		this.tarmSolicitudArmasController = tarmSolicitudArmasController;
	}

	public PersonAddressController getPersonAddressController() {
		return personAddressController;
	}

	public void setPersonAddressController(PersonAddressController personAddressController) {
		this.personAddressController = personAddressController;
	}

	public TcustPersonDetail getDetallesPersona() {
		return detallesPersona;
	}

	public void setDetallesPersona(TcustPersonDetail detallesPersona) {
		this.detallesPersona = detallesPersona;
	}

	public TcustPersonAddress getDireccionPersona() {
		return direccionPersona;
	}

	public void setDireccionPersona(TcustPersonAddress direccionPersona) {
		this.direccionPersona = direccionPersona;
	}

	public TcustPersonDetail getUsuario() {
		return usuario;
	}

	public void setUsuario(TcustPersonDetail usuario) {
		this.usuario = usuario;
	}

	public TarmCentroControl getCentroControl() {
		return centroControl;
	}

	public void setCentroControl(TarmCentroControl centroControl) {
		this.centroControl = centroControl;
	}

	public String getNombreInstitucion() {
		return nombreInstitucion;
	}

	public void setNombreInstitucion(String nombreInstitucion) {
		this.nombreInstitucion = nombreInstitucion;
	}

	/**
	 * Read for the send action's state, which save and completarTarea toggle.
	 */
	public Boolean getBtnEnviar() {
		return btnEnviar;
	}

	public void setBtnEnviar(Boolean btnEnviar) {
		this.btnEnviar = btnEnviar;
	}
}
