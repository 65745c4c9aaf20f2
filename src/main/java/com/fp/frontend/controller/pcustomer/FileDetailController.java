/*
 * Loads file detail records. querydatabase runs whatever filters are set, with no company filter
 * and no sort order, and makes the first row the current record. The static find runs a lookup
 * outside the page: it builds a new controller, filters it by code, runs the query directly and
 * returns the first match or null.
 */
package com.fp.frontend.controller.pcustomer;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.image.TgeneFilesDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class FileDetailController extends AbstractController<TgeneFilesDetail> {

	private static final long serialVersionUID = 1L;

	public FileDetailController() throws Exception {
		super(TgeneFilesDetail.class);
	}

	@PostConstruct
	private void postconstruct() {
		this.init();
		super.startQuery();

	}

	private void init() {
		try {
			this.recperpage = 10; // RECORDS_PER_PAGE
			this.lrecord = new ArrayList<TgeneFilesDetail>();
			this.beanalias = "FILEDETAIL";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	protected void querydatabase() {
		try {

			DtoQuery dto = super.getDtoQuery(true);

			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);

			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);

			// A code other than "0" empties the list and shows the response's error.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TgeneFilesDetail>();
				MessageHelper.setMessageError(resp);
			} else {
				@SuppressWarnings("unchecked")
				List<TgeneFilesDetail> lrecords = (List<TgeneFilesDetail>) resp
						.get(beanalias);
				lrecord = lrecords;
				if (lrecord != null && !lrecord.isEmpty()) {
					// The first row becomes the current record, so a view bound to the record
					// shows it without any selection.
					this.record = lrecord.get(0);
				}
				super.postQuery(lrecord);
			}

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Returns null when the code is null, when nothing matches, or when any error occurs; an error
	 * is also posted as a message.
	 */
	public static TgeneFilesDetail find(String imagecode) {
		try {
			if (imagecode == null) {
				return null;
			}
			// A directly created instance skips @PostConstruct, so init is called by hand.
			FileDetailController cc = new FileDetailController();
			cc.init();
			// This replaces the page size of 10 that init just set.
			cc.recperpage = 300; // RECORDS_PER_PAGE
			cc.addFilter("pk.code", imagecode);
			cc.addFilterDateto();
			cc.querydatabase();
			if (cc.lrecord == null || cc.lrecord.isEmpty()) {
				return null;
			}
			return cc.lrecord.get(0);

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}
}
