/*
 * Lists and saves service records (TgeneServices) for a JSF view and keeps a boolean checkbox in
 * step with each record's automatic flag, stored as "Y" or "N". create clears the checkbox before
 * a new record is made. checkEdit copies the flag into the checkbox when a record is opened, and
 * changeCheck writes the checkbox back into the record. The static find returns all services, up
 * to 300, sorted by key.
 */
package com.fp.frontend.controller.pgeneral.gene;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.gene.TgeneServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class ServicesController extends AbstractController<TgeneServices> {
	/**
	 * Checkbox state bound to the view, where true stands for "Y" and false for "N".
	 */
	private boolean check;

	public ServicesController() throws Exception {
		super(TgeneServices.class);
	}

	@PostConstruct
	private void postconstruct() {
		this.init();
		super.startQuery();
	}

	private void init() {
		try {
			this.recperpage = 10;
			this.lrecord = new ArrayList<TgeneServices>();
			this.beanalias = "SERVICES";
		} catch (Exception ex) {
			MessageHelper.setMessageError(ex);
		}
	}

	@Override
	public void create() {
		try {
			// Cleared before the new record is made so the box starts unticked; the record's flag
			// itself is only set once changeCheck runs.
			this.check = false;
			super.create();
		} catch (Exception ex) {
			MessageHelper.setMessageError(ex);
		}
	}

	@Override
	protected void querydatabase() {
		try {
			Request request = this.callerhelper.getRequest();
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.pk");
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(this.beanalias, dto);
			request.setQueryTables(mtables);
			Response resp = this.callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0") != 0) {
				// A code other than "0" empties the list and shows the error.
				this.lrecord = new ArrayList<TgeneServices>();
				MessageHelper.setMessageError(resp);
			} else {
				@SuppressWarnings("unchecked")
				List<TgeneServices> oaux = (List<TgeneServices>) resp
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
			// No pending changes means nothing is sent.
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

	public void changeCheck() {
		// Example: ticking the box sets automatic to "Y", and unticking it sets "N".
		if (this.check) {
			this.record.setAutomatic("Y");
		} else {
			this.record.setAutomatic("N");
		}
	}

	public void checkEdit() {
		// The current record's flag must be non-null, since equals is called on it; any value
		// other than "Y" unticks the box.
		if (this.record.getAutomatic().equals("Y")) {
			this.check = true;
		} else {
			this.check = false;
		}
	}

	/**
	 * No filters are added, so the result is every service up to one page of 300, or null when
	 * none are found or the query fails.
	 */
	public static List<TgeneServices> find() {
		try {
			ServicesController sc = new ServicesController();
			sc.init();
			sc.recperpage = 300;
			sc.querydatabase();
			if (sc.lrecord == null || sc.lrecord.isEmpty()) {
				return null;
			} else {
				return sc.lrecord;
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}

	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

}
