/*
 * Handles POST /rs/security/login. The JSON credentials are run through the CONSULTALOGIN query,
 * with the password passed through getPasswordEncriptado before it is sent. A non-"0" response
 * code and a missing or empty RESPUESTA value both get the same 400 "Usuario/Password Incorrecto"
 * reply, so the client cannot tell the two cases apart. On success the inherited generateTokenJwt
 * builds a token for the username, which is returned in a LoginResult. Failures map to responses
 * through the same catch chain used by the arma lookup.
 */
package com.fp.frontend.webservices.rest.services;

import com.fp.common.logger.APPLogger;
import com.fp.dto.Request;
import com.fp.frontend.helper.CallerHelper;
import com.fp.frontend.webservices.rest.dto.LoginData;
import com.fp.frontend.webservices.rest.dto.LoginResult;
import com.fp.frontend.webservices.rest.dto.StatusMessage;
import com.fp.frontend.webservices.rest.util.JwtValidateException;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("/security")
@Produces(MediaType.APPLICATION_JSON)
public class SecurityResource extends CommonResource{

	public SecurityResource() {
	}

	@POST
    @Path("/login")
	@Consumes(MediaType.APPLICATION_JSON)
	public Response login(LoginData loginData) {
		APPLogger.getLogger().info("Ingresa a Login MOB");
		Response response = null;
		// A null loginData throws a NullPointerException inside the try, and the Exception clause
		// turns it into a 500.
		try {
			// The lookup below always overwrites this initial "0" before it is read.
			String respuesta = "0";
			CallerHelper callerHelper = new CallerHelper();
			Request request = callerHelper.getRequest();
			request.setCompany(1);
			request.put("USERCODE", loginData.getUsername());
			// Only the transformed password is placed in the request, never the plain one.
			request.put("PASSWORD", callerHelper.getPasswordEncriptado(loginData.getPassword()));
			request.put("queryalias", "CONSULTALOGIN");
			com.fp.dto.Response responseMaia = callerHelper.executeQuery(request);
			if(responseMaia.getResponseCode().compareTo("0")!=0) {
				throw new WebApplicationException(Response.status(Response.Status.BAD_REQUEST).entity(new StatusMessage(Response.Status.BAD_REQUEST.getStatusCode(), "Usuario/Password Incorrecto")).build());
			}
			// Obteniendo el resultado del login
			respuesta = (String)responseMaia.get("RESPUESTA");
			// A null or empty RESPUESTA is treated the same as a failed query.
			if(respuesta==null || respuesta.isEmpty()){
				throw new WebApplicationException(Response.status(Response.Status.BAD_REQUEST).entity(new StatusMessage(Response.Status.BAD_REQUEST.getStatusCode(), "Usuario/Password Incorrecto")).build());
			}
			// Generamos el JSON Token Web
			String token = generateTokenJwt(loginData.getUsername());
			// The username returned is the one the client sent, not a value read from the query
			// result.
			response = Response.ok().entity(new LoginResult(loginData.getUsername(), token)).build();
		}
		 catch (JwtValidateException e) {
		    	APPLogger.getLogger().error(e.getMessage(), e);
		    	response = Response.status(e.getStatusMessage().getStatus()).entity(e.getStatusMessage()).build();
		 }		 
		 catch (WebApplicationException e) {
		       APPLogger.getLogger().error(e.getMessage(), e);
		       response = e.getResponse();
		 } 		 
		 catch (Exception e) {
		       APPLogger.getLogger().error(e.getMessage(), e);
		       response = Response.serverError().entity(new StatusMessage(Response.Status.INTERNAL_SERVER_ERROR.getStatusCode(), e.getMessage())).build();
		 } 
		 catch (Throwable e) {
		    APPLogger.getLogger().error(e.getMessage(), e);
		    response = Response.serverError().entity(new StatusMessage(Response.Status.INTERNAL_SERVER_ERROR.getStatusCode(), e.getMessage())).build();
		 }
		return response;
	}
	
}
