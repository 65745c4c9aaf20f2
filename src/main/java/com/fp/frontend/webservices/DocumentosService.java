/*
 * SOAP contract that receives a photo's bytes together with a process code, card code and print
 * date, and answers with a String.
 */
package com.fp.frontend.webservices;

import java.util.Date;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;

@WebService
public interface DocumentosService {
	@WebMethod
	String guardaDatosDocumentos(@WebParam(name="foto") byte[] foto ,@WebParam(name="codigoproceso") String codigoproceso,
								 @WebParam(name="codigotarjeta") String codigotarjeta, @WebParam(name="fechaimpresion") Date fechaimpresion);
	
}
