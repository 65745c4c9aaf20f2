/*
 * JAX-WS Service subclass that creates RucServicio proxies. The WSDL URL is read once from the
 * "url_snap_servicio_ruc" property during class initialization. If that value is malformed, the
 * error is stored rather than thrown, so the class still loads. The constructors without a URL
 * then throw the stored error, while those given a URL ignore both the stored URL and the error.
 * getRucServicioPort binds a proxy to the RucServicioPort port.
 */
package com.fp.frontend.webservices.snap.ruc;

import com.fp.frontend.utility.MsgControlArmas;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

/**
 * The wsdlLocation in this annotation is not what the no-URL constructors use; they take the
 * configured property value instead.
 */
@WebServiceClient(name = "RucServicioService", targetNamespace = "http://ruc.snap.webservices.fp.com/", wsdlLocation = "https://ruc-service.example:8085/serviceRUC?wsdl")
public class RucServicioService
    extends Service
{

    private final static URL RUCSERVICIOSERVICE_WSDL_LOCATION;
    private final static WebServiceException RUCSERVICIOSERVICE_EXCEPTION;
    private final static QName RUCSERVICIOSERVICE_QNAME = new QName("http://ruc.snap.webservices.fp.com/", "RucServicioService");
    
    static {
        URL url = null;
        WebServiceException e = null;
        try {
            // A malformed value is turned into a WebServiceException and kept, instead of failing
            // class initialization.
            url = new URL( MsgControlArmas.getProperty("url_snap_servicio_ruc"));
        } catch (MalformedURLException ex) {
            e = new WebServiceException(ex);
        }
        RUCSERVICIOSERVICE_WSDL_LOCATION = url;
        RUCSERVICIOSERVICE_EXCEPTION = e;
    }

    /**
     * These two constructors depend on the configured URL and throw the stored WebServiceException
     * if it could not be parsed.
     */
    public RucServicioService() {
        super(__getWsdlLocation(), RUCSERVICIOSERVICE_QNAME);
    }

    public RucServicioService(WebServiceFeature... features) {
        super(__getWsdlLocation(), RUCSERVICIOSERVICE_QNAME, features);
    }

    /**
     * Constructors that take a URL bypass the configured location and any stored parse error.
     */
    public RucServicioService(URL wsdlLocation) {
        super(wsdlLocation, RUCSERVICIOSERVICE_QNAME);
    }

    public RucServicioService(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, RUCSERVICIOSERVICE_QNAME, features);
    }

    public RucServicioService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public RucServicioService(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return
     *     returns RucServicio
     */
    @WebEndpoint(name = "RucServicioPort")
    public RucServicio getRucServicioPort() {
        // The port QName must match a port declared in the WSDL for the proxy to be created.
        return super.getPort(new QName("http://ruc.snap.webservices.fp.com/", "RucServicioPort"), RucServicio.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns RucServicio
     */
    @WebEndpoint(name = "RucServicioPort")
    public RucServicio getRucServicioPort(WebServiceFeature... features) {
        return super.getPort(new QName("http://ruc.snap.webservices.fp.com/", "RucServicioPort"), RucServicio.class, features);
    }

    /**
     * The same stored exception is rethrown on every call; because the property is read only once,
     * a bad value keeps failing until the class is reloaded.
     */
    private static URL __getWsdlLocation() {
        if (RUCSERVICIOSERVICE_EXCEPTION!= null) {
            throw RUCSERVICIOSERVICE_EXCEPTION;
        }
        return RUCSERVICIOSERVICE_WSDL_LOCATION;
    }

}
