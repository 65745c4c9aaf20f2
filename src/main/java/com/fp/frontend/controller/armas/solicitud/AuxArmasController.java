/*
 * Reads weapon records (TarmArmas) for a view and for other code through static finders, and lets
 * the view narrow the list to a weapon class picked from a list. Each static finder builds its own
 * controller, calls init() by hand, raises recperpage, adds a filter, runs one query method, and
 * returns the first row, the list, or null when nothing came back, the backend reported an error,
 * or something threw. Every query method sends a DtoQuery keyed by beanalias through callerhelper;
 * on response code "0" the rows go into lrecord, otherwise lrecord is emptied and the error is
 * shown. The overridden save, update and create have empty bodies, so updateAutorizacion is the
 * way to reach the inherited update.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.armas.parametros.ClaseLovController;
import com.fp.frontend.controller.armas.parametros.TiposArmasExplosivosController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.gene.ParametersController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.param.TarmTipoArmaExplosivo;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.gene.TgeneParameters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.event.AjaxBehaviorEvent;

import org.primefaces.event.SelectEvent;

/**
 * View-scoped JSF bean, so one instance keeps lrecord, record and clase for as long as its view
 * lives.
 */
@ManagedBean
@ViewScoped
public class AuxArmasController extends AbstractController<TarmArmas> {

	/** Clase de arma elegida para la consulta. */
	private TgeneCatalogDetail clase;

	public AuxArmasController() throws Exception {
		super(TarmArmas.class);
	}

	/**
	 * init runs before startQuery so the page size, list and alias are already set when the
	 * inherited start logic runs.
	 */
	@PostConstruct
	private void postconstruct() {
		this.init();
		super.startQuery();
	}

	private void init() {
		try {
			recperpage = 15;
			lrecord = new ArrayList<TarmArmas>();
			beanalias = "ARMAS";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Finds the latest state of one weapon given one of its row keys: the subquery maps the key to
	 * its codigoarma, then only rows of that code whose fecharegistro is the maximum for the code
	 * are kept, and only if the state is not DEST and peso or cantidad is above zero. For example,
	 * a weapon with rows on three dates yields only the newest row, and no row at all if that
	 * newest row is DEST or has zero weight and zero quantity.
	 */
	protected void querydatabaseP(String carma) {
		try {
			DtoQuery dto = getDtoQuery(true);
			dto.setOrderby("pk");

			// se duplican las comillas simples para que el valor no altere la sentencia
			String carmaSeguro = carma == null ? null : carma.replace("'", "''");
			String sqlActual = " t.codigoarma =(select p.codigoarma from TarmArmas p where p.pk = '" + carmaSeguro + "')"
					+ " and t.fecharegistro=(select max(ta.fecharegistro) from TarmArmas ta where ta.codigoarma=t.codigoarma)"
					+ " and t.estado !='DEST' " + " and (t.peso>0 or t.cantidad>0)";

			Filter filtroFinal = new Filter();
			filtroFinal.setSql(sqlActual);

			dto.addFiltro(filtroFinal);

			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);

			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			// Only this query adds queryalias ARMASCOMPLETE to the request.
			request.put("queryalias", "ARMASCOMPLETE");
			Response resp = callerhelper.executeQuery(request);

			// Any response code other than "0" counts as an error.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmArmas>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TarmArmas>) resp.get(beanalias);
				// The first row also becomes record, so code that reads record sees the latest
				// state found above.
				if (!lrecord.isEmpty()) {
					record = lrecord.get(0);
				}
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Empty body: saving through this bean does nothing.
	 */
	@Override
	public void save() {

	}

	/**
	 * Also empty, which is why updateAutorizacion calls super.update() directly instead of this
	 * method.
	 */
	@Override
	public void update() throws Exception {
	}

	public void updateAutorizacion() throws Exception {
		super.update();
	}

	@Override
	public void create() throws Exception {

	}

	/******************** COMANDOS ESTATICOS *********************/

	public static TarmArmas findByPK(String cArma) {
		// Returns the latest row for the weapon behind key cArma, via querydatabaseP, or null.
		// recperpage is raised to 5000 only after init, because init resets it to 15.
		try {
			AuxArmasController cc = new AuxArmasController();
			cc.init();
			cc.recperpage = 5000;
			cc.querydatabaseP(cArma);

			if (cc.lrecord == null || cc.lrecord.isEmpty()) {
				return null;
			}

			return cc.lrecord.get(0);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	/**
	 * Matches on pk through querydatabase, so the row also carries the marca and estado
	 * descriptions; clase is null on a new instance, so no class filter is added. Returns the
	 * first row or null.
	 */
	public static TarmArmas findXCodigo(String armaCode) {
		try {
			AuxArmasController cc = new AuxArmasController();
			cc.init();
			cc.recperpage = 5000;
			cc.addFilter("pk", armaCode);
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

	/**
	 * Returns every row of one registration, each with catalog descriptions of its weapon type put
	 * in modifiedData: clase, tipo and unidadMedidaCantidad on every row, longitud and calibre
	 * only when both the value and its catalog code are set. Each row costs one type lookup plus
	 * three to five catalog lookups. No rows gives null, not an empty list.
	 */
	public static List<TarmArmas> findxRegistro(String registrocode) {
		try {
			AuxArmasController cc = new AuxArmasController();
			cc.init();
			cc.recperpage = 5000;
			cc.addFilter("cregistro", registrocode);
			cc.querydatabase();

			if (cc.lrecord == null || cc.lrecord.isEmpty()) {
				return null;
			}

			for (TarmArmas item : cc.lrecord) {

				TarmTipoArmaExplosivo tarmTipoArmaExplosivo = TiposArmasExplosivosController
						.findarma(item.getCtipoarmaexplosivo());

				item.modifiedData().put("clase", CatalogDetailController
						.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getClase(), tarmTipoArmaExplosivo.getClasecodigo())
						.getDescription());

				if (tarmTipoArmaExplosivo.getLongitud() != null && tarmTipoArmaExplosivo.getLongitudcodigo() != null)
					item.modifiedData().put("longitud",
							CatalogDetailController.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getLongitud(),
									tarmTipoArmaExplosivo.getLongitudcodigo()).getDescription());
				

				item.modifiedData().put("tipo",
						CatalogDetailController.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getTipoarmaexplosivo(),
								tarmTipoArmaExplosivo.getTipoarmaexplosivocodigo()).getDescription());
				

				if (tarmTipoArmaExplosivo.getCalibre() != null && tarmTipoArmaExplosivo.getCalibrecodigo() != null)
					item.modifiedData().put("calibre", CatalogDetailController.findxCodigoCodcatalogo(
							tarmTipoArmaExplosivo.getCalibre(), tarmTipoArmaExplosivo.getCalibrecodigo())
							.getDescription());

				item.modifiedData().put("unidadMedidaCantidad",
						CatalogDetailController
								.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getUnidadmedidapeso(),
										tarmTipoArmaExplosivo.getUnidadmedidapesocodigo())
								.getDescription());
			}

			return cc.lrecord;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	/**
	 * Opens the class list, passing an empty parameter map.
	 */
	public void openLovClase() {
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		ClaseLovController.openLov(params);
	}

	/**
	 * Copies the state of the component that fired the event onto every row in lrecord. The value
	 * attribute is read as text and parsed by Boolean.valueOf, so only "true" in any letter case
	 * selects the rows; a missing value or any other text clears them.
	 */
	public void seleccionarTodos(AjaxBehaviorEvent event) {
		try {

			Boolean valorColocar = Boolean.FALSE;

			if (Boolean.valueOf(
					event.getComponent().getAttributes().get("value") != null ? event.getComponent().getAttributes()
							.get("value").toString() : "false"))
		  valorColocar = Boolean.TRUE;
			
			for (TarmArmas guardias : lrecord) {
				guardias.getModifiedData().put("seleccionado", valorColocar);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	
	/**
	 * Rows whose lote matches serieLote, narrowed by querydatabaseFechaMax to the newest row per
	 * weapon and registration and to states not excluded there. The page size is 1000 here,
	 * against 5000 in the other finders. No rows gives null.
	 */
	public static List<TarmArmas> findxSerieLote(String serieLote) {
		try {
			AuxArmasController cc = new AuxArmasController();
			cc.init();
			cc.recperpage = 1000;
			cc.addFilter("lote", serieLote);
			cc.querydatabaseFechaMax();

			if (cc.lrecord == null || cc.lrecord.isEmpty()) {
				return null;
			}
			return cc.lrecord;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}
	
	
	/**
	 * Returns the text value of the general parameter found under this name with "1" as the second
	 * argument; querydatabaseFechaMax reads its state codes this way.
	 */
	private static String codigos(String parametro) {
		TgeneParameters tgeneParameters = ParametersController.find(parametro, "1");
		return tgeneParameters.getTextvalue();
	}
	
	/**
	 * Keeps, for each codigoarma and cregistro pair, only the row with the latest fecharegistro,
	 * so a weapon that moved between two registrations keeps its newest row in each. Rows in
	 * states DEST and CDP are then dropped, together with the four states whose codes are read
	 * from parameters on every call, before the query is built.
	 */
	protected void querydatabaseFechaMax() {
		try {
			DtoQuery dto = getDtoQuery(true);
			dto.setOrderby("pk");

			// filtro para obtener las armas con fecha maxima
			String codigoEstadoIncautada = codigos("CODIGO.INCAUTADA");
			String codigoEstadoDecomisada = codigos("CODIGO.DECOMISADA");
			String codigoEstadoVendida = codigos("CODIGO.VENDIDA");
			String codigoEstadoMatPrima = codigos("CODIGO.MATERIAPRIMA");

			Filter filtro = new Filter();
			String sql = "t.fecharegistro=(select max(ta.fecharegistro) from TarmArmas ta where t.codigoarma=ta.codigoarma and t.cregistro=ta.cregistro)"
					+ " and t.estado !='DEST'" + " and t.estado !='CDP'"
					+ " and t.estado !='"+codigoEstadoIncautada+"'"
					+ " and t.estado !='"+codigoEstadoDecomisada+"'"
					+ " and t.estado !='"+codigoEstadoVendida+"'"
					+ " and t.estado !='"+codigoEstadoMatPrima+"' ";
					
					
			filtro.setSql(sql);
			dto.addFiltro(filtro);
			ejecutar(dto);

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	
	/**
	 * Like findXCodigo but matches on codigoarma, which can have several rows; the first row in pk
	 * order is returned.
	 */
	public static TarmArmas findXCodigoArma(String armaCode) {
		try {
			AuxArmasController cc = new AuxArmasController();
			cc.init();
			cc.recperpage = 5000;
			cc.addFilter("codigoarma", armaCode);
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
	
	/**
	 * All rows of one codigoarma through querybatabasearmas, each carrying the personcode of its
	 * registration; null when there are none.
	 */
	public static List<TarmArmas> findListXCodigoArma(String armaCode) {
		try {
			AuxArmasController cc = new AuxArmasController();
			cc.init();
			cc.recperpage = 5000;
			cc.addFilter("codigoarma", armaCode);
			cc.querybatabasearmas();

			if (cc.lrecord == null || cc.lrecord.isEmpty()) {
				return null;
			}

			return cc.lrecord;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}
	
	/**
	 * Armas con su marca y su estado; con la clase elegida en la lista de clases, solo las de esa clase.
	 */
	@Override
	protected void querydatabase() {
		try {
			DtoQuery dto = getDtoQuery(true);
			dto.setOrderby("pk");
			// Each subquery puts a catalog description on the row under the given name, matching
			// on both the catalog value and the catalog code.
			dto.addSubQuery(new SubQuery("TgeneCatalogDetail", "description", "marca",
					"i.pk.catalog=t.marca and i.pk.catalogcode=t.marcacodigo"));
			dto.addSubQuery(new SubQuery("TgeneCatalogDetail", "description", "estado",
					"i.pk.catalog=t.estado and i.pk.catalogcode=t.estadocodigo"));
			// The filter compares the type's clase with the catalog value of the picked item only,
			// not with its catalog code; single quotes are doubled as in querydatabaseP.
			if (clase != null) {
				Filter filtro = new Filter();
				filtro.setSql("t.ctipoarmaexplosivo in (select o.pk from TarmTipoArmaExplosivo o where o.clase='"
						+ clase.getPk().getCatalog().replace("'", "''") + "')");
				dto.addFiltro(filtro);
			}
			ejecutar(dto);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Ejecuta la consulta de las armas y deja el resultado en lrecord.
	 */
	@SuppressWarnings("unchecked")
	private void ejecutar(DtoQuery dto) throws Throwable {
		HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
		mtables.put(beanalias, dto);
		Request request = callerhelper.getRequest();
		request.setQueryTables(mtables);
		Response resp = callerhelper.executeQuery(request);
		if (resp.getResponseCode().compareTo("0") != 0) {
			lrecord = new ArrayList<TarmArmas>();
			MessageHelper.setMessageError(resp);
		} else {
			// Unlike querydatabaseP and querybatabasearmas, this path does not make the first row
			// the record.
			lrecord = (List<TarmArmas>) resp.get(beanalias);
			super.postQuery(lrecord);
		}
	}

	/**
	 * Clase elegida en la lista de clases: filtra la consulta.
	 */
	public void onReturnClase(SelectEvent event) {
		// Only stores the selection; no query runs here.
		clase = (TgeneCatalogDetail) event.getObject();
	}

	public TgeneCatalogDetail getClase() {
		return clase;
	}
	/**
	 * Runs the filters already set, ordered by pk, adds the personcode of the TarmRegistroArmas
	 * row whose pk equals the row's cregistro, and makes the first row the record.
	 */
	@SuppressWarnings("unchecked")
	protected void querybatabasearmas() {
			try {
				DtoQuery dto = getDtoQuery(true);
			   
			   // Agregado del codigo del registro que vive en TarmRegistroArmas (cPersona)
			   SubQuery subqueryPersonCode = new SubQuery("TarmRegistroArmas","personcode","personcode","i.pk=t.cregistro");
			   dto.addSubQuery(subqueryPersonCode);
			   			   
			   dto.setOrderby("pk");
			   HashMap<String,DtoQuery> mtables = new HashMap<String, DtoQuery>();
			   mtables.put(beanalias, dto);
			   Request request = callerhelper.getRequest();
			   request.setQueryTables(mtables);
			   Response resp = callerhelper.executeQuery(request);
			   if(resp.getResponseCode().compareTo("0")!=0){
				   lrecord = new ArrayList<TarmArmas>();
				   MessageHelper.setMessageError(resp);
			   }else{
				   lrecord = (List<TarmArmas>) resp.get(beanalias);
				   //Si el recordset no es vacio obtiene el primer record para hacerlo el principal.
				   if(!lrecord.isEmpty()){
					   record = lrecord.get(0);
				   }
				   super.postQuery(lrecord);
			   }
			} catch(Throwable e){
				MessageHelper.setMessageError(e);
			}
		}
}
