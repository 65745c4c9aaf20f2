/*
 * Maintains which users belong to a process group as a view-scoped JSF bean. The group is chosen
 * through the group list of values, whose return sets the pk.groupcode filter and reloads the
 * list. querydatabase and create both refuse to work without that filter, and create copies
 * company and group from the filters into the new record. The user is picked as a person, resolved
 * to a user code through the injected userdetail controller, and must be flagged as a process
 * user; queries add the person's name as the extra column username.
 */
package com.fp.frontend.controller.bpm;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.bpm.lov.GroupsLovController;
import com.fp.frontend.controller.pcustomer.lov.PersonLovController;
import com.fp.frontend.controller.pgeneral.safe.UserDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pbpm.gene.TbpmGroups;
import com.fp.persistence.pbpm.gene.TbpmGroupsUsers;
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
public class GroupsUsersController extends AbstractController<TbpmGroupsUsers>  
{

	private static final long serialVersionUID = 1L;

	/**
	 * Injected by JSF from the userDetailController bean; onReturnPersonLov uses it as a lookup
	 * helper and clears its filters on each use.
	 */
	@ManagedProperty("#{userDetailController}")
	private UserDetailController userdetail;

	public GroupsUsersController() throws Exception
	{
		super(TbpmGroupsUsers.class);
	}
	
	@PostConstruct
	private void postconstruct()
	{
		init();
		super.startQuery();
	}
	
	
	private void init()
	{
		try 
		{
			super.recperpage = 15;
			lrecord = new ArrayList<TbpmGroupsUsers>();
			super.beanalias = "GROUPSUSERS";
		} 
		catch (Exception e) {MessageHelper.setMessageError(e);}
	}
	
	
	@Override
	public void create() throws Exception
	{
		// Without a chosen group no record is created and only an error message is queued.
		if (super.getMfilters().get("pk.groupcode") == null)
		{
			MessageHelper.setMessageError("msg_grouprequird");
			return;
		}
		super.create();
		this.record.getPk().setCompanycode(super.getLoginController().getRequest().getCompany());
		this.record.getPk().setGroupcode((String) super.getMfilters().get("pk.groupcode"));
	}
	
	@Override
	public void update() throws Exception
	{
		// The user code is filled only by a successful onReturnPersonLov, so updates are refused
		// until a valid process user has been picked.
		if (this.record.getPk().getUsercode() == null)
		{
			MessageHelper.setMessageError("msg_userrequired");
			return;
		}
		super.update();
	}
	
	@Override
	protected void querydatabase()
	{
		try
		{
			super.addFilter("pk.companycode",super.getLoginController().getRequest().getCompany().toString());
			// Checked after the company filter is added; when no group is chosen the method
			// returns before any query and lrecord keeps its previous rows.
			if (super.getMfilters().get("pk.groupcode") == null)
			{
				MessageHelper.setMessageError("msg_grouprequird");
				return;
			}

			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.pk.groupcode");
			// Adds the person's name as username: the user row matching the record's user code and
			// company gives the person code, and only the person detail row with the fixed end
			// date in the condition is used.
			SubQuery subquery2 = new SubQuery("TcustPersonDetail", "name", "username", 
					"i.pk.dateto = to_date('2999-12-31', 'yyyy-MM-dd') and i.pk.personcode = (select a.personcode from TsafeUser a where a.pk = t.pk.usercode and a.companycode=t.pk.companycode)");
			dto.addSubQuery(subquery2);
			HashMap<String,DtoQuery> mtables = new HashMap<String,DtoQuery>();
			mtables.put(beanalias,dto);
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);
			if(resp.getResponseCode().compareTo("0") != 0)
			{
				lrecord = new ArrayList<TbpmGroupsUsers>();
				MessageHelper.setMessageError(resp);
			}
			else
			{
				lrecord = (List<TbpmGroupsUsers>) resp.get(beanalias);
				super.postQuery(lrecord);
			}
		}
		catch(Throwable e) {MessageHelper.setMessageError(e);}
		
	}
	
	
	@Override
	public void save()
	{
		try
		{
			HashMap<String,DtoSave> msave = new HashMap<String,DtoSave>();
			Request request = callerhelper.getRequest();
			DtoSave dtosave = super.getDtoSave();
			// The returnpk flag is set on the save before the pending check; on success postCommit
			// hands the response and alias to postCommitGeneric.
			dtosave.setReturnpk(true);
			if (!dtosave.pendingProcess())
				return;
			msave.put(beanalias, dtosave);
			request.setSaveTables(msave);
			Response resp = callerhelper.executeSave(request);
			if(resp.getResponseCode().compareTo("0") == 0)
			{
				postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			}
			else
				MessageHelper.setMessageError(resp);
		}
		catch(Throwable e){MessageHelper.setMessageError(e);}
	}

	@Override
	public void postCommit(Response response) throws Exception 
	{
		super.postCommitGeneric(response, beanalias);
	}
	
	public void openGroupsLov ()
	{
		Map<String, List<String>> params = new HashMap<String, List<String>> ();
		GroupsLovController.openLov(params);
	}

	public void onReturnGroupsLov(SelectEvent event) throws Exception{
		TbpmGroups t = (TbpmGroups) event.getObject();
		// The group code becomes the filter that querydatabase and create require, and its
		// description is kept as a display field before the list reloads.
		super.addFilter("pk.groupcode", t.getPk().getGroupcode());
		super.addField("description", t.getDescription());
		query();
	}
	
	public void openPersonLov ()
	{
		Map<String, List<String>> params = new HashMap<String, List<String>> ();
		PersonLovController.openLov(params);
	}

	public void onReturnPersonLov (SelectEvent event) throws Exception
	{
		TcustPersonDetail t = (TcustPersonDetail) event.getObject();
		// Filters left from a previous lookup are cleared so the user query matches only the
		// person code just chosen.
		this.userdetail.getMfilters().clear();
		this.userdetail.addFilter("pk.personcode",t.getPk().getPersoncode().toString());
		this.userdetail.query();
		// Both failure branches clear the user code and username so the record does not keep a
		// previously chosen user; a null process flag counts the same as N.
		if (this.userdetail.getRecord() == null)
		{
			this.record.getPk().setUsercode(null);
			this.record.getModifiedData().put("username",null);
			MessageHelper.setMessageError("msg_userNotFound");
			return;
		}
		else if (this.userdetail.getRecord().getIsuserbpm() == null || this.userdetail.getRecord().getIsuserbpm().equals("N"))
		{
			this.record.getPk().setUsercode(null);
			this.record.getModifiedData().put("username",null);
			MessageHelper.setMessageError("msg_notUserBpm");
			return;
		}
		// The user code comes from the user record, while the name shown comes from the selected
		// person.
		this.record.getPk().setUsercode(this.userdetail.getRecord().getPk().getUsercode());
		this.record.getModifiedData().put("username",t.getName());
	}

	
	public UserDetailController getUserdetail() {
		return userdetail;
	}

	public void setUserdetail(UserDetailController userdetail) {
		this.userdetail = userdetail;
	}

}
