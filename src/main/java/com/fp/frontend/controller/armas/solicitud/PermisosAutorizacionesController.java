/*
 * Lists the enabling documents of one person chosen from a person lookup dialog, as a JSF bean
 * that lives for the life of the view. openLov opens the lookup; onReturnPersonLov stores the
 * chosen person, puts its code in the "personcode" filter and re-runs the inherited query.
 * querydatabase builds a query over the documents, adds catalog descriptions through subqueries,
 * orders rows by emission date newest first, runs it through callerhelper and keeps the rows in
 * lrecord. Without a person filter it shows an error and runs no query.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.alfresco.AlfrescoController;
import com.fp.frontend.enums.EnumLovOption;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.soli.TarmDocumentoHabilitante;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

import org.primefaces.context.RequestContext;
import org.primefaces.event.SelectEvent;

@ManagedBean
@ViewScoped
public class PermisosAutorizacionesController extends AbstractController<TarmDocumentoHabilitante> {

	private static final long serialVersionUID = 1L;
	
	/**
	 * JSF fills this field through the setter further below.
	 */
	@ManagedProperty(value = "#{alfrescoController}")
	private AlfrescoController alfrescoController;
	
	/**
	 * Holds the last person returned by the lookup dialog.
	 */
	private TcustPersonDetail tcustPersonDetail;	
	
	public PermisosAutorizacionesController() throws Exception {
		super(TarmDocumentoHabilitante.class);
	}

	@PostConstruct
	public void postConstruct() {
		// init runs first so that the alias, page size and empty list are in place before the
		// inherited startQuery runs.
		init();
		super.startQuery();
	}
	
	private void init() {
		// This alias is the key for the query table and also the key used to read the rows back
		// from the response.
		this.beanalias = "PERMISOSAUTORIZACIONES";
		this.recperpage = 15;
		this.lrecord = new ArrayList<TarmDocumentoHabilitante>();
	}
	
	@Override
	protected void querydatabase() {
		try {
					
			// A key mapped to null counts as no selection, so both checks are needed.
			if(getMfilters().containsKey("personcode") && getMfilters().get("personcode")!=null){
				
				DtoQuery dto = super.getDtoQuery(Boolean.TRUE);		
				HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
				
				// Each of these subqueries looks up a TgeneCatalogDetail description whose catalog
				// and catalog code come from the TarmTramite row with pk equal to t.ctramite.
				SubQuery subqueryCategoriaCodigo = new SubQuery("TgeneCatalogDetail", "description", "description", "i.pk.catalog = (select a.tipotramite from TarmTramite a where a.pk=t.ctramite)and i.pk.catalogcode=(select a.tipotramitecodigo from TarmTramite a where a.pk=t.ctramite)");
				dto.addSubQuery(subqueryCategoriaCodigo);
				
				SubQuery subqueryipoAutorizacion = new SubQuery("TgeneCatalogDetail", "description", "descriptionTipoAut", "i.pk.catalog = (select a.tipoautorizacion from TarmTramite a where a.pk=t.ctramite)and i.pk.catalogcode=(select a.tipoautorizacioncodigo from TarmTramite a where a.pk=t.ctramite)");
				dto.addSubQuery(subqueryipoAutorizacion);

				SubQuery subqueryTipocodigo = new SubQuery("TgeneCatalogDetail", "description", "descriptiontram", "i.pk.catalog = (select a.categoria from TarmTramite a where a.pk=t.ctramite)and i.pk.catalogcode=(select a.categoriacodigo from TarmTramite a where a.pk=t.ctramite)");
				dto.addSubQuery(subqueryTipocodigo);
				
				SubQuery subqueryUsocodigo = new SubQuery("TgeneCatalogDetail", "description", "descriptionact", "i.pk.catalog = (select a.usoactividad from TarmTramite a where a.pk=t.ctramite)and i.pk.catalogcode=(select a.usoactividadcodigo from TarmTramite a where a.pk=t.ctramite)");
				dto.addSubQuery(subqueryUsocodigo);
				
				// Unlike the others, this one takes the catalog and code from the document's own
				// estado and estadocode columns.
				SubQuery subqueryEstadoDoc = new SubQuery("TgeneCatalogDetail", "description", "estadodocumento", "i.pk.catalog =    t.estado and i.pk.catalogcode= t.estadocode");
				dto.addSubQuery(subqueryEstadoDoc);
				
				dto.setOrderby("t.fechaemision desc");
				
				mtables.put(beanalias, dto);
				
				Request request = this.callerhelper.getRequest();
				request.setQueryTables(mtables);
				Response resp = this.callerhelper.executeQuery(request);
				// Only code "0" counts as success; any other code empties the list so that rows
				// from an earlier person are not left on screen.
				if (resp.getResponseCode().compareTo("0") != 0) {
						this.lrecord = new ArrayList<TarmDocumentoHabilitante>();
						MessageHelper.setMessageError(resp);				
				} else {
					this.lrecord = (List<TarmDocumentoHabilitante>) resp.get(this.beanalias);
					super.postQuery(lrecord);
				}
			}else{
				MessageHelper.setMessageError("SELECCIONE UNA IDENTIFICACI\u00d3N");
			}
			
			
	
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}	


	@Override
	public void save() {
		
	}	
	

	/**
	 * Opens the person lookup as a modal, resizable 700 by 450 dialog with no request parameters.
	 */
	public static void openLov(){
		Map<String, Object> options = new HashMap<String, Object>();
		options.put(EnumLovOption.MODAL.getLabel(), true);
		options.put(EnumLovOption.HEIGHT.getLabel(), 450);
		options.put(EnumLovOption.WIDTH.getLabel(), 700);
		options.put(EnumLovOption.RESIZABLE.getLabel(),true);
		RequestContext.getCurrentInstance().openDialog("/pages/customer/lov/personLov.xhtml", options,null);
	}
	
	public void onReturnPersonLov(SelectEvent event)  throws Exception{
		// The cast assumes the dialog returns a TcustPersonDetail.
		tcustPersonDetail=(TcustPersonDetail) event.getObject();
		// The code is stored as a String, which meets the filter check in querydatabase.
		getMfilters().put("personcode", tcustPersonDetail.getPk().getPersoncode().toString());
		 query();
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
	
	
}
