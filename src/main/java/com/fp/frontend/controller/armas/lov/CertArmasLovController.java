/*
 * A view-scoped JSF lookup dialog lists weapon records and returns the user's choice to the page
 * that opened it. openLov opens the dialog page with caller parameters, and on construction the
 * bean reads its filter parameters and queries only when a person code was passed. querydatabase
 * builds a DtoQuery with many lookup subqueries, joins the SQL filter fragments with AND, runs the
 * query through callerhelper, and adds owner data to each row before handing the list to
 * postQuery. The setcatalog methods and selecionaTodos close the dialog, returning either one
 * record or every loaded record.
 */
package com.fp.frontend.controller.armas.lov;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.enums.EnumLovOption;
import com.fp.frontend.helper.CallerHelper;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.commons.lang3.StringUtils;
import org.primefaces.context.RequestContext;

@ManagedBean
@ViewScoped
public class CertArmasLovController extends AbstractController<TarmArmas> {

	/**
	 * Comma-separated weapon primary keys to leave out; when null, no exclusion fragment is built.
	 */
	private String ccodigosarmas;
	/**
	 * Comma-separated estado values to leave out, read from the estadosarmas parameter.
	 */
	private String estadosArma;
	private String codigopersona;

	public CertArmasLovController() throws Exception {
		super(TarmArmas.class);
	}

	/**
	 * init runs first so that record and lrecord are never null, even when no query runs or
	 * reading the parameters fails.
	 */
	@PostConstruct
	private void postconstruct() {
		init();
		try {

			ccodigosarmas = CallerHelper.getLovParameter("ccodigosarmas");
			estadosArma = CallerHelper.getLovParameter("estadosarmas");
			codigopersona = CallerHelper.getLovParameter("codigopersona");

			// Without a person code the dialog opens with an empty list.
			if(codigopersona != null && !codigopersona.equalsIgnoreCase("")) {
				querydatabase();
			}

		} catch (Exception e) {
			// Failures here are only printed, so the dialog still opens, with whatever state init
			// left.
			e.printStackTrace();
		}
	}

	private void init() {
		try {
			// A page size of 5000 is large enough that the lookup shows its results without paging
			// in most cases.
			recperpage = 5000;
			record = new TarmArmas();
			lrecord = new ArrayList<TarmArmas>();
			// beanalias is both the key of the DtoQuery in the query map and the key the result
			// list is read back from.
			beanalias = "ARMAS";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	protected void querydatabase() {
		try {
			DtoQuery dto = getDtoQuery();

			String sqlFiltroEstados = "";
			String sqlFiltroCodigosArmas = "";

			if (ccodigosarmas != null) {
				// Single quotes are doubled first, then each comma becomes a quoted separator, so
				// "12,15" becomes t.pk not in ('12','15').
				sqlFiltroCodigosArmas = "t.pk not in ('" + ccodigosarmas.replace("'", "''").replace(",", "','") + "')";
			}
			if (estadosArma != null) {
				sqlFiltroEstados = "t.estado not in ('" + estadosArma.replace("'", "''").replace(",", "','") + "')";
			}
			// The literal text "null" and values of one character or less count as absent. A
			// non-numeric code makes Long.parseLong throw, and the Throwable handler below turns
			// that into an error message. The fragment limits rows to registrations of this person
			// whose weapon type has one of the two listed clase codes.
			if (codigopersona != null && !codigopersona.equals("null") && codigopersona.trim().length() > 1) {
				sqlFiltroEstados = sqlFiltroEstados
						+ " and t.cregistro in (select per from TarmRegistroArmas per where per.personcode="
						+ Long.parseLong(codigopersona.trim())
						+ ") and ((select tae.clase from  TarmTipoArmaExplosivo tae WHERE tae.pk = t.ctipoarmaexplosivo) "
						+ "in ('0010000001','0010000008'))";
			}

			dto.setOrderby("pk");

			// Keeps only the newest row for each codigoarma, by max fecharegistro, and only rows
			// with a positive weight or quantity.
			String sqlActual = " t.fecharegistro=(select max(ta.fecharegistro) from TarmArmas ta"
					+ " where t.codigoarma=ta.codigoarma) " + " and (t.peso>0 or t.cantidad>0)";

			// Fragments are joined in this order; empty ones add nothing because of the AND check
			// in obtenerFiltroBusquedaGeneral.
			String sqlFinal = obtenerFiltroBusquedaGeneral(sqlFiltroEstados, sqlFiltroCodigosArmas, sqlActual);

			Filter filtroFinal = new Filter();
			filtroFinal.setSql(sqlFinal);
			dto.addFiltro(filtroFinal);

			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);

			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			// The alias goes into the request next to the table map, so the same request carries
			// both the query and the name it runs under.
			request.put("queryalias", "ARMASCOMPLETE");

			Response resp = callerhelper.executeQuery(request);

			// Any response code other than "0" clears the list, so no stale rows from an earlier
			// query remain.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmArmas>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TarmArmas>) resp.get(beanalias);

				// Owner fields are added to every row before the list is passed to the parent's
				// postQuery.
				cargarPropietario();

				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * For each row, pk is copied to ordenarma. When the personcode subquery returned a value, the
	 * person detail is looked up and its name and identification are stored. Each such row makes
	 * its own lookup.
	 */
	private void cargarPropietario() {
		for (TarmArmas arma : lrecord) {
			arma.getModifiedData().put("ordenarma", arma.getPk());
			if (arma.getModifiedData().get("personcode") != null) {

				TcustPersonDetail personaDetalle = PersonDetailController
						.find(arma.getModifiedData().get("personcode").toString());

				arma.getModifiedData().put("propietario", personaDetalle.getName());
				arma.getModifiedData().put("noDocumento", personaDetalle.getIdentification());
			}
		}
	}

	/**
	 * Adds " AND " before a fragment only when the buffer is not empty and does not already end in
	 * AND. Example ("", "t.pk not in ('1')", X): the empty first fragment leaves the buffer empty,
	 * the second is added bare, and X gets " AND ". With ("a", "", X), " AND " is added before the
	 * empty fragment, and X is then added without a second AND.
	 */
	private String obtenerFiltroBusquedaGeneral(String... sqlFiltros) {
		StringBuffer sqlFinal = new StringBuffer();
		for (int i = 0; i < sqlFiltros.length; i++) {
			if (sqlFinal.length() > 0 && !StringUtils.endsWith(StringUtils.trim(sqlFinal.toString()), "AND")) {
				sqlFinal.append(" AND ");
			}
			sqlFinal.append(sqlFiltros[i]);
		}

		return sqlFinal.toString();
	}

	/**
	 * Extends the parent's DtoQuery with subqueries that resolve catalog descriptions and
	 * weapon-type attributes for each row t. The personcode subquery supplies the value that
	 * cargarPropietario reads back from modified data.
	 */
	private DtoQuery getDtoQuery() throws Exception {
		DtoQuery dto = super.getDtoQuery(true);
		SubQuery subqueryPaisOrigen = new SubQuery("TgeneCountry", "description", "paisorigen",
				"i.pk=t.cpaisorigen");
		dto.addSubQuery(subqueryPaisOrigen);
		SubQuery subqueryMarca = new SubQuery("TgeneCatalogDetail", "description", "marca",
				"i.pk.catalog=t.marca and i.pk.catalogcode=t.marcacodigo");
		dto.addSubQuery(subqueryMarca);
		SubQuery subqueryColor = new SubQuery("TgeneCatalogDetail", "description", "color",
				"i.pk.catalog=t.color and i.pk.catalogcode=t.colorcodigo");
		dto.addSubQuery(subqueryColor);
		SubQuery subqueryEstado = new SubQuery("TgeneCatalogDetail", "description", "estado",
				"i.pk.catalog=t.estado and i.pk.catalogcode=t.estadocodigo");
		dto.addSubQuery(subqueryEstado);
		SubQuery subqueryClase = new SubQuery("TarmTipoArmaExplosivo", "clase", "cclase",
				"i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryClase);
		SubQuery subqueryClaseCodigo = new SubQuery("TarmTipoArmaExplosivo", "clasecodigo", "cclasecodigo",
				"i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryClaseCodigo);
		SubQuery subqueryLongitud = new SubQuery("TarmTipoArmaExplosivo", "longitud", "clongitud",
				"i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryLongitud);
		SubQuery subqueryLongitudCodigo = new SubQuery("TarmTipoArmaExplosivo", "longitudcodigo", "clongitudcodigo",
				"i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryLongitudCodigo);
		SubQuery subqueryCalibre = new SubQuery("TarmTipoArmaExplosivo", "calibre", "ccalibre",
				"i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryCalibre);
		SubQuery subqueryCalibreCodigo = new SubQuery("TarmTipoArmaExplosivo", "calibrecodigo", "ccalibrecodigo",
				"i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryCalibreCodigo);
		SubQuery subqueryTipoArma = new SubQuery("TarmTipoArmaExplosivo", "tipoarmaexplosivo", "ctipoarmaexplosivo",
				"i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryTipoArma);
		SubQuery subqueryTipoArmaCodigo = new SubQuery("TarmTipoArmaExplosivo", "tipoarmaexplosivocodigo",
				"ctipoarmaexplosivocodigo", "i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryTipoArmaCodigo);
		SubQuery subqueryUnidad = new SubQuery("TarmTipoArmaExplosivo", "unidadmedidapeso", "cunidadmedidapeso",
				"i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryUnidad);
		SubQuery subqueryUnidadCodigo = new SubQuery("TarmTipoArmaExplosivo", "unidadmedidapesocodigo",
				"cunidadmedidapesocodigo", "i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryUnidadCodigo);
		SubQuery subqueryUnidadMedida = new SubQuery("TgeneCatalogDetail", "description", "unidadmedida",
				"i.pk.catalog=t.unidadmedidacantidad and i.pk.catalogcode=t.unidadmedidacantidadcodigo");
		dto.addSubQuery(subqueryUnidadMedida);
		SubQuery subquerycpersoncode = new SubQuery("TarmRegistroArmas", "personcode", "personcode",
				"i.pk=t.cregistro");
		dto.addSubQuery(subquerycpersoncode);
		// tipo and tipoarmaexplosivo use the same condition, so both carry the catalog description
		// of the row's weapon type.
		SubQuery subqueryTipo = new SubQuery("TgeneCatalogDetail", "description", "tipo",
				"i.pk.catalog=    (select o.tipoarmaexplosivo       from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo) and  i.pk.catalogcode=(select o.tipoarmaexplosivocodigo from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)");
		dto.addSubQuery(subqueryTipo);
		SubQuery subqueryTipoArmaExplosivo = new SubQuery("TgeneCatalogDetail", "description", "tipoarmaexplosivo",
				"i.pk.catalog=    (select o.tipoarmaexplosivo       from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo) and  i.pk.catalogcode=(select o.tipoarmaexplosivocodigo from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)");
		dto.addSubQuery(subqueryTipoArmaExplosivo);
		SubQuery subqueryClasecatalogo = new SubQuery("TgeneCatalogDetail", "description", "clase",
				"i.pk.catalog=    (select o.clase       from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo) and  i.pk.catalogcode=(select o.clasecodigo from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)");
		dto.addSubQuery(subqueryClasecatalogo);
		SubQuery subqueryUnidadTipo = new SubQuery("TgeneCatalogDetail", "description", "unidadmedidadesc",
				"i.pk.catalog=    (select o.unidadmedidapeso       from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo) and  i.pk.catalogcode=(select o.unidadmedidapesocodigo from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)");
		dto.addSubQuery(subqueryUnidadTipo);
		// Both permit dates come from the document with the highest pk for the registration's
		// owner and any weapon row that shares this row's codigoarma.
		SubQuery subqueryFechaemiperm = new SubQuery("TarmDocumentoHabilitante", "fechaemision", "fechaemision",
				" i.pk=(select max(doc.pk) from TarmDocumentoHabilitante doc where "
						+ "doc.personcode=(select r.personcode from TarmRegistroArmas r where r.pk = t.cregistro) and "
						+ "doc.carma in (select arm1.pk from TarmArmas arm1 where arm1.codigoarma in (select arm.codigoarma from TarmArmas arm where arm.pk=t.pk)))");
		dto.addSubQuery(subqueryFechaemiperm);
		SubQuery subqueryFechaexpperm = new SubQuery("TarmDocumentoHabilitante", "fechaexpiracion", "fechaexpiracion",
				" i.pk=(select max(doc.pk) from TarmDocumentoHabilitante doc where "
						+ "doc.personcode=(select r.personcode from TarmRegistroArmas r where r.pk = t.cregistro) and "
						+ "doc.carma in (select arm1.pk from TarmArmas arm1 where arm1.codigoarma in (select arm.codigoarma from TarmArmas arm where arm.pk=t.pk)))");
		dto.addSubQuery(subqueryFechaexpperm);

		return dto;
	}

	@Override
	public void save() {

	}

	/**
	 * Returns the record currently bound in the view to the opener, as a one-element list.
	 */
	public void setcatalog() {
		List<TarmArmas> armas = new ArrayList<TarmArmas>();
		armas.add(this.record);
		RequestContext.getCurrentInstance().closeDialog(armas);
	}

	/**
	 * Same as the no-argument form, but returns the row passed in, such as the row a table action
	 * was clicked on.
	 */
	public void setcatalog(TarmArmas tarmArmas) {
		List<TarmArmas> armas = new ArrayList<TarmArmas>();
		armas.add(tarmArmas);
		RequestContext.getCurrentInstance().closeDialog(armas);
	}

	/**
	 * Returns every row loaded by the last query; after a failed query this is an empty list.
	 */
	public void selecionaTodos() {
		RequestContext.getCurrentInstance().closeDialog(lrecord);
	}

	/**
	 * Opens a modal, non-resizable 1200x450 dialog. params goes to the dialog page, and
	 * postconstruct reads the ccodigosarmas, estadosarmas and codigopersona keys from it.
	 */
	public static void openLov(Map<String, List<String>> params) {
		Map<String, Object> options = new HashMap<String, Object>();
		options.put(EnumLovOption.MODAL.getLabel(), true);
		options.put(EnumLovOption.HEIGHT.getLabel(), 450);
		options.put(EnumLovOption.WIDTH.getLabel(), 1200);
		options.put(EnumLovOption.RESIZABLE.getLabel(), false);
		RequestContext.getCurrentInstance().openDialog("/pages/armas/lov/certArmasLov.xhtml", options, params);
	}
}
