/*
 * JSF view-scoped controller that loads and saves one TcustPeople record, keyed by a person code.
 * After construction, init sets paging and creates an empty record, then startQuery is called. A
 * query attaches catalog subqueries for profession and marital status, and manageResponsePeople
 * takes the single result under beanalias. addPersoncodeFilter should set the code before any
 * query that may return nothing, because that path parses personcode to key a new record.
 */
package com.fp.frontend.controller.pcustomer;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pcustomer.people.TcustPeople;

import java.util.ArrayList;
import java.util.HashMap;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class PeopleController extends AbstractController<TcustPeople> {
	private static final long serialVersionUID = 1L;

	/**
	 * Kept as text so a record created after an empty query gets the same key as the filter.
	 */
	private String personcode;

	public PeopleController() throws Exception {
		super(TcustPeople.class);
	}

	@PostConstruct
	private void postconstruct() {
		init();
		super.startQuery();
	}

	private void init() {
		try {
			recperpage = 10;
			lrecord = new ArrayList<>();
			super.create();
			beanalias = "TCUSTPEOPLE";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}

	}

	public void addPersoncodeFilter(String personcode) {
		this.personcode = personcode;
		super.addFilter("pk.personcode", personcode);
		if (record == null) {
			try {
				super.create();
			} catch (Exception e) {
				MessageHelper.setMessageError(e);
				return;
			}
		}
		// Integer.parseInt turns "42" into 42; non-numeric text throws NumberFormatException,
		// which is not caught here.
		record.getPk().setPersoncode(Integer.parseInt(personcode));

	}

	public DtoQuery getDtoQuery() throws Exception {
		super.addFilterDateto();
		DtoQuery dto = super.getDtoQuery(false);

		return dto;
	}

	@Override
	protected void querydatabase() {
		try {
			Request request = this.callerhelper.getRequest();
			super.addFilterDateto();
			DtoQuery dto = getDtoQuery();

			// Fills nprofesion with the description of the PROFESSION catalog entry matching the
			// row's professioncatalog; the next subquery does the same for marital status.
			SubQuery subqueryprof = new SubQuery("TgeneCatalogDetail", "description", "nprofesion",
					"i.pk.catalogcode = 'PROFESSION' and i.pk.catalog = t.professioncatalog");
			dto.addSubQuery(subqueryprof);
			SubQuery subqueryestciv = new SubQuery("TgeneCatalogDetail", "description", "nestcivil",
					"i.pk.catalogcode = 'MARITALSTATUS' and i.pk.catalog = t.maritalstatuscatalog");
			dto.addSubQuery(subqueryestciv);

			HashMap<String, DtoQuery> mtables = new HashMap();
			// The result is read back under this same alias in manageResponsePeople.
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);
			Response resp = this.callerhelper.executeQuery(request);
			manageResponsePeople(resp);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}

	}

	public void manageResponsePeople(Response resp) throws Exception {
		// Any response code other than "0" is an error, and the record is cleared.
		if (resp.getResponseCode().compareTo("0") != 0) {
			record = null;
			MessageHelper.setMessageError(resp);
			return;
		}

		record = (TcustPeople) resp.get(beanalias);
		// No stored row: a fresh record keyed by the filtered person code is created so the form
		// can be filled for insert.
		if (record == null) {
			super.create();
			record.getPk().setPersoncode(Integer.parseInt(personcode));
		}
		// Only "M" or "F" get a display label under ngenero; any other value, null included, gets
		// none.
		if (record.getGender() != null && record.getGender().equals("M"))
			record.modifiedData.put("ngenero", "MASCULINO");
		else if (record.getGender() != null && record.getGender().equals("F"))
			record.modifiedData.put("ngenero", "FEMENINO");
		super.postQuery(record);
	}

	@Override
	public void save() {
		try {
			Request request = this.callerhelper.getRequest();
			DtoSave dtosave = super.getDtoSave();
			// With no pending changes, nothing is sent and no message is shown.
			if (!dtosave.pendingProcess()) {
				return;
			}

			HashMap<String, DtoSave> msave = new HashMap();
			msave.put(beanalias, dtosave);
			request.setSaveTables(msave);
			Response resp = this.callerhelper.executeSave(request);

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
}
