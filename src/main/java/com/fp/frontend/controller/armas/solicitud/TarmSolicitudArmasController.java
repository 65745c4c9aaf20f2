/*
 * A JSF view-scoped controller that queries the records linking a request to its weapons, and adds
 * each linked weapon's display data to those records. querydatabase builds a DtoQuery, sends it
 * through callerhelper and reads the rows back under the same alias. On success it fills lrecord,
 * shows the first row in record, rebuilds lArmas and writes the weapon attributes into each row's
 * modifiedData. The static helpers create a fresh controller, set filters and page size, and run a
 * query to return a list or a count.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.Utilidades;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.parmas.soli.TarmSolicitudArmas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * @Description It is use to consult all the information corresponding to the
 *              entity tarmsolicitudarmas
 */
@ManagedBean
@ViewScoped
public class TarmSolicitudArmasController extends AbstractController<TarmSolicitudArmas> {

	/**
	 * Request code filter. It is applied as "pk.csolicitud" whenever it is not null, so an empty
	 * string is still sent as a filter.
	 */
	String csolicitud;
	String aprobada;
	/**
	 * Devolution flag filter. Like csolicitud, it is added only when it is not null.
	 */
	String porDevolucion;
	/**
	 * Runs parallel to lrecord. Entry i is the weapon looked up for row i, and it is null when
	 * that lookup found nothing.
	 */
	private List<TarmArmas> lArmas = new ArrayList<>();

	public TarmSolicitudArmasController() throws Exception {
		super(TarmSolicitudArmas.class);
	}

	@PostConstruct
	private void postconstruct() {
		// init must run before startQuery so that the page size and the alias used as the query
		// key are already set.
		this.init();
		super.startQuery();
	}

	/**
	 * Method that is used to establish the basic properties of the page
	 */
	private void init() {
		try {
			recperpage = 100;
			lrecord = new ArrayList<TarmSolicitudArmas>();
			// The alias is the key of the query map in the request and the key used to read the
			// rows back from the response.
			beanalias = "TARMSOLICITUDARMASCONTROLLER";

		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	protected void querydatabase() {
		try {
			DtoQuery dto = super.getDtoQuery(true);
			if (csolicitud != null) {
				dto.addFiltro(new Filter("pk.csolicitud", csolicitud));
			}

			if (porDevolucion != null) {
				dto.addFiltro(new Filter("pordevolucion", porDevolucion));
			}
			// Se define el mapa
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			// The key must match the one read at the success branch, or resp.get returns nothing
			// for this table.
			mtables.put(beanalias, dto);
			Request request = callerhelper.getRequest();
			// Colocamos el mapa como parte del request
			request.setQueryTables(mtables);
			// Enviamos request
			Response resp = callerhelper.executeQuery(request);
			// Any response code other than "0" counts as an error. lrecord is replaced with an
			// empty list so that rows from an earlier query are not shown.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmSolicitudArmas>();
				MessageHelper.setMessageError(resp);
			} else {
				// Obtenemos la lista de registros
				lrecord = (List<TarmSolicitudArmas>) resp.get(beanalias);
				// On an empty result, record and lArmas keep the values from the previous query,
				// because both are set only inside this branch.
				if (!lrecord.isEmpty()) {
					// Mostrar el primer registro en el formulario
					record = lrecord.get(0);
					lArmas.clear();
					for (TarmSolicitudArmas solicitudArmas : lrecord) {

						TarmArmas tarmArma = new TarmArmas();
						tarmArma = ArmasController.findPorCodigo(solicitudArmas.getPk().getCarma());

						lArmas.add(tarmArma);

						// Every attribute below falls back to "" when the weapon lookup returned
						// null or the attribute is null, so the view always finds each key.
						solicitudArmas.modifiedData().put("clase",
								tarmArma == null ? "" : (tarmArma.getModifiedData().get("clase") == null ? ""
										: tarmArma.getModifiedData().get("clase")));
						solicitudArmas.modifiedData().put("tipo",
								tarmArma == null ? ""
										: (tarmArma.getModifiedData().get("tipo") == null ? ""
												: tarmArma.getModifiedData().get("tipo")));
						// The calibre value is turned to text and passed to the formatter with the
						// pattern "#.000".
						solicitudArmas.modifiedData().put("calibre",
								tarmArma == null ? ""
										: (tarmArma.getModifiedData().get("calibre") == null ? ""
												: Utilidades.formatearDecimalesEnTexto(
														tarmArma.getModifiedData().get("calibre").toString(),
														"#.000")));
						solicitudArmas.modifiedData().put("modelo",
								tarmArma == null ? ""
										: (((tarmArma == null) || (tarmArma.getModelo() == null)
												|| (tarmArma.getModelo().isEmpty())) ? "" : tarmArma.getModelo()));
						// The description is looked up only when both the catalog value and its
						// catalog code are present and non-empty. Otherwise "" is stored. Colour
						// and state follow the same rule.
						solicitudArmas.modifiedData().put("marca",
								tarmArma == null
										? ""
										: (((tarmArma == null) || (tarmArma.getMarca() == null)
												|| (tarmArma.getMarca().isEmpty())
												|| (tarmArma.getMarcacodigo() == null)
												|| (tarmArma.getMarcacodigo().isEmpty())) ? ""
														: CatalogDetailController
																.findxCodigoCodcatalogo(tarmArma.getMarca(),
																		tarmArma.getMarcacodigo())
																.getDescription()));
						solicitudArmas.modifiedData().put("color",
								tarmArma == null
										? ""
										: (((tarmArma == null) || (tarmArma.getColor() == null)
												|| (tarmArma.getColor().isEmpty())
												|| (tarmArma.getColorcodigo() == null)
												|| (tarmArma.getColorcodigo().isEmpty())) ? ""
														: CatalogDetailController
																.findxCodigoCodcatalogo(tarmArma.getColor(),
																		tarmArma.getColorcodigo())
																.getDescription()));
						// Stores the weapon's primary-key object itself, not a string, when a
						// weapon was found.
						solicitudArmas.modifiedData().put("carma", (tarmArma == null) ? "" : tarmArma.getPk());
						solicitudArmas.modifiedData().put("seriecannon",
								tarmArma == null
										? ""
										: (((tarmArma == null) || (tarmArma.getSeriecanon() == null)
												|| (tarmArma.getSeriecanon().isEmpty())) ? ""
														: tarmArma.getSeriecanon()));
						solicitudArmas.modifiedData().put("estado",
								tarmArma == null
										? ""
										: (((tarmArma == null) || (tarmArma.getEstado() == null)
												|| (tarmArma.getEstado().isEmpty())
												|| (tarmArma.getEstadocodigo() == null)
												|| (tarmArma.getEstadocodigo().isEmpty())) ? ""
														: CatalogDetailController
																.findxCodigoCodcatalogo(tarmArma.getEstado(),
																		tarmArma.getEstadocodigo())
																.getDescription()));

						// Unlike the catalog fields, this field and the ones below check only for
						// null, so an empty value is stored as it is.
						solicitudArmas.modifiedData().put("cantidad",
								(((tarmArma == null) || (tarmArma.getCantidad() == null)) ? ""
										: tarmArma.getCantidad()));

						solicitudArmas.modifiedData().put("unidadmedida",
								(((tarmArma == null) || (tarmArma.getUnidadmedidacantidad() == null)) ? ""
										: tarmArma.getUnidadmedidacantidad()));

						solicitudArmas.modifiedData().put("lote",
								(((tarmArma == null) || (tarmArma.getLote() == null)) ? "" : tarmArma.getLote()));

						solicitudArmas.modifiedData().put("modelo",
								(((tarmArma == null) || (tarmArma.getModelo() == null)) ? "" : tarmArma.getModelo()));

						solicitudArmas.modifiedData().put("peso",
								(((tarmArma == null) || (tarmArma.getPeso() == null)) ? "" : tarmArma.getPeso()));
					}
				}

				// Runs only on the success path, and also when the list is empty.
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			// Catches Throwable, so a failure partway through the loop leaves some rows enriched
			// and others not, with only an error message shown.
			MessageHelper.setMessageError(e);
		}
	}

	@SuppressWarnings("unchecked")
	private void querydatabaseCountArmas() {
		try {
			DtoQuery dto = super.getDtoQuery(true);
			// Se define el mapa
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			// A literal key is used here because the count helper never calls init, so beanalias
			// is not set at this point.
			mtables.put("TARMSOLICITUDARMASCONTROLLER", dto);
			Request request = callerhelper.getRequest();
			// Colocamos el mapa como parte del request
			request.setQueryTables(mtables);
			// Enviamos request
			Response resp = callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmSolicitudArmas>();
				MessageHelper.setMessageError(resp);
			} else {
				// Obtenemos la lista de registros
				lrecord = (List<TarmSolicitudArmas>) resp.get("TARMSOLICITUDARMASCONTROLLER");
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Busca la lista de las Solicitudes asociadas a la persona indicada
	 * 
	 * @param personcode
	 * @return List<TarmSolicitudArmas>
	 */
	public static List<TarmSolicitudArmas> findPorSolicitud(Integer personcode) {
		try {

			// The controller is built directly, so postconstruct does not run. init is called by
			// hand, and the page size is set after it because init resets it to 100.
			TarmSolicitudArmasController cc = new TarmSolicitudArmasController();
			cc.init();
			cc.recperpage = 300;
			// A null personcode throws here. The Throwable handler then returns null.
			cc.addFilter("personcode", personcode.toString());
			cc.querydatabase();
			// Returns null rather than an empty list when there are no rows, so callers must check
			// for null.
			if (cc.lrecord == null || cc.lrecord.isEmpty()) {
				return null;
			} else {
				return cc.lrecord;
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	/**
	 * Retorna la cantidad de armas asociadas a la solicitud
	 * 
	 * @param cSolicitud
	 * @return Integer Cantidad
	 */
	public static Integer getNumeroArmasPorSolicitud(String cSolicitud) {

		try {

			TarmSolicitudArmasController solicitudArmasController = new TarmSolicitudArmasController();
			solicitudArmasController.addFilter("pk.csolicitud", cSolicitud);
			solicitudArmasController.setRecperpage(15000);
			solicitudArmasController.querydatabaseCountArmas();
			// The count is the size of the list returned with a page size of 15000. After an error
			// response lrecord is empty, so the result is 0.
			return solicitudArmasController.lrecord.size();
		} catch (Exception e) {
			// Only Exception is caught here, unlike the other helpers, which catch Throwable. Any
			// such failure returns 0.
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Busca las armas asociadas al codigo de solicitud indicado
	 * 
	 * @param solicitudCode
	 * @return List<TarmSolicitudArmas>, o null si no hay registros
	 */
	public static List<TarmSolicitudArmas> findPorCSolicitud(String solicitudCode) {
		try {

			TarmSolicitudArmasController cc = new TarmSolicitudArmasController();
			cc.init();
			// Set after init so that the larger page size replaces the default of 100.
			cc.recperpage = 30000;
			cc.addFilter("pk.csolicitud", solicitudCode);
			cc.querydatabase();
			if (cc.lrecord == null || cc.lrecord.isEmpty()) {
				return null;
			} else {
				return cc.lrecord;
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	/**
	 * @return the csolicitud
	 */
	public String getCsolicitud() {
		return csolicitud;
	}

	/**
	 * @param csolicitud the csolicitud to set
	 */
	public void setCsolicitud(String csolicitud) {
		this.csolicitud = csolicitud;
	}

	/**
	 * @return the aprobada
	 */
	public String getAprobada() {
		return aprobada;
	}

	/**
	 * @param aprobada the aprobada to set
	 */
	public void setAprobada(String aprobada) {
		this.aprobada = aprobada;
	}

	/**
	 * @return the lArmas
	 */
	public List<TarmArmas> getlArmas() {
		return lArmas;
	}

	/**
	 * @param lArmas the lArmas to set
	 */
	public void setlArmas(List<TarmArmas> lArmas) {
		this.lArmas = lArmas;
	}

	/**
	 * @return the porDevolucion
	 */
	public String getPorDevolucion() {
		return porDevolucion;
	}

	/**
	 * @param porDevolucion the porDevolucion to set
	 */
	public void setPorDevolucion(String porDevolucion) {
		this.porDevolucion = porDevolucion;
	}

}
