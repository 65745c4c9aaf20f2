/*
 * A view-scoped JSF controller that finds a user, either by a user code filter or by picking a
 * person from a list of values, and then activates that user. Lookups go through the injected user
 * detail controller. When that lookup returns a user code, the code drives a query on the injected
 * user profile controller. Saving reads the detail controller's current record, so a search must
 * come first. It sets the record's status to ACT, gives it a random encrypted password if it has
 * none, and updates and saves it through the detail controller.
 */
package com.fp.frontend.controller.security;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Response;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pcustomer.lov.PersonLovController;
import com.fp.frontend.controller.pgeneral.safe.UserDetailController;
import com.fp.frontend.controller.pgeneral.safe.UserProfileController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

import org.primefaces.event.SelectEvent;

@ManagedBean(name = "activateUserController")
@ViewScoped
public class ActivateUserController extends AbstractController<AbstractDataTransport> {
	private static final long serialVersionUID = 1L;
	
	@ManagedProperty("#{userDetailController}")
	private UserDetailController userdetail;
	
	@ManagedProperty("#{userProfileController}")
	private UserProfileController userprofile;
	
	public ActivateUserController() throws Exception {
		super(AbstractDataTransport.class);
	}

	@PostConstruct
	private void postconstruct() {
		this.init();
		// init runs first, so the record list and the CHANGEPASSADMIN alias exist before the
		// initial query starts.
		super.startQuery();
	}
	
	private void init() {
		try {
			super.lrecord = new ArrayList<>();
			super.beanalias = "CHANGEPASSADMIN";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	@Override
	protected void querydatabase() {
		try {
			// With no filter value, the search stops with an error and leaves both helper
			// controllers unchanged.
			if (!existAtLeastOneFilterValue()) {
				MessageHelper.setMessageError("msg_filterrequird");
				return;				
			}
			// Clearing both maps drops filters and fields left by an earlier person search, so
			// only the user code filters the detail query.
			userdetail.getMfilters().clear();
			userdetail.getMfilelds().clear();
			userdetail.getMfilters().put("pk.usercode", this.getMfilters().get("pk.usercode"));
			userdetail.query();
			this.getMfilelds().put("personname", userdetail.getMfilelds().get("personname"));
			// A null user code means no user matched, so the profile list is set to null and
			// profiles from a previous search are no longer listed.
			if (userdetail.getRecord().getPk().getUsercode() != null) {
				userprofile.addFilter("pk.usercode", userdetail.getRecord()
						.getPk().getUsercode());
				userprofile.query();
			} else {
				userprofile.setLrecord(null);
				MessageHelper.setMessageError("msg_userNotFound");
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	@Override
	public void save()
	{

		try
		{
			// validateUser returns true when the record has no key, so true here means no user is
			// loaded.
			if (validateUser()) {
				MessageHelper.setMessageError("msg_userrequired");
				return;
			}
			// Users whose status is ENT are refused here with a pending-activation message.
			if (userdetail.getRecord().getUserstatuscatalog().equals("ENT"))
			{
				MessageHelper.setMessageError("msg_pendingActivation");
				return;
			}
			if (userdetail.getRecord().getPassword() == null)
			{
				// una clave al azar que nadie conoce, no el codigo del usuario: el administrador fija la clave en CLAVE DE USUARIOS
				String	passwd = callerhelper.getPasswordEncriptado(new BigInteger(130, new SecureRandom()).toString(32));
				// BigInteger(130, SecureRandom) is below 2^130, so its base-32 text has at most 26
				// digits before encryption.
				userdetail.getRecord().setPassword(passwd);
			}
			// The status is set before update() and save(), so the saved record carries ACT.
			userdetail.getRecord().setUserstatuscatalog("ACT");
			userdetail.update();
			userdetail.save();
			userdetail.getRecord().getModifiedData().put("statusdesc", "ACTIVO");
		}catch(Throwable e)
		{
			MessageHelper.setMessageError(e);
		}
	}
	
	private boolean validateUser() {
		boolean result = false;
		if (userdetail.getRecord().getPk() == null) {
			result = true;
		}
		return result;
	}
	@Override
	public void postCommit(Response returnObject) throws Exception {
		// Commit results are handled generically under the alias set in init.
		super.postCommitGeneric(returnObject, this.beanalias);
	}
	/**
	 * @return the userdetail
	 */
	public UserDetailController getUserdetail() {
		return userdetail;
	}
	/**
	 * @param userdetail the userdetail to set
	 */
	public void setUserdetail(UserDetailController userdetail) {
		this.userdetail = userdetail;
	}
	/**
	 * @return the userprofile
	 */
	public UserProfileController getUserprofile() {
		return userprofile;
	}
	/**
	 * @param userprofile the userprofile to set
	 */
	public void setUserprofile(UserProfileController userprofile) {
		this.userprofile = userprofile;
	}	
	


	public void openPersonLov() {
		// The list of values opens with an empty parameter map, so no filters are preset.
		Map<String, List<String>> params = new HashMap<String, List<String>>();

		PersonLovController.openLov(params);
	}

	public void onReturnPersonLov(SelectEvent evt) throws Exception {
		TcustPersonDetail t = (TcustPersonDetail) evt.getObject();
		userdetail.getMfilters().clear();
		// Only this controller's fields are cleared, and its filters are kept. The pk.usercode
		// filter is replaced below only when a user is found.
		this.getMfilelds().clear();
		userdetail.addFilter("pk.personcode", t.getPk().getPersoncode().toString());
		userdetail.addField("personname", t.getName());
		userdetail.query();
		// Unlike querydatabase, this path leaves the profile list as it was when no user matches.
		if (userdetail.getRecord().getPk().getUsercode() != null) {
			this.addFilter("pk.usercode", userdetail.getRecord()
					.getPk().getUsercode());
			userprofile.addFilter("pk.usercode", userdetail.getRecord()
					.getPk().getUsercode());
			userprofile.query();
		} else {
			MessageHelper.setMessageError("msg_userNotFound");
		}
	}
	
}
