package ec.gov.sri.wsconsultacontribuyente;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Stand-in for the SRI (tax authority) taxpayer record that the SNAP RUC service returns: a JAXB bean with the
 * fields the program reads.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "contribuyente", namespace = "http://wsconsultacontribuyente.gov.sri.ec/", propOrder = {
		"numeroRuc", "razonSocial" })
public class Contribuyente {

	/** Taxpayer number (RUC), 13 digits. */
	protected String numeroRuc;

	/** Registered name. */
	protected String razonSocial;

	public String getNumeroRuc() {
		return this.numeroRuc;
	}

	public void setNumeroRuc(String value) {
		this.numeroRuc = value;
	}

	public String getRazonSocial() {
		return this.razonSocial;
	}

	public void setRazonSocial(String value) {
		this.razonSocial = value;
	}

	@Override
	public String toString() {
		return "Contribuyente[" + this.numeroRuc + ", " + this.razonSocial + "]";
	}
}
