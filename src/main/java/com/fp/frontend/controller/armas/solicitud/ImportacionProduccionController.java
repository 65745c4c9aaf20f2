/*
 * Backs a JSF screen where the logged-in person registers a load of arms or explosives as an
 * import or as production. init loads catalogs and the session user. cargarCategorias and
 * onReturnCarga set up the registration header (registro) and the load (carga). create, update and
 * saveArmaSolicitud edit rows in lrecord, and save sends the list, the removed rows, registro and
 * carga in one save request. The static finders each build a throwaway instance, run init, set
 * filters and call one of the query variants. They then copy catalog descriptions into the first
 * row's modifiedData. The shared state lives in record, lrecord, registro, carga,
 * tipoArmaExplosivo and categoria.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.armas.funcionalidad.CargaController;
import com.fp.frontend.controller.armas.funcionalidad.RegistroArmController;
import com.fp.frontend.controller.armas.lov.ArmaExplosivoLovController;
import com.fp.frontend.controller.armas.lov.CargasLovController;
import com.fp.frontend.controller.armas.parametros.CalibreLovController;
import com.fp.frontend.controller.armas.parametros.ClaseLovController;
import com.fp.frontend.controller.armas.parametros.LongitudLovController;
import com.fp.frontend.controller.armas.parametros.TipoArmaExpLovController;
import com.fp.frontend.controller.armas.parametros.TiposArmasExplosivosController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pcustomer.lov.PersonLovController;
import com.fp.frontend.controller.pgeneral.gene.CantonController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.gene.CityController;
import com.fp.frontend.controller.pgeneral.gene.CountryController;
import com.fp.frontend.controller.pgeneral.gene.ParametersController;
import com.fp.frontend.controller.pgeneral.gene.ParroquiaController;
import com.fp.frontend.controller.pgeneral.gene.ProvinceController;
import com.fp.frontend.helper.CallerHelper;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.frontend.utility.Utilidades;
import com.fp.frontend.utility.ValidateIdentification;
import com.fp.persistence.parmas.fun.TarmCarga;
import com.fp.persistence.parmas.fun.TarmRegistroArmas;
import com.fp.persistence.parmas.param.TarmTipoArmaExplosivo;
import com.fp.persistence.parmas.param.TarmTramite;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.parmas.soli.TarmDocumentoHabilitante;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneCanton;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.gene.TgeneCity;
import com.fp.persistence.pgeneral.gene.TgeneCountry;
import com.fp.persistence.pgeneral.gene.TgeneParameters;
import com.fp.persistence.pgeneral.gene.TgeneParroquia;
import com.fp.persistence.pgeneral.gene.TgeneProvince;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.faces.event.AjaxBehaviorEvent;

import org.apache.commons.lang3.StringUtils;
import org.primefaces.context.RequestContext;
import org.primefaces.event.SelectEvent;
import org.primefaces.extensions.component.inputnumber.InputNumber;

@ManagedBean
@ViewScoped
public class ImportacionProduccionController  extends AbstractController<TarmArmas> { 
	
	
	private Boolean estadoDesaduanizado = false;
	
	/**
	 * Chooses whether cargarCategorias and actualizaPanelImportacion reset registro and carga to
	 * new objects. It is also sent to the backend as ESNUEVAIMPORTACION on save.
	 */
	private Boolean esNuevaImportacion = true;
	
	private String filterAUCP;
	
	private List<TgeneCatalogDetail> lpartidaArancelaria = new ArrayList<TgeneCatalogDetail>();
	
	/**
	 * Load header sent as TARMCARGA on save, with categoria copied in first. It is replaced with a
	 * fresh isnew instance for production or a new import, or by the load picked in onReturnCarga.
	 */
	private TarmCarga carga = new TarmCarga();
	
	/**
	 * Becomes true once the user picks an earlier load through the loads list of values.
	 */
	private Boolean isSelectAucpPrevio = false;
	
	/**
	 * Set true after a successful save, or when the chosen earlier load has esdesaduanizado equal
	 * to "S".
	 */
	private Boolean isSave = false;
	
	/**
	 * Cleared by update and onReturnCarga, so the category cannot be changed once a row exists or
	 * an earlier load is chosen; nothing in this class sets it back to true.
	 */
	private Boolean isEnableCategoria=true;
	
	
	@ManagedProperty(value="#{tiposArmasExplosivosController}")
	private TiposArmasExplosivosController tiposArmasExplosivosController;
	
	/**
	 * Injected registration controller; its update() is called before both save paths so the
	 * registration row is staged with the arms rows.
	 */
	@ManagedProperty(value="#{registroArmController}")
	private RegistroArmController registroArmas;
	
	/**
	 * Catalog entry for the identification type of the logged-in person, resolved in init.
	 */
	private TgeneCatalogDetail tipoDocumento;
	
	private TcustPersonDetail detallesPersona;
	
	private List<TgeneCatalogDetail> tiposRegistro;
	
	/**
	 * Person detail of the session user; its personcode feeds document lookups, the previous-load
	 * list, and registro on save.
	 */
	private TcustPersonDetail usuario;
	
	/**
	 * Registration header; tiporegistro "PRO" selects production, and save runs the import checks
	 * only when it is "IMP" and the header is new.
	 */
	TarmRegistroArmas registro = new TarmRegistroArmas();
	
	private List<TgeneCountry> lpaises;
	
	private List<TgeneProvince> lprovincias;
	
	private String codigoProvincia;
	
	private List<TgeneCanton> lcantones;
	
	private String codigoCanton;
	
	private List<TgeneCity> lciudades;
	
	private List<TgeneCatalogDetail> laeropuertos = new ArrayList<>();
	
	/**
	 * Enabling documents of the user for the chosen registration type, reduced to one per ctramite
	 * by cargarCategorias.
	 */
	private List<TarmDocumentoHabilitante> ldocumentospersona;
	
	private List<TgeneCatalogDetail> lestadoarma;
	private List<TgeneCatalogDetail> lmarca;
	private List<TgeneCatalogDetail> lcolor;
	private List<TgeneCatalogDetail> ltipofabricacion;
	private List<TgeneCatalogDetail> lunidadmedidacantidad;
	private List<TgeneCatalogDetail> lunidadmedidapeso;
	private List<TgeneParroquia> lparroquias;
	private List<TgeneCity> lcities;
	
	/**
	 * Catalog codes of the chosen arm/explosive type, copied by loadEdit and onReturnArmaExplosivo
	 * or set by the single-value lists of values.
	 */
	private String longitud;
	private String calibre ;
	private String clase;
	private String categoria;
	private String tipoarma;
	private String unidadmedidapeso;  
	/**
	 * Result of the last update(): false when a type was required but not chosen, which makes
	 * saveArmaSolicitud stop before sending anything.
	 */
	private boolean existeTipoArmaExplosivo;
	/**
	 * When true, update() requires tipoArmaExplosivo and saveArmaSolicitud also saves the
	 * registration table. When false, the save request carries eseliminacion=Y instead.
	 */
	private boolean verificaArmaExplosivo=true;
	/**
	 * Lock flags for the quantity and weight inputs, driven by the unit's legalcode in
	 * verificarClaseArma; both start locked.
	 */
	private boolean bloquearUnidadCantidad=true;
	private boolean bloquearUnidadPeso=true;
	private Date fechaActual;
	/**
	 * Person chosen in the owner-change list of values; cambiarArmaUsuario sends it as
	 * NUEVAPERSONA.
	 */
	private TcustPersonDetail nuevoPropietarioArma;
	
	/**
	 * Arm/explosive type chosen for the current record; update copies its pk into
	 * ctipoarmaexplosivo.
	 */
	private TarmTipoArmaExplosivo tipoArmaExplosivo;

	
	/**
	 * Quantity input component whose value and disabled state onReturnArmaExplosivo sets directly.
	 */
	InputNumber cantidadTxt = new InputNumber(); 
	
	/**
	 * Persisted rows the user removed from lrecord; save sends them as LISTAARMASELIMINADAS so the
	 * backend can delete them.
	 */
	List<TarmArmas> ldeleteItems = new ArrayList<TarmArmas>();
	
	/**
	 * Identification type codes read from parameters in init; validacionDocumento compares the
	 * chosen type against them.
	 */
	private String codigoRuc;
	private String codigoCedula;
	private String codigoPasaporte;
	
			
	public ImportacionProduccionController() throws Exception{
		// Passes the entity class to the base controller, which works on TarmArmas rows.
		super(TarmArmas.class);
	}	
		
	@PostConstruct
	private void postconstruct(){
		// init runs before super.startQuery, so beanalias "ARMAS", recperpage and the user data
		// are already set when the first query is built.
		init();
		super.startQuery();
	}
		
	/**
	 * Loads the lookup lists, the session user and the identification codes. Any exception stops
	 * the remaining steps and is shown as a message, leaving the later fields null. The static
	 * finders call this too, so they also need a FacesContext with TSAFEUSERDETAIL in the session.
	 */
	private void init(){
		
		try {
			
			carga.setIsnew(true);
			lpaises=CountryController.find();
			lprovincias =ProvinceController.find("EC");
			laeropuertos=CatalogDetailController.find("AEROPUERTOS");
			lpartidaArancelaria =CatalogDetailController.find("PARTIDAARANCELARIA"); 
			// A missing session entry makes the next line throw, which the catch turns into an
			// error message.
			TsafeUserDetail tsafeUserDetail=(TsafeUserDetail)FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
			
			usuario=PersonDetailController.find(tsafeUserDetail.getPk().getPersoncode().toString());
			// The same personcode is looked up again, and its identification catalog pair resolves
			// tipoDocumento.
			detallesPersona=PersonDetailController.find(String.valueOf(usuario.getPk().getPersoncode()));
			tipoDocumento=CatalogDetailController.findxCodigoCodcatalogo(detallesPersona.getIdentificationcatalog(),detallesPersona.getIdentificationcatalogcode());
			tiposRegistro=CatalogDetailController.find("TIPOREGISTRO","REG");
			fechaActual = new Date();
			
			// A page size of 5000 lets one query return the whole load instead of paging.
			recperpage=5000;
			lrecord = new ArrayList<TarmArmas>();
			beanalias = "ARMAS";
			
			lestadoarma=CatalogDetailController.find("ESTADOARMA");
			lmarca=CatalogDetailController.find("MARCA");
			lcolor=CatalogDetailController.find("COLOR");
			ltipofabricacion=CatalogDetailController.find("TIPOFABRICACION");
			lunidadmedidapeso=CatalogDetailController.find("UNIDADMEDIDA");
			// codigos fails when a parameter is missing, which ends init in the catch before the
			// later codes are set.
			codigoRuc=codigos("CODIGO.RUC");
			codigoCedula=codigos("CODIGO.CEDULA");
			codigoPasaporte=codigos("CODIGO.PASAPORTE");
			
		} catch (Exception e) {
			MessageHelper.setMessageError(e);       
		}//fin catch
	}
	
	/**
	 * Rebuilds ldocumentospersona for the chosen registration type. Production loads production
	 * documents and starts a fresh carga and a new registro. Any other type loads import documents
	 * and marks registro new only when esNuevaImportacion is set. A null type leaves the list
	 * empty.
	 */
	public void cargarCategorias(){
		System.out.println("cargarCategorias  1");
		ldocumentospersona=new ArrayList<TarmDocumentoHabilitante>();
		List<TarmDocumentoHabilitante> listadocum =new ArrayList<TarmDocumentoHabilitante>();
		
		System.out.println("registro.getTiporegistro()  "+registro.getTiporegistro());

		if(registro.getTiporegistro()!=null) {
			if("PRO".equals(registro.getTiporegistro())) {
				// Production always starts a new load, so an earlier carga picked for an import
				// does not carry over.
				listadocum=DocumentoHabilitanteController.findByPerson_Produccion(usuario.getPk().getPersoncode().toString());
				carga= new TarmCarga();
				carga.setIsnew(true);
				registro.setIsnew(true);
				
			}else {
				if(esNuevaImportacion) registro.setIsnew(true);
				listadocum=DocumentoHabilitanteController.findByPerson_Importacion(usuario.getPk().getPersoncode().toString());
			}
		}else{
			ldocumentospersona=new ArrayList<TarmDocumentoHabilitante>();
		}
		
		//Filtro para dejar solo una categoria
		Map<Long, TarmDocumentoHabilitante> mapaSinRepetidos = new HashMap<Long, TarmDocumentoHabilitante>(listadocum.size());
		// HashMap.put overwrites on an equal key, so the last document for each ctramite wins. For
		// example, ctramite values 5, 5, 7 give two entries, and the one for 5 is the second
		// document. The output order follows the map, not the input.
		for(TarmDocumentoHabilitante p:listadocum)
		     mapaSinRepetidos.put(p.getCtramite(),p);
		
		for(Map.Entry<Long, TarmDocumentoHabilitante> p:mapaSinRepetidos.entrySet()) {
			ldocumentospersona.add(p.getValue());
		}
	
	}
	
	@Override
	protected void querydatabase(){
		try {	 
			DtoQuery dto = getDtoQuery();
			
		 String sqlFiltroPersona ="";
		 String sqlFiltroSancion ="";
		 String sqlFiltroEstados ="";
		 String sqlFiltroClaseArmas ="";
		 String sqlFiltroValidacionArma ="";
		 if (getMfilelds().get("personcode")!=null){
			 // Limits rows to registrations of the person; personcodeFiltro parses the value as a
			 // Long, so a non-numeric code ends in the catch.
			 sqlFiltroPersona=" t.cregistro in (SELECT c.pk FROM TarmRegistroArmas c WHERE c.personcode="+personcodeFiltro()+")";
		  }
		  
		  
		 SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		 
		 if (getMfilelds().containsKey("sancion") && getMfilelds().get("sancion").toString().equals("Y"))
		 {
				 // Keeps the newest row (max pk) of each arm code whose enabling document appears
				 // in a sanction or seizure of the person that ended before today.
				 sqlFiltroSancion = " t.pk in (SELECT max(a.pk) FROM TarmArmas a WHERE a.codigoarma in (SELECT distinct(h.codigoarma) from TarmDocumentoHabilitante h "
						 + "WHERE h.pk in (SELECT d.cdocumento FROM TarmSancionDecomiso d WHERE d.personcode="+personcodeFiltro()+" AND d.fechafinal < TO_DATE('"+dateFormat.format(Calendar.getInstance().getTime())+"', 'YYYY-MM-DD'))) "
						 + "GROUP BY a.codigoarma)";
				 
				
		 }
		 
		 dto.setOrderby("pk");
		  // Turns a comma list into an IN clause with quotes doubled. For example, "REG,APR" gives
		  // t.estado IN ('REG','APR'); spaces around commas are kept as part of each value.
		  if (getMfilelds().get("ESTADOS")!=null){
			  String[] estados=getMfilelds().get("ESTADOS").toString().split(",");
			  StringBuffer sqlEstados = new StringBuffer(" t.estado IN (");
			  for (int i = 0; i < estados.length; i++) {
				  sqlEstados.append("'").append(escaparLiteral(estados[i])).append("'");
				  if(i<(estados.length-1)) {
					  sqlEstados.append(",");
				  }
		    }//fin for
			  sqlEstados.append(")");
			  
			  sqlFiltroEstados = sqlEstados.toString();
		  }
				 
		  if (getMfilelds().get("TRAMITE")!=null){
			  TarmTramite tarmTramite =(TarmTramite)getMfilelds().get("TRAMITE");
			  
			  // Drops the newest row of each arm code already covered by an approved document of
			  // the person for this procedure that expires today or later.
			  sqlFiltroValidacionArma = "t.pk not in (SELECT coalesce(max(a.pk),'-1') FROM TarmArmas a WHERE a.codigoarma in (SELECT distinct(h.codigoarma) from TarmDocumentoHabilitante h "
						 + "WHERE h.personcode="+personcodeFiltro()+" AND h.ctramite="+tarmTramite.getPk()+" AND h.estado = 'APR' AND trunc(h.fechaexpiracion) >= TO_DATE('"+dateFormat.format(Calendar.getInstance().getTime())+"','yyyy-MM-dd')) "
						 + "GROUP BY a.codigoarma)";
			
		  }
		  
		  if (getMfilelds().get("CLASEARMAS")!=null){
			  String[] clasesarma=getMfilelds().get("CLASEARMAS").toString().split(",");
			  // Limits rows to types whose clase is in the comma list, quoting each value the same
			  // way as the states.
			  StringBuffer sqlclasesarmas = new StringBuffer(" t.ctipoarmaexplosivo IN (select o.pk from TarmTipoArmaExplosivo o where o.clase in("); 
			  for (int i = 0; i < clasesarma.length; i++) {
				  sqlclasesarmas.append("'").append(escaparLiteral(clasesarma[i])).append("'");
				  if(i<(clasesarma.length-1)) {
					  sqlclasesarmas.append(",");
				  }
			  }
			  sqlclasesarmas.append(")) ");
			  
			  sqlFiltroClaseArmas = sqlclasesarmas.toString();
		  }

		// Always appended last. It keeps only the row with the latest fecharegistro per arm code,
		// leaves out the listed terminal states, and requires a positive weight or quantity.
		String sqlActual = " t.fecharegistro=(select max(ta.fecharegistro) from TarmArmas ta where t.codigoarma=ta.codigoarma) and t.estado !='DEST' and t.estado!='VEND' and t.estado!='MING' and t.estado!='DUPL' and t.estado!='CUSTEM' and (t.peso>0 or t.cantidad>0)";
		// Filters left empty are skipped by the join, so only the active ones are combined with
		// AND.
		String sqlFinal = this.obtenerFiltroBusquedaGeneral(sqlFiltroPersona, sqlFiltroEstados, sqlFiltroSancion, sqlFiltroValidacionArma, sqlFiltroClaseArmas, sqlActual);
		
		Filter filtroFinal=new Filter();
		filtroFinal.setSql(sqlFinal);

		dto.addFiltro(filtroFinal);
		  
		 HashMap<String,DtoQuery> mtables = new HashMap<String, DtoQuery>();
		 mtables.put(beanalias, dto);
		 Request request = callerhelper.getRequest();
		 request.setQueryTables(mtables);
		 request.put("queryalias", "ARMASCOMPLETE");
		 
		 Response resp = callerhelper.executeQuery(request);
		 // Any response code other than "0" is treated as failure.
		 if (resp.getResponseCode().compareTo("0")!=0){
			 lrecord = new ArrayList<TarmArmas>();
			 MessageHelper.setMessageError(resp);
		 }else{
			 lrecord = (List<TarmArmas>)resp.get(beanalias);
			 if (!lrecord.isEmpty())
				 record = lrecord.get(0);
			 super.postQuery(lrecord);
		 }
	
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}	 
	}
	
	/**
	 * For a new import it resets carga and marks registro new. For an import looked up by AUCP it
	 * keeps the current load untouched.
	 */
	public void actualizaPanelImportacion() {
		
		if(esNuevaImportacion) {
			//Logica para cuando es una nueva importacion
			System.out.println("Logica para cuando es una nueva importacion: "+esNuevaImportacion);
			
			carga= new TarmCarga();
			carga.setIsnew(true);
			registro.setIsnew(true);
			
		}else {
			//Logica para cuando es una importacion ya cargada y se consultara por AUCP
			System.out.println("Logica para cuando es una importacion ya cargada y se consultara por AUCP: "+esNuevaImportacion);
		}
		
		
	}
	
	
	/**
	 * Returns "" when either key is null or no catalog entry exists, so callers can store the
	 * result without null checks.
	 */
	private static String descripcionCatalogo(String catalogo, String codigo) {
		if(catalogo==null || codigo==null)
			return "";
		TgeneCatalogDetail detalle=CatalogDetailController.findxCodigoCodcatalogo(catalogo, codigo);
		return detalle==null?"":detalle.getDescription();
	}
	
	/**
	 * Doubles single quotes so values can sit inside SQL literals; for example, O'Neil becomes
	 * O''Neil.
	 */
	private static String escaparLiteral(String valor) {
		return valor==null?null:valor.replace("'", "''");
	}
	
	/**
	 * Returns the text null when no personcode is set, so the SQL compares against null. Otherwise
	 * it normalizes through Long, so " 42 " becomes "42" and non-numbers throw.
	 */
	private String personcodeFiltro() {
		Object valor=getMfilelds().get("personcode");
		return valor==null?"null":String.valueOf(Long.valueOf(valor.toString().trim()));
	}
	
	/**
	 * Joins filters with AND but adds no AND when the text already ends with one, so empty filters
	 * collapse. Trace with only the person filter and sqlActual: "p" is appended, then " AND ",
	 * and the empty filters add nothing because the text ends in AND. sqlActual then gives "p AND
	 * actual".
	 */
	private String obtenerFiltroBusquedaGeneral(String ... sqlFiltros) {
		
		StringBuffer sqlFinal=new StringBuffer();
		
		for (int i = 0; i < sqlFiltros.length; i++) {
			if(sqlFinal.length()>0 && !StringUtils.endsWith(StringUtils.trim(sqlFinal.toString()),"AND")) {
				sqlFinal.append(" AND ");
			}
			sqlFinal.append(sqlFiltros[i]);
		}
		
		
		return sqlFinal.toString();
		
	}
	
	
	/**
	 * Uses the description subqueries and excludes only DEST and CDP states. Unlike querydatabase
	 * it does not set record, so callers such as findByPK pick the first row themselves.
	 */
	public void querydatabaseSinFiltros(){  
		
		try {
			
			DtoQuery dto = getDtoQuery();

			HashMap<String,DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
				
			Filter filtro=new Filter();	
			String sql=" t.estado !='DEST' and t.estado !='CDP'";
			filtro.setSql(sql);
			dto.addFiltro(filtro);
			
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			
			
			Response resp = callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0")!=0){
				 lrecord = new ArrayList<TarmArmas>();
				 MessageHelper.setMessageError(resp);
			 }else{
				 lrecord = (List<TarmArmas>)resp.get(beanalias);
				  super.postQuery(lrecord);
			 }

			
		} catch (Throwable e) {
			 MessageHelper.setMessageError(e);
		}	 

	}
	
	@Override
	public void next() throws Exception{
		// Delegates paging to the base controller.
		super.next();
	}
	
	/**
	 * Queries without the description subqueries, excluding DEST and CDP states, and makes the
	 * first row the current record.
	 */
	protected void querydatabasePorCodigo(){
		
		try {
			
			DtoQuery dto = super.getDtoQuery(true);

			HashMap<String,DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
				
			Filter filtro=new Filter();	
			String sql=" t.estado !='DEST' and t.estado !='CDP'";
			filtro.setSql(sql);
			dto.addFiltro(filtro);
			
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			
			
			Response resp = callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0")!=0){
				 lrecord = new ArrayList<TarmArmas>();
				 MessageHelper.setMessageError(resp);
			 }else{
				 lrecord = (List<TarmArmas>)resp.get(beanalias);
				 if (!lrecord.isEmpty())
						 record = lrecord.get(0);
				  super.postQuery(lrecord);
				  
			 }

			
		} catch (Throwable e) {
			 MessageHelper.setMessageError(e);
		}	 

	}
	
	/**
	 * Starts from the base query and adds subqueries that bring catalog descriptions and type
	 * codes under named results. These cover brand, color, state, the type's class, length,
	 * calibre and unit, and the owner's personcode. Each SubQuery pairs an entity, a field and a
	 * result name with a condition linking the inner alias i to the arms row t.
	 */
	private DtoQuery getDtoQuery() throws Exception{
		
		DtoQuery dto=super.getDtoQuery(true);
		
		SubQuery subqueryMarca = new SubQuery("TgeneCatalogDetail","description","marca","i.pk.catalog=t.marca and i.pk.catalogcode=t.marcacodigo");
		dto.addSubQuery(subqueryMarca);
 
		SubQuery subqueryColor = new SubQuery("TgeneCatalogDetail","description","color","i.pk.catalog=t.color and i.pk.catalogcode=t.colorcodigo");
		dto.addSubQuery(subqueryColor);
		
		SubQuery subqueryEstado = new SubQuery("TgeneCatalogDetail","description","estado","i.pk.catalog=t.estado and i.pk.catalogcode=t.estadocodigo");
		dto.addSubQuery(subqueryEstado);
		
		SubQuery subqueryClase = new SubQuery("TarmTipoArmaExplosivo","clase","cclase","i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryClase);
		
		SubQuery subqueryClaseCodigo = new SubQuery("TarmTipoArmaExplosivo","clasecodigo","cclasecodigo","i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryClaseCodigo);
		
		SubQuery subqueryLongitud = new SubQuery("TarmTipoArmaExplosivo","longitud","clongitud","i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryLongitud);
		
		SubQuery subqueryLongitudCodigo = new SubQuery("TarmTipoArmaExplosivo","longitudcodigo","clongitudcodigo","i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryLongitudCodigo);
		
		SubQuery subqueryCalibre = new SubQuery("TarmTipoArmaExplosivo","calibre","ccalibre","i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryCalibre);
		
		SubQuery subqueryCalibreCodigo = new SubQuery("TarmTipoArmaExplosivo","calibrecodigo","ccalibrecodigo","i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryCalibreCodigo);
		
		SubQuery subqueryTipoArma = new SubQuery("TarmTipoArmaExplosivo","tipoarmaexplosivo","ctipoarmaexplosivo","i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryTipoArma);
		
		SubQuery subqueryTipoArmaCodigo = new SubQuery("TarmTipoArmaExplosivo","tipoarmaexplosivocodigo","ctipoarmaexplosivocodigo","i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryTipoArmaCodigo);
		
		SubQuery subqueryUnidad = new SubQuery("TarmTipoArmaExplosivo","unidadmedidapeso","cunidadmedidapeso","i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryUnidad);
		
		SubQuery subqueryUnidadCodigo = new SubQuery("TarmTipoArmaExplosivo","unidadmedidapesocodigo","cunidadmedidapesocodigo","i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryUnidadCodigo);
		
		SubQuery subqueryUnidadMedida = new SubQuery("TgeneCatalogDetail","description","unidadmedida","i.pk.catalog=t.unidadmedidacantidad and i.pk.catalogcode=t.unidadmedidacantidadcodigo");
		dto.addSubQuery(subqueryUnidadMedida);
		
		SubQuery subquerycpersoncode = new SubQuery("TarmRegistroArmas","personcode","personcode","i.pk=t.cregistro");
		dto.addSubQuery(subquerycpersoncode);
		
		// Resolves the type's description through a nested lookup of its catalog pair;
		// "tipoarmaexplosivo" below uses the identical condition, so both names carry the same
		// text.
		SubQuery subqueryTipo = new SubQuery("TgeneCatalogDetail","description","tipo","i.pk.catalog=    "
				+ "(select o.tipoarmaexplosivo       from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo) and "
				+ " i.pk.catalogcode=(select o.tipoarmaexplosivocodigo from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)");
		dto.addSubQuery(subqueryTipo);
 
		SubQuery subqueryTipoArmaExplosivo = new SubQuery("TgeneCatalogDetail","description","tipoarmaexplosivo","i.pk.catalog=    "
				+ "(select o.tipoarmaexplosivo       from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo) and "
				+ " i.pk.catalogcode=(select o.tipoarmaexplosivocodigo from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)");
		dto.addSubQuery(subqueryTipoArmaExplosivo);
 
		SubQuery subqueryClasecatalogo = new SubQuery("TgeneCatalogDetail","description","clase","i.pk.catalog=    "
				+ "(select o.clase       from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo) and "
				+ " i.pk.catalogcode=(select o.clasecodigo from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)");
		dto.addSubQuery(subqueryClasecatalogo);
		
		return dto;
	}
	
	/**
	 * Same as querydatabasePorCodigo: plain base query, DEST and CDP excluded, first row becomes
	 * record.
	 */
	protected void querydatabaseSimple(){  
		 
		try {
			
			DtoQuery dto = super.getDtoQuery(true);
			
			HashMap<String,DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
				
			Filter filtro=new Filter();	
			String sql=" t.estado !='DEST' and t.estado !='CDP'";
			filtro.setSql(sql);
			dto.addFiltro(filtro);
			
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			
			
			Response resp = callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0")!=0){
				 lrecord = new ArrayList<TarmArmas>();
				 MessageHelper.setMessageError(resp);
			 }else{
				 lrecord = (List<TarmArmas>)resp.get(beanalias);
				 if (!lrecord.isEmpty())
						 record = lrecord.get(0);
				  super.postQuery(lrecord);
				  
			 }

			
		} catch (Throwable e) {
			 MessageHelper.setMessageError(e);
		}	 
	}
	
	
	
	@Override
	public void remove() throws Exception {
		// A row without pk has never been stored, so dropping it from the list is enough. A stored
		// row is also queued in ldeleteItems so save can delete it.
		if (record.getPk()==null) {
			super.remove();
			
		}else {
			ldeleteItems.add(record);
			super.remove();
		}
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	public void save(){

  		try {
  			
	  		 if(registro.getTiporegistro().equals("IMP") && registro.isnew) {
	  			 
	  			TarmCarga aucpUsadoPrevio = CargaController.findByAUCP(registro.getSolicitudnum());
				 
	  			if(aucpUsadoPrevio!=null) {
	  				MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_aucp_previamente_cargado"));
	  				return;
	  			}
	  			if(registro.getPaisorigen()==null) {
		  			MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_paisOrigenRequerido"));
		  			return;
		  		}
	  			if(carga.getProvincecode()==null) {
	  				MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_provinciaRequerido")); 
	  				return;
	  			}
	  			if(carga.getCantoncode()==null) {
	  				MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_cantonRequerido")); 
	  				return;
	  			}
	  			if(carga.getCitycode()==null) {
	  				MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_ciudadRequerido")); 
	  				return;
	  			}
	  			if(registro.getAeropuertopuerto()==null) {
		  			MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_aeropuertoRequerido"));
		  			return;
		  		}
	  		} 
	  		
  			// Both import and production need at least one arms row.
  			if(getLrecord().isEmpty()) {
	  			MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_carga_armas_inexistentes"));
				return;
  			}
  			
			// The registration controller is updated before the request is built, so its staged
			// data goes out with this save.
			registroArmas.update();
			
			Request request = callerhelper.getRequest();
			registro.setPersoncode(usuario.getPk().getPersoncode());
			registro.setFechasolicitud(new java.sql.Date(new Date().getTime()));
			registro.setTiporegistrocodigo("TIPOREGISTRO");
			 registro.setFcreacion(new java.sql.Date(Calendar.getInstance().getTimeInMillis()));
			
			request.getModifiedData().put("LISTAARMAS", lrecord);
			request.getModifiedData().put("LISTAARMASELIMINADAS", ldeleteItems);
			request.getModifiedData().put("TIPOREGISTRO", registro.getTiporegistro());
			request.getModifiedData().put("REGISTRO", registro);
			request.getModifiedData().put("PERSONCODE", usuario.getPk().getPersoncode());
			request.getModifiedData().put("ESNUEVAIMPORTACION", esNuevaImportacion);
			// Category is copied into carga right before sending, so the selection made on screen
			// is the one saved.
			carga.setCategoria(categoria);
			request.getModifiedData().put("TARMCARGA", carga); 
			
			Response resp = callerhelper.executeSave(request);
			// Only code "0" runs postCommit and sets isSave; any other response is shown as an
			// error.
			if (resp.getResponseCode().compareTo("0")==0){
				postCommit(resp);
				MessageHelper.setMessageInfo(resp);
				isSave = true;
			}else{
				MessageHelper.setMessageError(resp);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	/**
	 * Saves one arms row together with its registration in a single transaction. A duplicate
	 * clears record and shows an error. A null result from isArmaDuplicada fails the unboxing and
	 * ends in the catch.
	 */
	public void saveArmaSolicitud(){
		try {
			if(!isArmaDuplicada(record))
			{
				
				record.getModifiedData().put("edit", "S");
				
				registroArmas.update();
				// update() sets existeTipoArmaExplosivo, so the check right after must follow it.
				update();
				
				if(!existeTipoArmaExplosivo)
					return;
				
				DtoSave dtosave = super.getDtoSave();
				dtosave.setReturnpk(true);
				// Positions put the registration first and the arms row second; both ask for
				// generated keys back.
				dtosave.setPosition(2);
				
				HashMap<String,DtoSave> msave=new HashMap<String, DtoSave>();
				
				DtoSave dtoSaveRegistro = registroArmas.getDtoSave();
				dtoSaveRegistro.setIsForm(true);
				dtoSaveRegistro.setReturnpk(true);
				dtoSaveRegistro.setPosition(1);
				
				Request request = callerhelper.getRequest();
				request.setTransactionModule("30");
				request.setTransactionCode(15);
				request.setTransactionVersion(1);
				// Without type checking, the registration table is left out and the backend gets
				// eseliminacion=Y instead.
				if(!verificaArmaExplosivo)
					request.put("eseliminacion", "Y");						
				else
					msave.put(registroArmas.getBeanalias(), dtoSaveRegistro);
				
				msave.put(beanalias, dtosave);
				// The document type and number come from this bean's own fields and are sent with
				// the save.
				request.put("TIPODOC", getMfilelds().get("tipodoc"));
				request.put("NUMDOC", getMfilelds().get("numdoc"));
				
				request.setSaveTables(msave);
				
				Response resp = callerhelper.executeSave(request);
				if (resp.getResponseCode().compareTo("0")==0){
					postCommit(resp);
					registroArmas.postCommit(resp);
					MessageHelper.setMessageInfo(resp);				
				}else{
					MessageHelper.setMessageError(resp);
				} 
			}
			else
			{
				record = null;
				MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_armaDuplicada"));
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	@Override
	public void update() throws Exception {
		// Fills catalog codes and descriptions on record before handing it to the base update.
		// When type checking is on and no type is chosen, it shows an error and returns before
		// super.update, so the row is not added. The codes set above stay on the record in that
		// case.
		TgeneCatalogDetail marca=CatalogDetailController.findxCodigoCodcatalogo(record.getMarca(),record.getMarcacodigo());
		isEnableCategoria=false;
		
		record.setPartidaarancelariacodigo("PARTIDAARANCELARIA");
		
		record.setTipofabricacion("TIPOFABRICACION2");
		record.setTipofabricacioncodigo("TIPOFABRICACION");
		
		record.getModifiedData().put("marca", marca.getDescription());
		// The first color whose catalog equals the record's color gives the description; no match
		// leaves it unset.
		for (TgeneCatalogDetail color : lcolor) {
			if(record.getColor()!=null && record.getColor().equals(color.getPk().getCatalog()))	
				{
				record.getModifiedData().put("color", color.getDescription());
				break;
			}
		}
				
		// The unit from the chosen type is stored as the quantity unit description for the row.
		if(verificaArmaExplosivo){
			if(tipoArmaExplosivo==null)
			{
				MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_seleccionClase"));
				existeTipoArmaExplosivo=false;
				return;
			}
			record.setCtipoarmaexplosivo(tipoArmaExplosivo.getPk());
			
			record.getModifiedData().put("unidadMedidaCantidad", tipoArmaExplosivo.getUnidadmedidapeso());		
			existeTipoArmaExplosivo=true;
		}
		super.update();
	}
	
	
	/**
	 * Uses the list's contains, so the answer depends on how TarmArmas defines equality.
	 */
	public Boolean existeDuplicidad(){
		
		if(lrecord.contains(record))
			return true;
		
		return false;
	}
	
	/**
	 * Goes straight to the base update, skipping the catalog and type handling of this class's
	 * update.
	 */
	public void updateAutorizacion() throws Exception {
		super.update();
	}
	
	/**
	 * Prepares an existing row for editing. It defaults the country to EC and requires a linked
	 * type, then copies the type's codes into the fields and recomputes the input locks.
	 */
	public void loadEdit() throws Exception{
		
		verificaArmaExplosivo=true;
		if(record.getCountrycode()==null)
			record.setCountrycode("EC");
		
		if(record.getCtipoarmaexplosivo()==null)
		{
			MessageHelper.setMessageError("NO ESTA ASOCIADO A UN TIPO DE ARMA EXPLOSIVO");
			return;
		}
		
		// When findarma returns null the code fields keep their previous values, and
		// verificarClaseArma does nothing.
		tipoArmaExplosivo=TiposArmasExplosivosController.findarma(record.getCtipoarmaexplosivo());
				
			
		if(tipoArmaExplosivo!=null)
		{
			clase = tipoArmaExplosivo.getClase();
			longitud = tipoArmaExplosivo.getLongitud();
			tipoarma = tipoArmaExplosivo.getTipoarmaexplosivo();
			calibre = tipoArmaExplosivo.getCalibre(); 
			
		}
		
		verificarClaseArma();
		
	}
	
	/**
	 * Starts a new row only when a category is chosen. It sets the fixed catalog codes, clears
	 * quantity and weight, reloads provinces and cantons for the row's country, locks both inputs
	 * and opens the client dialog named dialog.
	 */
	@Override
	public void create() throws Exception{
		if(categoria!=null) {
			super.create();
			
			record.setEstadocodigo("ESTADOARMA");
			record.setMarcacodigo("MARCA");
			record.setCantidad(null);
			record.setPeso(null);
		
			lprovincias=ProvinceController.find(record.getCountrycode());
			// Cantons are refreshed from the new row's country and province right after the
			// province list, keeping the cascade consistent.
			executeProvince();
			bloquearUnidadCantidad=true;
			bloquearUnidadPeso=true;
			
			RequestContext.getCurrentInstance().execute("PF('dialog').show()");
		}else {
			MessageHelper.setMessageInfo(MsgControlArmas.getProperty("msg_categoriaRequerida")); 
		}
		

	}
	
	/**
	 * Makes the given row current and applies it through the base update without the checks of
	 * update().
	 */
	public void update(TarmArmas bean) throws Exception {
		record = bean;
		updateAutorizacion();
	}
	
	
	/**
	 * Validates the number only for cedula and RUC types and shows an error when it fails; other
	 * types go straight to the person lookup. Missing number or type shows a prompt error.
	 */
	public void validacionDocumento(String numeroDocumento, String tipoDocumento){
		
		if(numeroDocumento!=null && tipoDocumento!=null){
			TcustPersonDetail tcustPersonDetail = null;
			
			if(tipoDocumento.equals(codigoCedula)){
				if (!ValidateIdentification.cedula(numeroDocumento))
				{
					MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_nodocumentoinvalido"));
					
				}
				else
				{
					tcustPersonDetail = this.buscarPersonaMaia(numeroDocumento, tipoDocumento);
				}
			}else{
				if(tipoDocumento.equals(codigoRuc)){
						if(!ValidateIdentification.ruc(numeroDocumento))
						{
							MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_nodocumentoinvalido"));
						}
						else
						{
							tcustPersonDetail = this.buscarPersonaMaia(numeroDocumento, tipoDocumento);
						}
				}else{
					tcustPersonDetail = this.buscarPersonaMaia(numeroDocumento, tipoDocumento);
				}
			}
			
		}else{
			MessageHelper.setMessageError(MsgControlArmas.getProperty("mg_error_seleccioneeltipodedocumentooingreselacedula"));
		}
	}
	
	/**
	 * Delegates to the person controller's search by identification number and type.
	 */
	public TcustPersonDetail buscarPersonaMaia(String numeroDocumento, String tipoDocumento){
		return PersonDetailController.findxidentification(numeroDocumento, tipoDocumento);
		
	}
	
	
	/**
	 * Returns the arms row with the given pk, optionally limited to a state in the ESTADOARMA
	 * catalog. querydatabaseArmas sets record to the first row, so the descriptions added to
	 * cc.record show up on the returned row. Returns null on no match or any error.
	 */
	public static TarmArmas find(String armaCode , String estado){
		try {
			if(armaCode==null){
				return null;
			}
			ImportacionProduccionController cc = new ImportacionProduccionController();
			cc.init();
			cc.recperpage=5000;
			cc.addFilter("pk", armaCode);
			if (estado!=null){
				cc.addFilter("estado", estado);
				cc.addFilter("estadocodigo", "ESTADOARMA");
			}
			
			cc.querydatabaseArmas();
			if (cc.lrecord==null 
					|| cc.lrecord.isEmpty())
				return null;
			TarmTipoArmaExplosivo tarmTipoArmaExplosivo = new TarmTipoArmaExplosivo();
			tarmTipoArmaExplosivo = TiposArmasExplosivosController.findarma(cc.lrecord.get(0).getCtipoarmaexplosivo());
			
			if(tarmTipoArmaExplosivo!=null) {
				// The calibre description is formatted through Utilidades with the pattern #.000.
				if (tarmTipoArmaExplosivo.getCalibrecodigo()!=null)
					cc.record.modifiedData().put("calibre", tarmTipoArmaExplosivo==null?"":Utilidades.formatearDecimalesEnTexto(CatalogDetailController.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getCalibre(),tarmTipoArmaExplosivo.getCalibrecodigo()).getDescription(),"#.000"));
			}
			
			cc.record.modifiedData().put("tipo", tarmTipoArmaExplosivo==null?"":CatalogDetailController.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getTipoarmaexplosivo(),tarmTipoArmaExplosivo.getTipoarmaexplosivocodigo()).getDescription());
			cc.record.modifiedData().put("clase", tarmTipoArmaExplosivo==null?"":CatalogDetailController.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getClase(),tarmTipoArmaExplosivo.getClasecodigo()).getDescription());
			cc.record.modifiedData().put("seleccion", false);
			
			// Country description is looked up only when the row has an origin country; otherwise
			// it is "".
			cc.record.modifiedData().put("pais", (cc.record.getCpaisorigen()==null?"":CountryController.findcountry(cc.record.getCpaisorigen()).getDescription()));
			
			return cc.lrecord.get(0);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		} 
	}
	 
	/**
	 * Finds the first row matching brand and, only when serie is not null or empty, lot. It runs
	 * querydatabaseSimple, so DEST and CDP rows are excluded.
	 */
	public static TarmArmas findBySerieMarca(String serie , String marca){
		try {
			ImportacionProduccionController cc = new ImportacionProduccionController();
			cc.init();
			cc.recperpage=5000;
			// solo se filtra por serie cuando el campo no es null o vacio
			if (serie!=null && !serie.isEmpty())
				cc.addFilter("lote", serie);
			
			cc.addFilter("marca", marca);
			cc.querydatabaseSimple();
			if (cc.lrecord==null 
					|| cc.lrecord.isEmpty())
				return null;
			return cc.lrecord.get(0);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		} 
	}
	
	/**
	 * Loads a row by pk through querydatabaseSinFiltros, so record is set here by hand. Returns
	 * null when the row has no resolvable type. Each description is filled only when both catalog
	 * keys exist, and is "" when no catalog entry matches. The owner's name and identification
	 * come from the registration's person.
	 */
	public static TarmArmas findByPK(String cArma){
		try {
		ImportacionProduccionController cc = new ImportacionProduccionController();
		cc.init();
		cc.recperpage=5000;
		cc.addFilter("pk", cArma);
		cc.querydatabaseSinFiltros();
		if (cc.lrecord==null 
				|| cc.lrecord.isEmpty())
			return null;
		cc.record=cc.lrecord.get(0);
		TarmTipoArmaExplosivo tarmTipoArmaExplosivo = TiposArmasExplosivosController.findarma(cc.lrecord.get(0).getCtipoarmaexplosivo());
		if(tarmTipoArmaExplosivo==null)
		{
			return null;
		}
		if(tarmTipoArmaExplosivo.getCalibre()!=null && tarmTipoArmaExplosivo.getCalibrecodigo()!=null)
		cc.record.modifiedData().put("calibre",CatalogDetailController.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getCalibre(),tarmTipoArmaExplosivo.getCalibrecodigo())!=null?CatalogDetailController.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getCalibre(),tarmTipoArmaExplosivo.getCalibrecodigo()).getDescription():"");
		if(tarmTipoArmaExplosivo.getTipoarmaexplosivo()!=null && tarmTipoArmaExplosivo.getTipoarmaexplosivocodigo()!=null)
		cc.record.modifiedData().put("tipo", CatalogDetailController.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getTipoarmaexplosivo(),tarmTipoArmaExplosivo.getTipoarmaexplosivocodigo())!=null?CatalogDetailController.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getTipoarmaexplosivo(),tarmTipoArmaExplosivo.getTipoarmaexplosivocodigo()).getDescription():"");
		if(tarmTipoArmaExplosivo.getClase()!=null && tarmTipoArmaExplosivo.getClasecodigo()!=null)
		cc.record.modifiedData().put("clase", CatalogDetailController.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getClase(),tarmTipoArmaExplosivo.getClasecodigo())!=null?CatalogDetailController.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getClase(),tarmTipoArmaExplosivo.getClasecodigo()).getDescription():"");
		TarmRegistroArmas registroArmas = new TarmRegistroArmas();
		TcustPersonDetail detallePersona = new TcustPersonDetail();
		
		if(cc.record.getCregistro()!=null)
		{
			// The owner is resolved through the registration's personcode; without cregistro the
			// empty objects created above are kept.
			registroArmas = RegistroArmController.findByCodigo(String.valueOf(cc.record.getCregistro()));
			
			if(registroArmas!=null)
				detallePersona = PersonDetailController.find(String.valueOf(registroArmas.getPersoncode()));
		}
		cc.record.modifiedData().put("razonsPropietario",registroArmas!=null && detallePersona !=null?detallePersona.getName():"");
		cc.record.modifiedData().put("documentoPropietario",registroArmas!=null && detallePersona !=null?detallePersona.getIdentification():"");
		cc.record.modifiedData().put("seleccion", false);
		return cc.lrecord.get(0);
	} catch (Throwable e) {
		MessageHelper.setMessageError(e);
		return null;
	}
	}
	
	/**
	 * Same decoration as findByPK, reading through querydatabaseArmas, which sets record itself,
	 * and adding the brand description when both brand keys are non-empty.
	 */
	public static TarmArmas findPorCodigo(String armaCode){
		try {
			ImportacionProduccionController cc = new ImportacionProduccionController();
			cc.init();
			cc.recperpage=5000;
			cc.addFilter("pk", armaCode);
			cc.querydatabaseArmas();
			if (cc.lrecord==null 
					|| cc.lrecord.isEmpty())
				return null;
			TarmTipoArmaExplosivo tarmTipoArmaExplosivo = TiposArmasExplosivosController.findarma(cc.lrecord.get(0).getCtipoarmaexplosivo());
			if(tarmTipoArmaExplosivo==null)
			{
				return null;
			}
			if(tarmTipoArmaExplosivo.getCalibre()!=null && tarmTipoArmaExplosivo.getCalibrecodigo()!=null)
			
			cc.record.modifiedData().put("calibre",CatalogDetailController.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getCalibre(),tarmTipoArmaExplosivo.getCalibrecodigo())!=null?CatalogDetailController.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getCalibre(),tarmTipoArmaExplosivo.getCalibrecodigo()).getDescription():"");
			if(tarmTipoArmaExplosivo.getTipoarmaexplosivo()!=null && tarmTipoArmaExplosivo.getTipoarmaexplosivocodigo()!=null)
			
			cc.record.modifiedData().put("tipo", CatalogDetailController.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getTipoarmaexplosivo(),tarmTipoArmaExplosivo.getTipoarmaexplosivocodigo())!=null?CatalogDetailController.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getTipoarmaexplosivo(),tarmTipoArmaExplosivo.getTipoarmaexplosivocodigo()).getDescription():"");
			if(tarmTipoArmaExplosivo.getClase()!=null && tarmTipoArmaExplosivo.getClasecodigo()!=null)
			
			cc.record.modifiedData().put("clase", CatalogDetailController.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getClase(),tarmTipoArmaExplosivo.getClasecodigo())!=null?CatalogDetailController.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getClase(),tarmTipoArmaExplosivo.getClasecodigo()).getDescription():"");
			
			TarmRegistroArmas registroArmas = new TarmRegistroArmas();
			TcustPersonDetail detallePersona = new TcustPersonDetail();
			    
			if(cc.record.getCregistro()!=null)
			{
				registroArmas = RegistroArmController.findByCodigo(String.valueOf(cc.record.getCregistro()));
				
				if(registroArmas!=null)
					detallePersona = PersonDetailController.find(String.valueOf(registroArmas.getPersoncode()));
			}
			cc.record.modifiedData().put("razonsPropietario",registroArmas!=null && detallePersona !=null?detallePersona.getName():"");
			cc.record.modifiedData().put("documentoPropietario",registroArmas!=null && detallePersona !=null?detallePersona.getIdentification():"");
			cc.record.modifiedData().put("marca", cc.record!=null && cc.record.getMarca()!=null && !cc.record.getMarca().isEmpty() && cc.record.getMarcacodigo()!=null && !cc.record.getMarcacodigo().isEmpty()?CatalogDetailController.findxCodigoCodcatalogo(cc.record.getMarca(),cc.record.getMarcacodigo()).getDescription():"");
            
			cc.record.modifiedData().put("seleccion", false);
			
			return cc.lrecord.get(0);
			
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
		}
	
	/**
	 * Runs the full querydatabase with only a pk filter. sqlActual applies, so a row is returned
	 * only if it is the latest for its arm code and has a positive weight or quantity.
	 */
	public static TarmArmas findXCodigo(String armaCode){
		try {
			ImportacionProduccionController cc = new ImportacionProduccionController();
			cc.init();
			cc.recperpage=5000;
			cc.addFilter("pk", armaCode);
			cc.querydatabase();
			
			if (cc.lrecord==null 
					|| cc.lrecord.isEmpty())
				return null;
			
			return cc.lrecord.get(0);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		} 
	}
	
	/**
	 * Reloads cantons for the row's country and province and clears the parishes and cities that
	 * depend on them; nothing happens when the country is null or empty.
	 */
	public void executeProvince(){
		if(record.getCountrycode()!=null && record.getCountrycode().compareTo("")!=0)
		{
			lcantones= CantonController.find(record.getCountrycode(),record.getProvincecode());			
			lparroquias = new ArrayList<TgeneParroquia>();
			lcities = new ArrayList<TgeneCity>();
		}
	}

	/**
	 * Reloads parishes and cities for the row's selected canton under the same country check.
	 */
	public void executeCanton(){
		if(record.getCountrycode()!=null && record.getCountrycode().compareTo("")!=0){
			lparroquias= ParroquiaController.find(record.getCountrycode(),record.getProvincecode(),record.getCantoncode());
			lcities = CityController.find(record.getCountrycode(), record.getProvincecode(),record.getCantoncode());
		}
	}
	
	
	/**
	 * Lists arms of a person on a fresh instance. It copies this bean's sancion and TRAMITE fields
	 * so those subqueries apply. Without states it filters the estado column to REG; otherwise it
	 * passes the comma list as ESTADOS. On error it returns an empty list, never null.
	 */
	public List<TarmArmas> findxPersona(Long personCode, String estados, String clase, String fechaCaducidad){
		List<TarmArmas> armasLista = null;
		
		try {
			armasLista = new ArrayList<TarmArmas>();
			ImportacionProduccionController armas = new ImportacionProduccionController();
			armas.init();
			armas.recperpage = 4000;
			armas.addField("personcode", personCode);
			if(this.getMfilelds().get("sancion")!=null){
				armas.addField("sancion", this.getMfilelds().get("sancion"));
			}
			
			if(this.getMfilelds().get("TRAMITE")!=null){
				armas.addField("TRAMITE", this.getMfilelds().get("TRAMITE"));
			}
			
			if(estados==null)
				armas.addFilter("estado", "REG");
			else
				armas.addField("ESTADOS", estados);
			
			if(clase!=null && clase.trim().length()>0)
				armas.addField("CLASEARMAS", clase);
				
			
			// Runs the base query() on the fresh instance with the fields set above.
			armas.query();
			 
			 if(armas.getLrecord()!=null && !armas.getLrecord().isEmpty()){
				 armasLista.addAll(armas.getLrecord());
			 }
			 
			return armasLista;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
		return armasLista;
	}
	
	/**
	 * Returns all latest rows of one registration through querydatabase, with calibre, type, class
	 * and length descriptions added. Rows without a resolvable type keep no descriptions. An empty
	 * result or an error returns null.
	 */
	public static List<TarmArmas> findxRegistro(String registrocode){
		try {
			ImportacionProduccionController cc = new ImportacionProduccionController();
			cc.init();
			cc.recperpage=5000;
			cc.addFilter("cregistro", registrocode);
			
			cc.querydatabase();
			if (cc.lrecord==null 
					|| cc.lrecord.isEmpty())
				return null;
			
			for (TarmArmas item : cc.lrecord) {
				TarmTipoArmaExplosivo tarmTipoArmaExplosivo = item.getCtipoarmaexplosivo()==null?null:TiposArmasExplosivosController.findarma(item.getCtipoarmaexplosivo());
				if(tarmTipoArmaExplosivo==null)
					continue;
				
				item.modifiedData().put("calibre",descripcionCatalogo(tarmTipoArmaExplosivo.getCalibre(),tarmTipoArmaExplosivo.getCalibrecodigo()));
				item.modifiedData().put("tipo", descripcionCatalogo(tarmTipoArmaExplosivo.getTipoarmaexplosivo(),tarmTipoArmaExplosivo.getTipoarmaexplosivocodigo()));
				item.modifiedData().put("clase", descripcionCatalogo(tarmTipoArmaExplosivo.getClase(),tarmTipoArmaExplosivo.getClasecodigo()));
				item.modifiedData().put("longitud", descripcionCatalogo(tarmTipoArmaExplosivo.getLongitud(),tarmTipoArmaExplosivo.getLongitudcodigo()));				
			}	
			
			return cc.lrecord;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		} 
	}
	
	/**
	 * Opens the class list of values with no parameters.
	 */
	public void openLovClase(){
		Map<String, List<String>> params=new HashMap<String, List<String>>();
		
		ClaseLovController.openLov(params);
	}
	
	/**
	 * Stores the chosen class description for display and its catalog code in clase, then
	 * recomputes the input locks.
	 */
	public void onReturnClase(SelectEvent event){
		TgeneCatalogDetail clase = (TgeneCatalogDetail) event.getObject();
		record.getModifiedData().put("clase", clase.getDescription());
		this.clase = clase.getPk().getCatalog();
		verificarClaseArma();
	}
	
	
	/**
	 * Clears the previous type descriptions and opens the type list of values limited to the
	 * current categoria.
	 */
	public void openArmaExplosivoLov(){
		record.getModifiedData().put("longitud", null);
		record.getModifiedData().put("tipoarmaexplosivo", null);
		record.getModifiedData().put("calibre", null);
		Map<String, List<String>> params=new HashMap<String, List<String>>();
		 
		List<String> lcategoriaParam=new ArrayList<String>();
		lcategoriaParam.add(categoria);
		params.put("categoria", lcategoriaParam);
		
		ArmaExplosivoLovController.openLov(params);
	}
	
	/**
	 * Opens the earlier-loads list of values limited to the logged-in person.
	 */
	public void openCargaPrevia(){
		
		
		Map<String, List<String>> params=new HashMap<String, List<String>>();
		List<String> lPersoncodeParam=new ArrayList<String>();
		lPersoncodeParam.add(usuario.getPk().getPersoncode().toString());
		params.put("personcode", lPersoncodeParam);
		CargasLovController.openLov(params);
		
		
		
	}
	
	
	/**
	 * Takes the chosen type, copies its class, type, length and calibre descriptions to the row
	 * and its codes to the fields, and uses its unit as the quantity unit. verificarClaseArma runs
	 * before the quantity check because the check reads bloquearUnidadPeso, which that method
	 * sets.
	 */
	public void onReturnArmaExplosivo(SelectEvent event ){
		tipoArmaExplosivo = (TarmTipoArmaExplosivo) event.getObject();
		
		record.getModifiedData().put("clase", tipoArmaExplosivo.getModifiedData().get("nclase"));
		record.getModifiedData().put("tipoarmaexplosivo", tipoArmaExplosivo.getModifiedData().get("ntipo"));
		record.getModifiedData().put("longitud", tipoArmaExplosivo.getModifiedData().get("nlongitud"));
		record.getModifiedData().put("calibre", tipoArmaExplosivo.getModifiedData().get("ncalibre"));
		if(tipoArmaExplosivo!=null)
		{
			clase = tipoArmaExplosivo.getClase();
			longitud = tipoArmaExplosivo.getLongitud();
			tipoarma = tipoArmaExplosivo.getTipoarmaexplosivo();
			calibre = tipoArmaExplosivo.getCalibre(); 
			
			record.setUnidadmedidacantidad(tipoArmaExplosivo.getUnidadmedidapeso());
		}
		
		verificarClaseArma();
		// The quantity input is cleared for every new type so an earlier fixed value does not
		// stay.
		cantidadTxt.setValue(null);
		if(registro.getTiporegistro().equals("PRO") && (clase.equals("0010000001")|| clase.equals("0010000004")||clase.equals("0010000008")) && bloquearUnidadPeso) { //Cantidad 1, bloquear la caja de texto
			cantidadTxt.setValue("1");
			cantidadTxt.setDisabled(true);
		}
	}
	
	/**
	 * Loads an earlier load chosen from the list of values and takes its category, locking the
	 * category choice. It reloads the registration marked as not new, so save skips the new-import
	 * checks. It then fills province, canton and city descriptions with the country fixed to EC,
	 * and loads the registration's arms into lrecord.
	 */
	public void onReturnCarga(SelectEvent event ) {
		System.out.println("Retorno del lov carga");
		isSelectAucpPrevio = true;
		carga = (TarmCarga)event.getObject();
		categoria = carga.getCategoria();
		isEnableCategoria = false;
		// A load already cleared through customs marks the screen as saved.
		if(carga.getEsdesaduanizado().equals("S")) isSave=true;
		
		carga.setIsnew(false);
		
		registro = RegistroArmController.findByCodigo(carga.getCregistro().toString());
		registro.setIsnew(false);
		
		//Descripciones de pais, provincia, canton y ciudad de la carga
		TgeneCountry paisOrigen = CountryController.findcountry(registro.getPaisorigen());
		registro.getModifiedData().put("paisorigen", paisOrigen!=null?paisOrigen.getDescription():"");
				
		// Each lookup takes the first element of the returned list, so it needs at least one match
		// for the stored code.
		TgeneProvince provinciaTmp = (TgeneProvince) ProvinceController.findPorCodigo("EC", carga.getProvincecode()).get(0);
		if(provinciaTmp!=null) {
			carga.getModifiedData().put("provinceCode",provinciaTmp.getDescription());
		}
		TgeneCanton cantonTmp = (TgeneCanton) CantonController.findPorCodigo("EC", carga.getProvincecode(), carga.getCantoncode()).get(0);
		if(cantonTmp!=null) {
			carga.getModifiedData().put("cantonCode",cantonTmp.getDescription());
		}
		TgeneCity ciudadTmp = (TgeneCity) CityController.findPorCodigo("EC", carga.getProvincecode(), carga.getCantoncode(), carga.getCitycode()).get(0);
		if(ciudadTmp!=null) {
			carga.getModifiedData().put("cityCode",ciudadTmp.getDescription());
		}
		
		// A null result becomes an empty list so later list operations and the emptiness check in
		// save work.
		lrecord = ArmasController.findxRegistro(registro.getPk().toString());
		if(lrecord == null) lrecord = new ArrayList<>();
	}
	
	/**
	 * Reads the legalcode of the type's unit catalog entry. CANTIDAD unlocks quantity and clears
	 * weight, PESO unlocks weight and clears quantity, and any other or missing entry locks both
	 * and keeps the values. Without a chosen type nothing changes.
	 */
	private void verificarClaseArma()
	{
		
		if(tipoArmaExplosivo!=null)
		{
			

			TgeneCatalogDetail unidadesCatalog=CatalogDetailController.findCatalogo(tipoArmaExplosivo.getUnidadmedidapesocodigo(), tipoArmaExplosivo.getUnidadmedidapeso());
			if(unidadesCatalog!=null && unidadesCatalog.getLegalcode().equals("CANTIDAD"))
			{
				
				record.getModifiedData().put("unidadMedidaCantidad", tipoArmaExplosivo.getUnidadmedidapeso());				
				record.getModifiedData().put("unidadMedidaPeso", null);
				
				
				bloquearUnidadCantidad=false;
				bloquearUnidadPeso=true; 	
				record.setPeso(null);


			}else {
				if(unidadesCatalog!=null && unidadesCatalog.getLegalcode().equals("PESO")) {
					record.getModifiedData().put("unidadMedidaCantidad", null);
					record.getModifiedData().put("unidadMedidaPeso", tipoArmaExplosivo.getUnidadmedidapeso());
					bloquearUnidadCantidad=true;
					bloquearUnidadPeso=false;
					record.setCantidad(null);
				}else {
					record.getModifiedData().put("unidadMedidaCantidad", null);
					record.getModifiedData().put("unidadMedidaPeso", null);
					bloquearUnidadCantidad=true;
					bloquearUnidadPeso=true;
				}

			}
		}

	}
	
	/**
	 * Opens the length list of values; onReturnLongitud stores the choice.
	 */
	public void openLovLongitud(){
		Map<String, List<String>> params=new HashMap<String, List<String>>();
		LongitudLovController.openLov(params);
	}
	
	/**
	 * Shows the chosen length description and keeps its catalog code.
	 */
	public void onReturnLongitud(SelectEvent event ){
		TgeneCatalogDetail longitud = (TgeneCatalogDetail) event.getObject();
		record.getModifiedData().put("longitud", longitud.getDescription());
		this.longitud = longitud.getPk().getCatalog();
	}
	
	/**
	 * Opens the arm type list of values; onReturnTipoArma stores the choice.
	 */
	public void openLovTipoArma(){
		 
		Map<String, List<String>> params=new HashMap<String, List<String>>();
		
		TipoArmaExpLovController.openLov(params);
	}
	
	/**
	 * Shows the chosen type description and keeps its catalog code.
	 */
	public void onReturnTipoArma(SelectEvent event ){
		TgeneCatalogDetail tipoArma = (TgeneCatalogDetail) event.getObject();
		record.getModifiedData().put("tipoarmaexplosivo", tipoArma.getDescription());
		this.tipoarma = tipoArma.getPk().getCatalog();
	}
	
	/**
	 * Opens the calibre list of values; onReturnCalibre stores the choice.
	 */
	public void openLovCalibre(){
		 
		Map<String, List<String>> params=new HashMap<String, List<String>>();
		 
		CalibreLovController.openLov(params);
	}
	
	/**
	 * Shows the chosen calibre description and keeps its catalog code.
	 */
	public void onReturnCalibre(SelectEvent event ){
		TgeneCatalogDetail calibre = (TgeneCatalogDetail) event.getObject();
		record.getModifiedData().put("calibre", calibre.getDescription());
		this.calibre = calibre.getPk().getCatalog();
	}
	
	/**
	 * Opens the person list of values used to choose a new owner.
	 */
	public void openLovCambioUsuario() {		
		Map<String, List<String>> params=new HashMap<String, List<String>>();
		PersonLovController.openLov(params);
	}
	public void onReturnCambioUsuario(SelectEvent event) {
		nuevoPropietarioArma = (TcustPersonDetail) event.getObject();
	}
	/**
	 * Clears any earlier choice each time the owner-change dialog opens.
	 */
	public void abrirDialogCambio() {
		nuevoPropietarioArma = null;
	}
	/**
	 * Sends the current row and the chosen person in a save request for company 1, module 30, code
	 * 151. Success reruns querydatabase so the list shows the new state; any other code is shown
	 * as an error.
	 */
	public void cambiarArmaUsuario() {
		try {
			CallerHelper callerHelper = new CallerHelper();
			Request request = callerHelper.getRequest();
			request.setCompany(1);
			request.setTransactionModule("30");
			request.setTransactionCode(151);
			request.setTransactionVersion(1);
			
			request.put("ARMAACTUAL", this.record);
			request.put("NUEVAPERSONA", this.nuevoPropietarioArma);
			
			Response response = callerHelper.executeSave(request);
			if (response.getResponseCode().compareTo("0")==0){
				MessageHelper.setMessageInfo(response);
				querydatabase();
			}else{
				MessageHelper.setMessageError(response);
			}
			
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	
	/*****************AUCP Methods********************/
	
	public void seleccionarProvincia() {
		// Reloads the cantons of the load's province, with the country fixed to EC, and clears the
		// cities that depended on the old canton.
		try {
			
			lcantones=CantonController.find("EC", carga.getProvincecode());
			lciudades = new ArrayList<>();
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
			
	}
	
	public void seleccionarCanton() {
		// Reloads the cities of the load's canton, with the country fixed to EC.
		try {
			
			lciudades = CityController.find("EC", carga.getProvincecode(), carga.getCantoncode());
			
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	
	}
	
	/**
	 * Reads the checkbox's value attribute, where null counts as false, and writes it as
	 * seleccionado on every row of lrecord.
	 */
	public void seleccionarTodos(AjaxBehaviorEvent event) {
		try {
			
			Boolean valorColocar = false;
			if(Boolean.valueOf(event.getComponent().getAttributes().get("value")!=null?event.getComponent().getAttributes().get("value").toString():"false")) {
				valorColocar = true;
			}
			
			for (TarmArmas guardias: lrecord) {
				guardias.getModifiedData().put("seleccionado", valorColocar);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	
	/**
	 * Returns the current rows of a lot through querydatabaseFechaMax with a page of 1000, or null
	 * when none match or on error.
	 */
	public static List<TarmArmas> findxSerieLote(String serieLote){
		try {
			ImportacionProduccionController cc = new ImportacionProduccionController();
			cc.init();
			cc.recperpage=1000;
			cc.addFilter("lote", serieLote);
			cc.querydatabaseFechaMax();
			if (cc.lrecord==null 
					|| cc.lrecord.isEmpty())
				return null;
			return cc.lrecord;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		} 
	}
	
	
	/**
	 * Returns the text value of a parameter, looked up with the second key "1"; a missing
	 * parameter throws to the caller.
	 */
	private static String codigos(String parametro){
		String Codigo;
		TgeneParameters tgeneParameters = ParametersController.find(parametro,"1");
		Codigo=tgeneParameters.getTextvalue();
	return Codigo;
	}

	
	/**
	 * Keeps the latest row per arm code within the same registration. It excludes DEST and CDP and
	 * the seized, confiscated, sold and raw-material states, whose codes are read from parameters
	 * on every call.
	 */
	protected void querydatabaseFechaMax(){
		try {
			
			 DtoQuery dto = getDtoQuery();
			 
			 dto.setOrderby("pk");
			
			 String codigoEstadoIncautada = codigos("CODIGO.INCAUTADA");
			 String codigoEstadoDecomisada = codigos("CODIGO.DECOMISADA");
			 String codigoEstadoVendida = codigos("CODIGO.VENDIDA");
			 String codigoEstadoMatPrima = codigos("CODIGO.MATERIAPRIMA");
			 
			Filter filtro=new Filter();	
			String sql="t.fecharegistro=(select max(ta.fecharegistro) from TarmArmas ta where t.codigoarma=ta.codigoarma and t.cregistro=ta.cregistro) and t.estado !='DEST' and t.estado !='CDP' and t.estado !='"+codigoEstadoIncautada+"' and t.estado !='"+codigoEstadoDecomisada+"' and t.estado !='"+codigoEstadoVendida+"' and t.estado !='"+codigoEstadoMatPrima+"' ";
			filtro.setSql(sql);
			dto.addFiltro(filtro);
			
			HashMap<String,DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			Request request = callerhelper.getRequest();
			 request.setQueryTables(mtables);
			 
			 Response resp = callerhelper.executeQuery(request);
			 if (resp.getResponseCode().compareTo("0")!=0){
				 lrecord = new ArrayList<TarmArmas>();
				 MessageHelper.setMessageError(resp);
			 }else{
				 lrecord = (List<TarmArmas>)resp.get(beanalias);
				 super.postQuery(lrecord);
			 }
			}//fin try
			catch (Throwable e) {
				MessageHelper.setMessageError(e);
			}
	}
	/**
	 * Makes the given row current and applies it through the base update only.
	 */
	public void actualizar(TarmArmas arma) throws Exception {
		
		record = arma;
		super.update();
	}
	
	/**
	 * Loads a row by pk through querydatabaseArmas and attaches the brand list to the current
	 * record before checking whether anything was found.
	 */
	public static TarmArmas findxCodigo(String armaCode){
		try {
			ImportacionProduccionController cc = new ImportacionProduccionController();
			cc.init();
			cc.recperpage=5000;
			cc.addFilter("pk", armaCode);
			cc.querydatabaseArmas();
			
			cc.getRecord().getModifiedData().put("lmarca", cc.getLmarca());
			
			if (cc.lrecord==null 
					|| cc.lrecord.isEmpty())
				return null;
			return cc.lrecord.get(0);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		} 
	} 
	
	
	public TiposArmasExplosivosController getTiposArmasExplosivosController() {
		return tiposArmasExplosivosController;
	}

	public void setTiposArmasExplosivosController(
			TiposArmasExplosivosController tiposArmasExplosivosController) {
		this.tiposArmasExplosivosController = tiposArmasExplosivosController;
	}

	public RegistroArmController getRegistroArmas() {
		return registroArmas;
	}

	public void setRegistroArmas(RegistroArmController registroArmas) {
		this.registroArmas = registroArmas;
	}

	public List<TgeneCatalogDetail> getLestadoarma() {
		return lestadoarma;
	}

	public void setLestadoarma(List<TgeneCatalogDetail> lestadoarma) {
		this.lestadoarma = lestadoarma;
	}

	public List<TgeneCatalogDetail> getLmarca() {
		return lmarca;
	}

	public void setLmarca(List<TgeneCatalogDetail> lmarca) {
		this.lmarca = lmarca;
	}
	
	public List<TgeneCatalogDetail> getLcolor() {
		return lcolor;
	}

	public void setLcolor(List<TgeneCatalogDetail> lcolor) {
		this.lcolor = lcolor;
	}

	public List<TgeneCatalogDetail> getLtipofabricacion() {
		return ltipofabricacion;
	}

	public void setLtipofabricacion(List<TgeneCatalogDetail> ltipofabricacion) {
		this.ltipofabricacion = ltipofabricacion;
	}

	public List<TgeneCatalogDetail> getLunidadmedidacantidad() {
		return lunidadmedidacantidad;
	}

	public void setLunidadmedidacantidad(
			List<TgeneCatalogDetail> lunidadmedidacantidad) {
		this.lunidadmedidacantidad = lunidadmedidacantidad;
	}

	public String getLongitud() {
		return longitud;
	}

	public void setLongitud(String longitud) {
		this.longitud = longitud;
	}

	public String getCalibre() {
		return calibre;
	}

	public void setCalibre(String calibre) {
		this.calibre = calibre ;
	}

	public String getClase() {
		return clase;
	}

	public void setClase(String clase) {
		this.clase = clase;
	}

	public String getTipoarma() {
		return tipoarma;
	}

	public void setTipoarma(String tipoarma) {
		this.tipoarma = tipoarma;
	}

	public String getUnidadmedidapeso() {
		return unidadmedidapeso;
	}

	public void setUnidadmedidapeso(String unidadmedidapeso) {
		this.unidadmedidapeso = unidadmedidapeso;
	}

	public List<TgeneCatalogDetail> getLunidadmedidapeso() {
		return lunidadmedidapeso;
	}

	public void setLunidadmedidapeso(List<TgeneCatalogDetail> lunidadmedidapeso) {
		this.lunidadmedidapeso = lunidadmedidapeso;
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
	
	public boolean isExisteTipoArmaExplosivo() {
		return existeTipoArmaExplosivo;
	}

	public void setExisteTipoArmaExplosivo(boolean existeTipoArmaExplosivo) {
		this.existeTipoArmaExplosivo = existeTipoArmaExplosivo;
	}

	public boolean isVerificaArmaExplosivo() {
		return verificaArmaExplosivo;
	}

	public void setVerificaArmaExplosivo(boolean verificaArmaExplosivo) {
		this.verificaArmaExplosivo = verificaArmaExplosivo;
	}
	

	public boolean isBloquearUnidadCantidad() {
		return bloquearUnidadCantidad;
	}

	public void setBloquearUnidadCantidad(boolean bloquearUnidadCantidad) {
		this.bloquearUnidadCantidad = bloquearUnidadCantidad;
	}

	public boolean isBloquearUnidadPeso() {
		return bloquearUnidadPeso;
	}

	public void setBloquearUnidadPeso(boolean bloquearUnidadPeso) {
		this.bloquearUnidadPeso = bloquearUnidadPeso;
	}

	public Date getFechaActual() {
		return fechaActual;
	}

	public void setFechaActual(Date fechaActual) {
		this.fechaActual = fechaActual;
	}

   public TarmTipoArmaExplosivo getTipoArmaExplosivo() {
		return tipoArmaExplosivo;
	}

	public void setTipoArmaExplosivo(TarmTipoArmaExplosivo tipoArmaExplosivo) {
		this.tipoArmaExplosivo = tipoArmaExplosivo;
	}
	
	/**
	 * With ESTADOS set, the row state must be in that list, and this replaces the default rule.
	 * Otherwise only DEST and CDP are excluded. Uses the ARMASCOMPLETE alias and makes the first
	 * row the current record.
	 */
	protected void querydatabaseArmas(){
		try {
			 DtoQuery dto = getDtoQuery();
			 dto.setOrderby("pk");
			 
			 
			
			 if (getMfilelds().get("ESTADOS")!=null){
				 Filter filtroEstados=new Filter();
			  String[] estados=getMfilelds().get("ESTADOS").toString().split(",");
			  StringBuffer sqlEstados = new StringBuffer(" t.estado IN (");
			  for (int i = 0; i < estados.length; i++) {
				  sqlEstados.append("'").append(escaparLiteral(estados[i])).append("'");
				  if(i<(estados.length-1)) {
					  sqlEstados.append(",");
				  }
		    }
			  sqlEstados.append(")");
			  filtroEstados.setSql(sqlEstados.toString());
			  dto.addFiltro(filtroEstados);
		  }
			 
			 else {
			 
			Filter filtro=new Filter();
			String sql=" t.estado !='DEST' and t.estado !='CDP'";
			filtro.setSql(sql);
			dto.addFiltro(filtro);
			 }
			 HashMap<String,DtoQuery> mtables = new HashMap<String, DtoQuery>();
			 mtables.put(beanalias, dto);
			 Request request = callerhelper.getRequest();
			 request.setQueryTables(mtables);
			 request.put("queryalias", "ARMASCOMPLETE");
			 Response resp = callerhelper.executeQuery(request);
			 if (resp.getResponseCode().compareTo("0")!=0){
				 lrecord = new ArrayList<TarmArmas>();
				 MessageHelper.setMessageError(resp);
			 }else{
				
				 lrecord = (List<TarmArmas>)resp.get(beanalias);
				 if (!lrecord.isEmpty())
					 record = lrecord.get(0);
				 super.postQuery(lrecord);
			 }
			}//fin try
			catch (Throwable e) {
				MessageHelper.setMessageError(e);
			}
	}

	public TcustPersonDetail getNuevoPropietarioArma() {
		return nuevoPropietarioArma;
	}

	public void setNuevoPropietarioArma(TcustPersonDetail nuevoPropietarioArma) {
		this.nuevoPropietarioArma = nuevoPropietarioArma;
	}
	
		/**
		 * Looks up by arm code through querydatabase, so only the latest row of that code with a
		 * positive weight or quantity can be returned.
		 */
		public static TarmArmas findXCodigoArma(String armaCode){
		try {
			ImportacionProduccionController cc = new ImportacionProduccionController();
			cc.init();
			cc.recperpage=5000;
			cc.addFilter("codigoarma", armaCode);
			cc.querydatabase();
			
			if (cc.lrecord==null 
					|| cc.lrecord.isEmpty())
				return null;
			return cc.lrecord.get(0);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		} 
	} 

		/**
		 * Runs the description query with only the filters set by addFilter, adding no state rule,
		 * and does not change record.
		 */
		public void querydatabasesimple(){
			try {
						
				 DtoQuery dto = getDtoQuery();
				 					 
				 HashMap<String,DtoQuery> mtables = new HashMap<String, DtoQuery>();
				 mtables.put(beanalias, dto);
				 Request request = callerhelper.getRequest();
				 request.setQueryTables(mtables);
				 
				 Response resp = callerhelper.executeQuery(request);
				 if (resp.getResponseCode().compareTo("0")!=0){
					 lrecord = new ArrayList<TarmArmas>();
					 MessageHelper.setMessageError(resp);
				 }else{
					 lrecord = (List<TarmArmas>)resp.get(beanalias);
					 super.postQuery(lrecord);
				 }
				 
				 
				}catch (Throwable e) {
					MessageHelper.setMessageError(e);
				}	 
		}
		/**
		 * Finds other rows with the same brand pair and the same lot ignoring case, leaving out
		 * the row itself when it has a pk. For example, lot ab'1 gives upper(t.lote)='AB''1'. A
		 * null lot throws inside the try and ends as an error message.
		 */
		public void querydatabaseArmaDuplicada(TarmArmas armaObj){
			try {
						
				 DtoQuery dto = getDtoQuery();
				 
				 Filter filtro = new Filter();	
				 filtro.setSql("t.marca='"+escaparLiteral(armaObj.getMarca())+"' and t.marcacodigo='"+escaparLiteral(armaObj.getMarcacodigo())+"' and upper(t.lote)='"+armaObj.getLote().toUpperCase().replace("'", "''")+"'"
						 +(armaObj.getPk()!=null?" and t.pk<>'"+escaparLiteral(String.valueOf(armaObj.getPk()))+"'":""));
				 
				 dto.addFiltro(filtro);
				 					 
				 HashMap<String,DtoQuery> mtables = new HashMap<String, DtoQuery>();
				 mtables.put(beanalias, dto);
				 Request request = callerhelper.getRequest();
				 request.setQueryTables(mtables);
				 
				 Response resp = callerhelper.executeQuery(request);
				 if (resp.getResponseCode().compareTo("0")!=0){
					 lrecord = new ArrayList<TarmArmas>();
					 MessageHelper.setMessageError(resp);
				 }else{
					 lrecord = (List<TarmArmas>)resp.get(beanalias);
					 super.postQuery(lrecord);
				 }
				 
				 
				}catch (Throwable e) {
					MessageHelper.setMessageError(e);
				}	 
		}
		
		public static TarmArmas findSimple(String carma){
			
			try {
				ImportacionProduccionController cc = new ImportacionProduccionController();
				cc.init();
				cc.recperpage=5000;
				cc.addFilter("pk", carma);
				cc.querydatabasesimple();
				if (cc.lrecord==null 
						|| cc.lrecord.isEmpty())
					return null;
				return cc.lrecord.get(0);
			} catch (Throwable e) {
				MessageHelper.setMessageError(e);
				return null;
			}
		}
		
		/**
		 * Looks up rows sharing brand and lot, then compares only those whose class catalog is one
		 * of the two listed codes. A match needs class, type and calibre descriptions in armaObj's
		 * modifiedData equal, ignoring case, to the stored row's. Returns null if an exception
		 * occurs.
		 */
		public static Boolean isArmaDuplicada(TarmArmas armaObj){
			Boolean isDuplicada=false;
			try {
				ImportacionProduccionController cc = new ImportacionProduccionController();
				cc.init();
				cc.recperpage=300;
				cc.querydatabaseArmaDuplicada(armaObj);
				if (cc.lrecord==null 
						|| cc.lrecord.isEmpty())
					return isDuplicada;
				
					for(TarmArmas armaTmp:cc.lrecord)
					{
						TarmTipoArmaExplosivo tipoArmaExpTmp = TiposArmasExplosivosController.findarma(armaTmp.getCtipoarmaexplosivo());
						TgeneCatalogDetail claseTmp = CatalogDetailController.findCatalogo(tipoArmaExpTmp.getClasecodigo(), tipoArmaExpTmp.getClase());
						TgeneCatalogDetail tipoArmaTmp = CatalogDetailController.findCatalogo(tipoArmaExpTmp.getTipoarmaexplosivocodigo(),tipoArmaExpTmp.getTipoarmaexplosivo());	
						TgeneCatalogDetail calibreTmp = CatalogDetailController.findCatalogo(tipoArmaExpTmp.getCalibrecodigo(), tipoArmaExpTmp.getCalibre());
						
						// solo se comparan las clases 0010000001 y 0010000008
						if(claseTmp.getPk().getCatalog().equals("0010000001") || claseTmp.getPk().getCatalog().equals("0010000008"))
						{
							// When armaObj lacks a class or type description, an error is shown
							// for each candidate and the row is not counted as duplicate.
							if(armaObj.getModifiedData().get("clase")!=null && armaObj.getModifiedData().get("tipoarmaexplosivo")!=null)
							{
							
								if(armaObj.getModifiedData().get("clase").toString().equalsIgnoreCase(claseTmp!=null?claseTmp.getDescription():"")
										&& armaObj.getModifiedData().get("tipoarmaexplosivo").toString().equalsIgnoreCase(tipoArmaTmp!=null?tipoArmaTmp.getDescription():"") 
										&& (armaObj.getModifiedData().get("calibre")!=null && calibreTmp!=null 
										&& armaObj.getModifiedData().get("calibre").toString().equalsIgnoreCase(calibreTmp.getDescription())) ) 
								{											
									isDuplicada=true;
									return isDuplicada;		
								}
								
							}
							else
							{
								MessageHelper.setMessageError("CLASE Y/O TIPO DE ARMA EXPLOSIVO INCORRECTOS");
							}
							
						}								
					}										
					
					return isDuplicada;							
			} catch (Exception e) {
				MessageHelper.setMessageError(e);
				return null;
			}
			
		}
		 
		/**
		 * Loads a row by pk through querydatabasesimple, so no state rule applies, and adds the
		 * same descriptions, owner data and brand as findPorCodigo. Returns null when no type
		 * resolves or on error.
		 */
		public static TarmArmas find(String carma){
			
			try {
				ImportacionProduccionController cc = new ImportacionProduccionController();
				cc.init();
				cc.recperpage=5000;
				cc.addFilter("pk", carma);
				cc.querydatabasesimple();
				if (cc.lrecord==null 
						|| cc.lrecord.isEmpty())
					return null; 
				
				TarmTipoArmaExplosivo tarmTipoArmaExplosivo = TiposArmasExplosivosController.findarma(cc.lrecord.get(0).getCtipoarmaexplosivo());
				if(tarmTipoArmaExplosivo==null)
				{
					return null;
				}
				if(tarmTipoArmaExplosivo.getCalibre()!=null && tarmTipoArmaExplosivo.getCalibrecodigo()!=null)
				
				cc.record.modifiedData().put("calibre",CatalogDetailController.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getCalibre(),tarmTipoArmaExplosivo.getCalibrecodigo())!=null?CatalogDetailController.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getCalibre(),tarmTipoArmaExplosivo.getCalibrecodigo()).getDescription():"");
				if(tarmTipoArmaExplosivo.getTipoarmaexplosivo()!=null && tarmTipoArmaExplosivo.getTipoarmaexplosivocodigo()!=null)
				
				cc.record.modifiedData().put("tipo", CatalogDetailController.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getTipoarmaexplosivo(),tarmTipoArmaExplosivo.getTipoarmaexplosivocodigo())!=null?CatalogDetailController.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getTipoarmaexplosivo(),tarmTipoArmaExplosivo.getTipoarmaexplosivocodigo()).getDescription():"");
				if(tarmTipoArmaExplosivo.getClase()!=null && tarmTipoArmaExplosivo.getClasecodigo()!=null)
				
				cc.record.modifiedData().put("clase", CatalogDetailController.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getClase(),tarmTipoArmaExplosivo.getClasecodigo())!=null?CatalogDetailController.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getClase(),tarmTipoArmaExplosivo.getClasecodigo()).getDescription():"");
				
				
				TarmRegistroArmas registroArmas = new TarmRegistroArmas();
				TcustPersonDetail detallePersona = new TcustPersonDetail();
				    
				if(cc.record.getCregistro()!=null)
				{
					registroArmas = RegistroArmController.findByCodigo(String.valueOf(cc.record.getCregistro()));
					
					if(registroArmas!=null)
						detallePersona = PersonDetailController.find(String.valueOf(registroArmas.getPersoncode()));
				}
				cc.record.modifiedData().put("razonsPropietario",registroArmas!=null && detallePersona !=null?detallePersona.getName():"");
				cc.record.modifiedData().put("documentoPropietario",registroArmas!=null && detallePersona !=null?detallePersona.getIdentification():"");
				cc.record.modifiedData().put("marca", cc.record!=null && cc.record.getMarca()!=null && !cc.record.getMarca().isEmpty() && cc.record.getMarcacodigo()!=null && !cc.record.getMarcacodigo().isEmpty()?CatalogDetailController.findxCodigoCodcatalogo(cc.record.getMarca(),cc.record.getMarcacodigo()).getDescription():"");
	            
				cc.record.modifiedData().put("seleccion", false);
				
				return cc.lrecord.get(0);
				
			} catch (Throwable e) {
				MessageHelper.setMessageError(e);
				return null;
			}
			}

	public TgeneCatalogDetail getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(TgeneCatalogDetail tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public TcustPersonDetail getDetallesPersona() {
		return detallesPersona;
	}

	public void setDetallesPersona(TcustPersonDetail detallesPersona) {
		this.detallesPersona = detallesPersona;
	}

	public List<TgeneCatalogDetail> getTiposRegistro() {
		return tiposRegistro;
	}

	public void setTiposRegistro(List<TgeneCatalogDetail> tiposRegistro) {
		this.tiposRegistro = tiposRegistro;
	}

	public TcustPersonDetail getUsuario() {
		return usuario;
	}

	public void setUsuario(TcustPersonDetail usuario) {
		this.usuario = usuario;
	}

	public List<TarmDocumentoHabilitante> getLdocumentospersona() {
		return ldocumentospersona;
	}

	public void setLdocumentospersona(
			List<TarmDocumentoHabilitante> ldocumentospersona) {
		this.ldocumentospersona = ldocumentospersona;
	}

	public List<TgeneCountry> getLpaises() {
		return lpaises;
	}

	public void setLpaises(List<TgeneCountry> lpaises) {
		this.lpaises = lpaises;
	}

	public List<TgeneCity> getLciudades() {
		return lciudades;
	}

	public void setLciudades(List<TgeneCity> lciudades) {
		this.lciudades = lciudades;
	}

	public List<TgeneCatalogDetail> getLaeropuertos() {
		return laeropuertos;
	}

	public void setLaeropuertos(List<TgeneCatalogDetail> laeropuertos) {
		this.laeropuertos = laeropuertos;
	}

	public String getCodigoProvincia() {
		return codigoProvincia;
	}

	public void setCodigoProvincia(String codigoProvincia) {
		this.codigoProvincia = codigoProvincia;
	}

	public String getCodigoCanton() {
		return codigoCanton;
	}

	public void setCodigoCanton(String codigoCanton) {
		this.codigoCanton = codigoCanton;
	}

	public TarmRegistroArmas getRegistro() {
		return registro;
	}

	public void setRegistro(TarmRegistroArmas registro) {
		this.registro = registro;
	}

	public String getCategoria() {
		return categoria;
	}

	public void setCategoria(String categoria) {
		this.categoria = categoria;
	}

	public Boolean getEstadoDesaduanizado() {
		return estadoDesaduanizado;
	}

	public void setEstadoDesaduanizado(Boolean estadoDesaduanizado) {
		this.estadoDesaduanizado = estadoDesaduanizado;
	}

	public Boolean getEsNuevaImportacion() {
		return esNuevaImportacion;
	}

	public void setEsNuevaImportacion(Boolean esNuevaImportacion) {
		this.esNuevaImportacion = esNuevaImportacion;
	}

	public String getFilterAUCP() {
		return filterAUCP;
	}

	public void setFilterAUCP(String filterAUCP) {
		this.filterAUCP = filterAUCP;
	}

	public TarmCarga getCarga() {
		return carga;
	}

	public void setCarga(TarmCarga carga) {
		this.carga = carga;
	}

	public Boolean getIsSelectAucpPrevio() {
		return isSelectAucpPrevio;
	}

	public void setIsSelectAucpPrevio(Boolean isSelectAucpPrevio) {
		this.isSelectAucpPrevio = isSelectAucpPrevio;
	}

	public Boolean getIsSave() {
		return isSave;
	}

	public void setIsSave(Boolean isSave) {
		this.isSave = isSave;
	}

	public InputNumber getCantidadTxt() {
		return cantidadTxt;
	}

	public void setCantidadTxt(InputNumber cantidadTxt) {
		this.cantidadTxt = cantidadTxt;
	}

	public List<TgeneCatalogDetail> getLpartidaArancelaria() {
		return lpartidaArancelaria;
	}

	public void setLpartidaArancelaria(List<TgeneCatalogDetail> lpartidaArancelaria) {
		this.lpartidaArancelaria = lpartidaArancelaria;
	}

	public Boolean getIsEnableCategoria() {
		return isEnableCategoria;
	}

	public void setIsEnableCategoria(Boolean isEnableCategoria) {
		this.isEnableCategoria = isEnableCategoria;
	}
	
}
