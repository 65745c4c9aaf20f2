/*
 * Manages the process groups of the logged-in company as a view-scoped JSF bean. On creation it
 * sets ten rows per page and the alias TBPMGROUPS, then starts the base query, which lands in
 * querydatabase. There a company filter is added, a query ordered by group code is sent under the
 * alias, and the rows are read back under the same alias into lrecord. save sends pending changes
 * under that alias, create stamps the company on each new record, and the static find repeats the
 * query steps on a standalone instance.
 */
package com.fp.frontend.controller.bpm;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pbpm.gene.TbpmGroups;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class GroupsController extends AbstractController<TbpmGroups>  
{

	private static final long serialVersionUID = 1L;


	public GroupsController() throws Exception
	{
		super(TbpmGroups.class);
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
			super.recperpage = 10;
			lrecord = new ArrayList<TbpmGroups>();
			// The alias keys both the map sent with a query or save and the result read back from
			// the response, so it must be set before any query runs.
			super.beanalias = "TBPMGROUPS";
		} 
		catch (Exception e) {MessageHelper.setMessageError(e);}
		
	}
	
	@Override
	protected void querydatabase(){
		try
		{
			super.addFilter("pk.companycode",super.getLoginController().getRequest().getCompany().toString());
			Request request = callerhelper.getRequest();
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.pk.groupcode");
			HashMap<String,DtoQuery> mtables = new HashMap<String,DtoQuery>();
			mtables.put(beanalias,dto);
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);
			// Any code other than "0" is a failure: the list is reset to empty so the page shows
			// no stale rows.
			if(resp.getResponseCode().compareTo("0") != 0)
			{
				lrecord = new ArrayList<TbpmGroups>();
				MessageHelper.setMessageError(resp);
			}
			else
			{
				lrecord = (List<TbpmGroups>) resp.get(beanalias);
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
			Request request = callerhelper.getRequest();
			DtoSave dtosave = super.getDtoSave();
			// With no pending changes nothing is sent and no message is shown.
			if (!dtosave.pendingProcess())
				return;
			HashMap<String,DtoSave> msave = new HashMap<String,DtoSave>();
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
	public void create() throws Exception
	{
		super.create();
		this.record.getPk().setCompanycode(super.getLoginController().getRequest().getCompany());
	}


	
	public static List<TbpmGroups> find(String companycode)
	{
		try
		{
			// Built with new rather than by JSF, so the PostConstruct hook never runs; init is
			// called by hand and the page size raised to 300. Returns null, not an empty list,
			// when no row comes back or when anything throws.
			GroupsController cc = new GroupsController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("pk.companycode",companycode);
			cc.querydatabase();
			if (cc.lrecord == null || cc.lrecord.isEmpty())
				return null;
			return cc.lrecord;
		}
		catch (Throwable e){
			MessageHelper.setMessageError(e);
			return null;
		}
	}
	
}
