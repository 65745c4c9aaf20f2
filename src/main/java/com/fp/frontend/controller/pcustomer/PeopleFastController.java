/*
 * Backs a view-scoped JSF page for quickly creating or editing a person. It coordinates the
 * injected detail, people, address and phone controllers so that one query loads all four and one
 * save sends them together. querydatabase needs a person code filter, which the person lookup can
 * fill, then queries each sub-controller and writes any stored photo and signature into the web
 * root so the page can show them by relative path. Uploads keep the chosen files in
 * selectedPicture and selectedSign until save copies their bytes into the person record and into
 * FileHelper entries on the request. save validates the identification and the required addresses
 * and phones, and collects only the sub-controllers with pending changes, plus removed rows, the
 * session user and image data. It runs postCommit on the controllers only when the response code
 * is 0.
 */
package com.fp.frontend.controller.pcustomer;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.helper.FileHelper;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pcustomer.lov.PersonLovController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.lov.ActivityLovController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.frontend.utility.ValidateIdentification;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pcustomer.gene.TcustPersonPhone;
import com.fp.persistence.pcustomer.gene.TgeneActivity;
import com.fp.persistence.pcustomer.people.TcustPeople;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.image.TgeneFilesDetail;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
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
import org.primefaces.event.SelectEvent;
import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.StreamedContent;
import org.primefaces.model.UploadedFile;

@ManagedBean
@ViewScoped
public class PeopleFastController extends AbstractController<AbstractDataTransport> {
	private static final long					serialVersionUID	= 1L;

	/**
	 * Injected sub-controllers. Each keeps its own record or record list and DtoSave, and this
	 * controller only forwards filters, queries, updates and saves to them.
	 */
	@ManagedProperty("#{personDetailController}")
	private PersonDetailController				persondetail;

	@ManagedProperty("#{peopleController}")
	private PeopleController					people;

	@ManagedProperty("#{personAddressController}")
	private PersonAddressController				address;

	@ManagedProperty("#{personPhoneController}")
	private PersonPhoneController				phones;

	@ManagedProperty("#{fileDetailController}")
	private FileDetailController				fileDetail;

	/**
	 * Rows removed through removeAddress and removePhone build up here for the life of the view.
	 * save sends them under DIRECCIONESELIMINADAS and TELEFONOSELIMINADOS.
	 */
	private List<TcustPersonAddress>			direccionesEliminadas	= new ArrayList<TcustPersonAddress>();
	private List<TcustPersonPhone>				telefonosEliminados		= new ArrayList<TcustPersonPhone>();
	private List<TgeneCatalogDetail>			profesionList			= new ArrayList<TgeneCatalogDetail>();
	private List<TgeneCatalogDetail>			estadocivilList			= new ArrayList<TgeneCatalogDetail>();
	/**
	 * Loaded from the MILITARYGRADE catalog; save stamps that same catalog code on the record
	 * whenever a grade is chosen.
	 */
	private List<TgeneCatalogDetail>            militarygrades;
	private String								idProfesion;
	private String								idEstadoCivil;
	/**
	 * Absolute file-system path, with backslashes turned into slashes, of an image written under
	 * resources/images. Signature and photo handling share it, so it holds whatever the last of
	 * them set, which may be null.
	 */
	private String								imageUrl;

	private List<TgeneCatalogDetail>			lidentification;
	private List<TgeneCatalogDetail>			ltypeclient;
	private List<TgeneCatalogDetail>			leconomicsector;
	private List<TgeneCatalogDetail>			lnotactivity;
	private List<String[]>						lgender;

	/**
	 * Set by onChangeId: lengthId is the allowed identification length as text, 10 for CED and 13
	 * for RUC or PAS, and activeRegEx is true only for PAS.
	 */
	private boolean								activeRegEx;
	private String								lengthId;

	/**
	 * Code of the person loaded by querydatabase. While it is null or empty, save treats the form
	 * as a new person and requires at least one address and one phone.
	 */
	private String								personcode;
	private boolean								flagHabilita;

	/**
	 * Signature state; the photo fields below mirror it. It holds the upload awaiting save, a
	 * loaded flag, preview content, and the web path under /resources/images used to display the
	 * written copy.
	 */
	UploadedFile								selectedSign;
	Boolean										firmaCargada			= false;
	StreamedContent								firma;
	String										rutaFirma;
	TsafeUserDetail								usuario;

	UploadedFile								selectedPicture;
	Boolean										fotoCargada				= false;
	StreamedContent								foto;
	String										rutaFoto;
	/**
	 * Both extensions default to jpg. They are replaced by the upload's file-name suffix or by the
	 * stored file detail's extension, and they choose both the ImageIO writer format and the
	 * written file's suffix.
	 */
	String										extensionFoto			= "jpg";
	String										extensionFirma			= "jpg";
	/**
	 * Rebuilt by guardarInformacionImagenes on every save, always with two entries: photo first,
	 * then signature.
	 */
	List<FileHelper>							fileH					= new ArrayList<FileHelper>();

	public PeopleFastController() throws Exception {
		super(AbstractDataTransport.class);
	}

	/**
	 * lengthId starts at 10, matching the CED rule in onChangeId. init resets state before
	 * startQuery, then the catalogs behind the page's selection lists are loaded once per view.
	 */
	@PostConstruct
	private void postconstruct() {
		this.lengthId = "10";
		this.init();
		super.startQuery();
		this.lidentification = CatalogDetailController.find("IDENTIFICATION", "1");
		this.leconomicsector = CatalogDetailController.find("ECONOMICSECTOR");
		this.ltypeclient = CatalogDetailController.find("PERSONTYPE");
		this.lnotactivity = CatalogDetailController.find("NOTACTIVITY");
		this.estadocivilList = CatalogDetailController.find("MARITALSTATUS");
		this.profesionList = CatalogDetailController.find("PROFESSION");
		this.militarygrades = CatalogDetailController.find("MILITARYGRADE");
		this.lgender = CatalogDetailController.getListGender();
	}

	// Metodos propios de este controlador
	private void init() {
		// Clears the loaded person and the record list and sets the bean alias. It also takes the
		// logged-in user from the session map key TSAFEUSERDETAIL; any failure is reported as a
		// page message rather than thrown.
		try {
			this.personcode = null;
			this.lrecord = new ArrayList<>();
			this.beanalias = "PEOPLEFAST";
			this.usuario = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Requires the pk.personcode filter; a null or empty value shows msg_filterrequird and queries
	 * nothing. Detail and people are queried first so that people.getRecord() is available for the
	 * name and image handling, and addresses and phones follow with addFilterDateto applied. Any
	 * Throwable, image-writing errors included, becomes an error message and skips the remaining
	 * steps.
	 */
	@Override
	protected void querydatabase() {
		try {
			if ((super.getFieldvalue("pk.personcode") == null) || super.getFieldvalue("pk.personcode").equals("")) {
				MessageHelper.setMessageError("msg_filterrequird");
				return;
			}
			this.personcode = String.valueOf(super.getFieldvalue("pk.personcode"));
			persondetail.addPersoncodeFilter(this.personcode);
			persondetail.query();
			people.addPersoncodeFilter(this.personcode);
			people.query();
			if (people.getRecord() != null) {
				// personname is set by onReturnPersonLov from the lookup row's name and overrides
				// the queried first name.
				if (super.getFieldvalue("personname") != null) {
					people.getRecord().setFirstname(super.getFieldvalue("personname").toString());
				}
				if (people.getRecord().getSignaturecode() != null) {
					// The signature code is looked up as a file detail. When that detail exists
					// its extension replaces extensionFirma, even if the detail carries no image
					// bytes.
					TgeneFilesDetail fileDetalle = FileDetailController.find(String.valueOf(people.getRecord().getSignaturecode()));
					extensionFirma = fileDetalle != null ? fileDetalle.getExtension() : extensionFirma;
					if (fileDetalle != null && fileDetalle.getImage() != null) {
						InputStream input = new ByteArrayInputStream(fileDetalle.getImage());
						firma = new DefaultStreamedContent(input);
						firmaCargada = true;
						// The stored image is written into the deployed web root under a random
						// UUID name so the page can reference it through rutaFirma. imageFile
						// refuses any name that would land outside resources/images.
						ExternalContext externalContext = FacesContext.getCurrentInstance().getExternalContext();
						ServletContext servletContext = (ServletContext) externalContext.getContext();
						String tempUrl = servletContext.getRealPath("/");
						String imageName = UUID.randomUUID().toString();
						imageUrl = tempUrl + "resources/images/" + imageName + "." + extensionFirma;
						imageUrl = imageUrl.replace("\\", "/");
						File outputfile = imageFile(tempUrl, imageName + "." + extensionFirma);
						BufferedImage image = ImageIO.read(input);
						ImageIO.write(image, extensionFirma, outputfile);
						rutaFirma = ("/resources/images/" + imageName + "." + extensionFirma);
					} else {
						firma = null;
						imageUrl = null;
						rutaFirma = null;
						firmaCargada = false;
					}
				} else {
					firma = null;
					imageUrl = null;
					rutaFirma = null;
					firmaCargada = false;
				}
				// Photo handling mirrors the signature block using extensionFoto and rutaFoto.
				// Because it runs second, it always overwrites imageUrl, either with the photo
				// path or with null.
				if (people.getRecord().getPhotocode() != null) {
					TgeneFilesDetail fileDetalle = FileDetailController.find(String.valueOf(people.getRecord().getPhotocode()));
					extensionFoto = fileDetalle != null ? fileDetalle.getExtension() : extensionFoto;
					if (fileDetalle != null && fileDetalle.getImage() != null) {
						InputStream input = new ByteArrayInputStream(fileDetalle.getImage());
						foto = new DefaultStreamedContent(input);
						fotoCargada = true;
						ExternalContext externalContext = FacesContext.getCurrentInstance().getExternalContext();
						ServletContext servletContext = (ServletContext) externalContext.getContext();
						String tempUrl = servletContext.getRealPath("/");
						String imageName = UUID.randomUUID().toString();
						imageUrl = tempUrl + "resources/images/" + imageName + "." + extensionFoto;
						imageUrl = imageUrl.replace("\\", "/");
						File outputfile = imageFile(tempUrl, imageName + "." + extensionFoto);
						BufferedImage image = ImageIO.read(input);
						ImageIO.write(image, extensionFoto, outputfile);
						rutaFoto = ("/resources/images/" + imageName + "." + extensionFoto);
					} else {
						foto = null;
						imageUrl = null;
						rutaFoto = null;
						fotoCargada = false;
					}
				} else {
					foto = null;
					imageUrl = null;
					rutaFoto = null;
					fotoCargada = false;
				}
			}
			// Addresses and phones are queried even when no people record was found, using the
			// same person code.
			address.addPersoncodeFilter(this.personcode);
			address.addFilterDateto();
			address.query();
			phones.addPersoncodeFilter(this.personcode);
			phones.addFilterDateto();
			phones.query();			
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Stops with a message at the first failed check. A CED identification must pass
	 * ValidateIdentification.cedula, and a detail with no personcode in its key must not match an
	 * identification already stored. Example: a new person typed with a valid CED that already
	 * exists is rejected with CÉDULA YA REGISTRADA before any request is sent.
	 */
	@Override
	public void save() {
		try {
			Request request = this.callerhelper.getRequest();
			HashMap<String, DtoSave> msave = new HashMap<>();
			if ("CED".equals(persondetail.getRecord().getIdentificationcatalog())
					&& !ValidateIdentification.cedula(persondetail.getRecord().getIdentification())) {
				MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_nodocumentoinvalido"));
				return;
			}
			if ((persondetail.getRecord().getPk() == null || persondetail.getRecord().getPk().getPersoncode() == null)) {
				TcustPersonDetail per = PersonDetailController.findByIdentification(persondetail.getRecord().getIdentification());
				if (per != null && per.getIdentification() != null) {
					MessageHelper.setMessageError("CÉDULA YA REGISTRADA");
					return;
				}
			}
			// For a loaded person, the code and identification go on the request; for a new one,
			// the address and phone lists must be non-empty instead.
			if (this.personcode != null && !this.personcode.equals("")) {
				request.put("personcode", this.personcode);
				request.put("identification", persondetail.getRecord().getIdentification());
			} else {
				if (this.address.getLrecord().size() == 0) {
					MessageHelper.setMessageError("msg_requireAddress");
					return;
				}
				if (this.phones.getLrecord().size() == 0) {
					MessageHelper.setMessageError("msg_requirePhones");
					return;
				}
			}
			// Uploaded picture and signature bytes are copied onto the detail record. The
			// picture's extension and original name also go into the request's modified data.
			if (selectedPicture != null) {
				persondetail.getRecord().setPicture(selectedPicture.getContents());				
				request.getModifiedData().put("EXTENSION", extensionFoto);
				request.getModifiedData().put("NAME", selectedPicture.getFileName());
			}
			// When a grade is chosen, its catalog code is fixed to MILITARYGRADE so that grade and
			// catalog are stored together.
			if (persondetail.getRecord().getMilitarygrade() != null) {
				persondetail.getRecord().setMilitarygradecode("MILITARYGRADE");
			}
			if (selectedSign != null) {
				persondetail.getRecord().setSign(selectedSign.getContents());
			}
			// update() runs on both records before their DtoSave objects are built, so the pending
			// changes include the current form edits.
			persondetail.update();
			people.update();
			DtoSave dtoSavePerson = persondetail.getDtoSave(true);
			DtoSave dtoSavePeople = people.getDtoSave(true);
			DtoSave dtoSaveAddress = this.address.getDtoSave(true);
			DtoSave dtoSavePhone = this.phones.getDtoSave(true);
			// When the people record has changes, its first name is copied into the detail name
			// and the detail DtoSave is rebuilt so it carries that name. Only controllers whose
			// DtoSave reports pending work enter the save map, keyed by their bean alias.
			if (dtoSavePeople.pendingProcess()) {
				persondetail.getRecord().setName(people.getRecord().getFirstname());
				dtoSavePerson = persondetail.getDtoSave(true);
				msave.put(this.people.getBeanalias(), dtoSavePeople);
			}
			if (dtoSavePerson.pendingProcess()) {
				msave.put(this.persondetail.getBeanalias(), dtoSavePerson);
			}
			if (dtoSaveAddress.pendingProcess()) {
				msave.put(this.address.getBeanalias(), dtoSaveAddress);
			}
			if (dtoSavePhone.pendingProcess()) {
				msave.put(this.phones.getBeanalias(), dtoSavePhone);			
			}
			request.setSaveTables(msave);
			// Besides the tables, the request carries the whole detail record, the removed rows,
			// the session user and both FileHelper entries. It also carries the current photo,
			// signature and person codes, each null when no people record is loaded.
			request.getModifiedData().put("DETALLESPERSONA", this.persondetail.getRecord());
			request.getModifiedData().put("DIRECCIONESELIMINADAS", this.direccionesEliminadas);
			request.getModifiedData().put("TELEFONOSELIMINADOS", this.telefonosEliminados);
			request.getModifiedData().put("USUARIO", this.usuario);
			guardarInformacionImagenes();
			request.getModifiedData().put("file", fileH);
			request.getModifiedData().put("photocode", people.getRecord() != null ? people.getRecord().getPhotocode() : null);
			request.getModifiedData().put("signaturecode", people.getRecord() != null ? people.getRecord().getSignaturecode() : null);
			request.getModifiedData().put("pk_personcode", people.getRecord() != null ? people.getRecord().getPk().getPersoncode() : null);
			Response resp = this.callerhelper.executeSave(request);
			// Only a response code of exactly "0" counts as success. Then this controller and
			// every sub-controller run postCommit; otherwise the response is shown as an error and
			// local state stays as it was.
			if (resp.getResponseCode().compareTo("0") == 0) {
				postCommit(resp);
				people.postCommit(resp);
				persondetail.postCommit(resp);
				address.postCommit(resp);
				phones.postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			} else {
				MessageHelper.setMessageError(resp);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Builds the two FileHelper entries sent with save. An entry whose file was not uploaded keeps
	 * only an empty name, so the list always has a photo slot and a signature slot in that order.
	 * For an upload, the stream is read into a buffer sized from getSize, then tagged with content
	 * type, the current extension and the original file name.
	 */
	private void guardarInformacionImagenes() throws IOException {
		FileHelper archivoPicture = new FileHelper();
		archivoPicture.setName("");
		fileH = new ArrayList<FileHelper>();
		if(selectedPicture != null) {
			long size = selectedPicture.getSize();
			InputStream stream = selectedPicture.getInputstream();
			byte[] buffer = new byte[(int) size];
			stream.read(buffer, 0, (int) size);
			stream.close();
			archivoPicture.setContentType(selectedPicture.getContentType());
			archivoPicture.setExtension(extensionFoto);
			archivoPicture.setImage(buffer);
			archivoPicture.setName(selectedPicture.getFileName());
			archivoPicture.setSize(selectedPicture.getFileName().length());
		}
		fileH.add(archivoPicture);
		FileHelper archivoFirma = new FileHelper();
		archivoFirma.setName("");
		if(selectedSign != null) {
			long sizeFirma = selectedSign.getSize();
			InputStream streamFirma = selectedSign.getInputstream();
			byte[] bufferFirma = new byte[(int) sizeFirma];
			streamFirma.read(bufferFirma, 0, (int) sizeFirma);
			streamFirma.close();
			archivoFirma.setContentType(selectedSign.getContentType());
			archivoFirma.setExtension(extensionFirma);
			archivoFirma.setImage(bufferFirma);
			archivoFirma.setName(selectedSign.getFileName());
			archivoFirma.setSize(selectedSign.getFileName().length());
		}
		fileH.add(archivoFirma);
	}

	/**
	 * Canonicalizes both paths and throws IOException unless the resolved file's direct parent is
	 * tempUrl/resources/images. Example: "a1b2.png" resolves inside that folder and is accepted,
	 * while "../a1b2.png" or "sub/a1b2.png" have a different parent and are rejected.
	 */
	private static File imageFile(String tempUrl, String fileName) throws IOException {
		File base = new File(tempUrl, "resources/images/").getCanonicalFile();
		File file = new File(base, fileName).getCanonicalFile();
		if (!base.equals(file.getParentFile())) {
			throw new IOException("Nombre de archivo no válido: " + fileName);
		}
		return file;
	}
	
	/**
	 * Forwards only to the detail controller; save calls postCommit on each sub-controller itself
	 * as well.
	 */
	@Override
	public void postCommit(Response response) throws Exception {
		persondetail.postCommit(response);
	}

	/**
	 * Keeps the row for the save request, then calls address.remove(). That call takes no
	 * argument, so it acts on the address controller's own current record rather than on the row
	 * passed here.
	 */
	public void removeAddress(TcustPersonAddress direccion) {
		try {
			this.direccionesEliminadas.add(direccion);
			this.address.remove();
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Same pattern as removeAddress, for phones and telefonosEliminados.
	 */
	public void removePhone(TcustPersonPhone telefono) {
		try {
			this.telefonosEliminados.add(telefono);
			this.phones.remove();
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Checks, in this order, that an activity or a no-activity reason is chosen, that the address
	 * controller has pending changes, and that the phone controller does too. Only the first
	 * failure is shown, and nothing is returned, so the outcome is visible only as a page message.
	 */
	public void reqAddressPhone() throws Exception {
		if (activity(persondetail.getRecord(), people.getRecord())) {
			MessageHelper.setMessageError("msg_requireActivity");
			return;
		}
		if (!address.getDtoSave().pendingProcess()) {
			MessageHelper.setMessageError("msg_requireAddress");
			return;
		}
		if (!phones.getDtoSave().pendingProcess()) {
			MessageHelper.setMessageError("msg_requirePhones");
			return;
		}
	}

	/**
	 * True only when both the detail's activity code and the people record's no-activity catalog
	 * are null or empty, meaning neither choice was made; either one being set gives false.
	 */
	private boolean activity(TcustPersonDetail person, TcustPeople people) {
		boolean result = false;
		if ((person.getActivitycode() == null || person.getActivitycode().equals("")) && (people.getNotactivitycatalog() == null || people.getNotactivitycatalog().equals("")))
			result = true;
		return result;
	}

	/**
	 * Choosing a no-activity reason fixes its catalog code to NOTACTIVITY and clears the activity
	 * code and its display fields, keeping the two choices exclusive. onReturnActivityLov does the
	 * reverse.
	 */
	public void onChangeNotactivity() {
		people.getRecord().setNotactivitycatalogcode("NOTACTIVITY");
		persondetail.getRecord().setActivitycode(null);
		persondetail.getRecord().put("activitydesc", null);
		persondetail.getRecord().put("segmenttypecatalog", null);
		persondetail.getRecord().put("segmentdesc", null);
	}

	// Metodos auxiliares
	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getIdProfesion() {
		return idProfesion;
	}

	public void setIdProfesion(String idProfesion) {
		this.idProfesion = idProfesion;
	}

	/*******LOVS*******/
	public void openPersonLov() {
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		List<String> natural = new ArrayList<String>();
		natural.add("CED");
		params.put("natural", natural);
		PersonLovController.openLov(params);
	}

	/**
	 * Puts the chosen person's code and name into the filter fields and re-runs the query.
	 * querydatabase then loads that person and shows the lookup name as the first name.
	 */
	public void onReturnPersonLov(SelectEvent event) throws Exception {
		TcustPersonDetail t = (TcustPersonDetail) event.getObject();
		super.addField("pk.personcode", t.getPk().getPersoncode().toString());
		super.addField("personname", t.getName());
		super.query();
	}

	public void openActivityLov() {
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		// The activity lookup opens with no parameters.
		ActivityLovController.openLov(params);
	}

	/**
	 * Selecting an activity clears the no-activity reason and its catalog code and stores the
	 * activity key. Its description and segment fields go into the detail record's modifiedData
	 * for display.
	 */
	public void onReturnActivityLov(SelectEvent event) throws Exception {
		TgeneActivity t = (TgeneActivity) event.getObject();
		people.getRecord().setNotactivitycatalog(null);
		people.getRecord().setNotactivitycatalogcode(null);
		persondetail.getRecord().setActivitycode(t.getPk());
		((TcustPersonDetail)persondetail.getRecord()).modifiedData.put("activitydesc", t.getDescription());
		((TcustPersonDetail)persondetail.getRecord()).modifiedData.put("segmenttypecatalog", t.getSegmenttypecatalog());
		((TcustPersonDetail)persondetail.getRecord()).modifiedData.put("segmentdesc", t.get("segmentdesc"));
	}

	/*******LISTENERS******/
	public void onChangeId() {
		// Sets the length and pattern flag from the identification type: CED gives 10, RUC gives
		// 13, and PAS gives 13 with activeRegEx on. Any other type leaves both unchanged.
		if (persondetail.getRecord().getIdentificationcatalog().compareTo("CED") == 0) {
			this.lengthId = "10";
			this.activeRegEx = false;
		} else if (persondetail.getRecord().getIdentificationcatalog().compareTo("RUC") == 0) {
			this.lengthId = "13";
			this.activeRegEx = false;
		} else if (persondetail.getRecord().getIdentificationcatalog().compareTo("PAS") == 0) {
			this.lengthId = "13";
			this.activeRegEx = true;
		}
	}

	/**
	 * Keeps the upload for save and builds preview content from its bytes.
	 */
	public void uploadSign(FileUploadEvent event) {
		try {
			this.selectedSign = event.getFile();
			InputStream is = new ByteArrayInputStream(selectedSign.getContents());
			firma = new DefaultStreamedContent(is, selectedSign.getContentType(), selectedSign.getFileName());
			firmaCargada = true;
						
			// The extension is the text after the last dot of the file name: "firma.scan.png"
			// gives png, and a name with no dot gives an empty extension and a file name ending in
			// a bare dot.
			this.extensionFirma = "";
			int pos = -1;
			for (int i = selectedSign.getFileName().length() - 1; i >= 0; i--) {
				if (selectedSign.getFileName().toCharArray()[i] == '.') {
					pos = i;
					break;
				}
			}
			if (pos != -1) {
				this.extensionFirma = selectedSign.getFileName().substring(pos + 1, selectedSign.getFileName().length());
			}
			
			// The image is decoded and written under a UUID name in resources/images, and
			// rutaFirma then points to that copy for display.
			ExternalContext externalContext = FacesContext.getCurrentInstance().getExternalContext();
			ServletContext servletContext = (ServletContext) externalContext.getContext();
			String tempUrl = servletContext.getRealPath("/");
			String imageName = UUID.randomUUID().toString();
			imageUrl = tempUrl + "resources/images/" + imageName + "." + extensionFirma;
			imageUrl = imageUrl.replace("\\", "/");
			File outputfile = imageFile(tempUrl, imageName + "." + extensionFirma); 
			InputStream input = new ByteArrayInputStream(selectedSign.getContents());
			BufferedImage image = ImageIO.read(input); 
			ImageIO.write(image, extensionFirma, outputfile);
			rutaFirma = ("/resources/images/" + imageName + "." + extensionFirma);
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Follows the same steps as uploadSign for the photo, setting extensionFoto, imageUrl and
	 * rutaFoto. Errors are shown as a message and also printed.
	 */
	public void uploadPicture(FileUploadEvent event) {
		try {
			selectedPicture = event.getFile();
			InputStream is = new ByteArrayInputStream(selectedPicture.getContents());
			foto = new DefaultStreamedContent(is, selectedPicture.getContentType(), selectedPicture.getFileName());
			fotoCargada = true;

			this.extensionFoto = "";
			int pos = -1;
			for (int i = selectedPicture.getFileName().length() - 1; i >= 0; i--) {
				if (selectedPicture.getFileName().toCharArray()[i] == '.') {
					pos = i;
					break;
				}
			}
			if (pos != -1) {
				this.extensionFoto = selectedPicture.getFileName().substring(pos + 1, selectedPicture.getFileName().length());
			}
			
			ExternalContext externalContext = FacesContext.getCurrentInstance().getExternalContext();
			ServletContext servletContext = (ServletContext) externalContext.getContext();
			String tempUrl = servletContext.getRealPath("/");
			String imageName = UUID.randomUUID().toString();
			imageUrl = tempUrl + "resources/images/" + imageName + "." + extensionFoto;
			imageUrl = imageUrl.replace("\\", "/");
			File outputfile = imageFile(tempUrl, imageName + "." + extensionFoto); 
			InputStream input = new ByteArrayInputStream(selectedPicture.getContents());
			BufferedImage image = ImageIO.read(input); 
			ImageIO.write(image, extensionFoto, outputfile);
			rutaFoto = ("/resources/images/" + imageName + "." + extensionFoto);
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
			e.printStackTrace();
		}
	}

	/*****GETTERS Y SETTERS******/
	public PersonDetailController getPersondetail() {
		return persondetail;
	}

	public void setPersondetail(PersonDetailController persondetail) {
		this.persondetail = persondetail;
	}

	public PeopleController getPeople() {
		return people;
	}

	public void setPeople(PeopleController people) {
		this.people = people;
	}

	public PersonAddressController getAddress() {
		return address;
	}

	public void setAddress(PersonAddressController address) {
		this.address = address;
	}

	public PersonPhoneController getPhones() {
		return phones;
	}

	public void setPhones(PersonPhoneController phones) {
		this.phones = phones;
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

	public Boolean getFirmaCargada() {
		return firmaCargada;
	}

	public void setFirmaCargada(Boolean firmaCargada) {
		this.firmaCargada = firmaCargada;
	}

	public UploadedFile getSelectedSign() {
		return selectedSign;
	}

	public void setSelectedSign(UploadedFile selectedSign) {
		this.selectedSign = selectedSign;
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

	/**
	 * Builds new content from the uploaded signature on every call and labels it image/png. The
	 * firma field filled by querydatabase or setFirma is not read here, so without an upload this
	 * returns null.
	 */
	public StreamedContent getFirma() throws IOException {
		if (selectedSign != null) {
			FacesContext.getCurrentInstance().getExternalContext().getMimeType(selectedSign.getContentType());
			return new DefaultStreamedContent(selectedSign.getInputstream(), "image/png");
		} else {
			return null;
		}
	}

	public void setFirma(StreamedContent firma) {
		this.firma = firma;
	}

	/**
	 * Same as getFirma, for the uploaded picture; the foto field is not read here.
	 */
	public StreamedContent getFoto() throws IOException {
		if (selectedPicture != null) {
			FacesContext.getCurrentInstance().getExternalContext().getMimeType(selectedPicture.getContentType());
			return new DefaultStreamedContent(selectedPicture.getInputstream(), "image/png");
		} else {
			return null;
		}
	}

	public void setFoto(StreamedContent foto) {
		this.foto = foto;
	}

	/**
	 * Relative web path set by querydatabase or uploadPicture; null when no photo is available.
	 */
	public String getRutaFoto() {
		return rutaFoto;
	}

	public void setRutaFoto(String rutaFoto) {
		this.rutaFoto = rutaFoto;
	}

	public String getRutaFirma() {
		return rutaFirma;
	}

	public void setRutaFirma(String rutaFirma) {
		this.rutaFirma = rutaFirma;
	}
	
	public List<TgeneCatalogDetail> getProfesionList() {
		return profesionList;
	}

	public void setProfesionList(List<TgeneCatalogDetail> profesionList) {
		this.profesionList = profesionList;
	}

	public List<TgeneCatalogDetail> getEstadocivilList() {
		return estadocivilList;
	}

	public String getIdEstadoCivil() {
		return idEstadoCivil;
	}

	public void setIdEstadoCivil(String idEstadoCivil) {
		this.idEstadoCivil = idEstadoCivil;
	}

	public void setEstadocivilList(List<TgeneCatalogDetail> estadocivilList) {
		this.estadocivilList = estadocivilList;
	}

	public FileDetailController getFileDetail() {
		return fileDetail;
	}

	public void setFileDetail(FileDetailController fileDetail) {
		this.fileDetail = fileDetail;
	}

	public List<TgeneCatalogDetail> getMilitarygrades() {
		return militarygrades;
	}

	public void setMilitarygrades(List<TgeneCatalogDetail> militarygrades) {
		this.militarygrades = militarygrades;
	}

}
