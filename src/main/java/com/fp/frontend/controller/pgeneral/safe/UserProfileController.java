/*
 * Keeps the list of profile assignments (TsafeUserProfile) under the alias SPROFILE. querydatabase
 * loads every row matching the current filters, ordered by profile code, with each profile's
 * description added; save sends only pending changes. UserPerfilAssiggnationController sets the
 * pk.usercode filter before calling querydatabase.
 */
package com.fp.frontend.controller.pgeneral.safe;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.safe.TsafeUserProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class UserProfileController extends AbstractController<TsafeUserProfile> {

	private static final long serialVersionUID = 1L;

	public UserProfileController() throws Exception {
		super(TsafeUserProfile.class);
	}

	@PostConstruct
	private void postconstruct() {
		this.init();
		super.startQuery();
	}

	private void init() {
		try {
			this.recperpage = 10;
			this.lrecord = new ArrayList<>();
			this.beanalias = "SPROFILE";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	protected void querydatabase() {
		try {

			// Unlike UserDetailController, no filter value is required here before querying.
			Request request = callerhelper.getRequest();
			super.addFilterDateto();
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.pk.profilecode");

			SubQuery subquery = new SubQuery("TsafeProfile", "description", "profiledesc", "i.pk = t.pk.profilecode");
			dto.addSubQuery(subquery);

			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);

			Response resp = callerhelper.executeQuery(request);
			// On a failure code the list is reset to empty rather than left holding old rows.
			if (resp.getResponseCode().compareTo("0") != 0) {
				this.lrecord = new ArrayList<>();
				MessageHelper.setMessageError(resp);
			} else {
				// The response entry is cast to a raw List of rows and handed to postQuery.
				lrecord = (List) resp.get(beanalias);
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}

	}

	@Override
	public void save() {
		try {
			Request request = callerhelper.getRequest();
			DtoSave dtosave = super.getDtoSave();
			// Returns silently when nothing is pending, so no request is sent.
			if (!dtosave.pendingProcess())
				return;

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
		super.postCommitGeneric(response, beanalias);
	}
}
