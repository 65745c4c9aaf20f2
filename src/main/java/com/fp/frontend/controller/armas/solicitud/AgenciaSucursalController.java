/*
 * View-scoped JSF bean that keeps TarmAgenciaSucursal records: it queries them with six extra
 * description columns added by subqueries, saves pending changes, and supplies linked province,
 * canton, parroquia and city lists for the edit form. postConstruct loads the ESTADOAGENCIA and
 * TIPOAGENCIA catalogs and then starts a query. create fills defaults and loads provinces and
 * cantones, executeProvince and executeCanton refresh the lower lists when a choice changes, and
 * loadEdit reloads all four lists from an existing record. The static find fetches one agency by
 * key through an instance built by hand.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.gene.CantonController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.gene.CityController;
import com.fp.frontend.controller.pgeneral.gene.ParroquiaController;
import com.fp.frontend.controller.pgeneral.gene.ProvinceController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.soli.TarmAgenciaSucursal;
import com.fp.persistence.pgeneral.gene.TgeneCanton;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.gene.TgeneCity;
import com.fp.persistence.pgeneral.gene.TgeneParroquia;
import com.fp.persistence.pgeneral.gene.TgeneProvince;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.event.AjaxBehaviorEvent;

@ManagedBean
@ViewScoped
public class AgenciaSucursalController extends AbstractController<TarmAgenciaSucursal> {

	/**
	 * Loaded once in init; create stores the same catalog codes in estadocodigo and tipocodigo, so
	 * records point at the catalogs these lists come from.
	 */
	private List<TgeneCatalogDetail> estadoAgencias;
	private List<TgeneCatalogDetail> tipoAgencias;
	/**
	 * These four lists stay null until create or loadEdit runs; each level is looked up with the
	 * record's codes for the levels above it.
	 */
	private List<TgeneProvince> lprovincias;
	private List<TgeneCanton> lcantones;
	private List<TgeneParroquia> lparroquias;
	private List<TgeneCity> lcities;
	private static final long serialVersionUID = 4621335239110508027L;
	
	public AgenciaSucursalController() throws Exception {
		super(TarmAgenciaSucursal.class);
	}
	
	@PostConstruct
	public void postConstruct() {
		init();
		// Runs after init so the alias and page size are set before the first query.
		super.startQuery();
	}
	
	/** metodo de inicializacion */
	private void init() {
		beanalias = "AGENCIASUCURSAL";
		lrecord = new ArrayList<TarmAgenciaSucursal>();
		recperpage = 15;
		estadoAgencias = CatalogDetailController.find("ESTADOAGENCIA");
		tipoAgencias = CatalogDetailController.find("TIPOAGENCIA");
	}
	
	/**
	 * consulta datos
	 */
	@SuppressWarnings("unchecked")
	protected void querydatabase() {
		DtoQuery dto = null;
		try {
			// Calls the override below rather than the base getDtoQuery(true), so the six
			// subqueries are attached.
			dto = this.getDtoQuery();
			// request
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			
			mtables.put(beanalias, dto);
			// request
			Request request = callerhelper.getRequest();
			
			request.setQueryTables(mtables);
			// response
			Response response = callerhelper.executeQuery(request);
			
			// A non-"0" code empties the list before the error is shown; an exception leaves the
			// previous list in place.
			if (response.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmAgenciaSucursal>();
				MessageHelper.setMessageError(response);
			} else{
				lrecord = (List<TarmAgenciaSucursal>) response.get(beanalias);
				this.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	/**
	 * guarda las agencias y sucursales
	 */
	public void save() {
		Response response;
		try {
			
			DtoSave dto = super.getDtoSave();
			
			// When nothing is pending the method returns before building a request, so no server
			// call and no message occur.
			if (!dto.pendingProcess())
				return;
			dto.setReturnpk(true);
			// save
			HashMap<String, DtoSave> msaves = new HashMap<String, DtoSave>();
			msaves.put(beanalias, dto);
			// request
			Request request = callerhelper.getRequest();
			request.setSaveTables(msaves);
			// response
			response = callerhelper.executeSave(request);
			
			if (response.getResponseCode().compareTo("0") == 0) {
				this.postCommit(response);
				MessageHelper.setMessageInfo(response);
			} else
				MessageHelper.setMessageError(response);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	public DtoQuery getDtoQuery() throws Exception{
		// Each subquery pairs an entity and its description field with a result name (ntipo,
		// nestado, nprovincia, ncanton, nparroquia, nciudad) and a condition on the record's
		// codes.
		DtoQuery dto = super.getDtoQuery(true);
		SubQuery subQueryTipo = new SubQuery("TgeneCatalogDetail", "description", "ntipo", 
				"i.pk.catalog=t.tipo and i.pk.catalogcode=t.tipocodigo");
		// Both catalog subqueries use TgeneCatalogDetail and differ only in the code pair matched:
		// tipo/tipocodigo here, estado/estadocodigo for the next one.
		dto.addSubQuery(subQueryTipo);
		SubQuery subQueryEstado = new SubQuery("TgeneCatalogDetail", "description", "nestado", 
				"i.pk.catalog=t.estado and i.pk.catalogcode=t.estadocodigo");
		dto.addSubQuery(subQueryEstado);
		SubQuery subQueryProvincia = new SubQuery("TgeneProvince", "description", "nprovincia", 
				"i.pk.provincecode=t.provincecode and i.pk.countrycode=t.countrycode");
		dto.addSubQuery(subQueryProvincia);
		SubQuery subQueryCanton = new SubQuery("TgeneCanton", "description", "ncanton", 
				"i.pk.countrycode=t.countrycode and i.pk.provincecode=t.provincecode and i.pk.cantoncode=t.cantoncode");
		dto.addSubQuery(subQueryCanton);
		// The parroquia and city conditions both include cantoncode, so a change of canton changes
		// both names.
		SubQuery subQueryParroquia = new SubQuery("TgeneParroquia", "description", "nparroquia", 
				"i.pk.countrycode=t.countrycode and i.pk.provincecode=t.provincecode and i.pk.cantoncode=t.cantoncode and i.pk.parroquiacode=t.parroquiacode");
		dto.addSubQuery(subQueryParroquia);
		SubQuery subQueryCiudad = new SubQuery("TgeneCity", "description", "nciudad", 
				"i.pk.countrycode=t.countrycode and i.pk.provincecode=t.provincecode and i.pk.cantoncode=t.cantoncode and i.pk.citycode=t.citycode");
		dto.addSubQuery(subQueryCiudad);
		return dto;
	}
	
	public void loadEdit() {
		// Needs a non-null record, since every lookup reads its codes.
		lprovincias = ProvinceController.find(record.getCountrycode());
		lcantones = CantonController.find(record.getCountrycode(), record.getProvincecode());
		lparroquias = ParroquiaController.find(record.getCountrycode(), record.getProvincecode(), 
				record.getCantoncode());
		lcities = CityController.find(record.getCountrycode(), record.getProvincecode(), record.getCantoncode());
	}
	
	public void create() throws Exception{
		super.create();
		// Defaults for a new record: country "EC", the two catalog codes matching the lists from
		// init, and the current date and time as fautorizacion.
		record.setCountrycode("EC");
		record.setTipocodigo("TIPOAGENCIA");
		record.setEstadocodigo("ESTADOAGENCIA");
		record.setFautorizacion(new Date());
		// estado is set to "REG" only when the record is flagged new; otherwise the value it
		// already holds is kept.
		if(((TarmAgenciaSucursal)record).isnew)
			record.setEstado("REG");
		lprovincias = ProvinceController.find(record.getCountrycode());
		// Loads cantones for whatever provincecode the record holds at this point and empties the
		// parroquia and city lists.
		executeProvince();
	}
	
	public void executeProvince() {
		// Only countrycode is checked; a blank country leaves all lists unchanged, while a null
		// provincecode is passed straight to CantonController.find.
		if(record.getCountrycode()!=null && record.getCountrycode().compareTo("")!=0) {
			lcantones = CantonController.find(record.getCountrycode(), record.getProvincecode());
			// Emptied so the lower lists do not keep entries that belong to the previous province.
			lparroquias = new ArrayList<TgeneParroquia>();
			lcities = new ArrayList<TgeneCity>();
		}
	}
	
	public void executeCanton() {
		if(record.getCountrycode()!=null && record.getCountrycode().compareTo("")!=0) {
			// Both lists use the same country, province and canton codes, and nothing below them
			// is reset first.
			lparroquias = ParroquiaController.find(record.getCountrycode(), record.getProvincecode(), 
					record.getCantoncode());
			lcities = CityController.find(record.getCountrycode(), record.getProvincecode(), record.getCantoncode());
		}
	}

	public void seleccionarTodos(AjaxBehaviorEvent event) {
		try {
			// A missing value attribute counts as "false"; Boolean.valueOf gives true only for
			// "true" in any case, so "TRUE" selects all and "yes" clears all.
			Boolean valorColocar = false;
			if(Boolean.valueOf((event.getComponent().getAttributes().get("value")!=null?
					event.getComponent().getAttributes().get("value").toString():"false")))
						valorColocar=true;
			for (TarmAgenciaSucursal agenciaSucursal : lrecord) {
				// Overwrites the "seleccionado" entry in each record's modifiedData, touching only
				// the rows now in lrecord.
				agenciaSucursal.getModifiedData().put("seleccionado",valorColocar);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		} 
	}
	
	public static TarmAgenciaSucursal find(String cagencia) {
		TarmAgenciaSucursal agenciaSucursal = null;
		try {
			AgenciaSucursalController cc = new AgenciaSucursalController();
			// The filter is added before init; init as shown does not touch filters, so it
			// survives, but init also repeats the two catalog lookups on each call.
			cc.addFilter("pk",cagencia);
			cc.init();
			cc.recperpage=300;
			// Goes through the base query() rather than calling querydatabase directly, with the
			// page size set to 300.
			cc.query();
			// Returns the first row, or null when the list is null or empty or when an error was
			// reported.
			if(cc.lrecord!=null && !cc.lrecord.isEmpty())
				agenciaSucursal = cc.lrecord.get(0);
			return agenciaSucursal;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return agenciaSucursal;
		}
	}

	public List<TgeneCatalogDetail> getEstadoAgencias() {
		return estadoAgencias;
	}

	public void setEstadoAgencias(
			List<TgeneCatalogDetail> estadoAgencias) {
		this.estadoAgencias = estadoAgencias;
	}

	public List<TgeneCatalogDetail> getTipoAgencias() {
		return tipoAgencias;
	}

	public void setTipoAgencias(List<TgeneCatalogDetail> tipoAgencias) {
		this.tipoAgencias = tipoAgencias;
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

	public List<TgeneParroquia> getLparroquias() {
		return lparroquias;
	}

	public void setLparroquias(List<TgeneParroquia> lparroquias) {
		this.lparroquias = lparroquias;
	}

	public List<TgeneCity> getLcities() {
		return lcities;
	}

	public void setLcities(List<TgeneCity> lcities) {
		this.lcities = lcities;
	}

}
