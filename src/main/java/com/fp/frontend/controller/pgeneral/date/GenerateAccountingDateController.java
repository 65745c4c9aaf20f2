/*
 * View-scoped JSF bean that generates accounting dates over a range of branches. init runs the
 * named query LISTACCOUNTINDATE through consultadias, which loads the day rows as maps and keeps
 * the lowest and highest branch codes from the response in the field map. save then sends those
 * branch codes, the initdate and enddate entered by the user and the day list as modified data in
 * a single save request. querydatabase is empty, so all loading happens in consultadias.
 */
package com.fp.frontend.controller.pgeneral.date;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class GenerateAccountingDateController extends AbstractController<AbstractDataTransport>{
	
	private static final long serialVersionUID = 1L;

	@ManagedProperty("#{tgeneAccountingDateBranchController}")
	private TgeneAccountingDateBranchController accountingdate;
	
	/**
	 * Each element maps column names to values for one day. It is filled by consultadias and sent
	 * back whole by save.
	 */
	List<Map<String, Object>> ldays;
	
	/**
	 * Bound from the view and sent in save as "initdate" and "enddate".
	 */
	private Date initdate;
	private Date enddate;
	
	public GenerateAccountingDateController() throws Exception{
		super(AbstractDataTransport.class);
	}
		
	@PostConstruct
	private void postconstruct(){
		init();
		super.startQuery();
	}
	
	private void init(){
		try {
			recperpage = 10;
			lrecord = new ArrayList<AbstractDataTransport>();			
			beanalias="LISTACCOUNTINDATE";
			ldays = new ArrayList<Map<String,Object>>();
			
			// The day list loads while the bean is built, before startQuery.
			consultadias();							
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}	
	

	public TgeneAccountingDateBranchController getAccountingdate() {
		return accountingdate;
	}

	public void setAccountingdate(
			TgeneAccountingDateBranchController accountingdate) {
		this.accountingdate = accountingdate;
	}

	public List<Map<String, Object>> getLdays() {
		return ldays;
	}

	public void setLdays(List<Map<String, Object>> ldays) {
		this.ldays = ldays;
	}

	public Date getInitdate() {
		return initdate;
	}

	public void setInitdate(Date initdate) {
		this.initdate = initdate;
	}

	public Date getEnddate() {
		return enddate;
	}

	public void setEnddate(Date enddate) {
		this.enddate = enddate;
	}

	/**
	 * Intentionally empty: this bean fills nothing from query tables.
	 */
	@Override
	protected void querydatabase() {
		
	}
	
	private void consultadias() throws Exception{		
		try{					
			Request request = callerhelper.getRequest();
			// Querytype "P" with a queryalias selects a named query instead of a DtoQuery table
			// map, and the rows come back under beanalias, which holds the same literal.
			request.modifiedData().put("querytype", "P");
			request.modifiedData().put("queryalias", "LISTACCOUNTINDATE");
			Response resp = callerhelper.executeQuery(request);
			if(resp.getResponseCode().compareTo("0")!=0){
				// On failure the existing list is cleared in place, not replaced.
				ldays.clear();
				MessageHelper.setMessageError(resp);
			}else{
				ldays = (List<Map<String, Object>>)resp.get(beanalias);
				// The branch bounds are kept in the field map so that save can send them back
				// unchanged.
				super.addField("branchcodemin", resp.get("branchcodemin"));
				super.addField("branchcodemax", resp.get("branchcodemax"));
			}
		}catch(Throwable e){
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void save() {
		try{
			Request request = callerhelper.getRequest();						
			// These read back the values stored by consultadias.
			request.modifiedData().put("branchcodemin", super.getMfilelds().get("branchcodemin"));
			request.modifiedData().put("branchcodemax", super.getMfilelds().get("branchcodemax"));
			request.modifiedData().put("initdate", initdate);
			request.modifiedData().put("enddate", enddate);
			// The day list is sent under the same key the query returned it in.
			request.modifiedData().put("LISTACCOUNTINDATE",ldays);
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
}
