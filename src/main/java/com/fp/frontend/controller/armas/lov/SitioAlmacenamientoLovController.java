/*
 * Backs a modal pick-list dialog for choosing a storage site (TarmSitioAlmacenamiento) and
 * returning the chosen row to the page that opened it. openLov opens the dialog page with caller
 * parameters. On creation the bean reads a "personcode" LOV parameter and, if present, filters and
 * queries at once. querydatabase adds an active-state filter, attaches province, canton and parish
 * description lookups, runs the query and keeps the rows in lrecord. setcatalog closes the dialog
 * and hands the selected row back.
 */
package com.fp.frontend.controller.armas.lov;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.enums.EnumLovOption;
import com.fp.frontend.helper.CallerHelper;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.param.TarmSitioAlmacenamiento;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.context.RequestContext;

@ManagedBean
@ViewScoped
public class SitioAlmacenamientoLovController extends
		AbstractController<TarmSitioAlmacenamiento> {

	private static final long serialVersionUID = 1L;

	public SitioAlmacenamientoLovController() throws Exception {
		super(TarmSitioAlmacenamiento.class);
	}

	@PostConstruct
	private void postconstruct() {
		init();
		try {
			// The person code comes from the dialog's LOV parameters; without it no person filter
			// is added and no query runs here, only startQuery.
			String codeperson = CallerHelper.getLovParameter("personcode");
			if (codeperson != null) {
				super.addFilter("personcode", codeperson);
				querydatabase();
			}
			super.startQuery();
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	private void init() {
		try {
			// Up to 200 rows per page; lrecord starts as an empty list so the view has a list
			// before any query.
			this.recperpage = 200;
			this.lrecord = new ArrayList<TarmSitioAlmacenamiento>();
			// The alias keys both the query-table map sent in the request and the lookup of rows
			// in the response, so both must use the same value.
			this.beanalias = "CATALOGLOV";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	protected void querydatabase() {
		try {
			// Restricts the list to sites whose estado is "ACT".
			addFilter("estado", "ACT");
			Request request = this.callerhelper.getRequest();
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.pk");
			// Each SubQuery adds a description column, joining the lookup row i to the site row t.
			// The canton join adds the canton code and the parish join adds the parish code, one
			// more key per level.
			SubQuery subqueryProvincia = new SubQuery("TgeneProvince",
					"description", "provincia",
					"i.pk.provincecode = t.provincecode and i.pk.countrycode = t.countrycode");
			dto.addSubQuery(subqueryProvincia);

			SubQuery subqueryCanton = new SubQuery(
					"TgeneCanton",
					"description",
					"canton",
					"i.pk.provincecode = t.provincecode and i.pk.countrycode = t.countrycode  and i.pk.cantoncode=t.cantoncode");
			dto.addSubQuery(subqueryCanton);

			SubQuery subqueryParroquia = new SubQuery(
					"TgeneParroquia",
					"description",
					"parroquia",
					"i.pk.provincecode = t.provincecode and i.pk.countrycode = t.countrycode  and i.pk.cantoncode=t.cantoncode and i.pk.parroquiacode=t.parroquiacode");
			dto.addSubQuery(subqueryParroquia);

			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(this.beanalias, dto);
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);
			// Any response code other than "0" is an error: the list is reset to empty and the
			// response's error is shown.
			if (resp.getResponseCode().compareTo("0") != 0) {
				this.lrecord = new ArrayList<TarmSitioAlmacenamiento>();
				MessageHelper.setMessageError(resp);
			} else {
				this.lrecord = (List<TarmSitioAlmacenamiento>) resp
						.get(this.beanalias);
				super.postQuery(this.lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Closes the dialog and returns the bean's current record to the opener; the overload returns
	 * the row passed in.
	 */
	public void setcatalog() {
		RequestContext.getCurrentInstance().closeDialog(this.record);
	}

	public void setcatalog(TarmSitioAlmacenamiento tarmSitioAlmacenamiento) {
		RequestContext.getCurrentInstance().closeDialog(
				tarmSitioAlmacenamiento);
	}

	public static void openLov(Map<String, List<String>> params) {
		// The dialog is modal, 700 wide by 450 high and not resizable; params go to the dialog
		// page as request parameters.
		Map<String, Object> options = new HashMap<String, Object>();
		options.put(EnumLovOption.MODAL.getLabel(), true);
		options.put(EnumLovOption.HEIGHT.getLabel(), 450);
		options.put(EnumLovOption.WIDTH.getLabel(), 700);
		options.put(EnumLovOption.RESIZABLE.getLabel(), false);
		RequestContext.getCurrentInstance().openDialog(
				"/pages/armas/lov/sitioAlmacenamientoLov.xhtml", options,
				params);
	}

}
