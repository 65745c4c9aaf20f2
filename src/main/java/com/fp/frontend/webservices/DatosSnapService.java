/*
 * SOAP contract with one operation that takes an institution, document number and series and
 * returns a SoapEnvelopWrapper, or fails with a JAXBException.
 */
package com.fp.frontend.webservices;

import com.fp.frontend.webservices.snap.modelo.SoapEnvelopWrapper;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.JAXBException;

@WebService
public interface DatosSnapService {
	
	@WebMethod
	public SoapEnvelopWrapper obtenerDatos(@WebParam(name="institucion") String institucion, @WebParam(name="nroDocumento")String nroDocumento
	, @WebParam(name="serie")String serie)throws JAXBException;
}
