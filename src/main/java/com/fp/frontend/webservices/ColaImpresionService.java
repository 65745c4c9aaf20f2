/*
 * SOAP contract implemented by ColaImpresionServiceImpl. It lists ColaImpresionDto entries pending
 * for a user or belonging to a process code. It returns a JefeCentroControlDto by document number
 * and an ImagenDto by identification number. It also accepts a document's bytes with a request
 * number and answers with a status string.
 */
package com.fp.frontend.webservices;

import com.fp.persistence.parmas.dto.ws.ColaImpresionDto;
import com.fp.persistence.parmas.dto.ws.ImagenDto;
import com.fp.persistence.parmas.dto.ws.JefeCentroControlDto;

import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;

@WebService
public interface ColaImpresionService {
	@WebMethod
	List<ColaImpresionDto> obtenerDatosPendientesImprimir(@WebParam(name="usercode") String usercode);
	
	@WebMethod
	List<ColaImpresionDto> obtenerDocumentosImpresionProceso(@WebParam(name="codigoproceso") String codigoproceso);
	
	@WebMethod
	JefeCentroControlDto obtenerJefeCentroArmas(@WebParam(name="numerodocumento") String numerodocumento);
	
	@WebMethod
	ImagenDto obtenerImagenPersona(@WebParam(name="numeroidentificacion") String numeroidentificacion);
	
	@WebMethod
	String envioInforme(@WebParam(name="documento")byte[] documento,@WebParam(name="numerosolicitud") String numerosolicitud);
}
