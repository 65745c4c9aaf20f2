/*
 * Manages the charge records of one module for the current company in a JSF view. After
 * construction it sets the page size, an empty list and its alias. Each query then sends one
 * DtoQuery under that alias and stores the returned rows in lrecord. Creating and querying both
 * require a module code in the filters, and the company code comes from the logged-in request.
 * Saving sends the pending changes under the same alias and, on success, hands the response to the
 * generic post-commit handling. The definition screen injects this bean as its charges tab and
 * merges its DtoSave into a combined save.
 */
package com.fp.frontend.controller.pgeneral.gene;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.charge.TgeneCharges;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@SuppressWarnings("serial")
@ManagedBean
@ViewScoped
public class ChargesController extends AbstractController<TgeneCharges>{

    public ChargesController() throws Exception {
        super(TgeneCharges.class);
    }
    
    @PostConstruct
    private void postconstruct(){
        // init() must run before startQuery() so that the alias, page size and empty list are
        // already set when the first query is prepared.
        init();
        super.startQuery();
    }
    
    /**
	 * Inicializacion de variables, se ejecuta una sola vez.
	 */   
	private void init(){
        try{
            recperpage=12;
            lrecord = new ArrayList<TgeneCharges>();
            beanalias = "CHARGES";  
            
        }catch(Exception e){
           MessageHelper.setMessageError(e); 
        }
    }
    
    @Override
    public void create() throws Exception{
        // The module check comes before super.create(), so no new record is started when no module
        // is selected; the user only gets the msg_modulerequird message.
        if( super.getMfilters().get("pk.modulecode")==null){
            MessageHelper.setMessageError("msg_modulerequird");
            return;
        }
        
        super.create();
        
        // The key values are set after super.create() on the record it left in `record`. The
        // module comes from the filter checked above and the company from the login request.
        record.getPk().setModulecode((String)super.getMfilters().get("pk.modulecode"));
        record.getPk().setCompanycode( super.getLoginController().getRequest().getCompany() );
    }
    
    @Override
	protected void querydatabase() {
        try{
          
            Request request = callerhelper.getRequest();
            
            if( super.getMfilters().get("pk.modulecode")==null){
                MessageHelper.setMessageError("msg_modulerequird");
                return;
            }
            
            // The company filter is rewritten from the login request on every query, so this list
            // only covers the company of the logged-in user.
            super.addFilter("pk.companycode", super.getLoginController().getRequest().getCompany().toString());           
            DtoQuery dto = super.getDtoQuery(true);
            dto.setOrderby("t.pk.balancetype, t.pk.balancegroup");
            
            HashMap<String,DtoQuery> mtables= new HashMap<String, DtoQuery>();
            
            mtables.put(beanalias, dto);
            request.setQueryTables(mtables);
            
            Response resp= callerhelper.executeQuery(request);
            // Any response code other than "0" counts as a failure, and the list is replaced by an
            // empty one so that rows from an earlier query are not shown.
            if( resp.getResponseCode().compareTo("0")!=0){
                lrecord= new ArrayList<TgeneCharges>();
                MessageHelper.setMessageError(resp);
            }
            else{
                lrecord=(List<TgeneCharges>)resp.get(beanalias);
                super.postQuery(lrecord);
            }
        }
        catch(Throwable e){
            MessageHelper.setMessageError(e);
        }
    }
    
    @Override
	public void save() {
        try{
           
            Request request = callerhelper.getRequest();
            DtoSave dtosave=super.getDtoSave() ;           
            
            // When pendingProcess() is false, the method returns without calling the server or
            // showing any message.
            if(!dtosave.pendingProcess()){
                return; 
            }
            
            HashMap<String,DtoSave> msave= new HashMap<String, DtoSave>();
            
            msave.put(beanalias, dtosave);
            
            request.setSaveTables(msave);
            
            Response resp= callerhelper.executeSave(request);           
            if(resp.getResponseCode().compareTo("0")==0){
               postCommit(resp);
                MessageHelper.setMessageInfo(resp);
            }
            else{
                MessageHelper.setMessageError(resp);
            }
        }
        catch(Throwable e){
            MessageHelper.setMessageError(e);
        }
    }
    
    @Override
    public void postCommit(Response response) throws Exception{
         super.postCommitGeneric(response,beanalias);      
    }
}
