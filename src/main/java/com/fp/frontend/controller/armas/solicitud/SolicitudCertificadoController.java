/*
 * Backs a view-scoped JSF screen for TarmCertificadoFiscalia records, a certificate request with
 * an attached file. create numbers a new record from a server sequence. handleUpload holds a file,
 * which save stores through alfrescoController before persisting the record, and iniciarFlujo then
 * starts a workflow for that request number. Three boolean fields gate the steps:
 * grabarInformacion blocks save while true, flujoiniciado blocks iniciarFlujo while true, and
 * deshabilitarPantalla blocks querydatabase while true. create, update, save and iniciarFlujo each
 * change these flags, so they fix the order the steps can run in. findPorSolicitud reuses the same
 * query path to look up one request by its number.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.alfresco.AlfrescoController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgGeneral;
import com.fp.frontend.utility.Utilidades;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.soli.TarmCertificadoFiscalia;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

import org.apache.commons.io.FilenameUtils;
import org.primefaces.event.FileUploadEvent;
import org.primefaces.model.UploadedFile;

@ManagedBean
@ViewScoped
public class SolicitudCertificadoController extends AbstractController<TarmCertificadoFiscalia> {

	/**
	 * Used only by uploadCertificado to store the uploaded file.
	 */
	@ManagedProperty("#{alfrescoController}")
	private AlfrescoController alfrescoController;
	
	/**
	 * Taken from the control centre in init and sent as "cprovincia" when the workflow starts.
	 */
	private String cprovincia;
	
	private UploadedFile uploadedFile;
	private TsafeUserDetail tsafeUserDetail;
	/**
	 * "N" after create, and "Y" once a file is received or stored.
	 */
	private String cargado;
	
	private boolean deshabilitarPantalla;
	private boolean flujoiniciado;
	private boolean grabarInformacion;
	

	public SolicitudCertificadoController() throws Exception {
		super(TarmCertificadoFiscalia.class);
	}

	@PostConstruct
	private void postconstruct() {
		init();
		super.startQuery();
	}

	private void init() {
		try {		
			recperpage = 15;
			lrecord = new ArrayList<TarmCertificadoFiscalia>();
			record = new TarmCertificadoFiscalia();
			beanalias = "CERTIFICADOFISCALIA";
			
			// Null when the session has no "TSAFEUSERDETAIL" entry, in which case create and save
			// skip the requester fields.
			tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
			
			record.setNrsolicitud(null);
			// If this lookup fails, the catch shows the error and both gate flags stay false, so
			// neither save nor iniciarFlujo returns early.
			TarmCentroControl centroControl = Utilidades.obtenerCentroControl();
			
			cprovincia = centroControl.getProvincecode();
			grabarInformacion=true;
			flujoiniciado = true;
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}	
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void querydatabase() {
		try {
			if(deshabilitarPantalla) {
				return;
			}
			DtoQuery dto = super.getDtoQuery(true);
			// With descending pk order, the first row, which becomes record, is the one with the
			// highest pk.
			dto.setOrderby("pk desc");

			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);

			Request request = callerhelper.getRequest();
			// Drops any querytype key, such as the "T" set by obtenerSecuencialSolicitud, so this
			// runs as a plain list query.
			if (request.containsKey("querytype")) {
				request.remove("querytype");
			}
			request.setQueryTables(mtables);

			Response resp = this.callerhelper.executeQuery(request);
			// A response code of "0" means success; any other code empties the list.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmCertificadoFiscalia>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TarmCertificadoFiscalia>) resp.get(beanalias);
				// When nothing matches, record keeps its previous value and postQuery is not
				// called.
				if (lrecord != null && !lrecord.isEmpty()) {
					record = lrecord.get(0);
					super.postQuery(lrecord);
				}
			}

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void next() throws Exception {
		super.next();
	}
	
	@Override
	public void save() {
		try {
			// Goes on only when grabarInformacion is false, which the overridden update() sets.
			if(grabarInformacion) {
				return;
			}
			DtoSave dtosave = super.getDtoSave();
			dtosave.setReturnpk(true);
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			// Runs before the save so that record's xpath already points at the stored file.
			uploadCertificado();
			if(tsafeUserDetail!=null){
				record.setPersoncode(tsafeUserDetail.getPk().getPersoncode());
			}		
			Request request = this.callerhelper.getRequest();
			msave.put(beanalias, dtosave);
			request.setSaveTables(msave);
			
			Response resp = this.callerhelper.executeSave(request);
			// On success, further saves are blocked and the screen is locked, while clearing
			// flujoiniciado lets iniciarFlujo run.
			if (resp.getResponseCode().compareTo("0") == 0) {
				postCommit(resp);
				this.deshabilitarPantalla=Boolean.TRUE;
				setFlujoiniciado(Boolean.FALSE);
				setGrabarInformacion(Boolean.TRUE);
				MessageHelper.setMessageInfo(resp);
			} else {
				MessageHelper.setMessageError(resp);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
    }
	
	@Override
	public void iniciarFlujo() {
		try {
			// Goes on only when flujoiniciado is false, that is after create or a successful save.
			if(flujoiniciado) {
				return;
			}
			Request request = callerhelper.getRequest();
			super.cleanRequest(request);
			request.modifiedData().put("isnew", "Y");
			request.modifiedData().put("csolicitud", record.getNrsolicitud());
			request.modifiedData().put("numerosolicitud", record.getNrsolicitud());
			request.modifiedData().put("cprovincia", cprovincia);
			// Stays null if no file was stored for this record.
			request.modifiedData().put("xpath", record.getXpath());
			request.setLogsolicitude(record.getNrsolicitud());
			Response resp = callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				// Unlocks querying and sets both gates, so neither save nor another flow start
				// runs until create or update changes them.
				setShowRow(Boolean.TRUE);
				this.deshabilitarPantalla=Boolean.FALSE;
				setFlujoiniciado(Boolean.TRUE);
				setGrabarInformacion(Boolean.TRUE);
				MessageHelper.setMessageInfo(resp,MsgGeneral.getProperty("msg_initFlow") +  " SOLICITUD: " + record.getNrsolicitud());
			} else {
				MessageHelper.setMessageError(resp);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	public void updateAutorizacion() throws Exception{
		super.update();
	}
	public void loadEdit() throws Exception {

	}
	
	@Override
	public void create() throws Exception {
		super.create();
		if (record != null) {
			
			record.setFcreacion(new Date());
			
			if (tsafeUserDetail != null) {
				TcustPersonDetail personDetail = PersonDetailController
						.find(tsafeUserDetail.getPk().getPersoncode()
								.toString());
				if (personDetail != null) {
					record.setNombresolicitante(personDetail.getName());
				}
			}
			
			// A failed sequence lookup is only printed; creation goes on with nrsolicitud unset.
			try {
				obtenerSecuencialSolicitud();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			// Clears any earlier file so the new record starts without an attachment.
			uploadedFile=null;
			setCargado("N");
			setGrabarInformacion(Boolean.TRUE);
			setFlujoiniciado(Boolean.FALSE);		
		}

	}
	
	/**
	 * Goes through super.update via updateAutorizacion and leaves the gate flags alone, unlike the
	 * overridden update().
	 */
	public void update(TarmCertificadoFiscalia bean) throws Exception {
		record=bean;
		updateAutorizacion();
	}
	
	/**
	 * Same as update(bean): the flags set by the overridden update() are not touched.
	 */
	public void actualizar(TarmCertificadoFiscalia arma) throws Exception{
		record = arma;
		super.update();
	}
	
	public void handleUpload(FileUploadEvent event) {  
    	// Only keeps the file in memory; it is stored later by save through uploadCertificado.
    	uploadedFile = event.getFile(); 
    	setCargado("Y");       
    }

    public void uploadCertificado(){    	
    	try {
    		// A null or empty file name skips the upload and leaves xpath unchanged.
    		if(uploadedFile!=null && uploadedFile.getFileName()!=null && !"".equals(uploadedFile.getFileName())){
    			String xPathLocation = getRutaDocumentoCertificadoBase() + "/cm:" + record.getNrsolicitud();    		
    			// Only the extension of the client's name is kept, so "scan.PDF" is stored as
    			// "Certificado_01.PDF" inside a folder named after the request number.
    			String nombreArchivo = "Certificado_01." + FilenameUtils.getExtension(uploadedFile.getFileName());
    			// xpath is set only when uploadFile reports true; a false result leaves the record
    			// as it was.
    			if (alfrescoController.uploadFile(uploadedFile.getInputstream(), nombreArchivo, xPathLocation)) {
    				setCargado("Y");
    				record.setXpath(xPathLocation + "/cm:" + nombreArchivo);
    			}
    		}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}		
	}

	public String getRutaDocumentoCertificadoBase(){
		Calendar calendar=Calendar.getInstance();
		calendar.setTime(new Date());		
		StringBuilder ruta=new StringBuilder("cm:Certificados");
		ruta=ruta.append("/cm:A-" + calendar.get(Calendar.YEAR));
		// Calendar.MONTH is zero-based, so one is added and one-digit values are zero-padded:
		// index 0 gives "M-01" and index 11 gives "M-12".
		ruta=ruta.append("/cm:M-" +  (calendar.get(Calendar.MONTH)+1<=9 ? "0" + (calendar.get(Calendar.MONTH)+1) : (calendar.get(Calendar.MONTH)+1)));		
		return ruta.toString();
	}
	
	private void obtenerSecuencialSolicitud() throws Throwable{
		 Request request = this.callerhelper.getRequest();
	     DtoQuery dtoQuery = super.getDtoQuery(true);	
	     
	     HashMap<String, DtoQuery> mapQuery = new HashMap<String, DtoQuery>();
	     mapQuery.put(beanalias, dtoQuery);
	     // With querytype "T", the response carries the next number under
	     // SECUENCIALCERTIFICADOFISCAL instead of rows. If that key is absent, toString throws,
	     // and create catches it.
	     request.put("querytype", "T");
	     request.setQueryTables(mapQuery);
	     Response response = this.callerhelper.executeQuery(request);
	     
	     if(response.getResponseCode().compareTo("0") != 0){
	   	      MessageHelper.setMessageError(response);
	     }else {
	    	  	this.getRecord().setNrsolicitud(response.get("SECUENCIALCERTIFICADOFISCAL").toString());
	     }
	}
	
	/**
	 * Builds a separate controller, so init needs an active FacesContext. Its deshabilitarPantalla
	 * starts false, so the query always runs. When several rows match, the one with the highest pk
	 * is returned. Null is returned for an empty code, no match or any error.
	 */
	public static TarmCertificadoFiscalia findPorSolicitud(String codigoSolicitud){
      	try {
    	  	if(codigoSolicitud==null || codigoSolicitud.isEmpty()){
    	  		return null;
    	  	}
    	  	SolicitudCertificadoController cc=new SolicitudCertificadoController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("nrsolicitud", codigoSolicitud);
			cc.querydatabase();
			if(cc.record==null || cc.lrecord==null || cc.lrecord.isEmpty()){
				return null;
			}
			return cc.record;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}	
     }
	
	@Override
	public void update() throws Exception {
		// Enables the next save, blocks starting the workflow and stops list queries until a flow
		// is started.
		setGrabarInformacion(Boolean.FALSE);
		setFlujoiniciado(Boolean.TRUE);
		this.deshabilitarPantalla=Boolean.TRUE;
		super.update();
	}
	
	public UploadedFile getUploadedFile() {
		return uploadedFile;
	}

	public void setUploadedFile(UploadedFile uploadedFile) {
		this.uploadedFile = uploadedFile;
	}
	

	public AlfrescoController getAlfrescoController() {
		return alfrescoController;
	}

	public void setAlfrescoController(AlfrescoController alfrescoController) {
		this.alfrescoController = alfrescoController;
	}

	public String getCargado() {
		return cargado;
	}

	public void setCargado(String cargado) {
		this.cargado = cargado;
	}

	public boolean isDeshabilitarPantalla() {
		return deshabilitarPantalla;
	}

	public void setDeshabilitarPantalla(boolean deshabilitarPantalla) {
		this.deshabilitarPantalla = deshabilitarPantalla;
	}

	public boolean isFlujoiniciado() {
		return flujoiniciado;
	}

	public void setFlujoiniciado(boolean flujoiniciado) {
		this.flujoiniciado = flujoiniciado;
	}

	public String getCprovincia() {
		return cprovincia;
	}

	public void setCprovincia(String cprovincia) {
		this.cprovincia = cprovincia;
	}

	public boolean isGrabarInformacion() {
		return grabarInformacion;
	}

	public void setGrabarInformacion(boolean grabarInformacion) {
		this.grabarInformacion = grabarInformacion;
	}

	
}
