/*
 * Backing bean for a view where a signed PDF for a prosecutor's-office certificate request is
 * uploaded, stored in the document repository and then used to complete a workflow task. On
 * construction startQuery reads the request number from the screen filters, loads the certificate
 * record and derives the repository path, signer text and place shown to the signing applet.
 * upload checks the file's signature, saveWithDocumentAlfresco stores it and sets btnFlujo, and
 * completarTarea approves the task and emails the stored document to the applicant. The fields are
 * shared view state between these steps, so they only make sense called in that order.
 */
package com.fp.frontend.controller.armas.parametros;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.alfresco.AlfrescoController;
import com.fp.frontend.controller.armas.solicitud.SolicitudCertificadoController;
import com.fp.frontend.controller.pcustomer.PersonAddressController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pgeneral.gene.CityController;
import com.fp.frontend.controller.pgeneral.gene.ParametersController;
import com.fp.frontend.controller.pgeneral.message.MessageTemplatesController;
import com.fp.frontend.controller.pgeneral.message.MessageTemplatesDescController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.frontend.validators.DocFirmaValidator;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.soli.TarmCertificadoFiscalia;
import com.fp.persistence.pgeneral.gene.TgeneCity;
import com.fp.persistence.pgeneral.message.TgeneMessageTemplates;
import com.fp.persistence.pgeneral.message.TgeneMessageTemplatesDesc;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

import org.primefaces.context.RequestContext;
import org.primefaces.event.FileUploadEvent;
import org.primefaces.model.UploadedFile;

@ManagedBean
@ViewScoped
public class FirmarDocumentoFiscaliaController extends AbstractController<AbstractDataTransport> {

	/**
	 * Repository path of the document to sign, taken from the certificate's weapon-request path;
	 * the part after the last colon is the file name and the part before it locates the folder.
	 */
	private String		xpathflujo;
	/**
	 * Exposed through both getXpath and getXpathSolicitud, which read and write this same field.
	 */
	private String		xpathSolicitud;
	private String	xpath;
	private String numerosolicitud;
	/**
	 * Applet rectangle coordinates are kept as text and are only changed through their setters.
	 */
	private String appletCoordenadallx = "";
	private String appletCoordenadally = "";
	private String appletCoordenadaurx = "";
	private String appletCoordenadaury = "";
	private String appletLugar = "";
	private String appletFirma = "";
	private UploadedFile uploadedFile;
	private TsafeUserDetail userDetail;
	/**
	 * Set by upload: mensajeGuardar is true after a signed file is accepted, and mensajeNoFirma is
	 * true after a file is rejected as unsigned.
	 */
	private boolean mensajeGuardar = false;
	private boolean mensajeNoFirma = false;
	/**
	 * Holds "ok" once the file has been stored, and is reset to null by init, by a rejected upload
	 * and by a successful task completion.
	 */
	private  String btnFlujo;
	private TarmCertificadoFiscalia certificadoFiscalia;
	@ManagedProperty(value = "#{alfrescoController}")
	private AlfrescoController alfrescoController;
	
	@ManagedProperty(value = "#{personAddressController}")
	private PersonAddressController personAddress;
	
	/**
	 * Constructor
	 * 
	 * @throws Exception
	 */
	public FirmarDocumentoFiscaliaController() throws Exception {
		super(AbstractDataTransport.class);
	}

	/**
	 * startQuery runs before init, so the filters it reads are still present when it runs, and
	 * init then resets the record list and btnFlujo.
	 */
	@PostConstruct
	private void postconstruct() {
		startQuery();
		init();
	}

	@Override
	public void startQuery() {
		try {
			// The workflow screen parameters must be copied into the filters before csolicitud can
			// be read from them.
			pasteBpmScreenParameters();
			numerosolicitud = (String) super.getMfilters().get("csolicitud");
			
			userDetail = (TsafeUserDetail) FacesContext.getCurrentInstance()
					.getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
			
			if(userDetail.getPk().getPersoncode() != null){
				// The signer text is the person's name, a space, then the current timestamp;
				// Timestamp.toString gives "yyyy-mm-dd hh:mm:ss.fffffffff", and splitting on the
				// dot keeps only up to the seconds.
				appletFirma = PersonDetailController.find(userDetail.getPk().getPersoncode().toString()).getName() + " " 					+ (new Timestamp(new java.util.Date().getTime())).toString().split("\\.")[0]; 
			}else{
				appletFirma = "";
			}
		
			// A request number counts only when it is non-null, not the literal text "null" and
			// not blank after trimming.
			if((numerosolicitud != null) && !numerosolicitud.equals("null") && (numerosolicitud.trim().length() > 0)){
				certificadoFiscalia = SolicitudCertificadoController.findPorSolicitud(numerosolicitud.trim());
				// Paths are copied only when a certificate exists and has a weapon-request path;
				// otherwise xpathflujo keeps its previous value.
				if((certificadoFiscalia != null) && (certificadoFiscalia.getXpathSolicitudArma() != null)){
					xpathflujo = certificadoFiscalia.getXpathSolicitudArma();
					xpathSolicitud=certificadoFiscalia.getXpath();
				}
				Request request = callerhelper.getRequest();
				if(request!=null && request.getCentrocontrol()!=null){
					// The place is the description of the first city matching the control centre's
					// province and canton in country "EC".
					TarmCentroControl centroControl = CentroControlArmasController.findPorCodigo(request.getCentrocontrol());
					List<TgeneCity> lciudades= CityController.find("EC", centroControl.getProvincecode(), centroControl.getCantoncode());
					appletLugar = lciudades.get(0).getDescription();
				}
				
			}
			// Filters are cleared so the request number does not carry into later queries of this
			// bean.
			super.getMfilters().clear();
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Returns the text after the last colon, so "a:b:doc.pdf" gives "doc.pdf"; with no colon,
	 * lastIndexOf returns -1 and the whole string is returned.
	 */
	public String soloNombreArchivo(String xpath){
		return xpath.substring(xpath.lastIndexOf(":")+1, xpath.length());
	}
	
	/**
	 * Haga la inicializacion de un bean
	 */
	private void init() {
		try {
			lrecord = new ArrayList<AbstractDataTransport>();
			beanalias = "FIRMARDOCUMENTOCERTIFICADO";
			btnFlujo = null;
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}	

	@Override
	protected void querydatabase() {
		
	}

	/**
	 * This is a substring test, so any name containing ".pdf" anywhere passes, for example
	 * "doc.pdf".
	 */
	public Boolean esExtensionDeArchivoPermitida(String nombreArchivo) {
		String[] archivosPermitidosLst = {".pdf"};
		for (String extensionValida : archivosPermitidosLst) {
			if (nombreArchivo.contains(extensionValida)) {
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}
	
	public void saveWithDocumentAlfresco() {
		try {
			if(uploadedFile != null && esExtensionDeArchivoPermitida(uploadedFile.getFileName())){
				// The uploaded name must equal the file-name part of xpathflujo, which means
				// xpathflujo must already have been set by startQuery.
				if(!uploadedFile.getFileName().equals(xpathflujo.substring(xpathflujo.lastIndexOf(":")+1, xpathflujo.length()))){
					MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_nombrearchivo_xpath"));
					return;
				}
				
				// The target folder argument is the path cut at two characters before the last
				// colon, so the colon and the two characters before it are dropped.
				alfrescoController.uploadFile(uploadedFile.getInputstream(),
							xpathflujo.substring(xpathflujo.lastIndexOf(":")+1, xpathflujo.length()),
							xpathflujo.substring(0, xpathflujo.lastIndexOf(":")-2) );
				btnFlujo="ok";
			} else if (uploadedFile == null) {
				MessageHelper.setMessageError(MsgControlArmas
						.getProperty("msg_error_sinarchivo"));
			} else {
				MessageHelper.setMessageError(MsgControlArmas
						.getProperty("msg_error_archivo_firma"));
			}
		}catch (Exception e) {
			MessageHelper.setMessageError(MsgControlArmas
					.getProperty("msg_error_archivo_firma"));
			e.printStackTrace();
		}catch (Throwable e) {
			MessageHelper
					.setMessageError(MsgControlArmas
							.getProperty("msg_error_archivo"));
			e.printStackTrace();
		}

	}
	
	

	public void guardarRegistro() {
		
	}

	@Override
	public void completarTarea() {
		// Approves the current workflow task by sending its id with BPMStatus "A" and the
		// observation "OK".
		try {
			Request request = callerhelper.getRequest();
		
			// The request is cleaned before the task fields are added, so only these values are
			// sent with the save.
			super.cleanRequest(request);
			request.modifiedData().put("TID", tid);
			request.modifiedData().put("BPMStatus", "A");
			request.modifiedData().put("BPMObs", "OK");
			Response resp = callerhelper.executeSave(request);
			// A response code of "0" means success; only then is the mail sent and the task list
			// refreshed.
			if (resp.getResponseCode().compareTo("0") == 0) {
				MessageHelper.setMessageInfo(resp);
				// The mail is sent after the save has been committed, so a mail failure is
				// reported through the Throwable handler even though the task is already
				// completed.
				envioCorreoDocumentoAdjunto();
				RequestContext.getCurrentInstance().execute("Maia.refreshusertasks()");
				btnFlujo = null;
			} else {
				MessageHelper.setMessageError(resp);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	/**
	 * Builds a mail from server settings stored as parameters, sends it to the applicant's
	 * address, and attaches the stored document as "documento.pdf".
	 */
	private void envioCorreoDocumentoAdjunto() throws Exception {
		com.fp.mail.Mail m = new com.fp.mail.Mail();
    	m.config(ParametersController.find("MAIL.FROM", "1").getTextvalue(), ParametersController.find("MAIL.SMTP.SERVER", "1").getTextvalue(),
    			ParametersController.find("MAIL.SMTP.PORT", "1").getNumbervalue().intValue(), ParametersController.find("MAIL.SMTP.USER", "1").getTextvalue(),
    			ParametersController.find("MAIL.SMTP.PASSWORD", "1").getTextvalue(), Boolean.valueOf(ParametersController.find("MAIL.SMTP.AUTH", "1").getTextvalue()),
    			Boolean.valueOf(ParametersController.find("MAIL.SMTPS", "1").getTextvalue()));
    	//  obtener persona por la solicitud creada por el postulante
    		personAddress.findPersonaPorDireccionTipoCatalogo(certificadoFiscalia.getPersoncode().toString(), "3");
    	m.setTo(personAddress.getRecord().getAddress());
    	MessageTemplatesController message = new MessageTemplatesController();
    	// Template code "67" supplies the subject, and its Spanish description record must also
    	// exist, or no mail is sent.
    	message.addFilter("pk", "67");
    	message.query();
    	if ((message.getLrecord() != null) && (!message.getLrecord().isEmpty())) {
    		TgeneMessageTemplates tgenemessagetemplates = (TgeneMessageTemplates) message.getLrecord().get(0);
    		 
    		MessageTemplatesDescController content = new MessageTemplatesDescController();
    		content.addFilter("pk.code", "67");
    		content.addFilter("pk.languagecode", "ES");
    		content.query();
    		if ((content.getLrecord() != null) && (!content.getLrecord().isEmpty())) {
    			TgeneMessageTemplatesDesc tgenemessageDesc = (TgeneMessageTemplatesDesc) content.getLrecord().get(0);
    			//ASUNTO DEL CORREO
    			m.setSubject(tgenemessagetemplates.getDescription());
    			
    			
    			StringBuffer sw  = new StringBuffer();
				// The body is fixed text, not taken from the template description.
				sw.append("Mail de prueba documento habilitante con adjunto");
    			//CONTENIDO DEL CORREO
    			m.setCont(sw.toString());
    			
    			m.setContentMessageType("text/html");
    			// Downloads the document from the same xpathflujo path that
    			// saveWithDocumentAlfresco uploaded to.
    			byte[] bytes = alfrescoController.downloadReturnDocument(xpathflujo);
    			//adjunta el documento descargado
    			m.addAttachment("documento.pdf", bytes, "application/pdf");
    			//envia correo
    			m.send();
    		}
    	}
	}

	@Override
	public void save() {

	}
	
    /** handle file upload */
    public void handleUpload(FileUploadEvent event){
    	// Stores the file without the signature check that upload performs.
    	uploadedFile= event.getFile();
    }

	public AlfrescoController getAlfrescoController() {
		return alfrescoController;
	}

	public void setAlfrescoController(AlfrescoController alfrescoController) {
		this.alfrescoController = alfrescoController;
	}

	public String getXpathflujo() {
		return xpathflujo;
	}

	public void setXpathflujo(String xpath) {
		this.xpathflujo = xpath;
	}

	public String getXpath() {
		return xpathSolicitud;
	}

	public void setXpath(String xpath) {
		this.xpathSolicitud = xpath;
	}

	public UploadedFile getUploadedFile() {
		return uploadedFile;
	}

	public void setUploadedFile(UploadedFile uploadedFile) {
		this.uploadedFile = uploadedFile;
	}

	public void upload(FileUploadEvent event) {

		uploadedFile= event.getFile();
		
		try {
			// Only files that pass the signature validator are kept; rejected files clear
			// uploadedFile and btnFlujo, so they cannot be saved.
			boolean isValid = DocFirmaValidator.validDocSign(uploadedFile.getInputstream());
			if (isValid){
				mensajeNoFirma = false;
				mensajeGuardar = true;
			}else{
				uploadedFile = null;
				btnFlujo=null;
				mensajeNoFirma = true;
				mensajeGuardar = false;
				MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_sinfirmararchivo"));
			}
		} catch (IOException e) {
			MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_sinfirmararchivo"));

		}

	}
	
	
	public String getAppletCoordenadallx() {
		return appletCoordenadallx;
	}

	public void setAppletCoordenadallx(String appletCoordenadallx) {
		this.appletCoordenadallx = appletCoordenadallx;
	}

	public String getAppletCoordenadally() {
		return appletCoordenadally;
	}

	public void setAppletCoordenadally(String appletCoordenadally) {
		this.appletCoordenadally = appletCoordenadally;
	}

	public String getAppletCoordenadaurx() {
		return appletCoordenadaurx;
	}

	public boolean isMensajeGuardar() {
		return mensajeGuardar;
	}
	public void setMensajeGuardar(boolean mensajeGuardar) {
		this.mensajeGuardar = mensajeGuardar;
	}

	public void setAppletCoordenadaurx(String appletCoordenadaurx) {
		this.appletCoordenadaurx = appletCoordenadaurx;
	}

	public String getAppletCoordenadaury() {
		return appletCoordenadaury;
	}

	public void setAppletCoordenadaury(String appletCoordenadaury) {
		this.appletCoordenadaury = appletCoordenadaury;
	}

	public String getAppletLugar() {
		return appletLugar;
	}

	public void setAppletLugar(String appletLugar) {
		this.appletLugar = appletLugar;
	}

	public String getAppletFirma() {
		return appletFirma;
	}

	public void setAppletFirma(String appletFirma) {
		this.appletFirma = appletFirma;
	}

	public String getBtnFlujo() {
		return btnFlujo;
	}

	public void setBtnFlujo(String btnFlujo) {
		this.btnFlujo = btnFlujo;
	}

	public PersonAddressController getPersonAddress() {
		return personAddress;
	}

	public void setPersonAddress(PersonAddressController personAddress) {
		this.personAddress = personAddress;
	}

	public String getXpathSolicitud() {
		return xpathSolicitud;
	}

	public void setXpathSolicitud(String xpathSolicitud) {
		this.xpathSolicitud = xpathSolicitud;
	}

	public String getNumerosolicitud() {
		return numerosolicitud;
	}

	public void setNumerosolicitud(String numerosolicitud) {
		this.numerosolicitud = numerosolicitud;
	}

	public boolean isMensajeNoFirma() {
		return mensajeNoFirma;
	}

	public void setMensajeNoFirma(boolean mensajeNoFirma) {
		this.mensajeNoFirma = mensajeNoFirma;
	}
	
}
