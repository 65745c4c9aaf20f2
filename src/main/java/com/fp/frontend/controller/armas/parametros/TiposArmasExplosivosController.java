/*
 * Backs a view-scoped page for maintaining weapon and explosive type records. It has two input
 * paths. The filter panel picks class, length, type and calibre from catalog pick lists; each pick
 * narrows the list query and clears the levels below it. The edit dialog, which uses the fields
 * ending in "D", writes the picks straight into the current record. Both query methods add catalog
 * subqueries so each row carries readable descriptions. save() sends this bean's changes and a
 * matching unit-type record from the injected UnidadTipoController in one request. The static
 * finders build their own controller instance, apply filters and return the first match or the
 * list.
 */
package com.fp.frontend.controller.armas.parametros;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.param.TarmTipoArmaExplosivo;
import com.fp.persistence.parmas.param.TarmUnidadTipo;
import com.fp.persistence.parmas.param.TarmUnidadTipoKey;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

import org.primefaces.event.SelectEvent;

/**
 * View scope keeps the filter and dialog selections across postbacks of the same view, so the
 * pick-list return handlers can rely on values set by earlier ones.
 */
@ManagedBean
@ViewScoped
public class TiposArmasExplosivosController extends AbstractController<TarmTipoArmaExplosivo> {

	/**
	 * Catalog key of the class chosen in the filter panel; openLogitudLov and openTipoLov show an
	 * error instead of opening until both parts are set.
	 */
	private String clase;
	private String claseCodigo;
	
	private String unidadMedidaPesoD;
	private String unidadMedidaPesoCodigoD;
	
	/**
	 * Dialog counterpart of clase, filled either by onReturnClaseDialogLov or by actualizar when
	 * an existing record is opened.
	 */
	private String claseD;
	private String claseCodigoD;
	
	
	/**
	 * Catalog part of the length chosen in the filter panel; openTipoLov sends it to the type pick
	 * list when the class is a firearm.
	 */
	private String longitud;
	private String longitudD;
	/**
	 * Each flag is true only when the chosen class catalog equals CODIGOARMADEFUEGO, compared
	 * ignoring case. The flags decide whether the type pick list is filtered by length or by
	 * class, and the dialog flag mirrors the rule update() applies to the record.
	 */
	private Boolean isArmaFuego;
	private Boolean isArmaFuegoD;
	/**
	 * Class catalog value compared against in the return handlers, actualizar and update.
	 */
	private final String CODIGOARMADEFUEGO = "0010000001";
	
	/**
	 * Injected so that save() can queue and commit the unit-type record in the same request as
	 * this bean's record.
	 */
	@ManagedProperty("#{unidadTipoController}")
    private UnidadTipoController unidadTipoController;
	

	public TiposArmasExplosivosController() throws Exception {
		super(TarmTipoArmaExplosivo.class);
	}
	
	private Map<String,String> mfiltersBKP = new HashMap<String,String>();
	
	
	/**
	 * init runs before startQuery so the page size, empty list and alias are ready for the first
	 * query. The flags are set to false here because openTipoLov calls toString on them, which
	 * would throw on a null Boolean.
	 */
	@PostConstruct
	private void postconstruct() {
		init();
		isArmaFuego=false;
		isArmaFuegoD=false;
		super.startQuery();
	}

	/**
	 * Sets 15 rows per page and the alias TIPOARMAEXPLOSIVO, which is the key for this bean's
	 * query and save entries and for reading the response. The static finders raise the page size
	 * to 300 after calling this.
	 */
	private void init() {
		try {
			recperpage = 15;
			lrecord = new ArrayList<TarmTipoArmaExplosivo>();
			beanalias = "TIPOARMAEXPLOSIVO";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	/**
	 * Clears the dialog description labels after the base creates the record, so labels left from
	 * a previous edit are not shown for the new one.
	 */
	@Override
	public void create() throws Exception{
		super.create();
		super.addField("clasedescriptionD", null);
		super.addField("longituddescriptionD", null);
		super.addField("tipodescriptionD", null);
		super.addField("calibredescriptionD", null);
		super.addField("unidaddescriptionD", null);
	}
	
	/**
	 * Builds the list query and orders it by pk. Five subqueries read the description from
	 * TgeneCatalogDetail where the catalog and catalogcode match a column pair of the row, and
	 * expose the results as nclase, nlongitud, ntipo, ncalibre and nunidadMedidaPeso. All errors
	 * are caught and shown as messages, so callers, including the static finders, see only the
	 * resulting lrecord.
	 */
	@Override
	protected void querydatabase() {
		try {
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.pk");
			SubQuery subqueryClase= new SubQuery("TgeneCatalogDetail", "description", "nclase",
					"i.pk.catalog = t.clase and i.pk.catalogcode = t.clasecodigo");
			dto.addSubQuery(subqueryClase);
			SubQuery subqueryLongitud= new SubQuery("TgeneCatalogDetail", "description", "nlongitud",
					"i.pk.catalog = t.longitud and i.pk.catalogcode = t.longitudcodigo");
			dto.addSubQuery(subqueryLongitud);
			SubQuery subqueryTipoArmaExplosivo= new SubQuery("TgeneCatalogDetail", "description", "ntipo",
					"i.pk.catalog = t.tipoarmaexplosivo and i.pk.catalogcode = t.tipoarmaexplosivocodigo");
			dto.addSubQuery(subqueryTipoArmaExplosivo);
			SubQuery subqueryCalibre= new SubQuery("TgeneCatalogDetail", "description", "ncalibre",
					"i.pk.catalog = t.calibre and i.pk.catalogcode = t.calibrecodigo");
			dto.addSubQuery(subqueryCalibre);
			SubQuery subqueryUnidad= new SubQuery("TgeneCatalogDetail", "description", "nunidadMedidaPeso",
					"i.pk.catalog = t.unidadmedidapeso and i.pk.catalogcode = t.unidadmedidapesocodigo");
			dto.addSubQuery(subqueryUnidad);
			
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto); //SIEMPRE DTO PARA EL BEAN DIFERENTE

			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);

			Response resp = callerhelper.executeQuery(request);

			// Any response code other than "0" is treated as failure, and the list is emptied so
			// stale rows are not shown.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmTipoArmaExplosivo>();
				MessageHelper.setMessageError(resp);
			} else {
				// The response carries the result list under the same alias key used in mtables.
				lrecord = (List<TarmTipoArmaExplosivo>) resp.get(beanalias);
				super.postQuery(lrecord);

			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	/**
	 * Variant used by the finders that adds SQL null checks for missing length or calibre
	 * arguments. It exposes the unit description under desunidad, plus its legalcode, instead of
	 * nunidadMedidaPeso, so rows from this path carry different keys than rows from querydatabase.
	 */
	protected void queryDatbase(String longitud,String calibre) {
		try {
			DtoQuery dto = super.getDtoQuery(true);
			
			dto.setOrderby("t.pk");
			
			// Example: longitud null and calibre "X" reaches the second branch and adds only
			// "t.longitud is null". Both null adds the combined check. Both non-null adds no extra
			// filter.
			if (longitud == null && calibre == null) {
				Filter longitudFiltro = new Filter();
				longitudFiltro.setSql("t.longitud is null and t.calibre is null");
				dto.addFiltro(longitudFiltro);
			}else if (longitud == null){
				Filter longitudFiltro = new Filter();
				longitudFiltro.setSql("t.longitud is null");
				dto.addFiltro(longitudFiltro);
			}else if (calibre == null) {
				Filter calibreFiltro = new Filter();
				calibreFiltro.setSql("t.calibre is null");
				dto.addFiltro(calibreFiltro);
			}
			
			SubQuery subqueryClase= new SubQuery("TgeneCatalogDetail", "description", "nclase",
					"i.pk.catalog = t.clase and i.pk.catalogcode = t.clasecodigo");
			dto.addSubQuery(subqueryClase);
			SubQuery subqueryLongitud= new SubQuery("TgeneCatalogDetail", "description", "nlongitud",
					"i.pk.catalog = t.longitud and i.pk.catalogcode = t.longitudcodigo");
			dto.addSubQuery(subqueryLongitud);
			SubQuery subqueryTipoArmaExplosivo= new SubQuery("TgeneCatalogDetail", "description", "ntipo",
					"i.pk.catalog = t.tipoarmaexplosivo and i.pk.catalogcode = t.tipoarmaexplosivocodigo");
			dto.addSubQuery(subqueryTipoArmaExplosivo);
			SubQuery subqueryCalibre= new SubQuery("TgeneCatalogDetail", "description", "ncalibre",
					"i.pk.catalog = t.calibre and i.pk.catalogcode = t.calibrecodigo");
			dto.addSubQuery(subqueryCalibre);
			//UNIDAD DE MEDDIDA DEL PESO
			SubQuery subunidad = new SubQuery("TgeneCatalogDetail", "description", "desunidad", 
			"i.pk.catalog = t.unidadmedidapeso and  i.pk.catalogcode=t.unidadmedidapesocodigo");
			dto.addSubQuery(subunidad);
				
			
			// Reads the legalcode column of the unit's catalog entry rather than its description.
			SubQuery subunidadlegalcode = new SubQuery("TgeneCatalogDetail", "legalcode", "deslegalcode", 
			"i.pk.catalog = t.unidadmedidapeso and  i.pk.catalogcode=t.unidadmedidapesocodigo");
			dto.addSubQuery(subunidadlegalcode);

			
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);//SIEMPRE DTO DUSTINTO PARA EL BEAN DIFERENTE

			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);

			Response resp = callerhelper.executeQuery(request);

			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmTipoArmaExplosivo>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TarmTipoArmaExplosivo>) resp.get(beanalias);
				super.postQuery(lrecord);

			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Sends this bean's pending changes together with the unit-type save. The unit-type entry gets
	 * position 1 and this bean's entry gets position 2. When the class, type and unit combination
	 * has no unit-type record yet, one is built from the record's six key fields and queued
	 * through unidadTipoController before the request is sent.
	 */
	@Override
	public void save() {
		try {
			DtoSave dtosave = super.getDtoSave();
			// verificamos si hubo cambios
			if (!dtosave.pendingProcess()) {
				return;
			}
			dtosave.setReturnpk(true);
			dtosave.setPosition(2);
			// save de todos los detalles
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			Request request = callerhelper.getRequest();
			msave.put(beanalias, dtosave);
			//verificamos si existe la unidad tipo del tipo de arma
			TarmUnidadTipo tipoUnidadSeleccionada = UnidadTipoController.findByClaseAndClasecode(record.getClase(),record.getClasecodigo(),record.getTipoarmaexplosivo(),record.getUnidadmedidapeso());
			
			if (tipoUnidadSeleccionada == null) {
				//si no existe entonces lo guardamos
				TarmUnidadTipoKey tarmUnidadTipoKey = new TarmUnidadTipoKey();
				tarmUnidadTipoKey.setClase(record.getClase());
				tarmUnidadTipoKey.setClasecode(record.getClasecodigo());
				tarmUnidadTipoKey.setTipoarmaexplosivo(record.getTipoarmaexplosivo());
				tarmUnidadTipoKey.setTipoarmaexplosivocodigo(record.getTipoarmaexplosivocodigo());
				tarmUnidadTipoKey.setUnidadmedidapeso(record.getUnidadmedidapeso());
				tarmUnidadTipoKey.setUnidadmedidapesocodigo(record.getUnidadmedidapesocodigo());
				tipoUnidadSeleccionada = new TarmUnidadTipo();
				tipoUnidadSeleccionada.setPk(tarmUnidadTipoKey);
				// A new unit-type record starts at version 0 and is flagged new, with today's date
				// taken from the current time in milliseconds.
				tipoUnidadSeleccionada.setRecordversion(0);
				tipoUnidadSeleccionada.setIsnew(Boolean.TRUE);
				tipoUnidadSeleccionada.setFecharegistro(new java.sql.Date(new java.util.Date().getTime()));
				unidadTipoController.update(tipoUnidadSeleccionada);
				
			}
			// The unit-type save is added even when nothing was queued for it, so both aliases are
			// always present in msave.
			DtoSave dtosaveUnidadTipo = unidadTipoController.getDtoSave(true);
			dtosaveUnidadTipo.setPosition(1);
			msave.put(unidadTipoController.getBeanalias(), dtosaveUnidadTipo);
			
			
			request.setSaveTables(msave);
			Response resp = callerhelper.executeSave(request);
			// On success both controllers run postCommit on the same response, so each one
			// refreshes its own records.
			if (resp.getResponseCode().compareTo("0") == 0) {
				postCommit(resp);
				unidadTipoController.postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			} else {
				MessageHelper.setMessageError(resp);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}

	}
	
	/**
	 * Delegates to the generic handler, which uses this bean's alias to pick its part of the
	 * response.
	 */
	@Override
	public void postCommit(Response response) throws Exception {
		super.postCommitGeneric(response,beanalias);
	}

	
	public String getClase() {
		return clase;
	}

	public void setClase(String clase) {
		this.clase = clase;
	}
	
	
	
	public String getClaseCodigo() {
		return claseCodigo;
	}

	public void setClaseCodigo(String claseCodigo) {
		this.claseCodigo = claseCodigo;
	}
	
	

	
	public String getLongitud() {
		return longitud;
	}

	public void setLongitud(String longitud) {
		this.longitud = longitud;
	}

	/**
	 * Has no setter; only onReturnClaseLov changes this flag after startup.
	 */
	public Boolean getIsArmaFuego() {
		return isArmaFuego;
	}

	
	public Boolean getIsArmaFuegoD() {
		return isArmaFuegoD;
	}
	
	public void setIsArmaFuegoD(Boolean isArmaFuegoD) {
		this.isArmaFuegoD = isArmaFuegoD;
	}

	
	public String getClaseD() {
		return claseD;
	}

	public void setClaseD(String claseD) {
		this.claseD = claseD;
	}
	
	public String getClaseCodigoD() {
		return claseCodigoD;
	}

	public void setClaseCodigoD(String claseCodigoD) {
		this.claseCodigoD = claseCodigoD;
	}

	
	public String getLongitudD() {
		return longitudD;
	}

	public void setLongitudD(String longitudD) {
		this.longitudD = longitudD;
	}
	
	

	
	public Map<String, String> getMfiltersBKP() {
		return mfiltersBKP;
	}

	public void setMfiltersBKP(Map<String, String> mfiltersBKP) {
		this.mfiltersBKP = mfiltersBKP;
	}

	public UnidadTipoController getUnidadTipoController() {
		return unidadTipoController;
	}

	public void setUnidadTipoController(UnidadTipoController unidadTipoController) {
		this.unidadTipoController = unidadTipoController;
	}

	public void actualizarElementosBusqueda(String tipoBusqueda) {
		if (tipoBusqueda.equals("todo")) {
			super.addField("clasedescription", null);
			super.addField("longituddescription", null);
			super.addField("tipodescription", null);
			super.addField("calibredescription", null);
			super.getMfilters().remove("clase");
			super.getMfilters().remove("clasecodigo");
			super.getMfilters().remove("longitud");
			super.getMfilters().remove("longitudcodigo");
			super.getMfilters().remove("tipoarmaexplosivo");
			super.getMfilters().remove("tipoarmaexplosivocodigo");
			super.getMfilters().remove("calibre");
			super.getMfilters().remove("calibrecodigo");
		} else if (tipoBusqueda.equals("clase")){
			super.addField("longituddescription", null);
			super.addField("tipodescription", null);
			super.addField("calibredescription", null);
			super.getMfilters().remove("longitud");
			super.getMfilters().remove("longitudcodigo");
			super.getMfilters().remove("tipoarmaexplosivo");
			super.getMfilters().remove("tipoarmaexplosivocodigo");
			super.getMfilters().remove("calibre");
			super.getMfilters().remove("calibrecodigo");
		} else if (tipoBusqueda.equals("longitud")){
			super.addField("tipodescription", null);
			super.addField("calibredescription", null);
			super.getMfilters().remove("tipoarmaexplosivo");
			super.getMfilters().remove("tipoarmaexplosivocodigo");
			super.getMfilters().remove("calibre");
			super.getMfilters().remove("calibrecodigo");
		} else if (tipoBusqueda.equals("tipo")){
			super.addField("calibredescription", null);
			super.getMfilters().remove("calibre");
			super.getMfilters().remove("calibrecodigo");
		}
	}
	
	/**
	 * Dialog version of the cascade. It clears only the description labels, including the unit
	 * label. The record's own fields are reset in onReturnClaseDialogLov.
	 */
	public void actualizarElementosBusquedaDialog(String tipoBusqueda) {
		if(tipoBusqueda.equals("clase")){
			super.addField("longituddescriptionD", null);
			super.addField("tipodescriptionD", null);
			super.addField("calibredescriptionD", null);
			super.addField("unidaddescriptionD", null);
		}else if(tipoBusqueda.equals("longitud")){
			super.addField("tipodescriptionD", null);
			super.addField("calibredescriptionD", null);
			super.addField("unidaddescriptionD", null);
		}else if(tipoBusqueda.equals("tipo")){
			super.addField("calibredescriptionD", null);
			super.addField("unidaddescriptionD", null);
		}
	}

	/* Metodos para abrir los QueryLov */
	public void openClaseLov() {
		// Asks the shared catalog pick list for entries of catalog CLASE. The title key passed is
		// lov_unidades.
		try {
			Map<String, List<String>> params = new HashMap<String, List<String>>();
			List<String> lcat = new ArrayList<String>();
			lcat.add("CLASE");
			params.put("catalogcode", lcat);
			List<String> ltituloLOV = new ArrayList<String>();
			ltituloLOV.add("lov_unidades");
			params.put("tituloLOV", ltituloLOV);
			ClaseLovController.openLov(params);
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	/* Metodos para abrir los QueryLov */
		public void openUnidadLov() {
			// Reuses the class pick-list controller, this time with catalog UNIDADMEDIDA.
			try {
				Map<String, List<String>> params = new HashMap<String, List<String>>();
				List<String> lcatalogcode = new ArrayList<String>();
				lcatalogcode.add("UNIDADMEDIDA");
				params.put("catalogcode", lcatalogcode);
				List<String> ltituloLOV = new ArrayList<String>();
				ltituloLOV.add("lov_unidades");
				params.put("tituloLOV", ltituloLOV);
				ClaseLovController.openLov(params);
			} catch (Exception e) {
				MessageHelper.setMessageError(e);
			}
		}
		
		/**
		 * Stores the chosen class as filter, field and description. It recomputes isArmaFuego,
		 * clears the lower levels and requeries. Example: a catalog equal to CODIGOARMADEFUEGO in
		 * any letter case sets the flag true, and any other value sets it false.
		 */
		public void onReturnClaseLov(SelectEvent event) throws Exception {
			TgeneCatalogDetail t = (TgeneCatalogDetail) event.getObject();
			super.addFilter("clase", t.getPk().getCatalog());
			super.addFilter("clasecodigo", t.getPk().getCatalogcode());
			clase = t.getPk().getCatalog();
			claseCodigo = t.getPk().getCatalogcode();
			if (clase.equalsIgnoreCase(CODIGOARMADEFUEGO)) {
				isArmaFuego = true;
			}else {
				isArmaFuego = false;
			}
			super.addField("clasedescription", t.getDescription());
			actualizarElementosBusqueda("clase");
			query();
		}
		
		/**
		 * Writes the chosen unit into the record and puts its description under nunidadMedidaPeso,
		 * the key querydatabase uses, so the label shows before the next query.
		 */
		public void onReturnUnidadDialogLov(SelectEvent event) throws Exception {
			TgeneCatalogDetail t = (TgeneCatalogDetail) event.getObject();
			super.addField("unidaddescriptionD", t.getDescription());
			record.setUnidadmedidapeso(t.getPk().getCatalog());
			record.setUnidadmedidapesocodigo(t.getPk().getCatalogcode());
			unidadMedidaPesoD = t.getPk().getCatalog();
			unidadMedidaPesoCodigoD = t.getPk().getCatalogcode();
			record.put("nunidadMedidaPeso", t.getDescription());
		}

		/**
		 * A new class invalidates every dependent choice, so length, type, calibre and unit are
		 * set to null on the record, longitudD is dropped, and the lower dialog labels are
		 * cleared.
		 */
		public void onReturnClaseDialogLov(SelectEvent event) throws Exception {
			TgeneCatalogDetail t = (TgeneCatalogDetail) event.getObject();
			claseD = t.getPk().getCatalog();
			claseCodigoD = t.getPk().getCatalogcode();
			if (claseD.equalsIgnoreCase(CODIGOARMADEFUEGO)) {
				isArmaFuegoD = true;
			}else {
				isArmaFuegoD = false;
			}
			super.addField("clasedescriptionD", t.getDescription());
			record.setClase(t.getPk().getCatalog());
			record.setClasecodigo(t.getPk().getCatalogcode());
			record.put("nclase", t.getDescription());
			longitudD = null;
			record.setLongitud(null);
			record.setLongitudcodigo(null);
			record.setTipoarmaexplosivo(null);
			record.setTipoarmaexplosivocodigo(null);
			record.setCalibre(null);
			record.setCalibrecodigo(null);
			record.setUnidadmedidapeso(null);
			record.setUnidadmedidapesocodigo(null);
			actualizarElementosBusquedaDialog("clase");
		}
		
		/**
		 * Refuses to open until a filter class is chosen. The pick list gets an empty parameter
		 * map.
		 */
		public void openLogitudLov() {
			if (clase!=null && claseCodigo!=null) {
				Map<String, List<String>> params = new HashMap<String, List<String>>();
				LongitudLovController.openLov(params);
			} else {
				MessageHelper.setMessageError("POR FAVOR SELECCIONE UNA CLASE DE ARMA O EXPLOSIVO");
			}
		}
		
		/**
		 * Same guard as openLogitudLov, but against the dialog class.
		 */
		public void openLogitudDialogLov() {
			if (claseD!=null && claseCodigoD!=null) {
				Map<String, List<String>> params = new HashMap<String, List<String>>();
				LongitudLovController.openLov(params);
			} else {
				MessageHelper.setMessageError("POR FAVOR SELECCIONE UNA CLASE DE ARMA O EXPLOSIVO");
			}
		}
		
		/**
		 * Sets the length filter and clears type and calibre before requerying. claseCodigo is
		 * kept, and only the catalog part of the length is stored in longitud.
		 */
		public void onReturnLogitudLov(SelectEvent event) throws Exception {
			TgeneCatalogDetail t = (TgeneCatalogDetail) event.getObject();
			super.addFilter("longitud", t.getPk().getCatalog());
			super.addFilter("longitudcodigo", t.getPk().getCatalogcode());
			longitud = t.getPk().getCatalog();
			super.addField("longituddescription", t.getDescription());
			actualizarElementosBusqueda("longitud");
			query();
		}
		
		
		public void onReturnLogitudDialogLov(SelectEvent event) throws Exception {
			TgeneCatalogDetail t = (TgeneCatalogDetail) event.getObject();
			longitudD = t.getPk().getCatalog();
			super.addField("longituddescriptionD", t.getDescription());
			record.setLongitud(longitudD);
			record.setLongitudcodigo(t.getPk().getCatalogcode());
			record.put("nlongitud", t.getDescription());
			actualizarElementosBusquedaDialog("longitud");
		}

		/**
		 * Sends isArmaFuego as the string "true" or "false". A firearm sends the selected length,
		 * which may still be null if none was picked; any other class sends the class catalog
		 * instead.
		 */
		public void openTipoLov() {
			if (clase!=null && claseCodigo!=null) {
				Map<String, List<String>> params = new HashMap<String, List<String>>();
				List<String> valuesArmaFuego = new ArrayList<String>();
				valuesArmaFuego.add(isArmaFuego.toString());
				params.put("isArmaFuego", valuesArmaFuego);
				if (isArmaFuego) {
					List<String> valuesLongitud = new ArrayList<String>();
					valuesLongitud.add(longitud);
					params.put("longitud", valuesLongitud);
				} else {
					List<String> valuesClase = new ArrayList<String>();
					valuesClase.add(clase);
					params.put("clase", valuesClase);
				}
				TipoArmaExpLovController.openLov(params);
			} else {
				MessageHelper.setMessageError("POR FAVOR SELECCIONE UNA CLASE DE ARMA O EXPLOSIVO");
			}
			
		}
		
		/**
		 * For a new record the dialog class must be chosen first. For an existing record the check
		 * is skipped, because actualizar has already filled claseD and the flag from the record.
		 */
		public void openTipoDialogLov() {
			if (((TarmTipoArmaExplosivo) record).isnew) {
				if (claseD!=null && claseCodigoD!=null) {
					Map<String, List<String>> params = new HashMap<String, List<String>>();
					List<String> valuesArmaFuego = new ArrayList<String>();
					valuesArmaFuego.add(isArmaFuegoD.toString());
					params.put("isArmaFuego", valuesArmaFuego);
					if (isArmaFuegoD) {
						List<String> valuesLongitud = new ArrayList<String>();
						valuesLongitud.add(longitudD);
						params.put("longitud", valuesLongitud);
					} else {
						List<String> valuesClase = new ArrayList<String>();
						valuesClase.add(claseD);
						params.put("clase", valuesClase);
					}
					TipoArmaExpLovController.openLov(params);
				} else {
					MessageHelper.setMessageError("POR FAVOR SELECCIONE UNA CLASE DE ARMA O EXPLOSIVO");
				}
			}else {
				Map<String, List<String>> params = new HashMap<String, List<String>>();
				List<String> valuesArmaFuego = new ArrayList<String>();
				valuesArmaFuego.add(isArmaFuegoD.toString());
				params.put("isArmaFuego", valuesArmaFuego);
				if (isArmaFuegoD) {
					List<String> valuesLongitud = new ArrayList<String>();
					valuesLongitud.add(longitudD);
					params.put("longitud", valuesLongitud);
				} else {
					List<String> valuesClase = new ArrayList<String>();
					valuesClase.add(claseD);
					params.put("clase", valuesClase);
				}
				TipoArmaExpLovController.openLov(params);
			}
		}
		
		/**
		 * Narrows the list by type and clears only the calibre level before requerying.
		 */
		public void onReturnTipoLov(SelectEvent event) throws Exception {
			TgeneCatalogDetail t = (TgeneCatalogDetail) event.getObject();
			super.addFilter("tipoarmaexplosivo", t.getPk().getCatalog());
			super.addFilter("tipoarmaexplosivocodigo", t.getPk().getCatalogcode());
			super.addField("tipodescription", t.getDescription());
			actualizarElementosBusqueda("tipo");
			query();
		}
		
		/**
		 * Stores the type on the record and under ntipo, then clears the calibre and unit labels,
		 * which depend on it.
		 */
		public void onReturnTipoDialogLov(SelectEvent event) throws Exception {
			TgeneCatalogDetail t = (TgeneCatalogDetail) event.getObject();
			super.addField("tipodescriptionD", t.getDescription());
			record.setTipoarmaexplosivo(t.getPk().getCatalog());
			record.setTipoarmaexplosivocodigo(t.getPk().getCatalogcode());
			record.put("ntipo", t.getDescription());
			actualizarElementosBusquedaDialog("tipo");
		}
		
		
		/**
		 * Opens with no parameters, so the calibre list does not depend on the other selections.
		 */
		public void openCalibreLov() {
			Map<String, List<String>> params = new HashMap<String, List<String>>();
			CalibreLovController.openLov(params);
		}

		/**
		 * Calibre is the last level, so nothing is cleared before requerying.
		 */
		public void onReturnCalibreLov(SelectEvent event) throws Exception {
			TgeneCatalogDetail t = (TgeneCatalogDetail) event.getObject();
			super.addFilter("calibre", t.getPk().getCatalog());
			super.addFilter("calibrecodigo", t.getPk().getCatalogcode());
			super.addField("calibredescription", t.getDescription());
			query();
		}

		/**
		 * Unlike the type and length handlers, this one clears no dialog labels afterwards.
		 */
		public void onReturnCalibreDialogLov(SelectEvent event) throws Exception {
			TgeneCatalogDetail t = (TgeneCatalogDetail) event.getObject();
			super.addField("calibredescriptionD", t.getDescription());
			record.setCalibre(t.getPk().getCatalog());
			record.setCalibrecodigo(t.getPk().getCatalogcode());
			record.put("ncalibre", t.getDescription());
		}
		
		/**
		 * Prepares the dialog for editing an existing record. It copies the description values the
		 * query attached, and the class key, into the dialog fields. longitudD is refreshed only
		 * for firearm classes, and for other classes it keeps its previous value.
		 */
		public void actualizar() {
			super.addField("clasedescriptionD", record.get("nclase"));
			super.addField("longituddescriptionD", record.get("nlongitud"));
			super.addField("tipodescriptionD", record.get("ntipo"));
			super.addField("calibredescriptionD", record.get("ncalibre"));
			super.addField("unidaddescriptionD", record.get("nunidadMedidaPeso"));
			claseD=record.getClase();
			claseCodigoD=record.getClasecodigo();
			
			if (record.getClase().equalsIgnoreCase(CODIGOARMADEFUEGO)) {
				isArmaFuegoD = true;
				longitudD = record.getLongitud();
			}else {
				isArmaFuegoD = false;
			}
		}
		
		/**
		 * Checks required choices before handing the record to the base update, reporting the
		 * first one missing. A firearm needs length, type, calibre and unit, while other classes
		 * need only type and unit. Example: a firearm with length and type set but no calibre gets
		 * the calibre message, and the unit is not checked.
		 */
		@Override
		public void update() throws Exception {
			if (record.getClase() != null) {
				if (record.getClase().equalsIgnoreCase(CODIGOARMADEFUEGO)) {
					if (record.getLongitud() != null) {
						if (record.getTipoarmaexplosivo() != null) {
							if (record.getCalibre() != null) {
								if (record.getUnidadmedidapeso() != null) {
									super.update();
								}else {
									MessageHelper.setMessageError("SELECCIONE UNA UNIDAD PARA EL ARMA O EXPLOSIVO");
								}
							}else {
								MessageHelper.setMessageError("SELECCIONE UN CALIBRE PARA EL ARMA O EXPLOSIVO");
							}
						}else {
							MessageHelper.setMessageError("SELECCIONE UN TIPO PARA EL ARMA O EXPLOSIVO");
						}
					}else {
						MessageHelper.setMessageError("SELECCIONE UNA LONGITUD PARA EL ARMA O EXPLOSIVO");
					}
				}else {
					if (record.getTipoarmaexplosivo() != null) {
						if (record.getUnidadmedidapeso() != null) {
							super.update();
						}else {
							MessageHelper.setMessageError("SELECCIONE UNA UNIDAD PARA EL ARMA O EXPLOSIVO");
						}
					}else {
						MessageHelper.setMessageError("SELECCIONE UN TIPO DE ARMA O EXPLOSIVO");
					}
				}
			}else {
				MessageHelper.setMessageError("SELECCIONE UNA CLASE DE ARMA O EXPLOSIVO");
			}
		}
	
		/**
		 * A null code returns null without querying. Otherwise a private instance filters on pk
		 * and returns the first of at most 300 rows. Query errors surface only as a message and a
		 * null result.
		 */
		public static TarmTipoArmaExplosivo findarma(String ctipo) {
			try {
				if (ctipo==null) {
					return null;
				}
				TiposArmasExplosivosController cc = new TiposArmasExplosivosController();
				cc.init();
				cc.recperpage = 300;
				cc.addFilter("pk", ctipo);
				cc.querydatabase();
				
				if (cc.lrecord == null || cc.lrecord.isEmpty()) {
					return null;
				} else {
					return cc.lrecord.get(0);
				}
				
			} catch (Throwable e) {
				MessageHelper.setMessageError(e);
				return null;
			}
		}
		
		
		/**
		 * Filters on the four arguments and lets queryDatbase add null checks for a missing length
		 * or calibre. It returns the first row in pk order, or null when nothing matches.
		 */
		public static TarmTipoArmaExplosivo findpk(String longitud, String calibre ,String clase,String tipoarmaexplosivo) {
			try {
				TiposArmasExplosivosController cc = new TiposArmasExplosivosController();
				cc.init();
				cc.recperpage = 300;
				cc.addFilter("longitud", longitud);
				cc.addFilter("calibre", calibre);
				cc.addFilter("clase", clase);
				cc.addFilter("tipoarmaexplosivo", tipoarmaexplosivo);
				cc.queryDatbase(longitud, calibre);
				
				if (cc.lrecord == null || cc.lrecord.isEmpty()) {
					return null;
				} else {
					return cc.lrecord.get(0);
				}
				
			} catch (Throwable e) {
				MessageHelper.setMessageError(e);
				return null;
			}
		}
		
		/**
		 * Same as findpk with the unit as an extra filter. Example: longitud null and calibre "C"
		 * adds "t.longitud is null" next to the equality filters.
		 */
		public static TarmTipoArmaExplosivo findByClaseLongitudCalibreTipoArma(String longitud, String calibre,
				String clase, String tipoarmaexplosivo, String unidadmedidapeso) {
			try {
				TiposArmasExplosivosController cc = new TiposArmasExplosivosController();
				cc.init();
				cc.recperpage = 300;
				cc.addFilter("longitud", longitud);
				cc.addFilter("calibre", calibre);
				cc.addFilter("clase", clase);
				cc.addFilter("tipoarmaexplosivo", tipoarmaexplosivo);
				cc.addFilter("unidadmedidapeso", unidadmedidapeso);
				cc.queryDatbase(longitud, calibre);

				if (cc.lrecord == null || cc.lrecord.isEmpty()) {
					return null;
				} else {
					return cc.lrecord.get(0);
				}

			} catch (Throwable e) {
				MessageHelper.setMessageError(e);
				return null;
			}
		}

		/**
		 * Always passes a null length to queryDatbase, so matching rows must have no length. When
		 * calibre is null too, the combined null check is used.
		 */
		public static TarmTipoArmaExplosivo findByClaseCalibreTipoArma(String clase, String calibre,
				String tipoarmaexplosivo, String unidadmedidapeso) {
			try {
				TiposArmasExplosivosController cc = new TiposArmasExplosivosController();
				cc.init();
				cc.recperpage = 300;
				cc.addFilter("clase", clase);
				cc.addFilter("calibre", calibre);
				cc.addFilter("tipoarmaexplosivo", tipoarmaexplosivo);
				cc.addFilter("unidadmedidapeso", unidadmedidapeso);
				cc.queryDatbase(null, calibre);

				if (cc.lrecord == null || cc.lrecord.isEmpty()) {
					return null;
				} else {
					return cc.lrecord.get(0);
				}

			} catch (Throwable e) {
				MessageHelper.setMessageError(e);
				return null;
			}
		}
		
		
		/**
		 * Uses querydatabase, so no null checks are added, and rows carry nunidadMedidaPeso rather
		 * than desunidad.
		 */
		public static TarmTipoArmaExplosivo findByClaseTipo(String clase, String tipoarmaexplosivo,
				String unidadmedidapeso) {
			try {
				TiposArmasExplosivosController cc = new TiposArmasExplosivosController();
				cc.init();
				cc.recperpage = 300;
				cc.addFilter("clase", clase);
				cc.addFilter("tipoarmaexplosivo", tipoarmaexplosivo);
				cc.addFilter("unidadmedidapeso", unidadmedidapeso);
				cc.querydatabase();

				if (cc.lrecord == null || cc.lrecord.isEmpty()) {
					return null;
				} else {
					return cc.lrecord.get(0);
				}

			} catch (Throwable e) {
				MessageHelper.setMessageError(e);
				return null;
			}
		}
		
		/**
		 * Returns the whole list, at most 300 rows in pk order. When nothing matches it returns
		 * null, not an empty list.
		 */
		public static List<TarmTipoArmaExplosivo> findByClaseTipoAll(String clase,String tipoarmaexplosivo) {
			try {
				TiposArmasExplosivosController cc = new TiposArmasExplosivosController();
				cc.init();
				cc.recperpage = 300;
				cc.addFilter("clase", clase);
				cc.addFilter("tipoarmaexplosivo", tipoarmaexplosivo);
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
}
