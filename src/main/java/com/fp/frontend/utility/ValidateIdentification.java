package com.fp.frontend.utility;

import com.fp.frontend.validators.CedulaValidator;

/**
 * Validacion de identificaciones ecuatorianas: cedula de identidad y RUC (registro unico de contribuyentes).
 */
public final class ValidateIdentification {

	/** Coeficientes del RUC de entidades publicas (modulo 11). */
	private static final int[] COEF_PUBLICO = { 3, 2, 7, 6, 5, 4, 3, 2 };

	/** Coeficientes del RUC de sociedades privadas (modulo 11). */
	private static final int[] COEF_PRIVADO = { 4, 3, 2, 7, 6, 5, 4, 3, 2 };

	/** Codigo de provincia de ecuatorianos registrados en el exterior. */
	private static final int PROVINCIA_EXTERIOR = 30;

	/** Numero de provincias del pais. */
	private static final int PROVINCIAS = 24;

	private ValidateIdentification() {
	}

	/**
	 * Valida una cedula: 10 digitos, provincia 01-24 o 30, tercer digito menor a 6 y digito verificador modulo 10.
	 *
	 * @param cedula numero de cedula
	 * @return true si la cedula es valida
	 */
	public static boolean cedula(String cedula) {
		return soloDigitos(cedula, 10) && provinciaValida(cedula) && digito(cedula, 2) < 6
				&& CedulaValidator.validarCedula(cedula);
	}

	/**
	 * Valida un RUC de 13 digitos segun el tipo de contribuyente indicado por el tercer digito:
	 * <ul>
	 * <li>menor a 6, persona natural: los 10 primeros digitos son una cedula valida y el establecimiento es 001 o mayor;</li>
	 * <li>6, entidad publica: modulo 11 sobre los 8 primeros digitos, verificador en la posicion 9 y establecimiento 0001 o mayor;</li>
	 * <li>9, sociedad privada: modulo 11 sobre los 9 primeros digitos, verificador en la posicion 10 y establecimiento 001 o mayor.</li>
	 * </ul>
	 *
	 * @param ruc numero de RUC
	 * @return true si el RUC es valido
	 */
	public static boolean ruc(String ruc) {
		if (!soloDigitos(ruc, 13) || !provinciaValida(ruc)) {
			return false;
		}
		int tercero = digito(ruc, 2);
		if (tercero < 6) {
			return cedula(ruc.substring(0, 10)) && Integer.parseInt(ruc.substring(10)) > 0;
		}
		if (tercero == 6) {
			return modulo11(ruc, COEF_PUBLICO) == digito(ruc, 8) && Integer.parseInt(ruc.substring(9)) > 0;
		}
		if (tercero == 9) {
			return modulo11(ruc, COEF_PRIVADO) == digito(ruc, 9) && Integer.parseInt(ruc.substring(10)) > 0;
		}
		return false;
	}

	/**
	 * Calcula el digito verificador modulo 11 con los coeficientes dados; -1 si el resultado es 10 (no valido).
	 */
	private static int modulo11(String numero, int[] coeficientes) {
		int suma = 0;
		for (int i = 0; i < coeficientes.length; i++) {
			suma += digito(numero, i) * coeficientes[i];
		}
		int residuo = suma % 11;
		int verificador = residuo == 0 ? 0 : 11 - residuo;
		return verificador == 10 ? -1 : verificador;
	}

	private static boolean provinciaValida(String numero) {
		int provincia = Integer.parseInt(numero.substring(0, 2));
		return (provincia >= 1 && provincia <= PROVINCIAS) || provincia == PROVINCIA_EXTERIOR;
	}

	private static boolean soloDigitos(String numero, int longitud) {
		if (numero == null || numero.length() != longitud) {
			return false;
		}
		for (int i = 0; i < numero.length(); i++) {
			if (numero.charAt(i) < '0' || numero.charAt(i) > '9') {
				return false;
			}
		}
		return true;
	}

	private static int digito(String numero, int posicion) {
		return numero.charAt(posicion) - '0';
	}
}
