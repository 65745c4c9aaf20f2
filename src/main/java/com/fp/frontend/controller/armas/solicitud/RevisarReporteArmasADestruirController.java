/*
 * Shows one weapons-destruction report for review and approves it in its workflow. After
 * construction, the report code is read from the workflow screen parameters. If a code is present,
 * the header is loaded through a static lookup and the detail rows are queried through the
 * injected detail controller; otherwise that controller gets an empty list. Paging goes to the
 * detail controller, and querydatabase loads this bean's own header row by key. save sends an
 * approval with the task id and, on success, sets isDenied and refreshes the user's task list.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgGeneral;
import com.fp.persistence.parmas.soli.TarmCabRepDestruirArmas;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

import org.primefaces.context.RequestContext;

@ManagedBean
@ViewScoped
public class RevisarReporteArmasADestruirController extends AbstractController<TarmCabRepDestruirArmas>{

	/**
	 * Report code taken from the "creporte" filter; while it stays null, next and previous do
	 * nothing.
	 */
	private Integer creporte;
	private Date fechaCorte;
	private Boolean isDenied;
	private TarmCabRepDestruirArmas cabRepDestruirArmasObj;
	
	@ManagedProperty(value="#{cabRepDestruirArmasController}")
	private CabRepDestruirArmasController cabRepDestruirArmasController;
	
	@ManagedProperty(value="#{detRepDestruirArmasController}")
	private DetRepDestruirArmasController detRepDestruirArmasController;

	public RevisarReporteArmasADestruirController() throws Exception {
		super(TarmCabRepDestruirArmas.class);
	}

	/**
	 * Postconstruct
	 */
	@PostConstruct
	private void postconstruct() {
		super.startQuery();
		super.pasteBpmScreenParameters();
		if (getMfilters().get("creporte") != null){
			// The filter value is cast to String and parsed, so it must arrive as numeric text,
			// e.g. "42" becomes 42.
			creporte =  Integer.parseInt((String) getMfilters().get("creporte"));
		}	
		if(creporte != null) {
			// Clearing removes the pasted screen parameters, including "creporte", from this
			// bean's filters before init runs.
			getMfilters().clear();
			init();		
		}
		else{
			// With no report, the detail controller gets an empty list so it has no rows to show.
			detRepDestruirArmasController.setLrecord(new ArrayList<>());
		}
	}
	
	private void init() {
		try{
			isDenied = Boolean.FALSE;
			// The header comes from a static method on CabRepDestruirArmasController, not from the
			// injected instance.
			cabRepDestruirArmasObj =CabRepDestruirArmasController.findByCodigo(creporte.toString());
			// The detail query is filtered by the same report code as the header, so both describe
			// one report.
			detRepDestruirArmasController.addFilter("creporte", creporte.toString());
			detRepDestruirArmasController.query();
			
			recperpage = 10;
			lrecord =  new ArrayList<TarmCabRepDestruirArmas>();
			// beanalias is the key used in querydatabase both to name the query table and to read
			// the result list back.
			beanalias = "TARMREVISAREPDECARMAS";
		}
		catch(Exception e){
			MessageHelper.setMessageError(e);
		}
	}
	
	@Override
	public void next(){
		try {
			// Paging moves through the detail rows, not this bean's header list.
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
	
	/**
	 * Query database
	 */
	@SuppressWarnings({ "unchecked"})
	@Override
	protected void querydatabase(){
		try{
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.pk");
			// The report code is used as the primary-key filter, so at most the matching header is
			// expected.
			super.addFilter("pk",creporte.toString());
			
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			
			Response resp = callerhelper.executeQuery(request); 
			// Any response code other than "0" counts as failure, and the list is reset to empty.
			if (resp.getResponseCode().compareTo("0")!=0){
				lrecord = new ArrayList<TarmCabRepDestruirArmas>();
				MessageHelper.setMessageError(resp);
			}
			else{
				lrecord = (List<TarmCabRepDestruirArmas>) resp.get(beanalias);
				// On an empty result, record keeps whatever value it already had.
				if(lrecord.size()>0){
					record = lrecord.get(0);
				}
				super.postQuery(lrecord);
			}
		}
		catch(Throwable e){
			MessageHelper.setMessageError(e);
		}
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

	public Boolean getIsDenied() {
		return isDenied;
	}

	public void setIsDenied(Boolean isDenied) {
		this.isDenied = isDenied;
	}

	public TarmCabRepDestruirArmas getCabRepDestruirArmasObj() {
		return cabRepDestruirArmasObj;
	}

	public void setCabRepDestruirArmasObj(
			TarmCabRepDestruirArmas cabRepDestruirArmasObj) {
		this.cabRepDestruirArmasObj = cabRepDestruirArmasObj;
	}

	@Override
	public void save() {
		try 
		{
			Request request = callerhelper.getRequest();
			cleanRequest(request);
			
			// Status "A" together with TID tells the workflow which task is being approved;
			// comment and observacion are sent empty.
			request.modifiedData().put("BPMStatus", "A");
			request.modifiedData().put("TID", this.tid);
			request.modifiedData().put("BPMObs", "Revision del supervisor militar");
			request.modifiedData().put("comment", "");
			request.modifiedData().put("observacion", "");
			
			Map<String, Object>  datosmail = new HashMap<String, Object>();
			// An empty mail-data map is sent, so no extra values go with the notification.
			request.modifiedData().put("datosmail", datosmail);
			
			Response resp = callerhelper.executeSave(request); 
			if (resp.getResponseCode().compareTo("0")==0){
				this.setShowRow(true);
				MessageHelper.setMessageInfo(resp,MsgGeneral.getProperty("msg_initFlow")
						+ "CREPORTE: " + creporte);
				// isDenied becomes true only after a successful save.
				isDenied = Boolean.TRUE;
				// Runs client-side script so the user's task list reloads without the approved
				// task.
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
