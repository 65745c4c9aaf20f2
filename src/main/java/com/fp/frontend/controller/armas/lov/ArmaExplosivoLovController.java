/*
 * Backs a view-scoped list-of-values dialog that lists weapon and explosive types and hands the
 * chosen row back to the page that opened it. openLov opens the dialog page with fixed size and
 * modal options. On creation, postconstruct reads a title and an optional comma-separated category
 * list, turns the list into an SQL clause and starts the parent's query cycle. querydatabase, the
 * parent's query hook, builds a DtoQuery with catalog-description subqueries and a filter from the
 * two search fields and the category clause, runs it through callerhelper and stores the rows in
 * lrecord. setcatalog closes the dialog with the selected row as its result.
 */
package com.fp.frontend.controller.armas.lov;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.enums.EnumLovOption;
import com.fp.frontend.helper.CallerHelper;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.param.TarmTipoArmaExplosivo;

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
public class ArmaExplosivoLovController extends AbstractController<TarmTipoArmaExplosivo> {

	private static final long serialVersionUID = 1L;

	private String tituloLOV = null;

	/**
	 * After postconstruct this holds a ready SQL fragment, not the raw category list.
	 */
	private String categoriaParam;

	/**
	 * Search text typed in the dialog, matched with like against catalog descriptions.
	 */
	private String descripcionClase;
	private String descripcionTipo;

	public ArmaExplosivoLovController() throws Exception {
		super(TarmTipoArmaExplosivo.class);
	}

	@PostConstruct
	private void postconstruct() {
		try {
			init();
			tituloLOV = CallerHelper.getLovParameter("tituloLOV");
			categoriaParam = CallerHelper.getLovParameter("categoria");
			if (categoriaParam != null) {
				// Quotes are doubled first, then each comma becomes a quote-comma-quote separator,
				// so "A,B" becomes " and t.clase in ('A','B')".
				categoriaParam = " and t.clase in ('" + categoriaParam.replace("'", "''") + "')";
				categoriaParam = categoriaParam.replace(",", "','");
			}
			super.startQuery();
		} catch (Exception e) {
			// Failures are reported through MessageHelper rather than propagated out of the bean's
			// creation.
			MessageHelper.setMessageError(e);
		}
	}

	private void init() {
		try {
			// Page size of 15 rows; lrecord starts empty so the view has a list before any query
			// returns.
			this.recperpage = 15;
			this.lrecord = new ArrayList<TarmTipoArmaExplosivo>();
			// The same alias keys the query table map and the lookup of results in the response,
			// so both must match.
			this.beanalias = "TIPOARMAEXPLOSIVOLOV";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	protected void querydatabase() {
		try {
			Request request = callerhelper.getRequest();
			DtoQuery dto = super.getDtoQuery(true);
			// Each subquery adds a named column, here nclase, holding the catalog description
			// whose catalog and catalogcode match the row's code pair.
			SubQuery subqueryClase = new SubQuery("TgeneCatalogDetail", "description", "nclase",
					"i.pk.catalog = t.clase and i.pk.catalogcode = t.clasecodigo");
			dto.addSubQuery(subqueryClase);

			SubQuery subqueryTipoArmaExplosivo = new SubQuery("TgeneCatalogDetail", "description", "ntipo",
					"i.pk.catalog = t.tipoarmaexplosivo and i.pk.catalogcode = t.tipoarmaexplosivocodigo");
			dto.addSubQuery(subqueryTipoArmaExplosivo);

			SubQuery subqueryLongitud = new SubQuery("TgeneCatalogDetail", "description", "nlongitud",
					"i.pk.catalog = t.longitud and i.pk.catalogcode = t.longitudcodigo");
			dto.addSubQuery(subqueryLongitud);

			SubQuery subqueryCalibre = new SubQuery("TgeneCatalogDetail", "description", "ncalibre",
					"i.pk.catalog = t.calibre and i.pk.catalogcode = t.calibrecodigo");
			dto.addSubQuery(subqueryCalibre);

			SubQuery subunidad = new SubQuery("TgeneCatalogDetail", "description", "desunidad",
					"i.pk.catalog = t.unidadmedidapeso and  i.pk.catalogcode=t.unidadmedidapesocodigo");
			dto.addSubQuery(subunidad);

			// Same join as the unit subquery above but reads legalcode, giving a second column for
			// the weight unit.
			SubQuery subunidadlegalcode = new SubQuery("TgeneCatalogDetail", "legalcode", "deslegalcode",
					"i.pk.catalog = t.unidadmedidapeso and  i.pk.catalogcode=t.unidadmedidapesocodigo");
			dto.addSubQuery(subunidadlegalcode);

			// The always-true start lets every optional clause begin with " and " whether or not
			// earlier ones were added.
			String sql = " 1=1 ";

			// las descripciones se escapan porque se concatenan en el filtro
			if (descripcionClase != null && descripcionClase.trim().length() > 0) {
				sql = sql
						+ " and clase in (select o.pk.catalog from TgeneCatalogDetail o where o.description like '%"
						+ descripcionClase.replace("'", "''") + "%' and o.pk.catalogcode='CLASE')";
			}
			if (descripcionTipo != null && descripcionTipo.trim().length() > 0) {
				sql = sql
						+ " and tipoarmaexplosivo in (select o.pk.catalog from TgeneCatalogDetail o where o.description like '%"
						+ descripcionTipo.replace("'", "''") + "%' and o.pk.catalogcode='TIPOARMAEXPLOSIVO')";
			}
			Filter filtro = new Filter();
			// The category clause goes last; when no category was passed nothing is added.
			sql += (categoriaParam != null ? categoriaParam : "");

			filtro.setSql(sql);
			dto.addFiltro(filtro);

			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);

			// A response code of "0" means success; any other code clears the list so no earlier
			// rows stay on screen.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmTipoArmaExplosivo>();
				MessageHelper.setMessageError(resp);
			} else {
				// Rows come back under the same beanalias key used when the request was built.
				lrecord = (List) resp.get(beanalias);
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	public void setcatalog() {
		// Returns the bean's current record as the dialog result.
		RequestContext.getCurrentInstance().closeDialog(record);
	}

	public void setcatalog(TarmTipoArmaExplosivo armaExplosivo) {
		RequestContext.getCurrentInstance().closeDialog(armaExplosivo);
	}

	public String getTituloLOV() {
		return tituloLOV;
	}

	public void setTituloLOV(String tituloLOV) {
		this.tituloLOV = tituloLOV;
	}

	/**
	 * Static so any page can open the dialog without this bean; params are passed as the dialog's
	 * request parameters.
	 */
	public static void openLov(Map<String, List<String>> params) {
		Map<String, Object> options = new HashMap<String, Object>();
		options.put(EnumLovOption.MODAL.getLabel(), true);
		options.put(EnumLovOption.HEIGHT.getLabel(), 450);
		options.put(EnumLovOption.WIDTH.getLabel(), 700);
		options.put(EnumLovOption.RESIZABLE.getLabel(), false);
		RequestContext.getCurrentInstance().openDialog("/pages/armas/lov/armaExplosivoLov.xhtml", options, params);
	}

	public String getDescripcionClase() {
		return descripcionClase;
	}

	public void setDescripcionClase(String descripcionClase) {
		this.descripcionClase = descripcionClase;
	}

	public String getDescripcionTipo() {
		return descripcionTipo;
	}

	public void setDescripcionTipo(String descripcionTipo) {
		this.descripcionTipo = descripcionTipo;
	}

	public String getCategoriaParam() {
		return categoriaParam;
	}

	/**
	 * The value is stored as given and appended verbatim by querydatabase, so it must already be a
	 * full clause like the one postconstruct builds.
	 */
	public void setCategoriaParam(String categoriaParam) {
		this.categoriaParam = categoriaParam;
	}
}
