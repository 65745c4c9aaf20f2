/*
 * Backs a view-scoped JSF page for the agencies and branches attached to a firearms request
 * (solicitud), stored as TarmSolicitudAgenciaSucursal under the alias "SOLICITUDAGENCIA".
 * querydatabase builds its query with the private getDtoQuery(), which adds subqueries that bring
 * in each agency's name, responsible person, type, state and location descriptions. It then stores
 * the returned list. save sends only when there are pending changes. The static findPorSolicitud
 * builds a throwaway controller, runs the same init and query with a filter on the request code,
 * and returns the rows or null.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.soli.TarmSolicitudAgenciaSucursal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
@SuppressWarnings("unchecked")
public class SolicitudAgenciaSucursalController extends AbstractController<TarmSolicitudAgenciaSucursal> {
	private static final long serialVersionUID = 1L;

	public SolicitudAgenciaSucursalController() throws Exception {
		super(TarmSolicitudAgenciaSucursal.class);
	}

	@PostConstruct
	public void postConstruct() {
		init();
	}

	private void init() {


		lrecord = new ArrayList<TarmSolicitudAgenciaSucursal>();
		beanalias = "SOLICITUDAGENCIA";
		recperpage = 15;
	}
	/**
	 * Metodo que consulta los datos de las agencias de la solicitud
	 */
	@Override
	protected void querydatabase() {
		try {
			// This is the private no-argument overload below, not the base-class method, so the
			// agency subqueries are always part of the query.
			DtoQuery dto 						= getDtoQuery();
			java.util.HashMap<String, DtoQuery> mtables 	= new java.util.HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			Request request 							= callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response response 							= callerhelper.executeQuery(request);
			if (response.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmSolicitudAgenciaSucursal>();
				MessageHelper.setMessageError(response);
			} else {
				lrecord = (List<TarmSolicitudAgenciaSucursal>) response.get(beanalias);
				postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	/**
	 * Metodo que construye la consulta con subquery's
	 * @return consulta con los subquery's de la agencia
	 * @throws Exception
	 */
	private DtoQuery getDtoQuery() throws Exception {
		// Each SubQuery names an entity, a field to read from it, and the name that value gets
		// (nombre, ntipo, nestado and so on). Its condition ties the inner row i to the agency
		// whose key equals t.pk.cagencia.
		DtoQuery dto = super.getDtoQuery(Boolean.TRUE);
		SubQuery subQueryNombre = new SubQuery("TarmAgenciaSucursal", "nombre", "nombre", " i.pk=t.pk.cagencia");
		dto.addSubQuery(subQueryNombre);

		SubQuery subQueryResponsable = new SubQuery("TarmAgenciaSucursal", "responsable",
				"responsable", " i.pk=t.pk.cagencia");
		dto.addSubQuery(subQueryResponsable);

		// Catalog descriptions are matched on both catalog and catalogcode, each read from the
		// agency. An agency with only one of the pair set finds no ntipo.
		SubQuery subQueryTipo = new SubQuery(
				"TgeneCatalogDetail", "description", "ntipo",
				"i.pk.catalog =   (select o.tipo from TarmAgenciaSucursal o where o.pk=t.pk.cagencia)"
						+ " and i.pk.catalogcode=(select o.tipocodigo from TarmAgenciaSucursal o where o.pk=t.pk.cagencia)");

		dto.addSubQuery(subQueryTipo);

		SubQuery subQueryEstado = new SubQuery(
						"TgeneCatalogDetail",
						"description",
						"nestado",
						"i.pk.catalog   = (select o.estado       from TarmAgenciaSucursal o where o.pk=t.pk.cagencia) "
								+ " and i.pk.catalogcode=(select o.estadocodigo from TarmAgenciaSucursal o where o.pk=t.pk.cagencia)");

		dto.addSubQuery(subQueryEstado);

		// Location keys are composite, so each level repeats its parent codes. Province uses
		// country and province; canton adds cantoncode; parroquia adds parroquiacode on top of
		// canton; city adds citycode on top of canton instead.
		SubQuery subQueryProvincia = new SubQuery(
				"TgeneProvince",
				"description",
				"nprovincia",
				"i.pk.provincecode=(select o.provincecode from TarmAgenciaSucursal o where o.pk=t.pk.cagencia)"
						+ " and i.pk.countrycode= (select o.countrycode  from TarmAgenciaSucursal o where o.pk=t.pk.cagencia)");
		dto.addSubQuery(subQueryProvincia);

		SubQuery subQueryCanton = new SubQuery(
				"TgeneCanton",
				"description",
				"ncanton",
				"i.pk.countrycode= (select o.countrycode   from TarmAgenciaSucursal o where o.pk=t.pk.cagencia)"
						+ " and i.pk.provincecode=(select o.provincecode  from TarmAgenciaSucursal o where o.pk=t.pk.cagencia)"
						+ " and i.pk.cantoncode=  (select o.cantoncode    from TarmAgenciaSucursal o where o.pk=t.pk.cagencia)");
		dto.addSubQuery(subQueryCanton);

		SubQuery subQueryParroquia = new SubQuery(
				"TgeneParroquia",
				"description",
				"nparroquia",
				"i.pk.countrycode= (select o.countrycode  from TarmAgenciaSucursal o where o.pk=t.pk.cagencia) "
						+ " and i.pk.provincecode=(select o.provincecode from TarmAgenciaSucursal o where o.pk=t.pk.cagencia) "
						+ " and i.pk.cantoncode=  (select o.cantoncode   from TarmAgenciaSucursal o where o.pk=t.pk.cagencia) "
						+ " and i.pk.parroquiacode=(select o.parroquiacode from TarmAgenciaSucursal o where o.pk=t.pk.cagencia)");

		dto.addSubQuery(subQueryParroquia);

		SubQuery subQueryCiudad = new SubQuery(
				"TgeneCity",
				"description",
				"nciudad",
				"i.pk.countrycode= (select o.countrycode  from TarmAgenciaSucursal o where o.pk=t.pk.cagencia) "
						+ " and i.pk.provincecode=(select o.provincecode from TarmAgenciaSucursal o where o.pk=t.pk.cagencia)"
						+ " and i.pk.cantoncode=(select o.cantoncode from TarmAgenciaSucursal o where o.pk=t.pk.cagencia)"
						+ " and i.pk.citycode=(select o.citycode from TarmAgenciaSucursal o where o.pk=t.pk.cagencia)");
		dto.addSubQuery(subQueryCiudad);

		return dto;
	}
	/**
	 * Metodo que realiza grabaciones/actualizaciones sobre la entidad
	 */
	@Override
	public void save() {
		try {
			DtoSave dto = super.getDtoSave();
			// When nothing is pending, the method returns without sending a request and without
			// setting any message.
			if(!dto.pendingProcess())
				return;
			HashMap<String, DtoSave> msaves = new HashMap<String, DtoSave>();
			msaves.put(beanalias, dto);
			Request request = callerhelper.getRequest();
			request.setSaveTables(msaves);
			Response response = callerhelper.executeSave(request);
			if (response.getResponseCode().compareTo("0") == 0) {
				postCommit(response);
				MessageHelper.setMessageInfo(response);
			} else {
				MessageHelper.setMessageError(response);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	/**
	 * Metodo que obtiene las agencias relacionadas a determinada solicitud
	 * @param solicitudCode codigo de la solicitud
	 * @return agencias de la solicitud, o null si no hay ninguna
	 */
	public static List<TarmSolicitudAgenciaSucursal> findPorSolicitud(final String solicitudCode) {
		try {
			// The constructor can throw, so it sits inside the try. Any failure here ends in the
			// same null return as an empty result.
			final SolicitudAgenciaSucursalController cc = new SolicitudAgenciaSucursalController();
			cc.init();
			// Raises the page size from the default of 15 to 300 for this one lookup.
			cc.recperpage = 300 ;
			// Filters on the csolicitud part of the composite key, so only agencies of that
			// request come back.
			cc.addFilter("pk.csolicitud", solicitudCode);
			cc.querydatabase();
			// An empty result is turned into null, so callers must test for null rather than for
			// an empty list.
			if (cc.lrecord == null || cc.lrecord.isEmpty())
				return null;
			return cc.lrecord;
		} catch (Throwable e) {
			// Errors are reported through the message helper, and the method still returns null.
			MessageHelper.setMessageError(e);
		}
		return null;

	}
}
