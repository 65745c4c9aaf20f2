/*
 * Lists, filters, edits and saves TarmUnidadTipo records for a view-scoped JSF page, where each
 * record links a class, a weapon or explosive type and a weight unit drawn from catalog details.
 * Queries and saves go to the backend through callerhelper under the alias in beanalias, and a
 * response code of "0" counts as success. Class and type are picked in lookup dialogs: the return
 * handlers write either the list filters or the edited record's key and descriptions. The class
 * chosen there also limits which types the next type lookup offers. Static finders build a
 * throwaway instance to run lookups from other code.
 */
package com.fp.frontend.controller.armas.parametros;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.persistence.parmas.param.TarmUnidadTipo;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.event.SelectEvent;

@ManagedBean()
@ViewScoped
public class UnidadTipoController extends AbstractController<TarmUnidadTipo> {

	/**
	 * Unit-of-measure catalog loaded once per view; update() resolves the unit description from
	 * it.
	 */
	private List<TgeneCatalogDetail> lunidades;
	private String descripcionClase;
	private String descripcionTipoArma;
	/**
	 * Class code chosen for the list filter; openTipoArmaLov needs it to be set and non-blank.
	 */
	private String codigoClase;
	/**
	 * Class code chosen for the record being edited; it drives openTipoArmaDialogLov the same way
	 * codigoClase drives the filter lookup.
	 */
	private String codigoClaseD;

	public UnidadTipoController() throws Exception {
		super(TarmUnidadTipo.class);
	}

	@PostConstruct
	private void postconstruct() {
		// init runs first so page size, the empty list and beanalias are ready before the base
		// query starts.
		init();
		this.lunidades = CatalogDetailController.find("UNIDADMEDIDA");
		super.startQuery();

	}

	private void init() {
		try {

			this.recperpage = 15;
			lrecord = new ArrayList<TarmUnidadTipo>();
			beanalias = "UNIDTIPO";

		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	@Override
	protected void querydatabase() {
		try {
			// Each subquery copies the matching catalog description into the named field, joining
			// on the catalog and catalog-code pair of class, type and weight unit.
			DtoQuery dto = super.getDtoQuery(true);
			
			SubQuery sclasearma=new SubQuery("TgeneCatalogDetail", "description", "desclasearma",
					"i.pk.catalog = t.pk.clase and  i.pk.catalogcode=t.pk.clasecode");
			SubQuery stipoarma=new SubQuery("TgeneCatalogDetail", "description", "destipoarma",
					"i.pk.catalog = t.pk.tipoarmaexplosivo and  i.pk.catalogcode=t.pk.tipoarmaexplosivocodigo");
			SubQuery sunidad=new SubQuery("TgeneCatalogDetail", "description", "desunidad",
					"i.pk.catalog = t.pk.unidadmedidapeso and  i.pk.catalogcode=t.pk.unidadmedidapesocodigo");
			
			dto.addSubQuery(stipoarma);
			dto.addSubQuery(sclasearma);
			dto.addSubQuery(sunidad);
			
			
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = this.callerhelper.executeQuery(request);
			// On any non-"0" code the list is replaced by an empty one, so the page never shows
			// rows from an earlier query.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmUnidadTipo>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TarmUnidadTipo>) resp.get(beanalias);
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	/**
	 * Same round trip as querydatabase but without the description subqueries, for callers that
	 * only need the key fields.
	 */
	protected void querydatabaseSimple() {
		try {
			DtoQuery dto = super.getDtoQuery(true);
			
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = this.callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmUnidadTipo>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TarmUnidadTipo>) resp.get(beanalias);
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void save() {
		try {			
			DtoSave dtosave=super.getDtoSave();
			// Nothing changed on the page, so no request is sent.
			if (!dtosave.pendingProcess()){
				return;
			}
			// Asks the backend to return the stored keys, which postCommit receives in the
			// response.
			dtosave.setReturnpk(true);
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			Request request = callerhelper.getRequest();
			msave.put(beanalias, dtosave);
			request.setSaveTables(msave);
			Response resp = this.callerhelper.executeSave( request );
			if (resp.getResponseCode().compareTo("0") == 0) {
				postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			} else
				MessageHelper.setMessageError(resp);

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void create() throws Exception {
		super.create();

	}

	@Override
	public void update() throws Exception {
		// Both class and type descriptions must be present and not just spaces. They are set only
		// by the dialog return handlers, so a blank one means that lookup was never completed.
		// Each failure leaves the record out of the base update.
		if (this.record.getModifiedData().get("desclasearma") != null) {
			if (this.record.getModifiedData().get("desclasearma").toString()
					.trim().length() != 0) {

				if (this.record.getModifiedData().get("destipoarma") != null) {
					if (this.record.getModifiedData().get("destipoarma")
							.toString().trim().length() != 0) {
						this.record.getPk().setUnidadmedidapesocodigo("UNIDADMEDIDA");
						// Stamps the registration date with today's date as a java.sql.Date.
						this.record.setFecharegistro(new Date(new java.util.Date().getTime()));
						// Fills desunidad so the edited row can show the unit name before the next
						// query reloads it.
						catalogos(this.lunidades, this.record.getPk()
								.getUnidadmedidapeso(), "desunidad");
						super.update();
					} else {
						MessageHelper
								.setMessageError("SELECCIONE EL TIPO DE ARMA");
					}
				} else {
					MessageHelper.setMessageError("SELECCIONE EL TIPO DE ARMA");
				}
			} else {
				MessageHelper.setMessageError("SELECCIONE LA CLASE");
			}
		} else {
			MessageHelper.setMessageError("SELECCIONE LA CLASE");
		}
	}

	/**
	 * Replaces the current record with the given bean and hands it to the base update with none of
	 * the checks above.
	 */
	public void update(TarmUnidadTipo bean) throws Exception {
		record = bean;
		super.update();
	}

	/**
	 * Stores in the record's modified data, under key pk, the description of the first list entry
	 * whose catalog equals codigo. If nothing matches, nothing is written. codigo must not be
	 * null, or equals throws inside the loop.
	 */
	public void catalogos(List<TgeneCatalogDetail> list, String codigo,
			String pk) {
		for (TgeneCatalogDetail item : list) {
			if (codigo.equals(item.getPk().getCatalog())) {
				this.record.modifiedData.put(pk, item.getDescription());
				break;
			}
		}
	}

	public void openClaseLov() {
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		List<String> lcat = new ArrayList<String>();
		lcat.add("CLASE");
		params.put("catalogcode", lcat);

		List<String> ldescripcion = new ArrayList<String>();
		ldescripcion.add(MsgControlArmas.getProperty("lvh_clase"));
		params.put("tituloLOV", ldescripcion);

		ClaseLovController.openLov(params);
	}

	public void openTipoArmaLov() {

		// The class code is the parent used to find the allowed types, so the lookup is refused
		// while no class has been chosen.
		if (this.codigoClase != null && this.codigoClase.trim().length() != 0) {

			Map<String, List<String>> params = new HashMap<String, List<String>>();
			String codigoslonguitud = "";
			String codigoslonguitud2 = "";
			List<TgeneCatalogDetail> lista = CatalogDetailController.find(
					"LONGITUD", this.codigoClase);
			// Worked example: LONGITUD details with catalogs A, B and C give legalcode ["A"] and
			// legalcode2 ["B,C"]. With no details, legalcode falls back to the class code itself
			// and legalcode2 is an empty list.
			if (lista != null) {
				// First code goes to legalcode, the rest go comma separated to legalcode2
				for (TgeneCatalogDetail catalogo : lista) {
					if (codigoslonguitud == null
							|| codigoslonguitud.length() == 0) {
						codigoslonguitud += catalogo.getPk().getCatalog();
					} else {
						if (codigoslonguitud2 == null
								|| codigoslonguitud2.length() == 0) {
							codigoslonguitud2 += catalogo.getPk().getCatalog();
						} else {
							codigoslonguitud2 += "," + catalogo.getPk().getCatalog();

						}
					}
				}
			}
			List<String> l = new ArrayList<String>();
			if (codigoslonguitud != null && codigoslonguitud.length() > 0) {
				l.add(codigoslonguitud);
			} else {
				l.add(this.codigoClase);
			}
			params.put("legalcode", l);

			List<String> l2 = new ArrayList<String>();
			if (codigoslonguitud2 != null && codigoslonguitud2.length() > 0) {
				l2.add(codigoslonguitud2);
			}
			// legalcode2 is always put, even as an empty list.
			params.put("legalcode2", l2);

			List<String> lcat = new ArrayList<String>();
			lcat.add("TIPOARMAEXPLOSIVO");
			params.put("catalogcode", lcat);

			List<String> ldescripcion = new ArrayList<String>();
			ldescripcion.add(MsgControlArmas.getProperty("lvh_tipoarma"));
			params.put("tituloLOV", ldescripcion);

			ClaseLovController.openLov(params);

		} else {
			MessageHelper.setMessageError("SELECCIONE LA CLASE");
		}

	}

	/**
	 * Same type lookup as openTipoArmaLov, but keyed on the class chosen inside the edit dialog.
	 */
	public void openTipoArmaDialogLov() {

		if (this.codigoClaseD != null && this.codigoClaseD.trim().length() != 0) {

			Map<String, List<String>> params = new HashMap<String, List<String>>();
			String codigoslonguitud = "";
			String codigoslonguitud2 = "";
			List<TgeneCatalogDetail> lista = CatalogDetailController.find(
					"LONGITUD", this.codigoClaseD);
			if (lista != null) {
				for (TgeneCatalogDetail catalogo : lista) {
					if (codigoslonguitud == null
							|| codigoslonguitud.length() == 0) {
						codigoslonguitud += catalogo.getPk().getCatalog();
					} else {
						if (codigoslonguitud2 == null
								|| codigoslonguitud2.length() == 0) {
							codigoslonguitud2 += catalogo.getPk().getCatalog();
						} else {
							codigoslonguitud2 += "," + catalogo.getPk().getCatalog();

						}
					}
				}
			}
			List<String> l = new ArrayList<String>();
			if (codigoslonguitud != null && codigoslonguitud.length() > 0) {
				l.add(codigoslonguitud);
			} else {
				l.add(this.codigoClaseD);
			}
			params.put("legalcode", l);

			List<String> l2 = new ArrayList<String>();
			if (codigoslonguitud2 != null && codigoslonguitud2.length() > 0) {
				l2.add(codigoslonguitud2);
			}
			params.put("legalcode2", l2);

			List<String> lcat = new ArrayList<String>();
			lcat.add("TIPOARMAEXPLOSIVO");
			params.put("catalogcode", lcat);

			List<String> ldescripcion = new ArrayList<String>();
			ldescripcion.add(MsgControlArmas.getProperty("lvh_tipoarma"));
			params.put("tituloLOV", ldescripcion);

			ClaseLovController.openLov(params);

		} else {
			MessageHelper.setMessageError("SELECCIONE LA CLASE");
		}

	}

	public void onReturnClaseLov(SelectEvent event) throws Exception {
		TgeneCatalogDetail t = (TgeneCatalogDetail) event.getObject();
		super.getMfilters().put("pk.clase", t.getPk().getCatalog());
		this.descripcionClase = t.getDescription();
		this.codigoClase = t.getPk().getCatalog();

		// Clears the type filter and its description so a type picked under the old class does not
		// stay applied to the new one.
		super.getMfilters().put("pk.tipoarmaexplosivo", null);
		this.descripcionTipoArma = null;

	}

	public void onReturnTipoArmaLov(SelectEvent event) throws Exception {

		TgeneCatalogDetail t = (TgeneCatalogDetail) event.getObject();
		super.getMfilters().put("pk.tipoarmaexplosivo", t.getPk().getCatalog());
		this.descripcionTipoArma = t.getDescription();

	}

	public void onReturnClaseDialogLov(SelectEvent event) throws Exception {
		TgeneCatalogDetail t = (TgeneCatalogDetail) event.getObject();

		// Writes both catalog and catalog code into the key, matching the pair the query
		// subqueries join on.
		this.record.getPk().setClase(t.getPk().getCatalog());
		this.record.getPk().setClasecode(t.getPk().getCatalogcode());
		this.record.getModifiedData().put("desclasearma", t.getDescription());
		this.codigoClaseD = t.getPk().getCatalog();

		// A new class clears the type key and its description, which makes update() reject the
		// record until a type is picked again.
		this.record.getPk().setTipoarmaexplosivo(null);
		this.record.getPk().setTipoarmaexplosivocodigo(null);
		this.record.getModifiedData().put("destipoarma", null);
	}

	public void onReturnTipoArmaDialogLov(SelectEvent event) throws Exception {

		TgeneCatalogDetail t = (TgeneCatalogDetail) event.getObject();
		this.record.getPk().setTipoarmaexplosivo(t.getPk().getCatalog());
		this.record.getPk().setTipoarmaexplosivocodigo(t.getPk().getCatalogcode());
		this.record.getModifiedData().put("destipoarma", t.getDescription());

	}
	
	/**
	 * Built with new, so the container never calls postconstruct; init is called by hand and the
	 * page size raised to 300, which caps how many rows come back. Returns null when there are no
	 * rows or the query fails, and errors are reported as page messages rather than thrown.
	 */
	public static List<TarmUnidadTipo> find(String catalogcode) {
		try {
			UnidadTipoController cc = new UnidadTipoController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("pk", catalogcode);
			cc.querydatabase();
			
			if (cc.lrecord == null || cc.lrecord.isEmpty())
				return null;
			
			return cc.lrecord;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}
	/**
	 * Filters on class, class code, type and weight unit with the plain query, so the returned
	 * record has no description fields. Only the first match of up to 300 rows is returned.
	 */
	public static TarmUnidadTipo findByClaseAndClasecode(String clase, String clasecode,String tipoArmaExplosivo,String unidadMedida) {
		try {
			UnidadTipoController cc = new UnidadTipoController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("pk.clase", clase);
			cc.addFilter("pk.clasecode", clasecode);
			cc.addFilter("pk.tipoarmaexplosivo", tipoArmaExplosivo);
			cc.addFilter("pk.unidadmedidapeso", unidadMedida);
			cc.querydatabaseSimple();
			
			if (cc.lrecord == null || cc.lrecord.isEmpty())
				return null;
			
			return cc.lrecord.get(0);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}


	/**
	 * Filters on class and type only, so when several weight units match, the first row the
	 * backend returns is the result.
	 */
	public static TarmUnidadTipo find(String clase, String tipoarmaexplosivo) {
		try {
			UnidadTipoController cc = new UnidadTipoController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("pk.clase", clase);
			cc.addFilter("pk.tipoarmaexplosivo", tipoarmaexplosivo);
			cc.querydatabase();
			
			if (cc.lrecord == null || cc.lrecord.isEmpty())
				return null;
			
			return cc.lrecord.get(0);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	/**
	 * Feeds the unit list on the page and is searched by update().
	 */
	public List<TgeneCatalogDetail> getLunidades() {
		return lunidades;
	}

	public void setLunidades(List<TgeneCatalogDetail> lunidades) {
		this.lunidades = lunidades;
	}

	public String getDescripcionClase() {
		return descripcionClase;
	}

	public void setDescripcionClase(String descripcionClase) {
		this.descripcionClase = descripcionClase;
	}

	public String getDescripcionTipoArma() {
		return descripcionTipoArma;
	}

	public void setDescripcionTipoArma(String descripcionTipoArma) {
		this.descripcionTipoArma = descripcionTipoArma;
	}

}
