/*
 * Edits one person's detail record together with the injected PeopleController, which holds the
 * matching person record. The query first needs an employee filter, which is normally set when an
 * employee is picked from the lookup dialog. On a hit, the person code found drives a query in
 * PeopleController; on a miss, both records start blank and the dialog's row prefills them. Saving
 * puts the pending changes of both controllers into one request, so they commit or fail together,
 * and then runs each controller's post-commit.
 */
package com.fp.frontend.controller.pcustomer;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

import org.primefaces.event.SelectEvent;

@SuppressWarnings({ "serial" })
@ManagedBean
@ViewScoped
public class PersonViewController extends AbstractController<TcustPersonDetail> {
	private static final long serialVersionUID = 1L;

	// Injected by JSF; querydatabase, save and the dialog return all depend on it being present.
	@ManagedProperty(value = "#{peopleController}")
	private PeopleController people;
	
	private List<TgeneCatalogDetail> lidentification;
	private List<String[]> lgender;
	// Set by onChangeId, true for passport identification and false for cédula.
	private boolean activeRegEx;
	// Maximum identification length as text: "10" by default and for cédula, "13" for passport.
	private String lengthId;
	
	public PersonViewController() throws Exception {
		super(TcustPersonDetail.class);
	}

	@PostConstruct
	private void postconstruct() {
		// Set before init so the identification input has a length even before any type is chosen.
		lengthId = "10";
		init();
		super.startQuery();
		lidentification = CatalogDetailController.find("IDENTIFICATION", "1");
		lgender         = CatalogDetailController.getListGender();
	}

	private void init() {
		try {
			recperpage = 10;
			super.create();
			lrecord = new ArrayList<TcustPersonDetail>();
			beanalias = "TCUSTPERSONDETAIL";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	protected void querydatabase() {
		try {
			// Without an employee filter the query would not target one person, so it stops with a
			// message.
			if ( super.getMfilters().get("sbsemployee") == null ) {
				MessageHelper.setMessageError("msg_filterrequird");
				return;
			}
			super.addFilterDateto();
			Request request = callerhelper.getRequest();
			DtoQuery dto = super.getDtoQuery(false);
			dto.setOrderby("t.pk.personcode");
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0") != 0) {
				this.create();
				MessageHelper.setMessageError(resp);
			} else {
				// The response holds a single detail object for this alias, not a list.
				this.record = (TcustPersonDetail) resp.get(beanalias);
				if ( this.record != null) {
					// The person code of the found record drives the PeopleController query, so
					// both controllers show the same person.
					people.addPersoncodeFilter(record.getPk().getPersoncode().toString());
					people.query();
				} else {
					this.create();
				}
				super.postQuery(record);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	@Override
	public void save() {
		try {
			Request request = callerhelper.getRequest();
			// Both update() calls move the edited records into each controller's pending changes
			// before the DtoSave objects are built.
			this.update();
			people.update();
			DtoSave dtoSave = super.getDtoSave(true);
			DtoSave dtoSavePeople = people.getDtoSave(true);
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			if (dtoSave.pendingProcess()) {
				msave.put(beanalias, dtoSave);
			}
			// Only aliases with pending work are put in the map, and both go in a single request.
			if (dtoSavePeople.pendingProcess()) {
				msave.put(people.getBeanalias(), dtoSavePeople);
			}
			request.setSaveTables(msave);
			Response resp = callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				postCommit(resp);
				people.postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			} else {
				MessageHelper.setMessageError(resp);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}	
	
	public void onChangeId() {
		// Any type other than CED or PAS leaves the length and regex flag unchanged.
		if ( record.getIdentificationcatalog().compareTo("CED") == 0) {
			this.lengthId = "10";
			this.activeRegEx = false;
		} else if ( record.getIdentificationcatalog().compareTo("PAS") == 0) {
			this.lengthId = "13";
			this.activeRegEx = true;
		}
	}
	
	public void openPersonViewLov() {
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		PersonViewLovController.openLov(params);
	}
	
	public void onReturnPersonViewLov(SelectEvent event) throws Exception {
		// The selected employee row: index 0 is the employee code, 1 and 2 are name parts, 3 is
		// the user code and 4 is the identification.
		Object[] t = (Object[]) event.getObject();
		super.addFilter("sbsemployee", (String) t[0]);
		super.addField("personname", ((String) t[2]) + " "+ (String) t[1]);
		// querydatabase() runs with the new employee filter, so record is either the stored person
		// or a blank one from create().
		this.querydatabase();
		if ( this.record.getPk().getPersoncode() == null ) {
			// no existing person: prefill from the selected employee
			this.record.setName(((String) t[2]) + " "+ (String) t[1]);
			this.record.setIdentification((String) t[4]);
			this.record.setSbsemployee((String) t[0]);
			this.record.setSbsusercode((String) t[3]);
			this.record.setIdentificationcatalogcode("IDENTIFICATION");
			// Index 2 supplies the first and middle names, and index 1 supplies the last name and
			// second surname.
			people.getRecord().setFirstname(getName((String) t[2], true));
			people.getRecord().setMiddlename(getName((String) t[2], false));
			people.getRecord().setLastname(getName((String) t[1], true));
			people.getRecord().setSurename(getName((String) t[1], false));
		}
	}
	
	// With first true it returns the first word only; with first false it returns the remaining
	// words joined by single spaces. For "ANA MARIA LUISA" that gives "ANA" or "MARIA LUISA", and
	// a one-word input with first false gives "".
	public String getName(String firstname, boolean first) {
		String value[] = firstname.split(" ");
		String name = "";
		for (int i = 0; i < value.length; i++) {
			if (i == 0 && first) {
				name = value[i];
			} else {
				if (i > 0 && !first) {
					name += ((name.length() == 0)?"":" ") + value[i];
				}
			}
		}
		return name;
	}
	
	public boolean isActiveRegEx() {
		return activeRegEx;
	}

	public void setActiveRegEx(boolean activeRegEx) {
		this.activeRegEx = activeRegEx;
	}

	public String getLengthId() {
		return lengthId;
	}

	public void setLengthId(String lengthId) {
		this.lengthId = lengthId;
	}

	public List<TgeneCatalogDetail> getLidentification() {
		return lidentification;
	}

	public void setLidentification(List<TgeneCatalogDetail> lidentification) {
		this.lidentification = lidentification;
	}

	public List<String[]> getLgender() {
		return lgender;
	}

	public void setLgender(List<String[]> lgender) {
		this.lgender = lgender;
	}

	public PeopleController getPeople() {
		return people;
	}

	public void setPeople(PeopleController people) {
		this.people = people;
	}
}
