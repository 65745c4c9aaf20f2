/*
 * Backs a JSF page for work orders (TarmOrdenTrabajo), keeping its state for the life of one view.
 * After construction, init resets paging, the result list and a blank new record, then the
 * inherited query start runs. querydatabase first resolves request "1" to its procedure and the
 * procedure's activity-use description, then proposes the next order number from the stored
 * orders, and finally runs the filtered query, making the first row the current record. save
 * pushes the current record through the save service and applies the returned keys in postCommit.
 * The static find and findAll build throwaway instances so other code can look up orders without a
 * page.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.param.TarmTramite;
import com.fp.persistence.parmas.soli.TarmOrdenTrabajo;
import com.fp.persistence.parmas.soli.TarmSolicitud;
import com.fp.persistence.parmas.soli.TarmSolicitudTramite;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;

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
public class OrdenTrabajoController extends AbstractController<TarmOrdenTrabajo> {
	
	/**
	 * Set to the current time in init.
	 */
	private Date fechaHoy;
	private Date inicio;
	private Date fin;
	private java.sql.Date fechaInicio;
	private java.sql.Date fechaFin;
	
	private TarmSolicitud solicitud = new TarmSolicitud();
	private TarmSolicitudTramite solicitudTramite = new TarmSolicitudTramite();
	private TarmTramite tramite = new TarmTramite();
	private String usoActividad;
	private Long numeroOrden;

	private String documentoReferencia;
	private String empresa;
	private String lugarDireccion;
	private String ruta;
	private String tiempoEstimado;
	private String observaciones;
	
	/**
	 * Gives the parent the entity class it queries and saves.
	 */
	public OrdenTrabajoController() throws Exception {
		super(TarmOrdenTrabajo.class);
	}

	/**
	 * init must run before the inherited query start so that paging, the alias and the blank
	 * record already exist.
	 */
	@PostConstruct
	private void postconstruct() {
		init();
		super.startQuery();
	}

	private void init() {
		try {
			// Default page size; find raises it to 300 after calling init.
			recperpage = 15;
			lrecord = new ArrayList<>();
			// Key under which query and save tables are sent and read back, so every request and
			// response lookup depends on it.
			this.beanalias = "ORDENTRABAJOCONTROLLER";
			this.fechaHoy = Calendar.getInstance().getTime();
			record = new TarmOrdenTrabajo();
			this.record.setIsnew(true);
			
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
		
	}
	
	@Override
	public void create() throws Exception {
		super.create();
	}
	
	@Override
	protected void querydatabase() {
		try {
			// Loads the request with the fixed key "1"; each later lookup runs only when the
			// previous one returned an object with a key, so a missing link leaves usoActividad
			// unchanged.
			solicitud = ValidacionTramiteLibreTransitoController.findPorSolicitudSimple("1");
			if( solicitud != null && solicitud.getPk() != null) {
				solicitudTramite =  TarmSolicitudTramiteController.findPorCSolicitud(solicitud.getPk());
				if(solicitudTramite != null && solicitudTramite.getPk().getCtramite() != null ) {
					tramite = TarmTramiteController.find(solicitudTramite.getPk().getCtramite().toString());
					if( tramite != null && tramite.getPk() != null ) {
						
						TgeneCatalogDetail catalogDetailTramite = CatalogDetailController.findxCodigoCodcatalogo(solicitudTramite.getEstadotramite(),solicitudTramite.getEstadotramitecodigo());
						
						catalogDetailTramite = CatalogDetailController.findxCodigoCodcatalogo(tramite.getUsoactividad(), tramite.getUsoactividadcodigo());
						
						// usoActividad is filled only when the catalog row exists and the
						// procedure has both its use-activity value and catalog code.
						if(catalogDetailTramite != null && tramite.getUsoactividad() != null && tramite.getUsoactividadcodigo() != null) {
							usoActividad = catalogDetailTramite.getDescription();
						}
					}
				}
			}
			
			// findAll runs querydatabaseAll, not this method, so these nested lookups do not
			// recurse.
			List<TarmOrdenTrabajo> listaOrdenes = findAll();
			// Takes the last element in the order the query returns; for example, if its key is
			// 41, the proposed number is 42. findAll returns null instead of an empty list, which
			// this branch treats as no orders, giving 1.
			if(listaOrdenes != null && !listaOrdenes.isEmpty()) {  
				numeroOrden = listaOrdenes.get(listaOrdenes.size()-1).getPk()+1;
			} else {
				numeroOrden = Long.valueOf(1);
			}
			
			
			DtoQuery dto = super.getDtoQuery(true);
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);

			// Any response code other than "0" counts as failure: the list is emptied and the
			// error is shown, while record keeps its earlier value.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmOrdenTrabajo>();
				MessageHelper.setMessageError(resp);
			} else {
				
				lrecord = (List<TarmOrdenTrabajo>) resp.get(beanalias);
				// The current record becomes the first row only when rows come back.
				if (!lrecord.isEmpty())
					record = lrecord.get(0);
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}

	}

	/**
	 * Same query and response handling as querydatabase, without the request lookups or the
	 * order-number step.
	 */
	protected void querydatabaseAll() {
		try {
			DtoQuery dto = super.getDtoQuery(true);
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);

			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmOrdenTrabajo>();
				MessageHelper.setMessageError(resp);
			} else {

				lrecord = (List<TarmOrdenTrabajo>) resp.get(beanalias);
				if (!lrecord.isEmpty())
					record = lrecord.get(0);
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}

	}
	
	@Override
	public void save() {
		try {
			// The inherited update runs before the save DTO is built, so the current record is
			// already registered when getDtoSave collects changes.
			this.update();
			DtoSave dtosave = super.getDtoSave();
			// Asks the service to send back keys it generates; postCommit applies them under the
			// same alias.
			dtosave.setReturnpk(true);
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			Request request = callerhelper.getRequest();
			msave.put(beanalias, dtosave);
			request.setSaveTables(msave);
			Response resp = callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				postCommit(resp);
				MessageHelper.setMessageInfo(resp);

			} else
				MessageHelper.setMessageError(resp);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}

	}
	
	/**
	 * Makes the given bean the current record before running the inherited update.
	 */
	public void update(TarmOrdenTrabajo bean) throws Exception {
		record = bean;
		this.update();
	}
	
	@Override
	public void postCommit(Response response) throws Exception {
		super.postCommitGeneric(response, beanalias);
	}
	
	/**
	 * Builds a separate controller, filters on the key and runs the full querydatabase, including
	 * the request and order-number lookups. Any error is shown as a message and gives null.
	 */
	public static TarmOrdenTrabajo find(String cordentrabajo) {
		try {
			OrdenTrabajoController cc = new OrdenTrabajoController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("pk", cordentrabajo);
			cc.querydatabase();
			// init set record to a blank new object, and querydatabase itself only replaces it
			// when rows come back, so an empty result does not reach this null check.
			if (cc.record == null)
				return null;

			return cc.record;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;

		}
	}
	
	/**
	 * Returns every order the unfiltered query pages back, or null when there are none or on any
	 * error, so callers must check for null rather than for an empty list.
	 */
	public static List<TarmOrdenTrabajo> findAll() {
		try {
			OrdenTrabajoController cc = new OrdenTrabajoController();
			cc.init();
			cc.querydatabaseAll();
			if (cc.lrecord == null || cc.lrecord.isEmpty())
				return null;

			return cc.lrecord;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;

		}
	}
	
	public Date getFechaHoy() {
		return fechaHoy;
	}

	public void setFechaHoy(Date fechaHoy) {
		this.fechaHoy = fechaHoy;
	}

	public Date getInicio() {
		return inicio;
	}

	public void setInicio(Date inicio) {
		this.inicio = inicio;
	}

	public Date getFin() {
		return fin;
	}

	public void setFin(Date fin) {
		this.fin = fin;
	}

	public java.sql.Date getFechaInicio() {
		return fechaInicio;
	}

	public void setFechaInicio(java.sql.Date fechaInicio) {
		this.fechaInicio = fechaInicio;
	}

	public java.sql.Date getFechaFin() {
		return fechaFin;
	}

	public void setFechaFin(java.sql.Date fechaFin) {
		this.fechaFin = fechaFin;
	}

	public TarmSolicitud getSolicitud() {
		return solicitud;
	}

	public void setSolicitud(TarmSolicitud solicitud) {
		this.solicitud = solicitud;
	}

	public TarmSolicitudTramite getSolicitudTramite() {
		return solicitudTramite;
	}

	public void setSolicitudTramite(TarmSolicitudTramite solicitudTramite) {
		this.solicitudTramite = solicitudTramite;
	}

	public TarmTramite getTramite() {
		return tramite;
	}

	public void setTramite(TarmTramite tramite) {
		this.tramite = tramite;
	}

	/**
	 * Catalog description found by querydatabase for the request's procedure; it stays null when
	 * any link in that chain is missing.
	 */
	public String getUsoActividad() {
		return usoActividad;
	}

	public void setUsoActividad(String usoActividad) {
		this.usoActividad = usoActividad;
	}

	/**
	 * Proposed by querydatabase on each query; a value set here is replaced the next time the
	 * query runs.
	 */
	public Long getNumeroOrden() {
		return numeroOrden;
	}

	public void setNumeroOrden(Long numeroOrden) {
		this.numeroOrden = numeroOrden;
	}
	
	public String getDocumentoReferencia() {
		return documentoReferencia;
	}

	public void setDocumentoReferencia(String documentoReferencia) {
		this.documentoReferencia = documentoReferencia;
	}

	public String getEmpresa() {
		return empresa;
	}

	public void setEmpresa(String empresa) {
		this.empresa = empresa;
	}

	public String getLugarDireccion() {
		return lugarDireccion;
	}

	public void setLugarDireccion(String lugarDireccion) {
		this.lugarDireccion = lugarDireccion;
	}

	public String getRuta() {
		return ruta;
	}

	public void setRuta(String ruta) {
		this.ruta = ruta;
	}

	public String getTiempoEstimado() {
		return tiempoEstimado;
	}

	public void setTiempoEstimado(String tiempoEstimado) {
		this.tiempoEstimado = tiempoEstimado;
	}
	
	public String getObservaciones() {
		return observaciones;
	}

	public void setObservaciones(String observaciones) {
		this.observaciones = observaciones;
	}

	
}
