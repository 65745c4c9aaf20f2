/*
 * Drives one JSF screen that registers a seizure of weapons or explosive material. It collects the
 * seizure header, identifies the person carrying the material, lets the user pick existing arms or
 * describe new ones, and stores everything in one batched save. The seizure record held by the
 * injected decomiso controller is the shared state most methods read and write, while
 * armaSeleccionadaList and tcustPersonDetailPortador carry the chosen arms and the carrier between
 * events. The expected order is init, carrier mode and validation, document upload,
 * registrarMaterial, arm selection or creation, and finally save. After a successful save, the
 * uploaded document and a generated PDF receipt go to Alfresco folders built from the seizure
 * date, the user's unit and the process type, and the seizure record is saved a second time with
 * their paths.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.ReportController;
import com.fp.frontend.controller.alfresco.AlfrescoController;
import com.fp.frontend.controller.armas.funcionalidad.RegistroArmController;
import com.fp.frontend.controller.armas.lov.ArmaExplosivoLovController;
import com.fp.frontend.controller.armas.lov.ArmasLovController;
import com.fp.frontend.controller.pcustomer.PersonAddressController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pcustomer.PersonPhoneController;
import com.fp.frontend.controller.pgeneral.gene.CantonController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.gene.CityController;
import com.fp.frontend.controller.pgeneral.gene.CountryController;
import com.fp.frontend.controller.pgeneral.gene.ParametersController;
import com.fp.frontend.controller.pgeneral.gene.ParroquiaController;
import com.fp.frontend.controller.pgeneral.gene.ProvinceController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.frontend.utility.ValidateIdentification;
import com.fp.frontend.webservices.snap.cedula.ClienteCedula;
import com.fp.frontend.webservices.snap.ruc.ClienteRUC;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.param.TarmTipoArmaExplosivo;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneCanton;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.gene.TgeneCity;
import com.fp.persistence.pgeneral.gene.TgeneCountry;
import com.fp.persistence.pgeneral.gene.TgeneParameters;
import com.fp.persistence.pgeneral.gene.TgeneParroquia;
import com.fp.persistence.pgeneral.gene.TgeneProvince;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import ec.gob.registrocivil.consultacedula.Cedula;
import ec.gov.sri.wsconsultacontribuyente.Contribuyente;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.primefaces.context.RequestContext;
import org.primefaces.event.FileUploadEvent;
import org.primefaces.event.SelectEvent;
import org.primefaces.model.UploadedFile;

/**
 * View scoped, so the fields below survive the ajax postbacks of one view and the steps can share
 * them. The parent controller is used here only under this bean's own alias "DECOMISOMATERIAL",
 * for the query in querydatabase and the extra entry that save adds to the batch.
 */
@ManagedBean
@ViewScoped
public class DecomisoMaterialController extends AbstractController<AbstractDataTransport>{
	/**
	 * Owns the seizure header record. Nearly every handler in this bean reads or writes its
	 * getRecord(), and save sends its DtoSave at position 4 with returnpk set.
	 */
	@ManagedProperty(value = "#{decomisoController}")
	private DecomisoController decomisoController;

	/**
	 * Filled by actualizaDatosPersonaPortador only when the carrier is new; its DtoSave goes at
	 * position 1 with returnpk set.
	 */
	@ManagedProperty(value = "#{personDetailController}")
	private PersonDetailController personDetailController;

	/**
	 * Receives the phone of a new carrier that has one; its DtoSave goes at position 6.
	 */
	@ManagedProperty(value = "#{personPhoneController}")
	private PersonPhoneController personPhoneController;

	/**
	 * Person record of the logged user, found by the session personcode in init; only its name is
	 * used, as the "usuario" parameter of the receipt report.
	 */
	private TcustPersonDetail usuario;

	/**
	 * Holds the arm being created and the table of arms shown for selection. save rebuilds its
	 * pending records through armasSeleccionadas before taking its DtoSave.
	 */
	@ManagedProperty(value = "#{armasController}")
	private ArmasController armasController;

	/**
	 * Runs the arms search used by querySelMaterial, with the filter fragments supplied by
	 * noFiltrarCodigosEstados.
	 */
	@ManagedProperty(value = "#{armasLovController}")
	private ArmasLovController armasLovController;
	
	/**
	 * Its DtoSave is sent at position 2 with returnpk set; this bean does not fill it directly.
	 */
	@ManagedProperty(value = "#{registroArmController}")
	private RegistroArmController registroArmController;
	
	/**
	 * Its DtoSave is sent at position 5; this bean does not fill it directly.
	 */
	@ManagedProperty(value = "#{decomisoArmaController}")
	private DecomisoArmaController decomisoArmaController;

	/**
	 * Renders the receipt PDF in imprimir.
	 */
	@ManagedProperty(value = "#{reportController}")
	private ReportController reportController;

	/**
	 * Location combos. Provinces are loaded for "EC" at init, cantons come from executeProvince,
	 * and parishes and cities come from executeCanton.
	 */
	private List<TgeneProvince>lprovinces;
	private List<TgeneCanton>lcantones;
	private List<TgeneParroquia>lparroquias;
	private List<TgeneCity>lcities;
	/**
	 * Process types offered on screen. catalogoDescripcion maps the chosen code to the description
	 * used in messages, Alfresco folder names and the report title.
	 */
	private List<TgeneCatalogDetail>tipoProceso;
	private List<TgeneCatalogDetail>tipoDocumeno,grados;
	private List<TgeneCatalogDetail>unidades;

	/**
	 * Session details of the logged user, set by obtenerProvincia. save takes the registering
	 * personcode and ccentrocontrol from it, and validarComprobanteRecibo scopes receipt numbers
	 * by that ccentrocontrol.
	 */
	private TsafeUserDetail tsafeUserDetail;
	/**
	 * Read from the session user's "centrocontrol" entry and stored as the seizure's
	 * organismocontrol.
	 */
	private String centroControl;
	/**
	 * Read from the session user's "unidad" entry. With spaces turned into underscores it becomes
	 * one folder level of the Alfresco path, and it is also printed on the receipt.
	 */
	private String unidad;
	private TarmCentroControl centroControlLogeado;
	private List<TgeneCatalogDetail> centroControls;

	/**
	 * Set once material registration or a save has happened, so the page can lock the header
	 * fields; deshabilitarPantallaMaterial is set only after a successful save.
	 */
	private boolean deshabilitarPantalla;
	private boolean deshabilitarPantallaMaterial;
	/**
	 * Carrier of the seized material. It is set by validarPortador, or replaced in save by the
	 * generic person in the no-carrier and no-document modes; save refuses to continue while it is
	 * null.
	 */
	private TcustPersonDetail tcustPersonDetailPortador;

	/**
	 * Carrier name found by validarPortador; actualizarArmaCreada writes it back into the seizure
	 * record.
	 */
	private String nombrePortador;
	/**
	 * Copies of the carrier's document number and type, taken in createArmaDecomisada when there
	 * is a carrier and cleared by eliminarArmaVista.
	 */
	private String identificacionPro;
	private String tipoIdentificacionPro;
	/**
	 * sinPortador and sinDocumento are kept mutually exclusive by validacioIngresoPortador. Either
	 * one makes save use the generic person instead of a looked-up carrier.
	 */
	private boolean sinPortador;
	private boolean sinDocumento;
	/**
	 * Turned on for process type "INCA" by registrarMaterial and changeTipoProceso.
	 */
	private boolean habilitaNoDecomiso;
	/**
	 * Carrier mode: "CON DOCUMENTO", "SIN PORTADOR", "SIN DOCUMENTO" or null. The three mode
	 * handlers set it before validacioIngresoPortador applies it.
	 */
	private String ingresoPortador;
	private boolean sinIdentificacion;
	/**
	 * Result of the last validarPortador call; registrarMaterial stops unless it is true.
	 */
	private boolean portadorValido;
	/**
	 * Motives loaded by changeTipoProceso; catalogos looks up the chosen motive's description in
	 * this list.
	 */
	private List<TgeneCatalogDetail> motivoDecomisoList;
	private List<TgeneCatalogDetail> lmarca;
	private List<TgeneCatalogDetail> lcolor;
	private List<TgeneCatalogDetail> ltipofabricacion;
	private List<TgeneCountry> lcountry;
	/**
	 * These hold parameter text values loaded in init through codigos. They are compared with the
	 * type codes picked on screen to choose lookups and input modes.
	 */
	private String codigoArma;
	private String codigoRuc;
	private String codigoCedula;
	/**
	 * Personcode of the generic person used when there is no carrier or no document. It is also
	 * the owner written into arms created here.
	 */
	private String codigoPersonaSinIdentificacion;
	private String codigoTelefonoFijo;
	private String codigoUnidadpeso;
	private String codigoPasaporte;

	/**
	 * unidadpeso shows the unit name of the chosen type. descripcionUnidadpeso holds the type's
	 * legal code, which onReturnArmaExplosivo compares with codigoUnidadpeso.
	 */
	private String unidadpeso;
	private String descripcionUnidadpeso;
	/**
	 * Type chosen in the arms/explosives LOV. actualizarArmaCreada requires it to have a key and
	 * clears it once the arm is added.
	 */
	private TarmTipoArmaExplosivo tipoArmaExplosivo;
	/**
	 * Arms chosen for this seizure, both existing ones and ones created here. save refuses an
	 * empty list, and a successful save sets it to null.
	 */
	private List<TarmArmas> armaSeleccionadaList;

	/**
	 * Screen button states. init starts btnSave and btnRegistro as true and the others as false; a
	 * successful save turns btnRegistro to false.
	 */
	private Boolean btn,btnfileUpload,btnSave,btnRegistro,isExecuteRegistro;
	private String codigoPaisOrigen;
	/**
	 * Seizure key read from the save response; null until a save succeeds.
	 */
	private String cdecomiso;
	
	/**
	 * At most one of these is true at a time. onReturnArmaExplosivo enables weight input when the
	 * type's legal code equals codigoUnidadpeso, and quantity input otherwise.
	 */
	private Boolean btnPeso,btnCantidad;
	/**
	 * latitud and longitud hold decimal text from the map and are parsed by evento.
	 * direccionGoogleMap is the address text the map centres on, starting as "Ecuador".
	 */
	private String cprovincia, latitud, longitud, direccionGoogleMap;
	
	@ManagedProperty(value = "#{alfrescoController}")
	private AlfrescoController alfrescoController;
	
	/**
	 * Document set by handleUpload. registrarMaterial and save both require it,
	 * subirArchivoAlfresco sends it, and a successful save clears it.
	 */
	private UploadedFile uploadedFile;
	
	/**
	 * When tipoMapa is "coodernadas", openMapPorCoordenandas builds the position from the degree
	 * fields; validarPortador requires some mode to be chosen. nombrerazonsocialsindoc is the name
	 * typed for a carrier without a document.
	 */
	private String tipoMapa, nombrerazonsocialsindoc;
	/**
	 * Degrees, minutes and seconds of each coordinate as text, filled by evento and read by
	 * openMapPorCoordenandas.
	 */
	private String latitudG, latitudM, latitudS, longuitudG, longuitudM, longuitudS;
	/**
	 * Hemisphere words: "norte" or "sur" for latitude, "este" or "oeste" for longitude.
	 */
	private String latitudGMS, longitudGMS;
	
	/**
	 * Name and bytes of the receipt last rendered by imprimir; imprimirDocGenerado streams them to
	 * the browser.
	 */
	private String filename;
	private byte[] byteArray;
	/**
	 * Set by registrarMaterial to open the material selection step.
	 */
	private boolean seleccionarMaterial;
	
	public DecomisoMaterialController() throws Exception  {
		// Passes the transport class to the parent controller; construction may throw, as
		// declared.
		super(AbstractDataTransport.class);
	}

	@PostConstruct
	private void postconstruct(){		
		// init runs first, so the bean alias and page size it sets are already in place when the
		// parent's startQuery runs.
		this.init();
		super.startQuery();
	}

	@SuppressWarnings("rawtypes")
	public void init(){
		try {		
			setDireccionGoogleMap("Ecuador");
			recperpage=10;			
			this.lrecord=new ArrayList<AbstractDataTransport>();
			beanalias="DECOMISOMATERIAL";
			decomisoController.create();
			decomisoController.clearAll();
			personDetailController.create();
			armasController.clearAll();
			armasLovController.clearAll();
			seleccionarMaterial = false;
			btn = false;
			btnfileUpload = false;
			btnSave = true;
			btnRegistro = true;
			isExecuteRegistro = false;
			deshabilitarPantalla = false;
			deshabilitarPantallaMaterial = false;
			sinDocumento = false;
			habilitaNoDecomiso = false;

			//datos del usuario
			TsafeUserDetail tsafeUserDetail = (TsafeUserDetail)FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
			usuario = PersonDetailController.find((tsafeUserDetail.getPk().getPersoncode().toString()));
			
			// Runs before the session map reads below, so the tsafeUserDetail field is set even if
			// a later step fails.
			obtenerProvincia();

			// Calling toString on a missing map entry throws, which ends init through the catch.
			this.centroControl = tsafeUserDetail.getModifiedData().get("centrocontrol").toString();
			this.unidad = tsafeUserDetail.getModifiedData().get("unidad").toString();

			lprovinces = ProvinceController.find("EC");
			
			//Administración de combos de tipo de registro
			tipoProceso = CatalogDetailController.find("TIPOREGISTRO","DECINC");

			tipoDocumeno = CatalogDetailController.find("IDENTIFICATION");
			grados = CatalogDetailController.find("MILITARYGRADE");
			unidades = new ArrayList<TgeneCatalogDetail>();
			lmarca = CatalogDetailController.find("MARCA");
			lcolor = CatalogDetailController.find("COLOR");
			ltipofabricacion = CatalogDetailController.find("TIPOFABRICACION");
			lcountry = CountryController.find();
			//Setar fecha actual
			decomisoController.getRecord().setFecharegistro(new java.sql.Date(new java.util.Date().getTime()));
			decomisoController.getRecord().setCountrycode("EC");
			//Setear códigos 
			codigoArma = codigos("CODIGO.ARMADEFUEGO");
			codigoRuc = codigos("CODIGO.RUC");
			codigoCedula = codigos("CODIGO.CEDULA");
			codigoPasaporte = codigos("CODIGO.PASAPORTE");
			codigoUnidadpeso = codigos("CODIGO.PESO");
			codigoTelefonoFijo = codigos("CODIGO.PHONE.FIJO");
			codigoPersonaSinIdentificacion = codigos("CODIGO.PERSONA.SINPROPIETARIO");

			tcustPersonDetailPortador =null;
			sinPortador = false;

			armaSeleccionadaList = new ArrayList<TarmArmas>();

			cdecomiso = null;
			btnPeso = false;
			btnCantidad = false;
			
			//limpiar grados, minutos y segundos de longitud y latitud
			latitudG = "";
			latitudM = "";
			latitudS = "";
			longuitudG = "";
			longuitudM = "";
			longuitudS = "";
			
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	/**
	 * Stores the session user in tsafeUserDetail and the province of the user's principal address
	 * in cprovincia. A missing address or province posts an error and returns without throwing, so
	 * init carries on with cprovincia unchanged.
	 */
	private void obtenerProvincia() throws Exception {
		tsafeUserDetail = (TsafeUserDetail)FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
		PersonAddressController personAddressController = new PersonAddressController();
		TcustPersonAddress tcustPersonAddres = personAddressController.findPrincipal(tsafeUserDetail.getPk().getPersoncode().toString());
		if (tcustPersonAddres == null || tcustPersonAddres.getProvincecode() == null) {
			MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_notienedireccionprincipal"));
			return;
		} else {
			this.cprovincia = tcustPersonAddres.getProvincecode();
		}
	}

	/**
	 * Sends one query table keyed by this bean's alias. Response code "0" means success; any other
	 * code is shown as an error, and so are exceptions. imprimir calls this before building the
	 * report.
	 */
	protected void querydatabase() {
		try {
			Request request=(Request) callerhelper.getRequest();
			DtoQuery dto=getDtoQuery(true);
			HashMap<String, DtoQuery> mtables=new HashMap<String, DtoQuery>();
			mtables.put(getBeanalias(), dto);
			request.setQueryTables(mtables);
			Response resp=callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0")!=0){
				MessageHelper.setMessageError(resp);
			} else { 
				resp.get(getBeanalias());
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void save() {
		try {
			Request request=(Request) callerhelper.getRequest();
			DtoSave dtosave =  super.getDtoSave();
			if (uploadedFile == null) {
				MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_seleccionearchivodecomisoincautacion"));
				return;
			}
			if (decomisoController.getRecord().getFuncionario()==null) {
				MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_ingrese_funcionario"));
				return;
			}
			// Example: with no arms chosen and a process code not found in tipoProceso, the
			// message ends with " DECOMISO" instead of the description.
			if (armaSeleccionadaList == null || armaSeleccionadaList.size() == 0) {
				String tipoprocesoStr = "";
				tipoprocesoStr = catalogoDescripcion(tipoProceso, decomisoController.getRecord().getTipoproceso());
				if (tipoprocesoStr == null || tipoprocesoStr.isEmpty()) tipoprocesoStr = " DECOMISO";
				MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_seleccioneelarmaarealizareldecomisoincautacion") + " " + tipoprocesoStr);
				return;
			}			
			// No-document mode: the generic person's identification goes into the record, and the
			// name typed for the carrier, when given, replaces the record's name.
			if (sinDocumento) {			
				tcustPersonDetailPortador = PersonDetailController.find(codigoPersonaSinIdentificacion);
				decomisoController.getRecord().setNumerodocumento(tcustPersonDetailPortador.getIdentification());
				if(nombrerazonsocialsindoc != null && !nombrerazonsocialsindoc.isEmpty())
					decomisoController.getRecord().setNombrerazonsocial(nombrerazonsocialsindoc);				
			}
			// No-carrier mode: same generic person, but the record keeps whatever name it already
			// has.
			if (sinPortador) {		
				tcustPersonDetailPortador = PersonDetailController.find(codigoPersonaSinIdentificacion);
				decomisoController.getRecord().setNumerodocumento(tcustPersonDetailPortador.getIdentification());
			}

			if (tcustPersonDetailPortador == null) {
				MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_seleccionesinportadoroverifiqueusuarioexistente"));
				return;
			}
			//Guarda el solicitante de la tabla TCUST_PERSON_DETAIL
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			// Must run before personDetailController.getDtoSave, because this is what loads the
			// carrier into that controller.
			actualizaDatosPersonaPortador();
			
			DtoSave dtosavePersondetail = personDetailController.getDtoSave();			

			dtosavePersondetail.setReturnpk(true);
			dtosavePersondetail.setPosition(1);
			msave.put(personDetailController.getBeanalias(), dtosavePersondetail);
			
			DtoSave dtosavePersonphone = personPhoneController.getDtoSave();											
			dtosavePersonphone.setReturnpk(true);
			dtosavePersonphone.setPosition(6);
			msave.put(personPhoneController.getBeanalias(), dtosavePersonphone);

			// Must run before armasController.getDtoSave, because it clears that controller and
			// queues the chosen arms as new records.
			armasSeleccionadas();
			DtoSave dtosaveArma =  armasController.getDtoSave();
			dtosaveArma.setPosition(3);
			msave.put(armasController.getBeanalias(), dtosaveArma);

			DtoSave dtosaveRegistroArma = registroArmController.getDtoSave();
			dtosaveRegistroArma.setReturnpk(true);
			dtosaveRegistroArma.setPosition(2);
			msave.put(registroArmController.getBeanalias(), dtosaveRegistroArma);

			// The catalogue group codes, the user's personcode and the control centre are set
			// before update and getDtoSave, so they travel in the first save.
			decomisoController.getRecord().setPersoncoderegistra(tsafeUserDetail.getPk().getPersoncode());
			decomisoController.getRecord().setTipoprocesocode("TIPOREGISTRO");
			decomisoController.getRecord().setTipodocumentocode("IDENTIFICATION");
			decomisoController.getRecord().setGradofuncionariocode("MILITARYGRADE");
			decomisoController.getRecord().setCcentrocontrol(tsafeUserDetail.getCcentrocontrol());
			decomisoController.getRecord().setOrganismocontrol(centroControl);
			decomisoController.update();

			DtoSave dtosaveDecomiso =  decomisoController.getDtoSave();
			dtosaveDecomiso.setPosition(4);
			dtosaveDecomiso.setReturnpk(true);
			msave.put(decomisoController.getBeanalias(), dtosaveDecomiso);

			DtoSave dtosaveDecomisoArma =  decomisoArmaController.getDtoSave();
			dtosaveDecomisoArma.setPosition(5);		
			msave.put(decomisoArmaController.getBeanalias(), dtosaveDecomisoArma);

			// This bean's own DtoSave, taken at the start, goes in last under its alias.
			msave.put(this.beanalias, dtosave);
			request.setSaveTables(msave);
			Response resp = callerhelper.executeSave(request);


			// Order matters after success. numerotransaccion must be set before
			// subirArchivoAlfresco and imprimir, because both put it in the folder path. Those two
			// must run before the second decomisoController.save, because they set xpath and
			// comprobantexpath on the record.
			if (resp.getResponseCode().compareTo("0")==0) {
				postCommit(resp);
				btn = true;
				btnSave = true;
				btnRegistro = false;
				deshabilitarPantalla = true;
				deshabilitarPantallaMaterial=true;
				decomisoController.postCommit(resp);
				// Both keys are read with toString, so the response must carry numerotransaccion
				// and cdecomiso.
				decomisoController.getRecord().setNumerotransaccion(resp.get("numerotransaccion").toString());
				cdecomiso = resp.get("cdecomiso").toString();
				subirArchivoAlfresco();
				imprimir();			
				// Marked as not new, so the second save goes in as a change to the stored seizure
				// carrying the document paths.
				decomisoController.getRecord().setIsnew(false);
				decomisoController.update();
				decomisoController.save();
				// With these cleared, a repeated save is refused by the first checks until a new
				// file and new arms are given.
				uploadedFile = null;
				armaSeleccionadaList = null;
				MessageHelper.setMessageInfo(MsgControlArmas.getProperty("lbl_numerotransaccion") + ": " + resp.get("numerotransaccion").toString());
			} else {
				MessageHelper.setMessageError(resp);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);			
		}
	}
	
	/**
	 * Uploads the user's document to Alfresco under the folder from getRutaDocumentoSolBase plus
	 * the unit, the process type description and the transaction number, with spaces turned into
	 * underscores. On success it stores the full node path in the seizure's xpath. Errors are
	 * posted as messages and not rethrown, so save carries on to imprimir.
	 */
	public void subirArchivoAlfresco() {
		try {
			String tipoprocesoStr = catalogoDescripcion(tipoProceso, decomisoController.getRecord().getTipoproceso());
			
			String xPathLocation = getRutaDocumentoSolBase() + "/cm:" + unidad.replace(" ", "_") + "/cm:" + tipoprocesoStr.replace(" ", "_") + "/cm:" + decomisoController.getRecord().getNumerotransaccion();
			if (uploadedFile == null || uploadedFile.getFileName() == null) { 
				MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_ingreseDocumentoDecomiso")); 
				return;
			}
			
			String extencionArchivo = getExtension(uploadedFile.getFileName());
			
			// Example: receipt number 123 and an upload named acta.pdf give CMPREC-123.pdf. A file
			// name without a dot gets an empty extension, giving CMPREC-123. with a trailing dot.
			String nombreArchivo = "CMPREC-" + decomisoController.getRecord().getNumerorecibo() + "." + extencionArchivo;
			if (alfrescoController.uploadFile(uploadedFile.getInputstream() ,nombreArchivo, xPathLocation)) {
				decomisoController.getRecord().setXpath(xPathLocation + "/cm:" + nombreArchivo);
			} else {
				MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_decomisoSinDatosAsociados"));
			}
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	/**
	 * Refreshes the query and fills the report parameters from the seizure record and session
	 * data. It then renders the receipt as PDF into byteArray and uploads it next to the user's
	 * document, recording its path in comprobantexpath. Exceptions become messages.
	 */
	public void imprimir(){
		try{
			querydatabase();
			String path = "armas/reports/registrodecomisomaterial";
			// For receipt number 123 this gives CMPREG-123, and the uploaded and downloaded PDF is
			// named CMPREG-123.pdf.
			filename = "CMPREG-" + decomisoController.getRecord().getNumerorecibo();
			HashMap<String,Object> parameters = new HashMap<String,Object>();
			parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
			parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
			
			String tipoprocesoStr = catalogoDescripcion(tipoProceso, decomisoController.getRecord().getTipoproceso());
			
			String provinciaStr, cantonStr, cuidadStr, parroquiaStr;
			
			// Location codes are turned into descriptions, each level looked up with the codes of
			// the levels above it.
			provinciaStr = ProvinceController.getDescProvByCodigo(decomisoController.getRecord().getCountrycode(), decomisoController.getRecord().getProvincecode());
			cantonStr = CantonController.getDescCantonByCodigo(decomisoController.getRecord().getCountrycode(), decomisoController.getRecord().getProvincecode(), decomisoController.getRecord().getCantoncode());
			cuidadStr = CityController.getDescCiudadByCodigo(decomisoController.getRecord().getCountrycode(), decomisoController.getRecord().getProvincecode(), decomisoController.getRecord().getCantoncode(), decomisoController.getRecord().getCitycode());
			parroquiaStr = ParroquiaController.getDescParroquiaByCodigo(decomisoController.getRecord().getCountrycode(), decomisoController.getRecord().getProvincecode(), decomisoController.getRecord().getCantoncode(), decomisoController.getRecord().getParroquiacode());
			
			
			// The report title reads "RECIBO DE REGISTRO " followed by the process description.
			parameters.put("tipoproceso", "RECIBO DE REGISTRO " + tipoprocesoStr);
			parameters.put("pnumerotransaccion", decomisoController.getRecord().getNumerotransaccion());
			parameters.put("nombredecomisadopor", decomisoController.getRecord().getFuncionario());
			parameters.put("numerodocumento", decomisoController.getRecord().getCedulafuncionario());
			parameters.put("organismocontrol", decomisoController.getRecord().getOrganismocontrol());
			parameters.put("unidadcontrol", unidad);
			parameters.put("numerocomprobante", decomisoController.getRecord().getNumerorecibo());
			parameters.put("fechadecomiso", decomisoController.getRecord().getFechadecomiso());
			parameters.put("fecharegistrodecomiso", decomisoController.getRecord().getFecharegistro());
			parameters.put("provinciadecomiso", provinciaStr);
			parameters.put("cantondecomiso", cantonStr);
			parameters.put("cuidaddecomiso", cuidadStr);
			parameters.put("parroquiadecomiso", parroquiaStr);
			
			
			
			
			parameters.put("direcciondecomiso", decomisoController.getRecord().getDireccion());
			parameters.put("portadordecomiso", decomisoController.getRecord().getNombrerazonsocial());
			parameters.put("numerodocumentoportador", decomisoController.getRecord().getNumerodocumento());
			parameters.put("usuario", usuario.getName());
			
			// hh is the 12-hour clock, and this pattern has no AM/PM marker.
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy / hh:mm:ss");
			parameters.put("lugarFecha", sdf.format(Calendar.getInstance().getTime()));
			String format = "pdf";
			
			byteArray = reportController.jaspertoByteArray(path, parameters, format, filename, getLoginController());
			InputStream inputStream = new ByteArrayInputStream(byteArray);
			String nombreArchivo = filename != null && !filename.isEmpty() ? (filename + "." + format) : null;
			// Same folder as the user's document, so both files end up together.
			String xPathLocation = getRutaDocumentoSolBase() + "/cm:" + unidad.replace(" ", "_") + "/cm:" + tipoprocesoStr.replace(" ", "_") + "/cm:" + decomisoController.getRecord().getNumerotransaccion();
			if (nombreArchivo == null || xPathLocation == null || inputStream == null) {
				MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_subiroarchivoregistrorecibo").concat("(" + nombreArchivo + ")"));				
			} else { // BEGIN ALFRESCO REPORT GENERATION upload
				// The path is written before the upload and again on success, so the record holds
				// it even when uploadFile returns false.
				decomisoController.getRecord().setComprobantexpath(xPathLocation + "/cm:" + nombreArchivo);
				if (alfrescoController.uploadFile(inputStream, nombreArchivo, xPathLocation)) {
					decomisoController.getRecord().setComprobantexpath(xPathLocation + "/cm:" + nombreArchivo);
				}
			}			
		}catch (Exception ex) {
			MessageHelper.setMessageError(ex);
		}
	}
	
	/**
	 * Streams the last rendered receipt as a download named after filename with ".pdf".
	 * responseComplete stops JSF from rendering a page over the written bytes. It relies on
	 * imprimir having filled byteArray and filename earlier in this view.
	 */
	public void imprimirDocGenerado() {
		try {
			HttpServletResponse response = (HttpServletResponse) FacesContext
					.getCurrentInstance().getExternalContext().getResponse();
			response.addHeader("Content-disposition", "attachment; filename="
					+ filename + ".pdf");

			OutputStream outputStream = response.getOutputStream();
			outputStream.write(byteArray);
			outputStream.flush();
			outputStream.close();

			FacesContext.getCurrentInstance().responseComplete();
		} catch (Exception ex) {
			MessageHelper.setMessageError(ex);
		}
	}

	/**
	 * A carrier that already has a personcode is only linked to the seizure, and nothing is queued
	 * for person or phone. Otherwise the carrier is marked new, filled from the document data
	 * typed in the seizure record, and queued in personDetailController. A phone is queued only
	 * when the record's telefono is non-empty, typed with the fixed-line code.
	 */
	private void actualizaDatosPersonaPortador() throws Exception {
		// Cleared first, so this carrier is the only person that can go into the person save.
		personDetailController.clearAll();
		if (tcustPersonDetailPortador.getPk() != null && tcustPersonDetailPortador.getPk().getPersoncode() != null) {
			decomisoController.getRecord().setPersoncode(tcustPersonDetailPortador.getPk().getPersoncode());
		} else {		
			tcustPersonDetailPortador.setIsnew(true);
			tcustPersonDetailPortador.setName(decomisoController.getRecord().getNombrerazonsocial());
			tcustPersonDetailPortador.setIdentification(decomisoController.getRecord().getNumerodocumento());
			tcustPersonDetailPortador.setIdentificationcatalog(decomisoController.getRecord().getTipodocumento());
			tcustPersonDetailPortador.setIdentificationcatalogcode("IDENTIFICATION");

			personDetailController.setRecord(tcustPersonDetailPortador);
			personDetailController.update();

			if (decomisoController.getRecord().getTelefono() != null && decomisoController.getRecord().getTelefono().length() > 0) {
				personPhoneController.create();
				personPhoneController.getRecord().setPhonetypecatalog(codigoTelefonoFijo);
				personPhoneController.getRecord().setPhonetypecatalogcode("PHONETYPE");				
				personPhoneController.getRecord().setPhonenumber(decomisoController.getRecord().getTelefono());
				personPhoneController.actualizar();
			}
		}
	}	
	/**
	 *  crea el arma si todos los datos están correctos
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	private void armasSeleccionadas() throws Exception {
		// Clears the arms controller so that only the arms chosen for this save are queued.
		armasController.clearAll();		
		// The arm state is the first ESTADOARMA entry for the seizure's process type; an empty
		// result makes get(0) throw, which aborts save.
		TgeneCatalogDetail estadoArma =  (TgeneCatalogDetail)CatalogDetailController.find("ESTADOARMA", decomisoController.getRecord().getTipoproceso()).get(0);
		for(TarmArmas armas : armaSeleccionadaList ){
			// Each arm is cloned, so the rows on screen keep their own keys and state.
			armasController.setRecord((TarmArmas)armas.cloneMe());		
			// Only arms flagged with estadoseleccion true are queued. Each is made new with a null
			// key, so it is saved as a fresh arms row with the seizure state and the current date.
			if (armasController.getRecord().getModifiedData().get("estadoseleccion").equals(true)) {
				armasController.getRecord().setIsnew(true);
				armasController.getRecord().setPk(null);
				armasController.getRecord().setEstado(estadoArma.getPk().getCatalog());
				armasController.getRecord().setEstadocodigo("ESTADOARMA");
				armasController.getRecord().setFecharegistro(new java.sql.Date(new java.util.Date().getTime()));
				armasController.actualizar(armasController.getRecord());
			}
		}
	}
	
	public void tipoDocumentoSel(){		
		// A chosen document type puts the screen in "CON DOCUMENTO" mode; clearing it resets the
		// carrier fields.
		if (decomisoController.getRecord().getTipodocumento() != null){
			ingresoPortador = "CON DOCUMENTO";
			validacioIngresoPortador();
		}else{
			ingresoPortador = null;
			validacioIngresoPortador();
		}
	}
	
	public void sinPortador() {
		// Ticking no-carrier switches the mode; unticking resets both flags and the carrier
		// fields.
		if (sinPortador){
			ingresoPortador = "SIN PORTADOR";
			validacioIngresoPortador();
		}else{
			ingresoPortador = null;
			validacioIngresoPortador();
		}
	}
	
	public void sinDocumento() {
		// Ticking no-document switches the mode; unticking resets both flags and the carrier
		// fields.
		if (sinDocumento){
			ingresoPortador = "SIN DOCUMENTO";
			validacioIngresoPortador();
		}else{
			ingresoPortador = null;
			validacioIngresoPortador();
		}		
	}
	
	/**
	 * Applies the carrier mode. Null clears both flags and the document type, number and name.
	 * "SIN PORTADOR" and "SIN DOCUMENTO" each clear the other flag and those three fields. "CON
	 * DOCUMENTO" clears both flags but keeps what was typed.
	 */
	private void validacioIngresoPortador() {
		if (ingresoPortador == null){
			sinDocumento = false;
			this.sinPortador = false;
			decomisoController.getRecord().setTipodocumento(null);
			decomisoController.getRecord().setNumerodocumento(null);
			decomisoController.getRecord().setNombrerazonsocial(null);
		}else if(ingresoPortador.equals("SIN PORTADOR")) 
		{
			sinDocumento = false;
			decomisoController.getRecord().setTipodocumento(null);
			decomisoController.getRecord().setNumerodocumento(null);
			decomisoController.getRecord().setNombrerazonsocial(null);
		}
		else if (ingresoPortador.equals("SIN DOCUMENTO")) 
		{
			this.sinPortador = false;
			decomisoController.getRecord().setTipodocumento(null);
			decomisoController.getRecord().setNumerodocumento(null);
			decomisoController.getRecord().setNombrerazonsocial(null);
		}else if (ingresoPortador.equals("CON DOCUMENTO")){
			this.sinPortador = false;
			sinDocumento = false;
		}	
	}
	
	/**
	 * Gate into the material step. With a documented carrier, validarPortador must pass first; in
	 * no-carrier or no-document mode that check is skipped. A document must also be uploaded. On
	 * success the arms table and its "lote" filter are reset and the header is locked.
	 */
	public void registrarMaterial() {
		if (!sinPortador && !sinDocumento) {
			validarPortador();
			if (!portadorValido)
				return;
		}
		if (uploadedFile == null) { 
			MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_recuerdeClickCargarDocActControl")); 
			return;
		}
		armasController.setLrecord(new ArrayList<>());
		armasController.getMfilters().put("lote", null);
		// The process type must be set here, since equals is called on it.
		if(decomisoController.getRecord().getTipoproceso().equals("INCA")){
			this.habilitaNoDecomiso = true;	
		}				
		deshabilitarPantalla = true;
		seleccionarMaterial = true;
		btnfileUpload = true;
		btn = true;
		btnSave = true;
		FacesContext context = FacesContext.getCurrentInstance();
		context.addMessage(null, new FacesMessage("RECUERDE", MsgControlArmas.getProperty("msg_recuerdeClickTabRegMaterial")));  	
	}
	
	/**
	 * Example: process "INCA" enables habilitaNoDecomiso and loads the motives filtered by "DECO".
	 * Any other non-empty code filters by itself, and a null or empty code loads every motive.
	 */
	public void changeTipoProceso() {

		if("INCA".equals(decomisoController.getRecord().getTipoproceso())){
			this.habilitaNoDecomiso = true;
		}else{
			this.habilitaNoDecomiso = false;
		}		

		String catalogReg = decomisoController.getRecord().getTipoproceso();

		motivoDecomisoList = new ArrayList<TgeneCatalogDetail>();
		if(catalogReg != null&&  !catalogReg.equals("")){
			if(catalogReg.equals("INCA"))catalogReg ="DECO";
			motivoDecomisoList =CatalogDetailController.find("MOTIVODECOMISO", catalogReg);
		}
		else motivoDecomisoList = CatalogDetailController.find("MOTIVODECOMISO");
	}


	/**
	 * Rebuilds the selection from the table. Only rows whose estadoseleccion is Boolean.TRUE are
	 * kept, so missing or false flags drop out.
	 */
	public void armasSeleccionada() {
		armaSeleccionadaList = new ArrayList<TarmArmas>();
		for(TarmArmas t: armasController.getLrecord())  {
			if (Boolean.TRUE.equals(t.getModifiedData().get("estadoseleccion"))) {
				armaSeleccionadaList.add(t);
			}
		}
	}

	/**
	 * Reloads cantons for the chosen province and empties parishes and cities, so choices from a
	 * previous canton cannot remain. Nothing changes while the country code is null or empty.
	 */
	public void executeProvince() {
		if(decomisoController.getRecord().getCountrycode()!= null && decomisoController.getRecord().getCountrycode().compareTo("") != 0){
			lcantones = CantonController.find(decomisoController.getRecord().getCountrycode(), decomisoController.getRecord().getProvincecode());
			lparroquias = new ArrayList<TgeneParroquia>();
			lcities = new ArrayList<TgeneCity>();
		}
	}

	/**
	 * Loads the parishes and cities of the chosen canton, under the same country check.
	 */
	public void executeCanton() {		
		if(decomisoController.getRecord().getCountrycode()!= null && decomisoController.getRecord().getCountrycode().compareTo("") != 0){
			lparroquias = ParroquiaController.find(decomisoController.getRecord().getCountrycode(), decomisoController.getRecord().getProvincecode(), decomisoController.getRecord().getCantoncode());
			lcities = CityController.find(decomisoController.getRecord().getCountrycode(), decomisoController.getRecord().getProvincecode(), decomisoController.getRecord().getCantoncode());
		}
	}
	
	/**
	 * Centres the map text on the first city of the chosen canton plus ", Ecuador". The local list
	 * hides the field, so the city combo is not touched, and an empty list makes get(0) throw.
	 */
	public void executeCiudad() {		
		if(decomisoController.getRecord().getCantoncode()!= null && decomisoController.getRecord().getCantoncode().compareTo("") != 0){
			List<TgeneCity> lcities = CityController.find(decomisoController.getRecord().getCountrycode(), decomisoController.getRecord().getProvincecode(), decomisoController.getRecord().getCantoncode()); 
			setDireccionGoogleMap(lcities.get(0).getDescription() + ", Ecuador");
		}
	}	

	/**
	 * Checks the map mode, the coordinates, and the document type and number, in that order; any
	 * failure posts a message and leaves portadorValido false. Cédula and RUC numbers are checked
	 * by ValidateIdentification, then looked up in the local database and, if not found there, in
	 * the external service. Any other document type is looked up locally only, and if unknown, a
	 * new unsaved person is built from the typed values.
	 */
	public void validarPortador() {
		portadorValido = false;
		
		if(tipoMapa == null || "".equals(tipoMapa)){
			MessageHelper.setMessageError(MsgControlArmas.getProperty("mg_error_seleccioneeltipoMapa"));
			return ;
		}
		
		if(decomisoController.getRecord().getLatitud() == null 
				|| decomisoController.getRecord().getLongitud() == null){
			MessageHelper.setMessageError(MsgControlArmas.getProperty("mg_error_seleccioneeltipodedocumentooingreselongitudlatitud"));
			return ;
		}
		
		if (decomisoController.getRecord().getNumerodocumento() == null || 
				decomisoController.getRecord().getTipodocumento() == null) {
			MessageHelper.setMessageError(MsgControlArmas.getProperty("mg_error_seleccioneeltipodedocumentooingreselacedula"));
			return ;
		}

		if(decomisoController.getRecord().getTipodocumento().equals(codigoCedula)){
			if(!ValidateIdentification.cedula(decomisoController.getRecord().getNumerodocumento())){
				MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_nodocumentoinvalido"));
				return ;
			}
			tcustPersonDetailPortador = buscarPersonaMaia(decomisoController.getRecord().getNumerodocumento(), decomisoController.getRecord().getTipodocumento());
			if(tcustPersonDetailPortador == null)
				tcustPersonDetailPortador = buscarPersonaSnap(decomisoController.getRecord().getNumerodocumento(), decomisoController.getRecord().getTipodocumento());
		}else{
			if(decomisoController.getRecord().getTipodocumento().equals(codigoRuc)){
				if(!ValidateIdentification.ruc(decomisoController.getRecord().getNumerodocumento())){
					MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_nodocumentoinvalido"));
					return ;
				}
				tcustPersonDetailPortador = buscarPersonaMaia(decomisoController.getRecord().getNumerodocumento(), decomisoController.getRecord().getTipodocumento());
				if(tcustPersonDetailPortador == null)
					tcustPersonDetailPortador = buscarPersonaSnap(decomisoController.getRecord().getNumerodocumento(), decomisoController.getRecord().getTipodocumento());
			}else{
				
				tcustPersonDetailPortador = buscarPersonaMaia(decomisoController.getRecord().getNumerodocumento(), decomisoController.getRecord().getTipodocumento());
				// The message is shown, but validation continues with the built person, so a new
				// carrier can be registered with this document.
				if(tcustPersonDetailPortador == null){
					MessageHelper.setMessageError(MsgControlArmas.getProperty("mg_error_usuarionoencontrado"));
					tcustPersonDetailPortador = new TcustPersonDetail();
					tcustPersonDetailPortador.setIdentification(decomisoController.getRecord().getNumerodocumento());
					tcustPersonDetailPortador.setIdentificationcatalog(decomisoController.getRecord().getTipodocumento());
					tcustPersonDetailPortador.setIdentificationcatalogcode("IDENTIFICATION");
					tcustPersonDetailPortador.setName(decomisoController.getRecord().getNombrerazonsocial());
				}
			}
		}
		// If a name was found, the record takes it and nombrePortador keeps it. Otherwise, unless
		// the type is the passport code, the carrier is replaced by an empty person.
		if(tcustPersonDetailPortador != null 
				&& tcustPersonDetailPortador.getIdentification() != null 
				&& tcustPersonDetailPortador.getName() != null){
			decomisoController.getRecord().setNombrerazonsocial(tcustPersonDetailPortador.getName());
			nombrePortador = tcustPersonDetailPortador.getName();
		}else{
			if(!decomisoController.getRecord().getTipodocumento().equals(codigoPasaporte)){
				MessageHelper.setMessageError(MsgControlArmas.getProperty("mg_error_usuarionoencontrado"));
				tcustPersonDetailPortador = new TcustPersonDetail();
			}
		}
		// Reached after all document checks pass, whether or not the lookup above produced a name.
		portadorValido = true;
	}

	/**
	 * Local lookup by document number and type; returns null when no person matches.
	 */
	public TcustPersonDetail buscarPersonaMaia(String numeroDocumento, String tipoDocumento) {
		//Buscar en base de datos por numero y tipo de documento
		TcustPersonDetail personDetail=  PersonDetailController.findxidentification(numeroDocumento, tipoDocumento);
		return personDetail;
	}

	/**
	 * The type is compared with codigoCedula: a match queries the civil-registry client, and
	 * anything else queries the RUC client. The result is an unsaved person with catalogue "CED"
	 * or "RUC", the name returned by the service and datefrom set to now, or null when the service
	 * returns nothing.
	 */
	public TcustPersonDetail buscarPersonaSnap(String documento, String tipoDocumento) {
		//Buscar en el snap
		if (tipoDocumento.equals(codigoCedula)) {
			//Verificar la cedula en el SNAP
			Cedula cedula = ClienteCedula.obtenerCedula(documento);
			if (cedula != null) {
				TcustPersonDetail detail = new TcustPersonDetail();
				detail.setName(cedula.getNombre());
				detail.setIdentification(cedula.getCedula());
				detail.setIdentificationcatalog("CED");
				detail.setIdentificationcatalogcode("IDENTIFICATION");
				detail.setDatefrom(new Timestamp(System.currentTimeMillis()));				
				return detail;					
			}		
		} else {
			// Verificar el RUC en el SNAP
			Contribuyente contribuyente = ClienteRUC.obtenerRUC(documento);
			if (contribuyente != null) {
				TcustPersonDetail detail = new TcustPersonDetail();
				detail.setName(contribuyente.getRazonSocial());
				detail.setIdentification(contribuyente.getNumeroRuc());
				detail.setIdentificationcatalog("RUC");
				detail.setIdentificationcatalogcode("IDENTIFICATION");
				detail.setDatefrom(new Timestamp(System.currentTimeMillis()));	
				return detail;
			}
		}
		return null;		
	}

	/**
	 * EVENTO ON CHANGE SE LEE EL ARRAY DE LISTA SELECCIONADA Y MODIFIA LA ORDEN DE LA SELECCIÓN
	 *  DEL ARMA. COMO PREDETERMINADO VIENE 0
	 *  
	 * @param arma
	 * @throws Exception
	 */
	public void onChange(TarmArmas arma) throws Exception {	
		// When both the changed arm and a row have no key, the row is unselected if the arm lacks
		// required data. A row whose key equals the arm's key updates the selection: a valid arm
		// already listed gets ordenarma 0 and moves to the end, a valid new one is appended, and
		// an invalid one is unselected and removed. Rows with a different key are skipped.
		for (TarmArmas t : armasController.getLrecord()) {
			if (arma.getPk() == null && t.getPk() == null) {
				if(!validacioncampos(arma)){
					t.getModifiedData().put("estadoseleccion", false);
				}
			} else if (arma.getPk() != null && arma.getPk().equals(t.getPk())) {
				if(validacioncampos(arma)){
					if(this.armaSeleccionadaList.contains(arma)){
						arma.getModifiedData().put("ordenarma",0);
						this.armaSeleccionadaList.remove(arma);
						this.armaSeleccionadaList.add(arma);
					}else{
						this.armaSeleccionadaList.add(arma);
					}
				} else {
					t.getModifiedData().put("estadoseleccion", false);
					if(this.armaSeleccionadaList.contains(arma)){
						this.armaSeleccionadaList.remove(arma);
					}
				}
			}
		}
	}

	/**
	 * VALIDA SI LOS CAMPOS ESTÁN POBLADOS PARA EL CAMPO DE ARMAS
	 * REQUERIDOS PARA SELECCION DE ARMA DECOMISADA 
	 * 
	 * @param arma
	 */
	private Boolean validacioncampos(TarmArmas arma) {
		// Checks motivocatalogo, cantidad and observaciondecomiso in that order. The first missing
		// entry posts the same motive message with the arm key, and false is returned.
		if(arma.getModifiedData().get("motivocatalogo") == null)
			MessageHelper.setMessageError("INGRESE EL MOTIVO DE DECOMISO/INCAUTACION DEL ARMA CODIDGO : " + arma.getPk());
		else if(arma.getModifiedData().get("cantidad") == null)
			MessageHelper.setMessageError("INGRESE EL MOTIVO DE DECOMISO/INCAUTACION DEL ARMA CODIDGO : " + arma.getPk());
		else if(arma.getModifiedData().get("observaciondecomiso") == null)
			MessageHelper.setMessageError("INGRESE EL MOTIVO DE DECOMISO/INCAUTACION DEL ARMA CODIDGO : " + arma.getPk());
		else
			return true;
		return false;
	}	

	/**
	 * Estado dinamico de decomisada o incautada 
	 * para el estado del arma
	 */
	public void datosDecomiso(){
		// Without a process type, only an error is posted. Otherwise estadodecomiso defaults to
		// the process type, and the quantity and then the weight are copied to the "cantidad"
		// entry, so the weight wins when both are set.
		if (decomisoController.getRecord().getTipoproceso() == null 
				|| decomisoController.getRecord().getTipoproceso().isEmpty())
			MessageHelper.setMessageError("INGRESE EL TIPO DE PROCESO EN DATOS GENERALES");
		else{
			try {
				if(armasController.getRecord().getModifiedData().get("estadodecomiso") == null)
					armasController.getRecord().getModifiedData().put("estadodecomiso", decomisoController.getRecord().getTipoproceso());
				if(armasController.getRecord().getCantidad() != null)
					armasController.getRecord().getModifiedData().put("cantidad", armasController.getRecord().getCantidad());
				if(armasController.getRecord().getPeso() != null)
					armasController.getRecord().getModifiedData().put("cantidad", armasController.getRecord().getPeso());
			} catch (Exception e) {
				MessageHelper.setMessageError(e);
			}
		}	
	}

	/**
	 * Setea el motivo de decomiso para ser enviado 
	 * por memoria al sistema
	 */
	public void actualizarDecomiso(){
		// Fills the descriptive and catalogue group entries the table shows for the current arm.
		// The state description comes from the first ESTADOARMA entry of the process type, and the
		// motive description from motivoDecomisoList. An empty catalogue result makes get(0)
		// throw, and motivocatalogo must already be set.
		TgeneCatalogDetail estadoArma =  (TgeneCatalogDetail)CatalogDetailController.find("ESTADOARMA", decomisoController.getRecord().getTipoproceso()).get(0);
		if(estadoArma != null)
			armasController.getRecord().getModifiedData().put("estadodecomisodesc", estadoArma.getDescription());
		armasController.getRecord().getModifiedData().put("motivocatalogocode", "MOTIVODECOMISO");
		armasController.getRecord().getModifiedData().put("estadodecomisocode", "TIPOREGISTRO");
		catalogos(motivoDecomisoList, armasController.getRecord().getModifiedData().get("motivocatalogo").toString(), "motivodecomisodesc");
	}

	/**
	 *  Se registra el arma vista y seleccionada
	 * @throws Exception
	 */
	@SuppressWarnings("unused")
	public void actualizarArmaCreada() throws Exception{		
		// Requires a chosen type with a key. A positive quantity and then a positive weight are
		// copied into "cantidad", so the weight wins. The owner is the generic no-identification
		// person. The arm is then given descriptions and catalogue codes, marked selected with
		// ordenarma 0, queued through actualizar and appended to armaSeleccionadaList, where save
		// picks it up.
		if (tipoArmaExplosivo == null || tipoArmaExplosivo.getPk() == null) {
			MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_camposrequeridos"));
			return ;
		}
		if (armasController.getRecord().getCantidad() != null && armasController.getRecord().getCantidad() > 0){ 
			armasController.getRecord().getModifiedData().put("cantidad", armasController.getRecord().getCantidad());
		}
		if (armasController.getRecord().getPeso() != null && armasController.getRecord().getPeso().compareTo(new BigDecimal(0)) > 0) {
			armasController.getRecord().getModifiedData().put("cantidad", armasController.getRecord().getPeso());
		}
		TcustPersonDetail tcustPersonDetail = PersonDetailController.find(codigoPersonaSinIdentificacion);
		armasController.getRecord().getModifiedData().put("propietario", tcustPersonDetail.getName());		
		// The type's weight unit code is stored both as the code and as the description shown.
		armasController.getRecord().getModifiedData().put("unidadmedida",tipoArmaExplosivo.getUnidadmedidapeso());
		armasController.getRecord().getModifiedData().put("unidadmedidadesc",tipoArmaExplosivo.getUnidadmedidapeso());
		
		// The brand description comes from the first catalogue match; get(0) throws when the
		// lookup is empty.
		TgeneCatalogDetail marcaArma = (TgeneCatalogDetail)CatalogDetailController.findCatalog("MARCA",armasController.getRecord().getMarca()).get(0);
			if(marcaArma != null)
				armasController.getRecord().getModifiedData().put("marca", marcaArma.getDescription());
		
		TgeneCatalogDetail estadoArma = (TgeneCatalogDetail)CatalogDetailController.find("ESTADOARMA", decomisoController.getRecord().getTipoproceso()).get(0);
		if(estadoArma != null){
			armasController.getRecord().getModifiedData().put("estado", estadoArma.getDescription());
			armasController.getRecord().getModifiedData().put("estadodecomisodesc", estadoArma.getDescription());
		}

		catalogos(motivoDecomisoList, armasController.getRecord().getModifiedData().get("motivocatalogo").toString(), "motivodecomisodesc");
		armasController.getRecord().getModifiedData().put("estadoseleccion", true);
		armasController.getRecord().getModifiedData().put("motivocatalogocode", "MOTIVODECOMISO");
		armasController.getRecord().getModifiedData().put("estadodecomisocode", "TIPOREGISTRO");
		armasController.getRecord().getModifiedData().put("personcode", tcustPersonDetail.getPk().getPersoncode());
		armasController.getRecord().getModifiedData().put("tiporegistro", decomisoController.getRecord().getTipoproceso());
		armasController.getRecord().getModifiedData().put("tiporegistrocode", "TIPOREGISTRO");
		armasController.getRecord().getModifiedData().put("paisorigen", codigoPaisOrigen);
		armasController.getRecord().getModifiedData().put("fechacreacion", new java.sql.Date(new java.util.Date().getTime()));
		armasController.getRecord().setCpaisorigen(codigoPaisOrigen);
		armasController.getRecord().setColorcodigo("COLOR");
		armasController.getRecord().setTipofabricacioncodigo("TIPOFABRICACION");
		armasController.getRecord().setUnidadmedidacantidad(tipoArmaExplosivo.getUnidadmedidapeso());
		armasController.getRecord().setUnidadmedidacantidadcodigo("UNIDADMEDIDA");
		armasController.getRecord().setFecharegistro(new java.sql.Date(new java.util.Date().getTime()));
		armasController.getRecord().getModifiedData().put("ordenarma",0);
		armasController.actualizar(armasController.getRecord());
		// The carrier name kept from the last validarPortador is written back into the seizure
		// record.
		decomisoController.getRecord().setNombrerazonsocial(this.nombrePortador);	
		tipoArmaExplosivo = null;
		btnPeso = false;
		btnCantidad = false;
		// ordenarma is compared as text, so "0" sorts before "1", "10" before "2", and a missing
		// value, read as "null", after the digits.
		Collections.sort(armasController.getLrecord(), new Comparator<TarmArmas>() {
			@Override
			public int compare(TarmArmas p1, TarmArmas p2) {
				return String.valueOf(p1.getModifiedData().get("ordenarma")).compareTo(String.valueOf(p2.getModifiedData().get("ordenarma")));
			}});
		// The object appended is the current armasController record itself.
		armaSeleccionadaList.add(armasController.getRecord());
	}
	
	/**
	 * Writes the description of the first catalogue entry whose code equals codigo into the
	 * current arm's modifiedData, under the key given in pk. Nothing is written when no entry
	 * matches.
	 */
	public void catalogos(List<TgeneCatalogDetail>list,String codigo,String pk){
		for(TgeneCatalogDetail item: list){
			if (codigo.equals(item.getPk().getCatalog())) {
				armasController.getRecord().getModifiedData().put(pk, item.getDescription());
				break;
			}
		}
	}
	
	/**
	 * Returns the description of the first entry whose code equals codigo, or null when none does.
	 * codigo must not be null, since equals is called on it.
	 */
	public String catalogoDescripcion(List<TgeneCatalogDetail>list,String codigo){
		for(TgeneCatalogDetail item: list){
			if (codigo.equals(item.getPk().getCatalog())) {
				return item.getDescription();				
			}
		}
		return null;
	}
	
	/**
	 * SETEA LOS CAMPOS PARA CREACION DE ARMA
	 */
	public void createArmaDecomisada() throws Exception {
		// Starts a new arm record in Ecuador with the seizure state of the current process type,
		// reloads its provinces, and clears unit, country of origin and input-mode state. With a
		// carrier, its document type and number are kept in the Pro fields; outside no-document
		// mode, the record's name is set to nombrerazonsocialsindoc.
		armasController.create();
		armasController.getRecord().setCountrycode("EC");	
		// An empty catalogue result makes get(0) throw here.
		TgeneCatalogDetail estadoArma = (TgeneCatalogDetail)CatalogDetailController.find("ESTADOARMA", decomisoController.getRecord().getTipoproceso()).get(0);
		if(estadoArma != null)
			armasController.getRecord().setEstado(estadoArma.getPk().getCatalog());
		armasController.getRecord().setEstadocodigo("ESTADOARMA");
		armasController.getRecord().setMarcacodigo("MARCA");
		armasController.setLprovincias(ProvinceController.find(armasController.getRecord().getCountrycode()));
		armasController.executeProvince();
		this.unidadpeso = null;
		this.descripcionUnidadpeso = null;
		armasController.getRecord().getModifiedData().put("estadodecomiso", decomisoController.getRecord().getTipoproceso());

		if (!sinPortador){
			tipoIdentificacionPro = decomisoController.getRecord().getTipodocumento();
			identificacionPro = decomisoController.getRecord().getNumerodocumento();
		}
		if(!sinDocumento)
			decomisoController.getRecord().setNombrerazonsocial(this.nombrerazonsocialsindoc);
		codigoPaisOrigen = null;
		this.descripcionUnidadpeso = null;
		this.btnPeso = false;
		this.btnCantidad = false;
	}

	public void openArmaExplosivoLov() {
		// Clears the type-dependent entries first, so values from a previous type are not shown
		// while the LOV is open; no filters are passed.
		armasController.getRecord().getModifiedData().put("longitud", null);
		armasController.getRecord().getModifiedData().put("tipoarmaexplosivo", null);
		armasController.getRecord().getModifiedData().put("calibre", null);
		this.descripcionUnidadpeso = null;
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		ArmaExplosivoLovController.openLov(params);
	}

	public void onReturnArmaExplosivo(SelectEvent event) {
		// Copies the class, type, length and calibre names from the chosen type; quantity and
		// weight start cleared.
		tipoArmaExplosivo = (TarmTipoArmaExplosivo) event.getObject();
		armasController.getRecord().setCantidad(null);
		armasController.getRecord().setPeso(null);
		armasController.getRecord().getModifiedData().put("clase", tipoArmaExplosivo.getModifiedData().get("nclase"));
		armasController.getRecord().getModifiedData().put("tipoarmaexplosivo", tipoArmaExplosivo.getModifiedData().get("ntipo"));
		armasController.getRecord().getModifiedData().put("longitud", tipoArmaExplosivo.getModifiedData().get("nlongitud"));
		armasController.getRecord().getModifiedData().put("calibre", tipoArmaExplosivo.getModifiedData().get("ncalibre"));
		if(tipoArmaExplosivo.getModifiedData().get("desunidad") !=null)
			this.unidadpeso = tipoArmaExplosivo.getModifiedData().get("desunidad").toString();
		else this.unidadpeso = null;
		// Example: when the type's class equals the CODIGO.ARMADEFUEGO parameter, the quantity is
		// fixed at 1; any other class leaves it empty to be typed.
		if (tipoArmaExplosivo.getClase().equals(codigoArma)) {
			armasController.getRecord().setCantidad(1);
			armasController.getRecord().getModifiedData().put("cantidad", 1);
		} else{
			armasController.getRecord().setCantidad(null);
			armasController.getRecord().getModifiedData().put("cantidad", null);
		}
		armasController.getRecord().setCtipoarmaexplosivo(tipoArmaExplosivo.getPk());
		btnPeso = false;
		btnCantidad = false;
		// A legal code equal to CODIGO.PESO enables weight input, any other code enables quantity
		// input, and no code leaves both off.
		if(tipoArmaExplosivo.getModifiedData().get("deslegalcode") != null){
			descripcionUnidadpeso = tipoArmaExplosivo.getModifiedData().get("deslegalcode").toString();
			if(codigoUnidadpeso.equals(descripcionUnidadpeso))
				btnPeso = true;
			else btnCantidad = true;
		}else descripcionUnidadpeso = null;
	}
	
	public void cantidad(Integer cantidad){
		// Quantity and weight are exclusive: entering one clears the other, and both are stored
		// under the same "cantidad" entry.
		armasController.getRecord().setPeso(null);
		armasController.getRecord().getModifiedData().put("cantidad", cantidad);
	}
	
	public void peso(BigDecimal peso){
		armasController.getRecord().setCantidad(null);
		armasController.getRecord().getModifiedData().put("cantidad", peso);
	}
	
	public void eliminarArmaVista(TarmArmas arma) {
		// Removes the arm through the arms controller and drops it from the selection, also
		// clearing the carrier document copies. Errors become messages.
		try {
			armasController.setRecord(arma);
			armasController.remove();
			armaSeleccionadaList.remove(arma);
			tipoIdentificacionPro = null;
			identificacionPro = null;
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	public void validarComprobanteRecibo(String numerorecibo) {

		// A receipt number is rejected and emptied when findReciboByTipoProcesoOrganismoControl
		// finds it for this process type and the user's control centre. Without a process type,
		// the number is emptied and an error is shown.
		String tipoproceso = decomisoController.getRecord().getTipoproceso();
		String organismoControl = tsafeUserDetail.getCcentrocontrol();

		if (tipoproceso == null || tipoproceso.isEmpty()) {
			decomisoController.getRecord().setNumerorecibo("");
			MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_validarnumerocomprobanterecibo"));
			return;
		}
		
		boolean isRecibo = DecomisoController.findReciboByTipoProcesoOrganismoControl(numerorecibo, tipoproceso, organismoControl);
		
		if (isRecibo) {			
			decomisoController.getRecord().setNumerorecibo("");
			MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_numerocomprobanterecibo"));
			return;
		}
		return;
	}
	
	/**
	 * SE VALIDA QUE LA FECHA NO SEA MAYOR A LA ACTUAL
	 * @param fech
	 */
	public void validarfecha(java.util.Date fech){		
		// A future seizure date is replaced in the record by the current time, and an error is
		// posted; present and past dates pass unchanged.
		if(fech.getTime()>(new java.util.Date().getTime())){
				fech = new java.util.Date();
				decomisoController.getRecord().setFechadecomiso(new java.sql.Date(new java.util.Date().getTime()));
				MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_fechadecomisonopuedesermayoralaactual"));
		}
	}
	
	public String codigos(String parametro){
		// Reads the parameter row with the given name and second key "1" and returns its text
		// value; a null lookup makes getTextvalue throw.
		TgeneParameters tgeneParameters = ParametersController.find(parametro, "1");
		return tgeneParameters.getTextvalue();
	}
	
	/**
	 * SE CONSULTA EL MATERIAL DE ARMAS DISPONIBLES EXCLUYENDO 
	 * EL MATERIAL YA SELECCIONADO PREVIAMENTE.
	 * SE COLOCA AL PRINCIPIO EL MATERIAL SELECCIONADO
	 */
	@SuppressWarnings("unchecked")
	public void querySelMaterial(){
		// Fills the selection table. Arms already chosen are kept out of the search, up to 500
		// rows are fetched, the results replace the table, and the chosen arms are added back. All
		// rows are then sorted by ordenarma as text, so chosen arms, which carry 0, come ahead of
		// rows with a higher or missing value. Errors are only printed, not shown.
		try {						
			noFiltrarCodigosEstados();			
			armasLovController.setRecperpage(500);
			armasLovController.query();
			armasController.getLrecord().clear();
			if(armasLovController.getLrecord() != null && !armasLovController.getLrecord().isEmpty())
			  armasController.getLrecord().addAll(armasLovController.getLrecord());
			if(armaSeleccionadaList != null && !armaSeleccionadaList.isEmpty())
			  armasController.getLrecord().addAll(armaSeleccionadaList);
			Collections.sort(armasController.getLrecord(), new Comparator<TarmArmas>() {
				@Override
				public int compare(TarmArmas p1, TarmArmas p2) {
					return String.valueOf(p1.getModifiedData().get("ordenarma")).compareTo(String.valueOf(p2.getModifiedData().get("ordenarma")));
				}});   
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * SE CREA UN MAPA Y SE PASA A armasLovController 
	 * PARA NO VOLVER A VOLCAR EL MATERIAL YA SELECCIONADO
	 * */
	public void noFiltrarCodigosEstados() {
		// Builds SQL filter fragments for armasLovController. Example: chosen keys 12 and 40 give
		// " t.pk not in( '12' , '40') ", and no chosen arms give an empty fragment. Arms in states
		// DEST, CDP, VEND, SUSP or RECL are excluded on every call.
		Map<String , Object> mfileldsArm = new HashMap<String , Object>();
		String sqlFiltroCodigoArma = "";
		
		if(armaSeleccionadaList != null && !armaSeleccionadaList.isEmpty()){
			StringBuffer sqlCodigos = new StringBuffer();
			for (TarmArmas tarmArmas : armaSeleccionadaList) {
				if (!sqlCodigos.toString().isEmpty()) {
					sqlCodigos.append(" , ");
				}
				sqlCodigos.append("'" + tarmArmas.getPk() + "'");
			}
			sqlFiltroCodigoArma = !sqlCodigos.toString().trim().isEmpty() ? 
					" t.pk not in( " + sqlCodigos.toString() + ") " : ""; 
		}

	    mfileldsArm.put("codigosarmasdec", sqlFiltroCodigoArma);
	    mfileldsArm.put("estadosarmasdec", " t.estado not in('DEST','CDP','VEND','SUSP','RECL') ");
	    armasLovController.setMfilelds(mfileldsArm);
	}
	
	public void validacionFuncionario(){
		// The officer's cédula is checked through buscarPersonaSnap with type "CED"; that method
		// takes the civil-registry path only when "CED" equals the CODIGO.CEDULA parameter value.
		// The name is cleared first, so a failed check leaves it null, and save then refuses to
		// continue.
		if(decomisoController.getRecord().getCedulafuncionario() != null){
			TcustPersonDetail personDetail = buscarPersonaSnap(decomisoController.getRecord().getCedulafuncionario(), "CED");
			decomisoController.getRecord().setFuncionario(null);
			if(personDetail == null || personDetail.getName() == null){
				MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_nodocumentoinvalido"));
				return ;
			}
			decomisoController.getRecord().setFuncionario(personDetail.getName());
		}
	}
	
	public String recorteNombre(String nombre) { 
		// Example: a 40-character name ending in ".pdf" becomes its first 30 characters plus
		// ".pdf"; names of 30 characters or fewer come back unchanged. A longer name must contain
		// a dot, since substring on index -1 throws.
		String fielname = nombre;
		if (fielname.length() > 30) {
			fielname = fielname.substring(0, 30) + extencionArchivo(nombre);
		}
		return fielname;
	}
	
	private String extencionArchivo(String nombre) {
		int pos = nombre.lastIndexOf('.');
		nombre = nombre.substring(pos);
		return nombre;
	}
	
	public String getExtension(String filename) {
		// Example: "acta.final.pdf" gives "pdf", and a name without a dot gives an empty string.
		int index = filename.lastIndexOf('.');
		if (index == -1) { return ""; } else { return filename.substring(index + 1); }
	}
	
	public String getRutaDocumentoSolBase(){
		// Builds "cm:Decomiso/cm:A-" plus the year and "/cm:M-" plus a two-digit month, taken from
		// the seizure date, which must be set. Calendar months start at 0, hence the +1: index 2
		// gives "M-03" and index 10 gives "M-11".
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(decomisoController.getRecord().getFechadecomiso());
		StringBuilder ruta = new StringBuilder("cm:Decomiso");
		ruta = ruta.append("/cm:A-").append(calendar.get(Calendar.YEAR));
		ruta = ruta.append("/cm:M-").append(calendar.get(Calendar.MONTH)+1 <= 9 ? "0"+(calendar.get(Calendar.MONTH)+1) : (calendar.get(Calendar.MONTH)+1));
		return ruta.toString();
	}
	
	public void handleUpload(FileUploadEvent event) {
		// Keeps the file for later steps and disables the upload button; nothing is sent until
		// save.
		this.uploadedFile = event.getFile();
		btnfileUpload = true;		
		FacesContext context = FacesContext.getCurrentInstance();
		context.addMessage(null, new FacesMessage("RECUERDE", MsgControlArmas.getProperty("msg_recuerdeClickBtnRegMaterial")));  			
    }	

	public void evento() {
		// Parses the map's latitud and longitud into the record, then splits each absolute value
		// into degrees, minutes and seconds, with a hemisphere word taken from the sign. Example:
		// longitude -78.5125 gives "oeste" and 78, 30, 45.0000. Both strings must hold decimal
		// numbers, or the BigDecimal constructor throws.
		getDecomisoController().getRecord().setLatitud(new BigDecimal(getLatitud()));
		getDecomisoController().getRecord().setLongitud(new BigDecimal(getLongitud()));
		String longitudString = getDecomisoController().getRecord().getLongitud().toString();
		if (longitudString.contains("-")) {
			longitudString = longitudString.replace("-", "");
			setLongitudGMS("oeste");
		} else {
			setLongitudGMS("este");
		}
		String[] longitud = transformarGrados(longitudString);
		String latitudString = getDecomisoController().getRecord().getLatitud().toString();
		if (latitudString.contains("-")) {
			latitudString = latitudString.replace("-", "");
			setLatitudGMS("sur");
		} else {
			setLatitudGMS("norte");
		}
		String[] latitud = transformarGrados(latitudString);
		setLatitudG(latitud[0]);
		setLatitudM(latitud[1]);
		setLatitudS(latitud[2]);
		setLonguitudG(longitud[0]);
		setLonguitudM(longitud[1]);
		setLonguitudS(longitud[2]);
	}
	
	public void changeUbicacion() {
		// Clears the decimal and degree-based coordinates and the hemisphere words, so the next
		// map mode starts blank.
		getDecomisoController().getRecord().setLatitud(null);
		getDecomisoController().getRecord().setLongitud(null);
		setLatitudG("");
		setLatitudM("");
		setLatitudS("");
		setLonguitudG("");
		setLonguitudM("");
		setLonguitudS("");
		setLatitud("");
		setLongitud("");
		setLongitudGMS(null);
		setLatitudGMS(null);
	}
	
	public void openMapPorCoordenandas() {
		// Only in "coodernadas" mode are the degree fields converted, with "sur" and "oeste"
		// making the value negative; the map's decimal strings are cleared in every mode.
		setLatitud("");
		setLongitud("");
		if ("coodernadas".equals(tipoMapa)) {
			getDecomisoController().getRecord().setLatitud(new BigDecimal(transformarCoordenadas(latitudG, latitudM, latitudS, "sur".equals(latitudGMS) )));
			getDecomisoController().getRecord().setLongitud(new BigDecimal(transformarCoordenadas(longuitudG, longuitudM, longuitudS, "oeste".equals(longitudGMS) )));
		}
	}
	
	public String[] transformarGrados(String coordenada) {
		// Example: "78.5125" gives 78 degrees. 0.5125 × 60 = 30.75 gives 30 minutes, and 0.75 × 60
		// = 45 seconds, kept to four decimals with rounding mode 3 (floor), so the result is
		// ["78", "30", "45.0000"]. evento strips the sign before calling, and the comma split
		// works because BigDecimal text uses a point.
		int grados = new BigDecimal(coordenada).intValue();
		BigDecimal minutos = new BigDecimal(coordenada).subtract(new BigDecimal(grados)).multiply(new BigDecimal(60));

		int min = minutos.intValue();
		BigDecimal segundos = (minutos.subtract(new BigDecimal(min)))
				.multiply(new BigDecimal(60)).setScale(4, 3);
		return (grados + "," + min + "," + segundos).split(",");
	}
	
	public String transformarCoordenadas(String grados, String minutos,
			String segundos, boolean negativo) {

		// Example: 78, 30, 45 gives 78 + 30/60 + 45/3600 = 78.512500000000 at 12 decimals, with
		// the divisions rounded by mode 3 (floor). With negativo set, the result is
		// -78.512500000000.
		BigDecimal resultado = (new BigDecimal(grados)
				.add(new BigDecimal(minutos).divide(new BigDecimal(60), 12, 3))
				.add(new BigDecimal(segundos).divide(new BigDecimal(3600), 12, 3)));

		resultado = resultado.setScale(12, 3);

		if (negativo) {
			resultado = resultado.multiply(new BigDecimal(-1));
		}

		return resultado.toString();

	}
	
	/**
	 * Finds the first component with a non-blank client id that has messages, marks validation as
	 * failed, and asks the browser to focus that component, returning TRUE. Colons are escaped for
	 * the $ selector. Messages without a component id do not count.
	 */
	public Boolean getExisteMensajesError() {
		Boolean resp = Boolean.FALSE;

		FacesContext facesContext = FacesContext.getCurrentInstance();

		Iterator<String> idComponentesMensajes = facesContext
				.getClientIdsWithMessages();

		while (idComponentesMensajes.hasNext()) {
			String idComp = idComponentesMensajes.next();
			if (StringUtils.isNotBlank(idComp)) {
				System.out.println("El id es " + idComp.replace(":", "\\\\:"));
				System.out.println("$('#" + idComp.replace(":", "\\\\:")
						+ "').focus();");
				facesContext.validationFailed();
				resp = Boolean.TRUE;
				RequestContext.getCurrentInstance().execute(
						"$('#" + idComp.replace(":", "\\\\:")
								+ "').focus();");
				break;
			}
		}
		return resp;
	}

	public DecomisoController getDecomisoController() {
		return decomisoController;
	}
	public void setDecomisoController(DecomisoController decomisoController) {
		this.decomisoController = decomisoController;
	}
	public List<TgeneProvince> getLprovinces() {
		return lprovinces;
	}
	public void setLprovinces(List<TgeneProvince> lprovinces) {
		this.lprovinces = lprovinces;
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
	public List<TgeneCatalogDetail> getTipoProceso() {
		return tipoProceso;
	}
	public void setTipoProceso(List<TgeneCatalogDetail> tipoProceso) {
		this.tipoProceso = tipoProceso;
	}
	public List<TgeneCatalogDetail> getTipoDocumeno() {
		return tipoDocumeno;
	}
	public void setTipoDocumeno(List<TgeneCatalogDetail> tipoDocumeno) {
		this.tipoDocumeno = tipoDocumeno;
	}
	
	public List<TgeneCatalogDetail> getGrados() {
		return grados;
	}
	public void setGrados(List<TgeneCatalogDetail> grados) {
		this.grados = grados;
	}
	
	public List<TgeneCatalogDetail> getUnidades() {
		return unidades;
	}
	public void setUnidades(List<TgeneCatalogDetail> unidades) {
		this.unidades = unidades;
	}	
	
	public ArmasController getArmasController() {
		return armasController;
	}
	public void setArmasController(ArmasController armasController) {
		this.armasController = armasController;
	}	
		
	public TsafeUserDetail getTsafeUserDetail() {
		return tsafeUserDetail;
	}
	public void setTsafeUserDetail(TsafeUserDetail tsafeUserDetail) {
		this.tsafeUserDetail = tsafeUserDetail;
	}
	
	public TcustPersonDetail getTcustPersonDetailPortador() {
		return tcustPersonDetailPortador;
	}
	public void setTcustPersonDetailPortador(TcustPersonDetail tcustPersonDetailPortador) {
		this.tcustPersonDetailPortador = tcustPersonDetailPortador;
	}
	
	public boolean isSinPortador() {
		return sinPortador;
	}
	public void setSinPortador(boolean sinPortador) {
		this.sinPortador = sinPortador;
	}
	public List<TgeneCatalogDetail> getMotivoDecomisoList() {
		return motivoDecomisoList;
	}
	public void setMotivoDecomisoList(List<TgeneCatalogDetail> motivoDecomisoList) {
		this.motivoDecomisoList = motivoDecomisoList;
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
	
	public List<TgeneCountry> getLcountry() {
		return lcountry;
	}
	public void setLcountry(List<TgeneCountry> lcountry) {
		this.lcountry = lcountry;
	}
		
	public String getCodigoArma() {
		return codigoArma;
	}
	public void setCodigoArma(String codigoArma) {
		this.codigoArma = codigoArma;
	}
	
	public String getIdentificacionPro() {
		return identificacionPro;
	}
	public void setIdentificacionPro(String identificacionPro) {
		this.identificacionPro = identificacionPro;
	}
	
	public String getTipoIdentificacionPro() {
		return tipoIdentificacionPro;
	}
	public void setTipoIdentificacionPro(String tipoIdentificacionPro) {
		this.tipoIdentificacionPro = tipoIdentificacionPro;
	}
	
	public boolean isSinIdentificacion() {
		return sinIdentificacion;
	}
	public void setSinIdentificacion(boolean sinIdentificacion) {
		this.sinIdentificacion = sinIdentificacion;
	}
	public PersonDetailController getPersonDetailController() {
		return personDetailController;
	}
	public void setPersonDetailController(
			PersonDetailController personDetailController) {
		this.personDetailController = personDetailController;
	}
	
	public String getUnidadpeso() {
		return unidadpeso;
	}	

	public void setUnidadpeso(String unidadpeso) {
		this.unidadpeso = unidadpeso;
	}
	public TarmTipoArmaExplosivo getTipoArmaExplosivo() {
		return tipoArmaExplosivo;
	}
	public void setTipoArmaExplosivo(TarmTipoArmaExplosivo tipoArmaExplosivo) {
		this.tipoArmaExplosivo = tipoArmaExplosivo;
	}
	public String getDescripcionUnidadpeso() {
		return descripcionUnidadpeso;
	}
	public void setDescripcionUnidadpeso(String descripcionUnidadpeso) {
		this.descripcionUnidadpeso = descripcionUnidadpeso;
	}
	public String getCodigoUnidadpeso() {
		return codigoUnidadpeso;
	}
	public void setCodigoUnidadpeso(String codigoUnidadpeso) {
		this.codigoUnidadpeso = codigoUnidadpeso;
	}
	public RegistroArmController getRegistroArmController() {
		return registroArmController;
	}
	public void setRegistroArmController(RegistroArmController registroArmController) {
		this.registroArmController = registroArmController;
	}
	public String getCodigoPasaporte() {
		return codigoPasaporte;
	}
	public void setCodigoPasaporte(String codigoPasaporte) {
		this.codigoPasaporte = codigoPasaporte;
	}	
	public DecomisoArmaController getDecomisoArmaController() {
		return decomisoArmaController;
	}
	public void setDecomisoArmaController(
			DecomisoArmaController decomisoArmaController) {
		this.decomisoArmaController = decomisoArmaController;
	}
	public PersonPhoneController getPersonPhoneController() {
		return personPhoneController;
	}
	public void setPersonPhoneController(PersonPhoneController personPhoneController) {
		this.personPhoneController = personPhoneController;
	}
	public ReportController getReportController() {
		return reportController;
	}
	public void setReportController(ReportController reportController) {
		this.reportController = reportController;
	}
	public Boolean getBtn() {
		return btn;
	}
	public void setBtn(Boolean btn) {
		this.btn = btn;
	}
	public String getCodigoPaisOrigen() {
		return codigoPaisOrigen;
	}
	public void setCodigoPaisOrigen(String codigoPaisOrigen) {
		this.codigoPaisOrigen = codigoPaisOrigen;
	}
	public List<TarmArmas> getArmaSeleccionadaList() {
		return armaSeleccionadaList;
	}
	public void setArmaSeleccionadaList(List<TarmArmas> armaSeleccionadaList) {
		this.armaSeleccionadaList = armaSeleccionadaList;
	}	
	public String getCdecomiso() {
		return cdecomiso;
	}
	public void setCdecomiso(String cdecomiso) {
		this.cdecomiso = cdecomiso;
	}
	public Boolean getBtnPeso() {
		return btnPeso;
	}
	public void setBtnPeso(Boolean btnPeso) {
		this.btnPeso = btnPeso;
	}
	public Boolean getBtnCantidad() {
		return btnCantidad;
	}
	public void setBtnCantidad(Boolean btnCantidad) {
		this.btnCantidad = btnCantidad;
	}
	public List<TgeneCatalogDetail> getCentroControls() {
		return centroControls;
	}
	public void setCentroControls(List<TgeneCatalogDetail> centroControls) {
		this.centroControls = centroControls;
	}
	public String getCentroControl() {
		return centroControl;
	}
	public void setCentroControl(String centroControl) {
		this.centroControl = centroControl;
	}
	public String getLatitud() {
		return latitud;
	}
	public void setLatitud(String latitud) {
		this.latitud = latitud;
	}
	public String getLongitud() {
		return longitud;
	}
	public void setLongitud(String longitud) {
		this.longitud = longitud;
	}
	public String getDireccionGoogleMap() {
		return direccionGoogleMap;
	}
	public void setDireccionGoogleMap(String direccionGoogleMap) {
		this.direccionGoogleMap = direccionGoogleMap;
	}
	public String getTipoMapa() {
		return tipoMapa;
	}
	public void setTipoMapa(String tipoMapa) {
		this.tipoMapa = tipoMapa;
	}
	public String getLatitudG() {
		return latitudG;
	}
	public void setLatitudG(String latitudG) {
		this.latitudG = latitudG;
	}
	public String getLatitudM() {
		return latitudM;
	}
	public void setLatitudM(String latitudM) {
		this.latitudM = latitudM;
	}
	public String getLatitudS() {
		return latitudS;
	}
	public void setLatitudS(String latitudS) {
		this.latitudS = latitudS;
	}
	public String getLonguitudG() {
		return longuitudG;
	}
	public void setLonguitudG(String longuitudG) {
		this.longuitudG = longuitudG;
	}
	public String getLonguitudM() {
		return longuitudM;
	}
	public void setLonguitudM(String longuitudM) {
		this.longuitudM = longuitudM;
	}
	public String getLonguitudS() {
		return longuitudS;
	}
	public void setLonguitudS(String longuitudS) {
		this.longuitudS = longuitudS;
	}
	public String getLatitudGMS() {
		return latitudGMS;
	}
	public void setLatitudGMS(String latitudGMS) {
		this.latitudGMS = latitudGMS;
	}
	public String getLongitudGMS() {
		return longitudGMS;
	}
	public void setLongitudGMS(String longitudGMS) {
		this.longitudGMS = longitudGMS;
	}
	public boolean isSinDocumento() {
		return sinDocumento;
	}
	public void setSinDocumento(boolean sinDocumento) {
		this.sinDocumento = sinDocumento;
	}

	public AlfrescoController getAlfrescoController() {
		return alfrescoController;
	}

	public void setAlfrescoController(AlfrescoController alfrescoController) {
		this.alfrescoController = alfrescoController;
	}

	public UploadedFile getUploadedFile() {
		return uploadedFile;
	}

	public void setUploadedFile(UploadedFile uploadedFile) {
		this.uploadedFile = uploadedFile;
	}

	public String getIngresoPortador() {
		return ingresoPortador;
	}

	public void setIngresoPortador(String ingresoPortador) {
		this.ingresoPortador = ingresoPortador;
	}

	public String getNombrerazonsocialsindoc() {
		return nombrerazonsocialsindoc;
	}

	public void setNombrerazonsocialsindoc(String nombrerazonsocialsindoc) {
		this.nombrerazonsocialsindoc = nombrerazonsocialsindoc;
	}

	public boolean isHabilitaNoDecomiso() {
		return habilitaNoDecomiso;
	}

	public void setHabilitaNoDecomiso(boolean habilitaNoDecomiso) {
		this.habilitaNoDecomiso = habilitaNoDecomiso;
	}

	public Boolean getBtnfileUpload() {
		return btnfileUpload;
	}

	public void setBtnfileUpload(Boolean btnfileUpload) {
		this.btnfileUpload = btnfileUpload;
	}

	public boolean isDeshabilitarPantalla() {
		return deshabilitarPantalla;
	}

	public void setDeshabilitarPantalla(boolean deshabilitarPantalla) {
		this.deshabilitarPantalla = deshabilitarPantalla;
	}

	public boolean isDeshabilitarPantallaMaterial() {
		return deshabilitarPantallaMaterial;
	}

	public void setDeshabilitarPantallaMaterial(boolean deshabilitarPantalla) {
		this.deshabilitarPantallaMaterial = deshabilitarPantalla;
	}

	public Boolean getBtnSave() {
		return btnSave;
	}

	public void setBtnSave(Boolean btnSave) {
		this.btnSave = btnSave;
	}

	public Boolean getIsExecuteRegistro() {
		return isExecuteRegistro;
	}

	public void setIsExecuteRegistro(Boolean isExecuteRegistro) {
		this.isExecuteRegistro = isExecuteRegistro;
	}

	public String getUnidad() {
		return unidad;
	}

	public void setUnidad(String unidad) {
		this.unidad = unidad;
	}

	public Boolean getBtnRegistro() {
		return btnRegistro;
	}

	public void setBtnRegistro(Boolean btnRegistro) {
		this.btnRegistro = btnRegistro;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public byte[] getByteArray() {
		return byteArray;
	}

	public void setByteArray(byte[] byteArray) {
		this.byteArray = byteArray;
	}

	public boolean isSeleccionarMaterial() {
		return seleccionarMaterial;
	}

	public void setSeleccionarMaterial(boolean seleccionarMaterial) {
		this.seleccionarMaterial = seleccionarMaterial;
	}

	public ArmasLovController getArmasLovController() {
		return armasLovController;
	}

	public void setArmasLovController(ArmasLovController armasLovController) {
		this.armasLovController = armasLovController;
	}

	public String getNombrePortador() {
		return nombrePortador;
	}

	public void setNombrePortador(String nombrePortador) {
		this.nombrePortador = nombrePortador;
	}
}
