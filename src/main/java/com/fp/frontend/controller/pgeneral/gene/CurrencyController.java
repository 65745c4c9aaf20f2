/*
 * Currency list controller for a JSF view: a view-scoped bean that queries and saves TgeneCurrency
 * rows through callerhelper, with request and response both keyed by the alias "CURRENCY". The
 * container calls postconstruct, which runs init and then the base startQuery. querydatabase
 * orders rows by description, and save sends its single save table only when there is pending
 * work. The static find builds its own instance outside the container for callers that need the
 * whole currency list.
 */
package com.fp.frontend.controller.pgeneral.gene;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.gene.TgeneCurrency;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class CurrencyController extends AbstractController<TgeneCurrency> {
	
	public CurrencyController() throws Exception {
		super(TgeneCurrency.class);
	}
	
	@PostConstruct
	private void postconstruct (){
		// init sets beanalias, which querydatabase and save use as the map key, so it must run
		// before any query.
		init();
		super.startQuery();
	}
	
	private void init(){
		try{
			recperpage	=	10;
			lrecord 	=	new ArrayList<TgeneCurrency>();
			beanalias	=	"CURRENCY";
		}catch (Exception e) {
			MessageHelper.setMessageError(e);;
		}		
	}

	@Override
	protected void querydatabase() {
		try{
			Request request						= callerhelper.getRequest();
			DtoQuery dto						= super.getDtoQuery(Boolean.TRUE);
			dto.setOrderby("t.description");
			HashMap<String, DtoQuery> mtables 	= new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);
			Response resp 						= callerhelper.executeQuery(request);
			// A response code other than "0" clears the list and shows the error instead of
			// keeping old rows.
			if (resp.getResponseCode().compareTo("0")!=0){
				lrecord = new ArrayList<TgeneCurrency>();
				MessageHelper.setMessageError(resp);
			}
			else{
				lrecord = (List<TgeneCurrency>)resp.get(beanalias);
				super.postQuery(lrecord);
			}
		}catch (Throwable e) {
            MessageHelper.setMessageError(e);
		}
	}

	@Override
    public void save() {
        try {
            Request request                    = callerhelper.getRequest(); 
            DtoSave dtosave                  = super.getDtoSave();
            // Nothing is sent when the save DTO has no pending work; postCommit and the info
            // message run only when the response code is "0".
            if(!dtosave.pendingProcess()) return;
            HashMap<String, DtoSave> msave      = new HashMap<String, DtoSave>();
            msave.put(beanalias, dtosave);
            request.setSaveTables(msave);
            Response resp                      = callerhelper.executeSave(request);
            if (resp.getResponseCode().compareTo("0")==0){
                postCommit(resp);
                MessageHelper.setMessageInfo(resp);
            }
            else
                MessageHelper.setMessageError(resp);
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }
	
	@SuppressWarnings("unchecked")
	@Override
    public void postCommit(Response response) throws Exception{
        super.postCommitGeneric(response, beanalias);
    }

	public static List<TgeneCurrency> find(){
		try {
			// Created with new, so postconstruct is not called by the container; init is run by
			// hand and the page size goes from 10 to 300.
			CurrencyController cc = new CurrencyController();
			cc.init();
			cc.recperpage = 300;
			cc.querydatabase();
			// Returns null rather than an empty list, both when no currencies exist and when the
			// query failed, since either leaves lrecord empty.
			if(cc.lrecord == null || cc.lrecord.isEmpty()) return null;
			return cc.lrecord;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}	
	
}
