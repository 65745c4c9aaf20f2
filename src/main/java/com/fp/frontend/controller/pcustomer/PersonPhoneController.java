/*
 * Manages the phone numbers of one person as a view-scoped JSF bean that is set up once after
 * construction. Setup loads the phone-type catalog and starts the list at ten rows per page. Reads
 * go out as a DtoQuery keyed by the bean alias, with a subquery that adds each row's catalog
 * description as "phonetype". Saves send the pending DtoSave under the same alias and then run the
 * generic post-commit. The static finders build a fresh controller, add filters, run the same
 * query path and return the rows it loads.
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
import com.fp.persistence.pcustomer.gene.TcustPersonPhone;
import com.fp.persistence.pcustomer.gene.TcustPersonPhoneKey;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@SuppressWarnings({ "serial" })
@ManagedBean
@ViewScoped
public class PersonPhoneController extends AbstractController<TcustPersonPhone> {
	private static final long serialVersionUID = 1L;

	// Rows of the PHONETYPE catalog, used by update() to look up the description for the selected
	// type.
	private List<TgeneCatalogDetail> lphonetype;
	// Kept only by addPersoncodeFilter and the setter; the list filter itself holds the string
	// form.
	private Integer personcode;
	
	public PersonPhoneController() throws Exception {
		super(TcustPersonPhone.class);
	}

	@PostConstruct
	private void postconstruct() {
		init();
		super.startQuery();
		lphonetype = CatalogDetailController.find("PHONETYPE");
	}

	// Exceptions are reported through MessageHelper instead of being thrown, so the bean still
	// builds when setup fails.
	private void init() {
		try {
			recperpage = 10;
			lrecord = new ArrayList<TcustPersonPhone>();
			record = new TcustPersonPhone();
			record.setPk(new TcustPersonPhoneKey());
			beanalias = "TCUSTPERSONPHONE";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	// new Integer throws NumberFormatException for a non-numeric string, so no filter is added in
	// that case.
	public void addPersoncodeFilter(String personcode) {
		this.personcode = new Integer(personcode);
		super.addFilter("pk.personcode", personcode);
	}

	public DtoQuery getDtoQuery() throws Exception {
		super.addFilterDateto();
		DtoQuery dto = super.getDtoQuery(true);
		dto.setOrderby("t.pk.phonesequence");
		// Joins the catalog detail whose catalog and catalog code match the phone row, and exposes
		// its description as the extra field "phonetype".
		SubQuery subquery = new SubQuery("TgeneCatalogDetail", "description", "phonetype", "i.pk.catalogcode = t.phonetypecatalogcode and i.pk.catalog = t.phonetypecatalog");
		dto.addSubQuery(subquery);
		return dto;
	}

	@Override
	protected void querydatabase() {
		try {
			// Unlike getDtoQuery(), this path adds no date-to filter and no ordering; callers such
			// as find() add their own filters first.
			DtoQuery dto = super.getDtoQuery(true);

			SubQuery subQueryTipoTelefono = new SubQuery("TgeneCatalogDetail", "description", "phonetype", "i.pk.catalog=t.phonetypecatalog and i.pk.catalogcode=t.phonetypecatalogcode");
			dto.addSubQuery(subQueryTipoTelefono);

			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);
			// A response code other than "0" is a failure: the list is emptied so the page shows
			// no stale rows.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TcustPersonPhone>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TcustPersonPhone>) resp.get(beanalias);
				if (lrecord != null && !lrecord.isEmpty()) {
					// The first returned row becomes the current record; an empty result leaves
					// the previous record in place.
					record = lrecord.get(0);
				}
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	// Applies a response fetched elsewhere, the same way as querydatabase(), but it does not
	// change the current record.
	public void manageResponsePhones(Response resp) throws Exception {
		if (resp.getResponseCode().compareTo("0") != 0) {
			lrecord = new ArrayList<TcustPersonPhone>();
			MessageHelper.setMessageError(resp);
		} else {
			lrecord = (List<TcustPersonPhone>) resp.get(beanalias);
			super.postQuery(lrecord);
		}
    }

	@Override
	public void save() {
		try {
			Request request = callerhelper.getRequest();
			DtoSave dtosave = super.getDtoSave();
			// Nothing is sent when no row was added, changed or removed.
			if (!dtosave.pendingProcess())
				return;
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			msave.put(beanalias, dtosave);
			request.setSaveTables(msave);
			Response resp = callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				this.postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			} else {
				MessageHelper.setMessageError(resp);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	@Override
	public void update() {
		try {
			if ( personcode != null && personcode == 0) {
			}
			// The catalog code is fixed to PHONETYPE, and only the catalog key comes from the
			// user's choice.
			record.setPhonetypecatalogcode("PHONETYPE");
			// Copies the matching description into modifiedData so the edited row can show the
			// type's text before it is queried again; if more than one entry matches, the last one
			// wins.
			for (TgeneCatalogDetail detail: lphonetype) {
				if (detail.getPk().getCatalog().equals(record.getPhonetypecatalog())) {
					record.modifiedData.put("phonetype", detail.getDescription());
				}
			}
			super.update();
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	@Override
	public void postCommit(Response response) throws Exception {
		super.postCommitGeneric(response, beanalias);
	}
	
	// Returns the highest phone sequence in the loaded list plus one: sequences 1, 3 and 2 give 4,
	// and an empty list gives 1.
	private Integer getMaxNumber() {
		Integer max = new Integer(0);
		if (lrecord.size() > 0) {
			for (TcustPersonPhone phone: lrecord) {
				if (max.compareTo(phone.getPk().getPhonesequence()) < 0) {
					max = phone.getPk().getPhonesequence();
				}
			}
		}
		return (max.intValue() + 1);
	}
	
	public void actualizar() {
		try {
			super.update();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	// Returns the first current row for that person and phone-type catalog, or null when there is
	// none or the query fails; up to 300 rows are fetched.
	public static TcustPersonPhone find(String codigopersona, String codigoPhone) {
		try {
			PersonPhoneController cc = new PersonPhoneController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("pk.personcode", codigopersona);
			cc.addFilter("phonetypecatalog", codigoPhone);
			cc.addFilterDateto();
			cc.querydatabase();
			if (cc.lrecord == null || cc.lrecord.isEmpty()) {
				return null;
			}
			return cc.lrecord.get(0);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
		return null;
	}
	
	// Returns null rather than an empty list when the person has no rows.
	public static List<TcustPersonPhone> findAllByPersonCode(String codigopersona) {
		try {
			PersonPhoneController cc = new PersonPhoneController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("pk.personcode", codigopersona);
			cc.addFilter("pk.dateto", "2999-12-31");
			cc.querydatabase();
			if (cc.lrecord == null || cc.lrecord.isEmpty()) {
				return null;
			}
			return cc.lrecord;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
		return null;
	}

	public List<TgeneCatalogDetail> getLphonetype() {
		return lphonetype;
	}

	public void setLphonetype(List<TgeneCatalogDetail> lphonetype) {
		this.lphonetype = lphonetype;
	}

	public Integer getPersoncode() {
		return personcode;
	}

	public void setPersoncode(Integer personcode) {
		this.personcode = personcode;
	}
	
}
