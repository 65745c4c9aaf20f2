package ec.gob.registrocivil.consultacedula;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Stand-in for the JAXB object factory of the Registro Civil cedula types (see {@link Cedula}).
 */
@XmlRegistry
public class ObjectFactory {

	public ObjectFactory() {
	}

	public Cedula createCedula() {
		return new Cedula();
	}
}
