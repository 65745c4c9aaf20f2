package com.fp.firmas.rules.common;

import com.fp.base.persistence.TfirmDatosFirmante;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

/**
 * Lectura de certificados de firma electronica de un almacen de claves (PKCS12) ya abierto.
 */
public final class CertificateUtils {

	private CertificateUtils() {
	}

	/**
	 * Entrega el certificado del almacen: el del primer alias con clave privada, o si no hay ninguno, el del primer
	 * alias que tenga certificado.
	 *
	 * @param ks      almacen de claves cargado
	 * @param aliases aliases a revisar, en orden (normalmente {@code ks.aliases()})
	 * @return el certificado encontrado
	 * @throws KeyStoreException si el almacen no esta cargado o ningun alias tiene certificado
	 */
	public static Certificate obtainCertificateInAlias(KeyStore ks, Enumeration<String> aliases)
			throws KeyStoreException {
		Certificate primero = null;
		while (aliases != null && aliases.hasMoreElements()) {
			String alias = aliases.nextElement();
			Certificate certificado = ks.getCertificate(alias);
			if (certificado == null) {
				continue;
			}
			if (ks.isKeyEntry(alias)) {
				return certificado;
			}
			if (primero == null) {
				primero = certificado;
			}
		}
		if (primero == null) {
			throw new KeyStoreException("El archivo no contiene ningun certificado");
		}
		return primero;
	}

	/**
	 * Lee el titular y la vigencia de un certificado X.509.
	 *
	 * @param certificate certificado
	 * @return nombre del titular (CN del sujeto; el sujeto completo si no tiene CN), inicio y fin de vigencia
	 * @throws CertificateException si no hay certificado o no es X.509
	 */
	public static TfirmDatosFirmante obtainDataForCertificate(Certificate certificate) throws CertificateException {
		if (!(certificate instanceof X509Certificate)) {
			throw new CertificateException(
					certificate == null ? "No hay certificado" : "El certificado no es X.509: " + certificate.getType());
		}
		X509Certificate x509 = (X509Certificate) certificate;
		TfirmDatosFirmante datos = new TfirmDatosFirmante();
		datos.setNombre(nombreComun(x509.getSubjectX500Principal().getName()));
		datos.setFechaInicioVigencia(new Date(x509.getNotBefore().getTime()));
		datos.setFechaVigencia(new Date(x509.getNotAfter().getTime()));
		return datos;
	}

	/** CN de un nombre distinguido (RFC 2253), o el nombre completo si no tiene CN. */
	private static String nombreComun(String dn) throws CertificateException {
		try {
			List<Rdn> rdns = new LdapName(dn).getRdns();
			// LdapName guarda los RDN del menos al mas especifico: el CN del titular es el ultimo
			for (int i = rdns.size() - 1; i >= 0; i--) {
				if ("CN".equalsIgnoreCase(rdns.get(i).getType())) {
					return String.valueOf(rdns.get(i).getValue());
				}
			}
			return dn;
		} catch (InvalidNameException e) {
			throw new CertificateException("Nombre del titular no valido: " + dn, e);
		}
	}
}
