/*
 * Lets the logged-in user change their own password in a dialog. querydatabase loads the user
 * detail row for the session's usercode and company through a query request, adding channel, area
 * and person names as display fields. save checks the new password against its confirmation,
 * encrypts the old and new passwords, writes them onto that loaded record and sends the record in
 * a save request. save and validateUser rely on the record that querydatabase fills, so the query
 * must run first. After a successful save, postCommit hides the dialog on the client.
 */
package com.fp.frontend.controller.security;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pcustomer.lov.PersonLovController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.context.RequestContext;

/**
 * ChangeExpiredPassPersonalController
 * 
 * 
 */
@ManagedBean(name = "changeExpiredPassPersonalController")
@ViewScoped
public class ChangeExpiredPassPersonalController extends AbstractController<TsafeUserDetail> implements Serializable {
	private static final long serialVersionUID = 1L;
	// ----------------------------Control Management----------------------
	@PostConstruct
	private void postconstruct() {
		// init runs before startQuery so that lrecord, beanalias and the created record are in
		// place before the query.
		this.init();
		super.startQuery();
	}

	public ChangeExpiredPassPersonalController() throws Exception {
		super(TsafeUserDetail.class);
	}

	private void init() {
		try {
			this.create();
			super.lrecord = new ArrayList<TsafeUserDetail>();
			super.beanalias = "TSAFEUSERDETAIL";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}


	/*************************************************** POST QUERY ********************************************************/
	@SuppressWarnings("unchecked")
	@Override
	public void querydatabase() {
		try {
			// All three filters come from the login session rather than from user input, so the
			// query targets the session user's own row in that user's company.
			super.addFilter("pk.usercode", super.getLoginController().getRequest().getUser());
			super.addFilterDateto();
			super.addFilter("companycode", super.getLoginController().getRequest().getCompany().toString());

			if (!existAtLeastOneFilterValue()) {
				MessageHelper.setMessageError("msg_filterrequird");
				return;
			}

			// The query is sent with transaction module 1, code 123 and version 1, and save sends
			// the same three values.
			Request request = callerhelper.getRequest();
			request.setTransactionModule("1");
			request.setTransactionCode(123);
			request.setTransactionVersion(1);

			DtoQuery dto = super.getDtoQuery(false);

			dto.setOrderby("t.pk.personcode");

			// Each SubQuery adds one display field. The channel's description becomes chanelname,
			// matched on the channel primary key. The area's description becomes areaname, matched
			// on both company code and area code.
			SubQuery subquery = new SubQuery("TgeneChannels", "description", "chanelname",
					"i.pk = t.channelcode");
			dto.addSubQuery(subquery);

			SubQuery subquerya = new SubQuery("TgeneArea", "descripction", "areaname",
					"i.pk.companycode = t.companycode and i.pk.areacode = t.areacode ");
			dto.addSubQuery(subquerya);

			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(this.beanalias, dto);

			// --- Se settean todas las tablas a enviar
			request.setQueryTables(mtables);

			Response resp = callerhelper.executeQuery(request);
			// Any response code other than "0" counts as a failure. record is then replaced with
			// an empty TsafeUserDetail so the form shows no stale data.
			if (resp.getResponseCode().compareTo("0") != 0) {
				record = new TsafeUserDetail();
				MessageHelper.setMessageError(resp);
			} else {
				record = (TsafeUserDetail) resp.get(this.beanalias);
				if (record != null) {
					// The person is looked up by person code. When no person matches, personname
					// is set to an empty string instead of null.
					TcustPersonDetail tcpd = PersonLovController.find(record.getPk().getPersoncode().toString());
					super.addField("personname", tcpd != null ? tcpd.getName() : "");
					super.postQuery((AbstractDataTransport) resp.get(this.beanalias));
				} else {
					this.create();
				}
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}


	/*************************************************** CRUD *************************************************************/
	@Override
	public void save()
	{
		try {
			if (validateUser()) {
				MessageHelper.setMessageError("msg_userrequired");
				return;
			}

			// valida que la clave nueva y la de confirmacion sean iguales
			if (!this.passwordvalidate()) {
				return;
			}
			// Both entered passwords go through getPasswordEncriptado. The record then carries the
			// raw new password under newpassword, the encrypted new one under origination and as
			// its password, and the encrypted old one under oldpassword.
			String oldPass = callerhelper.getPasswordEncriptado((String) getMfilelds().get("oldpassword"));
			String newPass = callerhelper.getPasswordEncriptado((String) getMfilelds().get("newpassword"));

			record.put("newpassword", getMfilelds().get("newpassword"));
			record.put("origination", newPass);
			record.put("oldpassword", oldPass);
			record.setPassword(newPass);
			// A changepassword value of Y is set to N, and any other value is kept.
			if (record.getChangepassword().compareTo("Y") == 0) {
				record.setChangepassword("N");
			}

			update();

			Request request = callerhelper.getRequest();
			request.setTransactionModule("1");
			request.setTransactionCode(123);
			request.setTransactionVersion(1);

			//Se agregan las tablas a enviar al save
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			// ----- Se agrega DtoSave de tsafeuser detail
			DtoSave dtoSavePassword = super.getDtoSave();
			// When getDtoSave reports nothing pending, save returns without sending a request or
			// showing any message.
			dtoSavePassword.setIsForm(true);
			if (!dtoSavePassword.pendingProcess()) {
				return;
			}
			msave.put(this.beanalias, dtoSavePassword);

			//--- Se settean todas las tablas a enviar
			request.setSaveTables(msave);
			Response resp = callerhelper.executeSave(request);
			// postCommit, and with it the dialog hide, runs only on success. On failure the dialog
			// stays open and shows the error.
			if (resp.getResponseCode().compareTo("0") == 0) {
				this.postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			} else {
				MessageHelper.setMessageError(resp);
			}
		}catch(Throwable e)
		{
			MessageHelper.setMessageError(e);
		}
	}

	// ---- Valida que tenga data el PK
	private boolean validateUser() {
		// A true result means the record is invalid because it has no primary key.
		boolean result = false;
		if (record.getPk() == null) {
			result = true;
		}
		return result;
	}


	//--------------------------------Post Commit------------------------------------
	@Override
	public void postCommit(Response returnObject) throws Exception {
		super.postCommitGeneric(returnObject, this.beanalias);
		// Runs client-side JavaScript that hides the widget named dialogChangePassword.
		RequestContext.getCurrentInstance().execute("dialogChangePassword.hide()");

	}
	//------------------------------------------------//------------------------------------------------------
	// verifica si la nueva clave y la de confirmacion son iguales
	private boolean passwordvalidate() throws Exception {
		// Both values must be present and equal by equals(). For example, "abc" and "abc" pass,
		// "abc" and "abd" give msg_passwordnomatch, and a missing value gives
		// msg_passwordrequired.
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
}
