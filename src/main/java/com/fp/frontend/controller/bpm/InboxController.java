/*
 * Builds the task inbox of the logged-in user as a session-scoped JSF bean. Creation loads the
 * user's group memberships and selects the first group. queryTransactions and
 * queryTransactionsByGroup each fetch a list of transaction maps through a named query, then fill
 * every map in place with a tasks list and every task with a taskDetail response, so one refresh
 * sends one query per transaction and one per task on top of the first. initTask and assignTask
 * send saves carrying a task id, and filterTasks and filterTasksGroups reload the tasks of one
 * transaction.
 */
package com.fp.frontend.controller.bpm;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pbpm.gene.TbpmGroupsUsers;
import com.fp.persistence.pgeneral.log.TgeneTransactionLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.context.FacesContext;

import org.primefaces.component.accordionpanel.AccordionPanel;
import org.primefaces.event.TabChangeEvent;

@ManagedBean
@SessionScoped
public class InboxController extends AbstractController<TgeneTransactionLog> 
{

	private static final long serialVersionUID = 1L;

	/**
	 * Group memberships of the user, each carrying the group description as groupName; loaded once
	 * when the bean is created.
	 */
	private List<TbpmGroupsUsers> lBpmGroups;
	private List<Map<String,Object>> lTransactionsByGroup;
	/**
	 * Transaction maps keyed m, t and v for module, code and version, to which fillTasks adds the
	 * key tasks.
	 */
	private List<Map<String,Object>> lTransactions;	
	private String beanGroupsName;
	private String codBpmGroupSelected;
	private String bpmDataStatus;
	private String bpmDataComment;
	private String filterTaskName;
	private int tabDiaryId;
	private int accordionTaskTabId;
	private int accordionGroupTabId;
	/**
	 * Task ids started through initTask since the last inbox refresh; both query methods reset it,
	 * and initTask skips any id already in it.
	 */
	private List<String> ltaskidinprocess = new ArrayList<String>();
 
	public InboxController() throws Exception
	{
		super(TgeneTransactionLog.class);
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
			// Must be set before listGroups, which uses it as the key for both the query and the
			// response.
			this.beanGroupsName = "BPMGROUPS";
			listGroups();
		} 
		catch (Exception e) {MessageHelper.setMessageError(e);}
		
	}
	
	
	@Override
	protected void querydatabase()
	{
		
	}
	
	@SuppressWarnings("unchecked")
	protected void listGroups()
	{
		try
		{
			Request request = callerhelper.getRequest();
			
			Map<String, String> mGroupsFilter = new HashMap<String, String>();
			mGroupsFilter.put("pk.usercode", super.getLoginController().getRequest().getUser());
			mGroupsFilter.put("pk.companycode", super.getLoginController().getRequest().getCompany().toString());
			
			DtoQuery dto = new DtoQuery(TbpmGroupsUsers.class.getName(), this.page, 100, true, mGroupsFilter);
			SubQuery subquery = new SubQuery("TbpmGroups", "description", "groupName", "i.pk.groupcode = t.pk.groupcode and i.pk.companycode=t.pk.companycode");
			dto.addSubQuery(subquery);
			HashMap<String,DtoQuery> mtables = new HashMap<String,DtoQuery>();
			mtables.put(this.beanGroupsName,dto);
			request.setQueryTables(mtables);
			Response resp = this.callerhelper.executeQuery(request);
			if(resp.getResponseCode().compareTo("0") != 0)
			{
				this.lBpmGroups = new ArrayList<TbpmGroupsUsers>();
				MessageHelper.setMessageError(resp);
			}
			else
			{
				this.lBpmGroups = (List<TbpmGroupsUsers>) resp.get(this.beanGroupsName);
				if(lBpmGroups != null && !lBpmGroups.isEmpty())
				{
					// The first membership becomes the selected group; with no memberships
					// codBpmGroupSelected keeps its previous value, null on a fresh bean, and
					// later group queries send that.
					codBpmGroupSelected = lBpmGroups.get(0).getPk().getGroupcode();
				}
				super.postQuery((List<TgeneTransactionLog>) resp.get(this.beanGroupsName));
			}
		}
		catch(Throwable e) {MessageHelper.setMessageError(e);}
	}
	
	
	@SuppressWarnings("unchecked")
	public void queryTransactionsByGroup()
	{
		try
		{
			this.ltaskidinprocess = new ArrayList<String>();
			// initBpmData empties both transaction lists, so refreshing one tab also clears the
			// other, and it resets the task name filter so tasks load unfiltered.
			initBpmData();
			Request request = callerhelper.getRequest();
			request.put("queryalias","INBOX_TRN_GROUP");
			request.put("querytype","P");
			request.put("groupId",codBpmGroupSelected);

			Response resp = this.callerhelper.executeQuery(request);
			if(resp.getResponseCode().compareTo("0") != 0)
			{
				lTransactionsByGroup = new ArrayList<Map<String,Object>>();
				MessageHelper.setMessageError(resp);
			}
			else
			{
				lTransactionsByGroup = (List<Map<String,Object>>) resp.get("transactions");
			}
		}
		catch(Throwable e) {MessageHelper.setMessageError(e);}
		
		// Runs outside the try: after a failure the list is empty, so no task queries are sent.
		if(lTransactionsByGroup != null && !lTransactionsByGroup.isEmpty())
		{
			fillTransactions(lTransactionsByGroup, true);
		}
	}

	
	@SuppressWarnings("unchecked")
	public void queryTransactions()
	{
		try
		{
			this.ltaskidinprocess = new ArrayList<String>();
			initBpmData();
			Request request = callerhelper.getRequest();
			request.put("queryalias","INBOX_TRN");
			request.put("querytype","P");
			Response resp = this.callerhelper.executeQuery(request);
			if(resp.getResponseCode().compareTo("0") != 0)
			{
				lTransactions = new ArrayList<Map<String,Object>>();
				MessageHelper.setMessageError(resp);
			}
			else
			{
				lTransactions = (List<Map<String,Object>>) resp.get("transactions");
			}
		}
		catch(Throwable e) {MessageHelper.setMessageError(e);}
		
		if(lTransactions != null && !lTransactions.isEmpty())
		{
			fillTransactions(lTransactions, false);
		}
	}
		
	@SuppressWarnings("unchecked")
	private void fillTransactions(List<Map<String,Object>> lTransactions, boolean isGroup)
	{
		for(Map<String,Object> map : lTransactions)
		{
			String tModule = (String) map.get("m");			
			Integer tCode = (Integer) map.get("t");
			Integer tVersion = (Integer) map.get("v");
			fillTasks(map, tModule, tCode, tVersion, isGroup);

		}
		
	}
	

	@SuppressWarnings("unchecked")
	private void fillTasks(Map<String,Object> map, String tModule, Integer tCode, Integer tVersion, boolean isGroup)
	{
		try
		{
			// The request carries this transaction's module, code and version, so the task query
			// is scoped to it; the group variant also passes the selected group.
			Request request = callerhelper.getNewRequest(tModule, tCode, tVersion);
			String filtertasks = this.filterTaskName;
			if(isGroup)
			{
				request.put("queryalias","INBOX_TASK_TRN_GROUP");
				request.put("querytype","P");
				request.put("groupId",codBpmGroupSelected);
			}
			else
			{
				request.put("queryalias","INBOX_TASK_TRN");
			}
			// A null or empty name filter is replaced with "%", so the cri parameter is never
			// empty.
			if(filtertasks == null || filtertasks.isEmpty())
			{
				filtertasks = "%";
			}
			request.put("cri",filtertasks);
			Response resp = this.callerhelper.executeQuery(request);
			if(resp.getResponseCode().compareTo("0") != 0)
			{
				MessageHelper.setMessageError(resp);
			}
			else
			{
				List<Map<String,Object>> lTasks = (List<Map<String,Object>>) resp.get("tasks");
				// Replaces any earlier tasks of the transaction, which is how filterTasks
				// refreshes one entry; a null map or a null tasks list makes this throw, caught
				// below with an error message.
				map.put("tasks",lTasks);
				for (Map<String, Object> mapTask : lTasks) 
				{
					fillTaskDetail(mapTask);
				}
				
			}
		}
		catch(Throwable e) {MessageHelper.setMessageError(e);}
		
	}
	

	private void fillTaskDetail(Map<String,Object> mapTask)
	{
		try
		{
			// No transaction scope is given; the detail query is keyed only by the task id.
			Request request = callerhelper.getNewRequest(null, null, null);
			request.put("queryalias","INBOX_TASK_DETAIL");
			request.put("querytype","P");
			request.put("TID", mapTask.get("tid"));
			Response resp = this.callerhelper.executeQuery(request);
			if(resp.getResponseCode().compareTo("0") != 0)
			{
				MessageHelper.setMessageError(resp);
			}
			else
			{
				Map<String, Object> param = (Map<String, Object>) resp.get("param");
				// The task id and the kind value k are copied into the returned param map, then
				// the whole response is kept under taskDetail for the page.
				param.put("TID",mapTask.get("tid"));
				param.put("KIND",resp.get("k"));		
				mapTask.put("taskDetail",resp);
			}
		}
		catch(Throwable e) {MessageHelper.setMessageError(e);}
		
	}

	
	public void initBpmData() throws Exception
	{
		this.lTransactionsByGroup = new ArrayList<Map<String,Object>>();
		this.lTransactions = new ArrayList<Map<String,Object>>();		
		this.bpmDataStatus = "";
		this.bpmDataComment ="";
		this.filterTaskName = "";
		// The tabDiary parameter selects the diary tab: "2" gives 2, while a missing or
		// non-numeric value throws and the current tab is kept.
		String tabDiaryId = super.getRequestParameter("tabDiary");
		try
		{
			this.tabDiaryId = Integer.parseInt(tabDiaryId);
		}
		catch(Exception e)
		{
			// missing or invalid tab parameter keeps the current tab
		}
	}
		
 
	public void enableBpmData()
	{
		
		try 
		{
			// Only a task whose s parameter is Reserved is started; a missing kind ends here
			// silently, while a missing status throws and is reported as an error.
			String kind = super.getRequestParameter("kind");
			String status = super.getRequestParameter("s");
			if(kind == null)
			{
				return;
			}
			if(status.compareTo("Reserved")== 0)
				initTask();
		} 
		catch (Throwable e) {MessageHelper.setMessageError(e);}
	}
	

	public void initTask() throws Throwable
	{
		String tid = super.getRequestParameter("tid");
		// Stops the same task from being started twice within one inbox load, as from a repeated
		// click.
		if(ltaskidinprocess.contains(tid))
		{
			return;
		}

		// The id is added to the in-process list only after a successful save, so a failed start
		// can be retried.
		Request request = callerhelper.getNewRequest("2", 2001, 1);
		request.modifiedData().put("TID", tid);
		Response resp = this.callerhelper.executeSave(request);
		if(resp.getResponseCode().compareTo("0") == 0)
		{
			ltaskidinprocess.add(tid);
			postCommit(resp);
			MessageHelper.setMessageInfo(resp);
		}
		else
			MessageHelper.setMessageError(resp);
	}

	
	public void assignTask()
	{
		try
		{
			String taskId = super.getRequestParameter("tid");
			// Same save pattern as initTask under a different transaction code, but with no
			// duplicate guard.
			Request request = callerhelper.getNewRequest("2", 2000, 1);
			request.modifiedData().put("TID", taskId);
			Response resp = this.callerhelper.executeSave(request);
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
	
	
	public void filterTasks()
	{
		try
		{
			String tModule = super.getRequestParameter("tModule");
			// A missing or non-numeric code or version throws NumberFormatException, reported as
			// an error.
			Integer tCode = Integer.parseInt(super.getRequestParameter("tCode"));
			Integer tVersion = Integer.parseInt(super.getRequestParameter("tVersion"));
			// The filter is stored on the bean, so it also applies when tasks are filled later,
			// until initBpmData clears it.
			this.filterTaskName = super.getRequestParameter("filterTaskName");
			
			// When no transaction matches, map is null and fillTasks reports the failure as an
			// error.
			Map<String, Object> map = getTransactionMap(lTransactions, tModule, tCode, tVersion);
			fillTasks(map, tModule, tCode, tVersion, false);
		}
		catch(Throwable e) {MessageHelper.setMessageError(e);}
	}

	
	public void filterTasksGroups()
	{
		try
		{
			String tModule = super.getRequestParameter("tModule");
			Integer tCode = Integer.parseInt(super.getRequestParameter("tCode"));
			Integer tVersion = Integer.parseInt(super.getRequestParameter("tVersion"));
			this.filterTaskName = super.getRequestParameter("filterTaskName");
			
			// Same as filterTasks, but searches the group list and reloads tasks for the selected
			// group.
			Map<String, Object> map = getTransactionMap(lTransactionsByGroup, tModule, tCode, tVersion);
			fillTasks(map, tModule, tCode, tVersion, true);
		}
		catch(Throwable e) {MessageHelper.setMessageError(e);}
	}


	private Map<String, Object> getTransactionMap(List<Map<String, Object>> lTransactions, String tModule, Integer tCode, Integer tVersion) 
	{
		for (Map<String, Object> map : lTransactions) 
		{
			String module = (String) map.get("m");
			Integer transaction = (Integer) map.get("t");
			Integer version = (Integer) map.get("v");

			// A transaction matches only when module, code and version are all equal; the first
			// match wins, and null is returned when none does.
			if(tModule.compareTo(module) == 0 && tCode.compareTo(transaction)==0 && tVersion.compareTo(version)==0)
			{
				return map;
			}
		}
		return null;
	}
	
	
	public void onAccordionTasksTabChange(TabChangeEvent event) 
    {
        // The accordion reports its active index as a string, parsed here so the open tab survives
        // later requests in the session.
        this.accordionTaskTabId = Integer.parseInt(((AccordionPanel) event.getSource()).getActiveIndex());
    }

	public void onAccordionGroupsTabChange(TabChangeEvent event) 
    {
		this.accordionGroupTabId = Integer.parseInt(((AccordionPanel) event.getSource()).getActiveIndex());
    }
	
	
	
	
	public String getBeanGroupsName() {
		return beanGroupsName;
	}

	public void setBeanGroupsName(String beanGroupsName) {
		this.beanGroupsName = beanGroupsName;
	}

	public List<TbpmGroupsUsers> getlBpmGroups() {
		return lBpmGroups;
	}

	public void setlBpmGroups(List<TbpmGroupsUsers> lBpmGroups) {
		this.lBpmGroups = lBpmGroups;
	}


	public List<Map<String, Object>> getlTransactionsByGroup() {
		return lTransactionsByGroup;
	}

	public void setlTransactionsByGroup(List<Map<String, Object>> lTransactionsByGroup) {
		this.lTransactionsByGroup = lTransactionsByGroup;
	}

	public List<Map<String, Object>> getlTransactions() {
		return lTransactions;
	}

	public void setlTransactions(List<Map<String, Object>> lTransactions) {
		this.lTransactions = lTransactions;
	}

	@Override
	public String getBpmDataStatus() {
		return bpmDataStatus;
	}

	@Override
	public void setBpmDataStatus(String bpmDataStatus) {
		this.bpmDataStatus = bpmDataStatus;
	}

	@Override
	public String getBpmDataComment() {
		return bpmDataComment;
	}

	@Override
	public void setBpmDataComment(String bpmDataComment) {
		this.bpmDataComment = bpmDataComment;
	}

	public String getFilterTaskName()
	{
		return filterTaskName;
	}

	public void setFilterTaskName(String taskFilter)
	{
		this.filterTaskName = taskFilter;
	}

	public int getTabDiaryId() 
	{
		return tabDiaryId;
	}

	public void setTabDiaryId(int tabDiaryId) 
	{
		this.tabDiaryId = tabDiaryId;
	}

	public int getAccordionTaskTabId() 
	{
		return accordionTaskTabId;
	}

	public void setAccordionTaskTabId(int accordionTaskTabId) {
		this.accordionTaskTabId = accordionTaskTabId;
	}

	public int getAccordionGroupTabId() 
	{
		return accordionGroupTabId;
	}

	public void setAccordionGroupTabId(int accordionGroupTabId) {
		this.accordionGroupTabId = accordionGroupTabId;
	}

	public String getCodBpmGroupSelected() {
		return codBpmGroupSelected;
	}

	public void setCodBpmGroupSelected(String codBpmGroupSelected) {
		this.codBpmGroupSelected = codBpmGroupSelected;
	}
	
    public void logout() 
    {
        FacesContext fc = FacesContext.getCurrentInstance();
        if (fc != null) 
        {
        	// Invalidating the session discards this session-scoped bean with all its lists; with
        	// no current FacesContext nothing happens.
        	fc.getExternalContext().invalidateSession();
        }
    }

}
