/*
 * Serves as a province list-of-values. A view-scoped page lists TgeneProvince rows ordered by
 * description, and static helpers let other code query provinces or open the picker dialog. Each
 * static find method builds its own controller, runs init, raises the page size and adds key
 * filters. It then calls querydatabase directly and returns the loaded list, or null when the list
 * is empty or an error is thrown. openLov shows the dialog, and the setprovince methods close it
 * and hand the chosen province back to the opener.
 */
package com.fp.frontend.controller.armas.funcionalidad;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.enums.EnumLovOption;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.gene.TgeneProvince;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.context.RequestContext;

@ManagedBean
@ViewScoped
public class ProvinceLovController extends AbstractController<TgeneProvince>{

	private static final long serialVersionUID = 1L;

	public ProvinceLovController() throws Exception {
		super(TgeneProvince.class);
	}

	@PostConstruct
	private void postconstruct() {
		init();
		super.startQuery();
	}

	private void init() {
		try {
			this.recperpage = 10;
			lrecord = new ArrayList<TgeneProvince>();
			beanalias = "PROVINCELOV";
			
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	protected void querydatabase() {
		try {
			// QUERY
			Request request = callerhelper.getRequest();
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.description");
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(this.beanalias, dto);
			request.setQueryTables(mtables);
			Response resp = this.callerhelper.executeQuery(request);

			// DATO DE LA BASE INGRESADO A UN ARRAY LIST
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TgeneProvince>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TgeneProvince>) resp.get(this.beanalias);
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}

	}

	@Override
	public void save() {
		try {
			// GUARDAR LA INFORMACION EN LA BASE DE DATOS
			Request request = callerhelper.getRequest();
			Response resp;
			DtoSave dtosave = super.getDtoSave();
			if (!dtosave.pendingProcess())
				return;
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			msave.put(this.beanalias, dtosave);
			request.setSaveTables(msave);
			resp = this.callerhelper.executeSave(request);
			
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
		// Commit handling is delegated to the inherited generic routine, which is given this
		// controller's alias.
		super.postCommitGeneric(response,beanalias);
	}

	public static List<TgeneProvince> find(String countrycode) {
		try {
			// An instance made with new gets no @PostConstruct call, so startQuery never runs.
			// init is called by hand so that beanalias is set before querydatabase uses it.
			ProvinceLovController cc = new ProvinceLovController();
			cc.init();
			// This replaces the page size of 10 that init just set, so it has to come after init.
			cc.recperpage = 300;
			
			cc.addFilter("pk.countrycode", countrycode);
			
			cc.querydatabase();
			// Both a null list and an empty list come back as null, so callers must check for null
			// rather than for an empty list.
			if (cc.lrecord == null || cc.lrecord.isEmpty())
				return null;
			
			return cc.lrecord;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}
	


	public static List<TgeneProvince> findPorCodigo(String countrycode, String provincecode) {
		try {
			ProvinceLovController cc = new ProvinceLovController();
			cc.init();
			cc.recperpage = 300;
			
			cc.addFilter("pk.countrycode", countrycode);
			
			cc.addFilter("pk.provincecode", provincecode);
			cc.querydatabase();
			if (cc.lrecord == null || cc.lrecord.isEmpty())
				return null;
			
			
			return cc.lrecord;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}
	public static List<TgeneProvince> findxDescripcion(String countrycode, String codigoProvincia,String descripcion) {
		try {
			ProvinceLovController cc = new ProvinceLovController();
			cc.init();
			cc.recperpage = 300;
			
			
			cc.addFilter("pk.countrycode", countrycode);
			
			// A null or empty province code or description adds no filter. For example,
			// findxDescripcion("EC", "", null) filters on the country code alone.
			if(codigoProvincia!=null && codigoProvincia.length()>0)
				cc.addFilter("pk.provincecode", codigoProvincia);
			
			if(descripcion!=null && descripcion.length()>0)
				cc.addFilter("description", descripcion);
			
			
			cc.querydatabase();
			if (cc.lrecord == null || cc.lrecord.isEmpty())
				return null;
			
			return cc.lrecord;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}
	
	public static void openLov(Map<String, List<String>> params) {
		Map<String, Object> options = new HashMap<String, Object>();
		// The dialog is modal with a fixed 700 by 450 size. The caller's params map is passed on
		// to the dialog page as request parameters.
		options.put(EnumLovOption.MODAL.getLabel(), true);
		options.put(EnumLovOption.HEIGHT.getLabel(), 450);
		options.put(EnumLovOption.WIDTH.getLabel(), 700);
		options.put(EnumLovOption.RESIZABLE.getLabel(), false);
		
		RequestContext.getCurrentInstance().openDialog("/pages/armas/lov/provinciaLov.xhtml", options, params);
		
	}
	public void setprovince() {
		// Closes the dialog and returns the controller's current record to the page that opened
		// it. The overload below returns a row passed in by the view instead.
		RequestContext.getCurrentInstance().closeDialog(this.record);
	}
	public void setprovince(TgeneProvince tgeneProvince) {
		RequestContext.getCurrentInstance().closeDialog(tgeneProvince);
	}




	
	
}
