package com.fp.frontend.helper;

import com.fp.common.exception.ExceptionHandler;
import com.fp.dto.Response;
import com.fp.frontend.utility.MsgGeneral;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

/**
 * Clase con metodos reutilizables para colocar mensajes en la interface JSF
 *
 */
public class MessageHelper {

  /**
   * Coloca mensajes de error en la interface
   *
   * @param response respuesta desde BackEnd
   */
  public static void setMessageError(Response response) {
    setMessage(response, FacesMessage.SEVERITY_ERROR);
  }

  /**
   * Coloca mensajes informativos en la interface
   *
   * @param response respuesta desde BackEnd
   */
  public static void setMessageInfo(Response response) {
    setMessage(response, FacesMessage.SEVERITY_INFO);
  }

  /**
   * Coloca mensajes informativos en la interface
   *
   * @param response respuesta desde BackEnd
   */
  public static void setMessageInfo(Response response, String parametro) {
    setMessage(response, FacesMessage.SEVERITY_INFO, parametro);
  }

  /**
   * Coloca mensajes informativos en la interface
   *
   * @param messagecode codigo o texto del mensaje
   * @param idComponent
   */
  public static void setMessageInfo(String messagecode, String idComponent, Object... parameters) {
    setMessage(FacesMessage.SEVERITY_INFO, messagecode, idComponent, parameters);
  }

  public static void setMessageError(String messagecode, Object... parameters) {
    setMessageError(messagecode, null, parameters);
  }

  /**
   * Coloca mensajes de error en la interface
   *
   * @param messagecode codigo o texto del mensaje
   */
  public static void setMessageError(String messagecode, String idComponent, Object... parameters) {
    setMessage(FacesMessage.SEVERITY_ERROR, messagecode, idComponent, parameters);
    FacesContext.getCurrentInstance().validationFailed();
  }

  public static void setMessageWarn(String messagecode, Object... parameters) {
    setMessageWarn(messagecode, null, parameters);
  }

  public static void setMessageWarn(String messagecode, String idComponent, Object... parameters) {
    setMessage(FacesMessage.SEVERITY_WARN, messagecode, idComponent, parameters);
    FacesContext.getCurrentInstance().validationFailed();
  }

  private static void setMessage(FacesMessage.Severity type, String messagecode, String idComponent, Object... parameters) {
    String message = messagecode;
    try {
      message = MsgGeneral.getProperty(messagecode, parameters);
    } catch (Exception e) {
      // si no existe la propiedad se usa el codigo como mensaje
    }
    setMessage(message, type, idComponent);
    FacesContext.getCurrentInstance().validationFailed();
  }

  /**
   * Coloca mensajes de advertencia en la interface
   *
   * @param response respuesta desde BackEnd
   */
  public static void setMessageWarn(Response response) {
    setMessage(response, FacesMessage.SEVERITY_WARN);
  }

  private static void setMessage(Response response, FacesMessage.Severity type) {
    try {
      FacesMessage fm = new FacesMessage();
      if (response.getResponseCode().compareTo("0") == 0) {
        fm.setSummary("TRANSACCION FINALIZADA");
      } else {
        fm.setSummary(response.getResponseCode() + " " + response.getResponseUserMessage());
        FacesContext.getCurrentInstance().validationFailed();
      }
      fm.setDetail("");
      fm.setSeverity(type);
      FacesContext.getCurrentInstance().addMessage(null, fm);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void setMessageInfo(String message) {
    try {
      FacesMessage fm = new FacesMessage();
      fm.setSummary(message);
      FacesContext.getCurrentInstance().addMessage(null, fm);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private static void setMessage(Response response, FacesMessage.Severity type, String param) {
    try {
      FacesMessage fm = new FacesMessage();
      if (response.getResponseCode().compareTo("0") == 0) {
        fm.setSummary("TRANSACCION FINALIZADA " + param);
      } else {
        fm.setSummary(response.getResponseCode() + " " + response.getResponseUserMessage());
        FacesContext.getCurrentInstance().validationFailed();
      }

      fm.setDetail("");
      fm.setSeverity(type);
      FacesContext.getCurrentInstance().addMessage(null, fm);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Genera mensaje de error en base a la Excepcion recibida por parametros
   *
   * @param ex Excepcion
   */
  public static void setMessageError(Throwable ex) {
    try {
      ExceptionHandler eh = new ExceptionHandler(ex, "es");
      FacesMessage fm = new FacesMessage();
      fm.setSummary(eh.getUserMessage());
      fm.setDetail(eh.getTechnicalMessage());
      fm.setSeverity(FacesMessage.SEVERITY_ERROR);
      FacesContext.getCurrentInstance().addMessage(null, fm);

      ex.printStackTrace();

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Coloca los mensajes en la interface grafica
   *
   * @param messagecode texto del mensaje
   * @param type tipo de SEVERITY como: FacesMessage.SEVERITY_INFO,
   * FacesMessage.SEVERITY_ERROR o FacesMessage.SEVERITY_WARN
   */
  private static void setMessage(String messagecode, FacesMessage.Severity type, String idComponent) {
    try {
      FacesMessage fm = new FacesMessage();
      fm.setSummary(messagecode);
      fm.setDetail("");
      fm.setSeverity(type);
      FacesContext.getCurrentInstance().addMessage(idComponent, fm);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
