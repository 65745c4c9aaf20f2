package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.armas.parametros.ArmaController;
import com.fp.frontend.controller.pgeneral.gene.CantonController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.pgeneral.gene.TgeneCanton;
import com.fp.persistence.pgeneral.gene.TgeneProvince;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * Armas, explosivos y municiones registrados (TarmArmas). Lo usan como hijo las pantallas que crean o cambian
 * el estado de un arma (decomisos, custodia, devoluciones, reclamos, sanciones) y como ayudante de consultas.
 */
@ManagedBean
@ViewScoped
public class ArmasController extends AbstractController<TarmArmas> {

	private static final long serialVersionUID = 1L;

	/** Provincias del pais del arma. */
	private List<TgeneProvince> lprovincias;
	/** Cantones de la provincia del arma. */
	private List<TgeneCanton> lcantones;
	/** Orden de la consulta de los finders; null ordena por pk. */
	private String orderby;
	/** Condicion HQL adicional de los finders. */
	private String sqlfiltro;

	public ArmasController() throws Exception {
		super(TarmArmas.class);
	}

	@PostConstruct
	private void postconstruct() {
		init();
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
	 * Consulta con las descripciones del arma (clase, tipo, calibre, longitud, marca, color, estado, pais de
	 * origen, unidad de medida) y el propietario del registro.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void querydatabase() {
		try {
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby(orderby != null ? orderby : "pk");
			if (sqlfiltro != null) {
				Filter filtro = new Filter();
				filtro.setSql(sqlfiltro);
				dto.addFiltro(filtro);
			}
			dto.addSubQuery(new SubQuery("TgeneCatalogDetail", "description", "marca",
					"i.pk.catalog=t.marca and i.pk.catalogcode=t.marcacodigo"));
			dto.addSubQuery(new SubQuery("TgeneCatalogDetail", "description", "color",
					"i.pk.catalog=t.color and i.pk.catalogcode=t.colorcodigo"));
			dto.addSubQuery(new SubQuery("TgeneCatalogDetail", "description", "estado",
					"i.pk.catalog=t.estado and i.pk.catalogcode=t.estadocodigo"));
			dto.addSubQuery(new SubQuery("TgeneCountry", "description", "paisorigen", "i.pk=t.cpaisorigen"));
			dto.addSubQuery(new SubQuery("TarmRegistroArmas", "personcode", "personcode", "i.pk=t.cregistro"));
			dto.addSubQuery(tipoArmaExplosivo("clase", "clase", "clasecodigo"));
			dto.addSubQuery(tipoArmaExplosivo("tipo", "tipoarmaexplosivo", "tipoarmaexplosivocodigo"));
			dto.addSubQuery(tipoArmaExplosivo("tipoarmaexplosivo", "tipoarmaexplosivo", "tipoarmaexplosivocodigo"));
			dto.addSubQuery(tipoArmaExplosivo("calibre", "calibre", "calibrecodigo"));
			dto.addSubQuery(tipoArmaExplosivo("longitud", "longitud", "longitudcodigo"));
			dto.addSubQuery(tipoArmaExplosivo("unidadMedidaCantidad", "unidadmedidapeso", "unidadmedidapesocodigo"));
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmArmas>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TarmArmas>) resp.get(beanalias);
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Descripcion de un catalogo del tipo de arma explosivo del arma.
	 */
	private static SubQuery tipoArmaExplosivo(String alias, String campo, String campocodigo) {
		return new SubQuery("TgeneCatalogDetail", "description", alias,
				"i.pk.catalog=(select o." + campo + " from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)"
						+ " and i.pk.catalogcode=(select o." + campocodigo
						+ " from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)");
	}

	/**
	 * Consulta solo los campos del arma, sin descripciones.
	 */
	@SuppressWarnings("unchecked")
	protected void querydatabaseSimple() {
		try {
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("pk");
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmArmas>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TarmArmas>) resp.get(beanalias);
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void save() {
		try {
			DtoSave dtosave = super.getDtoSave();
			dtosave.setReturnpk(true);
			if (!dtosave.pendingProcess()) {
				return;
			}
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			msave.put(beanalias, dtosave);
			Request request = callerhelper.getRequest();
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

	/**
	 * Deja el arma como registro del formulario y la marca para grabar (nueva o modificada).
	 * @param arma arma
	 * @throws Exception
	 */
	public void actualizar(TarmArmas arma) throws Exception {
		record = arma;
		super.update();
	}

	/**
	 * Marca el arma para grabar.
	 * @param bean arma
	 * @throws Exception
	 */
	public void update(TarmArmas bean) throws Exception {
		record = bean;
		super.update();
	}

	/**
	 * Carga los cantones de la provincia del arma.
	 */
	public void executeProvince() {
		if (record.getCountrycode() != null && record.getCountrycode().compareTo("") != 0) {
			lcantones = CantonController.find(record.getCountrycode(), record.getProvincecode());
		}
	}

	private static String literal(String value) {
		return value == null ? "null" : "'" + value.replace("'", "''") + "'";
	}

	private static TarmArmas first(ArmasController cc) {
		if (cc.lrecord == null || cc.lrecord.isEmpty()) {
			return null;
		}
		return cc.lrecord.get(0);
	}

	/******************** COMANDOS ESTATICOS *********************/

	/**
	 * Arma por su codigo (pk = carma), con sus descripciones.
	 * @param carma codigo del arma
	 * @return arma o null
	 */
	public static TarmArmas findPorCodigo(String carma) {
		return find(carma, null);
	}

	/**
	 * Arma por su codigo (pk = carma), con sus descripciones (clase, tipo, marca, calibre, lote).
	 * @param carma codigo del arma
	 * @return arma o null
	 */
	public static TarmArmas findxCodigo(String carma) {
		TarmArmas arma = findPorCodigo(carma);
		if (arma != null) {
			arma.getModifiedData().put("lote", arma.getLote());
		}
		return arma;
	}

	/**
	 * Arma por su codigo (pk = carma), solo con sus campos.
	 * @param carma codigo del arma
	 * @return arma o null
	 */
	public static TarmArmas findSimple(String carma) {
		if (carma == null) {
			return null;
		}
		try {
			ArmasController cc = new ArmasController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("pk", carma);
			cc.querydatabaseSimple();
			return first(cc);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	/**
	 * Arma por su codigo (pk = carma) y, si se indica, en ese estado.
	 * @param carma codigo del arma
	 * @param estado estado del arma (catalogo ESTADOARMA) o null para cualquiera
	 * @return arma o null
	 */
	public static TarmArmas find(String carma, String estado) {
		if (carma == null) {
			return null;
		}
		try {
			ArmasController cc = new ArmasController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("pk", carma);
			cc.addFilter("estado", estado);
			cc.querydatabase();
			return first(cc);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	/**
	 * Ultimo registro vigente del mismo arma que carma (ver {@link AuxArmasController#findByPK(String)}).
	 * @param carma codigo del arma
	 * @return arma o null
	 */
	public static TarmArmas findByPK(String carma) {
		return AuxArmasController.findByPK(carma);
	}

	/**
	 * Arma vigente por serie y marca (ver {@link ArmaController#findBySerieMarca(String, String)}).
	 * @param serie serie (lote)
	 * @param marca codigo de la marca
	 * @return arma o null
	 */
	public static TarmArmas findBySerieMarca(String serie, String marca) {
		return ArmaController.findBySerieMarca(serie, marca);
	}

	/**
	 * Ultimo registro (fecha de registro mas reciente) del arma con ese codigoarma.
	 * @param codigoarma codigo unico del arma en todos sus registros
	 * @return arma o null
	 */
	public static TarmArmas findXCodigoArma(String codigoarma) {
		if (codigoarma == null) {
			return null;
		}
		try {
			ArmasController cc = new ArmasController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("codigoarma", codigoarma);
			cc.orderby = "t.fecharegistro desc";
			cc.querydatabase();
			return first(cc);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	/**
	 * Armas de un registro (cregistro: importacion, produccion o inventario), con sus descripciones.
	 * @param cregistro codigo del registro
	 * @return armas o null si no hay
	 */
	public static List<TarmArmas> findxRegistro(String cregistro) {
		if (cregistro == null) {
			return null;
		}
		try {
			ArmasController cc = new ArmasController();
			cc.init();
			cc.recperpage = 5000;
			cc.addFilter("cregistro", cregistro);
			cc.querydatabase();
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
	 * Registros de las armas con esa serie (lote), del mas reciente al mas antiguo, con el propietario del
	 * registro (personcode).
	 * @param lote serie del arma
	 * @return armas (vacia si no hay)
	 */
	public static List<TarmArmas> findxLoteRegistro(String lote) {
		return findxLote(lote, null);
	}

	/**
	 * Registros de las armas con esa serie (lote) cuyo estado es perdida o robo (descripcion del catalogo
	 * ESTADOARMA).
	 * @param lote serie del arma
	 * @return armas (vacia si no hay)
	 */
	public static List<TarmArmas> findxLotePerdidaRobo(String lote) {
		return findxLote(lote, "t.estadocodigo='ESTADOARMA' and t.estado in (select c.pk.catalog from TgeneCatalogDetail c"
				+ " where c.pk.catalogcode='ESTADOARMA' and (upper(c.description) like '%PERDID%'"
				+ " or upper(c.description) like '%ROBAD%' or upper(c.description) like '%ROBO%'))");
	}

	private static List<TarmArmas> findxLote(String lote, String sqlEstado) {
		if (lote == null) {
			return new ArrayList<TarmArmas>();
		}
		try {
			ArmasController cc = new ArmasController();
			cc.init();
			cc.recperpage = 5000;
			String sql = "t.lote=" + literal(lote.trim());
			if (sqlEstado != null) {
				sql = sql + " and " + sqlEstado;
			}
			cc.sqlfiltro = sql;
			cc.orderby = "t.fecharegistro desc";
			cc.querydatabase();
			return cc.lrecord == null ? new ArrayList<TarmArmas>() : cc.lrecord;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return new ArrayList<TarmArmas>();
		}
	}

	public List<TgeneProvince> getLprovincias() {
		return lprovincias;
	}

	public void setLprovincias(List<TgeneProvince> lprovincias) {
		this.lprovincias = lprovincias;
	}

	public List<TgeneCanton> getLcantones() {
		return lcantones;
	}

	public void setLcantones(List<TgeneCanton> lcantones) {
		this.lcantones = lcantones;
	}
}
