/*
 * Request-scoped bean that gives an error page the HTTP status code and message the servlet
 * container stores under the standard javax.servlet.error request attributes. The constructor
 * takes the current request from FacesContext, so it only works inside a JSF request.
 */
package com.fp.frontend.controller.error;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.RequestScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

@ManagedBean
@RequestScoped
public class ErrorController {
	private String statusCode;
    private String errorMessage;
    private HttpServletRequest request;

    public ErrorController() {
      FacesContext fc = FacesContext.getCurrentInstance(); 
      request = (HttpServletRequest) fc.getExternalContext().getRequest();
    }
    
    public HttpServletRequest getRequest() {
		return request;
	}
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
	public String getStatusCode() {
		// The value is read again on each call and overwrites anything set through setStatusCode.
		// The attribute must exist, because calling toString on a null result would throw.
		statusCode = this.request.getAttribute("javax.servlet.error.status_code").toString();
		return statusCode;
	}
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
	public String getErrorMessage() {
		// Same read-on-every-call pattern as the status code, so setErrorMessage has no lasting
		// effect.
		errorMessage = this.request.getAttribute("javax.servlet.error.message").toString();
		return errorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
