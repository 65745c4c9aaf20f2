/*
 * Moves files between JSF pages and an Alfresco repository through an AlfrescoApi client. Uploads
 * copy the incoming stream to a temporary file and then create a document, or, in the uploadFile
 * variants, update the node already at the computed path. Downloads prefix a location with a path
 * read from the general parameters table, check that the node exists, then fetch its content.
 * Errors are queued through MessageHelper instead of thrown, so callers see false, null or
 * nothing. The api field is shared by the instance methods and is replaced whenever an upload is
 * given a site.
 */
package com.fp.frontend.controller.alfresco;

import com.fp.alfresco.client.AlfrescoApi;
import com.fp.alfresco.client.DocumentoAlfresco;
import com.fp.alfresco.exception.ExceptionWebscript;
import com.fp.alfresco.util.ApiProperties;
import com.fp.frontend.controller.pentaho.PentahoController;
import com.fp.frontend.controller.pgeneral.gene.ParametersController;
import com.fp.frontend.controller.security.LoginController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.EnumParametros;
import com.fp.frontend.utility.Utilidades;
import com.fp.persistence.pgeneral.gene.TgeneParameters;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.primefaces.context.RequestContext;
import org.primefaces.event.FileUploadEvent;
import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.StreamedContent;
import org.primefaces.model.UploadedFile;

/**
 * View scoped, so lUploadedDocuments and lDocuments last across requests on the same view until
 * cleared or replaced.
 */
@ManagedBean
@ViewScoped
public class AlfrescoController implements Serializable  {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Injected; uploadFile, listenerUpload and uploadDocumentRepository read the current user from
	 * it to author new documents, so it must be set before they run.
	 */
	@ManagedProperty(value = "#{loginController}")
	private LoginController logincontroler;
	
	@ManagedProperty(value = "#{pentahoController}")
	private PentahoController pentahoController;
	
	/**
	 * Created for the default site in the constructor; the site overloads of uploadFile and
	 * uploadDocumentRepository overwrite it, and later calls on the same bean keep using that
	 * site.
	 */
	private AlfrescoApi api;
	
	/**
	 * Stays null until prepareDocumentList finds the requested folder.
	 */
	private List<DocumentoAlfresco> lDocuments;
	/**
	 * Filled by listenerUpload with each created document; clearlUploadedDocuments empties it.
	 */
	private List<DocumentoAlfresco> lUploadedDocuments = new ArrayList<>();
	
	public AlfrescoController(){
		
		api = new AlfrescoApi("comaco");
		
	}

	/**
	 * Metodo que se utiliza para subir lo archivo en Alfresco desde backing bean
	 * sin ninguna interacci√≥n del usuario.
	 * */
	public boolean uploadFile(InputStream document,String fileName, String xPathLocation) {
		
		// A null site keeps whatever client api currently holds.
		return uploadFile(null, document, fileName, xPathLocation);
		
	}
	
	/**
	 * 
	 * Se utiliza para subir documentos en alfresco al sitio indicado
	 * */
	public boolean uploadFile(String site,InputStream document,String fileName, String xPathLocation) {
		
		Boolean resp=Boolean.FALSE;
		
		try {
			// The cleaned name is used for both the repository path and the document name; if
			// cleaning throws, the upload stops with that exception's message and nothing is
			// written.
			fileName = Utilidades.caractersEspeciales(fileName);
		} catch (Exception e1) {
			e1.printStackTrace();
			MessageHelper.setMessageError(e1.getMessage());
			return Boolean.FALSE;
		}
		
		try{
			
			if(site != null) {
				// The bean keeps this client after the call returns, so one site upload changes
				// the target of later downloads and listings too.
				api = new AlfrescoApi(site);
			}
			
			String name = FilenameUtils.getBaseName(fileName);
			String extension = FilenameUtils.getExtension(fileName);
			
			// The prefix always has at least the four characters of "_tmp", which meets
			// createTempFile's three-character minimum. The extension is passed without a dot, so
			// "report.pdf" yields a temp name ending in "pdf".
			File archivoTemporal = File.createTempFile(name + "_tmp",extension);
			OutputStream outputStream = new FileOutputStream(archivoTemporal);
			
			// The caller's stream is read to the end and then closed here; it cannot be reused
			// afterwards.
			IOUtils.copy(document, outputStream);
			
			IOUtils.closeQuietly(document);
			IOUtils.closeQuietly(outputStream);
			
			// Path is site base + "/" + location + "/cm:" + name; with base B, location "docs" and
			// file "a.pdf" the lookup is "B/docs/cm:a.pdf".
			DocumentoAlfresco documentoAlfresco =
					api.findOneByXPathLocation(ApiProperties.getProperty("api.doclocation.base", api.getSite()) +"/"+xPathLocation+"/cm:"+fileName );
			
			// A node found with an id gets its content replaced; otherwise a new document is
			// created under the location for the logged-in user.
			if(documentoAlfresco != null && documentoAlfresco.getId() != null) {
				
				documentoAlfresco.setFile(archivoTemporal);
				documentoAlfresco.setNombre(fileName);
				api.uploadUpdateDocument(documentoAlfresco);
				
			}else{
				
				DocumentoAlfresco doc = new DocumentoAlfresco(fileName, logincontroler.getRequest().getUser());
				doc.setFile(archivoTemporal);	
				doc.setNombre(fileName);
				api.uploadNewDocument(xPathLocation, doc);
				
			}
			resp = Boolean.TRUE;
			
		}catch (ExceptionWebscript e) {
			resp = Boolean.FALSE;
			MessageHelper.setMessageError(e.getMessage());
		}catch (Throwable e) {
			resp = Boolean.FALSE;
			e.printStackTrace();
			MessageHelper.setMessageError("msg_error_subir_arch");
		}
		
		return resp;
	}
	/**
	 * 
	 * Sube o actualiza un documento en alfresco registrando el usuario recibido
	 * */
	public boolean uploadFileWebService(InputStream document,String fileName, String xPathLocation, String user) {
		Boolean resp=Boolean.FALSE;
		try{

			String name = FilenameUtils.getBaseName(fileName);
			String extension = FilenameUtils.getExtension(fileName);
			
			File archivoTemporal = File.createTempFile(name + "_tmp",extension);
			OutputStream outputStream = new FileOutputStream(archivoTemporal);
			
			IOUtils.copy(document, outputStream);
			
			IOUtils.closeQuietly(document);
			IOUtils.closeQuietly(outputStream);
			
			DocumentoAlfresco documentoAlfresco =
					api.findOneByXPathLocation(ApiProperties.getProperty("api.doclocation.base", api.getSite()) +"/"+xPathLocation+"/cm:"+fileName );
			
			if(documentoAlfresco != null && documentoAlfresco.getId() != null) {
				
				documentoAlfresco.setFile(archivoTemporal);
				documentoAlfresco.setNombre(fileName);
				api.uploadUpdateDocument(documentoAlfresco);
				
			}else{
				
				DocumentoAlfresco doc = new DocumentoAlfresco(fileName, user);
				doc.setFile(archivoTemporal);	
				doc.setNombre(fileName);
				api.uploadNewDocument(xPathLocation, doc);
				
			}
			resp = Boolean.TRUE;
		}catch (ExceptionWebscript e) {
			resp = Boolean.FALSE;
			MessageHelper.setMessageError(e.getMessage());
		}catch (Throwable e) {
			resp = Boolean.FALSE;
			e.printStackTrace();
			MessageHelper.setMessageError("msg_error_subir_arch");
		}
		
		return resp;
	}
	
	/**
	 * Uploading File to Alfresco directly
	 * */
	public void listenerUpload(FileUploadEvent event){
		
		UploadedFile item = event.getFile();
		
		try {
			// Only checks the name: the cleaned result is discarded, and the original upload name
			// is used below.
			Utilidades.caractersEspeciales(item.getFileName());
		} catch (Exception e1) {
			e1.printStackTrace();
			MessageHelper.setMessageError(e1.getMessage());
			return;
		}
		
		String name = FilenameUtils.getBaseName(item.getFileName());
		String extension = FilenameUtils.getExtension(item.getFileName());
		
		// The target folder comes from the uploading component's "xPathLocation" attribute;
		// without it nothing is written.
		String xPathLocation = (String) event.getComponent().getAttributes().get("xPathLocation");
		
		if(xPathLocation == null || xPathLocation.isEmpty()){
			
			MessageHelper.setMessageError("msg_location_req");
			return;
			
		}else{
			
			try{
				File archivoTemporal = File.createTempFile(name + "_tmp",extension);
				OutputStream outputStream = new FileOutputStream(archivoTemporal);
				
				InputStream inputStream = item.getInputstream();
				
				IOUtils.copy(inputStream, outputStream);
				
				IOUtils.closeQuietly(inputStream);
				IOUtils.closeQuietly(outputStream);
				
				DocumentoAlfresco documentoAlfresco = 
						new DocumentoAlfresco(item.getFileName(), logincontroler.getRequest().getUser());
				
				documentoAlfresco.setFile(archivoTemporal);	
				documentoAlfresco.setNombre(item.getFileName());
				
				// Always creates a new document, with no lookup for an existing one. The temp file
				// is set again on the returned object, so the list entry keeps a reference to the
				// local copy.
				documentoAlfresco = api.uploadNewDocument(xPathLocation, documentoAlfresco);
				documentoAlfresco.setFile(archivoTemporal);
				lUploadedDocuments.add(documentoAlfresco);
				
				// Runs the page's client-side onUploadAlfrescoListener function, but only after a
				// successful upload.
				RequestContext.getCurrentInstance().execute("onUploadAlfrescoListener()");
				
			}catch (ExceptionWebscript e) {
				MessageHelper.setMessageError(e.getMessage());
				return;
			} catch (Exception e) {
				e.printStackTrace();
				MessageHelper.setMessageError("msg_error_subir_arch");
			}
			
		}
	}
	
	
	/**
	 * Returns the whole document in memory, or null after queuing a message if the node is missing
	 * or any step fails.
	 */
	public byte[] downloadReturnDocument(String location){
		FacesContext context = FacesContext.getCurrentInstance();
		
		ExternalContext external = context.getExternalContext();
		
		try {
			TgeneParameters parameters =ParametersController.find("PATH.ALFRESCO.ARCHIVOS","1");
			// The parameter value is joined to location with no separator, so location must supply
			// its own leading path part.
			String xPathLocation =parameters.getTextvalue()+location;
			
			DocumentoAlfresco doc = null;
			if(xPathLocation != null && !xPathLocation.isEmpty()) {
				doc = api.findOneByXPathLocation(xPathLocation);
			}
			
			if(doc == null) {
				MessageHelper.setMessageError("msg_doc_no_existe");
				return null;
			}
			
			
			// Content is fetched only after the existence check above, so a missing node yields a
			// message rather than an exception.
			InputStream inputStream=api.downloadDocumentByXPathLocation(xPathLocation);
			byte[] bytes = IOUtils.toByteArray(inputStream);
			return bytes;
		}catch(Exception e) {
			e.printStackTrace();
			MessageHelper.setMessageError("msg_error_bajar_arch");
		}
		
		return null;
	}

	/**
	 * Downloading Files from Alfresco
	 * */
	public void downloadDocument(ActionEvent event){
		
		FacesContext context = FacesContext.getCurrentInstance();
		ExternalContext external = context.getExternalContext();
		HttpServletResponse response = (HttpServletResponse) external.getResponse();
		
		try {
			TgeneParameters parameters =ParametersController.find("PATH.ALFRESCO.ARCHIVOS","1");
			String xPathLocation =parameters.getTextvalue();
			xPathLocation=xPathLocation+(String) event.getComponent().getAttributes().get("xPathLocation");
			DocumentoAlfresco doc = null;
			if(xPathLocation != null && !xPathLocation.isEmpty()) {
				doc = api.findOneByXPathLocation(xPathLocation);
			}
			
			if(doc == null) {
				MessageHelper.setMessageError("msg_doc_no_existe");
				return ;
			}
			
			// No-cache headers and an octet-stream type make the browser save the file instead of
			// showing a cached copy.
			response.setHeader("Pragma", "no-cache");
			response.setDateHeader("Expires", 0);
			response.setContentType("application/octet-stream");
			response.setHeader("Content-Disposition", "attachment;filename=\""+doc.getNombre()+"\"");
			
			InputStream inputStream=api.downloadDocumentByXPathLocation(xPathLocation);
			OutputStream outputStream = response.getOutputStream();
			
			IOUtils.copy(inputStream, outputStream);
					
			IOUtils.closeQuietly(inputStream);
			IOUtils.closeQuietly(outputStream);
			
		} catch (Exception e) {
			e.printStackTrace();
			MessageHelper.setMessageError("msg_error_bajar_arch");
			return;
		}
		
		// Stops JSF from rendering a page over the written bytes. It is reached only on success;
		// error paths return early so the queued message renders normally.
		context.responseComplete();
	}
	
	/**
	 * Downloading Files from Alfresco
	 * */
	public static StreamedContent downloadDocument(String ruta){
		
		FacesContext context = FacesContext.getCurrentInstance();
		ExternalContext external = context.getExternalContext();
		HttpServletResponse response = (HttpServletResponse) external.getResponse();
		
		try {
			TgeneParameters parameters =ParametersController.find("PATH.ALFRESCO.ARCHIVOS","1");
			String xPathLocation =parameters.getTextvalue();
			xPathLocation=xPathLocation+ruta;
			DocumentoAlfresco doc = null;
			AlfrescoApi api = new AlfrescoApi("comaco");
			if(xPathLocation != null && !xPathLocation.isEmpty()) {
				doc = api.findOneByXPathLocation(xPathLocation);
			}
			
			if(doc == null) {
				MessageHelper.setMessageError("msg_doc_no_existe");
				return null;
			}
			
			response.setHeader("Pragma", "no-cache");
			response.setDateHeader("Expires", 0);
			response.setContentType("application/octet-stream");
			response.setHeader("Content-Disposition", "attachment;filename=\""+doc.getNombre()+"\"");
			
			InputStream inputStream=api.downloadDocumentByXPathLocation(xPathLocation);
			return new DefaultStreamedContent(inputStream,"application/pdf","TerminosCondiciones.pdf");
						
		} catch (Exception e) {
			e.printStackTrace();
			MessageHelper.setMessageError("msg_error_bajar_arch");
			return null;
		}
		
	}
	
	/**
	 * Reads files from Alfresco list
	 */
	public void prepareDocumentList(ActionEvent event){
		
		// Folder path comes from the component's "xPathLocation" attribute; it is used as given,
		// without the parameter prefix.
		String xPathLocationFolder = (String) event.getComponent().getAttributes().get("xPathLocation");
		
		try {
		
			DocumentoAlfresco doc = api.findOneByXPathLocation(xPathLocationFolder);
			
			// When the folder is missing, lDocuments keeps its previous value and the message
			// carries the path.
			if(doc == null) {
				MessageHelper.setMessageError("msg_carp_no_existe", xPathLocationFolder);
				return ;
			}
			
			lDocuments = api.findListByXPathLocation(xPathLocationFolder);
			
		} catch (Exception e) {
			
			e.printStackTrace();
			MessageHelper.setMessageError("msg_error_consulta_docs");
		
		}
	}
	
	public static InputStream getDocument(String name, String path) {
				
		// A plain instance made only to obtain a default-site client; managed properties are not
		// injected into it.
		AlfrescoController alfresco = new AlfrescoController();
		
		String xPath = path + name;
		
		InputStream input = null;
		try {
			// Download is called once to test for null and again for the stream returned.
			// Webscript errors queue a message; other exceptions are swallowed, so both give null.
			input = alfresco.api.downloadDocumentByXPathLocation(xPath) != null ? alfresco.api.downloadDocumentByXPathLocation(xPath) : null;
		} catch (ExceptionWebscript e) {
			MessageHelper.setMessageError(e);
			input = null;
		} catch (Exception e) {
		}
	
		return input;
	
	}
	
	public static InputStream getDocumentByCode(String codDocument, String nomTipo, String company) {
		
		AlfrescoController alfresco = new AlfrescoController();
		
		// For prefix P, code "123" and type "ACTA" the path is "P123/cm:ACTA_123.pdf"; the prefix
		// parameter is looked up per company.
		String xPath = ParametersController.find(EnumParametros.PATH_ALFRESCO.getCodigo(), company).getTextvalue() + codDocument + "/cm:"+nomTipo+"_"+codDocument+".pdf";
		
		InputStream input = null;
		try {
			input = alfresco.api.downloadDocumentByXPathLocation(xPath) != null ? alfresco.api.downloadDocumentByXPathLocation(xPath) : null;
		} catch (ExceptionWebscript e) {
			MessageHelper.setMessageError(e); 
			input = null;
		} catch (Exception e) {
		}
	
		return input;
	}
	

	/**
	 * Metodo que se utiliza para subir lo archivo en Alfresco como documento nuevo
	 * */
	public boolean uploadDocumentRepository(InputStream document,String fileName, String xPathLocation) {
		
		// Null site keeps the current client.
		return uploadDocumentRepository(null, document, fileName, xPathLocation);
		
	}
	
	/**
	 * 
	 * Se utiliza para subir documentos nuevos en alfresco al sitio indicado
	 */
	public boolean uploadDocumentRepository(String site,InputStream document,String fileName, String xPathLocation) {
		
		Boolean resp=Boolean.FALSE;
		
		try{
			
			if(site != null) {
				api = new AlfrescoApi(site);
			}
			
			// getName keeps the extension, so "a.pdf" gives a temp prefix of "a.pdf_tmp".
			String name = FilenameUtils.getName(fileName);
			String extension = FilenameUtils.getExtension(fileName);
			
			File archivoTemporal = File.createTempFile(name + "_tmp",extension);
			OutputStream outputStream = new FileOutputStream(archivoTemporal);
			
			IOUtils.copy(document, outputStream);
			
			IOUtils.closeQuietly(document);
			IOUtils.closeQuietly(outputStream);
			
			// Always creates a new document, with no check for an existing node at that path.
			DocumentoAlfresco doc = new DocumentoAlfresco(fileName, logincontroler.getRequest().getUser());
			doc.setFile(archivoTemporal);	
			doc.setNombre(fileName);
			doc = api.uploadNewDocument(xPathLocation, doc);
			resp = true;
			
		}catch (Throwable e) {
			resp = false;
		}
		
		return resp;
	}
	

	public LoginController getLogincontroler() {
		return logincontroler;
	}

	public void setLogincontroler(LoginController logincontroler) {
		this.logincontroler = logincontroler;
	}

	public List<DocumentoAlfresco> getlDocuments() {
		return lDocuments;
	}

	public void setlDocuments(List<DocumentoAlfresco> lDocuments) {
		this.lDocuments = lDocuments;
	}

	public List<DocumentoAlfresco> getlUploadedDocuments() {
		return lUploadedDocuments;
	}

	public void setlUploadedDocuments(List<DocumentoAlfresco> lUploadedDocuments) {
		this.lUploadedDocuments = lUploadedDocuments;
	}
	
	/**
	 * Empties the list in place when it exists, so views bound to the same list see the change; a
	 * null list is replaced with a new empty one.
	 */
	public void clearlUploadedDocuments(){
		
		if(this.lUploadedDocuments != null){
			this.lUploadedDocuments.clear();
		}else{
			this.lUploadedDocuments = new ArrayList<>();
		}		
		
	}

	public AlfrescoApi getApi() {
		return api;
	}
	
	/**
	 * Replacing the client here changes the site and connection used by every instance method
	 * after it.
	 */
	public void setApi(AlfrescoApi api) {
		this.api = api;
	}

	public PentahoController getPentahoController() {
		return pentahoController;
	}

	public void setPentahoController(PentahoController pentahoController) {
		this.pentahoController = pentahoController;
	}
}
