/*
 * JSF view-scoped bean that lists, creates, deactivates and saves TarmRequisito records through
 * the shared AbstractController machinery. After construction it sets its page size and the alias
 * "REQUISITO", then starts the first query. querydatabase sends one DtoQuery keyed by that alias
 * through callerhelper and keeps the returned rows in lrecord. save sends this bean's changes and
 * the injected RequisitoPorTramiteController's changes in one request, after first marking the
 * links of each deactivated requisito as inactive. The static finders build their own instance,
 * query up to 300 rows and return null when nothing matches.
 */
package com.fp.frontend.controller.armas.parametros;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.param.TarmRequisito;
import com.fp.persistence.parmas.param.TarmRequisitoPorTipoTramite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class RequisitoController extends AbstractController<TarmRequisito> {

	/**
	 * save uses this controller's lrecord and record as working state, so anything it holds is
	 * overwritten while links are deactivated.
	 */
	@ManagedProperty("#{requisitoPorTramiteController}")
	private RequisitoPorTramiteController requisitoPorTramiteController;

	public RequisitoController() throws Exception {
		super(TarmRequisito.class);
	}

	@PostConstruct
	private void postconstruct() {
		init();
		// init has to run before startQuery, because the query reads beanalias and recperpage.
		super.startQuery();
		
	}

	private void init() {
		try {
			recperpage = 15;
			lrecord = new ArrayList<TarmRequisito>();
			beanalias = "REQUISITO";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}

	}
	
	@Override
	public void create() throws Exception {
		super.create();
		//Por defecto activo
		record.setActive("Y");
	}

	@Override
	protected void querydatabase() {
		try {
			DtoQuery dto = super.getDtoQuery(true);
			// Orders the rows by primary key so the paging stays stable.
			dto.setOrderby("t.pk");
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);
			// Only a response code of "0" counts as success; on any other code lrecord becomes an
			// empty list, so earlier rows are not shown with the error.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmRequisito>();
				MessageHelper.setMessageError(resp);
			} else {
				// The result is read back under the same alias that keyed the query in mtables.
				lrecord = (List<TarmRequisito>) resp.get(beanalias);
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void save() {
		try {
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			Request request = callerhelper.getRequest();

			DtoSave dtosave = super.getDtoSave();
			dtosave.setReturnpk(true);
			// The requisito changes get position 1 and the link changes get position 2 in the same
			// save map.
			dtosave.setPosition(1);
			msave.put(beanalias, dtosave);
			
			for(TarmRequisito requisito:lrecord) {
				if(requisito.getActive()!=null && requisito.getActive().equals("N")) {
					// For example, a requisito with two links that is now "N" has both links set
					// to "N", and update is called once for each link.
					requisitoPorTramiteController.setLrecord(RequisitoPorTramiteController.findxrequisito(requisito.getPk()));
					if(requisitoPorTramiteController.getLrecord()!=null) {
						for(TarmRequisitoPorTipoTramite requisitoPorTipoTramite : requisitoPorTramiteController.getLrecord()) { 
							requisitoPorTramiteController.setRecord(requisitoPorTipoTramite);
							requisitoPorTramiteController.getRecord().setActive("N");
							requisitoPorTramiteController.update();
						}
					}
				}
				
			}
			
			// This DtoSave is built after the loop, so it carries the link updates queued above.
			DtoSave dtosaverequisitotramite = requisitoPorTramiteController.getDtoSave();
			dtosaverequisitotramite.setPosition(2);
			msave.put(requisitoPorTramiteController.getBeanalias(), dtosaverequisitotramite);
			
			request.setSaveTables(msave);
			Response resp = callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			} else
				MessageHelper.setMessageError(resp);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void postCommit(Response response) throws Exception {
		super.postCommitGeneric(response, beanalias);
	}
	
	/**
	 * Deactivates instead of deleting, and only queues the change; nothing is stored until save
	 * runs.
	 */
	public void eliminar(TarmRequisito requisito) throws Exception {
		requisito.setActive("N");
		this.setRecord(requisito);
		super.update();
	}
	
	
	public static List<TarmRequisito> find() {
		try {
			RequisitoController cc = new RequisitoController();
			cc.init();
			// Overrides the page size of 15 that init sets.
			cc.recperpage = 300;
			cc.querydatabase();
			if (cc.lrecord == null || cc.lrecord.isEmpty())
				return null;
			return cc.lrecord;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}
	
	public static List<TarmRequisito> findActivos() {
		try {
			RequisitoController cc = new RequisitoController();
			cc.init();
			cc.recperpage = 300;
			// Restricts the query to requisitos whose active flag is "Y".
			cc.getMfilters().put("active","Y");
			cc.querydatabase();
			if (cc.lrecord == null || cc.lrecord.isEmpty())
				return null;
			return cc.lrecord;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	public static TarmRequisito findxId(String crequisito) {
		try {
			RequisitoController cc = new RequisitoController();
			// init does not touch the filters, so adding the filter before init still takes
			// effect.
			cc.getMfilters().put("pk", crequisito);
			cc.init();
			cc.recperpage = 300;
			cc.querydatabase();
			if (cc.lrecord == null || cc.lrecord.isEmpty())
				return null;
			// Returns the first matching row, or null if there is no match or an error occurs.
			return cc.lrecord.get(0);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	public RequisitoPorTramiteController getRequisitoPorTramiteController() {
		return requisitoPorTramiteController;
	}

	public void setRequisitoPorTramiteController(
			RequisitoPorTramiteController requisitoPorTramiteController) {
		this.requisitoPorTramiteController = requisitoPorTramiteController;
	}
	

}
