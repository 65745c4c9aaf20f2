/*
 * View-scoped JSF bean that lists, filters and saves TgeneAccountStatus records through
 * callerhelper request/response calls. After construction, postconstruct sets the page size, an
 * empty list and the alias "ACCOUNTSTATUS", then starts the query. querydatabase and save each key
 * their DtoQuery or DtoSave by that alias, and the response carries the rows under the same key.
 * Choosing a catalog in the lookup adds a catalog filter and runs the query again. The static find
 * builds its own instance to fetch the account statuses of one module.
 */
package com.fp.frontend.controller.pgeneral.acco;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.lov.CatalogLovController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.acco.TgeneAccountStatus;
import com.fp.persistence.pgeneral.gene.TgeneCatalog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.event.SelectEvent;

@ManagedBean
@ViewScoped
public class AccountStatusController extends AbstractController<TgeneAccountStatus>{

	public AccountStatusController() throws Exception{
		super(TgeneAccountStatus.class);
	}
	
	@PostConstruct
	private void postconstruct(){
		// init must run before startQuery, because querydatabase keys the request by beanalias.
		init();
		super.startQuery();
	}
	
	private void init(){
		try {
			recperpage = 50;
			lrecord = new ArrayList<TgeneAccountStatus>();
			beanalias = "ACCOUNTSTATUS";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	@Override
	protected void querydatabase() {
		try{
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.description");
			HashMap<String,DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);
			// Any response code other than "0" is an error, and the list is reset to empty so the
			// view shows no stale rows.
			if(resp.getResponseCode().compareTo("0")!=0){
				lrecord = new ArrayList<TgeneAccountStatus>();
				MessageHelper.setMessageError(resp);
			}else{
				lrecord = (List<TgeneAccountStatus>)resp.get(beanalias);
				super.postQuery(lrecord);
			}
		}catch(Throwable e){
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void save() {
		try{
			DtoSave dtosave = super.getDtoSave();
			// Asks for primary keys to be returned in the save response.
			dtosave.setReturnpk(true);
			HashMap<String,DtoSave> msave = new HashMap<String,DtoSave>();
			Request request = callerhelper.getRequest();			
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

	public void openCatalogLov(){
		// The lookup opens with an empty parameter map, so no catalog filter is preset.
		Map<String,List<String>> params = new HashMap<String,List<String>>();
		CatalogLovController.openLov(params);
	}
	
	public void onReturnCatalogLov(SelectEvent event) throws Exception{		
		TgeneCatalog t = (TgeneCatalog)event.getObject();
		// The selected catalog's key becomes a filter, and its description is kept as field
		// catalogname for display before query reruns.
		super.addFilter("pk.catalogcode", t.getPk());
		super.addField("catalogname",t.getDescription());
		query();
	}
	
	public static List<TgeneAccountStatus> find(String modulecode){
		try{
			// An instance made with new skips @PostConstruct, so init is called by hand and
			// startQuery never runs. The page size rises from 50 to 300 for this call.
			// querydatabase handles its own errors and leaves an empty list on failure, so both
			// failure and no matches return null, never an empty list.
			AccountStatusController asc = new AccountStatusController();
			asc.init();
			asc.recperpage = 300;
			asc.addFilter("pk.modulecode", modulecode);
			asc.addFilter("isaccountstatus", "Y");
			asc.querydatabase();			
			if(asc.lrecord==null || asc.lrecord.isEmpty()){
				return null;
			}
			return asc.lrecord;
		}catch(Throwable e){
			MessageHelper.setMessageError(e);
			return null;
		}
	}
	
}
