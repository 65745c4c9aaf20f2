/*
 * Drives the screen that sets and records the notification date for a weapons request (solicitud)
 * inside a BPM task. On creation, the request code comes from the BPM screen parameters. The
 * request, its procedure link, the procedure and its catalog descriptions, and the control center
 * are then loaded. generarFecha proposes a date, moving it forward a day at a time while the date
 * is too close or the center's daily quota is full. save stores a TarmTramitesAtendidos row and
 * marks the procedure approved. completarTarea then completes the BPM task with mail data and
 * moves the request's weapons from PREG to APTA.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.armas.parametros.CentroControlArmasController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pgeneral.date.TgeneNotAccountingDayController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.frontend.utility.MsgGeneral;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.param.TarmTramite;
import com.fp.persistence.parmas.param.TarmTramitesAtendidos;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.parmas.soli.TarmDocumentoHabilitante;
import com.fp.persistence.parmas.soli.TarmSolicitud;
import com.fp.persistence.parmas.soli.TarmSolicitudArmas;
import com.fp.persistence.parmas.soli.TarmSolicitudTramite;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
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

import org.primefaces.context.RequestContext;

/**
 * View-scoped bean, so the loaded request data and flags persist across postbacks of one view. The
 * bean's own record is a TarmTramitesAtendidos stored under the alias NOTIFICAREMISIONDOCUMENTO.
 */
@ManagedBean
@ViewScoped
public class NotificarEmisionDocumentoController extends AbstractController<TarmTramitesAtendidos> {

	
	/**
	 * Catalog detail for the procedure's category, resolved in cargarDatos; null when the
	 * procedure lacks category codes.
	 */
	private TgeneCatalogDetail detallecatalogo = new TgeneCatalogDetail();

	/**
	 * Catalog detail for the procedure's authorization type, resolved from tipoautorizacion and
	 * its catalog code.
	 */
	private TgeneCatalogDetail detallecatalogoTipoTramite = new TgeneCatalogDetail();

	/**
	 * Catalog detail for the procedure's use or activity, resolved the same way as the other
	 * procedure catalogs.
	 */
	private TgeneCatalogDetail usoActividad = new TgeneCatalogDetail();

	private TgeneCatalogDetail identificacion = new TgeneCatalogDetail();

	/**
	 * Catalog detail for the current state of the request's procedure link; null when either state
	 * code is missing.
	 */
	private TgeneCatalogDetail estadotramite = new TgeneCatalogDetail();
	
	/**
	 * Link between the request and its procedure; reloaded by aprobarTramite before it is marked
	 * approved.
	 */
	private TarmSolicitudTramite solicitudTramite = new TarmSolicitudTramite();
		
	/**
	 * Control center of the request, loaded by obtenerCentroControl and replaced by the first
	 * match on each generarFecha pass.
	 */
	private TarmCentroControl centroControl = new TarmCentroControl();

	/**
	 * Procedure referenced by the request's procedure link; its primary key is copied into the
	 * record on save.
	 */
	private TarmTramite tramite = new TarmTramite();
	
	/**
	 * Request loaded by codigoSolicitud; its ccentrocontrol and ctramite feed the center lookups
	 * and the mail data.
	 */
	private TarmSolicitud solicitud = new TarmSolicitud();
	
	/**
	 * Request code taken from the BPM screen parameter csolicitud. Every lookup in cargarDatos,
	 * the weapons update and aprobarTramite keys on it.
	 */
	private String codigoSolicitud = "";
	
	/**
	 * Turned on by generarFecha once a date is chosen, and off again after a successful save.
	 */
	private boolean habilitarGrabar = false;
	
	/**
	 * Turned on only after a successful save, so the task can be sent only once the record exists.
	 */
	private boolean habilitarEnviar = false; 
	
	/**
	 * False after init and true after a successful save.
	 */
	private boolean habilitarGeneraFecha;
	
	 /**
	  * Date shown and edited on screen. It is required by save and querydatabase, and formatted
	  * into the mail data by completarTarea.
	  */
	 Date fechaNotificacion = null;
	
	/**
	 * Injected controller used by aprobarTramite to update and save the procedure link's state.
	 */
	@ManagedProperty("#{solicitudTramiteController}")
	private SolicitudTramiteController solicitudTramiteController;
	
	/**
	 * Injected weapons controller that stages and saves the weapon state changes in
	 * ponerEstadoRegistradoArmas.
	 */
	@ManagedProperty("#{armasController}")
	private ArmasController armas;	
	
	
	/**
	 * Binds the generic controller to TarmTramitesAtendidos records.
	 */
	public NotificarEmisionDocumentoController() throws Exception {
		super(TarmTramitesAtendidos.class);
	}
	
	/**
	 * Resets the bean's record and list: 15 rows per page, an empty result list, and a new record
	 * flagged isnew so update() treats it as an insert. findPorCentroControlFechaAtencion also
	 * calls this, so any unsaved values in record are replaced.
	 */
	private void init() {
		try {
			recperpage = 15;
			this.lrecord = new ArrayList<TarmTramitesAtendidos>();
			this.beanalias = "NOTIFICAREMISIONDOCUMENTO";
			this.record = new TarmTramitesAtendidos();
			((TarmTramitesAtendidos) record).isnew = true;
			habilitarGeneraFecha = false;
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	/**
	 * Order matters here. startQuery must run first because it fills codigoSolicitud, which
	 * cargarDatos needs to load the request, procedure and center.
	 */
	@PostConstruct
	private void postconstruct() {
		startQuery();
		init();
		cargarDatos();
	}
	
	@Override	
	public void startQuery() {
		try {
			pasteBpmScreenParameters();
			// Reads the request code passed in by the BPM screen; it stays as "" only if no such
			// parameter was set.
			codigoSolicitud = (String) super.getMfilters().get("csolicitud");
			// Clears the filters after reading, so csolicitud is not left among the query filters.
			super.getMfilters().clear();	
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	@Override
	public void save() {
		try {
			
			// A notification date is required; without it nothing is written and an error message
			// is shown.
			if(fechaNotificacion==null){
				MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_camponotificacion"));
				return;
			}
			
			// Links the attended-procedure row to the loaded center and procedure, so later quota
			// counts for this center include it.
			record.setCcentrocontrol(centroControl.getPk());			
			record.setCtramite(tramite.getPk());

			// fecharegistro gets today's date and fechaatencion gets the chosen date. Both are
			// converted to java.sql.Date, which keeps the day.
			java.sql.Date  sFechaActual = new java.sql.Date( Calendar.getInstance().getTimeInMillis());
			Calendar cal =  Calendar.getInstance();
			cal.setTime(fechaNotificacion);
			java.sql.Date  sFechaNotificacion = new java.sql.Date(cal.getTimeInMillis());
			
			record.setFechaatencion(sFechaNotificacion);
			record.setFecharegistro(sFechaActual);				
			
			// Stages the record as new, because init set isnew, before the save request is built.
			update();	
			
			// Marks the request's procedure as APB through its own controller save, before this
			// bean's row is sent.
			aprobarTramite();
			
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			Request request = callerhelper.getRequest();
			DtoSave dtosave = super.getDtoSave();
			// Asks the save to return generated keys; position 1 sets this table's order among the
			// saved tables.
			dtosave.setReturnpk(true);
			dtosave.setPosition(1);
			msave.put(beanalias, dtosave);
			request.setSaveTables(msave);

			// A response code of "0" means success; any other code is shown as an error, and the
			// flags are left unchanged.
			Response resp = callerhelper.executeSave(request);
			
			if (resp.getResponseCode().compareTo("0") == 0) {			
				habilitarEnviar = true;
				habilitarGrabar = false;
				postCommit(resp);
				MessageHelper.setMessageInfo(resp);		
				// Asks the page script to reload the user's task list so the changed task state
				// shows.
				RequestContext.getCurrentInstance().execute("Maia.refreshusertasks()");
				habilitarGeneraFecha = true;
			} else {
				MessageHelper.setMessageError(resp);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	@Override
	public void completarTarea() {
		try {
			Request request = callerhelper.getRequest();
			// Clears the shared request so save tables from an earlier call are not sent again
			// with the task completion.
			super.cleanRequest(request);
			Map<String, Object> datosmail = new HashMap<String, Object>();
			
			// The logged-in user's detail is read from the session. Its person code gives the
			// officer name used in the mail.
			TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext()
					.getSessionMap().get("TSAFEUSERDETAIL");
			TcustPersonDetail persona = PersonDetailController.find(tsafeUserDetail.getPk().getPersoncode().toString());
			SimpleDateFormat sdf1 = new SimpleDateFormat(MsgGeneral.getProperty("dateformat"));
			// Builds the officer text as military-grade description plus a space plus the name,
			// for example "<grade> <name>". It is "" when no person is found, and the grade part
			// is "" when the grade is null.
			datosmail.put("funcionario", persona==null?"":(persona.getMilitarygrade()==null?"":CatalogDetailController.findxCodigoCodcatalogo(persona.getMilitarygrade(), "MILITARYGRADE").getDescription())+" "+persona.getName());
						
			// The remaining mail fields read values carried in the entities' modified data. Each
			// field falls back to "" when its value is missing.
			datosmail.put("razons", solicitud != null && solicitud.getModifiedData().get("nombre") != null ? solicitud.getModifiedData().get("nombre") : "");			
			datosmail.put("tramite", solicitudTramite.getNumerotramite());
			
			// The center name is looked up in the catalog only when the center and both of its
			// name codes are present.
			datosmail.put("centrocontrol", centroControl!=null&&centroControl.getNombreinstitucion()!=null&&centroControl.getNombreinstitucioncodigo()!=null? CatalogDetailController.findxCodigoCodcatalogo(centroControl.getNombreinstitucion(), centroControl.getNombreinstitucioncodigo()).getDescription() : "");
			datosmail.put("fechanotificacion", sdf1.format(fechaNotificacion));
			
			// Reloads the procedure from the request's ctramite rather than using the tramite
			// field, and reads its descriptive values from modifiedData.
			TarmTramite tramite = TarmTramiteController.find(String.valueOf(solicitud.getCtramite()));
			datosmail.put("tipoTramite", tramite != null && tramite.getModifiedData().get("tipotramite") != null ? tramite.getModifiedData().get("tipotramite") : "");
			datosmail.put("tipoAutorizacion", tramite != null && tramite.getModifiedData().get("tipoautorizacion") != null ? tramite.getModifiedData().get("tipoautorizacion") : "");
			datosmail.put("usoactividad", tramite != null && tramite.getModifiedData().get("usoactividad") != null ? tramite.getModifiedData().get("usoactividad") : "");
			datosmail.put("categoria", tramite != null && tramite.getModifiedData().get("categoria") != null ? tramite.getModifiedData().get("categoria") : "");
			
			// Sends the task id and mail data with the BPM status and comment. These default to
			// "A" and "OK" when the screen supplied none.
			request.modifiedData().put("TID", tid);
			request.modifiedData().put("datosmail", datosmail);
			
			request.modifiedData().put("BPMStatus", bpmDataStatus == null ? "A" : bpmDataStatus);
			request.modifiedData().put("BPMObs", bpmDataComment == null ? "OK" : bpmDataComment);
			Response resp = callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				MessageHelper.setMessageInfo(resp);			
				// Weapons are moved to APTA only after the BPM task completes successfully.
				ponerEstadoRegistradoArmas();
				RequestContext.getCurrentInstance().execute("Maia.refreshusertasks()");			
			} else {
				MessageHelper.setMessageError(resp);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	/**
	 * For each weapon linked to the request, a weapon in state PREG is set to APTA. The latest
	 * record found by its weapon code is set to APTA as well. The weapons controller's staged
	 * changes are then sent in their own save request.
	 */
	public void ponerEstadoRegistradoArmas(){
		try {			
			Boolean grabarCambioEstado=Boolean.FALSE;
			List<TarmSolicitudArmas> armasSolicitudLst=TarmSolicitudArmasController.findPorCSolicitud(codigoSolicitud);
			for (TarmSolicitudArmas armaSolicitud : armasSolicitudLst) {
				TarmArmas armaObj=ArmasController.findSimple(armaSolicitud.getPk().getCarma());
				
				// Only PREG weapons change; weapons in any other state are left as they are, and
				// grabarCambioEstado stays false if none match.
				if(armaObj.getEstado().equals("PREG")){
					armaObj.setIsnew(false);
					armaObj.setEstado("APTA");
					armas.update(armaObj);
					grabarCambioEstado=Boolean.TRUE;
					
					// A second record may share the weapon code; if ArmasController finds one, it
					// is updated to APTA too.
					TarmArmas armaUltimoEstadoObj=ArmasController.findXCodigoArma(armaObj.getCodigoarma());
					if(armaUltimoEstadoObj!=null){
						armaUltimoEstadoObj.setIsnew(false);
						armaUltimoEstadoObj.setEstado("APTA");
						armas.update(armaUltimoEstadoObj);
					}
				}				
			}
			
			if(grabarCambioEstado){
				armas.save();
			}
								
			// The staged DtoSave is taken from the weapons controller whether or not any weapon
			// changed.
			DtoSave dtoArmas=armas.getDtoSave();				
								
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			Request request = callerhelper.getRequest();
			
			// Clears the request left over from completarTarea before the weapons tables are
			// attached.
			super.cleanRequest(request);
						
			msave.put(armas.getBeanalias(), dtoArmas);				
			request.setSaveTables(msave);

			Response resp = callerhelper.executeSave(request);
						
			if (resp.getResponseCode().compareTo("0") == 0) {			
				armas.postCommit(resp);	
				MessageHelper.setMessageInfo(resp);
			} else {
				MessageHelper.setMessageError(resp);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}	
	}
	
	/**
	 * Lists attended procedures whose fechaatencion is on or after the notification date, using
	 * the bean's current filters. It returns without querying when no date is set.
	 */
	@Override
	protected void querydatabase() {
		try {
			if(fechaNotificacion==null){
				return;
			}
			
				DtoQuery dto = super.getDtoQuery(true);
				Filter filtro = new Filter();
		
				Calendar cal = Calendar.getInstance();
				cal.setTime(fechaNotificacion);
		        
				java.sql.Date sFechaNotificacion = new java.sql.Date(cal.getTimeInMillis());
				// The date is compared as text in yyyy-mm-dd form, which is the format
				// java.sql.Date.toString produces.
				dto.addFiltro(new Filter("fechaatencion", ">=", sFechaNotificacion.toString()));
	
				dto.addFiltro(filtro);
		
				HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
				mtables.put(beanalias, dto);
				Request request = callerhelper.getRequest();
				request.setQueryTables(mtables);
				Response resp = callerhelper.executeQuery(request);
				if (resp.getResponseCode().compareTo("0") != 0) {
					this.lrecord = new ArrayList<TarmTramitesAtendidos>();
					MessageHelper.setMessageError(resp);
				} else {
					// On success, lrecord holds the rows under this bean's alias. On a failed
					// response, lrecord is an empty list.
					this.lrecord = (List<TarmTramitesAtendidos>) resp.get(beanalias);
					super.postQuery(this.lrecord);
				}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	/**
	 * Loads the request, its procedure link, the procedure and its catalog descriptions, an
	 * optional preset date and the control center. Any failure is shown as a message and stops the
	 * remaining loads.
	 */
	private void cargarDatos(){
		try {			
			solicitud = SolicitudArmasController.find(codigoSolicitud);
			solicitudTramite = TarmSolicitudTramiteController.findPorCSolicitud(codigoSolicitud);
			if (solicitudTramite != null) {
				// The procedure and its state description are loaded only when the link exists and
				// carries a procedure key. Otherwise tramite keeps its empty initial object.
				if(solicitudTramite.getPk().getCtramite() != null) {
					tramite = TarmTramiteController.find(solicitudTramite.getPk().getCtramite().toString());
					// Each catalog lookup needs both the code and its catalog code. When either is
					// missing, the field becomes null instead of an empty detail.
					estadotramite = solicitudTramite.getEstadotramite() != null && solicitudTramite.getEstadotramitecodigo() != null
							? CatalogDetailController.findxCodigoCodcatalogo(solicitudTramite.getEstadotramite(), solicitudTramite.getEstadotramitecodigo()) : null;
				}
			}
			if(tramite != null){
				detallecatalogo = tramite.getCategoria() != null && tramite.getCategoriacodigo() != null ? 
						CatalogDetailController.findxCodigoCodcatalogo(tramite.getCategoria(), tramite.getCategoriacodigo()) : null; 
						detallecatalogoTipoTramite = tramite.getTipoautorizacion() != null && tramite.getTipoautorizacioncodigo() != null ? 
								CatalogDetailController.findxCodigoCodcatalogo(tramite.getTipoautorizacion(), tramite.getTipoautorizacioncodigo()) : null;
								usoActividad = tramite.getUsoactividad() != null && tramite.getUsoactividadcodigo() != null ? 
										CatalogDetailController.findxCodigoCodcatalogo(tramite.getUsoactividad(), tramite.getUsoactividadcodigo()) : null;
			}
			
			//En la transaccion 30-108 toma la fecha de emision del documento habilitante
			if(getLoginController() != null && 108 == getLoginController().getRequest().getTransactionCode() 
					&& "30".equals(getLoginController().getRequest().getTransactionModule())){								
				// Presets the notification date with the enabling document's issue date for this
				// request.
				TarmDocumentoHabilitante documentohabilitante = DocumentoHabilitanteController.findPorSolicitud(codigoSolicitud);				
				fechaNotificacion= documentohabilitante.getFechaemision();
			}
			
			// Runs last and needs solicitud loaded, because it uses the request's control center
			// code.
			obtenerCentroControl();
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	/**
	 * Replaces centroControl with the center found for the request's ccentrocontrol.
	 */
	private void obtenerCentroControl() throws Exception {			
		centroControl = CentroControlArmasController.findPorCodigo(solicitud.getCcentrocontrol());
	}
	
	/**
	 * Counts the load already booked at a center. It resets the bean, adds a ccentrocontrol filter
	 * and runs querydatabase with the current notification date. It returns null for no rows or on
	 * error, never an empty list.
	 */
	public List<TarmTramitesAtendidos> findPorCentroControlFechaAtencion(String ccentroControl) {
		try {
			init();
			this.recperpage = 15;			
			addFilter("ccentrocontrol", ccentroControl);				
			querydatabase();
			// Null and empty results are both reported as null, so callers check only for null.
			if(this.lrecord==null||this.lrecord.isEmpty()){
				return null;
			}
			return lrecord;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	
	
	/**
	 * Shows the msg_notQuery error message, then still runs the inherited query.
	 */
	@Override
	public void query() throws Exception {
		MessageHelper.setMessageError("msg_notQuery");
		super.query();
	}

	@Override
	public void next() throws Exception {
		super.next();
	}

	/**
	 * Starts the date search from the current moment; adding zero days leaves that moment
	 * unchanged.
	 */
	public void generarFecha() {
		Calendar calendario = Calendar.getInstance();
		calendario.setTime(new Date());
		calendario.add(Calendar.DAY_OF_YEAR, 0);
		generarFecha(calendario.getTime());
	}
	
	/**
	 * Picks a notification date and enables saving. It recurses one day later until the date
	 * passes both checks.
	 */
	public void generarFecha(Date fecha) {
			// Starts from the date returned for the given day by
			// TgeneNotAccountingDayController.isfechalaboral.
			fechaNotificacion=TgeneNotAccountingDayController.isfechalaboral(fecha);			
			// Each pass reloads the center, takes the first match and reads its daily quota. The
			// quota stays 0 when the center is missing or has none, which disables the quota
			// check.
			List<TarmCentroControl> listaCentroControl = CentroControlArmasController.find(solicitud.getCcentrocontrol());
			int tramitesPorDia=0;
			if(listaCentroControl != null && !listaCentroControl.isEmpty()) {
				centroControl = listaCentroControl.get(0);
				// Leaving tramitesPorDia at 0 when the quota is null avoids unboxing a null
				// Integer.
				if(listaCentroControl.get(0).getTramitespordia() != null) {
					tramitesPorDia = centroControl.getTramitespordia();
				}
				
			}
			
			Calendar fNotificacion= Calendar.getInstance();
			fNotificacion.setTime(fechaNotificacion);
			
			Calendar fActualUnDia= Calendar.getInstance();
			fActualUnDia.setTime(new Date());
			fActualUnDia.add(Calendar.DAY_OF_YEAR, 1);
						
			// Whole days from tomorrow at this moment back to the candidate date. Long division
			// truncates toward zero, so any gap under one full day in either direction gives 0.
			// For example, a candidate 12 hours after tomorrow's moment yields 0.
			long fechaDiferencia = (fActualUnDia.getTimeInMillis()-fNotificacion.getTimeInMillis())/(1000 * 60 * 60 * 24);
			
			// The quota count uses fechaNotificacion as set above, because querydatabase filters
			// on fechaatencion >= that date.
			List<TarmTramitesAtendidos> listaTramitesAtendidos = findPorCentroControlFechaAtencion(solicitud.getCcentrocontrol());
			
			// The candidate is pushed one day when the difference is 0 or 1, or when the center
			// has a positive quota and its booked rows already reach it. For example, with a quota
			// of 5 and 5 rows found, the next day is tried.
			if(fechaDiferencia == 1 || fechaDiferencia == 0 
					|| (listaTramitesAtendidos != null && !listaTramitesAtendidos.isEmpty() 
					&& tramitesPorDia>0 && listaTramitesAtendidos.size() >= tramitesPorDia )){
				Calendar calendario = Calendar.getInstance();
				calendario.setTime(fechaNotificacion);
				calendario.add(Calendar.DAY_OF_YEAR, 1);
				
				generarFecha(calendario.getTime());
			}
			// Runs after every recursive pass returns, so saving is enabled once the final date is
			// set.
			habilitarGrabar=true;
	}
	
	/**
	 * Marks the request's procedure link as approved, state APB in the ESTADOSOLICITUD catalog,
	 * and saves it immediately. This runs as its own save before this bean's record is committed.
	 */
	private void aprobarTramite() throws Exception {
		solicitudTramite = SolicitudTramiteController.findByCSolicitud(codigoSolicitud);
		// The freshly loaded link becomes the other controller's record, so update() stages
		// exactly this row.
		solicitudTramiteController.setRecord(solicitudTramite);
		solicitudTramiteController.getRecord().setEstadotramite("APB");
		solicitudTramiteController.getRecord().setEstadotramitecodigo("ESTADOSOLICITUD");
		solicitudTramiteController.update();
		solicitudTramiteController.save();
	}

	public SolicitudTramiteController getSolicitudTramiteController() {
		return solicitudTramiteController;
	}

	public void setSolicitudTramiteController(SolicitudTramiteController solicitudTramiteController) {
		this.solicitudTramiteController = solicitudTramiteController;
	}

	/**
	 * @return the detallecatalogo
	 */
	public TgeneCatalogDetail getDetallecatalogo() {
		return detallecatalogo;
	}

	/**
	 * @param detallecatalogo
	 *            the detallecatalogo to set
	 */
	public void setDetallecatalogo(TgeneCatalogDetail detallecatalogo) {
		this.detallecatalogo = detallecatalogo;
	}
	
	

	/**
	 * @return the detallecatalogoTipoTramite
	 */
	public TgeneCatalogDetail getDetallecatalogoTipoTramite() {
		return detallecatalogoTipoTramite;
	}

	/**
	 * @param detallecatalogoTipoTramite the detallecatalogoTipoTramite to set
	 */
	public void setDetallecatalogoTipoTramite(TgeneCatalogDetail detallecatalogoTipoTramite) {
		this.detallecatalogoTipoTramite = detallecatalogoTipoTramite;
	}

	/**
	 * @return the usoActividad
	 */
	public TgeneCatalogDetail getUsoActividad() {
		return usoActividad;
	}

	/**
	 * @param usoActividad the usoActividad to set
	 */
	public void setUsoActividad(TgeneCatalogDetail usoActividad) {
		this.usoActividad = usoActividad;
	}

	/**
	 * @return the identificacion
	 */
	public TgeneCatalogDetail getIdentificacion() {
		return identificacion;
	}

	/**
	 * @param identificacion the identificacion to set
	 */
	public void setIdentificacion(TgeneCatalogDetail identificacion) {
		this.identificacion = identificacion;
	}

	/**
	 * @return the estadotramite
	 */
	public TgeneCatalogDetail getEstadotramite() {
		return estadotramite;
	}

	/**
	 * @param estadotramite the estadotramite to set
	 */
	public void setEstadotramite(TgeneCatalogDetail estadotramite) {
		this.estadotramite = estadotramite;
	}

	/**
	 * @return the solicitudTramite
	 */
	public TarmSolicitudTramite getSolicitudTramite() {
		return solicitudTramite;
	}

	/**
	 * @param solicitudTramite the solicitudTramite to set
	 */
	public void setSolicitudTramite(TarmSolicitudTramite solicitudTramite) {
		this.solicitudTramite = solicitudTramite;
	}

	/**
	 * @return the tramite
	 */
	public TarmTramite getTramite() {
		return tramite;
	}

	/**
	 * @param tramite the tramite to set
	 */
	public void setTramite(TarmTramite tramite) {
		this.tramite = tramite;
	}

	/**
	 * @return the centroControl
	 */
	public TarmCentroControl getCentroControl() {
		return centroControl;
	}

	/**
	 * @param centroControl the centroControl to set
	 */
	public void setCentroControl(TarmCentroControl centroControl) {
		this.centroControl = centroControl;
	}

	/**
	 * @return the solicitud
	 */
	public TarmSolicitud getSolicitud() {
		return solicitud;
	}

	/**
	 * @param solicitud the solicitud to set
	 */
	public void setSolicitud(TarmSolicitud solicitud) {
		this.solicitud = solicitud;
	}
	
	/**
	 * Read by the page and by save, querydatabase and completarTarea; its value may come from the
	 * screen, cargarDatos or generarFecha.
	 */
	public Date getFechaNotificacion() {
		return fechaNotificacion;
	}

	public void setFechaNotificacion(Date fechaNotificacion) {
		this.fechaNotificacion = fechaNotificacion;
	}

	public boolean isHabilitarGrabar() {
		return habilitarGrabar;
	}

	public void setHabilitarGrabar(boolean habilitarGrabar) {
		this.habilitarGrabar = habilitarGrabar;
	}

	

	public boolean isHabilitarEnviar() {
		return habilitarEnviar;
	}

	public void setHabilitarEnviar(boolean habilitarEnviar) {
		this.habilitarEnviar = habilitarEnviar;
	}

	

	/**
	 * The page reads this flag, which is false after init and true once save has succeeded.
	 */
	public boolean isHabilitarGeneraFecha() {
		return habilitarGeneraFecha;
	}

	public void setHabilitarGeneraFecha(boolean habilitarGeneraFecha) {
		this.habilitarGeneraFecha = habilitarGeneraFecha;
	}

	/**
	 * Exposes the injected weapons controller; JSF injection of the armasController property goes
	 * through the setter below.
	 */
	public ArmasController getArmas() {
		return armas;
	}

	public void setArmas(ArmasController armas) {
		this.armas = armas;
	}
	
		
}
