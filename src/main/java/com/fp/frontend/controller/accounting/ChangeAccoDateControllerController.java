/*
 * View-scoped JSF bean that loads one accounting-date record for the requesting company and saves
 * edits to it. The post-construct hook sets the bean alias before starting the query, because
 * querydatabase and save both key their request table maps by that alias. nextDateMap is emptied
 * on every query and replaced by the save response's NEXTDATE entry, and while it holds entries
 * any further save is refused.
 */
package com.fp.frontend.controller.accounting;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.date.TgeneAccountingDateBranch;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class ChangeAccoDateControllerController extends AbstractController<TgeneAccountingDateBranch> {
	
	private Map<String, String> nextDateMap;
	
	public ChangeAccoDateControllerController() throws Exception {
		super(TgeneAccountingDateBranch.class);
	}
	
	@PostConstruct
	private void postconstruct()
	{
		init();
		super.startQuery();
	}
	
    private void init()    
	{
		try
		{
			this.beanalias = "TGENEACCOUNTINGDATEBRANCH"; 	      

		} catch(Exception e){
			MessageHelper.setMessageError(e);
		}
	}
    
    @Override
    protected void querydatabase()
	{
    	
		try
		{    
			Request      request=callerhelper.getRequest();
			
			Map<String, String> mcriterios=new HashMap<String, String>();
			// Only the row whose branch code is "0" is requested, together with the request's
			// company code.
			mcriterios.put("pk.branchcode", "0");
			mcriterios.put("pk.companycode", request.getCompany().toString());
			
			DtoQuery dto=super.getDtoQuery(false);
			dto.addCriterios(mcriterios);

			HashMap<String, DtoQuery> mtables=new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			
			request.setQueryTables(mtables);
			
			Response resp=callerhelper.executeQuery(request);
			// Reset before the response check, so every reload clears the save block, even when
			// the query fails.
			nextDateMap = new HashMap<String, String>();
			// A response code of "0" means success; any other code leaves a new empty record so
			// the view still has an object to bind.
			if (resp.getResponseCode().compareTo("0") != 0)
			{
				this.record=new TgeneAccountingDateBranch();
				MessageHelper.setMessageError(resp);
			}
			else	
				this.record=(TgeneAccountingDateBranch)resp.get(beanalias);
			
						
		} catch(Throwable e){
			MessageHelper.setMessageError(e);
		}
	}
    
	@Override
	public void save() 
	{		 
		try
		{
			Request      request=callerhelper.getRequest();
			this.update();
			
			DtoSave dtosave=super.getDtoSave(true);
				
			// This check runs after update() and getDtoSave(true), so a refused save has already
			// run both.
			if(!nextDateMap.isEmpty()) {
				MessageHelper.setMessageError("msg_accodate_already_generated");
				return;	
			}
									
			HashMap<String, DtoSave> msave=new HashMap<String, DtoSave>();
			msave.put(beanalias, dtosave);
	
			request.setSaveTables(msave);
			Response resp=callerhelper.executeSave(request);
			
			if (resp.getResponseCode().compareTo("0") == 0)
			{		
				// After a successful save this map is non-empty, so a second save in the same view
				// is blocked until the next query.
				nextDateMap = (Map<String, String>) resp.get("NEXTDATE");
				postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			}
			else	
				MessageHelper.setMessageError(resp);
			
		} catch(Throwable e){
			MessageHelper.setMessageError(e);
		}	
	}
	
	public Map<String, String> getNextDateMap() {
		return nextDateMap;
	}

	public void setNextDateMap(Map<String, String> nextDateMap) {
		this.nextDateMap = nextDateMap;
	}
}
