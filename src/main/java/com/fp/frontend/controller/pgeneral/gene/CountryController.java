/*
 * Country list controller for a JSF view: a view-scoped bean that pages through TgeneCountry rows
 * and saves edits, both sent through callerhelper requests keyed by the alias "COUNTRY". When the
 * container creates it, postconstruct runs init, which sets the page size, an empty record list
 * and the alias, and then the base class's startQuery. querydatabase sends one query ordered by
 * description and either keeps the returned rows or resets to an empty list and shows the error.
 * The static find and findcountry helpers build an instance with new, call init and querydatabase
 * directly, and turn an empty result into null.
 */
package com.fp.frontend.controller.pgeneral.gene;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.gene.TgeneCountry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class CountryController extends AbstractController<TgeneCountry> {

	private static final long serialVersionUID = 1L;
	public CountryController() throws Exception {
		super(TgeneCountry.class);
	}
	
	@PostConstruct
	private void postconstruct (){
		// init has to come first: querydatabase keys both the request and the response by
		// beanalias, which is only set there.
		init();
		super.startQuery();
	}	
	
	private void init(){
		try{
			recperpage	=	10;
			lrecord 	=	new ArrayList<TgeneCountry>();
			beanalias	=	"COUNTRY";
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
			// Any response code other than "0" is a failure; the list is reset to empty so earlier
			// rows are not shown beside the error.
			if (resp.getResponseCode().compareTo("0")!=0){
				lrecord = new ArrayList<TgeneCountry>();
				MessageHelper.setMessageError(resp);
			}
			else{
				// The rows come back under the same alias key the query was sent with.
				lrecord = (List<TgeneCountry>)resp.get(beanalias);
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
            // When the save DTO has no pending work, nothing is sent and no message is shown.
            if(!dtosave.pendingProcess()) return;
            HashMap<String, DtoSave> msave      = new HashMap<String, DtoSave>();
            msave.put(beanalias, dtosave);
            request.setSaveTables(msave);
            Response resp                      = callerhelper.executeSave(request);
            // postCommit runs only on code "0", and before the info message; any other code only
            // shows the error.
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

	public static List<TgeneCountry> find(){
		try {
			// Built with new, so the container does not call postconstruct: init is called by
			// hand, startQuery is not, and the page size is raised from 10 to 300.
			CountryController cc = new CountryController();
			cc.init();
			cc.recperpage = 300;
			cc.querydatabase();
			// An empty list, which is also what a failing response code or a caught exception in
			// querydatabase leaves behind, becomes null, so callers must check for null.
			if(cc.lrecord == null || cc.lrecord.isEmpty()) return null;
			return cc.lrecord;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	public static TgeneCountry findcountry(String country){
		try {
			CountryController cc = new CountryController();
			cc.init();
			cc.recperpage = 300;
			// Filters on "pk" with the given country value and returns only the first row of the
			// result.
			cc.addFilter("pk", country);
			cc.querydatabase();
			if(cc.lrecord == null || cc.lrecord.isEmpty()) return null;
			return cc.lrecord.get(0);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}	
}
