/*
 * A view-scoped JSF bean that exports BPM data for a date range as a downloadable file and renders
 * an xls report for a single request number. At construction, init sets up paging and reads the
 * session user detail. initDates then fills a default range from a company parameter, and only
 * after that does the base query start. getFileContent sends the range as a "P" query under alias
 * EXPORTBPM and passes the returned bytes, content type and extension to downloadFile.
 * reporteFlujoSolicitudXls hands the solicitud field to the injected report controller, while
 * generic query and save are refused with an error message.
 */
package com.fp.frontend.controller.bpm;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.ReportController;
import com.fp.frontend.controller.pgeneral.date.TgeneAccountingDateBranchController;
import com.fp.frontend.controller.pgeneral.gene.ParametersController;
import com.fp.frontend.controller.security.LoginController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneParameters;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

@ManagedBean
@ViewScoped
public class ExportFlowsController extends AbstractController<AbstractDataTransport>{

	private Date fromdate;
	private Date todate;
	@ManagedProperty("#{reportController}")
	private ReportController reportController;
	private String solicitud;
	private Date fec_actual;
	private String  codCentroControl;
	private TcustPersonDetail customerperson;
	private TsafeUserDetail userDetail;

	public ExportFlowsController() throws Exception {
		super(AbstractDataTransport.class);
	}

	/**
	 * The order matters: init prepares the record list and alias, and initDates sets fromdate and
	 * todate before startQuery runs.
	 */
	@PostConstruct
	private void postconstruct() {
		init();
		initDates();
		super.startQuery();
	}
	
	private TsafeUserDetail  tsafeUserDetailUsuario=null;
	@ManagedProperty("#{loginController}")
	private LoginController logincontroller;
	/**
	 * The session user detail is read from the session map under "TSAFEUSERDETAIL". Any failure is
	 * shown as a message instead of being thrown, so the bean is still built.
	 */
	private void init() {
		try {
			recperpage = 10;
			lrecord = new ArrayList<AbstractDataTransport>();
			beanalias = "REPORTE";
			tsafeUserDetailUsuario = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext()
					.getSessionMap().get("TSAFEUSERDETAIL");
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	/**
	 * This screen has no table query; a call only posts msg_notQuery.
	 */
	@Override
	protected void querydatabase() {
		MessageHelper.setMessageError("msg_notQuery");		
	}
	
	@Override
	public void save() {
		MessageHelper.setMessageError("msg_notSave");
	}
	
	/**
	 * A response code of "0" means success. Any other code is shown as an error and nothing is
	 * downloaded. Throwable is caught, so even Errors end up as a message.
	 */
	public void getFileContent() {
		byte[] file = null;
		try {
			Request request = callerhelper.getRequest();
			request.put("queryalias", "EXPORTBPM");
			request.put("querytype", "P");
			request.put("creationdate", fromdate);
			request.put("enddate", todate);
			Response resp = callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0") != 0) {				
				MessageHelper.setMessageError(resp);
			}else {
				file = (byte[]) resp.get("file");
				super.downloadFile(file, (String) resp.get("contentType"), (String) resp.get("extension"));
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	} 
	
	/**
	 * The range ends now and starts the parameter's number of years plus one day earlier, keeping
	 * the time of day. For example, with MAX_BACK = 2 and now at time T, fromdate is T minus 2
	 * years minus 1 day. Without the parameter it is one year and a day back.
	 */
	private void initDates() {
		int val = getAniosParameter();
		Calendar calendar = Calendar.getInstance();
		todate = calendar.getTime();
		calendar.add(Calendar.YEAR, -val);
		calendar.add(Calendar.DATE, -1);
		fromdate = calendar.getTime();
	}
	
	/**
	 * Looks up the accounting working date for branch "0" of the login company. Any exception is
	 * swallowed and null is returned.
	 */
	private Date getWorkingDate() {
		Date workingDate = null;
		try {
			TgeneAccountingDateBranchController c = new TgeneAccountingDateBranchController();
			c.getMfilters().clear();
			c.getMfilters().put("pk.branchcode", "0");
			c.getMfilters().put("pk.companycode", super.getLoginController().getRequest().getCompany().toString());
			c.query();
			workingDate = c.getRecord().getWorkingdate();
		}catch(Exception e) {
		}
		return workingDate;
	}

	/**
	 * Reads MAX_BACK for the login company and converts its number with intValue, so any
	 * fractional part is dropped. When the parameter is not found the result is 1, so the caller
	 * never unboxes a null here.
	 */
	private Integer getAniosParameter() {
		Integer value = null;
		TgeneParameters parameter = ParametersController.find("MAX_BACK", super.getLoginController().getRequest().getCompany().toString());
		if(parameter != null) {
			value = parameter.getNumbervalue().intValue();
		}else {
			value = 1;
		}		
		return value; 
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

	public ReportController getReportController() {
		return reportController;
	}

	public void setReportController(ReportController reportController) {
		this.reportController = reportController;
	}
	
	
	
	public String getSolicitud() {
		return solicitud;
	}

	public void setSolicitud(String solicitud) {
		this.solicitud = solicitud;
	}

	public LoginController getLogincontroller() {
		return logincontroller;
	}

	public void setLogincontroller(LoginController logincontroller) {
		this.logincontroller = logincontroller;
	}

	/**
	 * Fills the report parameters with the two logo repository paths and the current solicitud. It
	 * then renders template general/reports/flujoSolicitud as xls under the file name "reporte".
	 * Errors from either the render or the setup are shown as messages.
	 */
	public void reporteFlujoSolicitudXls() {
		try {
			String gradoUsuario="";
			String path = "general/reports/flujoSolicitud";
			String filename = "reporte";

			HashMap<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
			parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
			parameters.put("solicitud",solicitud);
			String format = "xls";
			try {
				reportController.executeXls(path, parameters, format, filename, getLoginController());
			} catch (Exception ex) {
				MessageHelper.setMessageError(ex);
			}
		} catch (Exception ex) {
			MessageHelper.setMessageError(ex);
		}
	}
}
