/*
 * Backs a view-scoped page that lists and saves TarmTotalPersona rows under the alias
 * VENTATOTALPERSONA, 15 rows per page. querydatabase sends the inherited query through
 * callerhelper and stores the returned list in lrecord. save sends the pending changes and, on
 * success, commits them locally and shows the service's message.
 */
package com.fp.frontend.controller.armas.parametros;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.fun.TarmTotalPersona;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean()
@ViewScoped
public class VentaTotalPersonaController extends AbstractController<TarmTotalPersona>{

	private static final long serialVersionUID = 1L;


	public VentaTotalPersonaController() throws  Exception {
		super(TarmTotalPersona.class);
	}
	
	/**
	 * init runs before startQuery so the alias and page size are set for the first query.
	 */
	@PostConstruct
	private void postconstruct() {		
		init();
		super.startQuery();
	}
	
	private void init() {
		try {
			this.recperpage=15;	
			lrecord = new ArrayList<TarmTotalPersona>();
			beanalias="VENTATOTALPERSONA";		
		}catch (Exception e) {MessageHelper.setMessageError(e);}
	}
	
	@Override
	protected void querydatabase() {
		try {
			DtoQuery dto = super.getDtoQuery(true);
			HashMap<String, DtoQuery>  mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			Request request=callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = this.callerhelper.executeQuery(request);
			// Any code other than "0" leaves an empty list and shows the service error.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmTotalPersona>();
				MessageHelper.setMessageError(resp);			
			} else {
				lrecord = (List<TarmTotalPersona>) resp.get(beanalias);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);				
		}
	}		
			
	@Override
	public void save() {
		try {		
			
			
			DtoSave dtosave=super.getDtoSave();
			dtosave.setReturnpk(true);
			HashMap<String, DtoSave>  msave = new HashMap<String, DtoSave>();
			Request request=callerhelper.getRequest();
			msave.put(beanalias, dtosave);
			request.setSaveTables(msave);
			Response resp=this.callerhelper.executeSave( request );
			// Only code "0" runs postCommit; otherwise the error is shown and nothing is committed
			// locally.
			if (resp.getResponseCode().compareTo("0") == 0) {
				postCommit(resp);
				MessageHelper.setMessageInfo(resp);											
			} else MessageHelper.setMessageError(resp);
		
		} catch (Throwable  e) {MessageHelper.setMessageError(e);}
	}	
}
