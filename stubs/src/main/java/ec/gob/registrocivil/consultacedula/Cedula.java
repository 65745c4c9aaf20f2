package ec.gob.registrocivil.consultacedula;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Stand-in for the Registro Civil (civil registry) identity-card record that the SNAP cedula service returns:
 * a JAXB bean with the fields the program reads.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "cedula", namespace = "http://consultacedula.registrocivil.gob.ec/", propOrder = { "cedula",
		"nombre", "calleDomicilio" })
public class Cedula {

	/** Identity-card number, 10 digits. */
	protected String cedula;

	/** Full name, surnames first. */
	protected String nombre;

	/** Street of the home address. */
	protected String calleDomicilio;

	public String getCedula() {
		return this.cedula;
	}

	public void setCedula(String value) {
		this.cedula = value;
	}

	public String getNombre() {
		return this.nombre;
	}

	public void setNombre(String value) {
		this.nombre = value;
	}

	public String getCalleDomicilio() {
		return this.calleDomicilio;
	}

	public void setCalleDomicilio(String value) {
		this.calleDomicilio = value;
	}

	@Override
	public String toString() {
		return "Cedula[" + this.cedula + ", " + this.nombre + "]";
	}
}
