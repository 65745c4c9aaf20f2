/*
 * SOAP contract for login checks, by user code alone or together with a password, each answered
 * with a status string.
 */
package com.fp.frontend.webservices;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;

@WebService
public interface ConsultaLoginService {
	@WebMethod
	String consultaLogin(@WebParam(name="usercode") String usercode);
	@WebMethod
	String consultaLoginPassword(@WebParam(name="usercode") String usercode, @WebParam(name= "password") String password);
}
