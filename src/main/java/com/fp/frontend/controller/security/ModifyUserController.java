/*
 * Lets an administrator look up an existing user and change its details, profiles and
 * control-centre unit on one screen. The controller has no table of its own. It drives two
 * injected controllers, userdetail for the TsafeUserDetail record and userprofile for the user's
 * TsafeUserProfile rows, and joins their pending changes into one save request. A user is found
 * either by user code through querydatabase or by person through the person LOV. Both paths enable
 * the form, resolve the control centre and unit, and load offices and profiles. The screen stays
 * disabled until a user is found.
 */
package com.fp.frontend.controller.security;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.armas.parametros.CentroControlArmasController;
import com.fp.frontend.controller.pcustomer.lov.PersonLovController;
import com.fp.frontend.controller.pgeneral.gene.AreaController;
import com.fp.frontend.controller.pgeneral.gene.BranchController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.gene.ChannelController;
import com.fp.frontend.controller.pgeneral.gene.LanguageController;
import com.fp.frontend.controller.pgeneral.gene.OfficeController;
import com.fp.frontend.controller.pgeneral.lov.ProfileLovController;
import com.fp.frontend.controller.pgeneral.safe.TerminalController;
import com.fp.frontend.controller.pgeneral.safe.UserDetailController;
import com.fp.frontend.controller.pgeneral.safe.UserProfileController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneArea;
import com.fp.persistence.pgeneral.gene.TgeneBranch;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.gene.TgeneChannels;
import com.fp.persistence.pgeneral.gene.TgeneLanguage;
import com.fp.persistence.pgeneral.gene.TgeneOffice;
import com.fp.persistence.pgeneral.safe.TsafeProfile;
import com.fp.persistence.pgeneral.safe.TsafeTerminal;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;
import com.fp.persistence.pgeneral.safe.TsafeUserProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

import org.primefaces.event.SelectEvent;

@ManagedBean
@ViewScoped
public class ModifyUserController extends AbstractController<AbstractDataTransport> {

	/**
	 * Injected by JSF; querydatabase, the LOV handlers and save all read and change the user
	 * record it holds.
	 */
	@ManagedProperty("#{userDetailController}")
	private UserDetailController userdetail;
	
	@ManagedProperty("#{userProfileController}")
	private UserProfileController userprofile;
	
	private List<TgeneCatalogDetail> luserStatus;
	
	private List<TsafeTerminal> lterminal;
	
	private List<TgeneLanguage> llanguage;
	
	private List<TgeneChannels> lchannel;
	
	private List<TgeneBranch> lbranch;
	
	private List<TgeneOffice> loffice;
	
	private List<TgeneArea> larea;
	
	/**
	 * Institution code chosen on screen; at save time it is paired with unidad to find a
	 * TarmCentroControl row.
	 */
	private String centroControl;
	
	private String unidad;
	
	private List<TgeneCatalogDetail> centroControls;
	
	private List<TarmCentroControl> unidades;
	
	/**
	 * Starts true and is set false only when a loaded user has a user code.
	 */
	private boolean deshabilitarPantalla; 

	@PostConstruct
	private void postconstruct(){
		init();
		
		super.startQuery();
		
		//Catalogs
		luserStatus=CatalogDetailController.find("USERSTATUS");

		// Terminals, branches and areas are loaded only for the logged-in company.
		lterminal=TerminalController.find(super.getLoginController().getRequest().getCompany().toString());
		llanguage=LanguageController.find();
		lchannel=ChannelController.find();
		lbranch=BranchController.find(super.getLoginController().getRequest().getCompany().toString());
		
		larea=AreaController.find(this.getLoginController().getRequest().getCompany().toString());
		
		//Inicializa 
		unidades = new ArrayList<TarmCentroControl>();
		unidad = "";
		// The institutions offered in the control-centre selector come from the INSTITUCION
		// catalog.
		centroControls = CatalogDetailController.find("INSTITUCION");
		deshabilitarPantalla = Boolean.TRUE;
			
	}
	
	private void init() {
		try {		
		
			lrecord = new ArrayList<AbstractDataTransport>();
			
			beanalias="CHANGEPASSADMIN";
			
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	public ModifyUserController() throws Exception {
		super(AbstractDataTransport.class);
	}

	@Override
	protected void querydatabase() {
		try{
			
			// Without at least one filter value the query is refused with msg_filterrequird.
			if(!existAtLeastOneFilterValue()){
				MessageHelper.setMessageError("msg_filterrequird");
				return;
			}else{
				
				// The detail controller's old filters and fields are cleared, so the only thing
				// passed on is this screen's user code filter.
				userdetail.getMfilters().clear();
				userdetail.getMfilelds().clear();
				userdetail.getMfilters().put("pk.usercode", this.getMfilters().get("pk.usercode"));
				userdetail.query();
				
				// A null user code in the loaded record is how a missing user is detected.
				if (userdetail.getRecord().getPk().getUsercode()!=null) {
					
					deshabilitarPantalla = Boolean.FALSE;
					
					loadCentroControlUnidad();
					
					// Offices depend on the user's branch, so they are reloaded for each user
					// found.
					loffice=OfficeController.find(userdetail.getRecord().getBranchcode().toString(),super.getLoginController().getRequest().getCompany().toString());
					
					userprofile.addFilter("pk.usercode", userdetail.getRecord().getPk().getUsercode());
					userprofile.query();
					
				} else {
					deshabilitarPantalla = Boolean.TRUE;
					// The form gets a fresh record, so fields from an earlier user do not remain.
					// The status catalog code is kept but the chosen status is cleared.
					userdetail.create();
					userdetail.getRecord().setUserstatuscatalogcode("USERSTATUS");
					userdetail.getRecord().setUserstatuscatalog(null);
					// Clearing the profile list hides the profiles of the previous user.
					userprofile.setLrecord(null);
					MessageHelper.setMessageError("msg_userNotFound");
				}
				
			}
				
		}catch(Throwable e){
			MessageHelper.setMessageError(e);
		}
	}
	
	private void loadCentroControlUnidad() {
		// If the control-centre code is empty or absent, or findPorCodigo cannot resolve it, both
		// selectors are reset to empty strings.
		if(userdetail.getRecord().getCcentrocontrol() != null && !userdetail.getRecord().getCcentrocontrol().isEmpty()) {
			TarmCentroControl tarmCentroControl =  CentroControlArmasController.findPorCodigo(userdetail.getRecord().getCcentrocontrol());
			if(tarmCentroControl != null) {
				centroControl = tarmCentroControl.getInstitucion();
				unidad = tarmCentroControl.getNombreinstitucion();
				
				// Loads the units of the found institution so the unit selector can show the
				// stored unit.
				seleccionaCentroControl();
			} else {
				centroControl = "";
				unidad = "";
			}
		} else {
			centroControl = "";
			unidad = "";
		}
	}
	
	@Override
	public void save() {
		try{
			
			// validateUser returns true when the record has no primary key, meaning no user is
			// loaded.
			if (validateUser()) {
				MessageHelper.setMessageError("msg_userrequired");
				return;
			}
			
			Request request=callerhelper.getRequest();
		
			HashMap<String, DtoSave> msave = new HashMap<String,DtoSave>();
			// The logged-in user's detail is read from the session map under TSAFEUSERDETAIL and
			// stored as the modifying user.
			TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
			
			
			userdetail.getRecord().setModifyuser(tsafeUserDetail.getPk().getUsercode());
			
			// Looks up the row for the chosen institution and unit. The code is stored on the user
			// only when a row is found and its institution equals the selection; otherwise
			// centroControl is cleared and the user's stored code stays unchanged.
			TarmCentroControl tarmCentroControl = CentroControlArmasController.findxCcontrolUnidad(centroControl, unidad);
			
			if(tarmCentroControl != null && tarmCentroControl.getInstitucion().equals(centroControl)) {
				userdetail.getRecord().setCcentrocontrol(tarmCentroControl.getPk());
			} else {
				centroControl = "";
			}
			
			
			// update runs before getDtoSave so that the record, with its modify user and
			// control-centre code, is among the pending changes.
			userdetail.update();
			
			
			DtoSave dtosaveuserdet = userdetail.getDtoSave();
			// Each child's changes join the request only if something is pending, and both go in
			// the same save request.
			if(dtosaveuserdet.pendingProcess()){ 
				dtosaveuserdet.setIsForm(true);
				msave.put(userdetail.getBeanalias(),  dtosaveuserdet);
			}
			
			DtoSave dtosaveuserprofile = userprofile.getDtoSave();
			if(dtosaveuserprofile.pendingProcess()) msave.put(userprofile.getBeanalias(),  dtosaveuserprofile);
			
			request.setSaveTables(msave);
			Response resp = callerhelper.executeSave(request);
			// On success postCommit runs on this controller and on both children, so each can
			// apply the response to its own state.
			if (resp.getResponseCode().compareTo("0") == 0){	
				postCommit(resp);
				userdetail.postCommit(resp);
				userprofile.postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			}
			else{
				MessageHelper.setMessageError(resp);
			} 
		}catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	private boolean validateUser() {
		
		boolean result = false;
		
		if(userdetail.getRecord().getPk() == null){
			result = true;
		}
		
		return result;
	}

	@Override
	public void postCommit(Response response) throws Exception{
		super.postCommitGeneric(response, beanalias);
	}
	
	 public void loadOffice(){
	  loffice=OfficeController.find(userdetail.getRecord().getBranchcode().toString(),super.getLoginController().getRequest().getCompany().toString());
	 } 
	
	public UserDetailController getUserdetail() {
		return userdetail;
	}

	public void setUserdetail(UserDetailController userdetail) {
		this.userdetail = userdetail;
	}

	public UserProfileController getUserprofile() {
		return userprofile;
	}

	public void setUserprofile(UserProfileController userprofile) {
		this.userprofile = userprofile;
	}

	
	/************** Centro control y unidades **************/
	
	public void seleccionaCentroControl(){
		// A null institution clears the unit list and the user's control-centre code. Any other
		// value, including an empty string, queries its units.
		if (centroControl != null) {
			unidades = CentroControlArmasController.findxInstitucion(centroControl);
		} else {
			unidades = new ArrayList<TarmCentroControl>();
			userdetail.getRecord().setCcentrocontrol(null);
		}
	}
	
	public void openPersonLov(){
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		PersonLovController.openLov(params);
	}

	public void onReturnPersonLov(SelectEvent event) throws Exception {
		// The selected person's code becomes the only filter on the user detail query, and the
		// person's name is passed as the personname field.
		TcustPersonDetail t = (TcustPersonDetail) event.getObject();
		userdetail.getMfilters().clear();
		getMfilelds().clear();
		userdetail.addFilter("pk.personcode", t.getPk().getPersoncode().toString());
		userdetail.addField("personname", t.getName());
		userdetail.query();
		
		if(userdetail.getRecord().getPk().getUsercode()!=null) {
			
			deshabilitarPantalla = Boolean.FALSE;
			
			loadCentroControlUnidad();
			
			loffice=OfficeController.find(userdetail.getRecord().getBranchcode().toString(),super.getLoginController().getRequest().getCompany().toString());
			
			// The user code is also set as this controller's filter, so a later querydatabase can
			// reload the same user by that code.
			addFilter("pk.usercode", userdetail.getRecord().getPk().getUsercode());
			
			userprofile.addFilter("pk.usercode", userdetail.getRecord().getPk().getUsercode());
			userprofile.query();
		} else {
			deshabilitarPantalla = Boolean.TRUE;
			userdetail.getRecord().setUserstatuscatalog(null);
			MessageHelper.setMessageError("msg_userNotFound");
		}
	}
	
	public void openProfileLov(){
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		ProfileLovController.openLov(params);
	}

	public void onReturnProfileLov(SelectEvent event) throws Exception {
		TsafeProfile t = (TsafeProfile) event.getObject();
		// A new profile row is created before the checks. It is added through update only when a
		// user is loaded and the profile is not yet listed.
		userprofile.create();
		if (userdetail.getRecord().getPk() != null) {
			userprofile.getRecord().getPk().setUsercode(userdetail.getRecord().getPk().getUsercode());
			userprofile.getRecord().getPk().setProfilecode(t.getPk());
			// profiledesc is filled from the LOV selection, so the new row shows a description
			// before it is saved.
			userprofile.getRecord().put("profiledesc", t.getDescription());
			if(verifyProfile()){
				MessageHelper.setMessageError("msg_userExist");
			}else{
				userprofile.update();
			}
		} else {
			MessageHelper.setMessageError("msg_userrequired");
		}
	}
	
	/**
	 * Compares the profile code of the pending new row with each listed row and stops at the first
	 * match; an empty list means no duplicate.
	 */
	private boolean verifyProfile() {
		boolean result = false;
		if(!userprofile.getLrecord().isEmpty()){
			for (TsafeUserProfile profile : userprofile.getLrecord()) {
				if(profile.getPk().getProfilecode().compareTo(userprofile.getRecord().getPk().getProfilecode())==0){
					result = true;
					break;
				}
			}
		}
		return result;
	}

	
	public List<TgeneCatalogDetail> getLuserStatus() {
		return luserStatus;
	}



	public void setLuserStatus(List<TgeneCatalogDetail> luserStatus) {
		this.luserStatus = luserStatus;
	}



	public List<TsafeTerminal> getLterminal() {
		return lterminal;
	}



	public void setLterminal(List<TsafeTerminal> lterminal) {
		this.lterminal = lterminal;
	}



	public List<TgeneLanguage> getLlanguage() {
		return llanguage;
	}



	public void setLlanguage(List<TgeneLanguage> llanguage) {
		this.llanguage = llanguage;
	}



	public List<TgeneChannels> getLchannel() {
		return lchannel;
	}



	public void setLchannel(List<TgeneChannels> lchannel) {
		this.lchannel = lchannel;
	}



	public List<TgeneBranch> getLbranch() {
		return lbranch;
	}



	public void setLbranch(List<TgeneBranch> lbranch) {
		this.lbranch = lbranch;
	}



	public List<TgeneOffice> getLoffice() {
		return loffice;
	}



	public void setLoffice(List<TgeneOffice> loffice) {
		this.loffice = loffice;
	}


	public List<TgeneArea> getLarea() {
		return larea;
	}


	public void setLarea(List<TgeneArea> larea) {
		this.larea = larea;
	}

	public List<TgeneCatalogDetail> getCentroControls() {
		return centroControls;
	}

	public void setCentroControls(List<TgeneCatalogDetail> centroControls) {
		this.centroControls = centroControls;
	}

	public List<TarmCentroControl> getUnidades() {
		return unidades;
	}

	public void setUnidades(List<TarmCentroControl> unidades) {
		this.unidades = unidades;
	}

	public String getCentroControl() {
		return centroControl;
	}

	public void setCentroControl(String centroControl) {
		this.centroControl = centroControl;
	}

	public boolean isDeshabilitarPantalla() {
		return deshabilitarPantalla;
	}

	public void setDeshabilitarPantalla(boolean deshabilitarPantalla) {
		this.deshabilitarPantalla = deshabilitarPantalla;
	}

	public String getUnidad() {
		return unidad;
	}

	public void setUnidad(String unidad) {
		this.unidad = unidad;
	}
	
}
