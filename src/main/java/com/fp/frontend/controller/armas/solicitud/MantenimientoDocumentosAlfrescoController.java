/*
 * Maintains which document types and documents each security profile is configured for, stored as
 * TarmDocumentoAlfresco records. On startup it loads the document-type and document catalogs and
 * the profile list for the view, then queries all records with the profile and document-type
 * descriptions joined in. update fills in those descriptions and joins the documents picked in the
 * view into one comma-separated field. save refuses to send when two rows share a profile and
 * document type, and findByProfile reuses the query from other code for a single profile.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.menu.MenuController;
import com.fp.frontend.controller.security.ProfileController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.soli.TarmDocumentoAlfresco;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.safe.TsafeProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class MantenimientoDocumentosAlfrescoController extends AbstractController<TarmDocumentoAlfresco> {

	@ManagedProperty("#{menuController}")
	private MenuController menuController;
	
	/**
	 * Profiles offered in the view, loaded in postconstruct from ProfileController.find.
	 */
	private List<TsafeProfile> lprofile;
	private List<TgeneCatalogDetail> ltipodocumento;
	private List<TgeneCatalogDetail> ldocumento;
	
	/**
	 * Documents chosen in the view; update joins them into the record's documento field, and
	 * loadEdit splits that field back into this array.
	 */
	private String[] selectedDocumentos;
	
	public MantenimientoDocumentosAlfrescoController() throws Exception {
		super(TarmDocumentoAlfresco.class);
	}

	@PostConstruct
	private void postconstruct() {
		this.init();
		super.startQuery();
		this.setLprofile(ProfileController.find());
		this.querydatabase();
	}

	private void init() {
		try {
			this.recperpage = 15;
			this.lrecord = new ArrayList<TarmDocumentoAlfresco>();
			this.record = new TarmDocumentoAlfresco();
			this.beanalias = "DOCUMENTOALFRESCO";
			this.ltipodocumento = CatalogDetailController.find("TIPODOCUMENTO");
			this.ldocumento = CatalogDetailController.find("DOCUMENTO");
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	protected void querydatabase() {
		try {
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("pk");
			
			// Joins TsafeProfile on the record's perfil and exposes its description as
			// perfilDescription.
			SubQuery subqueryPerfil = new SubQuery("TsafeProfile", "description", "perfilDescription", "i.pk = t.perfil");
			dto.addSubQuery(subqueryPerfil);
			
			// Joins the catalog detail matching both catalogo and catalogoCode and exposes its
			// description as tipoDocumento; save's duplicate check reads these two aliases.
			SubQuery subqueryTipoDocumento = new SubQuery("TgeneCatalogDetail", "description", "tipoDocumento", 
					"i.pk.catalog=t.catalogo and i.pk.catalogcode=t.catalogoCode");
			dto.addSubQuery(subqueryTipoDocumento);
			
			
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(this.beanalias, dto);

			Request request = this.callerhelper.getRequest();
			request.setQueryTables(mtables);
			// Names a server-side query alias for this request, alongside the table map.
			request.put("queryalias", "DOCUMENTOALFRESCOCOMPLETE");

			Response resp = this.callerhelper.executeQuery(request);

			if (resp.getResponseCode().compareTo("0") != 0) {
				this.lrecord = new ArrayList<TarmDocumentoAlfresco>();
				MessageHelper.setMessageError(resp);
			} else {
				this.lrecord = (List<TarmDocumentoAlfresco>) resp.get(this.beanalias);
				// After a successful query the first row becomes the current record; with no rows,
				// record keeps its previous value.
				if (!this.lrecord.isEmpty()) {
					this.record = this.lrecord.get(0);
				} 
				super.postQuery(this.lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	/**
	 * Devuelve los documentos configurados para el perfil indicado
	 */
	public static List<TarmDocumentoAlfresco>  findByProfile(String cprofile) {
		try {
			MantenimientoDocumentosAlfrescoController cc =new  MantenimientoDocumentosAlfrescoController();
			cc.init();
			// A limit of 5000 lets one call return a profile's whole configuration; null is
			// returned for no rows or a failed query.
			cc.recperpage=5000;
			cc.addFilter("perfil", cprofile);
			cc.querydatabase();
			if(cc.lrecord==null || cc.lrecord.isEmpty())
				return null;
			else
				return cc.lrecord; 
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
		return null;
	}
	
	@Override
	public void next() throws Exception {
		super.next();
	}

	@Override
	public void save() {
		try {
			
			List<TarmDocumentoAlfresco> listaNueva = new ArrayList<TarmDocumentoAlfresco>();
			// Compares each row with every earlier row and stops before any save at the first pair
			// with equal perfilDescription and tipoDocumento, e.g. two rows both showing "P1 -
			// T1".
			for (TarmDocumentoAlfresco item : this.lrecord) {
				for (TarmDocumentoAlfresco itemNuevo : listaNueva) {		
					if (item.getModifiedData().get("perfilDescription").equals(itemNuevo.getModifiedData().get("perfilDescription"))
						&& item.getModifiedData().get("tipoDocumento").equals(itemNuevo.getModifiedData().get("tipoDocumento"))){
						MessageHelper.setMessageError(" Ya se encuentra creada una combinación: "+
								item.getModifiedData().get("perfilDescription") 
								+" - "+item.getModifiedData().get("tipoDocumento"));
						return;
					} 
				}
				listaNueva.add(item);
			}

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
	public void update() throws Exception {
		// catalogoCode is forced to "TIPODOCUMENTO" and documento is cleared, so the record's
		// document list is rebuilt only from selectedDocumentos.
		this.record.setCatalogoCode("TIPODOCUMENTO");
		this.record.setDocumento("");
		// Descriptions are copied into modified data so that new or edited rows take part in
		// save's duplicate check the same way as queried rows.
		if (menuController.findPerfil(record.getPerfil()) != null) {
			this.record.getModifiedData().put("perfilDescription", menuController.findPerfil(record.getPerfil()).getDescription());
		}
		if (CatalogDetailController.findxCodigoCodcatalogo(record.getCatalogo(),
					record.getCatalogoCode()) != null) {
			this.record.getModifiedData().put("tipoDocumento", 
					CatalogDetailController.findxCodigoCodcatalogo(record.getCatalogo(), record.getCatalogoCode())
					.getDescription());
		}
		// selectedDocumentos must be non-null here, and create clears it, so the view has to set
		// it first. Joining ["A","B","C"] gives "A, B, C".
		for (String item : selectedDocumentos) {
			if (this.record.getDocumento() != null && !"".equals(this.record.getDocumento())) {
			   this.record.setDocumento(this.record.getDocumento() + ", " + item);
			} else this.record.setDocumento(item);
		}
		
		super.update();
	}
	
	/**
	 * Applies the base update without rebuilding documento or the descriptions.
	 */
	public void updateAutorizacion() throws Exception {
		super.update();
	}
	
	/**
	 * Carga los documentos seleccionados a partir del registro actual.
	 * @throws Exception 
	 */
	public void loadEdit() throws Exception {
		// Splits on ", ", the same separator update joins with, so "A, B" becomes ["A","B"].
		setSelectedDocumentos(this.record.getDocumento().split(", "));
	}
	
	@Override
	public void create() throws Exception {
		// Clears the previous selection so a new record starts with no documents chosen.
		setSelectedDocumentos(null);
		super.create();
	}
	
	/**
	 * Makes the given row current and applies the base update to it as it is.
	 */
	public void update(TarmDocumentoAlfresco tarmDocumentoAlfresco) throws Exception {
		this.record = tarmDocumentoAlfresco;
		updateAutorizacion();
	}
	
	/**
	 * Actualiza el registro indicado.
	 * @throws Exception 
	 */
	public void actualizar(TarmDocumentoAlfresco arma) throws Exception {
		this.record = arma;
		super.update();
	}

	public List<TsafeProfile> getLprofile() {
		return lprofile;
	}

	public void setLprofile(List<TsafeProfile> lprofile) {
		this.lprofile = lprofile;
	}

	public MenuController getMenuController() {
		return menuController;
	}

	public void setMenuController(MenuController menuController) {
		this.menuController = menuController;
	}

	public List<TgeneCatalogDetail> getLtipodocumento() {
		return ltipodocumento;
	}

	public void setLtipodocumento(List<TgeneCatalogDetail> ltipodocumento) {
		this.ltipodocumento = ltipodocumento;
	}

	public List<TgeneCatalogDetail> getLdocumento() {
		return ldocumento;
	}

	public void setLdocumento(List<TgeneCatalogDetail> ldocumento) {
		this.ldocumento = ldocumento;
	}

	public String[] getSelectedDocumentos() {
		return selectedDocumentos;
	}

	public void setSelectedDocumentos(String[] selectedDocumentos) {
		this.selectedDocumentos = selectedDocumentos;
	}

}
