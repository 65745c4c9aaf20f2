/*
 * Lets the signed-in user change their password and confirmation email from a PrimeFaces dialog.
 * After construction, postconstruct runs init and then querydatabase, which loads the user's
 * TsafeUserDetail row for the current company and prepares personAddress with the user's email
 * address row. save and saveUser encrypt the old and new passwords and store them on the record,
 * then update the address. They send both records in one save request and, on success, close the
 * dialog and mail a confirmation. saveUser also enforces a character-class rule on the new
 * password and ends the session afterwards.
 */
package com.fp.frontend.controller.security;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pcustomer.PersonAddressController;
import com.fp.frontend.controller.pcustomer.lov.PersonLovController;
import com.fp.frontend.controller.pgeneral.gene.ParametersController;
import com.fp.frontend.controller.pgeneral.message.MessageTemplatesController;
import com.fp.frontend.controller.pgeneral.message.MessageTemplatesDescController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.mail.Mail;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.message.TgeneMessageTemplates;
import com.fp.persistence.pgeneral.message.TgeneMessageTemplatesDesc;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

import org.primefaces.context.RequestContext;

/**
 * ChangePassPersonalController
 * 
 * 
 */
@ManagedBean(name = "changePassPersonalController")
@ViewScoped
public class ChangePassPersonalController extends AbstractController<TsafeUserDetail> implements Serializable {
	private static final long serialVersionUID = 1L;

	// Dependencia a otros bean's
	@ManagedProperty("#{personAddressController}")
	private PersonAddressController personAddress;

	/**
	 * Set to true in the constructor; in this class it is only read and written through its getter
	 * and setter.
	 */
	private boolean habilitaCampos;

	// ----------------------------Control Management----------------------
	@PostConstruct
	private void postconstruct() {
		// init must run first because it creates record and sets beanalias, which querydatabase
		// uses as the key for both the query map and the response lookup.
		this.init();
		super.startQuery();
		this.querydatabase();
	}

	public ChangePassPersonalController() throws Exception {
		super(TsafeUserDetail.class);
		this.habilitaCampos = true;
	}

	private void init() {
		try {
			this.create();
			super.lrecord = new ArrayList<TsafeUserDetail>();
			// This alias keys the query map, the response lookup and the save map, so all three
			// must stay in step.
			super.beanalias = "TSAFEUSERDETAIL";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	/*************************************************** POST QUERY ********************************************************/
	@Override
	protected void querydatabase() {
		try {
			// Limits the query to the logged-in user's code and company, with the base class's
			// dateto filter added between the two.
			super.addFilter("pk.usercode", super.getLoginController().getRequest().getUser());
			super.addFilterDateto();
			super.addFilter("companycode", super.getLoginController().getRequest().getCompany().toString());

			if (!existAtLeastOneFilterValue()) {
				MessageHelper.setMessageError("msg_filterrequird");
				return;
			}

			Request request = callerhelper.getRequest();

			DtoQuery dto = super.getDtoQuery(false);
			dto.setOrderby("t.pk.personcode");

			// Each subquery adds one display column to the loaded row by matching its table (alias
			// i) against the main record (alias t): channel description as chanelname, person name
			// as name, and area description as areaname.
			SubQuery subquery = new SubQuery("TgeneChannels", "description", "chanelname",
					"i.pk = t.channelcode");
			dto.addSubQuery(subquery);

			// The person name is taken only from the detail row with one fixed dateto value.
			SubQuery subqueryName = new SubQuery(TcustPersonDetail.class.getSimpleName(), "name", "name",
					" i.pk.personcode = t.pk.personcode and i.pk.dateto = to_date('2999-12-31', 'YYYY-MM-DD')");
			dto.addSubQuery(subqueryName);

			SubQuery subquerya = new SubQuery("TgeneArea", "descripction", "areaname",
					"i.pk.companycode = t.companycode and i.pk.areacode = t.areacode ");
			dto.addSubQuery(subquerya);

			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(this.beanalias, dto);

			// --- Se settean todas las tablas a enviar
			request.setQueryTables(mtables);

			Response resp = callerhelper.executeQuery(request);
			// A response code other than "0" means failure; record is replaced with an empty
			// TsafeUserDetail so the form still has something to bind, and validateUser later
			// rejects any record whose pk is null.
			if (resp.getResponseCode().compareTo("0") != 0) {
				record = new TsafeUserDetail();
				MessageHelper.setMessageError(resp);
			} else {
				record = (TsafeUserDetail) resp.get(this.beanalias);
				if (record != null) {
					// If no person detail is found, personname is set to an empty string, so the
					// field is never missing.
					TcustPersonDetail tcpd = PersonLovController.find(record.getPk().getPersoncode().toString());
					super.addField("personname", tcpd != null ? tcpd.getName() : "");

					TcustPersonAddress mail = personAddress.findPersonaPorDireccionTipoCatalogo(
							record.getPk().getPersoncode().toString(), "3");// Catalagado email = 3

					// The person code is set on personAddress before either branch, so a newly
					// created address row and an existing one both belong to this user.
					personAddress.setPersoncode(record.getPk().getPersoncode());
					if (mail != null) {
						super.addField("email", mail.getAddress());
						personAddress.setRecord(mail);
					} else {
						personAddress.create();
						personAddress.getRecord().getPk().setPersoncode(record.getPk().getPersoncode());
						personAddress.getRecord().setAddresstypecatalog("3");
					}

					super.postQuery((AbstractDataTransport) resp.get(this.beanalias));
				} else {
					// An empty result leaves a freshly created record rather than null.
					this.create();
				}
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/*************************************************** CRUD *************************************************************/
	public void save() {

		try {
			// validateUser returns true when the record has no pk, so true here means the save is
			// refused.
			if (validateUser()) {
				MessageHelper.setMessageError("msg_userrequired");
				return;
			}

			// valida que la clave nueva y la de confirmacion sean iguales
			if (!this.passwordvalidate()) {
				return;
			}

			// The plain new password is kept on the record under "newpassword", while the
			// encrypted values go under "origination" and "oldpassword" and into the password
			// column.
			String oldPass = callerhelper.getPasswordEncriptado(
					(String) getMfilelds().get("oldpassword"));

			String newPass = callerhelper.getPasswordEncriptado(
					(String) getMfilelds().get("newpassword"));


				record.put("newpassword", getMfilelds().get("newpassword"));
				record.put("origination", newPass);
				record.put("oldpassword", oldPass);
				record.setPassword(newPass);
				// A "Y" changepassword flag is reset to "N" once a new password is set, and any
				// other value is left as it is.
				if (record.getChangepassword().compareTo("Y") == 0) {
					record.setChangepassword("N");
				}

				// cambia datos de email
				update();
				// The address is overwritten only when an email field value is present; otherwise
				// the loaded or blank address is saved unchanged.
				if (getMfilelds().get("email") != null) {
					personAddress.getRecord().setAddress(getMfilelds().get("email").toString());
				}
				personAddress.update();

				// ------------ SAVE CALL //----------------------
				Request request = callerhelper.getRequest();

				// Se agregan las tablas a enviar al save
				HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();

				// ----- Se agrega DtoSave de tsafeuser detail
				DtoSave dtoSavePassword = super.getDtoSave();
				dtoSavePassword.setIsForm(true);
				dtoSavePassword.setPosition(1);
				// When the user's DtoSave reports nothing pending, no request is sent and the
				// message keyed msg_error_claveanteriornopuederserigualactual is shown.
				if (!dtoSavePassword.pendingProcess()) {
					MessageHelper.setMessageError(MsgControlArmas
							.getProperty("msg_error_claveanteriornopuederserigualactual"));
					return;
				}
				// ---- Se agrega DtoSave de personAddress
				DtoSave dtosaveMail = personAddress.getDtoSave();
				// Positions set the order of the two tables in the save: the user detail is 1 and
				// the address is 2.
				dtosaveMail.setPosition(2);

				msave.put(this.beanalias, dtoSavePassword);
				msave.put(personAddress.getBeanalias(), dtosaveMail);

				// --- Se settean todas las tablas a enviar
				request.setSaveTables(msave);
				Response resp = callerhelper.executeSave(request);
				// On code "0", postCommit hides the dialog, the confirmation mail is sent, and two
				// info messages follow.
				if (resp.getResponseCode().compareTo("0") == 0) {
					this.postCommit(resp);
					this.envioCorreoCambio();// Envía correo de confirmacion al cambiar
												// contraseña
					MessageHelper.setMessageInfo(resp);
					confirmaChangePasswd();

				} else {
					MessageHelper.setMessageError(resp);
				}


		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}

	}


	public void saveUser() {

		try {
			if (validateUser()) {
				MessageHelper.setMessageError("msg_userrequired");
				return;
			}

			// valida que la clave nueva y la de confirmacion sean iguales
			if (!this.passwordvalidate()) {
				return;
			}

			String oldPass = callerhelper.getPasswordEncriptado(
					(String) getMfilelds().get("oldpassword"));

			String newPass = callerhelper.getPasswordEncriptado(
					(String) getMfilelds().get("newpassword"));

			// The complexity rule is checked against the plain new password; a password that fails
			// it saves nothing and gets the security-policy error instead.
			if (verificaPasswd((String) getMfilelds().get("newpassword"))) {
				record.put("newpassword", getMfilelds().get("newpassword"));
				record.put("origination", newPass);
				record.put("oldpassword", oldPass);
				record.setPassword(newPass);
				if (record.getChangepassword().compareTo("Y") == 0) {
					record.setChangepassword("N");
				}

				// cambia datos de email
				update();
				if (getMfilelds().get("email") != null) {
					personAddress.getRecord().setAddress(getMfilelds().get("email").toString());
				}
				personAddress.update();

				// ------------ SAVE CALL //----------------------
				Request request = callerhelper.getRequest();

				// Se agregan las tablas a enviar al save
				HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();

				// ----- Se agrega DtoSave de tsafeuser detail
				DtoSave dtoSavePassword = super.getDtoSave();
				dtoSavePassword.setIsForm(true);
				dtoSavePassword.setPosition(1);
				if (!dtoSavePassword.pendingProcess()) {
					MessageHelper.setMessageError(MsgControlArmas
							.getProperty("msg_error_claveanteriornopuederserigualactual"));
					return;
				}
				// ---- Se agrega DtoSave de personAddress
				DtoSave dtosaveMail = personAddress.getDtoSave();
				dtosaveMail.setPosition(2);

				msave.put(this.beanalias, dtoSavePassword);
				msave.put(personAddress.getBeanalias(), dtosaveMail);

				// --- Se settean todas las tablas a enviar
				request.setSaveTables(msave);
				Response resp = callerhelper.executeSave(request);
				if (resp.getResponseCode().compareTo("0") == 0) {
					this.postCommit(resp);
					// A failure while sending the mail is printed and does not stop the success
					// messages or the logout.
					try {
						this.envioCorreoCambio();
					}catch (Exception e){e.printStackTrace();} // Envía correo de confirmacion al cambiar
					// contraseña
					MessageHelper.setMessageInfo(resp);
					confirmaChangePasswd();
					// After a successful save this ends the session and redirects to login.xhtml,
					// so the user must sign in again with the new password.
					mensajeconfirmaChangePasswd();

				} else {
					MessageHelper.setMessageError(resp);
				}
			}else{
				MessageHelper.setMessageError("LA CLAVE NO CUMPLE LAS POL\u00cdTICAS DE SEGURIDAD");
				System.out.println("La clave no cumple las politicas de seguridad nuevo Save");
			}

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			e.printStackTrace();
		}

	}

	// Devia de enviar el correo de confirmar cambio de contraseña
	private void envioCorreoCambio() throws Exception {
		try {
			Mail m = new Mail();
			// Each SMTP setting is read through ParametersController with the second argument "1".
			// The port comes from numbervalue, and the auth and SMTPS flags are parsed with
			// Boolean.valueOf, so any text other than "true" in any case means false.
			m.config(ParametersController.find("MAIL.FROM", "1").getTextvalue(),
					ParametersController.find("MAIL.SMTP.SERVER", "1").getTextvalue(),
					ParametersController.find("MAIL.SMTP.PORT", "1").getNumbervalue().intValue(),
					ParametersController.find("MAIL.SMTP.USER", "1").getTextvalue(),
					ParametersController.find("MAIL.SMTP.PASSWORD", "1").getTextvalue(),
					Boolean.valueOf(ParametersController.find("MAIL.SMTP.AUTH", "1").getTextvalue()).booleanValue(),
					Boolean.valueOf(ParametersController.find("MAIL.SMTPS", "1").getTextvalue()).booleanValue());
			// The recipient is the address on personAddress, which by now holds the email just
			// saved.
			m.setTo(personAddress.getRecord().getAddress());

			// obtiene asunto del correo:
			MessageTemplatesController message = new MessageTemplatesController();
			// The subject comes from the template with pk "62"; if no template is found the method
			// returns without sending.
			message.addFilter("pk", "62");// asunto para contrasenas
			message.query();
			if (message.getLrecord() == null || message.getLrecord().isEmpty())
				return;
			TgeneMessageTemplates asunto = message.getLrecord().get(0);

			// obtiene contenido del correo:
			MessageTemplatesDescController content = new MessageTemplatesDescController();
			// The body is read from the same template code in language "ES", and a missing body
			// also ends the method without sending.
			content.addFilter("pk.code", "62");// contendio del correo para
												// contraseñas
			content.addFilter("pk.languagecode", "ES");
			content.query();
			if (content.getLrecord() == null || content.getLrecord().isEmpty())
				return;
			TgeneMessageTemplatesDesc descripcionContenido = content.getLrecord().get(0);

			m.setSubject(asunto.getDescription());
			// $clave is replaced with asterisks so the password never appears in the mail.
			// $nombreusuario uses record.get("name") concatenated with "", so a missing name is
			// written as the text null.
			String sw = descripcionContenido.getTemplate().replace("$clave", "********");
			sw = sw.replace("$nombreusuario", record.get("name") + "");
			m.setCont(sw.toString());
			m.setContentMessageType("text/html");
			m.send();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ---- Valida que tenga data el PK
	private boolean validateUser() {
		boolean result = false;
		// The only check is that the primary key object exists; its fields are not inspected.
		if (record.getPk() == null) {
			result = true;
		}
		return result;
	}

	// --------------------------------Post Commit------------------------------------
	@Override
	public void postCommit(Response returnObject) throws Exception {
		// After the base post-commit handling, the client is told to hide the PrimeFaces widget
		// dialogChangePassword.
		super.postCommitGeneric(returnObject, this.beanalias);
		RequestContext.getCurrentInstance().execute("PF('dialogChangePassword').hide()");

	}

	// ------------------------------------------------//------------------------------------------------------
	// verifica si la nueva clave y la de confirmacion son iguales
	private boolean passwordvalidate() throws Exception {
		// Both values come from the form fields. If either is null, the required message is shown;
		// otherwise they are compared with equals, so "Abc1!" and "abc1!" fail with the no-match
		// message.
		Object p = super.getFieldvalue("newpassword");
		Object np = super.getFieldvalue("confirmpassword");
		if ((p == null) || (np == null)) {
			MessageHelper.setMessageError("msg_passwordrequired");
			return false;
		}
		if (!p.equals(np)) {
			MessageHelper.setMessageError("msg_passwordnomatch");
			return false;
		}
		return true;

	}

	// ---------------------Getters Y Setters--------------------//
	public PersonAddressController getPersonAddress() {
		return personAddress;
	}

	public void setPersonAddress(PersonAddressController personAddress) {
		this.personAddress = personAddress;
	}

	public boolean isHabilitaCampos() {
		return habilitaCampos;
	}

	public void setHabilitaCampos(boolean habilitaCampos) {
		this.habilitaCampos = habilitaCampos;
	}

	/**
	 * Ends the session and then redirects the browser to login.xhtml under the application's
	 * context path.
	 */
	public void cancelChangePasswd() throws IOException {
		// cierra la sesion y redirecciona al login
		logout();
		ExternalContext ec = FacesContext.getCurrentInstance().getExternalContext();
		ec.redirect(ec.getRequestContextPath() + "/" + "login.xhtml");
	}

	/**
	 * Only posts an info message; no session or navigation change happens here.
	 */
	public void confirmaChangePasswd() throws IOException {
		MessageHelper.setMessageInfo("SU CLAVE HA SIDO CAMBIADA SATISFACTORIAMENTE");
	}

	public void mensajeconfirmaChangePasswd() throws IOException {
		// cierra la sesion y redirecciona al login
		logout();
		ExternalContext ec = FacesContext.getCurrentInstance().getExternalContext();
		ec.redirect(ec.getRequestContextPath() + "/" + "login.xhtml");

	}

	/**
	 * The session is invalidated only when a FacesContext exists. The returned outcome is ignored
	 * by the two callers in this class, which redirect directly.
	 */
	public String logout() {
		System.out.println("logout::cerrando session bean");
		FacesContext fc = FacesContext.getCurrentInstance();
		if (fc != null) {
			fc.getExternalContext().invalidateSession();
		}
		return "/login?faces-redirect=true";
	}
	/**
	 * Each character falls into exactly one class: ASCII lowercase, ASCII uppercase, ASCII digit,
	 * or anything else, including accented letters and spaces. All four must appear, so "Clave1!"
	 * passes, "clave1!" fails for lack of an uppercase letter, and an empty string fails.
	 */
	private boolean verificaPasswd(String clave) {
		boolean minuscula = false;
		boolean mayuscula = false;
		boolean numero = false;
		boolean caracter = false;
		for (int i = 0; i < clave.length(); i++) {
			if (clave.charAt(i) >= 'a' && clave.charAt(i) <= 'z') {
				minuscula = true;
			} else if (clave.charAt(i) >= 'A' && clave.charAt(i) <= 'Z') {
				mayuscula = true;
			} else if (clave.charAt(i) >= '0' && clave.charAt(i) <= '9') {
				numero = true;
			} else {
				caracter = true;
			}
		}
		if(minuscula && mayuscula && numero && caracter ){
			return true;
		} else{
			return false;
		}



	}
	/**
	 * Returns a redirecting navigation outcome to passwordExpired; unlike logout, it does not
	 * invalidate the session.
	 */
	public String confirmaChangePswd() {
		System.out.println("logout::cerrando session bean confirma clave");
		return "/passwordExpired?faces-redirect=true";
	}


}
