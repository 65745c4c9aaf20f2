/*
 * Reads and saves TarmCarga rows under the alias CARGA. As a JSF bean, init and then startQuery
 * run after construction. querydatabase sends one DtoQuery ordered by t.pk and stores the result
 * in lrecord, while save sends only pending changes and runs postCommit on success. Two static
 * finders build a throwaway controller, call init and querydatabase directly with their own
 * filters and page sizes, and return null when nothing matches or the query fails.
 */
package com.fp.frontend.controller.armas.funcionalidad;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.fun.TarmCarga;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class CargaController extends AbstractController<TarmCarga> {

	public CargaController() throws Exception {
		super(TarmCarga.class);
	}

	@PostConstruct
	private void postconstruct() {
		init();
		super.startQuery();
	}

	private void init() {
		try {
			recperpage = 10;
			lrecord = new ArrayList<TarmCarga>();
			beanalias = "CARGA";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	protected void querydatabase() {
		try {
			Request request = callerhelper.getRequest();
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.pk"); 
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request); 
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmCarga>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TarmCarga>) resp.get(beanalias);
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Update the DataBase for one only record
	 */
	@Override
	public void save() {
		try {
		Request request = callerhelper.getRequest();
			DtoSave dtosave = super.getDtoSave();
			// Nothing is sent to the server when the DtoSave reports no pending changes.
			if (dtosave.pendingProcess()==false)
				return;
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			msave.put(beanalias, dtosave);
			request.setSaveTables(msave);
			Response resp = callerhelper.executeSave(request);
			// postCommit runs only for a response code of "0", before the info message. Any other
			// code just shows the server error.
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
	
	/**
	 * 
	 * @throws Exception
	 */
	public void update(TarmCarga bean) throws Exception {
		// The given bean is made the current record before the inherited update is called.
		setRecord(bean);
		super.update();
	}
	
	
	/**
	 * Busca un record en particular
	 */
	public static TarmCarga findByAUCP(String aucp) {
		try {
			// The instance is created with new rather than by JSF, so @PostConstruct does not run.
			// init is called directly to set the alias and list, and startQuery is skipped.
			CargaController cc = new CargaController();
			cc.init();
			// Matches are ordered by t.pk and only the first is returned, so among rows sharing an
			// aucp, the lowest key wins.
			cc.recperpage = 5000;
			cc.addFilter("aucp", aucp);
			// querydatabase reports its own errors and leaves lrecord empty, so a failed query
			// also yields null here.
			cc.querydatabase();
			if (cc.lrecord==null || cc.lrecord.isEmpty())
				return null;
			return cc.lrecord.get(0);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
		return null;
	}
	
	
	
	/**
	 * Busca los records de una persona por categoria y tipo de carga
	 */
	public static List<TarmCarga> findXPersonaYCategoria(String personcode, String categoria, String tipoCarga) {
		try {
			CargaController cc = new CargaController();
			cc.init();
			cc.recperpage = 1000;
			cc.addFilter("personcode", personcode);
			cc.addFilter("categoria", categoria);
			cc.addFilter("tipocarga", tipoCarga);
			cc.querydatabase();
			// An empty result returns null, not an empty list, so callers must check for null.
			if (cc.lrecord==null || cc.lrecord.isEmpty())
				return null;
			return cc.lrecord;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
		return null;
	}	

}
