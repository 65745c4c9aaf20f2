package com.fp.frontend.controller.security;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.frontend.controller.alfresco.AlfrescoController;
import com.fp.frontend.controller.armas.parametros.CentroControlArmasController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.gene.ParametersController;
import com.fp.frontend.controller.pgeneral.gene.TerminosCondicionesController;
import com.fp.frontend.helper.CallerHelper;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.EnumParametros;
import com.fp.frontend.utility.MsgGenerico;
import com.fp.persistence.commondb.exception.CommondbException;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.soli.TarmTerminos;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;
import com.fp.persistence.pgeneral.safe.TsafeUserProfile;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.faces.application.NavigationHandler;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import org.primefaces.context.RequestContext;
import org.primefaces.model.StreamedContent;

/**
 * Class used to authenticate a user in the application<br/>
 * 
 *         <br/>
 *         Landing page with user data input form users (username / password)
 *
 */
@ManagedBean
@SessionScoped
public class LoginController {
	private Request request;
	private MaiaMenu maiaMenu;
	private Map<String, Object> mdata = new HashMap<String, Object>();
	private final Map<String, Object> mlocation = new HashMap<String, Object>();
	private List<Map<String, Object>> lcompany;
	private List<TsafeUserProfile> lprofile;
	private String changepassword;

	private boolean renderBpmData = false;
	private String casLogoutUrl;
	private String profilecode;

	private String captchaRequerido;
	private String secretKey;
	private String verifyUrl;
    private MsgGenerico msgSecurity;
	
	/**
	 * Performs the construction process of the bean state
	 */
	@PostConstruct
	private void postconstruct() {
		request = new Request();
		// Company 1 is used until login replaces it with the user's company. The client address
		// serves as terminal code until then.
		request.setCompany(1);
		HttpServletRequest httpServletRequest = (HttpServletRequest) FacesContext.getCurrentInstance()
				.getExternalContext().getRequest();
		request.setTerminalCode(httpServletRequest.getRemoteAddr());
		request.put("ip", httpServletRequest.getRemoteAddr());
		request.put("host", httpServletRequest.getLocalAddr());
		fillCompanies();
		maiaMenu = new MaiaMenu();
		msgSecurity = new MsgGenerico("security_es");
		// The captcha secret and verification URL are read once per session from the security_es
		// bundle.
		secretKey = msgSecurity.getProperty("captcha_secret_key");
		verifyUrl = msgSecurity.getProperty("captcha_verify_url");
	}

	private StreamedContent content;
	private String rutaTerminos;
	private String terminosPendientes;

    /**
     * This entity performs the user authentication process
     * 
     * @throws Throwable
     */
	public void authenticate() throws Throwable {
	    System.out.println("autentificacion debe cambiar : ");
		try {
			System.out.println("changepassword debe cambiar : ");
			// The form stores the user in "a" and the password in "b". A missing entry raises an
			// exception, which the outer catch shows as an error message.
			String user = mdata.get("a").toString();
			String pass = mdata.get("b").toString();
			request.put("login", user);
			captchaRequerido = msgSecurity.getProperty("lbl_mensaje_captcha_requerido");
			CallerHelper ch = new CallerHelper();
			
			// The core login is called only after the captcha passes.
			if( !validate( FacesContext.getCurrentInstance() ) ){
				MessageHelper.setMessageError( captchaRequerido );
			}else{
				Response resp = ch.login(request, user, pass);
				TarmTerminos terminos=TerminosCondicionesController.findxIdentificacion(user);
				// Code "0" means success. A successful login with no stored terms record does not
				// open the session yet. It marks the user as pending and shows the terms dialog,
				// and aceptaTerminosCondicion finishes the login.
				if (resp.getResponseCode().compareTo("0") == 0 && terminos == null) {
					System.out.println("terminos");
					try {
						// A failed parameter or document lookup still shows the dialog. content
						// and rutaTerminos then keep whatever they held before.
						rutaTerminos = ParametersController.find("CODIGO.TERMINOS.COND", "1").getTextvalue();
						content= AlfrescoController.downloadDocument(rutaTerminos);
					} catch (Exception e) {
						System.out.println("error al obtener el parametro CODIGO.TERMINOS.COND");
					}
					terminosPendientes = user;
					RequestContext requestContext = RequestContext.getCurrentInstance();
			        requestContext.execute("PF('aceptaTerminosCond').show()");
				} else	if (resp.getResponseCode().compareTo("0") == 0) {
					TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) resp.get("TSAFEUSERDETAIL");
					manageloginresponse(tsafeUserDetail);
					FacesContext.getCurrentInstance().getExternalContext().getSessionMap().put("TSAFEUSERDETAIL",
							tsafeUserDetail);
					
					// changepassword was set by manageloginresponse just above. "N" goes to the
					// workspace, and any other value forces the change-password page.
					if (changepassword.equalsIgnoreCase("N")) {
						FacesContext ctx = FacesContext.getCurrentInstance();
						ExternalContext externalContext = ctx.getExternalContext();
						NavigationHandler handler = ctx.getApplication().getNavigationHandler();
						handler.handleNavigation(ctx, null, "workspace");
						// redirect does not end this method. Browser, operating system and menu
						// are still set in this call, before the workspace page is requested.
						externalContext.redirect(
								externalContext.getRequestContextPath() + "/" + "pages/workspace.xhtml");
						request.setBrowser(obtainBrowserName(
								((String) externalContext.getRequestHeaderMap().get("User-Agent"))));
						request.setOperativesystem(
								obtainSOName(((String) externalContext.getRequestHeaderMap().get("User-Agent"))));
						changeprofile();
					} else {
						ExternalContext ec = FacesContext.getCurrentInstance().getExternalContext();
						ec.redirect(ec.getRequestContextPath() + "/" + "change-password.xhtml");
						System.out.println("debe cambiar la clave : "+ec.getRequestContextPath() + "/" + "passwordExpired.xhtml");
					}
				} else {
					MessageHelper.setMessageError(resp);
				}
			}
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	/**
     * This method checks the captcha response of the request against the configured verification service
     *
     * @param context
     * @return true if the captcha is ok
     */
	public boolean validate(FacesContext context) throws IOException {
		HttpServletRequest request = (HttpServletRequest) context.getExternalContext().getRequest();
		String remoteAddr = request.getRemoteAddr();
		String recap = request.getParameter("g-recaptcha-response");
		// the captcha response comes from the client, so it is encoded before going into the query string
		URL url = new URL(String.format(verifyUrl, secretKey,
				recap == null ? null : URLEncoder.encode(recap, "UTF-8"), remoteAddr));
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		String line = "";
		StringBuffer output = new StringBuffer();
		BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		while ((line = reader.readLine()) != null) {
			output.append(line);
		}
		// The whole response body is read before parsing, and only the success flag decides the
		// result.
		CaptchaResponse capRes= new Gson().fromJson(output.toString(), CaptchaResponse.class);
		return capRes.isSuccess();

	}
	
	/**
     * Registers that the user has accepted the terms and conditions of the use of the app and logs the user in;
     * if the authentication is correct, the page redirects to the workspace or to the change-password page.
     */ 
	public void aceptaTerminosCondicion() {

		String user = mdata.get("a").toString();
		String pass = mdata.get("b").toString();
		// Acceptance is honoured only after a successful password login in this session for the
		// same user name. The pending mark is cleared before the second login, so one acceptance
		// cannot be replayed. The error reuses the captcha-required label.
		if (terminosPendientes == null || !terminosPendientes.equals(user)) {
			MessageHelper.setMessageError(msgSecurity.getProperty("lbl_mensaje_captcha_requerido"));
			return;
		}
		terminosPendientes = null;
		try {
			CallerHelper ch = new CallerHelper();
			// These entries stay on the session-wide request after this call.
			request.put("terminos", "terminos");
			request.put("aceptaterminos", "SI");
			request.put("identificacionterminos", user);
			request.put("documentoterminos", rutaTerminos);
			Response resp = ch.login(request, user, pass);
			TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) resp.get("TSAFEUSERDETAIL");
			manageloginresponse(tsafeUserDetail);
			FacesContext.getCurrentInstance().getExternalContext().getSessionMap().put("TSAFEUSERDETAIL",
					tsafeUserDetail);
			// This reads changepassword straight from the returned detail, which matches the field
			// that manageloginresponse just set.
			if (tsafeUserDetail.getChangepassword().equalsIgnoreCase("N")) {
				FacesContext ctx = FacesContext.getCurrentInstance();
				ExternalContext externalContext = ctx.getExternalContext();
				NavigationHandler handler = ctx.getApplication().getNavigationHandler();
				handler.handleNavigation(ctx, null, "workspace");
				externalContext.redirect(externalContext.getRequestContextPath() + "/" + "pages/workspace.xhtml");
				request.setBrowser(
						obtainBrowserName((String) externalContext.getRequestHeaderMap().get("User-Agent")));
				request.setOperativesystem(
						obtainSOName((String) externalContext.getRequestHeaderMap().get("User-Agent")));
				changeprofile();
			} else {
				ExternalContext ec = FacesContext.getCurrentInstance().getExternalContext();
				ec.redirect(ec.getRequestContextPath() + "/" + "change-password.xhtml");
				System.out.println(
						"debe cambiar la clave : " + ec.getRequestContextPath() + "/" + "passwordExpired.xhtml");
			}
		} catch (Exception e) {
			// Errors here are only printed. The user stays on the login page with no message.
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Authenticate a user through CAS.
	 * 
	 * @param username
	 * @param urlCasLogout
	 */
	public void authenticateCas(String username, String urlCasLogout) throws Throwable {
		try {
			casLogoutUrl = urlCasLogout;
			request.put("login", username);
			CallerHelper ch = new CallerHelper();
			Response resp = ch.loginCas(request, username, null);
			// A non-zero code is turned into an exception carrying the code and user message. The
			// catch below rethrows it unchanged to the caller.
			if (resp.getResponseCode().compareTo("0") != 0) {
				throw new Exception(resp.getResponseCode() + " " + resp.getResponseUserMessage());
			}
			TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) resp.get("TSAFEUSERDETAIL");
			manageloginresponse(tsafeUserDetail);
			FacesContext.getCurrentInstance().getExternalContext().getSessionMap().put("TSAFEUSERDETAIL",
					tsafeUserDetail);
			// The CAS path has no terms or change-password step and goes straight to building the
			// menu.
			changeprofile();
		} catch (Exception e) {
			throw e;
		}
	}

    /**
     * Consume the service to execute the updateusesession operation in the core<br/>
     * 
     * 
     */	
	public void updateusesession() {
		System.out.println("logout::cerrando session");
		try {
			CallerHelper ch = new CallerHelper();
			ch.logout(request);
		} catch (Throwable e) {
		}
	}

	public String logout() {
		System.out.println("logout::cerrando session bean");
		// Errors from the core logout are ignored, so session invalidation still happens.
		updateusesession();
		FacesContext fc = FacesContext.getCurrentInstance();
		// The check covers calls made outside a JSF request, where there is no context to
		// invalidate.
		if (fc != null) {
			fc.getExternalContext().invalidateSession();
		}
		return "/login?faces-redirect=true";
	}

    /**
     * Assigns the information returned by the basic authentication service to the user's internal variables<br/>
     * 
     * @param userdetail It contains the basic data of the user returned by the authentication service
     * 
     */	
	private void manageloginresponse(TsafeUserDetail userdetail) {
		// This copies the values returned by the service into the location map read by the pages.
		// The keys on the right are those of the service response.
		mlocation.put("cia", userdetail.get("cn"));
		mlocation.put("branch", userdetail.get("bn"));
		mlocation.put("office", userdetail.get("on"));
		mlocation.put("area", userdetail.get("an"));
		mlocation.put("channel", userdetail.get("chn"));
		mlocation.put("accodate", userdetail.get("ad"));
		mlocation.put("workdate", userdetail.get("wd"));
		mlocation.put("nickname", userdetail.getNickname());
		mlocation.put("sbsemployee", userdetail.get("sbsemployee"));
		mlocation.put("sbsusercode", userdetail.get("sbsusercode"));
		obtenerCentroControl(userdetail);
		obtenerUnidadControl(userdetail);
		request.setUser(userdetail.getPk().getUsercode());
		request.setCompany(userdetail.getCompanycode());
		request.setBranchCode(userdetail.getBranchcode());
		request.setOfficeCode(userdetail.getOfficecode());
		request.setChannelCode(userdetail.getChannelcode());
		request.setLanguage(userdetail.getLanguagecode());
		request.setCentrocontrol(userdetail.getCcentrocontrol());
		changepassword = userdetail.getChangepassword();
		lprofile = (List<TsafeUserProfile>) userdetail.get("lprofile");
		// The user must hold at least one profile. The first one becomes the active profile until
		// changeprofile selects another.
		request.setProfile(lprofile.get(0).getPk().getProfilecode());
	}

    /**
     * 
     * Method used to obtain the description of the control center<br/>
     * 
     * @param userdetail It contains the basic data of the user returned by the authentication service
     * 
     */		
	private void obtenerCentroControl(TsafeUserDetail userdetail) {
		// Lookup errors are ignored. The "centrocontrol" entry is then set to an empty string, so
		// the key is always present after login.
		TgeneCatalogDetail tcentrocontrol = null;
		try {
			TarmCentroControl centroControl = CentroControlArmasController
					.findPorCodigo(userdetail.getCcentrocontrol());
			if (centroControl != null) {
				tcentrocontrol = CatalogDetailController.findCatalogo(centroControl.getInstituciontipo(),
						centroControl.getInstitucion());
			}
		} catch (CommondbException e) {
		} catch (Exception e) {
		}
		if (tcentrocontrol != null) {
			userdetail.addAddtionalInfo("centrocontrol", tcentrocontrol.getDescription());
			mlocation.put("centrocontrol", tcentrocontrol.getDescription());
		} else {
			userdetail.addAddtionalInfo("centrocontrol", "");
			mlocation.put("centrocontrol", "");
		}
	}

    /**
     * 
     * Method used to obtain the description of the control unit
     * 
     * @param userdetail It contains the basic data of the user returned by the authentication service
     * 
     */			
	private void obtenerUnidadControl(TsafeUserDetail userdetail) {
		// This uses the same control-centre lookup as obtenerCentroControl, but reads the
		// institution-name fields. On any failure "unidad" is also set to an empty string.
		TgeneCatalogDetail unidad = null;
		try {
			TarmCentroControl centroControl = CentroControlArmasController
					.findPorCodigo(userdetail.getCcentrocontrol());
			if (centroControl != null) {
				unidad = CatalogDetailController.findCatalogo(centroControl.getNombreinstitucioncodigo(),
						centroControl.getNombreinstitucion());
			}
		} catch (CommondbException e) {
		} catch (Exception e) {
		}
		if (unidad != null) {
			userdetail.addAddtionalInfo("unidad", unidad.getDescription());
			mlocation.put("unidad", unidad.getDescription());
		} else {
			userdetail.addAddtionalInfo("unidad", "");
			mlocation.put("unidad", "");
		}
	}

    /**
     * This method is used to change the user profile<br/>
     * 
     * @throws Exception
     */		
	public void changeprofile() throws Exception {
		try {
			// A requested profile is applied only if the logged-in user holds it. Otherwise the
			// current profile stays and the menu is rebuilt for it.
			if (profilecode != null && holdsProfile(profilecode)) {
				request.setProfile(profilecode);
			}
			CallerHelper ch = new CallerHelper();
			Response resp = ch.menu(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				Map<String, Object> rootmenu = (Map<String, Object>) resp.get("rootmenu");
				// The menu items are expected under "rootmenu" → "items" in the response.
				List<Map<String, Object>> lmenu = (List<Map<String, Object>>) rootmenu.get("items");
				maiaMenu.buildMenu(lmenu);
			} else {
				MessageHelper.setMessageError(resp);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	private boolean holdsProfile(String code) {
		// Before login there is no profile list, so no code is accepted.
		if (lprofile == null) {
			return false;
		}
		for (TsafeUserProfile profile : lprofile) {
			// Null entries and entries without a key are skipped rather than failing the search.
			if (profile != null && profile.getPk() != null && code.equals(profile.getPk().getProfilecode())) {
				return true;
			}
		}
		return false;
	}

	private void fillCompanies() {
		try {
			CallerHelper ch = new CallerHelper();
			// A local request with company 1 is used because this runs from postconstruct, before
			// any user is known. On a non-zero code the list is empty, but on a thrown error it
			// stays null.
			Request request = new Request();
			DtoQuery dto = new DtoQuery(null, null, null, true, null);
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put("CIAS", dto);
			request.setCompany(1);
			request.getModifiedData().put("queryalias", "COMPANY");
			request.setQueryTables(mtables);
			Response resp = ch.executeQuery(request);
			if (resp.getResponseCode().compareTo("0") != 0) {
				lcompany = new ArrayList<Map<String, Object>>();
				MessageHelper.setMessageError(resp);
			} else {
				lcompany = (List<Map<String, Object>>) resp.get("CIAS");
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

    /**
     * This method is used to establish the values of the call parameters to the service<br/>
     * 
     * @param request This parameter contains all the information in relation to the transaction to be executed on the server.
     * @param transactionmodule It contains the module to which the transaction that is requested belongs
     * @param transactioncode Contain the number of the transaction requested
     * @param transactionversion It contains the version of the transaction requested that will be executed on the server
     * @throws Exception
     */		
	public void fijaRequestData(Request request, String transactionmodule, Integer transactioncode,
			Integer transactionversion) throws Exception {
		// Only the session context and the transaction id are copied. The target request's own
		// data is left as it was.
		request.setCompany(this.request.getCompany());
		request.setCentrocontrol(this.request.getCentrocontrol());
		request.setUnidad(this.request.getUnidad());
		request.setBranchCode(this.request.getBranchCode());
		request.setOfficeCode(this.request.getOfficeCode());
		request.setUser(this.request.getUser());
		request.setLanguage(this.request.getLanguage());
		request.setChannelCode(this.request.getChannelCode());
		request.setTerminalCode(this.request.getTerminalCode());
		request.setProfile(this.request.getProfile());
		request.setBrowser(this.request.getBrowser());
		request.setOperativesystem(this.request.getOperativesystem());
		request.setTransactionModule(transactionmodule);
		request.setTransactionCode(transactioncode);
		request.setTransactionVersion(transactionversion);
	}

    /**
     * This method is used to obtain the name of the Internet browser used to access the application server<br/>
     * 
     * @param userAgent It contains the browser used for Internet access
     * @return Internet browser used for Internet access
     */		
	private String obtainBrowserName(String userAgent) {
		// The tests run in order and the first match wins.
		if (userAgent.contains("MSIE")) {
			return buildBrowser(userAgent, "MSIE");
		}
		if (userAgent.contains("Firefox")) {
			return buildBrowser(userAgent, "Firefox");
		}
		if (userAgent.contains("Chrome")) {
			return buildBrowser(userAgent, "Chrome");
		}
		if (userAgent.contains("Opera")) {
			return buildBrowser(userAgent, "Opera");
		}
		// Chrome user agents also contain "Safari", so Chrome must be tested before Safari.
		if (userAgent.contains("Safari")) {
			return buildBrowser(userAgent, "Safari");
		}
		return "Unknown";
	}

    /**
     * This method is used to obtain the operating system used by the user to access the application<br/>
     * 
     * @param userAgent It contains the browser used for Internet access
     * @return Operating system used by the user to access the application
     */		
	private String obtainSOName(String userAgent) {
		String os = "";
		// These tests are case-sensitive and run in order. An unmatched agent is kept in full
		// after the "UnKnown" prefix.
		if (userAgent.contains("Windows")) {
			os = buildOS(userAgent, "Windows");
		} else if (userAgent.contains("Mac")) {
			os = buildOS(userAgent, "Mac");
		} else if (userAgent.contains("Linux")) {
			os = buildOS(userAgent, "Linux");
		} else if (userAgent.contains("android")) {
			os = buildOS(userAgent, "android");
		} else if (userAgent.contains("iphone")) {
			os = buildOS(userAgent, "iphone");
		} else {
			os = "UnKnown, More-Info: " + userAgent;
		}
		return os;
	}

    /**
     * This method returns the web browser used by the user to access the application<br/>
     * 
     * @param userAgent What contains the web browser
     * @param id Browser identifier to look for in the user agent
     * @return Web browser used by the user to access the application
     */		
	private String buildBrowser(String userAgent, String id) {
		String browser = "";
		if (userAgent.contains("MSIE")) {
			// IE keeps the version as the next token: "MSIE 10.0; Windows NT 6.2" gives "MSIE
			// 10.0;".
			String[] value = userAgent.substring(userAgent.indexOf(id), userAgent.length()).split(" ");
			browser = value[0] + " " + value[1];
		} else {
			// Other browsers carry the version after a slash: "...Firefox/45.0" gives
			// "Firefox/45.0".
			String[] value = userAgent.substring(userAgent.indexOf(id), userAgent.length()).split(" ");
			browser = value[0];
		}
		return browser;
	}

    /**
     * This method returns the Operating System used by the user to access the application<br/>
     * 
     * @param userAgent It contains the browser used to access the application
     * @param id Operating system identifier to look for in the user agent
     * @return Operating System used by the user to access the application
     */		
	private String buildOS(String userAgent, String id) {
		String so = "";
		if (userAgent.contains("Windows")) {
			String[] value = userAgent.substring(userAgent.indexOf(id), userAgent.length()).split(" ");
			// This needs at least three space-separated tokens from the id on: "Windows NT 10.0;
			// Win64" gives "Windows NT 10.0;".
			so = value[0] + " " + value[1] + " " + value[2];
		} else {
			String[] value = userAgent.substring(userAgent.indexOf(id), userAgent.length()).split(" ");
			// This needs at least two tokens from the id on: "Linux x86_64) ..." gives "Linux
			// x86_64)".
			so = value[0] + " " + value[1];
		}
		return so;
	}

	public List<Map<String, Object>> getLcompany() {
		return lcompany;
	}

	public void setLcompany(List<Map<String, Object>> lcompany) {
		this.lcompany = lcompany;
	}

	public List<TsafeUserProfile> getLprofile() {
		return lprofile;
	}

	public void setLprofile(List<TsafeUserProfile> lprofile) {
		this.lprofile = lprofile;
	}

	public String getChangepassword() {
		return changepassword;
	}

	public void setChangepassword(String changepassword) {
		this.changepassword = changepassword;
	}

	public Map<String, Object> getMdata() {
		return mdata;
	}

	public void setMdata(Map<String, Object> mdata) {
		this.mdata = mdata;
	}

	public Request getRequest() {
		return request;
	}

	public void setRequest(Request request) {
		this.request = request;
	}

	public MaiaMenu getMaiaMenu() {
		return maiaMenu;
	}

	public void setMaiaMenu(MaiaMenu maiaMenu) {
		this.maiaMenu = maiaMenu;
	}

	public Map<String, Object> getMlocation() {
		return mlocation;
	}

	public boolean isRenderBpmData() {
		return renderBpmData;
	}

	public void setRenderBpmData(boolean renderBpmData) {
		this.renderBpmData = renderBpmData;
	}

	public String getCasLogoutUrl() {
		return casLogoutUrl;
	}

	public void setCasLogoutUrl(String casLogoutUrl) {
		this.casLogoutUrl = casLogoutUrl;
	}

	public String getProfilecode() {
		return profilecode;
	}

	public void setProfilecode(String profilecode) {
		this.profilecode = profilecode;
	}

    /**
     * This method is used to link the application help with Alfresco
     * 
     * @throws Exception
     */		
	public void help() throws Exception {
		String m = request.getTransactionModule();
		// This needs a transaction to be set on the request, since the code and version are
		// dereferenced.
		String t = request.getTransactionCode().toString();
		String v = request.getTransactionVersion().toString();
		String p = ParametersController
				.find(EnumParametros.PATH_ALFRESCO_AYUDA.getCodigo(), request.getCompany().toString()).getTextvalue();
		RequestContext.getCurrentInstance()
				.execute("Maiaworkspace.loadHelp('" + m + "', '" + t + "', '" + v + "', '" + p + "')");
	}

	/**
     * Closes the user session when the bean is destroyed<br/>
     *
     */
	@PreDestroy
	private void closeSessionMaia() {
		
		try {
			// The bean can be destroyed on session timeout as well as on logout. The core logout
			// is attempted only when a JSF context exists, and any error is ignored.
			FacesContext fc = FacesContext.getCurrentInstance(); 	
			if(fc!=null){
				this.logout();
			}
		} catch (Exception e) {
		}
	}

	public String getRutaTerminos() {
		return rutaTerminos;
	}

	public void setRutaTerminos(String rutaTerminos) {
		this.rutaTerminos = rutaTerminos;
	}

	public StreamedContent getContent() {
		return content;
	}

	public void setContent(StreamedContent content) {
		this.content = content;
	}
}
