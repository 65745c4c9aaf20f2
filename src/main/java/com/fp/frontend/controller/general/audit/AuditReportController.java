/*
 * A view-scoped JSF bean that gathers audit-report criteria: a date range, user, module,
 * transaction, table and person. Each choice is pushed as a filter onto two injected audit
 * controllers, safeAudit and auditinsdel, which hold the shared query state. querydatabase sends
 * both controllers' queries in one request, keyed by their bean aliases, and hands each result
 * list back to its own controller. generateReport turns the same criteria into report parameters
 * for ReportController. Lookup dialogs are opened by the open*Lov methods, and their selections
 * arrive through the matching onReturn* handlers, which set the fields and filters.
 */
package com.fp.frontend.controller.general.audit;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.ReportController;
import com.fp.frontend.controller.pcustomer.lov.PersonLovController;
import com.fp.frontend.controller.pgeneral.lov.EntityLovController;
import com.fp.frontend.controller.pgeneral.lov.TransactionLovController;
import com.fp.frontend.controller.pgeneral.lov.UserLovController;
import com.fp.frontend.controller.pgeneral.product.ModuleController;
import com.fp.frontend.controller.pgeneral.safe.AuditInsDelController;
import com.fp.frontend.controller.pgeneral.safe.SafeAuditController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneEntity;
import com.fp.persistence.pgeneral.product.TgeneModule;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;
import com.fp.persistence.pgeneral.trans.TgeneTransaction;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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
public class AuditReportController extends AbstractController<AbstractDataTransport> {
	private Date dateFrom;
	/**
	 * Bound for the date picker, set by initDatesTo to six days after dateFrom; minDateFrom is the
	 * matching lower bound set by initDatesFrom.
	 */
	private Date maxDateTo;
	private Date minDateFrom;
	private Date dateTo;
	private String user;
	private String userName;
	private String transactioncode;
	private String transactionmodule;
	private String transactionname;
	private String transactionversion;
	private String entityName;
	private String clientCode;
	private String clientName;
	private String moduleCode;
	private List<TgeneModule> listModule;
	/**
	 * Injected by JSF through the public setters further down; querydatabase and every selection
	 * handler dereference these without null checks.
	 */
	@ManagedProperty(value = "#{safeAuditController}")
	private SafeAuditController safeAudit;
	@ManagedProperty(value = "#{auditInsDelController}")
	private AuditInsDelController auditinsdel;
	@ManagedProperty(value = "#{reportController}")
	private ReportController reportController;
	
	/**
	 * Passes AbstractDataTransport.class to the superclass as the record type this bean works
	 * with.
	 */
	public AuditReportController() throws Exception {
		super(AbstractDataTransport.class);
	}
	
	@PostConstruct
    public void postConstruct() {
		init();
    }

	/**
	 * Any exception, including one from ModuleController.find, is shown as a message instead of
	 * failing bean creation, so listModule can remain null.
	 */
	private void init() {
		try {
			lrecord = new ArrayList<AbstractDataTransport>();
			beanalias = "REPORTAUDIT";
			recperpage = 15;
			listModule = ModuleController.find();
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	protected void querydatabase() {
		try {
			Request request = callerhelper.getRequest();
			DtoQuery dtoQuerySafeUpdate = this.safeAudit.getDtoSafeAudit();
			DtoQuery dtoinsdel = auditinsdel.getDtoAuditInsDel();
			// The date condition is added only when both ends are set; a single Filter instance is
			// attached to both queries so they share the same range.
			if (this.dateFrom != null && this.dateTo != null) {
				Filter f = null;
				f = new Filter();
				f.setSql("t.pk.changedate >= to_date('"+this.dateFrom+"', 'yyyy-MM-dd') " + 
					     "and t.pk.changedate <= to_date('"+this.dateTo+"', 'yyyy-MM-dd') ");
				dtoinsdel.addFiltro(f);
				dtoQuerySafeUpdate.addFiltro(f);
			}

			// The bean aliases are the keys both for sending the queries and for reading results
			// from the response, so each controller gets back only its own list.
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(this.safeAudit.getBeanalias(), dtoQuerySafeUpdate);
			mtables.put(auditinsdel.getBeanalias(), dtoinsdel);
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);
			// Any response code other than "0" is treated as an error: this bean's list and both
			// controllers' lists are replaced with empty lists before the message is shown.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<AbstractDataTransport>();
				this.safeAudit.setLrecord(new ArrayList<>());
				this.auditinsdel.setLrecord(new ArrayList<>());
				MessageHelper.setMessageError(resp);
			} else {
				// Each controller's records are set before its postQuery runs, and postQuery
				// receives that same list.
				this.safeAudit.setLrecord((List) resp.get(this.safeAudit.getBeanalias()));
				this.auditinsdel.setLrecord((List) resp.get(this.auditinsdel.getBeanalias()));
				this.safeAudit.postQuery(this.safeAudit.getLrecord());
				this.auditinsdel.postQuery(this.auditinsdel.getLrecord());
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}

	}

	public void openUserLov() {
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		UserLovController.openLov(params);
	}

	/**
	 * Stores the chosen user code and display name, using an empty string when the modified data
	 * has no "personname". It then filters both controllers on "usercode".
	 */
	public void onReturnUserLov(SelectEvent event) throws Exception {

		TsafeUserDetail t = (TsafeUserDetail) event.getObject();
		this.setUser(t.getPk().getUsercode());
		this.setUserName(t.getModifiedData().get("personname") != null
				? t.getModifiedData().get("personname").toString() : "");
		auditinsdel.addFilter("usercode", this.user);
		this.safeAudit.addFilter("usercode", this.user);
	}

	/**
	 * The transaction lookup needs a module. Without one it shows "msg_modulerequird" and returns;
	 * otherwise it passes the module code as a one-element list under "moduleCode".
	 */
	public void openTransactionLov() {
		if (this.moduleCode ==null || this.moduleCode.isEmpty()) {
			MessageHelper.setMessageError("msg_modulerequird");
			return;
		}
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		List<String> lmodule = new ArrayList<String>();
		lmodule.add(this.moduleCode);
		params.put("moduleCode", lmodule);
		TransactionLovController.openLov(params);
	}

	/**
	 * Copies the transaction key parts into the string fields used later as report parameters.
	 * Only the transaction code is pushed as a filter to the two controllers.
	 */
	public void onReturnTransactionLov(SelectEvent event) throws Exception {
		TgeneTransaction t = (TgeneTransaction) event.getObject();
		this.setTransactionmodule(t.getPk().getTransactionmodule());
		this.setTransactioncode(t.getPk().getTransactioncode().toString());
		this.setTransactionname(t.getName());
		this.setTransactionversion(t.getPk().getTransactionversion().toString());
		auditinsdel.addFilter("transactioncode", this.transactioncode);
		this.safeAudit.addFilter("transactioncode", this.transactioncode);
	}
	
	/**
	 * Opens the entity lookup with the parameter "log" set to the single value "1".
	 */
	public void openEntityLov() {
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		List<String> logList = new ArrayList<>();
		logList.add("1");
		params.put("log", logList);
		EntityLovController.openLov(params);
	}

	/**
	 * Filters both controllers by the selected table name under the key "pk.tablename".
	 */
	public void onReturnEntityLov(SelectEvent event) throws Exception {
		TgeneEntity t = (TgeneEntity) event.getObject();
		this.setEntityName(t.getPk().getTname());
		auditinsdel.addFilter("pk.tablename", this.entityName);
		this.safeAudit.addFilter("pk.tablename", this.entityName);
	}
	
	public void openPersonLov() {
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		PersonLovController.openLov(params);
	}

	/**
	 * The person code is converted to a string and used as the "personcode" filter on both
	 * controllers.
	 */
	public void onReturnPersonLov(SelectEvent event) throws Exception {
		TcustPersonDetail t = (TcustPersonDetail) event.getObject();
		this.setClientCode(t.getPk().getPersoncode().toString());
		this.setClientName(t.getName());
		auditinsdel.addFilter("personcode", this.clientCode);
		this.safeAudit.addFilter("personcode", this.clientCode);
	}
	
	/**
	 * Runs when the module changes. It clears the transaction module, code and name, applies the
	 * new module as a filter, and then passes the now-null transaction code to addFilter on both
	 * controllers.
	 */
	public void listenerTransaction() {
		this.transactionmodule=null;
		this.transactioncode=null;
		this.transactionname=null;
		auditinsdel.addFilter("transactionmodule", this.moduleCode);
		this.safeAudit.addFilter("transactionmodule", this.moduleCode);
		auditinsdel.addFilter("transactioncode", this.transactioncode);
		this.safeAudit.addFilter("transactioncode", this.transactioncode);
	}

	/**
	 * Requests the audit report as "xlsx", which generateReport routes to executeXls.
	 */
	public void generateXls() {
		 this.generateReport("general/reports/auditoria_final", "Auditoria", "xlsx");
	}
	
	/**
	 * Builds the parameter map from the current criteria. Unset criteria go in as null, and the
	 * dates are passed as their toString text.
	 */
	private void generateReport(String name,String filename,String format) {
		String path = name;
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("dateFrom", this.dateFrom != null ? this.dateFrom.toString() : null);
		parameters.put("dateTo", this.dateTo != null ? this.dateTo.toString() : null);
		parameters.put("userCode", this.user);
		parameters.put("transactionModule", this.transactionmodule);
		// If a module is chosen but no transaction, the module code fills transactionModule. For
		// example, moduleCode "X" with no transaction lookup sends transactionModule "X".
		if (this.moduleCode!=null && this.transactionmodule==null)
			parameters.put("transactionModule", this.moduleCode);
		parameters.put("transactionCode", this.transactioncode);
		parameters.put("tableName", this.entityName);
		parameters.put("personcode", this.clientCode);
		parameters.put("transactionVersion", this.transactionversion);
		// The company from the login request is parsed to an int before the try block, so a parse
		// failure is not caught by this method's handler.
		parameters.put("company", Integer.parseInt(super.getLoginController().getRequest().getCompany().toString()));
		parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
		parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
		
		// A null format falls back to "pdf"; generateAudit relies on this default.
		if (format == null)
			format = "pdf";
		try {
			// "xlsx" and "xls" go to executeXls, and any other format goes to execute. Errors from
			// either call are shown as messages.
			if (format.equals("xlsx") || format.equals("xls")) {
				reportController.executeXls(path, parameters, format, filename, super.getLoginController());
			} else {
				reportController.execute(path, parameters, format, filename, super.getLoginController());
			}
		} catch (Exception ex) {
			MessageHelper.setMessageError(ex);
		}
	}
	
	
	/**
	 * Passes a null format, so this report is produced as "pdf".
	 */
	public void generateAudit() {	
		this.generateReport("general/reports/auditoria_final", "Auditoria", null);
	}

	public Date getDateFrom() {
		return dateFrom;
	}
	
	/**
	 * Sets the latest allowed end date to dateFrom plus six days, keeping the time of day. For
	 * example, a start on day 10 gives a maximum end on day 16. When dateFrom is null, the
	 * previous maxDateTo is kept.
	 */
	public void initDatesTo() {
	    if (dateFrom != null) {
	        Calendar calendar = Calendar.getInstance();
	        calendar.setTime(dateFrom);
	        calendar.add(Calendar.DAY_OF_MONTH, 6);
	        maxDateTo = calendar.getTime();
	    }
	}
	
	/**
	 * Mirrors initDatesTo by setting minDateFrom to dateTo minus six days. For example, an end on
	 * day 16 allows a start no earlier than day 10; a null dateTo leaves the previous value.
	 */
	public void initDatesFrom() {
	    if (dateTo != null) {
	        Calendar calendarTo = Calendar.getInstance();
	        calendarTo.setTime(dateTo);
	        calendarTo.add(Calendar.DAY_OF_MONTH, -6);
	        minDateFrom = calendarTo.getTime();
	    }
	}

	public void setDateFrom(Date dateFrom) {
		this.dateFrom = dateFrom;
	}
	

	public Date getDateTo() {
		return dateTo;
	}

	public void setDateTo(Date dateTo) {
		this.dateTo = dateTo;
	}

	public String getTransactioncode() {
		return transactioncode;
	}

	public void setTransactioncode(String transactioncode) {
		this.transactioncode = transactioncode;
	}

	public String getTransactionmodule() {
		return transactionmodule;
	}

	public void setTransactionmodule(String transactionmodule) {
		this.transactionmodule = transactionmodule;
	}

	public String getTransactionname() {
		return transactionname;
	}

	public void setTransactionname(String transactionname) {
		this.transactionname = transactionname;
	}

	 
	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public String getClientCode() {
		return clientCode;
	}

	public void setClientCode(String clientCode) {
		this.clientCode = clientCode;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public String getModuleCode() {
		return moduleCode;
	}

	/**
	 * The module code is read by openTransactionLov, listenerTransaction and generateReport.
	 */
	public void setModuleCode(String moduleCode) {
		this.moduleCode = moduleCode;
	}

	public List<TgeneModule> getListModule() {
		return listModule;
	}

	public void setListModule(List<TgeneModule> listModule) {
		this.listModule = listModule;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
    
	public SafeAuditController getSafeAudit() {
		return safeAudit;
	}

	/**
	 * Setter used by JSF to inject safeAuditController. ReportController and AuditInsDelController
	 * have matching setters for their injection.
	 */
	public void setSafeAudit(SafeAuditController safeAudit) {
		this.safeAudit = safeAudit;
	}

	public ReportController getReportController() {
		return reportController;
	}

	public void setReportController(ReportController reportController) {
		this.reportController = reportController;
	}

	public String getTransactionversion() {
		return transactionversion;
	}

	public void setTransactionversion(String transactionversion) {
		this.transactionversion = transactionversion;
	}

	public AuditInsDelController getAuditinsdel() {
		return auditinsdel;
	}

	public void setAuditinsdel(AuditInsDelController auditinsdel) {
		this.auditinsdel = auditinsdel;
	}

	/**
	 * maxDateTo and minDateFrom are computed only by initDatesTo and initDatesFrom. These
	 * accessors only expose them to the view.
	 */
	public Date getMaxDateTo() {
		return maxDateTo;
	}

	public void setMaxDateTo(Date maxDateTo) {
		this.maxDateTo = maxDateTo;
	}

	public Date getMinDateFrom() {
		return minDateFrom;
	}

	public void setMinDateFrom(Date minDateFrom) {
		this.minDateFrom = minDateFrom;
	}

	
	
	
	
}
