/*
 * Serves a JSON GET lookup of one arma record by serial under /rs/arma/{serie}. After the bearer
 * token is checked, a CallerHelper request names the ARMASWS query and carries the serial as
 * codigoarma. The ArmaDto stored under that same alias in the reply is the result. Every failure
 * path is turned into a Response carrying a StatusMessage instead of propagating.
 */
package com.fp.frontend.webservices.rest.services;

import com.fp.common.logger.APPLogger;
import com.fp.dto.Request;
import com.fp.frontend.helper.CallerHelper;
import com.fp.frontend.webservices.rest.dto.StatusMessage;
import com.fp.frontend.webservices.rest.util.JwtValidateException;
import com.fp.persistence.parmas.dto.ws.ArmaDto;

import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("/arma")
@Produces(MediaType.APPLICATION_JSON)
public class ArmasResource extends CommonResource{
	
	public ArmasResource() { }
	  
	@GET
	@Path("/{serie}")
	public Response consultarArma(@PathParam("serie") String serie, @HeaderParam("Authorization") String bearerToken) {
		// Each path assigns this exactly once, either in the try or in one catch, so the single
		// return has a value.
		Response response = null;
		try {
			ArmaDto armaDto = null;
			
			//validamos el JWT Token
			this.validateToken(bearerToken);
						
			//Ejecutamos el query
			CallerHelper callerHelper = new CallerHelper();
			Request request = callerHelper.getRequest();
			request.setCompany(1);
			request.put("queryalias", "ARMASWS");
			request.put("codigoarma", serie);
			// The alias put in the request is the key used below to read the result back from the
			// reply.
			com.fp.dto.Response responseMaia = callerHelper.executeQuery(request);
			// Any response code other than "0" counts as a failed query. The exception thrown here
			// is caught below and its prebuilt 400 response is returned.
			if(responseMaia.getResponseCode().compareTo("0")!=0) {
				throw new WebApplicationException(Response.status(Response.Status.BAD_REQUEST).entity(new StatusMessage(Response.Status.BAD_REQUEST.getStatusCode(), "Error al realizar la consulta del arma")).build());
			}
			
			// Obteniendo el resultado de la consulta
			armaDto = (ArmaDto)responseMaia.get("ARMASWS");
			
			//Validamos si se encontro el arma
			if(armaDto==null){
				// A successful query with nothing stored under ARMASWS also answers 400, not 404.
				throw new WebApplicationException(Response.status(Response.Status.BAD_REQUEST).entity(new StatusMessage(Response.Status.BAD_REQUEST.getStatusCode(), "El cod. arma no existe")).build());
			}
			response = Response.ok().entity(armaDto).build();
		}
		 catch (JwtValidateException e) {
		    	APPLogger.getLogger().error(e.getMessage(), e);
		    	// Both the HTTP status and the body come from the StatusMessage the exception
		    	// carries.
		    	response = Response.status(e.getStatusMessage().getStatus()).entity(e.getStatusMessage()).build();
		 }		 
		 catch (WebApplicationException e) {
		       APPLogger.getLogger().error(e.getMessage(), e);
		       // Returns the response built where the exception was thrown, so the specific
		       // message reaches the client.
		       response = e.getResponse();
		 } 		 
		 catch (Exception e) {
		       APPLogger.getLogger().error(e.getMessage(), e);
		       response = Response.serverError().entity(new StatusMessage(Response.Status.INTERNAL_SERVER_ERROR.getStatusCode(), e.getMessage())).build();
		 } 
		 catch (Throwable e) {
		    // Throwable also catches Errors, which the Exception clause misses, so they too become
		    // a 500 with their message.
		    APPLogger.getLogger().error(e.getMessage(), e);
		    response = Response.serverError().entity(new StatusMessage(Response.Status.INTERNAL_SERVER_ERROR.getStatusCode(), e.getMessage())).build();
		 }
		 return response;
	}
    
}
