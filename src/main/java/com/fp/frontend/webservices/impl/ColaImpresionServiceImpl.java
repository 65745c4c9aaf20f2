/*
 * Implements the print-queue SOAP operations by turning each call into a backend Request built
 * through a new CallerHelper. Every operation sets company 1, puts its arguments and a queryalias
 * naming the backend query, and reads its result from the Response under a key, but only when the
 * response code is "0". Lookups return null on any other code or after logging a Throwable.
 * envioInforme instead asks the backend for a stored document path and splits it into folder and
 * file name. It then uploads the bytes through AlfrescoController.
 */
package com.fp.frontend.webservices.impl;

import com.fp.common.logger.APPLogger;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.frontend.controller.alfresco.AlfrescoController;
import com.fp.frontend.helper.CallerHelper;
import com.fp.frontend.webservices.ColaImpresionService;
import com.fp.persistence.parmas.dto.ws.ColaImpresionDto;
import com.fp.persistence.parmas.dto.ws.ImagenDto;
import com.fp.persistence.parmas.dto.ws.JefeCentroControlDto;

import java.io.ByteArrayInputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.jws.WebService;

@WebService(endpointInterface="com.fp.frontend.webservices.ColaImpresionService")
public class ColaImpresionServiceImpl implements ColaImpresionService {

	@SuppressWarnings("unchecked")
	@Override
	public List<ColaImpresionDto> obtenerDatosPendientesImprimir(
			String usercode) {		
		List<ColaImpresionDto> lcolaImpresion = null;
		try{
			CallerHelper callerHelper = new CallerHelper();
			Request request = callerHelper.getRequest();
			request.setCompany(1);
			request.put("usercode", usercode);
			// Only entries in state PIMPR are requested. The list comes back under the key
			// COLAIMPRESION.
			request.put("estado", "PIMPR");
			request.put("queryalias", "COLAIMPRESION");
			Response response = callerHelper.executeQuery(request);

			// compareTo("0") == 0 is string equality with "0"; any other code leaves the list
			// null.
			if(response.getResponseCode().compareTo("0") == 0){
				lcolaImpresion = (List<ColaImpresionDto>) response.get("COLAIMPRESION");					
			}
		}catch (Throwable e) {
			lcolaImpresion=null;
			APPLogger.getLogger().error(e.getMessage(), e);
		}
		return lcolaImpresion;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<ColaImpresionDto> obtenerDocumentosImpresionProceso(
			String codigoproceso) {
		List<ColaImpresionDto> lcolaImpresion = null;
		try{
			CallerHelper callerHelper = new CallerHelper();
			Request request = callerHelper.getRequest();
			request.setCompany(1);
			request.put("CODIGOSOLICITUD", codigoproceso);
			request.put("queryalias", "IMPRESIONPROCESO");
			Response response = callerHelper.executeQuery(request);

			// Reads the same COLAIMPRESION result key as the pending-queue query, although the
			// alias differs.
			if(response.getResponseCode().compareTo("0") == 0){
				lcolaImpresion = (List<ColaImpresionDto>) response.get("COLAIMPRESION");					
			}
		}catch (Throwable e) {
			lcolaImpresion=null;
			APPLogger.getLogger().error(e.getMessage(), e);
		}
		return lcolaImpresion;
	}

	@Override
	public JefeCentroControlDto obtenerJefeCentroArmas(String numerodocumento) {
		JefeCentroControlDto jefeCentroControl=null;
		try{
			CallerHelper callerHelper = new CallerHelper();
			Request request = callerHelper.getRequest();
			request.setCompany(1);
			request.put("NUMERODOCUMENTO", numerodocumento);
			request.put("queryalias", "JEFECENTRO");
			Response response = callerHelper.executeQuery(request);

			if(response.getResponseCode().compareTo("0") == 0){
				jefeCentroControl =  (JefeCentroControlDto) response.get("JEFECENTRO");
			}
		}catch (Throwable e) {
			
			APPLogger.getLogger().error(e.getMessage(), e);
		}
		return jefeCentroControl;
	}

	@Override
	public ImagenDto obtenerImagenPersona(String numeroidentificacion) {
		System.out.println("obtenerImagenPersona.........."+numeroidentificacion);
		ImagenDto imagen=null;
		
		try{
			CallerHelper callerHelper = new CallerHelper();
			Request request = callerHelper.getRequest();
			request.setCompany(1);
			request.put("NUMEROIDENTIFICACION", numeroidentificacion);
			request.put("queryalias", "IMAGENPERSONA");
			System.out.println("obtenerImagenPersona.........."+"** "+numeroidentificacion);
			Response response = callerHelper.executeQuery(request);
			if(response.getResponseCode().compareTo("0") == 0){
				imagen =  (ImagenDto) response.get("IMAGENPERSONA");
				System.out.println("..Imagen.........."+imagen);
				
			}
		}catch (Throwable e) {
			
			APPLogger.getLogger().error(e.getMessage(), e);
		}
		return imagen;
	}

	@Override
	public String envioInforme(byte[] documento, String numerosolicitud) {
		System.out.println("envioInforme............................"+numerosolicitud);
		String responseStatus="0";
		try{
			// A missing document or request number returns "1" before any backend call is made.
			if(documento == null || numerosolicitud == null)
			{
				return "1";
			}
			
			CallerHelper callerHelper = new CallerHelper();
			Request request = callerHelper.getRequest();
			request.setCompany(1);
			request.put("NUMEROSOLICITUD", numerosolicitud);
			request.put("queryalias", "XPATHDOCUMENTOSOLICITUD");
			request.setTransactionModule("30");
			request.setTransactionCode(9995);
			request.setTransactionVersion(1);
			// Unlike the lookups, this goes through executeSave with an explicit transaction
			// module, code and version.
			Response response = callerHelper.executeSave(request);
			String xpathdocumento=null;
			if(response.getResponseCode().compareTo("0") == 0){
				xpathdocumento = (String)response.get("XPATHDOCUMENTOSOLICITUD");
				// This status is replaced below: "0" when a path came back and the upload
				// finished, "3" when no path came back.
				responseStatus = (String) response.get("RESPONSESTATUS");
			}
			if(xpathdocumento!=null)
			{
				AlfrescoController alfrescoController = new AlfrescoController();
				// The file is named after the segment following the last "/cm:" and placed in the
				// folder before it, with admin passed as the last argument.
				alfrescoController.uploadFileWebService(new ByteArrayInputStream(documento), obtenerNombreArchivoxPath(xpathdocumento),obtenerXpath(xpathdocumento), "admin");
				responseStatus = "0";
			}else
			{
				responseStatus = "3";
			}
		}catch (Throwable e) {	
			responseStatus="2";
		}
		return responseStatus;
	}
	
	private String obtenerNombreArchivoxPath(String xpath)
	{
		String nombreArchivo=null;
		// Example: for cm:Solicitud/cm:X/cm:doc.pdf, the last "/cm:" sits before doc.pdf. Adding 4
		// skips those four characters, so the name is doc.pdf.
		int indice=xpath.lastIndexOf("/cm:");
		nombreArchivo=xpath.substring(indice+4);
		return nombreArchivo;
	}
	
	private String obtenerXpath(String xpath)
	{
		String rutaXpath=null;
		// Keeps the part before the last "/cm:", e.g. cm:Solicitud/cm:X. With no "/cm:" the index
		// is -1 and substring throws.
		int indice=xpath.lastIndexOf("/cm:");
		rutaXpath=xpath.substring(0, indice);
		return rutaXpath;
	}
	/**
	 * Builds cm:Solicitud/cm:A-<year>/cm:M-<month>/cm:<numerosolicitud>/cm:<numerodocumento>.pdf
	 * from the issue date, or returns null if any argument is null. Its last segment is what
	 * obtenerNombreArchivoxPath would take as the file name.
	 */
	public String getRutaDocumentoSolBase(Date fechaEmision,String numerosolicitud,String numerodocumento){
		 StringBuilder ruta=null;
		
		if(fechaEmision != null  && numerosolicitud != null && numerodocumento != null){
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(fechaEmision);
			ruta = new StringBuilder("cm:Solicitud");
			ruta = ruta.append("/cm:A-" + (calendar.get(Calendar.YEAR)));
			// Calendar.MONTH counts from 0, so 1 is added, and months up to 9 get a leading zero:
			// March is MONTH 2, giving M-03.
			ruta = ruta.append("/cm:M-" + (calendar.get(Calendar.MONTH)+1<=9 ? "0"+(calendar.get(Calendar.MONTH)+1) : (calendar.get(Calendar.MONTH)+1)));
			ruta = ruta.append("/cm:" + numerosolicitud);
			ruta = ruta.append("/cm:" + numerodocumento+".pdf");						
		}
		return ruta!=null?ruta.toString():null;
	}

}
