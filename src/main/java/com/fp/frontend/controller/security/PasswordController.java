/*
 * Edits the single password record for the logged-in company and one channel. execute marks the
 * screen active and runs querydatabase. That method requires a filter, adds the company as a
 * filter, and reads one TsafePassword back rather than a list. When no record exists, a new one is
 * created from the company and the channel filter, so save has a record on screen to store.
 */
package com.fp.frontend.controller.security;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.gene.ChannelController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.gene.TgeneChannels;
import com.fp.persistence.pgeneral.safe.TsafePassword;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class PasswordController extends AbstractController<TsafePassword> {
	
	private static final long serialVersionUID = 1L;
	
	private List<TgeneChannels> lchannels;
	
	private boolean active;

	@PostConstruct
	private void postconstruct(){
		init();
		super.startQuery();
		lchannels=ChannelController.find();
	}
	
	public void init() {
		try {
			recperpage=10;
			
			lrecord = new ArrayList<TsafePassword>();
			// record starts null and is set only by querydatabase, either from the response or
			// through create.
			record = null;
			beanalias="PASSWORD";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	public PasswordController() throws Exception {
		super(TsafePassword.class);
	}
	
	public void execute(){
		active=true;
		querydatabase();
	}
	
	@Override
	public void create(){
		try {		
			super.create();
			// Company comes from the login request and channel from the pk.channelcode filter;
			// with no channel filter, channelcode stays null.
			getRecord().getPk().setCompanycode(super.getLoginController().getRequest().getCompany());
			getRecord().getPk().setChannelcode((String) super.getMfilters().get("pk.channelcode"));
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	protected void querydatabase() {
		try{
			
			if(!existAtLeastOneFilterValue()){
				MessageHelper.setMessageError("msg_filterrequird");
				return;
			}else{
			
				Request request=callerhelper.getRequest();
				
				// The company filter is added after the filter check, so it never counts as the
				// user's filter; it limits results to the logged-in company.
				super.addFilter("pk.companycode", super.getLoginController().getRequest().getCompany().toString());			
				
				DtoQuery dto = super.getDtoQuery(false);
				dto.setOrderby("t.pk.channelcode");
				
				HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
				mtables.put(beanalias, dto);
				request.setQueryTables(mtables);
				
				
				Response resp = callerhelper.executeQuery(request);
				if (resp.getResponseCode().compareTo("0") != 0) {
					this.record = new TsafePassword();
					MessageHelper.setMessageError(resp);
				}else{	
					
					// The result is read as one TsafePassword rather than a list.
					this.record = (TsafePassword) resp.get(beanalias);
					
					if(this.record!=null){
						super.postQuery((AbstractDataTransport) resp.get(beanalias));
					}else{
						// No stored record exists, so a new one is prepared for the user to fill
						// in and save.
						this.create();
					}
					
					
				}
				
			}
				
		}catch(Throwable e){
			MessageHelper.setMessageError(e);
		}
	}
	
	@Override
	public void save() {
		try{
			
			if(!existAtLeastOneFilterValue()){
				MessageHelper.setMessageError("msg_filterrequird");
				return;
			}else{
				
				// A missing or zero company code stops the save with msg_querydata.
				if(record.getPk().getCompanycode()==null || record.getPk().getCompanycode().compareTo(0)==0){
					MessageHelper.setMessageError("msg_querydata");
					return;
				}
			
				Request request=callerhelper.getRequest();
				
				// update is called before getDtoSave, and getDtoSave then reports whether any
				// change is pending.
				super.update();
				
				DtoSave dtosave = super.getDtoSave();
				if(!dtosave.pendingProcess()) return;
			
				HashMap<String, DtoSave> msave = new HashMap<String,DtoSave>();
				msave.put(this.beanalias,  dtosave);
			
				request.setSaveTables(msave);
				Response resp = callerhelper.executeSave(request);
				if (resp.getResponseCode().compareTo("0") == 0){	
					postCommit(resp);
					MessageHelper.setMessageInfo(resp);
				}
				else{
					MessageHelper.setMessageError(resp);
				}
				
			}
				
		}catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	@Override
	public void postCommit(Response response) throws Exception{
		super.postCommitGeneric(response, beanalias);
	}
	
	public List<TgeneChannels> getLchannels() {
		return lchannels;
	}
	public void setLchannels(List<TgeneChannels> lchannels) {
		this.lchannels = lchannels;
	}
	public boolean isActive() {
		return active;
	}
	public void setActive(boolean active) {
		this.active = active;
	}

}
