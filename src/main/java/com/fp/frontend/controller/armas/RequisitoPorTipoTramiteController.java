/*
 * Backs a JSF view that lists, creates and saves links between a requirement and a procedure type,
 * using the inherited query and save cycle of AbstractController. When the view is built it loads
 * the procedure-type and requirement lists for selection, then starts the query. Each query sends
 * one DtoQuery keyed by the bean alias and stores the returned rows in lrecord. Saves send the
 * pending changes under the same alias. The static find runs the same query, filtered by one
 * procedure-type code, from outside any view.
 */
package com.fp.frontend.controller.armas;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.armas.parametros.RequisitoController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.param.TarmRequisito;
import com.fp.persistence.parmas.param.TarmRequisitoPorTipoTramite;
import com.fp.persistence.parmas.param.TarmTipoTramite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class RequisitoPorTipoTramiteController extends AbstractController<TarmRequisitoPorTipoTramite> {

	/**
	 * Choice list filled once in postconstruct; it is null when TipoTramiteController.find finds
	 * no rows or fails.
	 */
	List<TarmTipoTramite> ltipotramite;
	List<TarmRequisito> lrequisito;
	
	public RequisitoPorTipoTramiteController() throws Exception {
		super(TarmRequisitoPorTipoTramite.class);
	}
	 
	@PostConstruct
	private void postconstruct() {
		// init runs first so that beanalias and recperpage are set before the query starts.
		init();
		ltipotramite= TipoTramiteController.find();
		lrequisito = RequisitoController.find();
		super.startQuery();		
	}

	private void init() {
		try {
			recperpage = 15;
			lrecord = new ArrayList<TarmRequisitoPorTipoTramite>();
			beanalias = "REQUISITOPORTIPOTRAMITE";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	@Override
	public void create() throws Exception {
		super.create();		
	}

	@Override
	protected void querydatabase() {
		try {
			DtoQuery dto = super.getDtoQuery(true);
			// Rows come back sorted by requirement code.
			dto.setOrderby("t.pk.crequisito");
			// Adds the matching TarmRequisito name to each row as the extra field nrequisito,
			// joining on the record's crequisito key.
			SubQuery subquery = new SubQuery("TarmRequisito", "nombre", "nrequisito", "i.pk = t.pk.crequisito");
			dto.addSubQuery(subquery);
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);
			// A response code of "0" is success; any other code empties the list and shows the
			// server's message.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmRequisitoPorTipoTramite>();
				MessageHelper.setMessageError(resp);
			} else {
				// The rows sit in the response under the same alias used as the query map key.
				lrecord = (List) resp.get(beanalias);
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	

	@Override
	public void save() {
		try {
			DtoSave dtosave = super.getDtoSave();
			dtosave.setReturnpk(true);
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			Request request = callerhelper.getRequest();
			msave.put(beanalias, dtosave);
			request.setSaveTables(msave);
			Response resp = callerhelper.executeSave(request);
			// Only a successful save runs postCommit and the info message; a failure shows the
			// error and leaves the records as they were.
			if (resp.getResponseCode().compareTo("0") == 0) {
				postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			} else {
				MessageHelper.setMessageError(resp);
			}
	
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void postCommit(Response response) throws Exception {
		super.postCommitGeneric(response, beanalias);
	}
	
	/**
	 * Copies the name of the requirement whose key equals the current record's crequisito into the
	 * record's nrequisito field, the same field the query subquery fills; if no requirement
	 * matches, nothing is written.
	 */
	public void setNombreReqisito(){
		
		for (TarmRequisito r : lrequisito) {
			if (r.getPk().compareTo(this.record.getPk().getCrequisito())==0) {
				record.put("nrequisito", r.getNombre());
			}
		}
		
	}

	public List<TarmTipoTramite> getLtipotramite() {
		return ltipotramite;
	}

	public void setLtipotramite(List<TarmTipoTramite> ltipotramite) {
		this.ltipotramite = ltipotramite;
	}

	public List<TarmRequisito> getLrequisito() {
		return lrequisito;
	}

	public void setLrequisito(List<TarmRequisito> lrequisito) {
		this.lrequisito = lrequisito;
	}

	/**
	 * The controller is built by hand, so postconstruct never runs and init must be called here.
	 * After a non-"0" response the returned list is empty.
	 */
	public static List<TarmRequisitoPorTipoTramite> find(String ctipotramite) throws Exception{
		 RequisitoPorTipoTramiteController r = new RequisitoPorTipoTramiteController();
		 r.init();
		 r.addFilter("pk.ctipotramite", ctipotramite);
		 r.querydatabase();
		 return r.getLrecord();
	}
}
