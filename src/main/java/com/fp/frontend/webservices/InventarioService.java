/*
 * SOAP contract that records a reading: the tags read, when, where, from which portal and of which
 * reading type, answered with a String.
 */
package com.fp.frontend.webservices;

import java.util.Date;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;

@WebService
public interface InventarioService {
	@WebMethod
	String  guardaDatosLectura(@WebParam(name="tagslectura") String tagslectura,@WebParam(name="fechalectura") Date fechalectura,@WebParam(name="locacionlectura") String locacionlectura
			, @WebParam(name="idportal") String idportal ,  @WebParam(name="tipolectura") String tipolectura);
}
