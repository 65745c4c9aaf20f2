/*
 * Lists and saves balance groups for a JSF view under the alias BALANCEGROUP, sorted by
 * description and paged 15 at a time. When JSF builds the bean, it runs init and then the first
 * query through the base class. Save asks for keys to be returned, and when the response code is
 * "0" it passes the response to postCommitGeneric and shows the server's message. The static find
 * returns up to 300 groups without any filter.
 */
package com.fp.frontend.controller.pgeneral.gene;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.gene.TgeneBalanceGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class BalanceGroupController extends AbstractController<TgeneBalanceGroup> {

	public BalanceGroupController() throws Exception {
		super(TgeneBalanceGroup.class);
	}

	@PostConstruct
	private void postconstruct() {
		this.init();
		// startQuery comes after init so the alias, page size and list are already set.
		super.startQuery();
	}

	private void init() {
		try {
			// Numero de registros por pagina
			this.recperpage = 15;
			// Esto debe inicializarse siempre
			this.lrecord = new ArrayList<TgeneBalanceGroup>();
			// Se define el alias (de cada clase) usado para la paginacion
			this.beanalias = "BALANCEGROUP";
		} catch (final Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void querydatabase() {
		try {
			// Se indica los default Query
			final DtoQuery dto = super.getDtoQuery(true);
			// Rows are ordered by their description rather than by key.
			dto.setOrderby("t.description");
			final HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(this.beanalias, dto);
			// levantamos el request
			final Request request = this.callerhelper.getRequest();
			request.setQueryTables(mtables);
			final Response resp = this.callerhelper.executeQuery(request);
			// A non-zero response code empties the list and shows the server error.
			if (resp.getResponseCode().compareTo("0") != 0) {
				this.lrecord = new ArrayList<TgeneBalanceGroup>();
				MessageHelper.setMessageError(resp);
			} else {
				// Aca es donde obtengo la lista del response
				this.lrecord = (List<TgeneBalanceGroup>) resp.get(this.beanalias);
				super.postQuery(this.lrecord);
			}

		} catch (final Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void save() {
		try {
			final DtoSave dtosave = super.getDtoSave();
			// Asks the server to return the saved keys in the response that postCommit then
			// receives.
			dtosave.setReturnpk(true);
			final HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			final Request request = this.callerhelper.getRequest();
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
	public static List<TgeneBalanceGroup> find() {
		try {

			// Created with new, so @PostConstruct never runs. Init is called explicitly and the
			// page size is raised to 300 so a single query returns up to that many groups. Null
			// stands for both an empty result and a failure.
			final BalanceGroupController bgc = new BalanceGroupController();
			bgc.init();
			bgc.recperpage = 300;

			bgc.querydatabase();

			if (bgc.lrecord == null || bgc.lrecord.isEmpty()) {
				return null;
			}

			return bgc.lrecord;

		} catch (final Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}
}
