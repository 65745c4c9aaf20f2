/*
 * Backs a JSF view for editing the time windows in which a profile may run a transaction on a
 * given day. The transaction and profile pickers store their keys as filters, and both
 * querydatabase and create refuse to proceed until those filters exist. create copies the filters
 * into the new record's key, and update checks the times and fills registercode before delegating.
 * The time pickers bind Date properties that are converted to and from the record's "HH:mm"
 * strings.
 */
package com.fp.frontend.controller.pgeneral.safe;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.lov.ProfileLovController;
import com.fp.frontend.controller.pgeneral.lov.TransactionLovController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.safe.TsafeProfile;
import com.fp.persistence.pgeneral.safe.TsafeProfileHorary;
import com.fp.persistence.pgeneral.trans.TgeneTransaction;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.event.SelectEvent;

@ManagedBean
@ViewScoped
public class ProfileHoraryController extends
		AbstractController<TsafeProfileHorary> {

	private static final long serialVersionUID = 1L;
	/**
	 * Converts between picker Dates and the record's time strings; a parsed value holds only hour
	 * and minute.
	 */
	private SimpleDateFormat TIMEFORMAT = new SimpleDateFormat("HH:mm");
	/**
	 * Set by setInitTime, but getInitTime reads the record instead, so this field is never read
	 * back.
	 */
	private Date initTime;
	private Date endTime;
	private Date actualDate;
	private List<TgeneCatalogDetail> tdays;

	public ProfileHoraryController() throws Exception {
		super(TsafeProfileHorary.class);
	}

	@PostConstruct
	private void postconstruct() {
		// init runs first so that the page size, alias and empty list exist before the inherited
		// query start.
		init();
		super.startQuery();
	}

	private void init() {
		try {
			super.recperpage = 10;
			lrecord = new ArrayList<TsafeProfileHorary>();
			super.beanalias = "PHORARY";

			// The day catalog is loaded once per view and used to turn a record's day code into
			// its name.
			tdays = CatalogDetailController.find("DAYS");

		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void create() throws Exception {
		// Both checks happen before super.create, so a failed check leaves no half-built record
		// behind.
		if (super.getMfilters().get("pk.transactionmodule") == null) {
			MessageHelper.setMessageError("msg_transactionrequird");
			return;
		}
		if (super.getMfilters().get("pk.profilecode") == null) {
			MessageHelper.setMessageError("msg_profilerequird");
			return;
		}
		super.create();
		record.getPk().setProfilecode(
				(String) super.getMfilters().get("pk.profilecode"));
		record.getPk().setTransactionmodule(
				(String) super.getMfilters().get("pk.transactionmodule"));
		// Code and version are stored as strings by onReturnTransactionLov; a missing value makes
		// Integer.valueOf throw.
		record.getPk().setTransactioncode(
				Integer.valueOf((String) super.getMfilters().get(
						"pk.transactioncode")));
		record.getPk().setTransactionversion(
				Integer.valueOf((String) super.getMfilters().get(
						"pk.transactionversion")));
	}

	public void update() throws Exception {

		// Compares zero-padded "HH:mm" strings, so text order matches time order ("08:30" <
		// "17:00"); equal times pass.
		if (record.getInittime().compareTo(record.getFinishtime()) > 0) {
			MessageHelper.setMessageError("msg_validatetimehour");
			return;

		}
		// Concatenates the key parts with no separator, e.g. profile ADMIN, module 1, code 10,
		// version 0, day 2 gives "ADMIN11002".
		String registercode = record.getPk().getProfilecode()
				+ record.getPk().getTransactionmodule()
				+ record.getPk().getTransactioncode()
				+ record.getPk().getTransactionversion()
				+ record.getPk().getDay();

		if (record.getRegistercode() == null
				|| !record.getRegistercode().equals(registercode)) {
			record.setRegistercode(registercode);
		}

		super.update();
		

	}

	protected void querydatabase() {

		// The same transaction message is shown when only the profile filter is missing.
		if (super.getMfilters().get("pk.transactionmodule") == null
				|| super.getMfilters().get("pk.profilecode") == null) {
			MessageHelper.setMessageError("msg_transactionrequird");
			return;
		}

		try {
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.pk.profilecode");

			// Adds the profile's description to each row under the name "descrip".
			SubQuery subquery = new SubQuery("TsafeProfile", "description",
					"descrip", "i.pk = t.pk.profilecode");

			dto.addSubQuery(subquery);

			// Adds the day name from the DAYS catalog, matched on the catalog legal code, under
			// the name "days".
			SubQuery subquery2 = new SubQuery("TgeneCatalogDetail",
					"description", "days",

					"i.legalcode = t.pk.day " + " and i.pk.catalogcode='DAYS'");

			dto.addSubQuery(subquery);
			dto.addSubQuery(subquery2);

			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			Request request = super.callerhelper.getRequest();

			request.setQueryTables(mtables);
			Response resp = super.callerhelper.executeQuery(request);
			// Response code "0" means success; any other code clears the list so stale rows are
			// not shown.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TsafeProfileHorary>();
				MessageHelper.setMessageError(resp);

			} else {

				@SuppressWarnings("unchecked")
				List<TsafeProfileHorary> list = (List<TsafeProfileHorary>) resp
						.get(beanalias);

				lrecord = list;

				super.postQuery(lrecord);

			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}

	}

	public void save() {

		try {

			DtoSave dtosave = super.getDtoSave();
			// Asks the server to return generated keys, which postCommitGeneric can apply to the
			// saved records.
			dtosave.setReturnpk(true);
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			Request request = super.callerhelper.getRequest();
			msave.put(beanalias, dtosave);
			request.setSaveTables(msave);
			Response resp = super.callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			} else
				MessageHelper.setMessageError(resp);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	public void postCommit(Response response) throws Exception {
		super.postCommitGeneric(response, beanalias);
	}

	public void openTransactionLov() {
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		List<String> l = new ArrayList<String>();
		// Limits the lookup to transactions whose process type is TRANSACTION.
		l.add("TRANSACTION");
		params.put("processtype", l);
		TransactionLovController.openLov(params);
	}

	public void onReturnTransactionLov(SelectEvent event) throws Exception {
		TgeneTransaction t = (TgeneTransaction) event.getObject();
		// The values are kept as strings because create parses code and version back into
		// integers.
		super.addFilter("pk.transactionmodule", t.getPk().getTransactionmodule());
		super.addFilter("pk.transactioncode", t.getPk().getTransactioncode().toString());
		super.addFilter("pk.transactionversion", t.getPk().getTransactionversion()
				.toString());
		super.addField("name", t.getName());

	}

	public void openProfileLov() {
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		ProfileLovController.openLov(params);

	}

	public void onReturnProfileLov(SelectEvent event) throws Exception {

		TsafeProfile t = (TsafeProfile) event.getObject();
		// The profile's primary key is its code, so it is used directly as the filter value.
		super.addFilter("pk.profilecode", t.getPk());
		super.addField("description", t.getDescription());

	}

	public String getDay(int daycode) {
		String dayOfWeek = "";
		// Scans every entry without stopping, so the last match wins; no match returns the empty
		// string, e.g. daycode 3 matches legal code "3".
		for (TgeneCatalogDetail day : this.tdays) {
			if (day.getLegalcode().compareTo(String.valueOf(daycode)) == 0)

				dayOfWeek = day.getDescription();

		}
		return dayOfWeek;
	}

	public List<TgeneCatalogDetail> getTdays() {
		return tdays;
	}

	public void setTdays(List<TgeneCatalogDetail> tdays) {
		this.tdays = tdays;
	}

	public Date getInitTime() {
		Date dt = null;
		try {
			if(this.record != null && this.record.getInittime() != null) {
				// A parse failure is printed and the getter returns null, leaving the picker
				// empty.
				dt = TIMEFORMAT.parse(this.record.getInittime());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dt;
	}

	public void setInitTime(Date initTime) {
		this.initTime = initTime;
		// Writes through to the record, so a record must be selected before the picker submits.
		this.record.setInittime(TIMEFORMAT.format(initTime));
	}

	public Date getEndTime() {

		Date dt = null;
		try {
			if(this.record != null && this.record.getFinishtime() != null) {
				dt = TIMEFORMAT.parse(this.record.getFinishtime());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dt;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
		this.record.setFinishtime(TIMEFORMAT.format(endTime));
	}

	public String getRecordDayDescription() {

		if (this.record != null)
			for (TgeneCatalogDetail day : this.tdays) {
				// Returns the first matching day name; returns null when no record is selected or
				// no catalog entry matches.
				if (day.getLegalcode().compareTo(this.record.getPk().getDay().toString()) == 0)

					return day.getDescription();

			}
		return null;
	}

}
