/*
 * SOAP contract over ArmaDto records: look one up by codigoarma or by codigotag, and link or
 * unlink a tag code to an arma code, each link call answering with a String. The @WebParam names
 * are the part names clients must send.
 */
package com.fp.frontend.webservices;

import com.fp.persistence.parmas.dto.ws.ArmaDto;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;

@WebService
public interface ArmaService {
	@WebMethod
	ArmaDto obtenerArmaId(@WebParam(name="codigoarma") String codigoarma);
	@WebMethod
	String vinculaTagArma(@WebParam(name="codigoarma") String codigoarma,@WebParam(name="codigotag") String codigotag);
	@WebMethod
	String desvinculaTagArma(@WebParam(name="codigoarma") String codigoarma,@WebParam(name="codigotag") String codigotag);
	@WebMethod
	ArmaDto obtenerArmaPorTag(@WebParam(name="codigotag") String codigotag);
	
}
