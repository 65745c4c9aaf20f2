/*
 * Answers login checks by running the CONSULTALOGIN backend query for company 1 and returning its
 * RESPUESTA string. Both operations return "0" when the backend code is not "0", and "2" after
 * logging any Throwable. The password variant only adds a PASSWORD parameter to the same query.
 */
package com.fp.frontend.webservices.impl;

import com.fp.common.logger.APPLogger;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.frontend.helper.CallerHelper;
import com.fp.frontend.webservices.ConsultaLoginService;

import javax.jws.WebService;

@WebService(endpointInterface = "com.fp.frontend.webservices.ConsultaLoginService")
public class ConsultaLoginServiceImpl implements ConsultaLoginService {

	@Override
	public String consultaLogin(String usercode) {

		// Default returned when the backend answers with a code other than "0".
		String respuesta="0";
		try {			
			CallerHelper callerHelper = new CallerHelper();
			Request request = callerHelper.getRequest();
			request.setCompany(1);
			request.put("USERCODE", usercode);
			request.put("queryalias", "CONSULTALOGIN");
			Response response = callerHelper.executeQuery(request);
			if(response.getResponseCode().compareTo("0") == 0){
				respuesta = (String) response.get("RESPUESTA");
			}
		}		
		catch (Throwable e) {
			APPLogger.getLogger().error(e.getMessage(), e);
			// Distinguishes a local failure from the backend's own answer.
			respuesta="2";
		}
		
		return respuesta;
	}
	
	/**
	 * Consulta el acceso de un usuario con su usuario y contraseña.
	 */
	@Override
	public String consultaLoginPassword(String usercode,String password) {
		String respuesta="0";
		try {			
			CallerHelper callerHelper = new CallerHelper();
			Request request = callerHelper.getRequest();
			request.setCompany(1);
			request.put("USERCODE", usercode);
			// Same alias as consultaLogin; only this extra parameter differs between the two
			// requests.
			request.put("PASSWORD", password);
			request.put("queryalias", "CONSULTALOGIN");
			Response response = callerHelper.executeQuery(request);
			if(response.getResponseCode().compareTo("0") == 0){
				respuesta = (String) response.get("RESPUESTA");
			}
		}catch (Throwable e) {
			APPLogger.getLogger().error(e.getMessage(), e);
			respuesta="2";
		}		
		
		return respuesta;
	}

}
