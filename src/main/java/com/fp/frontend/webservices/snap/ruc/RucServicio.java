/*
 * JAX-WS port interface with the single operation consultarRuc, which sends a ruc string and
 * returns a Contribuyente. The runtime builds a proxy from these annotations. The request and
 * response are wrapped in ConsultarRuc and ConsultarRucResponse under the service namespace, while
 * the ruc parameter and the result use an empty namespace and are therefore unqualified.
 */
package com.fp.frontend.webservices.snap.ruc;

import ec.gov.sri.wsconsultacontribuyente.Contribuyente;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(name = "RucServicio", targetNamespace = "http://ruc.snap.webservices.fp.com/")
@XmlSeeAlso({
    // Both object factories are listed so the JAXB context can bind the wrapper classes and the
    // Contribuyente types.
    ObjectFactory.class,
    ec.gov.sri.wsconsultacontribuyente.ObjectFactory.class
})
public interface RucServicio {


    /**
     * 
     * @param ruc
     * @return
     *     returns ec.gov.sri.wsconsultacontribuyente.Contribuyente
     */
    @WebMethod
    @WebResult(targetNamespace = "")
    @RequestWrapper(localName = "consultarRuc", targetNamespace = "http://ruc.snap.webservices.fp.com/", className = "com.fp.frontend.webservices.snap.ruc.ConsultarRuc")
    @ResponseWrapper(localName = "consultarRucResponse", targetNamespace = "http://ruc.snap.webservices.fp.com/", className = "com.fp.frontend.webservices.snap.ruc.ConsultarRucResponse")
    public Contribuyente consultarRuc(
        @WebParam(name = "ruc", targetNamespace = "")
        String ruc);

}
