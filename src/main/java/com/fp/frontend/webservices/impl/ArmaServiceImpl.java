/*
 * Serves a SOAP endpoint that looks up a weapon record by code or by tag, and links or unlinks a
 * tag to a weapon. Each call builds a fresh Request from CallerHelper with company 1, runs either
 * a query or a save, and reads the result only when the response code is "0".
 */
package com.fp.frontend.webservices.impl;

import com.fp.common.logger.APPLogger;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.frontend.helper.CallerHelper;
import com.fp.frontend.webservices.ArmaService;
import com.fp.persistence.parmas.dto.ws.ArmaDto;

import javax.jws.WebService;

@WebService(endpointInterface ="com.fp.frontend.webservices.ArmaService")
public class ArmaServiceImpl implements ArmaService {

	@Override
	public ArmaDto obtenerArmaId(String carma) {
		ArmaDto armaDto = null;
		try{
			CallerHelper callerHelper = new CallerHelper();
			Request request = callerHelper.getRequest();
			request.setCompany(1);
			request.put("queryalias", "ARMASWS");
			request.put("codigoarma", carma);
			Response response = callerHelper.executeQuery(request);
			// A null response code would throw here, and the catch turns that into a null result
			// without logging anything.
			if(response.getResponseCode().compareTo("0") == 0){
				armaDto = (ArmaDto) response.get("ARMASWS");
			}
		}catch (Throwable e) {
			return null;
		}
		return armaDto;
	}
	
	/**
	 * Save transaction 30/9999, version 1, links the tag; on success the backend's RESPONSESTATUS
	 * is returned, while a non-"0" code or any throwable gives "2", and a throwable is also
	 * logged.
	 */
	@Override
	public String vinculaTagArma(String codigoarma,String codigotag) {
		String respuesta="0";
		try{
			CallerHelper callerHelper = new CallerHelper();
			Request request = callerHelper.getRequest();
			request.setCompany(1);
			request.put("CODIGOARMA", codigoarma);			
			request.put("CODIGOTAG",codigotag);			
			request.setTransactionModule("30");
			request.setTransactionCode(9999);
			request.setTransactionVersion(1);
			Response response = callerHelper.executeSave(request);
			if(response.getResponseCode().compareTo("0") == 0){
				respuesta = (String) response.get("RESPONSESTATUS");
			}else{
				respuesta="2";
			}
		}catch (Throwable e) {
			respuesta="2";
			APPLogger.getLogger().error(e.getMessage(), e);
		}
		return respuesta;
	}

	@Override
	public String desvinculaTagArma(String codigoarma,String codigotag) {
		String respuesta="0";
		try{
			CallerHelper callerHelper = new CallerHelper();
			Request request = callerHelper.getRequest();
			request.setCompany(1);
			request.put("CODIGOARMA", codigoarma);			
			request.put("CODIGOTAG",codigotag);			
			request.setTransactionModule("30");
			// Only the transaction code differs from linking: 9998 instead of 9999.
			request.setTransactionCode(9998);
			request.setTransactionVersion(1);
			Response response = callerHelper.executeSave(request);
			if(response.getResponseCode().compareTo("0") == 0){
				respuesta = (String) response.get("RESPONSESTATUS");
			}else{
				respuesta="2";
			}
		}catch (Throwable e) {
			respuesta="2";
			APPLogger.getLogger().error(e.getMessage(), e);
		}
		return respuesta;
	}

	/**
	 * Runs the same ARMASWS query as obtenerArmaId, but keyed by codigotag instead of codigoarma;
	 * failures again return null without logging.
	 */
	@Override
	public ArmaDto obtenerArmaPorTag(String codigotag) {
		ArmaDto armaDto = null;
		try{
			CallerHelper callerHelper = new CallerHelper();
			Request request = callerHelper.getRequest();
			request.setCompany(1);
			request.put("queryalias", "ARMASWS");
			request.put("codigotag", codigotag);
			Response response = callerHelper.executeQuery(request);
			if(response.getResponseCode().compareTo("0") == 0){
				armaDto = (ArmaDto) response.get("ARMASWS");
			}
		}catch (Throwable e) {
			return null;
		}
		return armaDto;
	}
	
}
