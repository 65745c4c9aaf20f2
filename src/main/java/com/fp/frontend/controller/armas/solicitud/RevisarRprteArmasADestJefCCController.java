/*
 * Backs a view where a reviewer checks a report of confiscated weapons marked for destruction,
 * accepts or rejects it, and closes the workflow task. On construction it reads the report code
 * from the workflow screen parameters, then loads the report header, the report's weapon rows and
 * the list of selectable statuses. save writes the reviewer's observation onto the header. If the
 * chosen status is not the accepted code, save also clears the destruction marking on every listed
 * weapon and commits everything in one request. Only when that commit succeeds does it call
 * completarTarea, which sends status A or D and the observation to the workflow.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.gene.ParametersController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgGeneral;
import com.fp.persistence.parmas.soli.TarmCabRepDestruirArmas;
import com.fp.persistence.parmas.soli.TarmDecomisoArma;
import com.fp.persistence.parmas.soli.TarmDetRepDestruirArmas;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.gene.TgeneParameters;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

import org.primefaces.context.RequestContext;

@ManagedBean
@ViewScoped
public class RevisarRprteArmasADestJefCCController extends AbstractController<AbstractDataTransport>{
	/**
	 * Report code taken from the "creporte" screen filter. When it is null, the detail list is set
	 * empty and next and previous do nothing.
	 */
	private Integer creporte;
	private Date fechaCorte;
	/**
	 * Status picked by the reviewer and compared with codigoAceptado(). A null or any other value
	 * is handled as a rejection.
	 */
	private String estado;
	/**
	 * Status options loaded in init from the ESTADOSOLICITUD catalog.
	 */
	private List<TgeneCatalogDetail> laccion;
	/**
	 * Set to false in init and to true once completarTarea gets a success response.
	 */
	private Boolean isDenied;
	private String observacion;
	
	private TarmCabRepDestruirArmas tarmCabRepDestruirArmas;
	
	@ManagedProperty(value="#{cabRepDestruirArmasController}")
	private CabRepDestruirArmasController cabRepDestruirArmasController;
	
	@ManagedProperty(value="#{detRepDestruirArmasController}")
	private DetRepDestruirArmasController detRepDestruirArmasController;
	
	@ManagedProperty(value="#{decomisoArmaController}")
	private DecomisoArmaController decomisoArmaController;

	public RevisarRprteArmasADestJefCCController() throws Exception {
		super(AbstractDataTransport.class);
	}

	/**
	 * Postconstruct
	 */
	@PostConstruct
	private void postconstruct() {
		super.startQuery();
		super.pasteBpmScreenParameters();
		if (getMfilters().get("creporte") != null){
			// The filter value is cast to String and parsed. A non-numeric value throws
			// NumberFormatException, which is not caught in this method.
			creporte =  Integer.parseInt((String) getMfilters().get("creporte"));
		}	
		if(creporte != null) {
			getMfilters().clear();
			init();
			querydatabase();
		}
		else{
			// With no report, the shared detail controller gets an empty list, so its table shows
			// no rows.
			detRepDestruirArmasController.setLrecord(new ArrayList<TarmDetRepDestruirArmas>());
		}
	}
	
	private void init() {
		try{
			isDenied = Boolean.FALSE;
			// The header and the detail rows share the report code. The detail controller is
			// filtered by that code and queried, so getLrecord holds this report's weapons, which
			// save later walks.
			tarmCabRepDestruirArmas=CabRepDestruirArmasController.findByCodigo(creporte.toString());
			detRepDestruirArmasController.addFilter("creporte", creporte.toString());
			detRepDestruirArmasController.query();
			
			// The text value of parameter CODIGO.AR selects which ESTADOSOLICITUD catalog entries
			// are offered.
			TgeneParameters tgeneparam = ParametersController.find("CODIGO.AR", "1");
			laccion = CatalogDetailController.find("ESTADOSOLICITUD", tgeneparam.getTextvalue());
		}
		catch(Exception e){
			// A failure is shown as a page message rather than stopping view creation, so the
			// header or laccion may stay null.
			MessageHelper.setMessageError(e);
		}
	}
	
	@Override
	public void next(){
		try {
			// Paging runs over the detail rows only when a report is loaded. Errors are printed,
			// not shown to the user.
			if(creporte != null) {
				detRepDestruirArmasController.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	@Override
	public void previous(){
		try {
			if(creporte != null) {
				detRepDestruirArmasController.previous();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void querydatabase(){
	}

	public Integer getCreporte() {
		return creporte;
	}

	public void setCreporte(Integer creporte) {
		this.creporte = creporte;
	}

	public Date getFechaCorte() {
		return fechaCorte;
	}

	public void setFechaCorte(Date fechaCorte) {
		this.fechaCorte = fechaCorte;
	}

	public CabRepDestruirArmasController getCabRepDestruirArmasController() {
		return cabRepDestruirArmasController;
	}

	public void setCabRepDestruirArmasController(
			CabRepDestruirArmasController cabRepDestruirArmasController) {
		this.cabRepDestruirArmasController = cabRepDestruirArmasController;
	}

	public DetRepDestruirArmasController getDetRepDestruirArmasController() {
		return detRepDestruirArmasController;
	}

	public void setDetRepDestruirArmasController(
			DetRepDestruirArmasController detRepDestruirArmasController) {
		this.detRepDestruirArmasController = detRepDestruirArmasController;
	}

	public TarmCabRepDestruirArmas getTarmCabRepDestruirArmas() {
		return tarmCabRepDestruirArmas;
	}

	public void setTarmCabRepDestruirArmas(
			TarmCabRepDestruirArmas tarmCabRepDestruirArmas) {
		this.tarmCabRepDestruirArmas = tarmCabRepDestruirArmas;
	}

	public DecomisoArmaController getDecomisoArmaController() {
		return decomisoArmaController;
	}

	public void setDecomisoArmaController(
			DecomisoArmaController decomisoArmaController) {
		this.decomisoArmaController = decomisoArmaController;
	}

	public List<TgeneCatalogDetail> getLaccion() {
		return laccion;
	}

	public void setLaccion(List<TgeneCatalogDetail> laccion) {
		this.laccion = laccion;
	}

	public Boolean getIsDenied() {
		return isDenied;
	}

	public void setIsDenied(Boolean isDenied) {
		this.isDenied = isDenied;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getObservacion() {
		return observacion;
	}

	public void setObservacion(String observacion) {
		this.observacion = observacion;
	}	
	
	/**
	 * Returns the status code that marks the report as accepted.
	 */
	public String codigoAceptado() throws Exception {
		// The parameter is looked up on each call, so save and completarTarea each read it again.
		TgeneParameters f = ParametersController.find("ACEPTADO", "1");
		return f.getTextvalue();
	}
	
	@Override
	public void save() {
		try 
		{
			Request request = callerhelper.getRequest();
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			
			// The header is updated only when an observation was entered. It is flagged as not new
			// so the update is an edit, and its DtoSave is queued at position 1 only if it reports
			// pending work.
			if (observacion != null) {
				request.modifiedData().put("observacion", observacion);
				tarmCabRepDestruirArmas.setObsjefecc(observacion);
				tarmCabRepDestruirArmas.setIsnew(Boolean.FALSE);
				cabRepDestruirArmasController.update(tarmCabRepDestruirArmas);
				DtoSave dtoSaveCAC = cabRepDestruirArmasController.getDtoSave();
				if (dtoSaveCAC.pendingProcess()) {
					dtoSaveCAC.setPosition(1);
					msave.put(cabRepDestruirArmasController.getBeanalias(), dtoSaveCAC);
				}
			}
			
			// Rejection path: for every weapon row, the linked confiscation record is loaded by
			// cdecomisoarma and both destruction fields are set to null. With no rows, nothing is
			// updated.
			if (!codigoAceptado().equals(estado)) {
				for (TarmDetRepDestruirArmas armasDecomRprteObj : detRepDestruirArmasController.getLrecord()) {
					TarmDecomisoArma armasDecomisadasObj = DecomisoArmaController.findByCodigo(armasDecomRprteObj.getCdecomisoarma());
					armasDecomisadasObj.setAdestruirse(null);
					armasDecomisadasObj.setAdestruirsecode(null);
					armasDecomisadasObj.setIsnew(Boolean.FALSE);
					decomisoArmaController.update(armasDecomisadasObj);
				}
				DtoSave dtoSaveDAC = decomisoArmaController.getDtoSave();
				if (dtoSaveDAC.pendingProcess()) {
					// Weapon updates are queued under the decomiso controller's alias at position
					// 2.
					dtoSaveDAC.setPosition(2);
					msave.put(decomisoArmaController.getBeanalias(), dtoSaveDAC);
				}
			}
			
			request.setSaveTables(msave);
			// Both tables travel in one request. A response code of "0" is treated as success.
			Response resp = callerhelper.executeSave(request); 
			if (resp.getResponseCode().compareTo("0")==0){
				this.postCommit(resp);
				// After success, postCommit runs on this controller and on both child controllers.
				this.cabRepDestruirArmasController.postCommit(resp);
				this.decomisoArmaController.postCommit(resp);
				this.setShowRow(true);
				MessageHelper.setMessageInfo(resp);
			}else{
				MessageHelper.setMessageError(resp);
				// On failure the method returns here, so the workflow task is left open.
				return;
			}
			
			// Reached only after a successful save.
			this.completarTarea();
		} 
		catch (Throwable e) {
			MessageHelper.setMessageError(e);			
		}
	}
	
	@Override
	public void completarTarea() {
		try 
		{
			Request request = callerhelper.getRequest();
			// The request from callerhelper is cleaned before the workflow values are added.
			cleanRequest(request);
			
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			request.modifiedData().put("TID", this.tid);
			request.modifiedData().put("creporte", creporte);
			request.modifiedData().put("BPMObs", observacion);
			
			// Example: if codigoAceptado() returns the same text as estado, BPMStatus is "A". Any
			// other estado, including null, sends "D".
			if (codigoAceptado().equals(estado)) {
				request.modifiedData().put("BPMStatus", "A");
			} else {
				request.modifiedData().put("BPMStatus", "D");
			}
			
			Response resp = callerhelper.executeSave(request); 
			if (resp.getResponseCode().compareTo("0")==0){
				MessageHelper.setMessageInfo(resp,MsgGeneral.getProperty("msg_initFlow")
						+ "jefe dpto - CREPORTE: " + creporte);
				isDenied = Boolean.TRUE;
				// After the task completes, runs the client script Maia.refreshusertasks() in the
				// browser.
				RequestContext.getCurrentInstance().execute("Maia.refreshusertasks()");
			}else{
				MessageHelper.setMessageError(resp);
			}
		} 
		catch (Throwable e) {
			MessageHelper.setMessageError(e);			
		}		
	}
}
