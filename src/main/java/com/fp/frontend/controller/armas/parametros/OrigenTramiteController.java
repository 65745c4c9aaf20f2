/*
 * Managed view-scoped controller for the records that link a procedure (TarmTramite) to an
 * acquisition origin taken from the "ORIGENADQUISICION" catalog. The user picks a procedure
 * through a lookup dialog and/or an origin. querydatabase then builds a filtered query with
 * description subqueries and loads the results into lrecord. update stamps the catalog code and
 * description onto the record before delegating, and save sends the pending changes through
 * callerhelper. The static findOrigenTramite runs a separate instance outside the page to list the
 * records for one procedure.
 */
package com.fp.frontend.controller.armas.parametros;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.param.TarmOrigenTramite;
import com.fp.persistence.parmas.param.TarmOrigenTramiteKey;
import com.fp.persistence.parmas.param.TarmTipoTramite;
import com.fp.persistence.parmas.param.TarmTramite;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.event.SelectEvent;

@ManagedBean
@ViewScoped
public class OrigenTramiteController extends AbstractController<TarmOrigenTramite> {

	/**
	 * Has only a getter and setter here; no method in this class reads it.
	 */
	private TarmTipoTramite tipoTramite;
	private String origenAdquisicion;
	private String tipoPersona;
	/**
	 * Descriptions of the procedure selected in the search panel, filled by onReturnTramite from
	 * the catalog details; empty string when a detail is not found.
	 */
	private String tipoDeTramite;
	private String tipoAutorizacion;
	private String categoria;
	private String actividad;
	
	/**
	 * The D-suffixed fields are plain bean properties; this class only exposes them through
	 * getters and setters.
	 */
	private String tipoDeTramiteD;
	private String tipoAutorizacionD;
	private String categoriaD;
	private String actividadD;
	private String origenAdquisicionD;
	
	/**
	 * Procedure chosen through the lookup dialog; it is the ctramite filter for both query methods
	 * and is cleared by update.
	 */
	private TarmTramite tarmTramite;
	
	/**
	 * Options for the acquisition origin, loaded once in init from the "ORIGENADQUISICION"
	 * catalog.
	 */
	private List<TgeneCatalogDetail> lorigenadquisicion;	

	public OrigenTramiteController() throws Exception {
		// Passes the entity class to AbstractController, which uses it for the record and query
		// plumbing.
		super(TarmOrigenTramite.class);
	}
	
	@PostConstruct
	private void postconstruct() {
		try {
			// init already catches its own exceptions and reports them through MessageHelper, so
			// this catch only sees what escapes that handler.
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void init() throws Exception {
		try {
			// beanalias is the key under which this table is sent in the save and query maps and
			// read back from the response.
			beanalias = "ORIGENTRAMITE";
			// Page size of 15; findOrigenTramite overrides it after calling init.
			recperpage = 15;
			lrecord = new ArrayList<TarmOrigenTramite>();
			record = new TarmOrigenTramite();
			// The empty key object lets update and the dialog handlers write pk fields without a
			// null check.
			record.setPk(new TarmOrigenTramiteKey());
			
			lorigenadquisicion = CatalogDetailController.find("ORIGENADQUISICION");
			
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	@Override
	public void save() {
		try {
			DtoSave dtosave = super.getDtoSave();
			// pedir que me devuelva la pk
			dtosave.setReturnpk(true);
			// creo el mapa para todas las tablas a salvar
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			// Obtengo el request de caller
			Request request = callerhelper.getRequest();
			// Relleno el mapa con datos de mi tabla
			msave.put(beanalias, dtosave);
			// Indico que el pedido del cual hice referencia es el que tengo que
			// setear
			request.setSaveTables(msave);
			// Ejecuto metodo guardar tablas
			Response resp = callerhelper.executeSave(request);
			// Obtengo la respuesta relativa a los datos enviados
			// Verifico que respuesta me llego
			if (resp.getResponseCode().compareTo("0") == 0) {
				// Relleno a mi objeto con las claves que me devolvio.
				postCommit(resp);
				// Informo que la grabación fue OK
				MessageHelper.setMessageInfo(resp);
			} else {
				MessageHelper.setMessageError(resp);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	@Override
	protected void querydatabase() {
		try {
			// Refuses to search with no criteria, so the query never runs unfiltered from the
			// page.
			if( (origenAdquisicion == null || origenAdquisicion.equals("")) && tarmTramite == null ) {
				MessageHelper.setMessageError("DEBE SELECCIONAR UN TRAMITE O UN ORIGEN DE ADQUISICIÓN PARA REALIZAR LA BUSQUEDA");
				return;
			}
			Boolean existeFiltro = Boolean.FALSE;
			DtoQuery dto = super.getDtoQuery(true);
			
			// Each subquery fetches a TgeneCatalogDetail description under the alias in its third
			// argument. The catalog and code come from the TarmTramite row referenced by
			// t.pk.ctramite, and the aliases match the modifiedData keys written in
			// onReturnTramiteDialog and update.
			SubQuery tramiteSQ = new SubQuery("TgeneCatalogDetail", "description", "tipoAutorizacion", "i.pk.catalog = (select a.tipoautorizacion from TarmTramite a where a.pk = t.pk.ctramite)  and i.pk.catalogcode = (select a.tipoautorizacioncodigo from TarmTramite a where a.pk = t.pk.ctramite)");
			dto.addSubQuery(tramiteSQ);
			SubQuery tipoTramiteSQ = new SubQuery("TgeneCatalogDetail", "description", "tipoDeTramite", "i.pk.catalog = (select a.tipotramite from TarmTramite a where a.pk = t.pk.ctramite)  and i.pk.catalogcode = (select a.tipotramitecodigo from TarmTramite a where a.pk = t.pk.ctramite)");
			dto.addSubQuery(tipoTramiteSQ);
			SubQuery categoriaSQ = new SubQuery("TgeneCatalogDetail", "description", "categoria", "i.pk.catalog = (select a.categoria from TarmTramite a where a.pk = t.pk.ctramite)  and i.pk.catalogcode = (select a.categoriacodigo from TarmTramite a where a.pk = t.pk.ctramite)");
			dto.addSubQuery(categoriaSQ);
			SubQuery usoActividadSQ = new SubQuery("TgeneCatalogDetail", "description", "actividad", "i.pk.catalog = (select a.usoactividad from TarmTramite a where a.pk = t.pk.ctramite)  and i.pk.catalogcode = (select a.usoactividadcodigo from TarmTramite a where a.pk = t.pk.ctramite)");
			dto.addSubQuery(usoActividadSQ);
			// The origin description is resolved directly from the record's own pk columns rather
			// than through TarmTramite.
			SubQuery adquisicionSQ = new SubQuery("TgeneCatalogDetail", "description", "adquisicion", "i.pk.catalog = t.pk.origencatalog and i.pk.catalogcode = t.pk.origencatalogcode");
			dto.addSubQuery(adquisicionSQ);
			
		    Filter filtro = new Filter();
		    StringBuilder sql = new StringBuilder();
		    
		    // Example: origin "X" with a procedure whose pk is 5 produces t.pk.origencatalog='X'
		    // and t.pk.ctramite='5'.
		    if(origenAdquisicion != null && !origenAdquisicion.equals("") ) {
		    	// se escapan las comillas simples del valor ingresado
		    	sql.append("t.pk.origencatalog='"+ origenAdquisicion.replace("'", "''") + "'");
		    	existeFiltro = Boolean.TRUE;
		    }
		    
		    if(tarmTramite != null) {
		    	// The " and " joiner is added only when the origin condition was written first, so
		    	// a procedure-only filter starts cleanly.
		    	if(origenAdquisicion != null && !origenAdquisicion.equals("") )
		    		sql.append(" and ");
		    	
		    	sql.append("t.pk.ctramite='"+ tarmTramite.getPk() + "'");
		    	existeFiltro = Boolean.TRUE;
		    }
		    
		    // After the guard at the top, at least one condition has been appended whenever this
		    // point is reached.
		    if(existeFiltro) {
		    	filtro.setSql(sql.toString());
		    	dto.addFiltro(filtro);
		    }
			
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);

			// Only response code "0" counts as success; any other code empties lrecord so stale
			// rows from an earlier search are not shown.
			if (resp.getResponseCode().compareTo("0") != 0) {
				// no existen registros, limpio los anteriores que pudo haber sino
				lrecord = new ArrayList<TarmOrigenTramite>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TarmOrigenTramite>) resp.get(beanalias);
				// postQuery lets the base class finish processing the loaded list.
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	/**
	 * Lighter variant used by findOrigenTramite: it filters only by procedure, adds no description
	 * subqueries, and runs with no filter at all when tarmTramite is null.
	 */
	protected void querydatabasesimple() {
		try {
			Boolean existeFiltro = Boolean.FALSE;
			DtoQuery dto = super.getDtoQuery(true);
		    Filter filtro = new Filter();
		    StringBuilder sql = new StringBuilder();

		    if(tarmTramite != null) {
		    	sql.append("t.pk.ctramite='"+ tarmTramite.getPk() + "'");
		    	existeFiltro = Boolean.TRUE;
		    }
		    
		    if(existeFiltro) {
		    	filtro.setSql(sql.toString());
		    	dto.addFiltro(filtro);
		    }
			
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);

			if (resp.getResponseCode().compareTo("0") != 0) {
				// no existen registros, limpio los anteriores que pudo haber sino
				lrecord = new ArrayList<TarmOrigenTramite>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TarmOrigenTramite>) resp.get(beanalias);
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	/**
	 * Opens the procedure lookup dialog with an empty parameter map; the chosen row comes back
	 * through onReturnTramite or onReturnTramiteDialog.
	 */
	public void openLovTramite() {
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		ArrayList<String> camposSeleccionable = new ArrayList<String>();
		BuscarTramiteLovController.openLov(params);
	}


	/**
	 * Handles the lookup result for the search panel. It keeps the procedure as the query filter
	 * and resolves its four catalog descriptions into the display fields.
	 */
	public void onReturnTramite(SelectEvent event) {
		try {
			TarmTramite tramite = (TarmTramite) event.getObject();
			
			tarmTramite = tramite;
			
			TgeneCatalogDetail tipoTramiteCD = CatalogDetailController.findxCodigoCodcatalogo(tramite.getTipotramite(), tramite.getTipotramitecodigo());
			TgeneCatalogDetail tipoAutorizacionCD = CatalogDetailController.findxCodigoCodcatalogo(tramite.getTipoautorizacion(), tramite.getTipoautorizacioncodigo());
			TgeneCatalogDetail categoriaCD = CatalogDetailController.findxCodigoCodcatalogo(tramite.getCategoria(), tramite.getCategoriacodigo());
			TgeneCatalogDetail actividadCD = CatalogDetailController.findxCodigoCodcatalogo(tramite.getUsoactividad(), tramite.getUsoactividadcodigo());
		    
			tipoDeTramite = tipoTramiteCD != null ? tipoTramiteCD.getDescription() : "";
			tipoAutorizacion = tipoAutorizacionCD != null ? tipoAutorizacionCD.getDescription() : "";
			categoria = categoriaCD != null ? categoriaCD.getDescription() : "";
			actividad = actividadCD != null ? actividadCD.getDescription() : "";
			
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);

		}
	}
	
	/**
	 * Handles the lookup result inside the edit dialog. It writes the descriptions into the
	 * record's modifiedData under the subquery aliases and sets pk.ctramite so the record is tied
	 * to the chosen procedure.
	 */
	public void onReturnTramiteDialog(SelectEvent event) {
		try {
			TarmTramite tramite = (TarmTramite) event.getObject();
			
			tarmTramite = tramite;
			
			TgeneCatalogDetail tipoTramiteCD = CatalogDetailController.findxCodigoCodcatalogo(tramite.getTipotramite(), tramite.getTipotramitecodigo());
			TgeneCatalogDetail tipoAutorizacionCD = CatalogDetailController.findxCodigoCodcatalogo(tramite.getTipoautorizacion(), tramite.getTipoautorizacioncodigo());
			TgeneCatalogDetail categoriaCD = CatalogDetailController.findxCodigoCodcatalogo(tramite.getCategoria(), tramite.getCategoriacodigo());
			TgeneCatalogDetail actividadCD = CatalogDetailController.findxCodigoCodcatalogo(tramite.getUsoactividad(), tramite.getUsoactividadcodigo());
			TgeneCatalogDetail adquisicionCD = CatalogDetailController.findxCodigoCodcatalogo(tramite.getUsoactividad(), tramite.getUsoactividadcodigo());
		    
			record.getModifiedData().put("tipoDeTramite", tipoTramiteCD != null ? tipoTramiteCD.getDescription() : "" );
			record.getModifiedData().put("tipoAutorizacion", tipoAutorizacionCD != null ? tipoAutorizacionCD.getDescription() : "" );
			record.getModifiedData().put("categoria", categoriaCD != null ? categoriaCD.getDescription() : "" );
			record.getModifiedData().put("actividad", actividadCD != null ? actividadCD.getDescription() : "" );
			record.getModifiedData().put("adquisicion", adquisicionCD != null ? adquisicionCD.getDescription() : "" );
			record.getPk().setCtramite(tramite.getPk());
			
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);

		}
	}
	
	/**
	 * Builds a standalone controller to list the origins of one procedure. It returns null, not an
	 * empty list, when nothing is found or an error occurs, so callers must check for null.
	 */
	public static List<TarmOrigenTramite> findOrigenTramite(TarmTramite tarmTramite){
		try {
			OrigenTramiteController cc = new OrigenTramiteController();
			cc.init();
			// Set after init, because init resets recperpage to 15; reversing the order would cap
			// the result at 15 rows.
			cc.recperpage = 1000;
			cc.setTarmTramite(tarmTramite);
			// Uses the simple query so the origin and procedure guard in querydatabase does not
			// block the lookup.
			cc.querydatabasesimple();
			if (cc.lrecord == null || cc.lrecord.isEmpty())
				 return null;
			else
				 return  cc.lrecord;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	@Override
	public void update() throws Exception {
		
		// A procedure must have been chosen in the dialog; otherwise the error is shown on
		// formOrigenTramiteDialog and the record is not added.
		if(record.getPk().getCtramite() == null) {
			MessageHelper.setMessageError("DEBE SELECCIONAR UN TRAMITE", "formOrigenTramiteDialog");
			return;
		}
		
		// Origin records always carry the "ORIGENADQUISICION" catalog code, the same catalog that
		// fills lorigenadquisicion, so the description lookup below can resolve the chosen origin.
		record.getPk().setOrigencatalogcode("ORIGENADQUISICION");
		TgeneCatalogDetail adquisicionCD = CatalogDetailController.findxCodigoCodcatalogo(record.getPk().getOrigencatalog(), record.getPk().getOrigencatalogcode());
		record.getModifiedData().put("adquisicion", adquisicionCD != null ? adquisicionCD.getDescription() : "" );
		// super.update runs after the description is stored so the record carries it when handed
		// to the base class.
		super.update();
		// Clears the search selections, so the next search needs a fresh procedure or origin
		// choice.
		tarmTramite = null;
		origenAdquisicion = null;
	}

	public TarmTipoTramite getTipoTramite() {
		return tipoTramite;
	}

	public void setTipoTramite(TarmTipoTramite tipoTramite) {
		this.tipoTramite = tipoTramite;
	}

	public String getOrigenAdquisicion() {
		return origenAdquisicion;
	}

	public void setOrigenAdquisicion(String origenAdquisicion) {
		this.origenAdquisicion = origenAdquisicion;
	}

	public List<TgeneCatalogDetail> getLorigenadquisicion() {
		return lorigenadquisicion;
	}

	public void setLorigenadquisicion(List<TgeneCatalogDetail> lorigenadquisicion) {
		this.lorigenadquisicion = lorigenadquisicion;
	}


	public String getTipoPersona() {
		return tipoPersona;
	}


	public void setTipoPersona(String tipoPersona) {
		this.tipoPersona = tipoPersona;
	}

	public TarmTramite getTarmTramite() {
		return tarmTramite;
	}

	public void setTarmTramite(TarmTramite tarmTramite) {
		this.tarmTramite = tarmTramite;
	}

	public String getTipoAutorizacion() {
		return tipoAutorizacion;
	}

	public void setTipoAutorizacion(String tipoAutorizacion) {
		this.tipoAutorizacion = tipoAutorizacion;
	}

	public String getCategoria() {
		return categoria;
	}

	public void setCategoria(String categoria) {
		this.categoria = categoria;
	}

	public String getActividad() {
		return actividad;
	}

	public void setActividad(String actividad) {
		this.actividad = actividad;
	}

	public String getTipoDeTramite() {
		return tipoDeTramite;
	}

	public void setTipoDeTramite(String tipoDeTramite) {
		this.tipoDeTramite = tipoDeTramite;
	}

	public String getTipoDeTramiteD() {
		return tipoDeTramiteD;
	}

	public void setTipoDeTramiteD(String tipoDeTramiteD) {
		this.tipoDeTramiteD = tipoDeTramiteD;
	}

	public String getTipoAutorizacionD() {
		return tipoAutorizacionD;
	}

	public void setTipoAutorizacionD(String tipoAutorizacionD) {
		this.tipoAutorizacionD = tipoAutorizacionD;
	}

	public String getCategoriaD() {
		return categoriaD;
	}

	public void setCategoriaD(String categoriaD) {
		this.categoriaD = categoriaD;
	}

	public String getActividadD() {
		return actividadD;
	}

	public void setActividadD(String actividadD) {
		this.actividadD = actividadD;
	}

	public String getOrigenAdquisicionD() {
		return origenAdquisicionD;
	}

	public void setOrigenAdquisicionD(String origenAdquisicionD) {
		this.origenAdquisicionD = origenAdquisicionD;
	}
	
	

}
