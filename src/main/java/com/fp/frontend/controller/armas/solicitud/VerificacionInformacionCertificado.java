/*
 * A view-scoped JSF controller lists the documents of one application and lets the user mark, row
 * by row or all at once, whether each certificate has been verified, then saves that flag.
 * postconstruct looks up an application by a fixed code, stores its key as a filter and its number
 * as a field, and starts the query. querydatabase runs the enriched document query, fills weapon
 * details and turns each stored "Y"/"N" flag into a boolean under "verificador". save then turns
 * those booleans back into "Y"/"N" and marks every row for update before sending one save request.
 * The methods share lrecord, record and beanalias.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.parmas.soli.TarmSolicitud;
import com.fp.persistence.parmas.soli.TarmSolicitudDocumento;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.event.AjaxBehaviorEvent;

@ManagedBean
@ViewScoped
public class VerificacionInformacionCertificado extends
		AbstractController<TarmSolicitudDocumento> {

	/**
	 * Read and written only through its getter and setter here.
	 */
	private Boolean verifica = false;
	/**
	 * Application key used only by querydatabaseDocumentos, which filters on it when it is not
	 * null.
	 */
	private String csolicitud;
	private TarmSolicitud solicitud = new TarmSolicitud();
	private ColaImpresionController colaimpresion =new ColaImpresionController();

	@ManagedProperty(value = "#{documentoHabilitanteController}")
	private DocumentoHabilitanteController docHabilitanteController;

	@ManagedProperty(value = "#{solicitudController}")
	private SolicitudController solicitudController;

	@ManagedProperty(value = "#{recepcionArmasController}")
	private RecepcionArmasController recepcionArmasController;

	public VerificacionInformacionCertificado() throws Exception {
		super(TarmSolicitudDocumento.class);

	}

	@PostConstruct
	private void postconstruct() {
		try {
			// init must run before the query because querydatabase and save key their tables by
			// beanalias.
			init();
			solicitud=SolicitudController.findSolicitudxcodsolicitud("135");
			
			// The key goes into the filters, so the query only returns documents of this
			// application.
			getMfilters().put("pk.csolicitud",solicitud.getPk());
			getMfilelds().put("numerosolicitud",solicitud.getNumerosolicitud());
			super.startQuery();
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	private void init() {
		try {
			// Paging size is 10 rows, and lrecord starts empty so the row loops work before any
			// query returns.
			recperpage = 10;
			lrecord = new ArrayList<TarmSolicitudDocumento>();
			beanalias = "VERIFICARDOCUMENTOS";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	protected void querydatabase() {
		try {
			Request request = callerhelper.getRequest();
			DtoQuery dto = super.getDtoQuery(true);

			// Rows come back ordered by their composite key.
			dto.setOrderby("t.pk");

			
             // Each SubQuery adds one derived value to every row: in the condition, i is the
             // looked-up entity and t the document row, so i.pk = t.pk.csolicitud ties the value
             // to the row's own application.
             SubQuery qry = new SubQuery("TarmSolicitud","ccentrocontrol","ccentrocontrol" , "i.pk = t.pk.csolicitud");
				dto.addSubQuery(qry);
			// Catalog descriptions need both catalog and catalogcode, so each one is fetched
			// through two nested selects: from the document's application to its procedure, then
			// to the procedure's catalog pair. qry3, qry4 and qry10 repeat this pattern for other
			// procedure attributes.
			SubQuery qry2 = new SubQuery("TgeneCatalogDetail","description" ,"tramitedesc" , "i.pk.catalog = (select a.tipotramite from TarmTramite a where a.pk = (select s.ctramite from TarmSolicitud s where s.pk = t.pk.csolicitud)) and i.pk.catalogcode = (select a.tipotramitecodigo from TarmTramite a where a.pk = (select s.ctramite from TarmSolicitud s where s.pk = t.pk.csolicitud))");
				dto.addSubQuery(qry2);
			SubQuery qry3 = new SubQuery("TgeneCatalogDetail","description" ,"categoriadesc" , "i.pk.catalog = (select a.categoria from TarmTramite a where a.pk = (select s.ctramite from TarmSolicitud s where s.pk = t.pk.csolicitud)) and i.pk.catalogcode = (select a.categoriacodigo from TarmTramite a where a.pk = (select s.ctramite from TarmSolicitud s where s.pk = t.pk.csolicitud))");
				dto.addSubQuery(qry3);
			SubQuery qry4 = new SubQuery("TgeneCatalogDetail","description" ,"usoactdesc" , "i.pk.catalog = (select a.usoactividad from TarmTramite a where a.pk = (select s.ctramite from TarmSolicitud s where s.pk = t.pk.csolicitud)) and i.pk.catalogcode = (select a.usoactividadcodigo from TarmTramite a where a.pk = (select s.ctramite from TarmSolicitud s where s.pk = t.pk.csolicitud))");
				dto.addSubQuery(qry4);
			// Fields of the enabling document are matched on both the document code and the
			// application, because one condition alone is not used to pick the row.
			SubQuery qry5 = new SubQuery("TarmDocumentoHabilitante","fechaemision" ,"fechaemision" , "i.pk = t.pk.cdocumento and i.csolicitud = t.pk.csolicitud");
				dto.addSubQuery(qry5);
			SubQuery qry6 = new SubQuery("TarmDocumentoHabilitante","fechaexpiracion" ,"fechaexpiracion" , "i.pk = t.pk.cdocumento and i.csolicitud = t.pk.csolicitud");
				dto.addSubQuery(qry6);
			// The state description resolves its catalog pair from the enabling document instead
			// of from the procedure.
			SubQuery qry7 = new SubQuery("TgeneCatalogDetail","description" ,"estado" , "i.pk.catalog = (select a.estado from TarmDocumentoHabilitante a where a.csolicitud = t.pk.csolicitud and a.pk = t.pk.cdocumento) and i.pk.catalogcode = (select a.estadocode from TarmDocumentoHabilitante a where a.csolicitud = t.pk.csolicitud and a.pk = t.pk.cdocumento)");
				dto.addSubQuery(qry7);
			// completaArmas later depends on this "carma" value to find the weapon.
			SubQuery qry8 = new SubQuery("TarmDocumentoHabilitante","carma" ,"carma" , "i.pk = t.pk.cdocumento and i.csolicitud = t.pk.csolicitud");
				dto.addSubQuery(qry8);
			SubQuery qry9 = new SubQuery("TarmDocumentoHabilitante","codigoarma" ,"codigoarma" , "i.pk = t.pk.cdocumento and i.csolicitud = t.pk.csolicitud");
				dto.addSubQuery(qry9);
			SubQuery qry10 = new SubQuery("TgeneCatalogDetail","description" ,"tipoautorizacion" , "i.pk.catalog = (select a.tipoautorizacion from TarmTramite a where a.pk = (select s.ctramite from TarmSolicitud s where s.pk = t.pk.csolicitud)) and i.pk.catalogcode = (select a.tipoautorizacioncodigo from TarmTramite a where a.pk = (select s.ctramite from TarmSolicitud s where s.pk = t.pk.csolicitud))");
				dto.addSubQuery(qry10);
			
			
			

			 	HashMap<String,DtoQuery> mtables = new HashMap<String,DtoQuery> ();
			    mtables.put(beanalias, dto);
			
			request.setQueryTables(mtables);
			
			// The query type and alias are extra request parameters passed with the table map.
			request.put("querytype", "P");
			request.put("queryalias", "VDOCUMENTO");
			
			Response resp = callerhelper.executeQuery(request);
			
			// Any response code other than "0" is an error: the list is emptied so the view shows
			// no stale rows.
			if( resp.getResponseCode().compareTo("0")!=0 ){
				lrecord = new ArrayList<TarmSolicitudDocumento>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TarmSolicitudDocumento>)resp.get(beanalias);
				// Weapon details are filled in first, so they are in place when postQuery and
				// lista run.
				completaArmas();
				super.postQuery(lrecord);
				lista();
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	
	
/**
 * Maps the stored flag to a checkbox value: only the exact string "Y" gives TRUE, and null or any
 * other value gives FALSE. This way every row has "verificador" before save reads it.
 */
public void lista() {
		
		for (TarmSolicitudDocumento solicituddoc : lrecord) {
			
			if (solicituddoc.getChkcertificado()!=null&&solicituddoc.getChkcertificado().equals("Y")) {
			  
				solicituddoc.getModifiedData().put("verificador", Boolean.TRUE);
			} else {
				solicituddoc.getModifiedData().put("verificador", Boolean.FALSE);
			}
	
		}
	
		
	
	}
	
	
	
	
	

	@Override
	public void save() {
		try {
			actualizaVerificado();
			Request request = callerhelper.getRequest();
			DtoSave dtosave = super.getDtoSave();
			// When no row was marked as changed, the method returns without calling the backend.
			if( !dtosave.pendingProcess() ) {
				return;
			}
			HashMap<String,DtoSave> msave = new HashMap<String,DtoSave> ();
			msave.put(beanalias, dtosave);
			request.setSaveTables(msave);
			Response resp = callerhelper.executeSave(request);
			// Post-commit handling and the info message happen only on response code "0".
			if( resp.getResponseCode().compareTo("0") == 0 ) {
				postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			} else {
				MessageHelper.setMessageError(resp);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
		
		
	}
	
	/**
	 * The component's "value" attribute goes through Boolean.valueOf, so "true" in any letter case
	 * gives TRUE, and a missing attribute or any other text gives FALSE. The result is copied to
	 * every row.
	 */
	public void seleccionarTodos(AjaxBehaviorEvent event) {
		try {
			Boolean valorColocar = false;

			valorColocar = Boolean.valueOf(
					(event.getComponent().getAttributes().get("value") != null) ? event.getComponent().getAttributes().get("value").toString() : "false");			
			
			for (TarmSolicitudDocumento solicituddoc : lrecord) {
					solicituddoc.getModifiedData().put("verificador", valorColocar);
			}	
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	
	/**
	 * Turns each row's "verificador" back into "Y" or "N". Each row needs that key, which lista or
	 * seleccionarTodos sets.
	 */
	public void actualizaVerificado() throws Exception {
		
		for (TarmSolicitudDocumento solicituddoc : lrecord) {
			
			if (solicituddoc.getModifiedData().get("verificador").equals(Boolean.TRUE)) {
				solicituddoc.setChkcertificado("Y");
				
			}else {
				solicituddoc.setChkcertificado("N");
			}
	
			// update works on the current record, so each row is made current before it is marked.
			record=solicituddoc;
			
			
			super.update();
			
		}
				
	
	}
	

	/**
	 * Loads the documents of csolicitud, also loads that application, makes the first row current,
	 * and sets "seleccion" from each row's verified flag.
	 */
	protected void querydatabaseDocumentos() {
		try {

			DtoQuery dto = super.getDtoQuery(true);
			if (csolicitud != null) 
			dto.addFiltro(new Filter("pk.csolicitud", csolicitud));
			solicitud=ValidacionTramiteLibreTransitoController.findPorSolicitudSimple(csolicitud);
			
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
      
            Request request = callerhelper.getRequest();
			
			request.setQueryTables(mtables);
			
			Response resp = callerhelper.executeQuery(request);
			
			
			if (resp.getResponseCode().compareTo("0") != 0) {
			
				lrecord = new ArrayList<TarmSolicitudDocumento>();
				MessageHelper.setMessageError(resp);
			} else {
				 
				lrecord = (List<TarmSolicitudDocumento>) resp.get(beanalias);
				
				// A null or empty result leaves record unchanged and skips the selection step.
				if(lrecord!=null && !lrecord.isEmpty()) {
					record = lrecord.get(0);
					
					seleccionarDocumentos();
					
				}
             	

				
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	private void seleccionarDocumentos() throws Exception {
		
		for (int i=0; i<lrecord.size();i++){
			
			    TarmSolicitudDocumento docSeleccionada=lrecord.get(i);
			 
			    
		     	// The comparison ignores case, so both "y" and "Y" select the row.
		     	if(docSeleccionada.getVerificado().equalsIgnoreCase("Y")){
			 	docSeleccionada.modifiedData().put("seleccion", Boolean.TRUE);	
                 }else{
                	 docSeleccionada.modifiedData().put("seleccion", Boolean.FALSE);	
                 }
		  }
		
		
	}
	/**
	 * Copies class, type, brand, caliber and the lot field of the weapon into each row under
	 * display keys. Rows without "carma" are skipped.
	 */
	public void completaArmas(){
		for ( int i=0; i<lrecord.size();i++)
		{
			if (lrecord.get(i).getModifiedData().get("carma")!=null){
			TarmArmas arm=ArmasController.findxCodigo(lrecord.get(i).getModifiedData().get("carma").toString());
			try {
				// Each copy has its own try, so a missing attribute, or no weapon found, only
				// prints a stack trace and leaves that key unset without stopping the other
				// copies.
				lrecord.get(i).getModifiedData().put("clasearma", arm.modifiedData.get("clase").toString());}catch (Exception e){e.printStackTrace();};
			try {
				lrecord.get(i).getModifiedData().put("tipoarma", arm.modifiedData.get("tipo").toString());}catch (Exception e){e.printStackTrace();};
			try {

				lrecord.get(i).getModifiedData().put("marcaarma", arm.modifiedData.get("marca").toString());}catch (Exception e){e.printStackTrace();};
			try {
				lrecord.get(i).getModifiedData().put("calibrearma", arm.modifiedData.get("calibre").toString());}catch (Exception e){e.printStackTrace();};
			try {
				lrecord.get(i).getModifiedData().put("seriearma", arm.modifiedData.get("lote").toString());}catch (Exception e){e.printStackTrace();};
				
			}
		}
	}
	
	
	

	public Boolean getVerifica() {
		return verifica;
	}

	public void setVerifica(Boolean verifica) {
		this.verifica = verifica;
	}

	public SolicitudController getSolicitudController() {
		return solicitudController;
	}

	public void setSolicitudController(
			SolicitudController solicitudController) {
		this.solicitudController = solicitudController;
	}

	public String getCsolicitud() {
		return csolicitud;
	}

	public void setCsolicitud(String csolicitud) {
		this.csolicitud = csolicitud;
	}

	public RecepcionArmasController getRecepcionArmasController() {
		return recepcionArmasController;
	}

	public void setRecepcionArmasController(
			RecepcionArmasController recepcionArmasController) {
		this.recepcionArmasController = recepcionArmasController;
	}



	public DocumentoHabilitanteController getDocHabilitanteController() {
		return docHabilitanteController;
	}

	public void setDocHabilitanteController(
			DocumentoHabilitanteController docHabilitanteController) {
		this.docHabilitanteController = docHabilitanteController;
	}

	
	
}
