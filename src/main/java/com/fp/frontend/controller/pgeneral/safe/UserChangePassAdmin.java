/*
 * Lets an administrator reset a user's password without holding any records of its own. A person
 * chosen in the lookup is resolved to a user through the injected UserDetailController, and that
 * user's code becomes this bean's filter. Query and save both act on that shared detail bean, so
 * its record must already be loaded when save writes the encrypted password and the change flag
 * into it.
 */
package com.fp.frontend.controller.pgeneral.safe;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Response;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.util.ArrayList;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

import org.primefaces.event.SelectEvent;

@ManagedBean
@ViewScoped
public class UserChangePassAdmin extends AbstractController<AbstractDataTransport> {

	private static final long serialVersionUID = 1L;

	public UserChangePassAdmin() throws Exception {
		super(AbstractDataTransport.class);
	}

	/**
	 * Injected view bean whose record, filters and fields this screen reads and writes.
	 */
	@ManagedProperty("#{userDetailController}")
	private UserDetailController userdetail;

	@PostConstruct
	private void postconstruct() {
		this.init();
		super.startQuery();
	}

	private void init() {

		try {
			this.lrecord = new ArrayList<AbstractDataTransport>();
			this.beanalias = "CHANGEPASSADMIN";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}

	}

	@Override
	protected void querydatabase() {
		try {
			if (!existAtLeastOneFilterValue()) {
				MessageHelper.setMessageError("msg_filterrequird");
				return;

			}

			// Both maps are cleared so a person code or name left from an earlier search cannot
			// narrow the lookup; only the user code is carried over.
			userdetail.getMfilters().clear();
			userdetail.getMfilelds().clear();
			userdetail.getMfilters().put("pk.usercode", getMfilters().get("pk.usercode"));
			userdetail.querydatabase();

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}

	}


	public void save() {
		try {
			if (!passwordvalidate()) {
				return;
			}
			TsafeUserDetail tsud = userdetail.getRecord();
			tsud.setPassword(callerhelper.getPasswordEncriptado(super.getMfilelds().get("p").toString()));
			tsud.setChangepassword("Y");
				// update registers the edited record with the detail bean, and its save then sends
				// it; that save does nothing if no change is pending.
				userdetail.update();
				userdetail.save();

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);

		}
	}
	


	/**
	 * Both "p" and "np" must be present and equal. For example, "abc" and "abd" raise
	 * msg_passwordnomatch and return false, so save stops before touching the record.
	 */
	private boolean passwordvalidate() throws Exception {
		Object p = super.getFieldvalue("p");
		Object np = super.getFieldvalue("np");

		if (p == null || np == null) {
			MessageHelper.setMessageError("msg_passwordrequired");
			return false;
		} else if (!p.equals(np)) {
			MessageHelper.setMessageError("msg_passwordnomatch");
			return false;
		}

		return true;
	}

	public void postCommit(Response response) throws Exception {
		super.postCommitGeneric(response, beanalias);
	}

	public UserDetailController getUserdetail() {
		return userdetail;
	}

	public void setUserdetail(UserDetailController userdetail) {
		this.userdetail = userdetail;
	}
	
	
	/**
	 * Queries the detail bean by the chosen person's code, then copies the resulting user code
	 * into this bean's filter, which querydatabase reads later.
	 */
	public void onReturnPersonLov(SelectEvent event) throws Exception {
		TcustPersonDetail t = (TcustPersonDetail) event.getObject();
		userdetail.getMfilters().clear();
		this.getMfilelds().clear();
		userdetail.addFilter("pk.personcode", t.getPk().getPersoncode().toString());
		userdetail.addField("personname", t.getName());
		userdetail.querydatabase();
		this.addFilter("pk.usercode", userdetail.getRecord().getPk().getUsercode());

	}
}
