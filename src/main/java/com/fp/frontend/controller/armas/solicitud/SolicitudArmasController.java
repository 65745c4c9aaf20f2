/*
 * Backs a view-scoped JSF page that queries, edits and saves arms solicitud records through the
 * backend request/response helper, and offers static lookups for other code. Construction fixes
 * the entity type, then postconstruct runs init, which sets paging, alias and empty lists, before
 * the generic query start. querydatabase fetches one solicitud enriched by subqueries with person,
 * tramite and status data, and, when a numerosolicitud filter is set, the BPM workflow states
 * exposed through listaEstadoSolicitud. The static finders each build a fresh controller, call
 * init directly, add filters and run either querydatabase or queryDBNormal, reporting failures
 * through MessageHelper and returning null.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.armas.parametros.util.EstadosSolicitudBPM;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.soli.TarmSolicitud;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class SolicitudArmasController extends AbstractController<TarmSolicitud>{
	
	/**
	 * Workflow steps for the queried solicitud, rebuilt from scratch on each querydatabase call so
	 * states from an earlier search do not linger.
	 */
	private List<EstadosSolicitudBPM> listaEstadoSolicitud;
	
	public SolicitudArmasController() throws Exception{
		super(TarmSolicitud.class);
	}
	
	@PostConstruct
	private void postconstruct(){
		this.init();
		super.startQuery();
	}
	
	private void init(){
		try{			
			// 15 rows per page for the interactive view; the static finders overwrite this after
			// calling init.
			this.recperpage=15;
			this.lrecord=new ArrayList<TarmSolicitud>();
			// Key under which the query and save maps, and the response, carry this entity.
			this.beanalias="SOLICITUD";
			this.listaEstadoSolicitud = new ArrayList<EstadosSolicitudBPM>();
			this.create();
		}catch(Exception e){
			MessageHelper.setMessageError(e);
		}	
	}
	
	@Override
	public void create() throws Exception{
		super.create();
	}

	@Override
	protected void querydatabase() {
		try{
			
			listaEstadoSolicitud = new ArrayList<EstadosSolicitudBPM>();
			DtoQuery dto=super.getDtoQuery(true);
			// Single-record mode: the response value under the alias is cast below to one
			// TarmSolicitud, not to a list.
			dto.setMultirecord(false);
			
			// The person subqueries pick the detail row with the greatest dateto for the
			// solicitud's personcode, that is the latest version of that person's data; the same
			// condition repeats for each of the four person fields.
			SubQuery snombre=new SubQuery("TcustPersonDetail","name",
				"nombre","i.pk.personcode = t.personcode and  i.pk.dateto=(select max(dt.pk.dateto) from TcustPersonDetail dt where dt.pk.personcode=t.personcode)");
			
			SubQuery  snumerodocumento=new SubQuery("TcustPersonDetail","identification",
					"identification","i.pk.personcode = t.personcode and  i.pk.dateto=(select max(dt.pk.dateto) from TcustPersonDetail dt where dt.pk.personcode=t.personcode)");
			
			SubQuery identificationcatalog = new SubQuery("TcustPersonDetail", 
					"identificationcatalog", "identificationcatalog", "i.pk.personcode = t.personcode and  i.pk.dateto=(select max(dt.pk.dateto) from TcustPersonDetail dt where dt.pk.personcode=t.personcode)");
			
			SubQuery identificationcatalogcode = new SubQuery("TcustPersonDetail", 
					"identificationcatalogcode", "identificationcatalogcode", "i.pk.personcode = t.personcode and  i.pk.dateto=(select max(dt.pk.dateto) from TcustPersonDetail dt where dt.pk.personcode=t.personcode)");
			
			
			// The tramite subqueries join on the solicitud's ctramite key to expose its
			// authorization type, category and use, each paired with its code.
			SubQuery codigoTramite = new SubQuery("TarmTramite",
					"pk","pk","i.pk = t.ctramite");
			
			SubQuery tramitetipoautorizacion = new SubQuery("TarmTramite",
					"tipoautorizacion","tipoautorizacion","i.pk = t.ctramite");
			
			SubQuery tramitetipoautorizacioncode = new SubQuery("TarmTramite",
					"tipoautorizacioncodigo","tipoautorizacioncodigo","i.pk = t.ctramite");
			
			SubQuery tramitecategoria = new SubQuery("TarmTramite",
					"categoria","categoria","i.pk = t.ctramite");
			
			SubQuery tramitecategoriacodigo = new SubQuery("TarmTramite",
					"categoriacodigo","categoriacodigo","i.pk = t.ctramite");
			
			SubQuery tramiteusoactividad = new SubQuery("TarmTramite",
					"usoactividad","usoactividad","i.pk = t.ctramite");
			
			SubQuery tramiteusoactividadcodigo = new SubQuery("TarmTramite",
					"usoactividadcodigo","usoactividadcodigo","i.pk = t.ctramite");
			
			
			// Status text comes from the catalog detail matching the solicitud's estado and
			// estadocodigo pair.
			SubQuery estado = new SubQuery("TgeneCatalogDetail",
			"description", "estadoSolicitud","i.pk.catalog=t.estado and i.pk.catalogcode=t.estadocodigo");
			
			
			
			dto.addSubQuery(estado);
			dto.addSubQuery(snumerodocumento);
			dto.addSubQuery(snombre);
			dto.addSubQuery(identificationcatalog);
			dto.addSubQuery(identificationcatalogcode);
			dto.addSubQuery(codigoTramite);
			dto.addSubQuery(tramitetipoautorizacion);
			dto.addSubQuery(tramitetipoautorizacioncode);
			dto.addSubQuery(tramitecategoria);
			dto.addSubQuery(tramitecategoriacodigo);
			dto.addSubQuery(tramiteusoactividad);
			dto.addSubQuery(tramiteusoactividadcodigo);
			
			
			
			HashMap <String,DtoQuery> mtables=new HashMap<String, DtoQuery>();
			mtables.put(this.beanalias, dto);
			 
			Request request=this.callerhelper.getRequest();
			request.setQueryTables(mtables);
			// Para obtener los estados de la solicitud en el BPM
			if(getMfilters().get("numerosolicitud")!=null) {

				// The alias and solicitud code ask the backend for the BPM states; without the
				// numerosolicitud filter no list comes back and listaEstadoSolicitud stays empty.
				request.put("queryalias", "ESTADOSSOLICITUDBPMQUERY");
				request.put("codigosolicitudbpm", getMfilters().get("numerosolicitud"));
			}
			Response resp=this.callerhelper.executeQuery(request);
			if(resp.get("LISTASESTADOSOLICITUDBPM")!=null) {
				System.out.println("------------"+resp.get("LISTASESTADOSOLICITUDBPM").toString());
				List<Object[]> listaEstadosSolicitud =(List<Object[]>)resp.get("LISTASESTADOSOLICITUDBPM");
				
					// Each row is read by position: activity, assigned user, assigned group,
					// state, then creation, start and completion dates; null text columns become
					// empty strings and null dates stay null.
					for(Object[] item : listaEstadosSolicitud) {
						EstadosSolicitudBPM estados = new EstadosSolicitudBPM();
						estados.setActividad(item[0]!=null?item[0].toString():"");
						estados.setUsuarioasignado(item[1]!=null?item[1].toString():"");
						estados.setGrupoasignado(item[2]!=null?item[2].toString():"");
						estados.setEstado(item[3]!=null?item[3].toString():"");
						estados.setFechacreacion(item[4]!=null?(Date) item[4]:null);
						estados.setFechainicio(item[5]!=null?(Date) item[5]:null);
						estados.setFechacompleta(item[6]!=null?(Date) item[6]:null);
						listaEstadoSolicitud.add(estados);
					}
				
			}
			// A response code other than "0" is a failure: the list is emptied and the backend
			// message is shown instead of setting the record.
			if(resp.getResponseCode().compareTo("0")!=0){
				this.lrecord=new ArrayList<TarmSolicitud>();
			    MessageHelper.setMessageError(resp);
		     }else{
		    	this.record=(TarmSolicitud)resp.get(this.beanalias);
		    	super.postQuery((AbstractDataTransport)resp.get((this.beanalias)));
		     }
		}catch(Throwable e){
			MessageHelper.setMessageError(e);
		}	
	}

	@Override
	public void save() {
		try{
			 DtoSave dtosave=super.getDtoSave();
			 // Asks the backend to return the generated primary key so postCommit can apply it to
			 // the stored record.
			 dtosave.setReturnpk(true);			
			
			 HashMap <String,DtoSave> msave=new HashMap<String, DtoSave>();
			 Request request=this.callerhelper.getRequest();
			 msave.put(this.beanalias, dtosave);
			 request.setSaveTables(msave);  
			 Response resp=this.callerhelper.executeSave(request);
			 if(resp.getResponseCode().compareTo("0")==0){
				 this.postCommit(resp);
			     MessageHelper.setMessageInfo(resp);
			 }else{
			     MessageHelper.setMessageError(resp);
			 }				 
		}catch(Throwable e){
			MessageHelper.setMessageError(e);
		}		
	}
	

	@Override
	public void postCommit(Response response) throws Exception{
		// Post-commit handling is delegated to the generic logic keyed by the same alias used for
		// the save map.
		super.postCommitGeneric(response, this.beanalias);		
	}
	
	
	/**
	 * Copies only the person code from the detail key into the current record; a null detail
	 * leaves the record unchanged. The record must already be set.
	 */
	public void fijaPersona(TcustPersonDetail persondetail) throws Exception{
		
		if(persondetail==null) return;
		this.record.setPersoncode(persondetail.getPk().getPersoncode());
	}
	
	
	
	/**
	 * Sets the inicioFlujo flag to "N"; the "Y" counterpart follows.
	 */
	public void fijaInicioFlujoEnNO() throws Exception{
		
		this.record.setInicioFlujo("N");
	}
	
	
	public void fijaInicioFlujoEnYES() throws Exception{
		
		this.record.setInicioFlujo("Y");
	}
	
	
	/**
	 * Looks up by key and person code through querydatabase, so the result carries the subquery
	 * fields; any error is shown as a message and yields null.
	 */
	public static TarmSolicitud findxSolicitudCodpersona(String codigoSolicitud, String codigoPersona){
		try{
			// The instance is built outside the JSF lifecycle, so postconstruct does not run and
			// init is called by hand; startQuery is never triggered here.
			SolicitudArmasController cc=new SolicitudArmasController(); 
		    
			
			cc.init();
			cc.recperpage=10000;			
			cc.addFilter("pk", codigoSolicitud);
			cc.addFilter("personcode", codigoPersona);
			cc.querydatabase();
			if(cc.record==null) return null;
			
			return cc.record;
		}catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	
	/**
	 * Uses queryDBNormal, which adds no subqueries, and returns the first row of the list, or null
	 * when nothing matches.
	 */
	public static TarmSolicitud findByCSolicitud(String cSolicitud){
		try{
			SolicitudArmasController cc=new SolicitudArmasController(); 
			cc.init();
			cc.recperpage=10000;			
			cc.addFilter("pk", cSolicitud);
			cc.queryDBNormal();
			if(cc.lrecord.size() <=0) return null;
			
			return cc.lrecord.get(0);
		}catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}
	
	/**
	 * Returns null, not an empty list, when no solicitud has this tramite.
	 */
	public static List<TarmSolicitud> findByCTramite(String cTramite){
		try{
			SolicitudArmasController cc=new SolicitudArmasController(); 
			cc.init();
			cc.recperpage=10000;	
			cc.addFilter("ctramite", cTramite);
			cc.queryDBNormal();
			if(cc.lrecord.size() <=0) return null;
			
			return cc.lrecord;
		}catch (Throwable e) {			
			MessageHelper.setMessageError(e);
			return null;
		}
	}
	
	/**
	 * The person code is turned into text with String.valueOf, so a null cPersona becomes the
	 * filter text "null".
	 */
	public static List<TarmSolicitud> findByPersonaCTramite(Integer cPersona, String cTramite){
		try{
			SolicitudArmasController cc=new SolicitudArmasController(); 
			cc.init();
			cc.recperpage=10000;		
			cc.addFilter("ctramite", cTramite);
			cc.addFilter("personcode", String.valueOf(cPersona));
			cc.queryDBNormal();
			if(cc.lrecord.size() <=0) return null;
			
			return cc.lrecord;
		}catch (Throwable e) {	
			MessageHelper.setMessageError(e);
			return null;
		}
	}
	
	
	
	
	
	
	
	
	/**
	 * List query without subqueries, ordered by t.pk so the first row has the lowest key; on
	 * success the list is passed to postQuery.
	 */
	protected void queryDBNormal() {
		try{
			DtoQuery dto=super.getDtoQuery(true);
			dto.setOrderby("t.pk");
			
			
			HashMap <String,DtoQuery> mtables=new HashMap<String, DtoQuery>();
			mtables.put(this.beanalias, dto);
			 
			Request request=this.callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp=this.callerhelper.executeQuery(request);
			if(resp.getResponseCode().compareTo("0")!=0){
				this.lrecord=new ArrayList<TarmSolicitud>();
			    MessageHelper.setMessageError(resp);
		     }else{
		    	this.lrecord=(List<TarmSolicitud>)resp.get(this.beanalias);		    	
		    	 super.postQuery(this.lrecord);
		     }
		}catch(Throwable e){
			MessageHelper.setMessageError(e);
		}	
		

	}
	
	/**
	 * Makes the given bean the current record before the inherited update, which acts on record.
	 */
	public void update(TarmSolicitud bean) throws Exception{						
		this.record=bean;
		super.update();		  
	}
	
	
	
	
	
	
	/**
	 * Returns null at once for a null or empty code without querying; otherwise works like
	 * findxSolicitudCodpersona filtered only by key, with 300 rows per page.
	 */
	public static TarmSolicitud find(String codigoSolicitud){
		
		try{
			if(codigoSolicitud==null || codigoSolicitud.isEmpty()) return null;
			SolicitudArmasController cc=new SolicitudArmasController(); 
			cc.init();
			cc.recperpage=300;			
			cc.addFilter("pk", codigoSolicitud);
			cc.querydatabase();
			if(cc.record==null) return null;
			
			return cc.record;
		}catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	public List<EstadosSolicitudBPM> getListaEstadoSolicitud() {
		return listaEstadoSolicitud;
	}

	public void setListaEstadoSolicitud(List<EstadosSolicitudBPM> listaEstadoSolicitud) {
		this.listaEstadoSolicitud = listaEstadoSolicitud;
	}
	
}
