/*
 * Loads, lists and saves parish records (TgeneParroquia) for a JSF view, and offers static lookups
 * by country, province and canton code. After construction the view bean runs init and then the
 * inherited startQuery. querydatabase sends one query keyed by the alias PARROQUIA, and save sends
 * pending changes under the same alias, so the alias set in init must exist before either runs.
 * The static helpers build their own controller with new, so they call init themselves and fetch
 * up to 300 rows in one page.
 */
package com.fp.frontend.controller.pgeneral.gene;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.gene.TgeneParroquia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class ParroquiaController extends AbstractController<TgeneParroquia> {
	private static final long serialVersionUID = 1L;

	public ParroquiaController() throws Exception {
		super(TgeneParroquia.class);
	}

	/**
	 * Runs once the container has built the bean; init must come before startQuery so that the
	 * alias and record list are already set.
	 */
	@PostConstruct
	private void postconstruct() {
		this.init();
		super.startQuery();
	}

	private void init() {
		try {
			// Ten rows per page for the view; the static lookups raise this to 300.
			this.recperpage = 10;
			this.lrecord = new ArrayList<TgeneParroquia>();
			this.beanalias = "PARROQUIA";
		} catch (Exception ex) {
			MessageHelper.setMessageError(ex);
		}
	}

	@Override
	protected void querydatabase() {
		try {
			Request request = this.callerhelper.getRequest();
			DtoQuery dto = super.getDtoQuery(true);
			// Results come back sorted by description.
			dto.setOrderby("t.description");
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(this.beanalias, dto);
			request.setQueryTables(mtables);
			Response resp = this.callerhelper.executeQuery(request);
			// A response code other than "0" means failure, so the list is emptied and the view
			// shows no stale rows; if an exception is thrown instead, lrecord keeps its earlier
			// value.
			if (resp.getResponseCode().compareTo("0") != 0) {
				this.lrecord = new ArrayList<TgeneParroquia>();
				MessageHelper.setMessageError(resp);
			} else {
				@SuppressWarnings("unchecked")
				List<TgeneParroquia> oaux = (List<TgeneParroquia>) resp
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
			// When nothing was added, changed or deleted, no request is sent and no message is
			// shown.
			if (!dtosave.pendingProcess()) {
				return;
			}
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			msave.put(this.beanalias, dtosave);
			request.setSaveTables(msave);

			Response resp = this.callerhelper.executeSave(request);

			// postCommit runs only on success, before the info message.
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
	 * Returns the parishes of one canton, or null rather than an empty list when none match or the
	 * query fails.
	 */
	public static List<TgeneParroquia> find(String countrycode, String provincecode, String cantoncode) {
		try {
			ParroquiaController cc = new ParroquiaController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("pk.countrycode", countrycode);
			cc.addFilter("pk.provincecode", provincecode);
			cc.addFilter("pk.cantoncode", cantoncode);
			cc.querydatabase();
			// querydatabase catches its own errors, so a failed query arrives here with the empty
			// list set by init and yields null.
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

	public static String getDescParroquiaByCodigo(String countrycode, String provincecode, String cantoncode,
			String parroquiacode) {
		try {
			// Any missing or empty code gives null, while no match, a null description or an error
			// gives an empty string.
			if( countrycode == null || provincecode == null || cantoncode == null || parroquiacode == null 
					|| countrycode.isEmpty() || provincecode.isEmpty() || cantoncode.isEmpty() || parroquiacode.isEmpty() ) {
				return null;
			}
			ParroquiaController cc = new ParroquiaController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("pk.countrycode", countrycode);
			cc.addFilter("pk.provincecode", provincecode);
			cc.addFilter("pk.cantoncode", cantoncode);
			cc.addFilter("pk.parroquiacode", parroquiacode);
			cc.querydatabase();
			if (cc.lrecord == null || cc.lrecord.isEmpty()) {
				return "";
			} else {
				// Only the first matching row is read.
				TgeneParroquia parroquia = cc.lrecord.get(0);
				if (parroquia.getDescription() == null) {
					return "";
				} else {
					return parroquia.getDescription();
				}
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return "";
		}
	}
}
