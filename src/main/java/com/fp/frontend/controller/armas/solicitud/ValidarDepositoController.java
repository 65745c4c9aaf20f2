/*
 * Drives the screen where a clerk validates the bank deposit paid for a weapons-control request
 * inside a BPM task. On construction it reads the request key from the BPM screen parameters. It
 * then loads the matching procedure record (the controller's record), the request, its procedure
 * type and its control centre. The expected flow is aceptar to set the decision, save to store the
 * procedure state, and then completarTarea to close the BPM task. Closing the task sends mail data
 * and, on approval of authorization type "6", books an attention date against the centre's daily
 * capacity. On rejection, saveAnularSolicitud annuls the request in one combined save: it frees
 * the linked load, clears the AUCP and removes the agency–weapon links. generateReport builds a
 * PDF cash receipt from the same loaded state.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.ReportController;
import com.fp.frontend.controller.alfresco.AlfrescoController;
import com.fp.frontend.controller.armas.funcionalidad.CargaController;
import com.fp.frontend.controller.armas.parametros.CentroControlArmasController;
import com.fp.frontend.controller.armas.parametros.IngresoDatosTipoTramite;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pgeneral.date.TgeneNotAccountingDayController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.gene.ParametersController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.ConvertNumberToText;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.frontend.utility.MsgGeneral;
import com.fp.persistence.parmas.fun.TarmCarga;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.param.TarmTramite;
import com.fp.persistence.parmas.soli.TarmAgenciaArma;
import com.fp.persistence.parmas.soli.TarmSolicitud;
import com.fp.persistence.parmas.soli.TarmSolicitudAgenciaSucursal;
import com.fp.persistence.parmas.soli.TarmSolicitudArmas;
import com.fp.persistence.parmas.soli.TarmSolicitudTramite;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.gene.TgeneParameters;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.text.SimpleDateFormat;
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
 * View-scoped, so every field below survives postbacks of the same view; the inherited record
 * holds the TarmSolicitudTramite that save and saveAnularSolicitud persist.
 */
@ManagedBean
@ViewScoped
public class ValidarDepositoController extends AbstractController<TarmSolicitudTramite>{
	
	/**
	 * Request key taken from the BPM filters in postconstruct; init, generarFechaProximoTramite
	 * and completarTarea all look data up by it.
	 */
	private String csolicitud;
	
	/**
	 * Catalog entries resolved in init from the procedure's codes; generateReport joins the three
	 * descriptions, but only when all three are non-null.
	 */
	private TgeneCatalogDetail nombreTramite;
	
	private TgeneCatalogDetail nombreCategoria;
	
	private TgeneCatalogDetail nombreUsoActividad;
	
	/**
	 * Options of the "ACCION" catalog, loaded on every init.
	 */
	private List<TgeneCatalogDetail> accionList;
	
	@ManagedProperty("#{alfrescoController}")
	private AlfrescoController alfrescoController;
	
	@ManagedProperty("#{recepcionArmasController}")
	private RecepcionArmasController recepcionArmasController;
	
	@ManagedProperty("#{centroControlArmasController}")
	private CentroControlArmasController centroControlArmasController;
	
	/**
	 * Used in saveAnularSolicitud to stage the request update so it can join the combined save.
	 */
	@ManagedProperty("#{solicitudArmasController}")
	private SolicitudArmasController solicitudMP;
	
	@ManagedProperty("#{reportController}")
	private ReportController reportController;
	
	/**
	 * Stages the agency–weapon removals for the combined save in saveAnularSolicitud; its DtoSave
	 * is added even when nothing was removed.
	 */
	@ManagedProperty("#{agenciaArmaController}")
	private AgenciaArmaController agenciaArma;
	
	/**
	 * Saves the load separately from the combined annulment save.
	 */
	@ManagedProperty("#{cargaController}")
	private CargaController cargaController;
	
	private TarmSolicitud solicitud;
	
	/**
	 * Decision code; save and completarTarea call equalsIgnoreCase on it, so it must be set before
	 * either runs. Any value other than APROBAR follows the rejection path.
	 */
	private String accionTomada;
	
	/**
	 * APROBAR and REPROBAR are decision codes; APROBAR_DEPOSITO and ANULAR_DEPOSITO are state
	 * codes written to the procedure and the request.
	 */
	private final String APROBAR = "APR";
	
	private final String REPROBAR = "RECH";
	
	private final String APROBAR_DEPOSITO = "APBDEP";
	
	private final String ANULAR_DEPOSITO = "ANUDEP";
	
	private TarmTramite tramite;
	
	/**
	 * Attention date set by generarFechaProximoTramite and formatted into the approval mail.
	 */
	private Date fechaAtencionTramite;
	
	/**
	 * True after init, save and a successful completarTarea; only aceptar sets it false, when both
	 * amounts match.
	 */
	private Boolean isDenied;
	
	private Boolean isOnlyMsj;
	
	private TarmCentroControl centroControlObj;
	
	/**
	 * Turns TRUE only after a successful save, so the task cannot be completed before the
	 * procedure state is stored.
	 */
	private Boolean isEnableCompletarTarea = Boolean.FALSE;
	
	private String nombreCentroControl;
	
	/**
	 * TRUE when the procedure category is "14", the same test that makes saveAnularSolicitud
	 * detach the load.
	 */
	private Boolean requiereNoSolAucpBln;
	
	/**
	 * Set TRUE by an approving save and reset by completarTarea once the task is closed.
	 */
	private Boolean btnImprimir;
	
	public ValidarDepositoController() throws Exception {
		// Hands the entity class to AbstractController, which manages record and its DtoSave.
		super(TarmSolicitudTramite.class);
	}
	
	@PostConstruct
	private void postconstruct(){
		// Order matters: the query state is started and the BPM parameters are pasted into the
		// filters before csolicitud is read. The filters are then cleared so the key does not stay
		// in the inherited filter map.
		super.startQuery();
		super.pasteBpmScreenParameters();
		this.csolicitud = ((String)super.getMfilters().get("csolicitud"));
		super.getMfilters().clear();
		init();
	}
	
	private void init(){
		// beanalias becomes the key of this controller's DtoSave in the save maps.
		beanalias = "VALIDARDEPOSITO";
		accionList = CatalogDetailController.find("ACCION");
		record = SolicitudTramiteController.findByCSolicitud(csolicitud);
		
		isOnlyMsj = false;
		
		btnImprimir = Boolean.FALSE;
		
		requiereNoSolAucpBln = Boolean.FALSE;
		
		try {
			// Set before any lookup so every early return or exception leaves the screen denied.
			isDenied = true;
			if (record != null) {
				solicitud = SolicitudArmasController.find(csolicitud);
				// Either missing value stops loading here, leaving tramite, the catalog names and
				// the centre unset.
				if(solicitud == null || solicitud.getCtramite() == null){
					MessageHelper.setMessageError("NO EXISTE UNA SOLICITUD ASOCIADA AL TR\u00c1MITE");
					return;
				}
				tramite = IngresoDatosTipoTramite.find(solicitud.getCtramite().toString());
				if(tramite == null){
					MessageHelper.setMessageError("NO EXISTE UN TIPO DE TR\u00c1MITE ASOCIADO A LA SOLICITUD");
					return;
				}
				
				nombreTramite = CatalogDetailController.findxCodigoCodcatalogo(
						tramite.getTipoautorizacion(), tramite.getTipoautorizacioncodigo());
				nombreCategoria = CatalogDetailController.findxCodigoCodcatalogo(
						tramite.getCategoria(), tramite.getCategoriacodigo());
				nombreUsoActividad = CatalogDetailController.findxCodigoCodcatalogo(
						tramite.getUsoactividad(), tramite.getUsoactividadcodigo());
				if("14".equals(tramite.getCategoria())){
					requiereNoSolAucpBln = Boolean.TRUE;
				}else{
					requiereNoSolAucpBln = Boolean.FALSE;
				}
				
				// The centre is read without a null check. The catalog lookup of its institution
				// fills nombreCentroControl, which generateReport prints.
				centroControlObj = CentroControlArmasController.findPorCodigo(solicitud.getCcentrocontrol());
				setNombreCentroControl(CatalogDetailController.findxCodigoCodcatalogo(centroControlObj.getNombreinstitucion(), centroControlObj.getNombreinstitucioncodigo()).getDescription());
			} else {
				MessageHelper.setMessageError("NO EXISTE EL TR\u00c1MITE EN LA BASE DE DATOS");
			}
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	public void cancelar(){
		// Reloads everything from the database and discards the screen's unsaved changes.
		init();
	}
	public void generarFechaProximoTramite(){
	    try {
	      // Marks the centre as an existing row so update modifies it rather than inserting it.
	      this.centroControlObj.isnew = false;
	      Date fechaActual = new Date(Calendar.getInstance().getTimeInMillis());
	      // A missing or past next-date on the centre starts the count one business day after
	      // today; otherwise the stored date is used.
	      if ((this.centroControlObj.getFechaproximotramite() == null) || (this.centroControlObj.getFechaproximotramite().before(fechaActual))) {
	        this.fechaAtencionTramite = TgeneNotAccountingDayController.diasLaborablesPosterioresAUnaFecha(new Date(), 1);
	      } else
	        this.fechaAtencionTramite = this.centroControlObj.getFechaproximotramite();
	      List<TarmSolicitudArmas> armasList = RecepcionArmasController.findPorSolicitud(this.csolicitud);
	      // Capacity is counted in weapons: every weapon row of the request uses one slot.
	      int numArmasSolicitud = armasList.size();
	      int salvedad = 10;
	      int capacidadCentroUltDia = 0;
	      // Free slots of the last booked day; when none are recorded, the full per-day capacity
	      // is used.
	      if (this.centroControlObj.getCuposlibresultimodia() != null)
	        capacidadCentroUltDia = this.centroControlObj.getCuposlibresultimodia().intValue();
	      else {
	        capacidadCentroUltDia = this.centroControlObj.getTramitespordia().intValue();
	      }
	      // Example with 20 per day and 5 free. Three weapons leave 2 free and keep the date.
	      // Thirty weapons exceed 5+10, so the next branch runs. Twelve weapons fall in the else
	      // branch.
	      if (numArmasSolicitud < capacidadCentroUltDia) {
	        this.centroControlObj.setCuposlibresultimodia(Integer.valueOf(capacidadCentroUltDia - numArmasSolicitud));
	        this.centroControlArmasController.update(this.centroControlObj);
	        this.centroControlArmasController.save();
	      }
	      else if ((numArmasSolicitud != capacidadCentroUltDia) && (numArmasSolicitud > capacidadCentroUltDia + salvedad)) {
	        int diasRequeridos = numArmasSolicitud / this.centroControlObj.getTramitespordia().intValue();
	        int residuoDiasRequeridos = numArmasSolicitud % this.centroControlObj.getTramitespordia().intValue();
	        this.fechaAtencionTramite = TgeneNotAccountingDayController.diasLaborablesPosterioresAUnaFecha(this.fechaAtencionTramite, 1);
	        this.centroControlObj.setCuposlibresultimodia(Integer.valueOf(this.centroControlObj.getTramitespordia().intValue() - residuoDiasRequeridos));
	        Date newFechaAtencionTramite = TgeneNotAccountingDayController.diasLaborablesPosterioresAUnaFecha(this.fechaAtencionTramite, diasRequeridos);
	        this.centroControlObj.setFechaproximotramite(new java.sql.Date(newFechaAtencionTramite.getTime()));
	        this.centroControlArmasController.update(this.centroControlObj);
	        this.centroControlArmasController.save();
	      } else {
	        this.centroControlObj.setCuposlibresultimodia(this.centroControlObj.getTramitespordia());
	        Date newFechaAtencionTramite = TgeneNotAccountingDayController.diasLaborablesPosterioresAUnaFecha(this.fechaAtencionTramite, 1);
	        this.centroControlObj.setFechaproximotramite(new java.sql.Date(newFechaAtencionTramite.getTime()));
	        this.centroControlArmasController.update(this.centroControlObj);
	        this.centroControlArmasController.save();
	      }
	    } catch (Exception e) {
	      // Failures are only printed, so the caller goes on with whatever fechaAtencionTramite
	      // holds.
	      e.printStackTrace();
	    }
	}
	
	@Override
	public void completarTarea() {
		try {
			Request request = callerhelper.getRequest();
			super.cleanRequest(request);
			// csolicitud, TID and the observation (defaulting to "OK") go to the BPM with every
			// decision.
			request.modifiedData().put("csolicitud", csolicitud);
			request.modifiedData().put("TID", tid);
			request.modifiedData().put("BPMObs", bpmDataComment==null?"OK":bpmDataComment);
			
			Map<String, Object> datosmail = new HashMap<String, Object>();
			// Approval sends BPM status "A"; any other decision sends "D" with rejection mail
			// data.
			if(accionTomada.equalsIgnoreCase(APROBAR)){
				request.modifiedData().put("BPMStatus", "A");
				
				// Only authorization type "6" gathers approval mail data and books an attention
				// date.
				if(tramite != null && tramite.getTipotramite() != null && tramite.getTipoautorizacion().equalsIgnoreCase("6")){
					/*Informacion para el mail*/
					datosmail.put("razonsocial", solicitud.getModifiedData().get("nombre"));
					TsafeUserDetail userDetailObj= (TsafeUserDetail) FacesContext.getCurrentInstance()
							.getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
					// The acting official is read from the session's user detail; an empty
					// military grade becomes "".
					TcustPersonDetail personDetailObj = PersonDetailController.find(userDetailObj.getPk().getPersoncode().toString());
					datosmail.put("funcionario", personDetailObj.getName());
					datosmail.put("grado", personDetailObj.getMilitarygrade()==null?"":personDetailObj.getMilitarygrade());
					String nombreCCA = CatalogDetailController.findxCodigoCodcatalogo(centroControlObj.getNombreinstitucion(), centroControlObj.getNombreinstitucioncodigo()).getDescription();
					datosmail.put("nombreCCA", nombreCCA);
					datosmail.put("nombreCCACliente", nombreCCA);
					// The procedure number is the request number with "SOL" replaced by "TRA",
					// e.g. "SOL-12" becomes "TRA-12".
					datosmail.put("numeroTramite", solicitud.getNumerosolicitud().replace("SOL", "TRA"));
					
					
					// Runs before executeSave, so the centre's slot update and save happen before
					// the BPM request is sent.
					generarFechaProximoTramite();
					SimpleDateFormat sdf = new SimpleDateFormat(MsgGeneral.getProperty("dateformat"));
					datosmail.put("fechaGenerada", sdf.format(fechaAtencionTramite));
				}
			}else{
				request.modifiedData().put("BPMStatus", "D");
				
				/*Informacion para el mail*/
				datosmail.put("razonsocial", solicitud.getModifiedData().get("nombre"));
				datosmail.put("numeroSolicitud", solicitud.getNumerosolicitud());
				datosmail.put("numcomprobante", record.getNumerocomprobante());
				
				TsafeUserDetail userDetailObj= (TsafeUserDetail) FacesContext.getCurrentInstance()
						.getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
				TcustPersonDetail personDetailObj = PersonDetailController.find(userDetailObj.getPk().getPersoncode().toString());
				datosmail.put("funcionario", personDetailObj.getName());
				datosmail.put("grado", personDetailObj.getMilitarygrade()==null?"":personDetailObj.getMilitarygrade());
				String nombreCCA = CatalogDetailController.findxCodigoCodcatalogo(centroControlObj.getNombreinstitucion(), centroControlObj.getNombreinstitucioncodigo()).getDescription();
				datosmail.put("nombreCCA", nombreCCA);
			}
			request.modifiedData().put("datosmail", datosmail);
			
			// A response code of "0" means success; any other code is shown as an error and leaves
			// the screen as it was.
			Response resp = callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				postCommit(resp);
				MessageHelper.setMessageInfo(resp);
				btnImprimir = Boolean.FALSE;
				// Annulment is a second, separate save that runs only after the BPM call has
				// succeeded.
				if(!accionTomada.equalsIgnoreCase(APROBAR)){
					saveAnularSolicitud();
				}
				// Asks the client page to refresh the user's task list.
				RequestContext.getCurrentInstance().execute("Maia.refreshusertasks()");
				isDenied = true;
			} else {
				MessageHelper.setMessageError(resp);
			}
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	public void saveAnularSolicitud(){
		try{
			/*Desasociar la carga asociada a la solicitud*/
			if("14".equals(tramite.getCategoria())){
				desasociarCargaSolicitud();
			}
			/*Cambiar el estado de la solicitud*/
			solicitud.setEstado(ANULAR_DEPOSITO); 
			solicitud.setAucp(null);
			// The request change is staged through solicitudMP and its DtoSave is taken right
			// away.
			solicitudMP.setRecord(solicitud);
			solicitudMP.update();
			DtoSave dtoSolicitud = solicitudMP.getDtoSave();
			
			if(record != null){
				/*Cambiar el estado del tramite*/
				record.setIsnew(false);
				record.setEstadotramite(ANULAR_DEPOSITO);
				super.update();
			}
			
			// Only procedure types 44 and 48 remove agency–weapon links. Each weapon is paired
			// with each agency of the request, e.g. 2 weapons and 3 agencies give 6 removals.
			if(solicitud.getCtramite().longValue() == 44  || solicitud.getCtramite().longValue() == 48){
				List<TarmSolicitudArmas> armasSolicitudList = RecepcionArmasController.findPorSolicitud(solicitud.getPk());
				for(TarmSolicitudArmas armaObj : armasSolicitudList){
					/*Recuperar los id de las agencias, asociadas a la solicitud*/
					List<TarmSolicitudAgenciaSucursal> solicitudAgenciaLst = 
							SolicitudAgenciaSucursalController.findPorSolicitud(solicitud.getPk());
					for(TarmSolicitudAgenciaSucursal solicitudAgenciaSucursalObj : solicitudAgenciaLst){
						String cAgencia = solicitudAgenciaSucursalObj.getPk().getCagencia().toString();
						TarmAgenciaArma agenciaArmaObj = AgenciaArmaController.findByCArma(armaObj.getPk().getCarma(), cAgencia);
						agenciaArma.setRecord(agenciaArmaObj);
						agenciaArma.remove();
					}
				}
			}
			
			// Both DtoSaves are taken after all updates and removals have been staged.
			DtoSave dtoSolicitudTramite = getDtoSave();
			DtoSave dtoAgenciaArma = agenciaArma.getDtoSave();
			
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			Request request = callerhelper.getRequest();
			super.cleanRequest(request);
			
			// The three DtoSaves are keyed by bean alias and sent in one request. postCommit then
			// runs on each controller only when the response code is "0".
			msave.put(solicitudMP.getBeanalias(), dtoSolicitud);
			msave.put(getBeanalias(), dtoSolicitudTramite);
			msave.put(agenciaArma.getBeanalias(), dtoAgenciaArma);
			
			request.setSaveTables(msave);
			Response resp = callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				postCommit(resp);
				solicitudMP.postCommit(resp);
				agenciaArma.postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			}else {
				MessageHelper.setMessageError(resp);
			}
		}catch(Throwable e){
			MessageHelper.setMessageError(e);
		}
	}
	
	public void desasociarCargaSolicitud(){
		try{
			// Runs its own save through cargaController, outside the combined annulment request. A
			// failure is only shown as a message and the annulment goes on.
			TarmCarga carga = CargaController.findByAUCP(solicitud.getAucp());
			if(carga != null){
				carga.setCsolicitud(null);
				cargaController.update(carga);
				cargaController.save();
			}
		}catch(Throwable e){
			MessageHelper.setMessageError(e);
		}
	}
	
	
	
	@Override
	public void save() {
		// Approval stores APBDEP and enables printing; any other decision stores ANUDEP. Success
		// enables completarTarea and keeps the decision locked.
		try {
			/* Actualizar el registro de tramite */
			super.update();
			
			DtoSave dtosave = super.getDtoSave();

			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			Request request = callerhelper.getRequest();
			msave.put(beanalias, dtosave);
			request.setSaveTables(msave);
			if(accionTomada.equalsIgnoreCase(APROBAR)){
				record.setEstadotramite(APROBAR_DEPOSITO);
				// Set before the save result is known, so it stays TRUE even when the save fails.
				btnImprimir = Boolean.TRUE;
			}else{
				record.setEstadotramite(ANULAR_DEPOSITO);
			}
			Response resp = callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				postCommit(resp);
				MessageHelper.setMessageInfo(resp);
				isDenied = true;
				isEnableCompletarTarea = Boolean.TRUE;
			} else {
				MessageHelper.setMessageError(resp);
			}
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Loading is done in init, so the inherited query hook does nothing.
	 */
	@Override
	protected void querydatabase() {

	}
	
	public String codigoAceptado() throws Exception {
		// Returns the text value of the parameter "ACEPTADO" with code "1".
		TgeneParameters f = ParametersController.find("ACEPTADO", "1");
		return f.getTextvalue();
	}
	
	/*Ruta base de los documentos de la solicitud: cm:Solicitudes/cm:anio/cm:mes*/
	public String getRutaDocumentoSolBase(){
		// Calendar months are zero-based, so one is added and values up to 9 are zero-padded.
		// March gives 2+1 and prints cm:03; October gives 10 with no padding.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(solicitud.getFregistro());
		String ruta = "cm:Solicitudes";
		ruta = ruta+"/cm:"+calendar.get(Calendar.YEAR);
		ruta = ruta+"/cm:"+((calendar.get(Calendar.MONTH)+1)<=9?
				"0"+(calendar.get(Calendar.MONTH)+1):(calendar.get(Calendar.MONTH)+1));
		return ruta;
	}
	
	public void validarValorDelDeposito(){
		// Only shows an error when the amount to pay and the verified amount differ under
		// compareTo; it changes no state.
		if(record.getValorapagar().compareTo(record.getValorverificado()) != 0){
			MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_vVerificDiferenteDeVAPagar"));
		}
	}
	
	public void generateReport(){
		String path = "armas/reports/comprobanteCaja";
		String filename = MsgControlArmas.getProperty("lbl_comprobanteCaja");
		
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
		parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
		
		/*RUC de la empresa*/
		String rucComaco = "-";
		// Parameters missing from the table are printed as "-" or " " so the report always
		// receives a value.
		TgeneParameters parametroRUC = ParametersController.find("RUCCOMACO", "1");
		if(parametroRUC!= null){
			rucComaco = parametroRUC.getTextvalue();
		}
		parameters.put("rucComaco", rucComaco);
		
		/*Nombre del Centro de Control al que esta asociado*/
		parameters.put("nombreCentro", getNombreCentroControl());
		
		/*No. de comprobante*/
		String noComprobante = "-";
		// The receipt number is the procedure number, fetched again by the request's key.
		TarmSolicitudTramite solicitudTramite = SolicitudTramiteController.findByCSolicitud(solicitud.getPk());
		if(solicitudTramite!= null){
			noComprobante = solicitudTramite.getNumerotramite();
		}
		parameters.put("noComprobante", noComprobante);
		
		/*Fecha del sistema*/
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		parameters.put("fechaSistema", sdf.format(Calendar.getInstance().getTime()));
		
		/*Identificacion de la persona*/
		if(solicitud.getModifiedData().get("identification") != null){
			parameters.put("ruc", solicitud.getModifiedData().get("identification"));
		}else{
			parameters.put("ruc", " ");
		}
		
		/*Nombre o razon social del cliente*/
		if(solicitud.getModifiedData().get("nombre") != null){
			parameters.put("nombreRazon", solicitud.getModifiedData().get("nombre"));
		}else{
			parameters.put("nombreRazon", " ");
		}
		
		/*La cantidad de dinero en letras*/
		String cantidadLetras = ConvertNumberToText.convertNumberToLetter(record.getValorapagar().toString());
		parameters.put("cantidadLetras", cantidadLetras);
		
		/*Nombre del tramite, categoria y uso*/
		if(nombreTramite != null && nombreCategoria != null && nombreUsoActividad != null){
			parameters.put("tramiteCategoriaUso", nombreTramite.getDescription()
					+"-"+nombreCategoria.getDescription()
					+"-"+nombreUsoActividad.getDescription());
		}else{
			parameters.put("tramiteCategoriaUso", " ");
		}
		
		/*No. de deposito, solo con digitos*/
		String noComprobanteDeposito = record.getNumerocomprobante().replace("-", "").toLowerCase();
		Boolean caracterEliminado = false;
		for(int i=0; i<noComprobanteDeposito.length(); i++){
			// After a removal the loop's i++ runs first, so resetting i to 0 here makes the next
			// check read index 0 of the shortened string.
			if(caracterEliminado){
				i=0;
				caracterEliminado = false;
			}
		   	if(noComprobanteDeposito.toCharArray()[i] != '0'&&
		   			noComprobanteDeposito.toCharArray()[i] != '1'&&
		   			noComprobanteDeposito.toCharArray()[i] != '2'&&
		   			noComprobanteDeposito.toCharArray()[i] != '3'&&
		   			noComprobanteDeposito.toCharArray()[i] != '4'&&
		   			noComprobanteDeposito.toCharArray()[i] != '5'&&
		   			noComprobanteDeposito.toCharArray()[i] != '6'&&
		   			noComprobanteDeposito.toCharArray()[i] != '7'&&
		   			noComprobanteDeposito.toCharArray()[i] != '8'&&
		   			noComprobanteDeposito.toCharArray()[i] != '9'){
		   		String caracterExtranno = ""; 
		     	caracterExtranno = caracterExtranno+noComprobanteDeposito.toCharArray()[i];  
		     	noComprobanteDeposito = noComprobanteDeposito.replace(caracterExtranno, "");
		     	caracterEliminado = true;
		   	}
		}
		parameters.put("noComprobanteDeposito", noComprobanteDeposito);
		
		/*No. de cuenta y el Banco*/
		String banco = "-";
		TgeneParameters parametroBanco = ParametersController.find("BANCODEPOSITO", "1");
		if(parametroBanco!= null){
			banco = parametroBanco.getTextvalue();
		}
		String cuenta = "-";
		TgeneParameters parametroCuenta = ParametersController.find("CUENTADEPOSITO", "1");
		if(parametroCuenta!= null){
			cuenta = parametroCuenta.getTextvalue();
		}
		
		// Produces "Banco <bank> No. <account>", with "-" for either parameter that is missing.
		parameters.put("banco", new StringBuilder().append("Banco ").append(banco).append(" ").append("No. ").append(cuenta).toString());
		
		/*El Valor del deposito*/
		parameters.put("valorDeposito", record.getValorapagar().toString());
		/*La fecha del deposito*/
		parameters.put("fechaDeposito", sdf.format(record.getFechacomprobante()));
			
		String format = "pdf";

		try {
			// Report failures are shown as messages rather than thrown.
			reportController.execute(path, parameters, format, filename, this.getLoginController());
			
		} catch (Exception ex) {
			MessageHelper.setMessageError(ex);

		}
	}

	public AlfrescoController getAlfrescoController() {
		return alfrescoController;
	}

	public void setAlfrescoController(AlfrescoController alfrescoController) {
		this.alfrescoController = alfrescoController;
	}

	public String getCsolicitud() {
		return csolicitud;
	}

	public void setCsolicitud(String csolicitud) {
		this.csolicitud = csolicitud;
	}

	public TgeneCatalogDetail getNombreTramite() {
		return nombreTramite;
	}

	public void setNombreTramite(TgeneCatalogDetail nombreTramite) {
		this.nombreTramite = nombreTramite;
	}

	public TgeneCatalogDetail getNombreCategoria() {
		return nombreCategoria;
	}

	public void setNombreCategoria(TgeneCatalogDetail nombreCategoria) {
		this.nombreCategoria = nombreCategoria;
	}

	public TgeneCatalogDetail getNombreUsoActividad() {
		return nombreUsoActividad;
	}

	public void setNombreUsoActividad(TgeneCatalogDetail nombreUsoActividad) {
		this.nombreUsoActividad = nombreUsoActividad;
	}

	public TarmSolicitud getSolicitud() {
		return solicitud;
	}

	public void setSolicitud(TarmSolicitud solicitud) {
		this.solicitud = solicitud;
	}

	public Boolean getIsDenied() {
		return isDenied;
	}

	public void setIsDenied(Boolean isDenied) {
		this.isDenied = isDenied;
	}

	public Boolean getIsOnlyMsj() {
		return isOnlyMsj;
	}

	public void setIsOnlyMsj(Boolean isOnlyMsj) {
		this.isOnlyMsj = isOnlyMsj;
	}

	public List<TgeneCatalogDetail> getAccionList() {
		return accionList;
	}

	public void setAccionList(List<TgeneCatalogDetail> accionList) {
		this.accionList = accionList;
	}

	public String getAccionTomada() {
		return accionTomada;
	}

	public void setAccionTomada(String accionTomada) {
		this.accionTomada = accionTomada;
	}

	public RecepcionArmasController getRecepcionArmasController() {
		return recepcionArmasController;
	}

	public void setRecepcionArmasController(
			RecepcionArmasController recepcionArmasController) {
		this.recepcionArmasController = recepcionArmasController;
	}

	public CentroControlArmasController getCentroControlArmasController() {
		return centroControlArmasController;
	}

	public void setCentroControlArmasController(
			CentroControlArmasController centroControlArmasController) {
		this.centroControlArmasController = centroControlArmasController;
	}

	public Boolean getIsEnableCompletarTarea() {
		return isEnableCompletarTarea;
	}

	public void setIsEnableCompletarTarea(Boolean isEnableCompletarTarea) {
		this.isEnableCompletarTarea = isEnableCompletarTarea;
	}
	
	public void aceptar(){
		// The amounts decide. If they differ, e.g. 40 to pay and 35 verified, the decision is
		// forced to RECH and stays denied. If they match, the decision is cleared and unlocked for
		// the user to choose.
		if(record.getValorapagar().compareTo(record.getValorverificado()) != 0){
			accionTomada = REPROBAR;
			isDenied = true;
		}else{
			accionTomada = "";
			isDenied = false;
		}
	}

	public ReportController getReportController() {
		return reportController;
	}

	public void setReportController(ReportController reportController) {
		this.reportController = reportController;
	}

	public TarmTramite getTramite() {
		return tramite;
	}

	public void setTramite(TarmTramite tramite) {
		this.tramite = tramite;
	}

	public Date getFechaAtencionTramite() {
		return fechaAtencionTramite;
	}

	public void setFechaAtencionTramite(Date fechaAtencionTramite) {
		this.fechaAtencionTramite = fechaAtencionTramite;
	}

	public TarmCentroControl getCentroControlObj() {
		return centroControlObj;
	}

	public void setCentroControlObj(TarmCentroControl centroControlObj) {
		this.centroControlObj = centroControlObj;
	}

	/**
	 * The constants are exposed as getters so the bean's callers compare against the same codes.
	 */
	public String getAPROBAR() {
		return APROBAR;
	}

	public String getREPROBAR() {
		return REPROBAR;
	}

	public String getAPROBAR_DEPOSITO() {
		return APROBAR_DEPOSITO;
	}

	public String getANULAR_DEPOSITO() {
		return ANULAR_DEPOSITO;
	}

	public Boolean getBtnImprimir() {
		return btnImprimir;
	}

	public void setBtnImprimir(Boolean btnImprimir) {
		this.btnImprimir = btnImprimir;
	}

	public SolicitudArmasController getSolicitudMP() {
		return solicitudMP;
	}

	public void setSolicitudMP(SolicitudArmasController solicitudMP) {
		this.solicitudMP = solicitudMP;
	}

	public AgenciaArmaController getAgenciaArma() {
		return agenciaArma;
	}

	public void setAgenciaArma(AgenciaArmaController agenciaArma) {
		this.agenciaArma = agenciaArma;
	}

	public CargaController getCargaController() {
		return cargaController;
	}

	public void setCargaController(CargaController cargaController) {
		this.cargaController = cargaController;
	}

	public Boolean getRequiereNoSolAucpBln() {
		return requiereNoSolAucpBln;
	}

	public void setRequiereNoSolAucpBln(Boolean requiereNoSolAucpBln) {
		this.requiereNoSolAucpBln = requiereNoSolAucpBln;
	}

	public String getNombreCentroControl() {
		return nombreCentroControl;
	}

	public void setNombreCentroControl(String nombreCentroControl) {
		this.nombreCentroControl = nombreCentroControl;
	}
	
}
