/*
 * View-scoped JSF bean for one TgeneAccountingDateBranch record, the accounting date of a branch.
 * querydatabase sends a DtoQuery ordered by key under the alias "ACCOUNTINGDATE" and stores the
 * single returned entity in record. save sends a request only when the DtoSave has pending
 * changes. getAccountingDate and the static find each build a fresh instance, replace its filters
 * with branch code "0" and a company code, query, and read that instance's record.
 */
package com.fp.frontend.controller.pgeneral.date;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.date.TgeneAccountingDateBranch;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class TgeneAccountingDateBranchController extends AbstractController<TgeneAccountingDateBranch>{
	
	public TgeneAccountingDateBranchController() throws Exception{
		super(TgeneAccountingDateBranch.class);
	}
	
	@PostConstruct
	private void postconstruct(){
		init();
		super.startQuery();
	}
	
	private void init(){
		try {
			recperpage = 10;
			lrecord = new ArrayList<TgeneAccountingDateBranch>();
			beanalias = "ACCOUNTINGDATE";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	@Override
	protected void querydatabase() {
		try{
			Request request = callerhelper.getRequest();
			// The response under the alias is cast to a single entity, not a list.
			DtoQuery dto = super.getDtoQuery(false);
			dto.setOrderby("t.pk");
			HashMap<String,DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);
			// On error record keeps whatever it held before, and only a message is raised.
			if(resp.getResponseCode().compareTo("0")!=0){
				MessageHelper.setMessageError(resp);
			}else{
				record = (TgeneAccountingDateBranch)resp.get(beanalias);								
			}
		}catch(Throwable e){
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void save() {
		try{
			Request request = callerhelper.getRequest();
			DtoSave dtosave = super.getDtoSave();
			// With no pending changes it returns without a request or a message.
			if(!dtosave.pendingProcess()){
				return;
			}
			HashMap<String,DtoSave> msave = new HashMap<String,DtoSave>();
			msave.put(beanalias, dtosave);
			request.setSaveTables(msave);
			Response resp = callerhelper.executeSave(request);
			if(resp.getResponseCode().compareTo("0")==0){
				postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			}else{
				MessageHelper.setMessageError(resp);
			}
		}catch(Throwable e){
			MessageHelper.setMessageError(e);
		}	
	}
	
	@Override
	public void postCommit(Response response) throws Exception {
		super.postCommitGeneric(response, beanalias);
	}
	
	public Date getAccountingDate() throws Exception{		
		// A separate instance is used, so this bean's own filters and record stay untouched.
		// Branch "0" and the logged-in user's company pick the record read.
		TgeneAccountingDateBranchController c = new TgeneAccountingDateBranchController();
		c.getMfilters().clear();
		c.getMfilters().put("pk.branchcode", "0");
		c.getMfilters().put("pk.companycode", super.getLoginController().getRequest().getCompany().toString());
		c.querydatabase();
		return c.record.getAccountingdate();		
	}
	
	/**
	 * Same lookup as getAccountingDate, but the company is given by the caller and the whole
	 * record is returned.
	 */
	public static TgeneAccountingDateBranch find(Integer company) throws Exception{		
		TgeneAccountingDateBranchController c = new TgeneAccountingDateBranchController();
		c.getMfilters().clear();
		c.getMfilters().put("pk.branchcode", "0");
		c.getMfilters().put("pk.companycode", company.toString());
		c.querydatabase();
		return c.record;		
	}
}
