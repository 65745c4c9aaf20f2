/*
 * Exposes a SOAP endpoint that saves a tag reading. guardaDatosLectura builds a save request for
 * module "30", transaction 9996, version 1, holding the tags, read time, location, portal id and
 * operation type. It returns a status string.
 */
package com.fp.frontend.webservices.impl;

import com.fp.common.logger.APPLogger;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.frontend.helper.CallerHelper;
import com.fp.frontend.webservices.InventarioService;

import java.util.Date;

import javax.jws.WebService;

@WebService(endpointInterface = "com.fp.frontend.webservices.InventarioService")
public class InventarioServiceImpl implements InventarioService {
	@Override
	public String guardaDatosLectura(String tagslectura,Date fechalectura,
			                         String locacionlectura,String idportal,String tipooperacion) {
		// Return codes: the backend's RESPONSESTATUS on success, "2" for a non-zero response code,
		// and "1" when anything is thrown, including a null operation type.
		String respuesta ="0";
		try {
			System.out.println("INGRESO PORTAL ........");
			CallerHelper callerHelper = new CallerHelper();
			Request request = callerHelper.getRequest();
			request.setCompany(1);
			request.setTransactionModule("30");
			request.setTransactionCode(9996);
			request.setTransactionVersion(1);
			request.put("TAGSLECTURA",tagslectura);
					// For operation type "HHD" the server's current time replaces the supplied
					// reading date.
					if (tipooperacion.equals("HHD")){
						request.put("FECHALECTURA",new Date());
					}else{
			request.put("FECHALECTURA",fechalectura);}
			request.put("LOCACIONLECTURA",locacionlectura);
			request.put("IDPORTAL",idportal);
			request.put("TIPOOPERACION",tipooperacion);
			Response response = callerHelper.executeSave(request);
			if (response.getResponseCode().compareTo("0") == 0) {
				respuesta=(String)response.get("RESPONSESTATUS");
			} else {
				respuesta ="2";
			}
		} catch (Throwable e) {
			System.out.println("error:.........."+e);
			respuesta ="1";
			APPLogger.getLogger().error(e.getMessage(), e);
		}
		return respuesta;		
	}
	
	
	/**
	 * Runs one sample "PTL" reading against the backend and prints the status string.
	 */
	public static void main(String arg[]) {
		InventarioServiceImpl guarda = new InventarioServiceImpl();
		System.out.println(guarda.guardaDatosLectura("E2003098851500251190A810", new Date(),
				                   "GUAYAS", "0001", "PTL"));
		
	}
	
}
