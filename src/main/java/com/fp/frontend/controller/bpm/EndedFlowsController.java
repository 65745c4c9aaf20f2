/*
 * Searches ended BPM flows of one transaction within a date range and shows the activity detail of
 * a chosen flow. The transaction lov return stores module, code and version as filters, and
 * querydatabase refuses to run until the module filter exists; it sends fromdate and todate with
 * the "ENDEDFLOWS" query and fills ltransactionlog. initDates can preset the range from the
 * company's accounting working date. When a flow row is placed in recordmap, queryRequestDetail
 * sends its "id" with the "FLOWDETAIL" query and fills ltbpmactivities.
 */
package com.fp.frontend.controller.bpm;

import com.fp.common.properties.PropertiesHandler;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.bpm.lov.TransactionBpmELovController;
import com.fp.frontend.controller.pgeneral.date.TgeneAccountingDateBranchController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.log.TgeneTransactionLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.event.SelectEvent;

@ManagedBean
@ViewScoped
public class EndedFlowsController extends AbstractController<TgeneTransactionLog> {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Ended-flow rows as generic maps, read from the response under "TRANSACTIONLOG".
	 */
	private List<Map<String, Object>> ltransactionlog;
	
	/**
	 * Activities of the flow in recordmap, filled by queryRequestDetail.
	 */
	private List<Map<String, Object>> ltbpmactivities;
	
	/**
	 * The flow row picked on the screen; its "id" entry drives queryRequestDetail.
	 */
	private Map<String, Object> recordmap;
	
	private Map<String, Object> activityDetail;
	
	/**
	 * Range bounds sent as "creationdate" and "enddate"; both start null until initDates or the
	 * view sets them.
	 */
	private Date fromdate;
	
	private Date todate;

	public EndedFlowsController() throws Exception {
		super(TgeneTransactionLog.class);
	}

	@PostConstruct
	private void postconstruct() {
		this.init();
		super.startQuery();
	}

	private void init() {
		try {
			recperpage = 10;
			lrecord = new ArrayList<TgeneTransactionLog>();
			beanalias = "TRANSACTIONLOG";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	@SuppressWarnings("unchecked")
	protected void querydatabase() {
		
		try {
			// The module filter is only added by onReturnTransactionLov, so no query runs until a
			// transaction is picked, and the previous list stays as it is.
			if(super.getMfilters().get("transactionmodule") == null){
				MessageHelper.setMessageError("msg_catalogrequird");
				return;
			}
			Request request = callerhelper.getRequest();
			DtoQuery dto = super.getDtoQuery(true);
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);
			
            request.put("querytype", "P");
            request.put("creationdate", fromdate);
            request.put("enddate", todate);
            request.put("queryalias", "ENDEDFLOWS");

			Response resp = callerhelper.executeQuery(request);
			// Any code other than "0" is a failure and resets the list to empty.
			if (!resp.getResponseCode().equals("0")) {
				ltransactionlog = new ArrayList<Map<String,Object>>();
				MessageHelper.setMessageError(resp);
			} else {
				ltransactionlog = (List<Map<String, Object>>) resp.get(beanalias);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	@Override
	public void save() {
		MessageHelper.setMessageError("msg_notSave");
	}
	
	public void openTransactionLov(){
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		List<String> l = new ArrayList<String>();
		// Limits the lov to entries whose processtype is TRANSACTION.
		l.add("TRANSACTION");
		params.put("processtype", l);
		TransactionBpmELovController.openLov(params);
	}

	public void onReturnTransactionLov(SelectEvent event) throws Exception {
		Object obj = event.getObject();
		@SuppressWarnings("unchecked")
		Map<String, Object> t = (Map<String, Object>) obj;
		// String.valueOf turns a missing key into the text "null", so the filter is still set.
		super.addFilter("transactionmodule", String.valueOf(t.get("pk_transactionmodule")));
		super.addFilter("transactioncode", String.valueOf(t.get("pk_transactioncode")));
		super.addFilter("transactionversion", String.valueOf(t.get("pk_transactionversion")));
		// The transaction name is stored with addField rather than as a filter.
		super.addField("transactionname", String.valueOf(t.get("name")));
	}
	
	public void initDates(){
		Calendar c = Calendar.getInstance();
		// The range ends on the working date and starts one year and one day earlier; a working
		// date on day 15 of a month gives a start on day 14 of that month a year before.
		c.setTime(getWorkingDate());
		todate = c.getTime();
		c.add(Calendar.YEAR, -1);
		c.add(Calendar.DAY_OF_MONTH, -1);
		fromdate = c.getTime();
	}
	
	/**
	 * Nos devolvera la Fecha Contable del banco definida
	 * @return Working Date
	 */
	public Date getWorkingDate(){
		// Reads branch "0" of the login company's accounting date; if the lookup throws, null is
		// returned.
		Date workingDate = null;
		try {
			TgeneAccountingDateBranchController c = new TgeneAccountingDateBranchController();
			c.getMfilters().clear();
			c.getMfilters().put("pk.branchcode", "0");
			c.getMfilters().put("pk.companycode", super.getLoginController().getRequest().getCompany().toString());
			c.query();
			workingDate = c.getRecord().getWorkingdate();
		} catch (Exception e) {
		}
		return workingDate;
	}
	
	public String dateToString(Date fecha){
		String formato = "";
		try {
			// The pattern comes from the "dateformat" key of the general_es properties.
			PropertiesHandler ph = new PropertiesHandler("general_es");
			formato = ph.getStringValue("dateformat");
		} catch (Exception e) {}
		SimpleDateFormat date = new SimpleDateFormat(formato);
		return date.format(fecha);
	}
	
	@SuppressWarnings("unchecked")
	public void queryRequestDetail() {
		try {
			Request request = callerhelper.getRequest();
			// Pages through activities on the current page with 20 rows, apart from the 10 rows
			// used by the main list.
			DtoQuery dto = new DtoQuery("com.fp.persistence.pbpm.gene.TbpmActivities", this.page, 20, true, new HashMap<>());
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put("TBPMACTIVITIES", dto);
			request.setQueryTables(mtables);
			request.put("querytype", "P");
			request.put("queryalias", "FLOWDETAIL");
			System.out.println("JOURNAL IDDDDDD " + recordmap.get("id"));
			// recordmap must hold the selected flow; if it is null the exception is caught below
			// and shown as an error message.
			request.put("ID", recordmap.get("id"));
			Response resp = callerhelper.executeQuery(request);	
			if (!resp.getResponseCode().equals("0")) {
				ltbpmactivities = new ArrayList<Map<String,Object>>();
				MessageHelper.setMessageError(resp);
			} else {
				// The list is read under "TBPMACTIVITIES", the same key used for the query table.
				ltbpmactivities = (List<Map<String, Object>>) resp.get("TBPMACTIVITIES");
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	public List<Map<String, Object>> getLtransactionlog() {
		return ltransactionlog;
	}

	public void setLtransactionlog(List<Map<String, Object>> ltransactionlog) {
		this.ltransactionlog = ltransactionlog;
	}

	public Date getFromdate() {
		return fromdate;
	}

	public void setFromdate(Date fromdate) {
		this.fromdate = fromdate;
	}

	public Date getTodate() {
		return todate;
	}

	public void setTodate(Date todate) {
		this.todate = todate;
	}

	public Map<String, Object> getRecordmap() {
		return recordmap;
	}

	public void setRecordmap(Map<String, Object> recordmap) {
		this.recordmap = recordmap;
	}

	public List<Map<String, Object>> getLtbpmactivities() {
		return ltbpmactivities;
	}

	public void setLtbpmactivities(List<Map<String, Object>> ltbpmactivities) {
		this.ltbpmactivities = ltbpmactivities;
	}

	public Map<String, Object> getActivityDetail() {
		return activityDetail;
	}

	public void setActivityDetail(Map<String, Object> activityDetail) {
		this.activityDetail = activityDetail;
	}
}
