/*
 * Forwards a document's photo, process code, card code and print date as a save request to
 * transaction module 30, code 9997, and returns a status string. The result is the backend's
 * RESPONSESTATUS on success and "2" on any failure.
 */
package com.fp.frontend.webservices.impl;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.frontend.helper.CallerHelper;
import com.fp.frontend.webservices.DocumentosService;

import java.util.Date;

import javax.jws.WebService;

@WebService(endpointInterface = "com.fp.frontend.webservices.DocumentosService")
public class DocumentosServiceImpl implements DocumentosService {
	@Override
	public String guardaDatosDocumentos(byte[] foto,
			String codigoproceso,String codigotarjeta,Date fechaimpresion) {
		String respuesta ="0";
		System.out.println("codigoproceso.."+codigoproceso+"    codigotarjeta.."+codigotarjeta+"  fechaimpresion.."+fechaimpresion);
		try {
			CallerHelper callerHelper = new CallerHelper();
			Request request = callerHelper.getRequest();
			request.setCompany(1);
			request.setTransactionModule("30");
			request.setTransactionCode(9997);
			request.setTransactionVersion(1);
			request.put("FOTO",foto);
			// The process code is sent under the CODIGOSOLICITUD key.
			request.put("CODIGOSOLICITUD",codigoproceso);
			request.put("CODIGOTARJETA",codigotarjeta);
			request.put("FECHAIMPRESION",fechaimpresion);
			System.out.println("codigoproceso.."+codigoproceso+"    codigotarjeta.."+codigotarjeta+"  fechaimpresion.."+fechaimpresion);
			Response response = callerHelper.executeSave(request);
			// Only a response code of exactly "0" counts as success; any other code yields "2".
			if (response.getResponseCode().compareTo("0") == 0) {
				respuesta=(String)response.get("RESPONSESTATUS");
			} else {
				respuesta ="2";
			}
		} catch (Throwable e) {
			// Any error, including a null response code, is reported as "2".
			respuesta ="2";
		}
		return respuesta;		

	}

}
