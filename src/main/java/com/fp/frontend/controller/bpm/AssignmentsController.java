/*
 * Lists the BPM tasks assigned to the user in the "user" filter and lets the screen reassign a
 * chosen task to another person. Setup fills the paging fields and alias, then starts the
 * inherited query; querydatabase sends the "ASIGNEDTASKS" query and fills ltasks. Picking a person
 * in the lov checks, through the injected user detail bean, that the person is a BPM user and
 * stores that user code and name in recordmap. assigned() then sends that user and the map's "tid"
 * as a save, and on success reloads the task list.
 */
package com.fp.frontend.controller.bpm;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pcustomer.lov.PersonLovController;
import com.fp.frontend.controller.pgeneral.safe.UserDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

import org.primefaces.event.SelectEvent;

@ManagedBean
@ViewScoped
public class AssignmentsController extends
		AbstractController<AbstractDataTransport> {
	
	private static final long serialVersionUID = 1L;

	@ManagedProperty("#{userDetailController}")
	private UserDetailController userdetail;

	/**
	 * Rows of assigned tasks as generic maps, read from the response under the bean alias.
	 */
	private List<Map<String, Object>> ltasks;
	
	/**
	 * Shared by onReturnPersonLov, which writes "userasigned" and "nameasigned", and assigned(),
	 * which reads "userasigned" and "tid"; "tid" is not written in this class.
	 */
	private Map<String, Object> recordmap;

	public AssignmentsController() throws Exception {
		super(AbstractDataTransport.class);
	}

	@PostConstruct
	private void postconstruct() {
		this.init();
		super.startQuery();
	}

	/**
	 * Runs before startQuery, so the page size and the alias "tasks" are in place for the first
	 * query; the alias is both the query-table key and the response key.
	 */
	private void init() {
		try {
			recordmap = new HashMap<String, Object>();
			recperpage = 10;
			lrecord = new ArrayList<AbstractDataTransport>();
			beanalias = "tasks";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@SuppressWarnings("unchecked")
	protected void querydatabase() {
		try {
			Request request = callerhelper.getRequest();
			DtoQuery dto = super.getDtoQuery(true);
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);
			
            // The user criterion comes from the "user" entry of the inherited filters, and the
            // general criterion is sent empty.
            request.put("querytype", "P");
            request.put("userCri", super.getMfilters().get("user"));
            request.put("cri", "");
            request.put("queryalias", "ASIGNEDTASKS");

			Response resp = callerhelper.executeQuery(request);
			// Any response code other than "0" counts as failure, and the list is reset to empty
			// so the view never keeps stale rows.
			if (!resp.getResponseCode().equals("0")) {
				ltasks = new ArrayList<Map<String,Object>>();
				MessageHelper.setMessageError(resp);
			} else {
				ltasks = (List<Map<String, Object>>) resp.get(beanalias);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void save() {
		// Saving is not supported on this screen; it only shows msg_notSave.
		MessageHelper.setMessageError("msg_notSave");
	}
	
	public void openPersonLov(){
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		PersonLovController.openLov(params);
	}

	public void onReturnPersonLov(SelectEvent event) throws Exception {
		TcustPersonDetail t = (TcustPersonDetail) event.getObject();
		// The filters are cleared first so the lookup matches on the selected person code alone.
		userdetail.getMfilters().clear();
		userdetail.addFilter("pk.personcode", t.getPk().getPersoncode().toString());
		userdetail.query();
		// If no user record is found, or the user is not flagged as a BPM user (null or "N"),
		// recordmap keeps its previous assignee.
		if(userdetail.getRecord() == null){
			MessageHelper.setMessageError("msg_userNotFound");
			return;
		}else if(userdetail.getRecord().getIsuserbpm() == null || userdetail.getRecord().getIsuserbpm().equals("N")){
			MessageHelper.setMessageError("msg_notUserBpm");
			return;
		}
		recordmap.put("userasigned", userdetail.getRecord().getPk().getUsercode());
		recordmap.put("nameasigned", t.getName());
	}

	public void assigned() {
		try {
			Request request = callerhelper.getRequest();
			// The request user is replaced by the assignee code, so the save runs on behalf of the
			// chosen user for task TID.
			request.setUser((String) recordmap.get("userasigned"));
			request.put("TID", recordmap.get("tid"));

			Response resp = callerhelper.executeSave(request);
			
			// On success the commit is post-processed and the list is requeried, so the reassigned
			// task shows its new state.
			if (resp.getResponseCode().equals("0")) {
				postCommit(resp);
				MessageHelper.setMessageInfo(resp);
				querydatabase();
			} else
				MessageHelper.setMessageError(resp);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	public List<Map<String, Object>> getLtasks() {
		return ltasks;
	}

	public void setLtasks(List<Map<String, Object>> ltasks) {
		this.ltasks = ltasks;
	}

	public Map<String, Object> getRecordmap() {
		return recordmap;
	}

	public void setRecordmap(Map<String, Object> recordmap) {
		this.recordmap = recordmap;
	}

	public UserDetailController getUserdetail() {
		return userdetail;
	}

	public void setUserdetail(UserDetailController userdetail) {
		this.userdetail = userdetail;
	}

}
