/*
 * Runs a paged lookup dialog over sanction types and returns the row the user picks to the page
 * that opened it. When the bean is built, init reads the optional "clase" and "tramite" dialog
 * parameters into the shared filter map and loads the fault-type catalog. It then starts the
 * inherited query flow, which reaches querydatabase. querydatabase sends one request keyed by
 * beanalias and resolves six catalog-coded columns to readable descriptions. openLov opens the
 * dialog page, and either setcatalog overload closes it with the chosen row.
 */
package com.fp.frontend.controller.armas.lov;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.enums.EnumLovOption;
import com.fp.frontend.helper.CallerHelper;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.param.TarmTipoSancion;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;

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
public class SancionarLovController extends AbstractController<TarmTipoSancion> {

	private static final long serialVersionUID = 1L;
	private String clase;
	private String tramite;
	/**
	 * Fault-type catalog entries ("TIPODEFALTA") loaded once in init for the view to use; it stays
	 * null if that lookup throws.
	 */
	public List<TgeneCatalogDetail> lsancion;

	public SancionarLovController() throws Exception {
		super(TarmTipoSancion.class);
	}

	public List<TgeneCatalogDetail> getLsancion() {
		return lsancion;
	}

	public void setLsancion(List<TgeneCatalogDetail> lsancion) {
		this.lsancion = lsancion;
	}

	/**
	 * init must run first so that beanalias, the page size and the filters are in place before the
	 * inherited query start runs.
	 */
	@PostConstruct
	private void postconstruct() {
		init();
		super.startQuery();
	}

	private void init() {
		try {
			recperpage = 15;
			this.lrecord = new ArrayList<TarmTipoSancion>();
			// The same alias keys the query table in the request and the result list in the
			// response, so both places must use one value.
			this.beanalias = "CATALOGLOV";
			String clase = CallerHelper.getLovParameter("clase");
			String tramite = CallerHelper.getLovParameter("tramite");

			// A filter is only added when the caller passed the parameter; a missing one leaves
			// that column unfiltered.
			if (clase != null) {
				this.getMfilters().put("clase", clase);
			}
			if (tramite != null) {
				this.getMfilters().put("tramite", tramite);
			}

			lsancion = CatalogDetailController.find("TIPODEFALTA");

		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void querydatabase() {
		try {
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.pk");
			// Each subquery looks up the description of a catalog detail whose (catalog,
			// catalogcode) pair matches a pair of columns on the row, and exposes it under the
			// given name (here "nclase").
			SubQuery subqueryClase = new SubQuery("TgeneCatalogDetail",
					"description", "nclase",
					"i.pk.catalog = t.clase and i.pk.catalogcode = t.clasecodigo");
			dto.addSubQuery(subqueryClase);
			SubQuery subqueryFalta = new SubQuery("TgeneCatalogDetail",
					"description", "nfalta",
					"i.pk.catalog = t.falta and i.pk.catalogcode = t.faltacodigo");
			dto.addSubQuery(subqueryFalta);
			SubQuery subqueryTipoFalta = new SubQuery("TgeneCatalogDetail",
					"description", "ntipoFalta",
					"i.pk.catalog = t.tipofalta and i.pk.catalogcode = t.tipofaltacodigo");
			dto.addSubQuery(subqueryTipoFalta);
			SubQuery subqueryTramite = new SubQuery("TgeneCatalogDetail",
					"description", "ntramite",
					"i.pk.catalog = t.tramite and i.pk.catalogcode = t.tramitecodigo");
			dto.addSubQuery(subqueryTramite);
			SubQuery subquerySancion = new SubQuery("TgeneCatalogDetail",
					"description", "nsancion",
					"i.pk.catalog = t.sancion and i.pk.catalogcode = t.sancioncodigo");
			dto.addSubQuery(subquerySancion);
			SubQuery subqueryTiempo = new SubQuery("TgeneCatalogDetail",
					"description", "ntiempo",
					"i.pk.catalog = t.tiempo and i.pk.catalogcode = t.tiempocodigo");
			dto.addSubQuery(subqueryTiempo);
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(this.beanalias, dto);
			Request request = this.callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);
			// A response code other than "0" is an error: the list is cleared so stale rows are
			// not shown, and the error is reported.
			if (resp.getResponseCode().compareTo("0") != 0) {
				this.lrecord = new ArrayList<TarmTipoSancion>();
				MessageHelper.setMessageError(resp);
			} else {
				this.lrecord = (List<TarmTipoSancion>) resp.get(this.beanalias);
				super.postQuery(this.lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Closes the dialog and hands the currently selected record back to the opener; the overload
	 * below returns the row passed in from the view instead.
	 */
	public void setcatalog() {
		RequestContext.getCurrentInstance().closeDialog(this.record);
	}

	public void setcatalog(TarmTipoSancion tarmTipoSancion) {
		RequestContext.getCurrentInstance().closeDialog(tarmTipoSancion);
	}

	/**
	 * Opens the modal, fixed-size (850x450) dialog page and forwards the caller's parameters,
	 * which init later reads back.
	 */
	public static void openLov(Map<String, List<String>> params) {
		Map<String, Object> options = new HashMap<String, Object>();
		options.put(EnumLovOption.MODAL.getLabel(), true);
		options.put(EnumLovOption.HEIGHT.getLabel(), 450);
		options.put(EnumLovOption.WIDTH.getLabel(), 850);
		options.put(EnumLovOption.RESIZABLE.getLabel(), false);
		RequestContext.getCurrentInstance().openDialog(
				"/pages/armas/lov/sancionarLov.xhtml", options, params);
	}

}
