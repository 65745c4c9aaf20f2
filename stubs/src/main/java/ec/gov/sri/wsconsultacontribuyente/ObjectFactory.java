package ec.gov.sri.wsconsultacontribuyente;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Stand-in for the JAXB object factory of the SRI taxpayer types (see {@link Contribuyente}).
 */
@XmlRegistry
public class ObjectFactory {

	public ObjectFactory() {
	}

	public Contribuyente createContribuyente() {
		return new Contribuyente();
	}
}
