package com.fp.frontend.helper;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.facadeclient.ejb.FacadeBeanJsfRemote;
import com.fp.facadeclient.helper.ServiceLocatorJsf;
import com.fp.frontend.controller.security.LoginController;

import java.security.MessageDigest;
import java.util.Map;

import javax.ejb.EJB;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

/**
 * Clase con metodos reutilizables para enviar mensajes a FacadeBeanJsfRemote
 *
 */
public class CallerHelper {

  private final Request request;
  @EJB
  private FacadeBeanJsfRemote fremote;

  /**
   * Constructor por defecto.
   * @throws Exception
   */
  public CallerHelper() throws Exception {
    request = new Request();
    
    
  }

  /**
   * Constructor con parametro de contexto de JSF.
   * @param facesContext Contexto de JSF, para setear datos del RequestHelper
   * @throws Exception
   */
  public CallerHelper(FacesContext facesContext) throws Exception {
    LoginController logincontroler = (LoginController) facesContext.getExternalContext().
            getSessionMap().get("loginController");
    Map<String, String[]> params = facesContext.getExternalContext().
            getRequestParameterValuesMap();

    String m     = "";
    Integer t     =0;
    Integer v     = 0;

    if (params.get("m") == null && params.get("t") == null) {
      /// TENGO QUE CONTINUAR CON LA ANTERIOR TRANSACCION...
      m     = logincontroler.getRequest().getTransactionModule();
      t     = logincontroler.getRequest().getTransactionCode();
      v = logincontroler.getRequest().getTransactionVersion();

    } else {
      Object[] maux = ((Object[]) params.get("m"));
      Object[] taux = ((Object[]) params.get("t"));
      Object[] vaux = ((Object[]) params.get("v"));

      m=(String)maux[0];
      t=Integer.valueOf((String)taux[0]);
       v=Integer.valueOf((String)vaux[0]);

      ///deja para los siguientes, si es que no tienen asociados los parametros...
      logincontroler.getRequest().setTransactionModule(m);
      logincontroler.getRequest().setTransactionCode(t);
      logincontroler.getRequest().setTransactionVersion(v);
    }

    request = new Request();
    try {
      logincontroler.fijaRequestData(request, m, t,v);
    } catch (NullPointerException e) {
      //Si se produce un error significa que el usuario esta tratando de cargar directamente una url y no ha iniciado sesión

      Response r = new Response("BGEN-0000", "USUARIO NO HA INICIADO SESSION DE TRABAJO");
      MessageHelper.setMessageError(r);

    }
  }

  /**
   * Envia mensajes a la ejecucion de querys.
   * @param request Mensaje
   * @return Respuesta
   * @throws Throwable
   */
  public Response executeQuery(Request request) throws Throwable {
    fremote = ServiceLocatorJsf.getInstance().getFacadeRemote("querybean");
    Response resp = (Response) fremote.process(request);
    return resp;
  }

  /**
   * Envia mensajes a la ejecucion de execute.
   * @param request Mensaje
   * @return Respuesta
   * @throws Throwable
   */
  public Response executeSave(Request request) throws Throwable {
         
    fremote = ServiceLocatorJsf.getInstance().getFacadeRemote("savebean");    
    Response resp = (Response) fremote.process(request);
    return resp;
  }

  /**
   * Envia mensajes al procesamiento de reportes.
   * @param request Mensaje
   * @return Respuesta
   * @throws Throwable
   */
  public boolean executeReport(Request request) throws Throwable {
    fremote = ServiceLocatorJsf.getInstance().getFacadeRemote("reportbean");
    Object resp = fremote.process(request);
    return (Boolean)resp;
  }

  /**
   * Envia mensajes al inicio de sesion.
   * @param request Mensaje
   * @param user Usuario
   * @param password Clave
   * @return Respuesta
   * @throws Throwable
   */
  public Response login(Request request, String user, String password) throws Throwable {
    request.setUser(user);

    request.put("itemValue",getPasswordEncriptado(password));

    request.setTransactionModule("1");
    request.setTransactionCode(9998);
    request.setTransactionVersion(1);
    request.put("querytype", "T");

    HttpSession session = (HttpSession)FacesContext.getCurrentInstance().getExternalContext().getSession(false);
    request.modifiedData().put("jsessionid", session.getId());

    fremote = ServiceLocatorJsf.getInstance().getFacadeRemote("querywithcommitbean");
    Response resp = (Response) fremote.process(request);
    return resp;
  }
  
  /**
   * Envia mensajes al inicio de sesion.
   * @param request Mensaje
   * @param user Usuario
   * @param password Clave
   * @return Respuesta
   * @throws Throwable
   */
  public Response loginCas(Request request, String user, String password) throws Throwable {

    request.put("itemValue",getPasswordEncriptado(password));

    request.setTransactionModule("1");
    request.setTransactionCode(9997);
    request.setTransactionVersion(1);
    request.put("querytype", "T");

    fremote = ServiceLocatorJsf.getInstance().getFacadeRemote("querywithcommitbean");
    Response resp = (Response) fremote.process(request);
    return resp;
  }


  /**
   * Mensaje para el manejo de fin de sesion.
   * @param request Mensaje
   * @return Respuesta
   * @throws Throwable
   */
  public Response logout(Request request) throws Throwable {

    request.setTransactionModule("1");
    request.setTransactionCode(9999);
    request.setTransactionVersion(1);
    fremote = ServiceLocatorJsf.getInstance().getFacadeRemote("savebean");
    Response resp = (Response) fremote.process(request);
    return resp;
  }

  /**
   * Metodo para la encriptacion de datos.
   * @param password Clave a ser encriptada
   * @return Clave encriptada
   * @throws Exception
   */
  public String getPasswordEncriptado(String password) throws Exception {
    if (password == null) {
      return null;

    }

    MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
    messageDigest.reset();
    messageDigest.update(password.getBytes());
    String encriptado = toHexadecimal(messageDigest.digest());


    return encriptado;
  }

  /**
   * Metodo para el manejo de menus.
   * @param request Mensaje
   * @return Menu
   * @throws Throwable
   */
  public Response menu(Request request) throws Throwable {
    Request rq = new Request();
    rq.setCompany(request.getCompany());
    rq.setProfile(request.getProfile());
    rq.setLanguage(request.getLanguage());
    rq.setTransactionModule(null);
    rq.setTransactionCode(null);
    rq.setTransactionVersion(null);

    //Indica que busqueda realizara
    rq.put("querytype", "P");
    //Alias de la consulta a ejecutar
    rq.put("queryalias", "MENU");

    fremote = ServiceLocatorJsf.getInstance().getFacadeRemote("querywithcommitbean");
    Response resp = (Response) fremote.process(rq);
    return resp;
  }

  private static String toHexadecimal(byte[] digest) {
    String hash = "";
    for (byte aux : digest) {
      int b = aux & 0xff;
      if (Integer.toHexString(b).length() == 1) {
        hash += "0";
      }
      hash += Integer.toHexString(b);
    }
    return hash;

  }

  /**
   * Indicacor de query automatica para llenado de formulario
   * @return Indicador de autoquery
   * @throws Exception
   */
  public boolean isautoquery() throws Exception {
    FacesContext facesContext = FacesContext.getCurrentInstance();
    Map<String, String> m = facesContext.getExternalContext().getRequestParameterMap();

    if (m.get("autoquery") != null && "Y".equals(m.get("autoquery"))) {
      return true;
    }

    return false;
  }

  /**
   * Fija parametro para datatable LOV.
   * @param parametername nombre del parametro
   * @return valor del parametro
   * @throws Exception
   */
  public static String getLovParameter(String parametername) throws Exception {
    FacesContext facesContext = FacesContext.getCurrentInstance();
    Map<String, String[]> params = facesContext.getExternalContext().
            getRequestParameterValuesMap();

    Object[] obj = ((Object[]) params.get(parametername));
    if (obj == null) {
      return null;
    }

    return (String) obj[0];
  }

  /**
   * Obtiene mensaje.
   * @return mensaje creado
   */
  public Request getRequest() {
    return request;
  }
  
  public Request getNewRequest(String module, Integer transaction, Integer version) throws Exception {
     FacesContext facesContext = FacesContext.getCurrentInstance();
    LoginController logincontroler = (LoginController) facesContext.getExternalContext().
            getSessionMap().get("loginController");
    Request newRequest = new Request();
    try {
      logincontroler.fijaRequestData(newRequest, module, transaction, version);
    } catch (NullPointerException e) {
      //Si se produce un error significa que el usuario esta tratando de cargar directamente una url y no ha iniciado sesión

      Response r = new Response("BGEN-0000", "USUARIO NO HA INICIADO SESSION DE TRABAJO");
      MessageHelper.setMessageError(r);

    }
    return newRequest;
  }

}
