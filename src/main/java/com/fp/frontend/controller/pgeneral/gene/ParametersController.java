/*
 * Parameter maintenance controller: a view-scoped bean for TgeneParameters rows tied to the
 * logged-in company. After init and startQuery, postconstruct adds a company filter taken from the
 * login, and update writes the same company into the record's key before handing over to the base
 * update. querydatabase orders rows by parameter code and keeps or clears the list by response
 * code. The static find looks up one parameter by code and company outside the container.
 */
package com.fp.frontend.controller.pgeneral.gene;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.gene.TgeneParameters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class ParametersController extends AbstractController<TgeneParameters> {

	private static final long serialVersionUID = 1L;

	public ParametersController() throws Exception {
		super(TgeneParameters.class);
	}

	@PostConstruct
	private void postconstruct (){
		init();
		super.startQuery();
		// From here on every query of this view is filtered by the logged-in company's code, given
		// as a string.
		super.addFilter("pk.companycode", super.getLoginController().getRequest().getCompany().toString());
	}	

	private void init(){
		try{
			recperpage	=	10;
			lrecord 	=	new ArrayList<TgeneParameters>();
			beanalias	=	"PARAMETERS";
		}catch (Exception e) {
			MessageHelper.setMessageError(e);;
		}		
	}

	@Override
	public void update() {
		try {
			// The record's company is overwritten with the login's before the base update, so an
			// edit cannot move a parameter to another company.
			record.getPk().setCompanycode(super.getLoginController().getRequest().getCompany());
			super.update();
		} catch (Exception ex) {
			MessageHelper.setMessageError(ex);;
		}
	}
	
	public void update(TgeneParameters bean){
		try {
			// Replaces the current record with the given bean and updates it as it stands, without
			// setting its company; failures are printed as a stack trace rather than shown as a
			// message.
			record = bean;
			super.update();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void querydatabase() {
		try{
			Request request						= callerhelper.getRequest();
			DtoQuery dto						= super.getDtoQuery(Boolean.TRUE);
			dto.setOrderby("t.pk.code");
			HashMap<String, DtoQuery> mtables 	= new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);
			Response resp 						= callerhelper.executeQuery(request);
			// A code other than "0" empties the list and shows the error; code "0" keeps the rows
			// returned under beanalias.
			if (resp.getResponseCode().compareTo("0")!=0){
				lrecord = new ArrayList<TgeneParameters>();
				MessageHelper.setMessageError(resp);
			}
			else{
				lrecord = (List<TgeneParameters>)resp.get(beanalias);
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
			// Nothing is sent when there is no pending work; on code "0" the inherited postCommit
			// runs, since this class does not override it.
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
	
	public static TgeneParameters find(String code, String companycode){
		try {
			ParametersController cc = new ParametersController();
			cc.init();
			// Built with new and a page size of 10; code and company together select a parameter,
			// and only the first row is returned, or null when none match or the query fails.
			cc.recperpage = 10;
			cc.addFilter("pk.code", code);
			cc.addFilter("pk.companycode", companycode);
			cc.querydatabase();
			if(cc.lrecord == null || cc.lrecord.isEmpty()) return null;
			return cc.lrecord.get(0);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}	
	
}
