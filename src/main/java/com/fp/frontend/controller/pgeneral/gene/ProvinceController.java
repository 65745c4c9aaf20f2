/*
 * Loads, lists and saves province records (TgeneProvince) for a JSF view, and offers static
 * lookups by country, by country and province code, or by description. The view bean runs init and
 * then startQuery after construction, and both querydatabase and save key their request by the
 * alias PROVINCE set in init. Each static helper builds its own controller with new, calls init
 * because no container lifecycle runs for it, raises the page size to 300, adds filters and calls
 * querydatabase directly. The helpers then read lrecord, which querydatabase has left either
 * filled, emptied or unchanged after an error.
 */
package com.fp.frontend.controller.pgeneral.gene;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.gene.TgeneProvince;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class ProvinceController extends AbstractController<TgeneProvince> {
	private static final long serialVersionUID = 1L;

	public ProvinceController() throws Exception {
		super(TgeneProvince.class);
	}

	/**
	 * init must run before startQuery so the alias and empty list are in place.
	 */
	@PostConstruct
	private void postconstruct() {
		this.init();
		super.startQuery();
	}

	private void init() {
		try {
			this.recperpage = 10;
			this.lrecord = new ArrayList<TgeneProvince>();
			this.beanalias = "PROVINCE";
		} catch (Exception ex) {
			MessageHelper.setMessageError(ex);
		}
	}

	@Override
	protected void querydatabase() {
		try {
			Request request = this.callerhelper.getRequest();
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.description");
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(this.beanalias, dto);
			request.setQueryTables(mtables);
			Response resp = this.callerhelper.executeQuery(request);
			// Any code other than "0" is a failure: the list is reset and the error from the
			// response is shown.
			if (resp.getResponseCode().compareTo("0") != 0) {
				this.lrecord = new ArrayList<TgeneProvince>();
				MessageHelper.setMessageError(resp);
			} else {
				@SuppressWarnings("unchecked")
				List<TgeneProvince> oaux = (List<TgeneProvince>) resp
						.get(this.beanalias);
				this.lrecord = oaux;
				super.postQuery(this.lrecord);
			}
		} catch (Throwable ex) {
			MessageHelper.setMessageError(ex);
		}
	}

	@Override
	public void save() {
		try {
			Request request = this.callerhelper.getRequest();
			DtoSave dtosave = super.getDtoSave();
			// No pending changes means no request is sent.
			if (!dtosave.pendingProcess()) {
				return;
			}
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			msave.put(this.beanalias, dtosave);
			request.setSaveTables(msave);

			Response resp = this.callerhelper.executeSave(request);

			if (resp.getResponseCode().compareTo("0") == 0) {
				this.postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			} else {
				MessageHelper.setMessageError(resp);
			}
		} catch (Throwable ex) {
			MessageHelper.setMessageError(ex);
		}
	}

	@Override
	public void postCommit(Response response) throws Exception {
		super.postCommitGeneric(response, this.beanalias);
	}

	/**
	 * Returns every province of one country, sorted by description, or null when none are found or
	 * the query fails.
	 */
	public static List<TgeneProvince> find(String countrycode) {
		try {
			ProvinceController cc = new ProvinceController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("pk.countrycode", countrycode);
			cc.querydatabase();
			// Errors inside querydatabase are caught there, leaving the empty list from init, so
			// they also end as null here.
			if (cc.lrecord == null || cc.lrecord.isEmpty()) {
				return null;
			} else {
				return cc.lrecord;
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}
	
	
	/**
	 * Filters on both country and province code; returns a list, or null when empty.
	 */
	public static List<TgeneProvince> findPorCodigo(String countrycode, String provincecode) {
		try {
			ProvinceController cc = new ProvinceController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("pk.countrycode", countrycode);
			cc.addFilter("pk.provincecode", provincecode);
			cc.querydatabase();
			if (cc.lrecord == null || cc.lrecord.isEmpty()) {
				return null;
			} else {
				return cc.lrecord;
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	public static String getDescProvByCodigo(String countrycode, String provincecode) {
		try {
			// Blank or missing codes return null, whereas no match, a null description or an error
			// return an empty string.
			if( countrycode == null || provincecode == null 
					|| countrycode.isEmpty() || provincecode.isEmpty() ) {
				return null;
			}
			ProvinceController cc = new ProvinceController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("pk.countrycode", countrycode);
			cc.addFilter("pk.provincecode", provincecode);
			cc.querydatabase();
			if (cc.lrecord == null || cc.lrecord.isEmpty()) {
				return "";
			} else {
				// Only the first matching row is used.
				TgeneProvince provincia = cc.lrecord.get(0);
				if (provincia.getDescription() == null) {
					return "";
				} else {
					return provincia.getDescription();
				}
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return "";
		}
	}
	/**
	 * Country is always passed to addFilter; province code and description are added only when
	 * non-empty. For example findxDescripcion(c, null, "") applies just the country filter, like
	 * find(c).
	 */
	public static List<TgeneProvince> findxDescripcion(String countrycode, String codigoProvincia, String descripcion) {
		try {
			ProvinceController cc = new ProvinceController();
			cc.init();
			cc.recperpage = 300;
			
			cc.addFilter("pk.countrycode", countrycode);
			if(codigoProvincia != null && codigoProvincia.length() > 0) {
				cc.addFilter("pk.provincecode", codigoProvincia);
			}
			if(descripcion != null && descripcion.length() > 0) {
				cc.addFilter("description", descripcion);
			}
			
			cc.querydatabase();
			if (cc.lrecord == null || cc.lrecord.isEmpty()) {
				return null;
			} else {
				return cc.lrecord;
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}
}
