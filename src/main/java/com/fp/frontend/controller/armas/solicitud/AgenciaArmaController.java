/*
 * View-scoped JSF bean that queries and saves TarmAgenciaArma records under the alias
 * AGENCIAARMAS. querydatabase puts a query DTO into a request map keyed by that alias and, on
 * response code "0", reads the result list back under the same key into lrecord; save sends a save
 * DTO the same way. Any other code, or any thrown error, is reported through MessageHelper.
 * findByCArma builds an instance by hand, filters on both key parts and returns the first match.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.soli.TarmAgenciaArma;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class AgenciaArmaController extends AbstractController<TarmAgenciaArma>{
	private static final long serialVersionUID = -8596957712603749520L;

	public AgenciaArmaController() throws Exception{
		super(TarmAgenciaArma.class);
	}

	/**metodo de inicializacion*/
	@PostConstruct
	private void postconstruct() {
		// Only sets up state; unlike AgenciaSucursalController no query is started here, so
		// lrecord stays empty until a query is run.
		this.init();
	}

	/**metodo de inicializacion*/
	private void init() {
		// Used both as the request map key and as the key for reading the response, so one value
		// keeps the two in step.
		beanalias="AGENCIAARMAS";			
		recperpage=10;
		lrecord=new ArrayList<TarmAgenciaArma>();
	}

	/**
	 * consulta datos
	 */
	@SuppressWarnings("unchecked")
	protected void querydatabase(){
		DtoQuery dto = null;
		try {
			dto = this.getDtoQuery(true);
			//request
			HashMap<String,DtoQuery>mtables=new HashMap<String,DtoQuery>();
			mtables.put(beanalias, dto);
			//request
			Request request=callerhelper.getRequest(); 
			request.setQueryTables(mtables);
			//response
			Response response=callerhelper.executeQuery(request);
			// Succeeds only when the code equals "0" exactly; a null code makes compareTo throw,
			// which the catch below reports.
			if(response.getResponseCode().compareTo("0")==0){
				lrecord=(List<TarmAgenciaArma>)response.get(beanalias);
				this.postQuery(lrecord);
			}else{
				// Clearing the list on an error code keeps earlier rows from showing as the new
				// result.
				lrecord=new ArrayList<TarmAgenciaArma>();
				MessageHelper.setMessageError(response);
			}

		}catch (Throwable e) {
			// On an exception lrecord keeps whatever it held before the call.
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 *  guarda las agencias de armas
	 */
	public void save(){
		Response response;
		try {
			DtoSave dto = this.getDtoSave();
			dto.setReturnpk(true);
			//save
			HashMap<String,DtoSave>msaves=new HashMap<String,DtoSave>();
			msaves.put(beanalias, dto);
			//request
			Request request=callerhelper.getRequest();
			request.setSaveTables(msaves);
			//response
			response=callerhelper.executeSave(request);

			if(response.getResponseCode().compareTo("0")==0){
				this.postCommit(response);
				MessageHelper.setMessageInfo(response);
			}else{
				MessageHelper.setMessageError(response);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * busca la agencia arma por codigo de arma y codigo de agencia
	 * @param cArma codigo del arma
	 * @param cAgencia codigo de la agencia
	 * @return el primer registro encontrado o null
	 */
	public static TarmAgenciaArma findByCArma(String cArma, String cAgencia) {
		try {
			AgenciaArmaController cc = new AgenciaArmaController();
			// A bean built with new gets no @PostConstruct call, so init is run directly to set
			// the alias and an empty list before filtering.
			cc.init();
			// Raised from the 10 that init sets, so the page size does not cut off matches.
			cc.recperpage=10000;
			cc.addFilter("pk.carma",cArma);
			cc.addFilter("pk.cagencia",cAgencia);
			cc.querydatabase();
			// Only the first row is returned; an empty result falls through to null, as does an
			// error after its message is shown.
			if(cc.lrecord.size()>0)
				return cc.lrecord.get(0);
			} catch (Throwable e) {
				MessageHelper.setMessageError(e);
				return null;
			} 
		return null;
	}

}
