/*
 * JSF view-scoped bean that finds a request by its number and replaces its proof document.
 * querydatabase runs only when the "numerotramite" filter has text, and fills lrecord from the
 * response under beanalias. handleUpload must run before update, which reads the file it stores.
 * update uploads that file through alfrescoController into a "Cambio" folder beside the current
 * document, keeps the old path, stamps the session user's nickname, then calls super.update() and
 * save().
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.alfresco.AlfrescoController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.soli.TarmSolicitudTramite;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

import org.primefaces.event.FileUploadEvent;
import org.primefaces.model.UploadedFile;

@ManagedBean
@ViewScoped
public class SolicitudCambioDepositoController extends
		AbstractController<TarmSolicitudTramite> {

	/**
	 * Set by handleUpload and read by update; in view scope it persists across requests of the
	 * same view.
	 */
	private UploadedFile uploadedFile;

	@ManagedProperty("#{alfrescoController}")
	private AlfrescoController alfrescoController;

	public SolicitudCambioDepositoController() throws Exception {
		super(TarmSolicitudTramite.class);
	}

	@PostConstruct
	private void postconstruct() {
		// init runs first so page size, lrecord and beanalias are set before super.startQuery().
		this.init();
		super.startQuery();
	}

	private void init() {
		try {
			this.recperpage = 15;
			this.lrecord = new ArrayList<TarmSolicitudTramite>();
			this.beanalias = "SOLICITUDDEPOSITO";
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

			// A null or blank request number stops the query with a message, leaving lrecord
			// unchanged.
			if (this.getMfilters().get("numerotramite") == null
					|| this.getMfilters().get("numerotramite").toString()
							.trim().isEmpty()) {
				MessageHelper.setMessageError("Ingrese el c\u00f3digo de solicitud");
				return;
			}

			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.pk");

			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(this.beanalias, dto);

			Request request = this.callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = this.callerhelper.executeQuery(request);
			// Any response code other than "0" empties the list and shows the error.
			if (resp.getResponseCode().compareTo("0") != 0) {
				this.lrecord = new ArrayList<TarmSolicitudTramite>();
				MessageHelper.setMessageError(resp);
			} else {
				this.lrecord = (List<TarmSolicitudTramite>) resp
						.get(this.beanalias);
				super.postQuery(this.lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void save() {
		try {
			DtoSave dtosave = super.getDtoSave();
			dtosave.setReturnpk(true);

			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			Request request = this.callerhelper.getRequest();
			msave.put(this.beanalias, dtosave);
			request.setSaveTables(msave);
			Response resp = this.callerhelper.executeSave(request);
			// postCommit runs only when the save reports code "0".
			if (resp.getResponseCode().compareTo("0") == 0) {
				this.postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			} else {
				MessageHelper.setMessageError(resp);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void update() {
		try {
			String pathRuta = "";
			// Computed from the current path before it is overwritten below.
			String xPathLocation = getRutaDocumentoSolBase(record
					.getXpathcomprobante());

			if (uploadedFile != null && uploadedFile.getFileName() != null) {
				String nombreArchivo = nombreBase(uploadedFile.getFileName());
				// A missing file, an unusable name or a failed upload all show the same message
				// and return, leaving record unchanged.
				if (nombreArchivo != null && alfrescoController.uploadFile(
						uploadedFile.getInputstream(), nombreArchivo,
						xPathLocation)) {
					// The new path is the Cambio folder plus the file name, e.g. ".../cm:Cambio"
					// with "foto.jpg" gives ".../cm:Cambio/cm:foto.jpg".
					pathRuta = xPathLocation + "/cm:" + nombreArchivo;
				} else {
					MessageHelper.setMessageError("Adjunte el documento");
					return;
				}
			} else {
				MessageHelper.setMessageError("Adjunte el documento");
				return;
			}

			// Must precede the next line, or the original path would be lost.
			record.setXpathcomprobanteorignal(record.getXpathcomprobante());
			record.setXpathcomprobante(pathRuta);
			TsafeUserDetail userDetail = (TsafeUserDetail) FacesContext
					.getCurrentInstance().getExternalContext()
					.getSessionMap().get("TSAFEUSERDETAIL");
			// If the session holds no user detail, this throws and the catch shows the error
			// before anything is saved.
			record.setUsuariocambio(userDetail.getNickname());
			super.update();
			save();

		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	// Carpeta "Cambio" junto al comprobante original
	public String getRutaDocumentoSolBase(String xpath) {
		// Drops the last segment and appends the folder, so "/a/cm:b/cm:x.pdf" becomes
		// "/a/cm:b/cm:Cambio". With no '/' the substring call throws.
		int index = xpath.lastIndexOf('/');
		xpath = xpath.substring(0, index);
		xpath = xpath + "/cm:Cambio";
		System.out.println(xpath);
		return xpath;

	}

	public String getNombre(String ruta) {
		// "/a/cm:Cambio/cm:foto.jpg" yields "foto.jpg"; a path without '/' gets the fixed default
		// name.
		int index = ruta.lastIndexOf('/');
		if (index == -1)
			return "cambiodocumento.jpg";

		return ruta.substring(index + 1).replace("cm:", "");
	}

	public void handleUpload(FileUploadEvent event) {
		this.uploadedFile = event.getFile();

	}

	private String nombreBase(String nombre) {
		// Takes the part after the last '/' or '\', so "C:\docs\f.pdf" gives "f.pdf"; blank, "."
		// or ".." yield null.
		int pos = Math.max(nombre.lastIndexOf('/'), nombre.lastIndexOf('\\'));
		String base = nombre.substring(pos + 1).trim();
		if (base.isEmpty() || base.equals(".") || base.equals("..")) {
			return null;
		}
		return base;
	}
	public String recorteNombre(String nombre)
	{
		String fielname=nombre;
		// Names over 30 characters keep their first 30 plus the extension, so a 40-character
		// ".pdf" name becomes 34 characters; 30 or fewer are returned unchanged.
		if(fielname.length()>30)
		{
			fielname=fielname.substring(0, 30)+extencionArchivo(nombre);
		}
		return fielname;
	}
	
	private String extencionArchivo(String nombre)
	{
		// Returns everything from the last dot, dot included, or "" when there is no dot.
		int pos=nombre.lastIndexOf('.');
		if(pos<0)
		{
			return "";
		}
		nombre=nombre.substring(pos);
		return nombre;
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

}
