/*
 * Wraps a JAX-WS style client. obtenerCedula builds a CedulaServicioService, gets its port and
 * calls consultarCedula with the given number.
 */
package com.fp.frontend.webservices.snap.cedula;

import com.fp.common.logger.APPLogger;

import ec.gob.registrocivil.consultacedula.Cedula;

public class ClienteCedula {

	
	public static Cedula obtenerCedula(String cedula){
		// Any Throwable is logged and swallowed, so callers get null instead of an exception.
		Cedula cedulaResult = null;
		try{
		    CedulaServicioService cedulaServicioService = new CedulaServicioService();
		    cedulaResult = cedulaServicioService.getCedulaServicioPort().consultarCedula(cedula);
		}
		catch(Throwable e){
			APPLogger.getLogger().error(e.getMessage(), e);
		}
		return cedulaResult;
	}
	
	
    /**
     * Manual check that prints the name and address fields from a single lookup.
     */
    public static void main(String[] args){    
		Cedula ced = obtenerCedula("1234567890");
		System.out.println("   .. "+ced);
	    System.out.println("   .. "+ced.getNombre());
	    System.out.println("   .. "+ced.getCalleDomicilio());
    }	
	
}
