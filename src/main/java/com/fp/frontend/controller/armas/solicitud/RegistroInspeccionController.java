/*
 * Records the inspection of a solicitud as one step of a BPM task. After construction it reads the
 * solicitud code from the task parameters. It then loads the solicitud, its tramite, the owner's
 * detail, addresses and phone, the control center and the logged-in user's contact data, reusing
 * each injected controller's filters and record in turn. save() checks the storage site, the
 * continue-or-deny choice and four mandatory uploads, sends the files to the document repository,
 * then stores the inspection and its file rows in one request. completarTarea() then closes the
 * BPM task and, on a denial, cancels the solicitud.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.alfresco.AlfrescoController;
import com.fp.frontend.controller.armas.funcionalidad.CargaController;
import com.fp.frontend.controller.armas.lov.SitioAlmacenamientoLovController;
import com.fp.frontend.controller.armas.parametros.CentroControlArmasController;
import com.fp.frontend.controller.armas.parametros.IngresoDatosTipoTramite;
import com.fp.frontend.controller.pcustomer.PersonAddressController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pcustomer.PersonPhoneController;
import com.fp.frontend.controller.pgeneral.gene.ParametersController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.frontend.utility.Utilidades;
import com.fp.persistence.parmas.fun.TarmCarga;
import com.fp.persistence.parmas.param.TarmSitioAlmacenamiento;
import com.fp.persistence.parmas.param.TarmTramite;
import com.fp.persistence.parmas.soli.TarmAgenciaArma;
import com.fp.persistence.parmas.soli.TarmSolicitudAgenciaSucursal;
import com.fp.persistence.parmas.soli.TarmSolicitudArmas;
import com.fp.persistence.parmas.soli.TarmSolicitudTramite;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pcustomer.gene.TcustPersonPhone;
import com.fp.persistence.pgeneral.gene.TgeneParameters;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

import org.primefaces.context.RequestContext;
import org.primefaces.event.FileUploadEvent;
import org.primefaces.event.SelectEvent;
import org.primefaces.model.UploadedFile;

/**
 * View scoped, so the loaded data, the chosen site and the uploaded files stay in place across the
 * ajax requests of one view, until save and completarTarea use them.
 */
@ManagedBean
@ViewScoped
public class RegistroInspeccionController extends AbstractController<AbstractDataTransport>{
	
	
	/**
	 * Primary key of the solicitud taken from the BPM parameters. Every query, the inspection
	 * record and the task completion use it.
	 */
	private String codigoSolicitud;
	/**
	 * Solicitud number. It becomes a folder name in the repository path built in
	 * saveWithDocumentAlfresco.
	 */
	private String numeroSolicitud;
	/**
	 * Holds the inspection record being filled. init creates it, querydatabase presets its work
	 * order number and date, and save completes and persists it.
	 */
	@ManagedProperty("#{inspeccionController}")
	private InspeccionController inspeccionController;

	@ManagedProperty("#{solicitudTramiteController}")
	private SolicitudTramiteController solicitudTramiteController;

	@ManagedProperty("#{solicitudArmasController}")
	private SolicitudArmasController solicitudArmasController;

	@ManagedProperty("#{personDetailController}")
	private PersonDetailController persondetail;

	@ManagedProperty("#{personAddressController}")
	private PersonAddressController address;
		
	@ManagedProperty("#{centroControlArmasController}")
	private CentroControlArmasController centroControlArmasController;
	
	@ManagedProperty("#{personPhoneController}")
	private PersonPhoneController personPhoneController;
	
	/**
	 * Accumulates one archive row per uploaded file; saveWithDocumentAlfresco calls create/update
	 * on it four times before save sends its DtoSave.
	 */
	@ManagedProperty("#{inspeccionArchivoController}")
	private InspeccionArchivoController inspeccionArchivoController;
	/**
	 * Used only to look up the solicitud's tramite by its primary key in querydatabase.
	 */
	@ManagedProperty("#{ingresoDatosTipoTramite}")
	private IngresoDatosTipoTramite tarmTramiteController;
	@ManagedProperty("#{alfrescoController}")
	private AlfrescoController alfrescoController;
	
	/**
	 * Removes the agency-weapon links when a solicitud of tramite 44 or 48 is cancelled.
	 */
	@ManagedProperty("#{agenciaArmaController}")
	private AgenciaArmaController agenciaArma;
	
	/**
	 * Clears the solicitud link on a carga when a cancelled solicitud belongs to tramite category
	 * 14.
	 */
	@ManagedProperty("#{cargaController}")
	private CargaController cargaController;
	

	public RegistroInspeccionController() throws Exception {
		super(AbstractDataTransport.class);
	}

	/**
	 * Checkbox pair for continue (tramiteProceso) and deny (tramiteProcesoNegar). The onChange
	 * handlers keep exactly one of them true once the user has clicked either; save rejects the
	 * case where both are false.
	 */
	private Boolean tramiteProceso=Boolean.FALSE, tramiteProcesoNegar=Boolean.FALSE;
	
	/**
	 * "Y" or "N", and only required when the tramite is denied. It is copied to the inspection
	 * record's aplicadecomiso.
	 */
	private String aplicaDecomiso;
	
	/**
	 * Person code of the solicitud's owner. openSitioLov uses it to restrict the storage site list
	 * to that owner.
	 */
	private Integer codigoPersona;
	
	private TarmSitioAlmacenamiento sitioAlmacenamiento;

	/**
	 * Owner addresses split by type: the office-type address goes to personAddressDireccion and
	 * any other type to personAddressCorreo.
	 */
	private TcustPersonAddress personAddressDireccion, personAddressCorreo;
	
	/**
	 * The Prop fields describe the solicitud owner; the Resp fields describe the logged-in user
	 * who records the inspection.
	 */
	private TcustPersonDetail tcustPersonDetailProp;
	
	private TcustPersonPhone personPhoneDomiProp;
	
	private TcustPersonDetail tcustPersonDetailResp;
	
	/**
	 * Replaced in init by the session attribute TSAFEUSERDETAIL. Its primary key supplies the
	 * inspector's person code and dateto.
	 */
	private TsafeUserDetail tsafeUserDetail;
		
	private TcustPersonPhone personPhoneDomiResp;
	
	private TcustPersonPhone personPhoneCelResp;
	
	private TcustPersonAddress personAddressCorreoresp;
	
	/**
	 * All four uploads are mandatory. saveWithDocumentAlfresco refuses to continue while any of
	 * them is null or lacks a file name.
	 */
	private UploadedFile file;	//inspeccion
	private UploadedFile uploadedFileFoto1;	//foto1
	private UploadedFile uploadedFileFoto2; //foto2
	private UploadedFile uploadedFileFoto3; //foto3
	
	/**
	 * Catalog codes read from general parameters in init. querydatabase compares address and phone
	 * types against them.
	 */
	private String codigoMail, codigoOficina, codigoPhoneFijo, codigoPhoneCelular;
	
	/**
	 * Set to TRUE after a successful save. Nothing in this class sets it back.
	 */
	private Boolean btn=Boolean.FALSE;
	
	/**
	 * TRUE only between a successful save and a successful completarTarea.
	 */
	private Boolean btnFlujo;
	
	/**
	 * Order matters: init must create the records and load the catalog codes, and startQuery must
	 * set codigoSolicitud, before querydatabase runs its filters with both.
	 */
	@PostConstruct
	private void postconstruct() {
		init();
		startQuery();	
		querydatabase();
	}
	
	@Override
	public void startQuery() {
		try {			
			pasteBpmScreenParameters();
			codigoSolicitud = (String) super.getMfilters().get("csolicitud");
			//se realiza la limpieza de los filtros para no cargar records innecesarios
			super.getMfilters().clear();
			
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	/**
	 * Sets the page size and bean alias, and gives every entity field an empty instance so the
	 * view can bind before or without data. The catalog codes are resolved here, once per view.
	 */
	private void init() {	
		try {
			recperpage = 15;
			lrecord = new ArrayList<>();
			beanalias="REGISTROINSP";
			inspeccionController.create();
			inspeccionArchivoController.create();
			sitioAlmacenamiento=new TarmSitioAlmacenamiento();
			personAddressDireccion=new TcustPersonAddress();
			personAddressCorreo=new TcustPersonAddress();
			tcustPersonDetailProp=new TcustPersonDetail();
			personPhoneDomiProp=new TcustPersonPhone();
			tcustPersonDetailResp=new TcustPersonDetail();
			tsafeUserDetail=new TsafeUserDetail();
			personPhoneDomiResp=new TcustPersonPhone();
			personPhoneCelResp=new TcustPersonPhone();
			personAddressCorreoresp=new TcustPersonAddress();
			// Overwrites the empty instance created above. If the session has no such attribute,
			// the field ends up null.
			tsafeUserDetail=(TsafeUserDetail)FacesContext.getCurrentInstance().getExternalContext().getSessionMap()
					.get("TSAFEUSERDETAIL");
			codigoMail=codigoParameter("CODIGO.MAIL");
			codigoOficina=codigoParameter("CODIGO.OFICINA");	
			codigoPhoneFijo=codigoParameter("CODIGO.PHONE.FIJO");
			codigoPhoneCelular=codigoParameter("CODIGO.PHONE.CELULAR");
			btnFlujo=Boolean.FALSE;
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	/**
	 * Returns the text value of the parameter with this code under the second key "1". A missing
	 * parameter makes getTextvalue fail on null; that exception reaches the caller, and in init it
	 * is caught and shown as a message.
	 */
	public String codigoParameter(String codigo) {
		TgeneParameters parameter=ParametersController.find(codigo, "1");
		return parameter.getTextvalue();
	}
	@Override
	protected void querydatabase() {
		try {
			solicitudArmasController.getMfilters().clear();
			solicitudArmasController.getMfilters().put("pk", codigoSolicitud);
			solicitudArmasController.query();
			// Owner code, control center and tramite are taken from the solicitud record before
			// the other controllers are queried with them.
			codigoPersona=solicitudArmasController.getRecord().getPersoncode();	
			String centroControl=solicitudArmasController.getRecord().getCcentrocontrol();
			Long ctramite=solicitudArmasController.getRecord().getCtramite();
			numeroSolicitud=solicitudArmasController.getRecord().getNumerosolicitud();
			
			solicitudTramiteController.getMfilters().clear();
			solicitudTramiteController.getMfilters().put("pk.csolicitud", codigoSolicitud);
			solicitudTramiteController.getMfilters().put("pk.ctramite",solicitudArmasController.getRecord().getCtramite().toString());
			solicitudTramiteController.query();
			// Takes the first row as the current solicitud tramite. Its numerotramite is needed
			// below for the work order number.
			solicitudTramiteController.setRecord(solicitudTramiteController.getLrecord().get(0));
			
			persondetail.getMfilters().clear();
			persondetail.getMfilters().put("pk.personcode", codigoPersona.toString());
			persondetail.addFilterDateto();
			persondetail.query();
			// persondetail is queried again further down for the inspector, so the owner's record
			// must be copied out here first.
			tcustPersonDetailProp=persondetail.getRecord();
			
			
			address.getMfilters().clear();
			address.addPersoncodeFilter(codigoPersona.toString());
			address.addFilterDateto();
			address.query();
			// With several non-office addresses, the last one in query order ends up in
			// personAddressCorreo.
			if(address.getLrecord()!=null && address.getLrecord().size()>0) {
				for (TcustPersonAddress direccion : address.getLrecord()) {
					if(direccion.getAddresstypecatalog().equals(codigoOficina)) {
						personAddressDireccion=direccion;
					}else {
						personAddressCorreo=direccion;
					}
				}
			}
			
			personPhoneController.getMfilters().clear();
			personPhoneController.addPersoncodeFilter(codigoPersona.toString());
			personPhoneController.addFilterDateto();
			// Only the owner's fixed-line phones are requested, and the first row returned is
			// kept.
			personPhoneController.getMfilters().put("phonetypecatalog",codigoPhoneFijo);
			personPhoneController.query();
			if(personPhoneController.getLrecord()!=null && personPhoneController.getLrecord().size()>0) {
				personPhoneDomiProp=personPhoneController.getLrecord().get(0);
			}
			
			centroControlArmasController.getMfilters().clear();
			centroControlArmasController.getMfilters().put("pk", centroControl);
			centroControlArmasController.query();
			centroControlArmasController.setRecord(centroControlArmasController.getLrecord().get(0));
			
			String numOrdenTrabajo = "";
			// A tramite number containing "TRA" gets each "TRA" replaced by "INS"; any other
			// number gets "TRA" prefixed. For example "TRA-15" gives "INS-15" and "15" gives
			// "TRA15".
			if (solicitudTramiteController.getRecord().getNumerotramite().contains("TRA")) {
				numOrdenTrabajo = solicitudTramiteController.getRecord().getNumerotramite().replace("TRA", "INS");
			} else {
				numOrdenTrabajo =  "TRA" + solicitudTramiteController.getRecord().getNumerotramite();
			}
			
			inspeccionController.getRecord().setNumordentrabajo(numOrdenTrabajo);
			// The registration date is also the source of the year and month folders in
			// getRutaDocumentoSolBase, so it must be set before files are uploaded.
			inspeccionController.getRecord().setFecharegistro(new Date(new java.util.Date().getTime()));
			
			tarmTramiteController.getMfilters().clear();
			tarmTramiteController.getMfilters().put("pk", ctramite.toString());
			tarmTramiteController.query();
			if(tarmTramiteController.getLrecord()!=null && tarmTramiteController.getLrecord().size()>0) {
				tarmTramiteController.setRecord(tarmTramiteController.getLrecord().get(0));
			}
			persondetail.getMfilters().clear();
			// Second use of persondetail: the inspector's detail is looked up by the exact person
			// code and dateto from the session key, not through addFilterDateto.
			persondetail.getMfilters().put("pk.personcode", tsafeUserDetail.getPk().getPersoncode().toString());
			persondetail.getMfilters().put("pk.dateto",tsafeUserDetail.getPk().getDateto().toString());
			persondetail.query();
			tcustPersonDetailResp=persondetail.getRecord();
			
			personPhoneController.getMfilters().clear();
			personPhoneController.addPersoncodeFilter(tsafeUserDetail.getPk().getPersoncode().toString());
			personPhoneController.addFilterDateto();
			personPhoneController.query();
			if(personPhoneController.getLrecord()!=null && personPhoneController.getLrecord().size()>0) {
				// Splits the inspector's phones into fixed and mobile by catalog code. Phones of
				// other types are ignored, and a later phone of the same type replaces an earlier
				// one.
				for (TcustPersonPhone tel : personPhoneController.getLrecord()) {
					if(tel.getPhonetypecatalog().equals(codigoPhoneFijo))
						personPhoneDomiResp=tel;
					else if(tel.getPhonetypecatalog().equals(codigoPhoneCelular))
						personPhoneCelResp=tel;
				}
			}
			
			address.getMfilters().clear();
			address.addPersoncodeFilter(tsafeUserDetail.getPk().getPersoncode().toString());
			address.addFilterDateto();
			// Only the inspector's mail-type addresses are requested, and the first one is kept.
			address.getMfilters().put("addresstypecatalog",codigoMail);
			address.query();
			if(address.getLrecord()!=null && address.getLrecord().size()>0) {
				address.setRecord(address.getLrecord().get(0));
				personAddressCorreoresp=address.getRecord();
			}
			
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	/**
	 * Handler for the continue checkbox. It sets the deny box to the opposite value and mirrors
	 * the choice as "Y"/"N" in tramiteproceso. aplicaDecomiso is cleared because it only matters
	 * on a denial.
	 */
	public void onChangeAprobar() {		
		if (tramiteProceso) {
			
			tramiteProcesoNegar = false;			
			inspeccionController.getRecord().setTramiteproceso("Y");
		} else {
			
			tramiteProcesoNegar = true;						
			inspeccionController.getRecord().setTramiteproceso("N");
		}
		aplicaDecomiso=null;
	}
	
	/**
	 * Handler for the deny checkbox, the mirror of onChangeAprobar. Here aplicaDecomiso is preset
	 * to "N", so a denial already passes the Y/N check in save unless the user changes it.
	 */
	public void onChangeRechazar() {
		
		if (tramiteProcesoNegar) {
			
			tramiteProceso = false;
			inspeccionController.getRecord().setTramiteproceso("N");
		} else {
			
			tramiteProceso = true;
			inspeccionController.getRecord().setTramiteproceso("Y");
		}
		aplicaDecomiso="N";
	}

	public void openSitioLov() {		
		// A null or zero owner code means querydatabase did not load the solicitud, so the user is
		// asked to search first instead of opening an unfiltered list.
		if (codigoPersona != null && codigoPersona != 0) {
			Map<String,List<String>> params=new HashMap<>();
			List<String> lcat=new ArrayList<>();
			lcat.add(codigoPersona.toString());
			// The list component expects each parameter as a list of values; here it is a single
			// person code.
			params.put("personcode", lcat);
			SitioAlmacenamientoLovController.openLov(params);
		} else {
			MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_realizelabusqueda"));
		}
	}

	/**
	 * Stores the site chosen in the list dialog. save only accepts it when its primary key is not
	 * blank.
	 */
	public void onReturnSitioLov(SelectEvent event) throws Exception {
		
		sitioAlmacenamiento = (TarmSitioAlmacenamiento) event.getObject();

	}
	
	@Override
	public void save() {
		Boolean msg = Boolean.FALSE;
		try {
			if (sitioAlmacenamiento == null || sitioAlmacenamiento.getPk() == null || sitioAlmacenamiento.getPk().trim().length() == 0) {
				MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_seleccionenesitioinspeccion"));
				msg = Boolean.TRUE;
			}
			
			if (!tramiteProceso && !tramiteProcesoNegar) {
				MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_seleccionenegarocontinuartramiteproceso"));
				msg = Boolean.TRUE;
			}
			
			if(msg){
				return;
			}

			HashMap<String, DtoSave> msave=new HashMap<>();
			Request request=callerhelper.getRequest();
			
			// The BPM status is "A" for continue and "D" for deny. completarTarea sends it and
			// uses "D" to trigger the denial mail and the cancellation.
			if(tramiteProceso){
				bpmDataStatus = "A";
			}else{
				// Only the exact values "Y" and "N" pass; null or any other string stops the save
				// with a message.
				if(aplicaDecomiso==null || !((aplicaDecomiso.equals("Y") || aplicaDecomiso.equals("N")))){
					MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_seleccionesionoenaplicadecomiso"));
					return;
				}
				
				inspeccionController.getRecord().setAplicadecomiso(aplicaDecomiso);
				bpmDataStatus="D";
			}
			
			// Files go to the repository before the inspection is stored. If any upload or check
			// fails, the database save is skipped.
			if(!saveWithDocumentAlfresco()){
				return;
			}
			
			// The inspector's observation becomes the BPM comment sent later by completarTarea.
			bpmDataComment = inspeccionController.getRecord().getObservacion();
			inspeccionController.getRecord().setPlanificado("T");
			inspeccionController.getRecord().setCsolicitud(codigoSolicitud);
			inspeccionController.getRecord().setCtramite(solicitudArmasController.getRecord().getCtramite());
			inspeccionController.getRecord().setCsitioalmacenamiento(sitioAlmacenamiento.getPk());
			inspeccionController.getRecord().setPersoncode(tsafeUserDetail.getPk().getPersoncode());
			
			inspeccionController.update();
			DtoSave dtosaveInspeccion=inspeccionController.getDtoSave();
			// Both DtoSaves ask for generated primary keys so the inspection and its archive rows
			// are saved together in one executeSave.
			dtosaveInspeccion.setReturnpk(true);
			
			DtoSave dtosave=inspeccionArchivoController.getDtoSave();
			dtosave.setReturnpk(true);
			
			msave.put(inspeccionController.getBeanalias(), dtosaveInspeccion);
			msave.put(inspeccionArchivoController.getBeanalias(),dtosave);
			
			request.setSaveTables(msave);
			
			Response resp=callerhelper.executeSave(request);
			
			// Response code "0" means success. Only then are the records committed locally and
			// btnFlujo enabled for completing the task.
			if(resp.getResponseCode().compareTo("0")==0) {
				postCommit(resp);
				MessageHelper.setMessageInfo(resp);
				btn=Boolean.TRUE;
				btnFlujo=Boolean.TRUE;
			}else {
				MessageHelper.setMessageError(resp);
			}		
		}catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
		
	}
	
	/**
	 * handleUpload and upload both store the inspection format file. Each upload handler replaces
	 * any file chosen earlier for its slot.
	 */
	public void handleUpload(FileUploadEvent event) {
        
        file = event.getFile();
    }
	
	public void upload(FileUploadEvent event) {
        
        file = event.getFile();
    }
	
	public void upload1(FileUploadEvent event) {
        
        uploadedFileFoto1 = event.getFile();
    }
	
	public void upload2(FileUploadEvent event) {
        
        uploadedFileFoto2 = event.getFile();
    }
	
	public void upload3(FileUploadEvent event) {
        
        uploadedFileFoto3 = event.getFile();
    }
	
	/**
	 * Returns true only when all four files were uploaded and an archive row was staged for each
	 * one. Every failure is reported as a message and returns false.
	 */
	public Boolean saveWithDocumentAlfresco(){
		try{
			//SE OBLIGA A QUE SIEMPRE SUBAN EL FORMATO Y LAS TRES FOTOS PARA VALIDAR QUE LA INSPECCION SE COMPLETÓ
			Boolean msgArchivos = Boolean.FALSE;
			
			if(file==null || file.getFileName()==null){
				MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_ingreseelformatodeinspeccion"));
				msgArchivos = Boolean.TRUE;
			}
			
			if(uploadedFileFoto1 == null || uploadedFileFoto1.getFileName() == null){
				MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_ingreselafoto1"));
				msgArchivos = Boolean.TRUE;
			}
			
			if(uploadedFileFoto2 == null || uploadedFileFoto2.getFileName() == null){
				MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_ingreselafoto2"));
				msgArchivos = Boolean.TRUE;
			}
			
			if(uploadedFileFoto3 == null || uploadedFileFoto3.getFileName() == null){
				MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_ingreselafoto3"));
				msgArchivos = Boolean.TRUE;
			}
			
			//Si no se cumple una de las condiciones detener la grabacion
			if(msgArchivos){
				return false;
			}
			
			//carga obligatoria ->archivos: inspeccion(file), foto1 (uploadedFileFoto1), foto2 (uploadedFileFoto2), foto3 (uploadedFileFoto3)
			
			String xPathLocation = getRutaDocumentoSolBase()+"/cm:"+numeroSolicitud+"/cm:Inspeccion";
			
			//Primero el formato de inspeccion
			String xphat1 = eliminaCaractersEspeciales(Utilidades.obtieneNombreLimpio(recorteNombre(file.getFileName())));
			// A failed upload returns false at once. Files uploaded before it are not removed
			// here.
			if(!alfrescoController.uploadFile(file.getInputstream(), xphat1, xPathLocation)){
				return false;
			}
			
			// create() starts a fresh archive row for each file. The following update() stages it,
			// so four rows are queued before save collects the DtoSave.
			inspeccionArchivoController.create();
			inspeccionArchivoController.getRecord().setXpath(xPathLocation+"/cm:"+xphat1);
			String fielname=file.getFileName();
			// Descriptions longer than 99 characters become the first 95 plus the extension. A
			// 120-character name ending in ".jpg" is stored as 95 + 4 = 99 characters.
			if(fielname.length()>99)
			{
				fielname=fielname.substring(0,95)+extencionArchivo(file.getFileName());
			}
			inspeccionArchivoController.getRecord().setDescripcion(fielname);
			inspeccionArchivoController.update();
			
			//FOTO 1
			String xphat2 = eliminaCaractersEspeciales(Utilidades.obtieneNombreLimpio(recorteNombre(uploadedFileFoto1.getFileName())));
			if(!alfrescoController.uploadFile(uploadedFileFoto1.getInputstream(), xphat2, xPathLocation)){
				return false;
			}
			
			inspeccionArchivoController.create();
			inspeccionArchivoController.getRecord().setXpath(xPathLocation+"/cm:"+xphat2);
			String fielname1=uploadedFileFoto1.getFileName();
			if(fielname1.length()>99)
			{
				fielname1=fielname1.substring(0,95)+extencionArchivo(uploadedFileFoto1.getFileName());
			}
			inspeccionArchivoController.getRecord().setDescripcion(fielname1);
			inspeccionArchivoController.update();
			
			//FOTO 2
			String xphat3 = eliminaCaractersEspeciales(Utilidades.obtieneNombreLimpio(recorteNombre(uploadedFileFoto2.getFileName())));
			if(!alfrescoController.uploadFile(uploadedFileFoto2.getInputstream(), xphat3, xPathLocation)){
				return false;
			}
			
			inspeccionArchivoController.create();
			inspeccionArchivoController.getRecord().setXpath(xPathLocation+"/cm:"+xphat3);
			String fielname2=uploadedFileFoto2.getFileName();
			if(fielname2.length()>99)
			{
				fielname2=fielname2.substring(0,95)+extencionArchivo(uploadedFileFoto2.getFileName());
			}
			inspeccionArchivoController.getRecord().setDescripcion(fielname2);
			inspeccionArchivoController.update();
			
			//FOTO 3
			String xphat4 = eliminaCaractersEspeciales(Utilidades.obtieneNombreLimpio(recorteNombre(uploadedFileFoto3.getFileName())));
			if(!alfrescoController.uploadFile(uploadedFileFoto3.getInputstream(), xphat4, xPathLocation)){
				return false;
			}
			
			inspeccionArchivoController.create();
			inspeccionArchivoController.getRecord().setXpath(xPathLocation+"/cm:"+xphat4);
			String fielname3=uploadedFileFoto3.getFileName();
			if(fielname3.length()>99)
			{
				fielname3=fielname3.substring(0,95)+extencionArchivo(uploadedFileFoto3.getFileName());
			}
			inspeccionArchivoController.getRecord().setDescripcion(fielname3);
			inspeccionArchivoController.update();
			
		}catch(Exception e){
			MessageHelper.setMessageError(e);
			return false;
		}catch(Throwable e){
			MessageHelper.setMessageError(e);
			return false;
		}
		return true;
	}
	
	/**
	 * Expects a non-empty name, because it reads the first character. After the parentheses are
	 * removed, a leading digit is replaced with "A" everywhere that digit occurs, since replace()
	 * is not limited to the first position. A result shorter than 10 characters gets an "ARC"
	 * prefix.
	 */
	public String eliminaCaractersEspeciales(String nombre){
		
		nombre = nombre.replace("(", "");
		nombre = nombre.replace(")", "");
		String numero = "1234567890";
		
		if(numero.contains(nombre.substring(0, 1))){
			// Example: "1foto1.jpg" becomes "AfotoA.jpg", which is 10 characters long and so gets
			// no prefix.
			nombre = nombre.replace(nombre.substring(0, 1), "A");
		}
		if(nombre.length() < 10){
			nombre =  "ARC" + nombre;
		}
		
		return nombre;
	}
	
	/**
	 * Returns everything from the last dot onward, so "foto.final.jpeg" gives ".jpeg". The name
	 * must contain a dot, because with no dot lastIndexOf returns -1 and substring(-1) throws.
	 */
	private String extencionArchivo(String nombre){
		int pos = nombre.lastIndexOf('.');
		nombre=nombre.substring(pos);
		return nombre;
	}
	
	/**
	 * Names over 30 characters keep their first 30 characters plus the extension. A 40-character
	 * "....pdf" becomes 34 characters; shorter names are returned unchanged.
	 */
	public String recorteNombre(String nombre){
		String fielname=nombre;
		if(fielname.length()>30)
		{
			fielname=fielname.substring(0,30)+extencionArchivo(nombre);
		}
		
		return fielname;
	}
	
	/**
	 * Builds cm:Solicitudes/cm:A-<year>/cm:M-<month> from the inspection's registration date,
	 * which querydatabase must already have set.
	 */
	public String getRutaDocumentoSolBase() {

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(inspeccionController.getRecord().getFecharegistro());
		
		StringBuilder ruta = new StringBuilder("cm:Solicitudes");
		ruta = ruta.append("/cm:A-").append(calendar.get(Calendar.YEAR));
		// Calendar months start at 0, hence the +1, with a zero pad below 10: MONTH 2 gives
		// "cm:M-03" and MONTH 10 gives "cm:M-11".
		ruta = ruta.append("/cm:M-").append(calendar.get(Calendar.MONTH) + 1 <= 9 ? "0"+ (calendar.get(Calendar.MONTH) +1) : (calendar.get(Calendar.MONTH) +1) );
		
		return ruta.toString();
	}
	
	@Override
	public void completarTarea() {
		try {
			Request request=callerhelper.getRequest();
			super.cleanRequest(request);
			
			request.modifiedData().put("csolicitud",codigoSolicitud);			
			request.modifiedData().put("TID",tid);
			request.modifiedData().put("BPMStatus", bpmDataStatus==null?"-":bpmDataStatus);
			request.modifiedData().put("BPMObs", bpmDataComment==null?"OK":bpmDataComment);
			
			// A denial also sends the data for the notification mail: owner name, solicitud
			// number, observations, the inspector's military grade and name, and the control
			// center description.
			if(bpmDataStatus!=null && bpmDataStatus.equals("D")) {
				Map<String,Object> datosmail=new HashMap<>();
				datosmail.put("razons", tcustPersonDetailProp.getName());
				datosmail.put("sol",solicitudArmasController.getRecord().getNumerosolicitud());
				datosmail.put("observaciones", bpmDataComment);				
				TsafeUserDetail userDetailObj=(TsafeUserDetail)FacesContext.getCurrentInstance().getExternalContext()
						.getSessionMap().get("TSAFEUSERDETAIL");	
				TcustPersonDetail personDetailObj=PersonDetailController.find(userDetailObj.getPk().getPersoncode().toString());	
				datosmail.put("grado", personDetailObj.getMilitarygrade());
				datosmail.put("funcionario",personDetailObj.getName());
				datosmail.put("centrocontrol",centroControlArmasController.getRecord().getModifiedData().get("desnombreinstitucion"));
				request.modifiedData().put("datosmail",datosmail);						
			}
			
			Response resp=callerhelper.executeSave(request);
			
			if(resp.getResponseCode().compareTo("0")==0) {
				MessageHelper.setMessageInfo(resp);
				
				// The solicitud is cancelled only after the task completed successfully, and it is
				// saved in its own request.
				if("D".equals(bpmDataStatus)) {
					saveAnularSolicitud();
				}
				
				btnFlujo=Boolean.FALSE;
				// Runs the client-side function that reloads the user's task list.
				RequestContext.getCurrentInstance().execute("Maia.refreshusertasks()");
			}else {
				MessageHelper.setMessageError(resp);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	/**
	 * Marks the solicitud and its tramite row as "ANU". For tramite 44 or 48 it also removes every
	 * agency-weapon link of the solicitud, then saves the three DtoSaves in one request.
	 */
	public void saveAnularSolicitud() {
		try {
			TarmTramite tarmTramite = TarmTramiteController.find(solicitudArmasController.getRecord().getCtramite().toString());
			// For tramite category "14" the carga is unlinked first. That happens in a separate
			// save, whose errors are shown but do not stop the cancellation.
			if("14".equals(tarmTramite.getCategoria())){
				desasociarCargaSolicitud();
			}
			solicitudArmasController.getRecord().setEstado("ANU");
			solicitudArmasController.update();
			DtoSave dtoSolicitud = solicitudArmasController.getDtoSave();			
		
			TarmSolicitudTramite solicitudTramiteObj = SolicitudTramiteController.findByCSolicitud(solicitudArmasController.getRecord().getPk());
			if(solicitudTramiteObj != null){				
				// isnew false makes the row go out as an update of the existing tramite.
				solicitudTramiteObj.setIsnew(false);
				solicitudTramiteObj.setEstadotramite("ANU");
				solicitudTramiteController.updateSolicitud(solicitudTramiteObj);
			}
			
			if (solicitudArmasController.getRecord().getCtramite() == 44 || solicitudArmasController.getRecord().getCtramite() == 48) {
				List<TarmSolicitudArmas> armasSolicitudList = RecepcionArmasController.findPorSolicitud(solicitudArmasController.getRecord().getPk());
				
				// Each weapon is paired with each agency of the solicitud. The agency list does
				// not depend on the weapon, so the same list is fetched again for every weapon.
				for (TarmSolicitudArmas armaObj : armasSolicitudList) {
					List<TarmSolicitudAgenciaSucursal> solicitudAgenciaLst = SolicitudAgenciaSucursalController.findPorSolicitud(solicitudArmasController.getRecord().getPk());
					
					for (TarmSolicitudAgenciaSucursal solicitudAgenciaSucursalObj : solicitudAgenciaLst) {
						String cAgencia = solicitudAgenciaSucursalObj.getPk().getCagencia().toString();
						TarmAgenciaArma agenciaArmaObj = AgenciaArmaController.findByCArma(armaObj.getPk().getCarma(), cAgencia);					
						
						agenciaArma.setRecord(agenciaArmaObj);						
						// Each removal is queued on agenciaArma and leaves in its DtoSave below;
						// when no link was removed, that DtoSave is still added.
						agenciaArma.remove();
					}
				}
			}

			DtoSave dtoSolicitudTramite = solicitudTramiteController.getDtoSave();
			
			DtoSave dtoAgenciaArma =  agenciaArma.getDtoSave();
			
			HashMap<String, DtoSave> msave=new HashMap<>();
			Request request=callerhelper.getRequest();
			super.cleanRequest(request);		
			msave.put(solicitudArmasController.getBeanalias(), dtoSolicitud);
			msave.put(solicitudTramiteController.getBeanalias(),dtoSolicitudTramite);	
			msave.put(agenciaArma.getBeanalias(),dtoAgenciaArma);
			
			request.setSaveTables(msave);
			
			Response resp=callerhelper.executeSave(request);
			
			// On success all three controllers are committed so their records reflect the saved
			// state.
			if(resp.getResponseCode().compareTo("0")==0) {
				solicitudArmasController.postCommit(resp);
				solicitudTramiteController.postCommit(resp);
				agenciaArma.postCommit(resp);
				MessageHelper.setMessageInfo(resp);
				
			}else {
				MessageHelper.setMessageError(resp);
			}
			
		}catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	/**
	 * Finds the carga by the solicitud's AUCP, clears its csolicitud and saves it right away. If
	 * no carga matches, nothing happens.
	 */
	public void desasociarCargaSolicitud(){
		try{
			TarmCarga carga = CargaController.findByAUCP(solicitudArmasController.getRecord().getAucp());
			
			if(carga != null){
				carga.setCsolicitud(null);
				
				cargaController.update(carga);
				cargaController.save();
			}
			
		}catch(Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * The setters let JSF inject the managed properties, and the getters and setters back the
	 * view's EL bindings.
	 */
	public InspeccionController getInspeccionController() {
		return inspeccionController;
	}

	public void setInspeccionController(InspeccionController inspeccionController) {
		this.inspeccionController = inspeccionController;
	}

	public SolicitudTramiteController getSolicitudTramiteController() {
		return solicitudTramiteController;
	}

	public void setSolicitudTramiteController(SolicitudTramiteController solicitudTramiteController) {
		this.solicitudTramiteController = solicitudTramiteController;
	}

	public SolicitudArmasController getSolicitudArmasController() {
		return solicitudArmasController;
	}

	public void setSolicitudArmasController(SolicitudArmasController solicitudArmasController) {
		this.solicitudArmasController = solicitudArmasController;
	}

	public PersonDetailController getPersondetail() {
		return persondetail;
	}

	public void setPersondetail(PersonDetailController persondetail) {
		this.persondetail = persondetail;
	}

	public PersonAddressController getAddress() {
		return address;
	}

	public void setAddress(PersonAddressController address) {
		this.address = address;
	}

	public TarmSitioAlmacenamiento getSitioAlmacenamiento() {
		return sitioAlmacenamiento;
	}

	public void setSitioAlmacenamiento(TarmSitioAlmacenamiento sitioAlmacenamiento) {
		this.sitioAlmacenamiento = sitioAlmacenamiento;
	}

	public Boolean getTramiteProceso() {
		return tramiteProceso;
	}

	public void setTramiteProceso(Boolean tramiteProceso) {
		this.tramiteProceso = tramiteProceso;
	}

	public String getAplicaDecomiso() {
		return aplicaDecomiso;
	}

	public void setAplicaDecomiso(String aplicaDecomiso) {
		this.aplicaDecomiso = aplicaDecomiso;
	}

	public CentroControlArmasController getCentroControlArmasController() {
		return centroControlArmasController;
	}

	public void setCentroControlArmasController(CentroControlArmasController centroControlArmasController) {
		this.centroControlArmasController = centroControlArmasController;
	}

	public TcustPersonAddress getPersonAddressDireccion() {
		return personAddressDireccion;
	}

	public void setPersonAddressDireccion(TcustPersonAddress personAddressDireccion) {
		this.personAddressDireccion = personAddressDireccion;
	}

	public TcustPersonAddress getPersonAddressCorreo() {
		return personAddressCorreo;
	}

	public void setPersonAddressCorreo(TcustPersonAddress personAddressCorreo) {
		this.personAddressCorreo = personAddressCorreo;
	}

	public PersonPhoneController getPersonPhoneController() {
		return personPhoneController;
	}

	public void setPersonPhoneController(PersonPhoneController personPhoneController) {
		this.personPhoneController = personPhoneController;
	}

	public TcustPersonDetail getTcustPersonDetailProp() {
		return tcustPersonDetailProp;
	}

	public void setTcustPersonDetailProp(TcustPersonDetail tcustPersonDetailProp) {
		this.tcustPersonDetailProp = tcustPersonDetailProp;
	}

	public TcustPersonDetail getTcustPersonDetailResp() {
		return tcustPersonDetailResp;
	}

	public void setTcustPersonDetailResp(TcustPersonDetail tcustPersonDetailResp) {
		this.tcustPersonDetailResp = tcustPersonDetailResp;
	}

	public TsafeUserDetail getTsafeUserDetail() {
		return tsafeUserDetail;
	}

	public void setTsafeUserDetail(TsafeUserDetail tsafeUserDetail) {
		this.tsafeUserDetail = tsafeUserDetail;
	}

	public TcustPersonPhone getPersonPhoneDomiProp() {
		return personPhoneDomiProp;
	}

	public void setPersonPhoneDomiProp(TcustPersonPhone personPhoneDomiProp) {
		this.personPhoneDomiProp = personPhoneDomiProp;
	}

	public TcustPersonPhone getPersonPhoneDomiResp() {
		return personPhoneDomiResp;
	}

	public void setPersonPhoneDomiResp(TcustPersonPhone personPhoneDomiResp) {
		this.personPhoneDomiResp = personPhoneDomiResp;
	}

	public TcustPersonPhone getPersonPhoneCelResp() {
		return personPhoneCelResp;
	}

	public void setPersonPhoneCelResp(TcustPersonPhone personPhoneCelResp) {
		this.personPhoneCelResp = personPhoneCelResp;
	}

	public TcustPersonAddress getPersonAddressCorreoresp() {
		return personAddressCorreoresp;
	}

	public void setPersonAddressCorreoresp(TcustPersonAddress personAddressCorreoresp) {
		this.personAddressCorreoresp = personAddressCorreoresp;
	}

	public Integer getCodigoPersona() {
		return codigoPersona;
	}

	public void setCodigoPersona(Integer codigoPersona) {
		this.codigoPersona = codigoPersona;
	}

	public InspeccionArchivoController getInspeccionArchivoController() {
		return inspeccionArchivoController;
	}

	public void setInspeccionArchivoController(InspeccionArchivoController inspeccionArchivoController) {
		this.inspeccionArchivoController = inspeccionArchivoController;
	}

	public UploadedFile getFile() {
		return file;
	}

	public void setFile(UploadedFile file) {
		this.file = file;
	}

	public AlfrescoController getAlfrescoController() {
		return alfrescoController;
	}

	public void setAlfrescoController(AlfrescoController alfrescoController) {
		this.alfrescoController = alfrescoController;
	}

	public UploadedFile getUploadedFileFoto1() {
		return uploadedFileFoto1;
	}

	public void setUploadedFileFoto1(UploadedFile uploadedFileFoto1) {
		this.uploadedFileFoto1 = uploadedFileFoto1;
	}

	public UploadedFile getUploadedFileFoto2() {
		return uploadedFileFoto2;
	}

	public void setUploadedFileFoto2(UploadedFile uploadedFileFoto2) {
		this.uploadedFileFoto2 = uploadedFileFoto2;
	}

	public UploadedFile getUploadedFileFoto3() {
		return uploadedFileFoto3;
	}

	public void setUploadedFileFoto3(UploadedFile uploadedFileFoto3) {
		this.uploadedFileFoto3 = uploadedFileFoto3;
	}

	public String getCodigoSolicitud() {
		return codigoSolicitud;
	}

	public void setCodigoSolicitud(String codigoSolicitud) {
		this.codigoSolicitud = codigoSolicitud;
	}

	public IngresoDatosTipoTramite getTarmTramiteController() {
		return tarmTramiteController;
	}

	public void setTarmTramiteController(IngresoDatosTipoTramite tarmTramiteController) {
		this.tarmTramiteController = tarmTramiteController;
	}

	public Boolean getTramiteProcesoNegar() {
		return tramiteProcesoNegar;
	}

	public void setTramiteProcesoNegar(Boolean tramiteProcesoNegar) {
		this.tramiteProcesoNegar = tramiteProcesoNegar;
	}

	public Boolean getBtn() {
		return btn;
	}

	public void setBtn(Boolean btn) {
		this.btn = btn;
	}

	public Boolean getBtnFlujo() {
		return btnFlujo;
	}

	public void setBtnFlujo(Boolean btnFlujo) {
		this.btnFlujo = btnFlujo;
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
	
}
