/*
 * Manages one user account record (TsafeUserDetail) for the logged-in company under the alias
 * USERDETAIL. querydatabase fetches it by the current filters, with channel, area and status
 * descriptions attached. manageresponse then either adopts the result or builds a default record
 * when none is found, and fills in the person name. Other screens drive this bean by filling its
 * filters and calling querydatabase, update and save.
 */
package com.fp.frontend.controller.pgeneral.safe;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pcustomer.lov.PersonLovController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.event.SelectEvent;

@ManagedBean
@ViewScoped
public class UserDetailController extends AbstractController<TsafeUserDetail> {

	private static final long serialVersionUID = 1L;

	public UserDetailController() throws Exception {
		super(TsafeUserDetail.class);
	}

	@PostConstruct
	private void postconstruct() {
		this.init();
		super.startQuery();
	}

	private void init() {
		try {
			this.recperpage = 10;
			this.record = new TsafeUserDetail();
			this.lrecord = new ArrayList<>();
			this.beanalias = "USERDETAIL";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * After the base create, the record gets defaults: the person code from the filter, the login
	 * company, status USERSTATUS/ENT, and the change-password flag Y. The person code is parsed
	 * from a string, so a non-numeric value throws NumberFormatException.
	 */
	@Override
	public void create() throws Exception{
		super.create();
		
		if (this.getMfilters().get("pk.personcode") != null)
			this.record.getPk().setPersoncode(Integer.valueOf((String) this.getMfilters().get("pk.personcode")));
		this.record.setCompanycode(super.getLoginController().getRequest().getCompany());
		this.record.setUserstatuscatalogcode("USERSTATUS");
		this.record.setUserstatuscatalog("ENT");
		this.record.setChangepassword("Y");

	}


	@Override
	protected void querydatabase() {
		try {
			if (!super.existAtLeastOneFilterValue()) {
				MessageHelper.setMessageError("msg_filterrequird");
				return;

			}

			Request request = callerhelper.getRequest();
			super.addFilterDateto();
			// The company filter limits results to the logged-in company's users.
			super.addFilter("companycode", super.getLoginController().getRequest().getCompany().toString());
			// The result is read as a single record in manageresponse, whereas
			// UserProfileController passes true and reads a list.
			DtoQuery dto = super.getDtoQuery(false);
			dto.setOrderby("t.pk");

			// Each subquery adds a description column (chanelname, areaname, statusdesc) from the
			// named entity where the join condition matches.
			SubQuery subquery = new SubQuery("TgeneChannels", "description", "chanelname", "i.pk = t.channelcode");
			dto.addSubQuery(subquery);
			
			SubQuery subquerya = new SubQuery("TgeneArea", "descripction", "areaname", "i.pk.companycode = t.companycode and i.pk.areacode = t.areacode ");
			dto.addSubQuery(subquerya);
			
			SubQuery subquerys = new SubQuery("TgeneCatalogDetail", "description", "statusdesc", "i.pk.catalogcode = t.userstatuscatalogcode and i.pk.catalog = t.userstatuscatalog ");
			dto.addSubQuery(subquerys);

			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);

			Response resp = callerhelper.executeQuery(request);
			// Any code other than "0" is a failure; the record becomes null, so callers that read
			// getRecord afterwards get null.
			if (resp.getResponseCode().compareTo("0") != 0) {
				this.record = null;
				MessageHelper.setMessageError(resp);
			} else {
				manageresponse(resp);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}

	}

	private void manageresponse(Response resp) throws Exception {
		this.record = (TsafeUserDetail) resp.get(beanalias);
		if (this.record == null)
			this.create();
		else{
			// Fixing the user code as a filter makes later queries target this same user.
			super.addFilter("pk.usercode", this.record.getPk().getUsercode());
			super.postQuery((AbstractDataTransport) resp.get(beanalias));
		}
		
		// The name is looked up only if it is not set yet, and a person code in the filter wins
		// over the record's. For example, filter "15" calls find("15"); an unknown person gives an
		// empty name.
		if (super.getMfilelds().get("personname")==null && (super.getMfilters().get("pk.personcode")!=null || this.record.getPk().getPersoncode()!=null)){	
			String personcode = super.getMfilters().get("pk.personcode")!=null?(String)super.getMfilters().get("pk.personcode"):this.record.getPk().getPersoncode().toString();
			TcustPersonDetail tcpd = PersonLovController.find(personcode);
			super.addField("personname", tcpd!=null? tcpd.getName(): "");
			
		}
	}

	@Override
	public void save() {
		try {
			Request request = callerhelper.getRequest();
			DtoSave dtosave = super.getDtoSave();
			// With nothing pending it returns without sending a request or showing a message.
			if (!dtosave.pendingProcess())
				return;

			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			msave.put(beanalias, dtosave);
			request.setSaveTables(msave);
			Response resp = callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			} else {
				MessageHelper.setMessageError(resp);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void postCommit(Response response) throws Exception {
		super.postCommitGeneric(response, beanalias);
	}
	

	public void openPersonLov() {
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		PersonLovController.openLov(params);
	}
	
	/**
	 * Only stores the choice as a filter and a display field; no query runs here.
	 */
	public void onReturnPersonLov(SelectEvent event) throws Exception {
		TcustPersonDetail t = (TcustPersonDetail) event.getObject();
		super.addFilter("pk.personcode", t.getPk().getPersoncode().toString());
		super.addField("personname", t.getName());
	}
	
	/**
	 * Replaces the current record with the given bean before the inherited update registers it.
	 */
	public void update(TsafeUserDetail bean) throws Exception{
		this.record=bean;
		this.update();
	}
}
