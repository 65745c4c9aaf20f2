/*
 * Edits a user's account details and the profiles assigned to that user on one screen, by
 * coordinating the injected UserDetailController and UserProfileController. After construction it
 * loads channel and language lists, plus branch and area lists for the login company.
 * querydatabase loads the user detail first, then that user's profiles and the offices of the
 * user's branch. save bundles pending changes from both beans into one request, and postCommit
 * hands the response back to each bean.
 */
package com.fp.frontend.controller.pgeneral.safe;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.gene.AreaController;
import com.fp.frontend.controller.pgeneral.gene.BranchController;
import com.fp.frontend.controller.pgeneral.gene.ChannelController;
import com.fp.frontend.controller.pgeneral.gene.LanguageController;
import com.fp.frontend.controller.pgeneral.gene.OfficeController;
import com.fp.frontend.controller.pgeneral.lov.ProfileLovController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneArea;
import com.fp.persistence.pgeneral.gene.TgeneBranch;
import com.fp.persistence.pgeneral.gene.TgeneChannels;
import com.fp.persistence.pgeneral.gene.TgeneLanguage;
import com.fp.persistence.pgeneral.gene.TgeneOffice;
import com.fp.persistence.pgeneral.safe.TsafeProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

import org.primefaces.event.SelectEvent;

@ManagedBean
@ViewScoped
public class UserPerfilAssiggnationController extends AbstractController<AbstractDataTransport> {

	private static final long serialVersionUID = 1L;

	public UserPerfilAssiggnationController() throws Exception {
		super(AbstractDataTransport.class);
	}

	@ManagedProperty("#{userDetailController}")
	private UserDetailController userdetail;

	@ManagedProperty("#{userProfileController}")
	private UserProfileController userProfile;

	/**
	 * Option lists exposed through getters; lOffice stays null until loadOffice runs.
	 */
	List<TgeneChannels> lChannel;
	List<TgeneBranch> lBranch;
	List<TgeneOffice> lOffice;
	List<TgeneArea> lArea;
	List<TgeneLanguage> lLanguage;

	@PostConstruct
	private void postconstruct() {
		this.init();
		this.lChannel = ChannelController.find();
		this.lBranch = BranchController.find(super.getLoginController().getRequest().getCompany().toString());
		this.lArea = AreaController.find(super.getLoginController().getRequest().getCompany().toString());
		this.lLanguage = LanguageController.find();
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

	/**
	 * Reads the branch from the detail record; a null branch code throws on toString, and
	 * querydatabase catches and reports that error.
	 */
	public void loadOffice() {
		this.lOffice = OfficeController.find(userdetail.getRecord().getBranchcode().toString(), super.getLoginController().getRequest()
				.getCompany().toString());
	}

	@Override
	protected void querydatabase() {
		try {
			// The filter check is made on the detail bean, because the person or user code is
			// stored there rather than on this bean.
			if (!userdetail.existAtLeastOneFilterValue()) {
				MessageHelper.setMessageError("msg_filterrequird");
				return;
			}

			userdetail.querydatabase();
			// Profiles and offices are loaded only when the detail record carries a user code.
			if (userdetail.getRecord().getPk().getUsercode() != null) {
				// The user code is added to the profile bean's existing filters rather than
				// replacing them.
				userProfile.getMfilters().put("pk.usercode", userdetail.getRecord().getPk().getUsercode());
				userProfile.querydatabase();
				this.loadOffice();
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	public void save() {
		try {
			// The detail record is registered as changed first, so its DtoSave includes the
			// current edits.
			userdetail.update();
			Request request = callerhelper.getRequest();
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			DtoSave dtosave = userdetail.getDtoSave();
			// Each bean's DtoSave is added under its own alias only when it has pending work, and
			// only the detail one is marked as a form. The request is sent even if msave ends up
			// empty.
			if (dtosave.pendingProcess()) {
				dtosave.setIsForm(true);
				msave.put(userdetail.getBeanalias(), dtosave);
			}

			DtoSave dtosaveup = userProfile.getDtoSave();
			if (dtosaveup.pendingProcess())
				msave.put(userProfile.getBeanalias(), dtosaveup);

			// A fixed PANTALLA entry travels with the request to the save service.
			request.put("PANTALLA", "USUARIOSPERFIL_MOD1_TX120");
			request.setSaveTables(msave);
			Response resp = callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				postCommit(resp);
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
		// Each bean applies the same response under its own alias.
		userdetail.postCommit(response);
		userProfile.postCommit(response);
	}

	public UserDetailController getUserdetail() {
		return userdetail;
	}

	public void setUserdetail(UserDetailController userdetail) {
		this.userdetail = userdetail;
	}

	public UserProfileController getUserProfile() {
		return userProfile;
	}

	public void setUserProfile(UserProfileController userProfile) {
		this.userProfile = userProfile;
	}
	

	/**
	 * Sets the person on the detail bean and runs this screen's full query, so one selection loads
	 * the user, its profiles and its offices.
	 */
	public void onReturnPersonLov(SelectEvent event) throws Exception {
		TcustPersonDetail t = (TcustPersonDetail) event.getObject();
		userdetail.addFilter("pk.personcode", t.getPk().getPersoncode().toString());
		userdetail.addField("personname", t.getName());
		this.querydatabase();
	}

	public List<TgeneChannels> getlChannel() {
		return lChannel;
	}

	public void setlChannel(List<TgeneChannels> lChannel) {
		this.lChannel = lChannel;
	}

	public List<TgeneBranch> getlBranch() {
		return lBranch;
	}

	public void setlBranch(List<TgeneBranch> lBranch) {
		this.lBranch = lBranch;
	}

	public List<TgeneOffice> getlOffice() {
		return lOffice;
	}

	public void setlOffice(List<TgeneOffice> lOffice) {
		this.lOffice = lOffice;
	}

	public List<TgeneArea> getlArea() {
		return lArea;
	}

	public void setlArea(List<TgeneArea> lArea) {
		this.lArea = lArea;
	}

	public List<TgeneLanguage> getlLanguage() {
		return lLanguage;
	}

	public void setlLanguage(List<TgeneLanguage> lLanguage) {
		this.lLanguage = lLanguage;
	}

	public void openProfileLov() {
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		ProfileLovController.openLov(params);
	}

	/**
	 * Builds a new profile row for the current user from the chosen profile and stores its
	 * description as profiledesc, the same column the profile query fills. update registers the
	 * row; nothing is persisted until save.
	 */
	public void onReturnProfileLov(SelectEvent event) throws Exception {
		TsafeProfile t = (TsafeProfile) event.getObject();
		userProfile.create();
		userProfile.getRecord().getPk()
				.setUsercode(userdetail.getRecord().getPk().getUsercode());
		userProfile.getRecord().getPk().setProfilecode(t.getPk());
		userProfile.getRecord().put("profiledesc", t.getDescription());
		userProfile.update();
	}
}
