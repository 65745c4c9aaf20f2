/*
 * Backs a view-scoped JSF page for the guard catalog. init sets recperpage, an empty lrecord and
 * the "GUARDIAS" alias, which keys both query and save maps. querydatabase sends the entity query
 * with four person-detail subqueries through callerhelper and loads lrecord from the response.
 * save sends pending changes the same way, and seleccionarTodos flags every loaded row. The static
 * find methods reuse the same query path on a fresh, manually initialised instance to fetch a
 * single guard outside a page.
 */
package com.fp.frontend.controller.armas.parametros;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.soli.TarmGuardias;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.event.AjaxBehaviorEvent;

/**
 * Controlador del catalogo de guardias
 */
@ManagedBean
@ViewScoped
public class GuardiasController extends AbstractController<TarmGuardias> {
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 * 
	 * @throws Exception
	 */
	
	public GuardiasController() throws Exception {
		super(TarmGuardias.class);
	}

	/**
	 * Haga la inicializacion de un bean
	 */
	private void init() {
		try {
			recperpage = 15;
			lrecord = new ArrayList<TarmGuardias>();
			beanalias = "GUARDIAS";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Metodo ejecutado despues de la construccion
	 */
	@PostConstruct
	public void postConstruct() {
		init();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void querydatabase() {

		try {
			// The same beanalias key is used here and when reading the response, so both must
			// agree.
			DtoQuery dtoQuery = super.getDtoQuery(Boolean.TRUE);
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dtoQuery);

			// Each subquery picks the TcustPersonDetail row with the latest dateto for that
			// person, so one name or identification comes back per guard. These two join on t.pk
			// and fill gnombre and gcedula.
			SubQuery subQueryGuardia1 = new SubQuery("TcustPersonDetail", "name", "gnombre",
					"i.pk.personcode=t.pk and  i.pk.dateto=(select max(dt.pk.dateto) from TcustPersonDetail dt where dt.pk.personcode=t.pk)");
			SubQuery subQueryGuardia2 = new SubQuery("TcustPersonDetail", "identification", "gcedula",
					"i.pk.personcode=t.pk and  i.pk.dateto=(select max(dt.pk.dateto) from TcustPersonDetail dt where dt.pk.personcode=t.pk)");
			
			// The company subqueries join on t.cempresa instead, filling nempresa and iempresa
			// with the company's latest name and identification.
			SubQuery subQueryEmpresa1 = new SubQuery("TcustPersonDetail", "name", "nempresa",
					"i.pk.personcode=t.cempresa and i.pk.dateto=(select max(dt.pk.dateto) from TcustPersonDetail dt where dt.pk.personcode=t.cempresa)");
			SubQuery subQueryEmpresa2 = new SubQuery("TcustPersonDetail", "identification", "iempresa",
					"i.pk.personcode=t.cempresa and  i.pk.dateto=(select max(dt.pk.dateto) from TcustPersonDetail dt where dt.pk.personcode=t.cempresa)");
			
			
			dtoQuery.addSubQuery(subQueryGuardia1);
			dtoQuery.addSubQuery(subQueryGuardia2);
			dtoQuery.addSubQuery(subQueryEmpresa1);
			dtoQuery.addSubQuery(subQueryEmpresa2);


			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response response = callerhelper.executeQuery(request);
			// Any response code other than "0" replaces lrecord with an empty list, so no earlier
			// rows remain shown, and reports the error.
			if (response.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmGuardias>();
				MessageHelper.setMessageError(response);
			} else {
				lrecord = (List<TarmGuardias>) response.get(beanalias);
				postQuery(lrecord);
			}

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	public static TarmGuardias find(String guardiaCode, String empresaCode) {
		try {
			GuardiasController cc = new GuardiasController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("pk", guardiaCode);
			cc.addFilter("cempresa", empresaCode);
			cc.querydatabase();
			if (cc.lrecord == null || cc.lrecord.isEmpty())
				return null;
			return (TarmGuardias) cc.lrecord.get(0);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
		return null;
	}

	@Override
	public void save() {
		try {
			Request request = callerhelper.getRequest();
			DtoSave dtosave = super.getDtoSave();
			/**
			 * Si no hay modificaciones cancelela
			 */
			if (dtosave.pendingProcess() == false)
				return;
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			msave.put(beanalias, dtosave);
			request.setSaveTables(msave);
			Response response = callerhelper.executeSave(request);
			// Only on code "0" does postCommit run before the info message is shown.
			if (response.getResponseCode().compareTo("0") == 0) {
				postCommit(response);
				MessageHelper.setMessageInfo(response);
			} else
				MessageHelper.setMessageError(response);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	public void seleccionarTodos(final AjaxBehaviorEvent event) {
		try {
			Boolean valorColocar = Boolean.FALSE;
			// A missing "value" attribute counts as "false"; otherwise its text goes through
			// Boolean.valueOf, so "TRUE" gives true while "1" or "yes" give false.
			if((Boolean.valueOf(event.getComponent().getAttributes().get("value") != null ? event.getComponent().getAttributes().get("value").toString() : "false"))){
				valorColocar = Boolean.TRUE;
			}
			for(TarmGuardias guardias: lrecord){
				// The flag goes into each record's modified data under "seleccionado" rather than
				// into an entity field.
				guardias.getModifiedData().put("seleccionado", valorColocar);
			} 
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	/**
	 * Works like find but filters on guard code alone, so if several rows match, the first one
	 * returned is used.
	 */
	public static TarmGuardias findxcguardia(String codigopersona) {
		try {
			GuardiasController cc = new GuardiasController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("pk", codigopersona);
			cc.querydatabase();
			if (cc.lrecord == null || cc.lrecord.isEmpty())
				return null;
			return (TarmGuardias) cc.lrecord.get(0);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
		return null;
	}

}
