/*
 * Checks, starts and stops the service picked through the "servicecode" filter, and shows its
 * state as an image and two lock flags for the page. queryTransaction asks the server for the
 * status with query type "T". processServer sends a status through the save call. Both read the
 * boolean "TSStatus" from the response and pass it to responseService, which sets the image and
 * locks. The generic query and save are turned off and only post an error message.
 */
package com.fp.frontend.controller.bpm;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.gene.ServicesController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.gene.TgeneServices;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class TaskServerController extends AbstractController<AbstractDataTransport> {

	/**
	 * Image path of the status indicator; it stays blank until a status has been read.
	 */
	private String page;

	private boolean lockStart;

	private boolean lockStop;

	private List<TgeneServices> lservices;

	public TaskServerController() throws Exception {
		super(AbstractDataTransport.class);
	}

	@PostConstruct
	private void postconstruct() {
		init();
		super.startQuery();
		// The service list for the page is loaded once, after init.
		this.lservices = ServicesController.find();
	}

	private void init() {
		try {
			this.recperpage = 10;
			this.lrecord = new ArrayList<AbstractDataTransport>();
			this.beanalias = "SERVICES";
			this.page = "/resources/images/blanck.jpg";
			this.lockStart = false;
			this.lockStop = false;
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}

	}

	@Override
	protected void querydatabase() {
		// Plain queries are not supported here; status is read through queryTransaction instead.
		MessageHelper.setMessageError("msg_notQuery");
	}

	@Override
	public void save() {
		MessageHelper.setMessageError("msg_notSave");
	}

	public void queryTransaction() {
		try {
			// With no service chosen, init resets the image, the locks and the record list, and no
			// server call is made.
			if (super.getMfilters().get("servicecode") == null) {
				init();
				return;
			}
			Request request = this.callerhelper.getRequest();
			request.put("querytype", "T");
			request.put("code", super.getMfilters().get("servicecode"));
			Response resp = this.callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0") != 0) {
				MessageHelper.setMessageError(resp);
			} else {
				this.responseService((Boolean) resp.get("TSStatus"));
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	public void processServer(String status) {
		try {
			Request request = this.callerhelper.getRequest();
			// The status string is sent as given, together with the chosen service code, through
			// executeSave.
			request.put("status", status);
			request.put("code", super.getMfilters().get("servicecode"));
			Response resp = this.callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				postCommit(resp);
				this.responseService((Boolean) resp.get("TSStatus"));
				MessageHelper.setMessageInfo(resp);
			} else {
				MessageHelper.setMessageError(resp);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * true gives the green image with lockStart false and lockStop true; false gives the red image
	 * with lockStart true and lockStop false.
	 */
	public void responseService(boolean response) {
		if (response) {
			this.page = "/resources/images/green.jpg";
			this.lockStart = false;
			this.lockStop = true;
		} else {
			this.page = "/resources/images/red.jpg";
			this.lockStart = true;
			this.lockStop = false;
		}
	}

	public List<TgeneServices> getLservices() {
		return lservices;
	}

	public void setLservices(List<TgeneServices> lservices) {
		this.lservices = lservices;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public boolean isLockStart() {
		return lockStart;
	}

	public void setLockStart(boolean lockStart) {
		this.lockStart = lockStart;
	}

	public boolean isLockStop() {
		return lockStop;
	}

	public void setLockStop(boolean lockStop) {
		this.lockStop = lockStop;
	}

}
