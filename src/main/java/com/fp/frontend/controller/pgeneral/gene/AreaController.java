/*
 * Lists and saves area records for a JSF view, querying them through callerhelper under the alias
 * CHANNEL and sorting them by primary key. When JSF builds the bean, it initialises its paging
 * state and then starts the first query through the base class. Save sends only pending changes,
 * and on success it hands the response to postCommitGeneric with the same alias. The static find
 * creates its own controller to return the areas of one company.
 */
package com.fp.frontend.controller.pgeneral.gene;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.gene.TgeneArea;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class AreaController extends AbstractController<TgeneArea> {

	private static final long serialVersionUID = 1L;

	public AreaController() throws Exception {
		super(TgeneArea.class);
	}

	@PostConstruct
	private void postconstruct() {
		this.init();
		// startQuery runs after init, so the alias, page size and empty list are already set when
		// the first query starts.
		super.startQuery();
	}

	private void init() {
		try {
			// Numero de registros por pagina
			this.recperpage = 10;
			// Esto debe inicializarse siempre
			this.lrecord = new ArrayList<TgeneArea>();
			// Se define el alias (de cada clase) usado para la paginacion
			this.beanalias = "CHANNEL";
		} catch (final Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void querydatabase() {
		try {
			final Request request = this.callerhelper.getRequest();
			// Se indica los default Query
			final DtoQuery dto = super.getDtoQuery(true);
			// Ordering by primary key gives the rows a fixed order from one page request to the
			// next.
			dto.setOrderby("t.pk");
			final HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(this.beanalias, dto);
			request.setQueryTables(mtables);
			final Response resp = this.callerhelper.executeQuery(request);
			// A non-zero response code empties the list and shows the server error instead of the
			// results.
			if (resp.getResponseCode().compareTo("0") != 0) {
				this.lrecord = new ArrayList<TgeneArea>();
				MessageHelper.setMessageError(resp);
			} else {
				// Aca es donde obtengo la lista del response
				this.lrecord = (List<TgeneArea>) resp.get(this.beanalias);
				super.postQuery(this.lrecord);
			}
		} catch (final Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void save() {
		try {
			final Request request = this.callerhelper.getRequest();
			// Se indica los default para Save
			final DtoSave dtosave = super.getDtoSave();
			// Returns without calling the server when there is nothing to save.
			if (!dtosave.pendingProcess()) {
				return;
			}
			final HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			msave.put(this.beanalias, dtosave);
			request.setSaveTables(msave);
			final Response resp = this.callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				this.postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			} else {
				MessageHelper.setMessageError(resp);
			}

		} catch (final Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void postCommit(Response response) throws Exception {
		// The response is applied under the same alias used for querying and saving.
		super.postCommitGeneric(response, this.beanalias);
	}

	/* ---------------------------------------------------------------- */
	/* Siempre que se quiera usar find tiene que ser static */
	public static List<TgeneArea> find(String company) {
		try {

			// Created with new, so neither @PostConstruct nor startQuery runs. Init is called by
			// hand and the page size is raised to 300 before querying with the company filter.
			// Both no rows and errors return null.
			final AreaController cc = new AreaController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("pk.companycode", company);
			cc.querydatabase();

			if (cc.lrecord == null || cc.lrecord.isEmpty()) {
				return null;
			}

			return cc.lrecord;

		} catch (final Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

}
