/*
 * Maintains the branches of a company for a JSF view under the alias TGENEBRANCH, sorted by branch
 * code. Queries are always limited to one company: when no company filter is set, the logged-in
 * user's company is added before the query is built. New records take that same company as part of
 * their key. Saves request returned keys and pass a successful response to postCommit, and the
 * static find lists up to 300 branches of a given company.
 */
package com.fp.frontend.controller.pgeneral.gene;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.gene.TgeneBranch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class BranchController extends AbstractController<TgeneBranch> {

	private static final long serialVersionUID = 1L;

	public BranchController() throws Exception {
		super(TgeneBranch.class);
	}

	@PostConstruct
	private void postconstruct() {
		this.init();
		// startQuery follows init so the paging state and alias are in place.
		super.startQuery();
	}

	private void init() {
		try {
			/**
			 * Numero de registros por pagina
			 */
			this.recperpage = 10;
			/**
			 * Esto debe inicializarse siempre
			 */
			this.lrecord = new ArrayList<TgeneBranch>();
			/**
			 * Se define el alias (de cada clase) usado para la paginacion
			 */
			this.beanalias = "TGENEBRANCH";

		} catch (final Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Puts paging back to the first page with the default 10 rows per page that init also uses.
	 */
	public void initRecPage() {
		this.page = 0;
		this.recperpage = 10;
	}

	@Override
	public void create() {
		try {
			// The base create builds the new record first, and its key then receives the company
			// from the current login request.
			super.create();
			this.record.getPk().setCompanycode(super.getLoginController().getRequest().getCompany());

		} catch (final Exception e) {
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void querydatabase() {
		try {
			// Si no se filtra por compania se usa la compania del usuario
			if (super.getMfilters().get("pk.companycode") == null
					|| ((String) super.getMfilters().get("pk.companycode")).equals("")) {
				super.addFilter("pk.companycode", super.getLoginController().getRequest().getCompany().toString());
			}

			// Se indica los default Query
			final DtoQuery dto = super.getDtoQuery(true);
			// Se asigna el order by
			dto.setOrderby("t.pk.branchcode");
			final HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(this.beanalias, dto);
			// Se levanta el request
			final Request request = this.callerhelper.getRequest();
			request.setQueryTables(mtables);
			// Se comunica/Conecta con el servidor
			final Response resp = this.callerhelper.executeQuery(request);
			// A non-zero response code empties the list and shows the server error instead of
			// results.
			if (resp.getResponseCode().compareTo("0") != 0) {
				this.lrecord = new ArrayList<TgeneBranch>();
				MessageHelper.setMessageError(resp);
			} else {
				// Aca es donde obtengo la lista del response
				this.lrecord = (List<TgeneBranch>) resp.get(this.beanalias);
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

	/* ---------------------------------------------------------------- */
	/* Siempre que se quiera usar find tiene que ser static */
	public static List<TgeneBranch> find(String company) {
		try {

			// Created with new, so @PostConstruct never runs. Init is called by hand, the page
			// size is raised to 300, and the company filter is set before querying so the login
			// company default is not needed. Null is returned for no rows or for an error.
			final BranchController bc = new BranchController();
			bc.init();
			bc.recperpage = 300;
			bc.addFilter("pk.companycode", company);
			bc.querydatabase();

			if (bc.lrecord == null || bc.lrecord.isEmpty()) {
				return null;
			}

			return bc.lrecord;

		} catch (final Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}
}
