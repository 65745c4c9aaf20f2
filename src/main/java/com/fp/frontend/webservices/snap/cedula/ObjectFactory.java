package com.fp.frontend.webservices.snap.cedula;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.fp.frontend.webservices.snap.cedula package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _ConsultarCedulaResponse_QNAME = new QName("http://cedula.snap.webservices.fp.com/", "consultarCedulaResponse");
    private final static QName _ConsultarCedula_QNAME = new QName("http://cedula.snap.webservices.fp.com/", "consultarCedula");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.fp.frontend.webservices.snap.cedula
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ConsultarCedulaResponse }
     * 
     */
    public ConsultarCedulaResponse createConsultarCedulaResponse() {
        return new ConsultarCedulaResponse();
    }

    /**
     * Create an instance of {@link ConsultarCedula }
     * 
     */
    public ConsultarCedula createConsultarCedula() {
        return new ConsultarCedula();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ConsultarCedulaResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://cedula.snap.webservices.fp.com/", name = "consultarCedulaResponse")
    public JAXBElement<ConsultarCedulaResponse> createConsultarCedulaResponse(ConsultarCedulaResponse value) {
        return new JAXBElement<ConsultarCedulaResponse>(_ConsultarCedulaResponse_QNAME, ConsultarCedulaResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ConsultarCedula }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://cedula.snap.webservices.fp.com/", name = "consultarCedula")
    public JAXBElement<ConsultarCedula> createConsultarCedula(ConsultarCedula value) {
        return new JAXBElement<ConsultarCedula>(_ConsultarCedula_QNAME, ConsultarCedula.class, null, value);
    }

}
