package com.fp.frontend.webservices.snap.ruc;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.fp.frontend.webservices.snap.ruc package. 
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

    private final static QName _ConsultarRuc_QNAME = new QName("http://ruc.snap.webservices.fp.com/", "consultarRuc");
    private final static QName _ConsultarRucResponse_QNAME = new QName("http://ruc.snap.webservices.fp.com/", "consultarRucResponse");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.fp.frontend.webservices.snap.ruc
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ConsultarRucResponse }
     * 
     */
    public ConsultarRucResponse createConsultarRucResponse() {
        return new ConsultarRucResponse();
    }

    /**
     * Create an instance of {@link ConsultarRuc }
     * 
     */
    public ConsultarRuc createConsultarRuc() {
        return new ConsultarRuc();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ConsultarRuc }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://ruc.snap.webservices.fp.com/", name = "consultarRuc")
    public JAXBElement<ConsultarRuc> createConsultarRuc(ConsultarRuc value) {
        return new JAXBElement<ConsultarRuc>(_ConsultarRuc_QNAME, ConsultarRuc.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ConsultarRucResponse }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://ruc.snap.webservices.fp.com/", name = "consultarRucResponse")
    public JAXBElement<ConsultarRucResponse> createConsultarRucResponse(ConsultarRucResponse value) {
        return new JAXBElement<ConsultarRucResponse>(_ConsultarRucResponse_QNAME, ConsultarRucResponse.class, null, value);
    }

}
