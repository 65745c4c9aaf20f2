/*
 * Backs a modal PrimeFaces dialog that lists transactions from a named query and returns the one
 * picked. The view-scoped bean sets paging, alias and an empty list in init before startQuery.
 * querydatabase sends a DtoQuery under beanalias along with querytype "P" and queryalias
 * "ENDEDFLOW". It stores the result as a list of maps in lTransactionLog, not in lrecord, and does
 * not call postQuery. Three setTransaction overloads close the dialog, passing back either objeto,
 * an entity or a map row.
 */
package com.fp.frontend.controller.bpm.lov;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.enums.EnumLovOption;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.trans.TgeneTransaction;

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
public class TransactionBpmELovController extends AbstractController<TgeneTransaction> {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Rows of the last successful query as generic maps; this is what the page is expected to
	 * list, since lrecord stays empty.
	 */
	private List<Map<String, Object>> lTransactionLog;
	/**
	 * Selection bound from the page through setObjeto and returned by the no-argument
	 * setTransaction.
	 */
	private Object objeto;

	public TransactionBpmELovController() throws Exception {
		super(TgeneTransaction.class);
	}

	@PostConstruct
	private void postconstruct() {
		init();
		super.startQuery();
	}
	
	private void init(){
		try {
			recperpage = 15;
			lrecord = new ArrayList<TgeneTransaction>();
			beanalias = "TGENETRANSACTION";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	@Override
	protected void querydatabase() {
        try{
           Request request = callerhelper.getRequest();
           // Unlike the groups dialog, this query adds no company filter and no ordering.
           DtoQuery dto = super.getDtoQuery(true);
           HashMap<String,DtoQuery> mtables  = new HashMap<String,DtoQuery>();
           mtables.put(beanalias, dto);
           request.setQueryTables(mtables);
           // The values "P" and "ENDEDFLOW" are sent as plain request entries next to the query
           // tables.
           request.put("querytype", "P");
           request.put("queryalias","ENDEDFLOW");
           Response resp = callerhelper.executeQuery(request);
           if(resp.getResponseCode().compareTo("0")!=0){
               // On a nonzero response code only lTransactionLog is reset; lrecord is not touched.
               lTransactionLog = new ArrayList<Map<String, Object>>();
               MessageHelper.setMessageError(resp);
           }else{
               // The cast assumes the result under beanalias is a list of maps rather than of
               // TgeneTransaction entities.
               lTransactionLog = (List<Map<String, Object>>) resp.get(beanalias);
           }
       }catch(Throwable e){
           MessageHelper.setMessageError(e);
       }
	}
	
	public void setTransaction(){
		// Closes the dialog with whatever objeto holds, which is null if the page never set it.
		RequestContext.getCurrentInstance().closeDialog(objeto);
	}
	
	public void setTransaction(TgeneTransaction tgeneTransaction){
		RequestContext.getCurrentInstance().closeDialog(tgeneTransaction);
	}
	
	public void setTransaction(Map<String, Object> transactionLog){
		RequestContext.getCurrentInstance().closeDialog(transactionLog);
	}
	
	public static void openLov(Map<String, List<String>> params){
    	Map<String, Object> options = new HashMap<String, Object>();
    	// Modal is set with a raw key, while the size options go through EnumLovOption labels.
    	options.put("modal", true);
        options.put(EnumLovOption.HEIGHT.getLabel(), 450);
        options.put(EnumLovOption.WIDTH.getLabel(), 700);
        options.put(EnumLovOption.RESIZABLE.getLabel(), false);
        RequestContext.getCurrentInstance().openDialog("/pages/bpm/lov/transactionbpmeLov.xhtml", options, params);
    }

	public List<Map<String, Object>> getlTransactionLog() {
		return lTransactionLog;
	}

	public void setlTransactionLog(List<Map<String, Object>> lTransactionLog) {
		this.lTransactionLog = lTransactionLog;
	}

	public Object getObjeto() {
		return objeto;
	}

	public void setObjeto(Object objeto) {
		this.objeto = objeto;
	}
	
}
