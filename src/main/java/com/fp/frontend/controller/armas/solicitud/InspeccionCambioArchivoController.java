/*
 * Lets a user look up inspection files by request number and replace a file's document with a
 * newly uploaded one. querydatabase loads the inspection files for the request number typed into
 * the filter fields. handleUpload keeps the chosen file in uploadedFile. update then uploads that
 * file to a "Cambio" folder beside the current document, points the record's xpath at it while
 * keeping the old path in xpathoriginal, and saves. getNombre and recorteNombre turn stored paths
 * and file names into display text.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.alfresco.AlfrescoController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.soli.TarmInspeccionArchivo;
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
public class InspeccionCambioArchivoController extends
		AbstractController<TarmInspeccionArchivo> {

	/**
	 * Set by handleUpload and read by update; update stops with an error message while this is
	 * null or has no file name.
	 */
	private UploadedFile uploadedFile;
	/**
	 * Injected by JSF from the alfrescoController bean; update uses it to store the uploaded
	 * document.
	 */
	@ManagedProperty("#{alfrescoController}")
	private AlfrescoController alfrescoController;

	public InspeccionCambioArchivoController() throws Exception {
		super(TarmInspeccionArchivo.class);
	}

	@PostConstruct
	private void postconstruct() {
		this.init();
		super.startQuery();
	}

	private void init() {
		try {
			this.recperpage = 15;
			this.lrecord = new ArrayList<TarmInspeccionArchivo>();
			this.beanalias = "INSPECCIONARCHIVO";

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
			// A missing or blank request number stops the query with a message and leaves lrecord
			// as it was.
			if (this.getMfilelds().get("codigosolicitud") == null
					|| this.getMfilelds().get("codigosolicitud").toString().trim()
							.isEmpty()) {
				MessageHelper.setMessageError("Ingrese el código de solicitud");
				return;
			}
			DtoQuery dto = super.getDtoQuery(true);
			Filter filtroFinal = new Filter();
			// Single quotes are doubled so the value stays inside the string literal
			String sqlFinal = " t.cinspeccion in (select p.pk from TarmInspeccion p where p.csolicitud in (select s.pk from TarmSolicitud s where s.numerosolicitud='"
					+ this.getMfilelds().get("codigosolicitud").toString().trim().replace("'", "''")
					+ "' )) ";
			filtroFinal.setSql(sqlFinal);
			dto.addFiltro(filtroFinal);
			dto.setOrderby("t.cinspeccion");

			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(this.beanalias, dto);

			Request request = this.callerhelper.getRequest();
			request.setQueryTables(mtables);

			Response resp = this.callerhelper.executeQuery(request);

			if (resp.getResponseCode().compareTo("0") != 0) {
				this.lrecord = new ArrayList<TarmInspeccionArchivo>();
				MessageHelper.setMessageError(resp);
			} else {
				this.lrecord = (List<TarmInspeccionArchivo>) resp
						.get(this.beanalias);

				// Copies the trimmed request number into each record's modified data, so every row
				// carries it alongside its own columns.
				for (TarmInspeccionArchivo item : this.lrecord) {
					item.getModifiedData().put(
							"codigosolicitud",
							this.getMfilelds().get("codigosolicitud").toString()
									.trim());
				}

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
			String pathRuta ="";
			// The target folder sits beside the current document: an xpath ending
			// "/cm:Sol/cm:acta.pdf" gives a folder ending "/cm:Sol/cm:Cambio".
			String xPathLocation = getRutaDocumentoSolBase(this.record.getXpath());
			
			if (this.uploadedFile != null &&  this.uploadedFile.getFileName() != null) {
				// Keeps only the part after the last slash or backslash, so a browser-sent
				// "C:\docs\acta.pdf" becomes "acta.pdf"; an empty name, "." and ".." are refused.
				String nombreArchivo = nombreBase(this.uploadedFile.getFileName());
				if (nombreArchivo.isEmpty() || ".".equals(nombreArchivo) || "..".equals(nombreArchivo)) {
					MessageHelper.setMessageError("Adjunte el documento");
					return;
				}
	
				if (this.alfrescoController.uploadFile(
						this.uploadedFile.getInputstream(), nombreArchivo,
						xPathLocation)) {
					// The new xpath is the folder plus "/cm:" and the file name, which is the
					// segment form that getNombre strips back off.
					pathRuta = xPathLocation + "/cm:" + nombreArchivo;
					
					this.record.setXpathoriginal(this.record.getXpath());
					this.record.setXpath(pathRuta);
					
					// The session map key "TSAFEUSERDETAIL" holds the logged-in user's detail; its
					// nickname is stored as the user who made the change.
					TsafeUserDetail userDetail = (TsafeUserDetail) FacesContext
							.getCurrentInstance().getExternalContext()
							.getSessionMap().get("TSAFEUSERDETAIL");
					this.record.setUsuariocambio(userDetail.getNickname());
					
					// The base update is applied before save builds and sends the save request, so
					// the new paths and the user go out in one save; save reports any response
					// other than "0".
					super.update();
					this.save();

				} else {
					 MessageHelper.setMessageError("Adjunte el documento");
				     return; 
				}

			} else {
				 MessageHelper.setMessageError("Adjunte el documento");
			     return; 
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Drops everything from the last '/' onward and appends "/cm:Cambio".
	 */
	public String getRutaDocumentoSolBase(String xpath) {
		// Replaces the last path segment with the "Cambio" folder
		int index = xpath.lastIndexOf('/');
		xpath = xpath.substring(0, index);
		xpath += "/cm:Cambio";
		System.out.println(xpath);
		return xpath;
	}

	private String nombreBase(String nombre) {
		// Math.max picks whichever separator comes last; with neither present the index is -1 and
		// the whole name is kept.
		int index = Math.max(nombre.lastIndexOf('/'), nombre.lastIndexOf('\\'));
		return nombre.substring(index + 1).trim();
	}

	public String getNombre(String ruta) {
		int index = ruta.lastIndexOf('/');
		// A path with no '/' yields a fixed default name instead of a segment.
		if (index == -1) {
			return "cambiodocumento.jpg";
		}
		// For example, "/x/cm:acta.pdf" gives "acta.pdf".
		return ruta.substring(index + 1).replace("cm:", "");
	}
	
	public void handleUpload(FileUploadEvent event) {
        this.uploadedFile = event.getFile();      
    }
	
	public String recorteNombre(String nombre){
		String fielname = nombre;
		// Names of up to 30 characters are returned unchanged. Longer ones keep their first 30
		// characters plus the extension from the last dot, so a 40-character name ending ".pdf"
		// becomes its first 30 characters followed by ".pdf".
		if (fielname.length() > 30) {
			  fielname =fielname.substring(0, 30) + extencionArchivo(nombre);  
			}
		return fielname;
	}
	
	private String extencionArchivo(String nombre){
		// Returns the text from the last '.' onward, dot included, e.g. ".pdf".
		int pos =nombre.lastIndexOf('.');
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
