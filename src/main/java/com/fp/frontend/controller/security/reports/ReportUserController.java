/*
 * Serves the user reports of a view-scoped JSF page. On creation, init sets the alias "REPORTE",
 * loads the profile list through ProfileController.find and reads the current user detail from the
 * session. Each of the three report methods builds a report path, a parameter map, an output
 * format and a file name, and passes them to the injected ReportController along with the result
 * of getLoginController. Errors from the report call become faces messages instead of being thrown
 * to the caller.
 */
package com.fp.frontend.controller.security.reports;

import com.fp.dto.AbstractDataTransport;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.ReportController;
import com.fp.frontend.controller.security.LoginController;
import com.fp.frontend.controller.security.ProfileController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.safe.TsafeProfile;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

@ManagedBean
@ViewScoped
public class ReportUserController extends
	AbstractController<AbstractDataTransport> {

    
    /**
     * Filled by JSF from the bean named reportController; the public setter below is what makes
     * the injection possible.
     */
    @ManagedProperty("#{reportController}")
    private ReportController reportController;
    
    /**
     * Null when find returned null, which happens when there are no profiles or the query failed.
     */
    private List<TsafeProfile> lsafeprofile;
    
    /**
     * Injected by JSF from loginController through setLogincontroller.
     */
    @ManagedProperty("#{loginController}")
    private LoginController logincontroller;
    
    private TsafeUserDetail tsafeUserDetailUsuario = null;
    
    public ReportUserController() throws Exception {
	super(AbstractDataTransport.class);
    }
    
    @PostConstruct
    private void postconstruct() {
	init();
    }
    
    private void init() {
	try {
	    beanalias = "REPORTE";
	    
	    lsafeprofile = ProfileController.find();
	    
	    tsafeUserDetailUsuario = new TsafeUserDetail();
	    
	    // Overwrites the object made just above with the session value, which is null when
	    // "TSAFEUSERDETAIL" is absent; ControlAcceso checks this same key.
	    tsafeUserDetailUsuario = (TsafeUserDetail)FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
	    
	} catch (Exception e) {
	    MessageHelper.setMessageError(e);
	}
	
    }
    
    @Override
    protected void querydatabase() {

	
    }
    
    public void reportuser(){
	String path = "security/reports/usuarios";
	HashMap<String, Object> parameters = new HashMap<String, Object>();
	// The two logo values are repository paths and are the same in both Excel reports.
	parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
	parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
	String format = "xls";
	String filename = "usuarios";
	try{
	    // Generated as an xls file named "usuarios" from the report at security/reports/usuarios.
	    reportController.executeXls(path, parameters, format, filename, this.getLoginController());
	}catch(Exception ex){
	    MessageHelper.setMessageError(ex);
	}
    }
    
    public void reportuserperprofile(){
	String path = "security/reports/userperprofile";
	HashMap<String, Object> parameters = new HashMap<String, Object>();
	parameters.put("pathLogoIzquierda", "repo:/maia/1/image/comandoconjunto");
	parameters.put("pathLogoDerecha", "repo:/maia/1/image/selloarmas");
	String format = "xls";
	String filename = "usuariosporperfil";
	try{
	    // Same call as reportuser, but with the per-profile report path and file name.
	    reportController.executeXls(path, parameters, format, filename, this.getLoginController());
	}catch(Exception ex){
	    MessageHelper.setMessageError(ex);
	}
    }
    
    public void reporttransactionperprofile(){
	String path = "security/reports/transactionsperprofile";
	HashMap<String, Object> parameters = new HashMap<String, Object>();
	// This is the only report that is produced as a PDF.
	String format = "pdf";
	String filename = "transaccionesporperfil";
	try{
	    // Goes through execute instead of executeXls and passes an empty parameter map, so no logo
	    // paths are sent.
	    reportController.execute(path, parameters, format, filename, this.getLoginController());
	}catch(Exception ex){
	    MessageHelper.setMessageError(ex);
	}
    }
    
    public ReportController getReportController() {
        return reportController;
    }

    public void setReportController(ReportController reportController) {
        this.reportController = reportController;
    }

    public List<TsafeProfile> getLsafeprofile() {
        return lsafeprofile;
    }

    public void setLsafeprofile(List<TsafeProfile> lsafeprofile) {
        this.lsafeprofile = lsafeprofile;
    }

    public LoginController getLogincontroller() {
        return logincontroller;
    }

    public void setLogincontroller(LoginController logincontroller) {
        this.logincontroller = logincontroller;
    }
   
}
