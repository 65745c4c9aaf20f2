/*
 * JSF view-scoped controller that loads, edits and saves one company record tied to a person code.
 * On creation it sets up an empty record, calls startQuery and loads four catalog lists for
 * selection fields. Queries and saves are sent through callerhelper in maps keyed by beanalias,
 * and results are read back under the same key. The first row a query returns becomes the current
 * record. findByPersonCode reuses the query path on a throwaway instance. Most failures are posted
 * through MessageHelper instead of being thrown.
 */
package com.fp.frontend.controller.pcustomer;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pcustomer.company.TcustCompany;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class CompanyController extends AbstractController<TcustCompany> {

	private static final long serialVersionUID = 1L;
	private String personcode;

	private List<TgeneCatalogDetail> lbusinesstype;
	private List<TgeneCatalogDetail> lbussinesclass;
	private List<TgeneCatalogDetail> linstitutiontype;
	private List<TgeneCatalogDetail> loperativestatus;

	public CompanyController() throws Exception {
		super(TcustCompany.class);
	}

	@PostConstruct
	private void postconstruct() {
		// init sets the page size, the empty result list, a blank record and beanalias before
		// startQuery runs.
		this.init();
		super.startQuery();
		lbusinesstype = CatalogDetailController.find("BUSINESSTYPE");
		lbussinesclass = CatalogDetailController.find("BUSINESSCLASS");
		linstitutiontype = CatalogDetailController.find("INSTITUTIONTYPE");
		loperativestatus = CatalogDetailController.find("OPERATIVESTATUS");

	}

	private void init() {
		try {
			this.recperpage = 10; // RECORDS_PER_PAGE
			this.lrecord = new ArrayList<TcustCompany>();
			super.create();
			// beanalias is the map key for both requests and responses, so querying, saving and
			// manageResponseCompany all depend on it.
			this.beanalias = "TCUSTCOMPANY";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Requires a non-null record, because the code is also written into the record's key so that a
	 * new company is saved under this person; Integer.parseInt throws NumberFormatException on
	 * input such as "12a".
	 */
	public void addPersoncodeFilter(String personcode) {
		this.personcode = personcode;
		super.addFilter("pk.personcode", personcode);
		this.record.getPk().setPersoncode(Integer.parseInt(personcode));
	}

	public DtoQuery getDtoQuery() throws Exception {
		super.addFilterDateto();
		DtoQuery dto = super.getDtoQuery(false);
		// Joins catalog detail rows (alias i) to the company (alias t) by institutiontypecatalog
		// under catalog code INSTITUTIONTYPE, and returns each description as institutiontypedesc.
		SubQuery institutiontype = new SubQuery("TgeneCatalogDetail",
				"description", "institutiontypedesc",
				"i.pk.catalog = t.institutiontypecatalog and i.pk.catalogcode= 'INSTITUTIONTYPE' ");
		dto.addSubQuery(institutiontype);
		return dto;
	}

	@Override
	protected void querydatabase() {
		try {

			// This resolves to the inherited boolean overload, not the no-argument getDtoQuery in
			// this class.
			DtoQuery dto = getDtoQuery(true);
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);

			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);

			// Only response code "0" counts as success; any other code empties the list and
			// reports the error.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TcustCompany>();
				MessageHelper.setMessageError(resp);
			} else {
				@SuppressWarnings("unchecked")
				List<TcustCompany> lrecords = (List<TcustCompany>) resp
						.get(beanalias);
				lrecord = lrecords;
				// Only the first row becomes the current record; on a null or empty result the
				// previous record is kept.
				if (lrecord != null && !lrecord.isEmpty()) {
					this.record = lrecord.get(0);
				}

				super.postQuery(lrecord);
			}

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * On failure the record becomes null; on success with no company a blank record is created,
	 * which needs personcode already set, because parseInt(null) throws.
	 */
	public void manageResponseCompany(Response resp) throws Exception {
		if (resp.getResponseCode().compareTo("0") != 0) {
			this.record = null;
			MessageHelper.setMessageError(resp);
		} else {
			this.record = (TcustCompany) resp.get(beanalias);
			if (this.record == null) {
				super.create();
				this.record.getPk().setPersoncode(Integer.parseInt(personcode));
			}
			super.postQuery(record);
		}
	}

	@Override
	public void save() {
		try {
			Request request = callerhelper.getRequest();
			DtoSave dtosave = super.getDtoSave();
			// With nothing pending, no request is sent and no message is shown.
			if (!dtosave.pendingProcess()) {
				return;
			}
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			msave.put(beanalias, dtosave);

			request.setSaveTables(msave);
			Response resp = callerhelper.executeSave(request);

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
		super.postCommitGeneric(response, this.beanalias);
	}

	/**
	 * The instance is built outside JSF, so postconstruct never runs and the catalog lists stay
	 * null. The page size of 300 replaces the default of 10. Returns null when there are no rows
	 * or on any error.
	 */
	public static TcustCompany findByPersonCode(String personCode) {
		try {
			CompanyController cc = new CompanyController();
			cc.init();
			cc.recperpage = 300; // RECORDS_PER_PAGE
			cc.addFilter("pk.personcode", personCode);
			cc.addFilterDateto();
			cc.querydatabase();
			if (cc.lrecord == null || cc.lrecord.isEmpty()) {
				return null;
			}
			return cc.record;

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	public String getPersoncode() {
		return personcode;
	}

	public void setPersoncode(String personcode) {
		this.personcode = personcode;
	}

	public List<TgeneCatalogDetail> getLbusinesstype() {
		return lbusinesstype;
	}

	public void setLbusinesstype(List<TgeneCatalogDetail> lbusinesstype) {
		this.lbusinesstype = lbusinesstype;
	}

	public List<TgeneCatalogDetail> getLbussinesclass() {
		return lbussinesclass;
	}

	public void setLbussinesclass(List<TgeneCatalogDetail> lbussinesclass) {
		this.lbussinesclass = lbussinesclass;
	}

	public List<TgeneCatalogDetail> getLinstitutiontype() {
		return linstitutiontype;
	}

	public void setLinstitutiontype(List<TgeneCatalogDetail> linstitutiontype) {
		this.linstitutiontype = linstitutiontype;
	}

	public List<TgeneCatalogDetail> getLoperativestatus() {
		return loperativestatus;
	}

	public void setLoperativestatus(List<TgeneCatalogDetail> loperativestatus) {
		this.loperativestatus = loperativestatus;
	}

}
