/*
 * Backs a view-scoped JSF page that lists, edits and saves TarmPlanificacionTramite records,
 * sending every query and save as a request keyed by the bean alias set in init. After
 * construction, init prepares paging and an empty list, then the inherited query start runs.
 * querydatabase loads the plain rows, while querydatabaseAprobacion adds looked-up person, catalog
 * and expiry columns and marks each row as expired or current. The static finder builds its own
 * controller to load rows for one planning code without a page.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.ins.TarmPlanificacionTramite;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class PlanificacionTramiteController extends AbstractController<TarmPlanificacionTramite>{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Planning code used as a filter by querydatabaseAprobacion, which filters only when this is
	 * non-null.
	 */
	private Long cplanificacion;
	public String Periodo;

	public PlanificacionTramiteController() throws Exception {
		super(TarmPlanificacionTramite.class);
	}
	
	@PostConstruct
	private void postconstruct(){
		// init must run before the inherited query start, so the alias and list exist when the
		// first query is built.
		init();
		super.startQuery();
	}
	
	private void init(){
		try {
			// Page size is 15 here; the static finder raises it to 300 on its own instance.
			recperpage = 15;
			lrecord = new ArrayList<TarmPlanificacionTramite>();
			// Key under which the query and save tables are sent and under which the response rows
			// are read back.
			beanalias = "PLANIFICACIONTRAMITECONTROLLER";
		
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}	
	
	@Override
	public void query() throws Exception {
		// Posts the msg_notQuery message key before the inherited query runs.
		MessageHelper.setMessageError("msg_notQuery");
		super.query();
	}
	
	@Override
	public void create() throws Exception {
		super.create();
	}
	
	@Override
	protected void querydatabase() {
		try {
			
			// The query is sent as is: unlike the approval query, this method adds no subqueries
			// and no planning-code filter of its own.
			DtoQuery dto = super.getDtoQuery(true);
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			
			
			mtables.put(beanalias, dto);
			
			Request request = this.callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = this.callerhelper.executeQuery(request);
			// Any response code other than "0" empties the list, so the page shows no stale rows
			// next to the error.
			if (resp.getResponseCode().compareTo("0") != 0) {
				this.lrecord = new ArrayList<TarmPlanificacionTramite>();
				MessageHelper.setMessageError(resp);
			} else {
				this.lrecord = (List<TarmPlanificacionTramite>) resp.get(this.beanalias);
				
				if (!lrecord.isEmpty()) {
					// The first returned row becomes the current record; an empty result leaves
					// the previous record in place.
					this.record = lrecord.get(0);
				}
						

				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	protected void querydatabaseAprobacion() {
		try {
						
			
			DtoQuery dto = super.getDtoQuery(true);
			
			// Each subquery adds a derived column named by its third argument. Name and
			// identification come from the TcustPersonDetail row with dateto 2999-12-31 for the
			// person on the row's document.
			SubQuery subqueryNombre = new SubQuery("TcustPersonDetail", "name", "nombre", "i.pk.personcode=(select o.personcode from TarmDocumentoHabilitante o where o.pk=t.cdocumento) and i.pk.dateto = to_date('2999-12-31', 'YYYY-MM-DD')");
			dto.addSubQuery(subqueryNombre);
			
			SubQuery subqueryNDocumento = new SubQuery("TcustPersonDetail", "identification", "nodocumento", "i.pk.personcode=(select o.personcode from TarmDocumentoHabilitante o where o.pk=t.cdocumento) and i.pk.dateto = to_date('2999-12-31', 'YYYY-MM-DD')");
			dto.addSubQuery(subqueryNDocumento);
			
			// The four catalog subqueries follow one pattern: they read a catalog id and code
			// column pair from the TarmTramite linked through ctramite and return that catalog
			// entry's description.
			SubQuery subqueryTipoTramite = new SubQuery("TgeneCatalogDetail", "description", "tipotramite", "i.pk.catalog=    (select o.tipotramite " + " from TarmTramite o " + " where o.pk=t.ctramite) and i.pk.catalogcode=(select o.tipotramitecodigo from TarmTramite o where o.pk=t.ctramite)");
			dto.addSubQuery(subqueryTipoTramite);
			
			SubQuery subqueryTramite = new SubQuery("TgeneCatalogDetail", "description", "tipoautorizacion", "i.pk.catalog=    (select o.tipoautorizacion " + "      from TarmTramite o where o.pk=t.ctramite) and i.pk.catalogcode=(select o.tipoautorizacioncodigo from TarmTramite o where o.pk=t.ctramite) ");
			dto.addSubQuery(subqueryTramite);
			
			SubQuery subqueryUsoActividad = new SubQuery("TgeneCatalogDetail", "description", "usoactividad", "i.pk.catalog=    (select o.usoactividad " + "      from TarmTramite o where o.pk=t.ctramite) and i.pk.catalogcode=(select o.usoactividadcodigo from TarmTramite o where o.pk=t.ctramite)");
			dto.addSubQuery(subqueryUsoActividad);
			
			SubQuery subqueryCategoria = new SubQuery("TgeneCatalogDetail", "description", "categoria", "i.pk.catalog=    (select o.categoria " + "      from TarmTramite o where o.pk=t.ctramite) and i.pk.catalogcode=(select o.categoriacodigo from TarmTramite o where o.pk=t.ctramite)");
			dto.addSubQuery(subqueryCategoria);
			
			// Expiry date of the linked document, read back below as fechacaducidad to work out
			// the estado column.
			SubQuery subqueryCodTramite = new SubQuery("TarmDocumentoHabilitante", "fechaexpiracion", "fechacaducidad", "i.pk=" + " t.cdocumento");
			dto.addSubQuery(subqueryCodTramite);
			
				
			if (cplanificacion != null) {
				dto.addFiltro(new Filter("cplanificacion", cplanificacion.toString()));
			}
			
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			
			mtables.put(beanalias, dto);
			
			Request request = this.callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = this.callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0") != 0) {
				this.lrecord = new ArrayList<TarmPlanificacionTramite>();
				MessageHelper.setMessageError(resp);
			} else {
				this.lrecord = (List<TarmPlanificacionTramite>) resp.get(this.beanalias);
				
				if (!lrecord.isEmpty()) {
					this.record = lrecord.get(0);
					
					for (TarmPlanificacionTramite inspeccion : lrecord) {
						
						// Compare only the date part (day, month, year) of today against the expiry date
						Calendar calendario = Calendar.getInstance();
						// Both dates pass through the same format, so they differ only in day,
						// month and year; an expiry falling on today compares equal and is
						// labelled Vigente.
						SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
						Integer dia = calendario.get(Calendar.DAY_OF_MONTH);
						Integer mes = calendario.get(Calendar.MONTH);
						Integer anno = calendario.get(Calendar.YEAR);
						Date fechaActual = sdf.parse(dia.toString() + "-" + mes.toString() + "-" + anno.toString());
						// A row without fechacaducidad makes this line throw, which aborts the
						// loop and skips postQuery; the outer catch reports it.
						calendario.setTime((Date) inspeccion.getModifiedData().get("fechacaducidad"));
						dia = calendario.get(Calendar.DAY_OF_MONTH);
						mes = calendario.get(Calendar.MONTH);
						anno = calendario.get(Calendar.YEAR);
						Date fechaExpiracion = sdf.parse(dia.toString() + "-" + mes.toString() + "-" + anno.toString());
						if (fechaExpiracion.compareTo(fechaActual) < 0) {
							inspeccion.getModifiedData().put("estado", "Caducada");
							
						} else {
							inspeccion.getModifiedData().put("estado", "Vigente");
						}
						
						// Budget and inspectors are copied into the same modified-data map that
						// holds the looked-up columns.
						inspeccion.getModifiedData().put("presupuesto", inspeccion.getPresupuesto());
						inspeccion.getModifiedData().put("inspectores",inspeccion.getInspectores());
						
						
						
					}
				}
				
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
			// Asks the save call to return the generated keys, which postCommit can then use.
			dtosave.setReturnpk(true);
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			Request request = callerhelper.getRequest();
			msave.put(beanalias, dtosave);
			request.setSaveTables(msave);
			Response resp = callerhelper.executeSave(request);

			if (resp.getResponseCode().compareTo("0") == 0) {
				// postCommit runs only after a "0" response code, before the info message is
				// posted.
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
	
	@Override
	public void update() throws Exception {
		try {
		
		// Turns the Spanish month name into a zero-based month number, ignoring case: "marzo"
		// gives 2 and "Diciembre" gives 11. Any other text leaves mesnumero unchanged, and a null
		// month throws, which the catch shows as a message.
		if(record.getMes().equalsIgnoreCase("Enero")){
			record.setMesnumero(0l);
		}else if(record.getMes().equalsIgnoreCase("Febrero")){
			record.setMesnumero(1l);
		}else if(record.getMes().equalsIgnoreCase("Marzo")){
			record.setMesnumero(2l);
		}else if(record.getMes().equalsIgnoreCase("Abril")){
			record.setMesnumero(3l);
		}else if(record.getMes().equalsIgnoreCase("Mayo")){
			record.setMesnumero(4l);
		}else if(record.getMes().equalsIgnoreCase("Junio")){
			record.setMesnumero(5l);
		}else if(record.getMes().equalsIgnoreCase("Julio")){
			record.setMesnumero(6l);
		}else if(record.getMes().equalsIgnoreCase("Agosto")){
			record.setMesnumero(7l);
		}else if(record.getMes().equalsIgnoreCase("Septiembre")){
			record.setMesnumero(8l);
		}else if(record.getMes().equalsIgnoreCase("Octubre")){
			record.setMesnumero(9l);
		}else if(record.getMes().equalsIgnoreCase("Noviembre")){
			record.setMesnumero(10l);
		}else if(record.getMes().equalsIgnoreCase("Diciembre")){
			record.setMesnumero(11l);
		}
		
		super.update();
		
		}catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	public static List<TarmPlanificacionTramite> findPorCodigoPlanificacion(Long cplanificacion) {
		try {
			// This controller is created outside JSF, so the @PostConstruct method never runs;
			// init is called by hand and the inherited query start is skipped.
			PlanificacionTramiteController cc = new PlanificacionTramiteController();
			cc.init();
			cc.recperpage = 300;
			// A null code throws here and the method returns null. A failing response instead
			// gives an empty list, because querydatabase replaces lrecord.
			cc.addFilter("cplanificacion", cplanificacion.toString());
			cc.querydatabase();
			if (cc.lrecord == null) {
				return null;
			} else {
				return cc.lrecord;
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}
	
	public void actualizar(TarmPlanificacionTramite planificacionTramite) throws Exception{
		// Unlike update, this does not recompute mesnumero; the given record is passed on with the
		// month number it already has.
		record = planificacionTramite;
		super.update();
	}
	
	
	public Long getCplanificacion() {
		return cplanificacion;
	}

	public void setCplanificacion(Long cplanificacion) {
		this.cplanificacion = cplanificacion;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Getter and setter for the public Periodo field; nothing else in this class reads it.
	 */
	public String getPeriodo() {
		return Periodo;
	}

	public void setPeriodo(String Periodo) {
		this.Periodo = Periodo;
	}	
}
