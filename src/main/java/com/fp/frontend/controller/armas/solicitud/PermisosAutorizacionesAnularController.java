/*
 * JSF view-scoped bean that lists a person's enabling documents (TarmDocumentoHabilitante) and
 * suspends one by storing a supporting file in the Alfresco repository. The user picks a person in
 * the lookup dialog opened by openLov. onReturnPersonLov puts that person's code into the filters
 * and runs query(). querydatabase then loads the rows with catalog descriptions and flags each row
 * that may still be suspended. handleUpload only keeps the chosen file. update uploads it, marks
 * the record as suspended and hands it to the base class, and save sends the pending changes and
 * reloads the list.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.alfresco.AlfrescoController;
import com.fp.frontend.enums.EnumLovOption;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.soli.TarmDocumentoHabilitante;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

import org.primefaces.context.RequestContext;
import org.primefaces.event.FileUploadEvent;
import org.primefaces.event.SelectEvent;
import org.primefaces.model.UploadedFile;

@ManagedBean
@ViewScoped
public class PermisosAutorizacionesAnularController extends AbstractController<TarmDocumentoHabilitante>{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Injected by JSF; update uses it to store the suspension file under the path it builds.
	 */
	@ManagedProperty("#{alfrescoController}")
	private AlfrescoController alfrescoController;
	
	private TcustPersonDetail tcustPersonDetail;
	/**
	 * Set by handleUpload and read by update, which clears it after a successful upload and save.
	 */
	private UploadedFile uploadedFile;

	public PermisosAutorizacionesAnularController() throws Exception {
		super(TarmDocumentoHabilitante.class);
	}
	
	@PostConstruct
	public void postConstruct(){
		// init runs first so that the alias, page size and empty list are in place when startQuery
		// runs.
		init();
		super.startQuery();
	}
	
	private void init() {
		beanalias = "PERMISOSAUTORIZACIONES";
		recperpage = 15;
		this.lrecord = new ArrayList<>();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void querydatabase() {
		try {
			// Without a selected person the server is not called; only an error message is shown.
			if (!getMfilters().containsKey("personcode") || getMfilters().get("personcode") == null) {
				MessageHelper.setMessageError("SELECCIONE UNA IDENTIFICACIÓN");
				return;
			}
			DtoQuery dto = super.getDtoQuery(Boolean.TRUE);
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			// The name and identification come from the person detail row with the greatest dateto
			// for that person, which is the latest version.
			SubQuery snombre = new SubQuery("TcustPersonDetail", "name", "nombre",
					"i.pk.personcode = t.personcode and  i.pk.dateto=(select max(dt.pk.dateto) from TcustPersonDetail dt where dt.pk.personcode=t.personcode)");
			dto.addSubQuery(snombre);
			SubQuery snumerodocumento = new SubQuery("TcustPersonDetail", "identification", "identification",
					"i.pk.personcode = t.personcode and  i.pk.dateto=(select max(dt.pk.dateto) from TcustPersonDetail dt where dt.pk.personcode=t.personcode)");
			dto.addSubQuery(snumerodocumento);
			// Each TgeneCatalogDetail description is found through a catalog and code pair read
			// from the document's TarmTramite.
			SubQuery subqueryCategoriaCodigo = new SubQuery("TgeneCatalogDetail", "description", "description",
					"i.pk.catalog = (select a.tipotramite from TarmTramite a where a.pk=t.ctramite)"
					+ "and i.pk.catalogcode=(select a.tipotramitecodigo from TarmTramite a where a.pk=t.ctramite)");
			dto.addSubQuery(subqueryCategoriaCodigo);

			SubQuery subqueryipoAutorizacion = new SubQuery("TgeneCatalogDetail", "description", "descriptionTipoAut",
					"i.pk.catalog = (select a.tipoautorizacion from TarmTramite a where a.pk=t.ctramite)"
					+ "and i.pk.catalogcode=(select a.tipoautorizacioncodigo from TarmTramite a where a.pk=t.ctramite)");
			dto.addSubQuery(subqueryipoAutorizacion);

			SubQuery subqueryTipocodigo = new SubQuery("TgeneCatalogDetail", "description", "descriptiontram",
					"i.pk.catalog = (select a.categoria from TarmTramite a where a.pk=t.ctramite)"
					+ "and i.pk.catalogcode=(select a.categoriacodigo from TarmTramite a where a.pk=t.ctramite)");
			dto.addSubQuery(subqueryTipocodigo);
			
			SubQuery subqueryUsocodigo = new SubQuery("TgeneCatalogDetail", "description", "descriptionact",
					"i.pk.catalog = (select a.usoactividad from TarmTramite a where a.pk=t.ctramite)"
					+ "and i.pk.catalogcode=(select a.usoactividadcodigo from TarmTramite a where a.pk=t.ctramite)");
			dto.addSubQuery(subqueryUsocodigo);

			// The state description uses the document's own estado and estadocode pair.
			SubQuery subqueryEstadoDoc = new SubQuery("TgeneCatalogDetail", "description", "estadodocumento",
					"i.pk.catalog =    t.estado and i.pk.catalogcode= t.estadocode");
			dto.addSubQuery(subqueryEstadoDoc);
			dto.setOrderby("t.fechaemision desc");

			Filter filtroFinal = new Filter();
			// Only documents that have an emission date are listed.
			String sqlFinal = " t.fechaemision is not null ";
			filtroFinal.setSql(sqlFinal);
			dto.addFiltro(filtroFinal);
			mtables.put(beanalias, dto);
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);

			// Any response code other than "0" is a failure, and the list is emptied so rows from
			// an earlier person are not shown.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TarmDocumentoHabilitante>) resp.get(beanalias);
				// Today's date with hours, minutes and seconds set to zero, used as the cut-off
				// for the suspend button.
				Date fecha2 = new Date();
				fecha2.setHours(0);
				fecha2.setMinutes(0);
				fecha2.setSeconds(0);
				// Every row starts with btnanular true. It is set to false when its expiration day
				// falls before today, so an expiration yesterday at 15:00 becomes yesterday at
				// 00:00, which is earlier than today at 00:00.
				for (TarmDocumentoHabilitante item : lrecord) {
					item.getModifiedData().put("btnanular", Boolean.TRUE);
					// The date is copied so the setters below do not change the entity's
					// expiration date.
					Date fecha1 = new Date(item.getFechaexpiracion().getTime());
					fecha1.setHours(0);
					fecha1.setMinutes(0);
					fecha1.setSeconds(0);
					if (fecha1.getTime() < fecha2.getTime()) {
						item.getModifiedData().put("btnanular", Boolean.FALSE);
					}
				}
				super.postQuery(lrecord);
			}

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void update() throws Exception {
		//Creacion RUTA
		String xPathLocation = getRutaDocumentoSolBase() + "/cm:I-" + record.getModifiedData().get("identification") + "/cm:C-" + record.getCodigoarma();
		
		//CARGA DE ARCHIVO
		if(uploadedFile != null && uploadedFile.getFileName() != null){
			String extencionArchivo = getExtension(uploadedFile.getFileName());
			// For a weapon code of 123 and the file "acta.pdf", this gives "SUS-123.pdf".
			String nombreArchivo = "SUS-" + record.getCodigoarma() + "." + extencionArchivo;
			if (alfrescoController.uploadFile(uploadedFile.getInputstream(), nombreArchivo, xPathLocation)) {
				//setter de propiedades
				record.setEstado("SUS");
				// The old expiration is copied before it is overwritten with today, because
				// otherwise it would be lost.
				record.setFechacambioexpiracion(record.getFechaexpiracion());
				record.setFechaexpiracion(new java.sql.Date(new  java.util.Date().getTime()));
				record.setPathSuspencion(xPathLocation + "/cm:" + nombreArchivo);
				// The file is cleared only after the record is saved, so the next suspension needs
				// a new upload.
				super.update();
				uploadedFile = null;
			} else {
				MessageHelper.setMessageError("Adjunte el documento");
				return;
			}
		} else {
			MessageHelper.setMessageError("Adjunte el documento");
			return;
		}
	}

	@Override
	public void save() {
		try {
			Request request = callerhelper.getRequest();
			DtoSave dtosave = super.getDtoSave();
			// When there are no pending changes, the method returns without calling the server.
			if (!dtosave.pendingProcess())
				return;
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			msave.put(beanalias, dtosave);
			request.setSaveTables(msave);
			Response resp = callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				postCommit(resp);
				// The list is reloaded after the commit so the suspended row shows its new state
				// and button flag.
				querydatabase();
				MessageHelper.setMessageInfo(resp);

			} else {
				MessageHelper.setMessageError(resp);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	/**
	 * Opens the person lookup as a resizable 700 by 450 modal dialog. The selection comes back
	 * through onReturnPersonLov.
	 */
	public static void openLov() {
		Map<String, Object> options = new HashMap<String, Object>();
		options.put(EnumLovOption.MODAL.getLabel(), true);
		options.put(EnumLovOption.HEIGHT.getLabel(), 450);
		options.put(EnumLovOption.WIDTH.getLabel(), 700);
		options.put(EnumLovOption.RESIZABLE.getLabel(), true);
		RequestContext.getCurrentInstance().openDialog("/pages/customer/lov/personLov.xhtml", options, null);

	}

	public void onReturnPersonLov(SelectEvent event) throws Exception {
		tcustPersonDetail = (TcustPersonDetail) event.getObject();
		// The code is stored as a String under the "personcode" key, which querydatabase checks
		// before querying.
		getMfilters().put("personcode", tcustPersonDetail.getPk().getPersoncode().toString());
		query();
	}
	
	public String getRutaDocumentoSolBase() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());

		StringBuilder ruta = new StringBuilder("cm:Suspencion");
		ruta.append("/cm:Suspencion-");
		ruta.append("/cm:A-").append(calendar.get(Calendar.YEAR));
		// Calendar.MONTH is zero-based, so 1 is added and months below 10 get a leading zero.
		// March (2) gives "03" and November (10) gives "11".
		ruta.append("/cm:M-").append((calendar.get(Calendar.MONTH) + 1) <= 9 
				? "0" + (calendar.get((Calendar.MONTH)) + 1) : (calendar.get((Calendar.MONTH)) + 1));
		return ruta.toString();
	}
	
	/**
	 * Returns the text after the last dot, without the dot: "a.tar.gz" gives "gz", and a name with
	 * no dot gives "".
	 */
	public String getExtension(String filename) {
		int index = filename.lastIndexOf('.');
		if (index == -1)
			return "";
		else
			return filename.substring(index + 1);
	}

	/**
	 * Names longer than 30 characters are cut to their first 30 characters and then get their
	 * extension added back. A 40-character name ending in ".pdf" becomes 34 characters.
	 */
	public String recorteNombre(String nombre) {
		String fielname = nombre;
		if (fielname.length() > 30) {
			fielname = fielname.substring(0, 30) + extencionArchivo(nombre);
		}
		return fielname;
	}
	
	private String extencionArchivo(String nombre) {
		int pos = nombre.lastIndexOf('.');
		if (pos == -1)
			return "";
		// Unlike getExtension, the result keeps the leading dot.
		nombre = nombre.substring(pos);
		return nombre;
	}
	
	/**
	 * Only keeps the file; nothing is uploaded until update runs.
	 */
	public void handleUpload(FileUploadEvent event){
		uploadedFile = event.getFile();
	}

	public TcustPersonDetail getTcustPersonDetail() {
		return tcustPersonDetail;
	}

	public void setTcustPersonDetail(TcustPersonDetail tcustPersonDetail) {
		this.tcustPersonDetail = tcustPersonDetail;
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
	
}
