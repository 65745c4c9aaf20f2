/*
 * Backs a view-scoped JSF page that creates, loads and saves a juridical person together with its
 * company data, addresses, phones and a logo image. On construction it resets its own record and
 * the records of the injected company, address and phone controllers, and loads the catalog lists
 * the form offers. querydatabase does work only once a pk.personcode filter holds a real value: it
 * fetches the company, addresses and phones through static finders, queries the person detail with
 * activity and segment subqueries, and, when the company has a logo, loads its bytes for display.
 * save checks the identification, requires at least one address and one phone, stamps audit users,
 * and sends person, address and phone saves in one request along with company, image and logo
 * data. An uploaded picture is held in selectedPicture until save and is also copied under
 * resources/images of the deployed application.
 */
package com.fp.frontend.controller.pcustomer;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.helper.FileHelper;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pcustomer.lov.JuridicalPersonLovController;
import com.fp.frontend.controller.pcustomer.lov.PersonLovController;
import com.fp.frontend.controller.pgeneral.date.TgeneAccountingDateBranchController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.gene.LanguageController;
import com.fp.frontend.controller.pgeneral.lov.ActivityLovController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.frontend.utility.MsgGeneral;
import com.fp.frontend.utility.ValidateIdentification;
import com.fp.persistence.pcustomer.company.TcustCompany;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pcustomer.gene.TcustPersonPhone;
import com.fp.persistence.pcustomer.gene.TgeneActivity;
import com.fp.persistence.pcustomer.people.TcustPeople;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.gene.TgeneLanguage;
import com.fp.persistence.pgeneral.image.TgeneFilesDetail;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.imageio.ImageIO;
import javax.servlet.ServletContext;

import org.primefaces.event.FileUploadEvent;
import org.primefaces.event.FlowEvent;
import org.primefaces.event.SelectEvent;
import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.StreamedContent;
import org.primefaces.model.UploadedFile;

@ManagedBean
@ViewScoped
public class JuridicalPersonController extends AbstractController<TcustPersonDetail>{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Shared company controller; init and querydatabase replace its record, and save sends that
	 * record under the COMPANY key and takes its logo and person code from it.
	 */
	@ManagedProperty("#{companyController}")
	private CompanyController companyController;
	
	@ManagedProperty("#{peopleFastController}")
	private PeopleFastController peopleFastController;
	
	/**
	 * Address and phone controllers own the child lists; save refuses to run while either list is
	 * empty.
	 */
	@ManagedProperty("#{personAddressController}")
	private PersonAddressController addressController;
	
	@ManagedProperty("#{personPhoneController}")
	private PersonPhoneController phonesController;
	
	//identification
	private List<TgeneCatalogDetail> lidentification;
	/**
	 * Catalog lists filled once by init for the form's selectors; they stay null if init fails
	 * before reaching them.
	 */
	private List<TgeneCatalogDetail> ltypeclient;
	private List<TgeneCatalogDetail> leconomicsector;
	private List<TgeneCatalogDetail> lnotactivity;
	private List<String[]> lgender;
	private List<TgeneLanguage> llenguage;
	/**
	 * Set by onChangeId; true only when the identification catalog is PAS.
	 */
	private boolean activeRegEx;
	/**
	 * Allowed identification length kept as text: "13" from postconstruct, then "10" for CED and
	 * "13" for RUC or PAS via onChangeId.
	 */
	private String lengthId;
	/**
	 * Copied from the pk.personcode filter after each query and replaced by the code returned from
	 * a successful save.
	 */
	private String personcode;
	private Boolean existingperson;
	
	// Guardar
		private Boolean isDisableSave =  Boolean.FALSE;
		
	/**
	 * Checkbox mirror of the record's taxexempt flag, kept in step by loadEdit and
	 * onChangeTaxexempt.
	 */
	private  boolean exentoImpuesto;
	

	//manage File
	UploadedFile selectedPicture;
	/**
	 * Becomes true when uploadPicture or querydatabase has a photo stream to show; set false when
	 * the loaded company has no logo.
	 */
	Boolean fotoCargada = false;
	StreamedContent foto;
	/**
	 * Context-relative path of the image copy written to disk, for example
	 * /resources/images/<uuid>.jpg.
	 */
	String rutaFoto;
	/**
	 * Image format name used by ImageIO.write and sent as the file extension; starts as jpg and
	 * takes the stored file's extension when a logo is loaded.
	 */
	private String extensionFoto = "jpg";
	
	/**
	 * Absolute file-system path of the last uploaded copy, with backslashes turned into forward
	 * slashes.
	 */
	private String imageUrl;
	
	/**
	 * Session user read by init; its usercode fills the ingress or modify user fields that save
	 * stamps on the person, addresses and phones.
	 */
	TsafeUserDetail usuario;
	
	@ManagedProperty("#{fileDetailController}")
	private FileDetailController fileDetail;
	
	/**
	 * Rebuilt by guardarInformacionImagenes on every save and sent under the file key; it always
	 * holds exactly one FileHelper at that point.
	 */
	List<FileHelper> fileH = new ArrayList<>();
	
	public JuridicalPersonController() throws Exception {
		// Passes the entity class to AbstractController.
		super(TcustPersonDetail.class);
	}
	
	@PostConstruct
	private void postconstruct() {
		// Starts with the RUC length, matching the identification type a juridical person usually
		// carries.
		lengthId ="13";
		init();
	}

	
	/**
	 * Resets this bean and its child controllers to a blank new person; any exception is shown as
	 * a page message and the later steps are skipped.
	 */
	private void init() {
		
		try {
			// The base create() runs first, then the record and list are replaced so the form
			// starts from a fresh entity flagged as new.
			create();
			lrecord= new ArrayList<>();
			record = new TcustPersonDetail();
			record.setIsnew(true);
			beanalias = "JURIDICALPERSONCONTROLLER";
			 
			// load all child relations and company
			companyController.create();
			companyController.setRecord(new TcustCompany());
		    companyController.getRecord().setIsnew(true);
			addressController.create();
			addressController.setRecord(new TcustPersonAddress());
			addressController.getRecord().setIsnew(true);
			phonesController.create();
			phonesController.setRecord(new TcustPersonPhone());
			phonesController.getRecord().setIsnew(true);
			
			
			// load all help data: identification and catalogs
			lidentification = CatalogDetailController.find("IDENTIFICATION","2"); 
			leconomicsector= CatalogDetailController.find("ECONOMICSECTOR"); 
			ltypeclient = CatalogDetailController.findClientType("CLIENTTYPE","2");
			lnotactivity= CatalogDetailController.find("NOTACTIVITY"); 
			lgender = CatalogDetailController.getListGender();
			llenguage = LanguageController.find();
			
			//establish default values
			getRecord().setLanguagecode("ES");
			
			// Read from the session map under TSAFEUSERDETAIL; save relies on it being present.
			usuario = (TsafeUserDetail) FacesContext.getCurrentInstance().
					getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");

		} catch (Exception e) {
			
			MessageHelper.setMessageError(e);
		}
		
	}
	
	@Override
	protected void querydatabase() {
		try {
			
			 // Returns without touching any state when the filter is missing or holds the text
			 // null, which is what String.valueOf produces when save gets no personcode back.
			 if (super.getMfilters().get("pk.personcode") == null || super.getMfilters().get("pk.personcode").equals("null")){
				return;
			 }
			
			//get company data
			super.addFilterDateto();
			
			// A missing company is replaced by a new one flagged isnew so the company fields stay
			// bound.
			TcustCompany compannia = CompanyController.findByPersonCode((String)super.getMfilters().get("pk.personcode"));
			if (compannia!=null){
				companyController.setRecord(compannia); 
				
			}else{
				companyController.setRecord(new TcustCompany());
				companyController.getRecord().setIsnew(true);
			}
			
			//recover all addresses
			List<TcustPersonAddress> direcciones = PersonAddressController.findAllByPersonCode((String)getMfilters().get("pk.personcode"));
			addressController.setLrecord(direcciones);
			
			//recover phones
			List<TcustPersonPhone> telefonos = PersonPhoneController.findAllByPersonCode((String)getMfilters().get("pk.personcode"));
			phonesController.setLrecord(telefonos);
			
			Request request = callerhelper.getRequest();
			DtoQuery dto = super.getDtoQuery(false);
			// The three subqueries put activitydesc, segmenttypecatalog and segmentdesc on the
			// result; segmentdesc is the SEGMENTTYPE catalog description chosen through the
			// activity's segmenttypecatalog.
			SubQuery subquery = new SubQuery("TgeneActivity","description","activitydesc", "i.pk = t.activitycode");
			dto.addSubQuery(subquery);
			SubQuery subquery1 = new SubQuery("TgeneActivity","segmenttypecatalog","segmenttypecatalog", "i.pk = t.activitycode");
			dto.addSubQuery(subquery1);
			SubQuery subquery2 = new SubQuery("TgeneCatalogDetail","description","segmentdesc", "i.pk.catalogcode = 'SEGMENTTYPE' and i.pk.catalog = (select a.segmenttypecatalog from TgeneActivity a where a.pk = t.activitycode)");
			dto.addSubQuery(subquery2);
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>(); 
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);

			Response resp = callerhelper.executeQuery(request);
			// A nonzero response code clears the person and company and shows the error; compareTo
			// with "0" means only the exact code 0 counts as success.
			if (resp.getResponseCode().compareTo("0") != 0){
					record = new TcustPersonDetail();
					companyController.setRecord(new TcustCompany());
					MessageHelper.setMessageError(resp);
			}else{
				// If the response carries no entry for the alias the previous record is kept.
				if (resp.get(beanalias) != null){
					record = (TcustPersonDetail)resp.get(beanalias);
					record.setIsnew(false);
					
				}
				
				if(companyController.getRecord() == null) {
					companyController.setRecord(new TcustCompany());
					companyController.getRecord().setIsnew(true);
				}else if (  companyController.getRecord() != null && companyController.getRecord().getLogo() != null) {
					
					FileDetailController fileDetail = this.fileDetail;
					// The logo number is turned into a string key for the file lookup.
					TgeneFilesDetail fileDetalle = FileDetailController.find(companyController != null && companyController.getRecord().getLogo() != null ? String.valueOf(companyController.getRecord().getLogo()):null);
					
					// Falls back to the current extension when no file detail is found.
					extensionFoto = fileDetalle!= null ? fileDetalle.getExtension() :extensionFoto;
					
					if(fileDetalle!= null && fileDetalle.getImage() != null) {
						
						// The stored bytes feed the page's StreamedContent, and a copy is written
						// under a random UUID name so each load gets its own file, for example
						// resources/images/<uuid>.png when the stored extension is png.
						InputStream input = new ByteArrayInputStream(fileDetalle.getImage());
						foto = new DefaultStreamedContent(input);
						fotoCargada = true;
						
						// CONSULTAR LA RUTA DEL IMAGEN
						ExternalContext externalContext = FacesContext.getCurrentInstance().getExternalContext();
					    ServletContext servletContext = (ServletContext) externalContext.getContext();
					    String tempUrl = servletContext.getRealPath("/");

					    String imageName = UUID.randomUUID().toString();
					    String imageUrl= tempUrl + "resources/images/" + imageName + "." + extensionFoto;
					    imageUrl=imageUrl.replace("\\", "/");
					    File outputfile = new File(tempUrl, "resources/images/" + imageName + "." + extensionFoto);

					    BufferedImage image = ImageIO.read(input);
					    Boolean res = ImageIO.write(image, extensionFoto, outputfile);
					     
					    
					    rutaFoto = "/resources/images/" + imageName + "." + extensionFoto;
							  
					}
					
				}else {
					fotoCargada = false;
				}
			}
			// Set even when the query reported an error, since it only copies the filter.
			personcode = String.valueOf(getMfilters().get("pk.personcode"));
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
		
	}

	@Override
	public void save(){
		
		try{
			// Only RUC numbers are checked with ValidateIdentification; CED and PAS values pass
			// unchecked.
			if ("RUC".equals(record.getIdentificationcatalog()) && !ValidateIdentification.ruc(record.getIdentification())){
				MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_nodocumentoinvalido"));
				return;
			}
			if (addressController.getLrecord().size()==0){
					MessageHelper.setMessageError("msg_requireAddress");
					return;				
			}
				// New addresses get the user as ingress user, existing ones as modify user; the
				// same rule follows for phones and the person.
				for (TcustPersonAddress direccion : addressController.getLrecord()){
					if (direccion.isnew)
						direccion.setIngressusercode(usuario.getPk().getUsercode());
					else
						direccion.setModifyusercode(usuario.getPk().getUsercode());
				}
				
				if (phonesController.getLrecord().size()==0){
					MessageHelper.setMessageError("msg_requirePhones");
					return;
			    }
				else{
					for (TcustPersonPhone telefono : phonesController.getLrecord()){
						if (telefono.isnew)
							telefono.setIngressusercode(usuario.getPk().getUsercode());
						else
							telefono.setModifyusercode(usuario.getPk().getUsercode());
					}
				}
				
				
			// Datefrom and registerdate are both taken from the server clock at save time.
			record.setDatefrom(new java.sql.Timestamp(Calendar.getInstance().getTimeInMillis()));
			record.setIdentificationcatalogcode("IDENTIFICATION");
			if (((TcustPersonDetail) record).isnew)
				record.setIngressuser(usuario.getPk().getUsercode());
			else{
				record.setModifyuser(usuario.getPk().getUsercode());
			}
			// Catalog code columns are fixed here so the saved record always points at the
			// PERSONTYPE, IDENTIFICATION, CLIENTTYPE and ECONOMICSECTOR catalogs.
			record.setPersontypecatalog("2"); //Juridical
			record.setPersontypecatalogcode("PERSONTYPE");
			record.setRegisterdate(new java.sql.Date(Calendar.getInstance().getTimeInMillis()));
			record.setClienttypecatalogcode("CLIENTTYPE");
			record.setEconomicsectorcatalogcode("ECONOMICSECTOR");
			
			if (selectedPicture!= null)
				companyController.getRecord().setPicture(selectedPicture.getContents());
			
			
		
	      		// Returnpk asks the backend to send back the generated key, read below as
	      		// personcode.
	      		DtoSave dtosave = super.getDtoSave(true);
				dtosave.setReturnpk(true);
				HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>(); 
				Request request = callerhelper.getRequest();
				// Save positions passed to the backend: addresses 1, phones 2, person 3.
				dtosave.setPosition(3);
				msave.put(beanalias, dtosave);
				
				DtoSave dtosaveAddress = addressController.getDtoSave();
				dtosaveAddress.setPosition(1);
				msave.put(addressController.getBeanalias(),dtosaveAddress);
				
				DtoSave dtosavePhone = phonesController.getDtoSave();
				dtosavePhone.setPosition(2);
				msave.put(phonesController.getBeanalias(),dtosavePhone);
				
				request.setSaveTables(msave);
				
				
				
				//Cargar el modified data de person y company
				request.getModifiedData().put("PERSON", this.record);
				request.getModifiedData().put("COMPANY", this.companyController.getRecord());
				request.getModifiedData().put("ADDRESSES", this.addressController.getLrecord());	
				
				//Preparo la informacion del archivo de imagen
				
				guardarInformacionImagenes();
				request.getModifiedData().put("file",fileH);
				
				// Nested ternaries send null when either the company record or its logo is null;
				// the next line does the same for the company key.
				request.getModifiedData().put("logocode",this.companyController.getRecord()!= null? this.companyController.getRecord().getLogo() != null ?this.companyController.getRecord().getLogo():null:null);
				request.getModifiedData().put("pk_personcode",this.companyController.getRecord()!= null? this.companyController.getRecord().getPk() != null ?this.companyController.getRecord().getPk().getPersoncode():null:null);
				request.getModifiedData().put("PHONES", this.phonesController.getLrecord());
			    Response resp = callerhelper.executeSave(request);
				// On success every controller commits, the returned personcode becomes the filter
				// for the next query, and saving is disabled; without a personcode in the response
				// the filter becomes the text null and querydatabase then does nothing.
				if (resp.getResponseCode().compareTo("0") == 0){
					postCommit(resp);
					companyController.postCommit(resp);
					addressController.postCommit(resp);
					phonesController.postCommit(resp);
					
					personcode = String.valueOf((Object) resp.get("personcode")); 
					
					super.addFilter("pk.personcode",this.personcode);
					isDisableSave =  Boolean.TRUE;
					MessageHelper.setMessageInfo(resp);
				}
				else 
					MessageHelper.setMessageError(resp);
			
		}catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	
	
	/**
	 * Copies the uploaded picture into a FileHelper with its type, extension, bytes, name and
	 * size; with no upload the helper carries only an empty name.
	 */
	private void guardarInformacionImagenes() throws IOException {

		FileHelper archivoPicture = new FileHelper();

		archivoPicture.setName("");
		fileH = new ArrayList<>();
		if (selectedPicture != null) {

			long size = selectedPicture.getSize();
			InputStream stream = selectedPicture.getInputstream();
			// The buffer is sized from the reported upload size and filled by one read call before
			// the stream is closed.
			byte[] buffer = new byte[(int) size];
			stream.read(buffer, 0, (int) size);
			stream.close();
			archivoPicture.setContentType(selectedPicture.getContentType());
			archivoPicture.setExtension(extensionFoto);
			archivoPicture.setImage(buffer);
			archivoPicture.setName(selectedPicture.getFileName());
			archivoPicture.setSize((int) size);

		}

		fileH.add(archivoPicture);

	}
	
	
	public void openActivityLov(){
		java.util.Map<String, List<String>> params = new HashMap<String, List<String>>();
		// Opens the activity list of values with no filters; the choice comes back through
		// onReturnActivityLov.
		ActivityLovController.openLov(params);
	}
	
	@Override
	public void forcedQuery() throws Exception {

		this.getClass().getDeclaredFields();
		
		super.forcedQuery();
	}
	
	/**
	 * A null taxexempt leaves the checkbox as it was; any value other than Y unchecks it.
	 */
	public void loadEdit(){
		
		if (record.getTaxexempt() != null) 
			exentoImpuesto = record.getTaxexempt().equals("Y");
				
	}
	
	public void onChangeTaxexempt(){
		if (exentoImpuesto)
			record.setTaxexempt("Y");
		else
			record.setTaxexempt("N");
				
	}
	
	/**
	 * True only when the person has no activity code and the people record has no not-activity
	 * catalog, with null and empty string treated alike.
	 */
	private boolean activity(TcustPersonDetail person, TcustPeople people) {
		boolean result = false;
		if ((person.getActivitycode() == null || person.getActivitycode().equals("")) && (people.getNotactivitycatalog() == null || people.getNotactivitycatalog().equals(""))) {
			result = true;
		}
		return result;
	}
	
	/**
	 * Clears the activity code and the display fields that onReturnActivityLov and the query
	 * subqueries fill, so a person cannot keep both an activity and a not-activity reason.
	 */
	public void onChangeNotactivity(){
		this.getRecord().setActivitycode(null);
		this.getRecord().put("activitydesc", null);
		this.getRecord().put("segmenttypecatalog", null);
		this.getRecord().put("segmentdesc", null);
	}
	
	
	/**
	 * Restricts the lookup to juridical persons by passing RUC under isJuridical.
	 */
	public void openPersonLov(){
			java.util.Map<String, List<String>> params = new HashMap<String, List<String>>();
			List<String> juridical = new ArrayList<String>();
			juridical.add("RUC");
			params.put("isJuridical",juridical);
			JuridicalPersonLovController.openLov(params);
	}
	
	public void openPersonLovComplete(){
		java.util.Map<String, List<String>> params = new HashMap<String, List<String>>();
		PersonLovController.openLov(params);
}
	
	public void openInstitucionTypeLov(){
		java.util.Map<String, List<String>> params = new HashMap<String, List<String>>();
	}

	/**
	 * Copies the chosen catalog entry into the company: its description for display and its
	 * catalog and catalog code as the stored reference.
	 */
	public void onReturnInstitucionTypeLov(SelectEvent event) throws Exception{
		TgeneCatalogDetail t = (TgeneCatalogDetail)event.getObject();
		this.companyController.getRecord().getModifiedData().put("institutiontypedesc", t.getDescription());		
		this.companyController.getRecord().setInstitutiontypecatalog(t.getPk().getCatalog());
		this.companyController.getRecord().setInstitutiontypecatalogcode(t.getPk().getCatalogcode());
	}
	
	
	/**
	 * Filters on the chosen person's code and runs the base query, which brings in this class's
	 * querydatabase to load company, addresses, phones and the logo.
	 */
	public void onReturnPersonLov(SelectEvent event) throws Exception{
		TcustPersonDetail t = (TcustPersonDetail)event.getObject();
		super.addFilter("pk.personcode", t.getPk().getPersoncode().toString());
		super.addField("personname",t.getName());
		super.query();
	}
	
	/**
	 * Stores the activity key on the record and copies its description, segment catalog and
	 * segmentdesc into the display fields used by the form.
	 */
	public void onReturnActivityLov(SelectEvent event) throws Exception{
		TgeneActivity t = (TgeneActivity)event.getObject();
		super.addField("activitydesc", t.getDescription());
		this.getRecord().setActivitycode(t.getPk());
		this.getRecord().modifiedData.put("activitydesc", t.getDescription());
		this.getRecord().modifiedData.put("segmenttypecatalog", t.getSegmenttypecatalog());
		this.getRecord().modifiedData.put("segmentdesc", t.get("segmentdesc"));
	}
	
	/**
	 * Only CED, RUC and PAS change the settings; any other catalog keeps the previous length and
	 * pattern flag.
	 */
	public void onChangeId(){
		
		if ( this.getRecord().getIdentificationcatalog().compareTo("CED")==0){
			this.lengthId =  "10";
			this.activeRegEx = false;
		}
		else if ( this.getRecord().getIdentificationcatalog().compareTo("RUC")==0){
			this.lengthId =  "13";
			this.activeRegEx = false;
		}
		else if ( this.getRecord().getIdentificationcatalog().compareTo("PAS")==0){
			this.lengthId =  "13";
			this.activeRegEx = true;
		}
		
	}
	
	
	/**
	 * Blocks every wizard step change, forward or back, until an activity code is set, by
	 * returning the old step with an error message.
	 */
	public String onFlowProcess(FlowEvent event) {
		System.out.println("WIZARD NEW "+ event.getNewStep());
		System.out.println("WIZARD OLD "+ event.getOldStep());
        if(getRecord().getActivitycode()== null){
        	 MessageHelper.setMessageError("msg_requireActivity");
        	 return event.getOldStep();
        }
        else
            return event.getNewStep();
    }
	
	/**
	 * Formats the working date of the logged-in company with the dateformat message property;
	 * returns null and shows an error if the lookup or formatting fails.
	 */
	public String workingdate() {
		String dateString = null;
		try {
			java.util.Date date = TgeneAccountingDateBranchController.find(getLoginController().getRequest().getCompany()).getWorkingdate();
			dateString = new SimpleDateFormat(MsgGeneral.getProperty("dateformat")).format(date);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
		return dateString;
 
	}
	

	public void uploadPicture(FileUploadEvent event) {
		try{
			 selectedPicture = event.getFile();
			 ByteArrayInputStream stream = new ByteArrayInputStream(selectedPicture.getContents());
				
				foto = new DefaultStreamedContent(event.getFile().getInputstream());
				fotoCargada = true;

			    String ext="";
			    int pos=-1;
			    // Scans from the end for the last dot; for logo.final.png pos is 10 and ext
			    // becomes png, while a name with no dot leaves ext empty.
			    for (int i = selectedPicture.getFileName().length()-1; i>=0;i--){
			    	
			    	if (selectedPicture.getFileName().toCharArray()[i] == '.'){
			    		pos = i;
			    		break;
			    	}
			    }
			    if (pos!=-1)
			    	ext = selectedPicture.getFileName().substring(pos+1, selectedPicture.getFileName().length());
			    						
			  
				// CONSULTAR LA RUTA DEL IMAGEN
				ExternalContext externalContext = FacesContext.getCurrentInstance().getExternalContext();
			    ServletContext servletContext = (ServletContext) externalContext.getContext();
			    // The copy is written inside the deployed application's real path so the page can
			    // reach it as a resource; the name and format come from extensionFoto.
			    String tempUrl = servletContext.getRealPath("/");

			    String imageName = UUID.randomUUID().toString();
			    imageUrl= tempUrl + "resources/images/" + imageName + "." + extensionFoto;
			    imageUrl=imageUrl.replace("\\", "/");
			    File outputfile = new File(tempUrl, "resources/images/" + imageName + "." + extensionFoto);

			    InputStream input = new ByteArrayInputStream(selectedPicture.getContents());
			    BufferedImage image = ImageIO.read(input);
			    Boolean res = ImageIO.write(image, extensionFoto, outputfile);
			     
			    
			    rutaFoto = "/resources/images/" + imageName + "." + extensionFoto;
				
		} catch (Exception e){
			MessageHelper.setMessageError(e);			
		}
		
	}
	
	public List<TgeneCatalogDetail> getLidentification() {
		return lidentification;
	}
	public void setLidentification(List<TgeneCatalogDetail> lidentification) {
		this.lidentification = lidentification;
	}

	public boolean isActiveRegEx() {
		return activeRegEx;
	}

	public void setActiveRegEx(boolean activeRegEx) {
		this.activeRegEx = activeRegEx;
	}

	public String getLengthId() {
		return lengthId;
	}

	public void setLengthId(String lengthId) {
		this.lengthId = lengthId;
	}

	public List<TgeneCatalogDetail> getLeconomicsector() {
		return leconomicsector;
	}

	public void setLeconomicsector(List<TgeneCatalogDetail> leconomicsector) {
		this.leconomicsector = leconomicsector;
	}

	public List<TgeneCatalogDetail> getLtypeclient() {
		return ltypeclient;
	}

	public void setLtypeclient(List<TgeneCatalogDetail> ltypeclient) {
		this.ltypeclient = ltypeclient;
	}

	public List<TgeneCatalogDetail> getLnotactivity() {
		return lnotactivity;
	}

	public void setLnotactivity(List<TgeneCatalogDetail> lnotactivity) {
		this.lnotactivity = lnotactivity;
	}

	public List<String[]> getLgender() {
		return lgender;
	}

	public void setLgender(List<String[]> lgender) {
		this.lgender = lgender;
	}

	public List<TgeneLanguage> getLlenguage() {
		return llenguage;
	}

	public void setLlenguage(List<TgeneLanguage> llenguage) {
		this.llenguage = llenguage;
	}

	public Boolean getExistingperson() {
		return existingperson;
	}

	public void setExistingperson(Boolean existingperson) {
		this.existingperson = existingperson;
	}
	public String getPersoncode() {
		return personcode;
	}

	public void setPersoncode(String personcode) {
		this.personcode = personcode;
	}

	public boolean isExentoImpuesto() {
		return exentoImpuesto;
	}

	public void setExentoImpuesto(boolean exentoImpuesto) {
		this.exentoImpuesto = exentoImpuesto;
	}

	public PeopleFastController getPeopleFastController() {
		return peopleFastController;
	}

	public void setPeopleFastController(PeopleFastController peopleFastController) {
		this.peopleFastController = peopleFastController;
	}

	public UploadedFile getSelectedPicture() {
		return selectedPicture;
	}

	public void setSelectedPicture(UploadedFile selectedPicture) {
		this.selectedPicture = selectedPicture;
	}

	public Boolean getFotoCargada() {
		return fotoCargada;
	}

	public void setFotoCargada(Boolean fotoCargada) {
		this.fotoCargada = fotoCargada;
	}

	public StreamedContent getFoto() {
		return foto;
	}

	public void setFoto(StreamedContent foto) {
		this.foto = foto;
	}
	public String getRutaFoto() {
		return rutaFoto;
	}

	public void setRutaFoto(String rutaFoto) {
		this.rutaFoto = rutaFoto;
	}
	public CompanyController getCompanyController() {
		return companyController;
	}

	public void setCompanyController(CompanyController companyController) {
		this.companyController = companyController;
	}
	public PersonAddressController getAddressController() {
		return addressController;
	}

	public void setAddressController(PersonAddressController addressController) {
		this.addressController = addressController;
	}
	public PersonPhoneController getPhonesController() {
		return phonesController;
	}

	public void setPhonesController(PersonPhoneController phonesController) {
		this.phonesController = phonesController;
	}
	
	public FileDetailController getFileDetail() {
		return fileDetail;
	}

	public void setFileDetail(FileDetailController fileDetail) {
		this.fileDetail = fileDetail;
	}


	public TsafeUserDetail getUsuario() {
		return usuario;
	}


	public void setUsuario(TsafeUserDetail usuario) {
		this.usuario = usuario;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public Boolean getIsDisableSave() {
		return isDisableSave;
	}

	public void setIsDisableSave(Boolean isDisableSave) {
		this.isDisableSave = isDisableSave;
	}
 
	
}
