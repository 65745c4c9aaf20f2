/*
 * Backs a PrimeFaces dialog that lists the workflow groups of the logged-in user's company and
 * hands the chosen group back to whoever opened it. A caller opens the dialog with the static
 * openLov. When the view-scoped bean is created, init sets the page size, an empty list and the
 * alias before startQuery runs. querydatabase then filters by company, sorts by group code and
 * fills lrecord from the response entry stored under that alias. A setGroup overload closes the
 * dialog and returns the selection to the opener.
 */
package com.fp.frontend.controller.bpm.lov;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.enums.EnumLovOption;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pbpm.gene.TbpmGroups;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.context.RequestContext;

@ManagedBean
@ViewScoped
public class GroupsLovController extends AbstractController<TbpmGroups> {
	private static final long serialVersionUID = 1L;

	public GroupsLovController() throws Exception {
		super(TbpmGroups.class);
	}

	@PostConstruct
	private void postconstruct() {
		init();
		super.startQuery();
	}
	
	/**
	 * Page size, empty list and alias must be in place before the first query, because
	 * querydatabase keys both the request and the response by beanalias.
	 */
	private void init(){
		try {
			recperpage = 15;
			lrecord = new ArrayList<TbpmGroups>();
			beanalias = "GROUPSLOV";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	@Override
	protected void querydatabase() {
        try{
           // Every query is limited to the company from the login request; if getCompany returned
           // null, toString would throw and the catch below would report it instead of querying.
           super.addFilter("pk.companycode",super.getLoginController().getRequest().getCompany().toString());
           Request request = callerhelper.getRequest();
           DtoQuery dto = super.getDtoQuery(true);
           dto.setOrderby("t.pk.groupcode");
           HashMap<String,DtoQuery> mtables  = new HashMap<String,DtoQuery>();
           // The same beanalias key is used to read the result back from the response.
           mtables.put(beanalias, dto);
           request.setQueryTables(mtables);
           Response resp = callerhelper.executeQuery(request);
           // Any response code other than "0" is treated as failure, and the list is emptied so
           // the dialog shows no stale rows.
           if(resp.getResponseCode().compareTo("0")!=0){
               lrecord = new ArrayList<TbpmGroups>();
               MessageHelper.setMessageError(resp);
           }else{
               // The cast assumes the response holds a list of TbpmGroups under this alias;
               // postQuery receives the fresh list.
               lrecord = (List<TbpmGroups>) resp.get(beanalias);
               super.postQuery(lrecord);
           }
       }catch(Throwable e){
           MessageHelper.setMessageError(e);
       }
	}
	
	/**
	 * Returns the row held in the base class field record, so this overload relies on the page
	 * having set it first.
	 */
	public void setGroup(){
		RequestContext.getCurrentInstance().closeDialog(record);
	}
	
	public void setGroup(TbpmGroups tbpmGroups){
		RequestContext.getCurrentInstance().closeDialog(tbpmGroups);
	}
	
	/**
	 * Static, so any controller can open the dialog; params are passed through to the page at a
	 * fixed 450 by 700 size with resizing off.
	 */
	public static void openLov(Map<String, List<String>> params){
    	Map<String, Object> options = new HashMap<String, Object>();
        options.put(EnumLovOption.HEIGHT.getLabel(), 450);
        options.put(EnumLovOption.WIDTH.getLabel(), 700);
        options.put(EnumLovOption.RESIZABLE.getLabel(), false);
        RequestContext.getCurrentInstance().openDialog("/pages/bpm/lov/groupslov.xhtml", options, params);
    }
}
