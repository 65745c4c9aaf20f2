package com.fp.frontend.utility;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

/**
 * Convierte un valor monetario a su texto en letras, por ejemplo "125.5" en
 * "CIENTO VEINTICINCO CON 50/100 DÓLARES".
 */
public final class ConvertNumberToText {

	/**
	 * Index 0 is empty so a zero unit adds nothing. 31 gives "TREINTA Y UN".
	 */
	private static final String[] UNIDADES = { "", "UN", "DOS", "TRES", "CUATRO", "CINCO", "SEIS", "SIETE", "OCHO",
			"NUEVE" };

	private static final String[] DIEZ_A_DIECINUEVE = { "DIEZ", "ONCE", "DOCE", "TRECE", "CATORCE", "QUINCE",
			"DIECISÉIS", "DIECISIETE", "DIECIOCHO", "DIECINUEVE" };

	private static final String[] VEINTI = { "VEINTE", "VEINTIÚN", "VEINTIDÓS", "VEINTITRÉS", "VEINTICUATRO",
			"VEINTICINCO", "VEINTISÉIS", "VEINTISIETE", "VEINTIOCHO", "VEINTINUEVE" };

	/**
	 * Indices 0 to 2 are empty because 0 to 29 are taken from the other tables.
	 */
	private static final String[] DECENAS = { "", "", "", "TREINTA", "CUARENTA", "CINCUENTA", "SESENTA", "SETENTA",
			"OCHENTA", "NOVENTA" };

	private static final String[] CENTENAS = { "", "CIENTO", "DOSCIENTOS", "TRESCIENTOS", "CUATROCIENTOS",
			"QUINIENTOS", "SEISCIENTOS", "SETECIENTOS", "OCHOCIENTOS", "NOVECIENTOS" };

	/** Un millon. */
	private static final long MILLON = 1000000L;

	/** Un billon (10^12). */
	private static final long BILLON = 1000000000000L;

	/** Limite superior (exclusivo) que se puede convertir: 10^18. */
	private static final BigInteger LIMITE = BigInteger.valueOf(MILLON * BILLON);

	/** Moneda que se escribe al final del texto. */
	private static final String MONEDA = "DÓLARES";

	private ConvertNumberToText() {
	}

	/**
	 * Convierte un valor a letras: parte entera en palabras, "CON", los centavos como fraccion de 100 y la moneda.
	 * El valor se redondea a dos decimales.
	 *
	 * @param number valor numerico como texto, con punto decimal (se acepta coma si no hay punto)
	 * @return texto en letras, o cadena vacia si el valor es nulo o vacio
	 * @throws NumberFormatException si el texto no es un numero
	 * @throws IllegalArgumentException si el valor es demasiado grande
	 */
	public static String convertNumberToLetter(String number) {
		if (number == null || number.trim().isEmpty()) {
			return "";
		}
		String limpio = number.trim().replace(" ", "");
		// "1,234.56" drops the commas and becomes 1234.56. "12,5" turns the comma into a point and
		// becomes 12.5.
		if (limpio.contains(",") && limpio.contains(".")) {
			limpio = limpio.replace(",", "");
		} else {
			limpio = limpio.replace(',', '.');
		}
		// Rounding before splitting keeps cents below 100: 0.995 becomes 1.00, not 0 with 100
		// cents.
		BigDecimal valor = new BigDecimal(limpio).setScale(2, RoundingMode.HALF_UP);
		// The sign is taken after rounding, so "-0.001" becomes 0.00 and gets no "MENOS".
		boolean negativo = valor.signum() < 0;
		valor = valor.abs();
		BigInteger entero = valor.toBigInteger();
		if (entero.compareTo(LIMITE) >= 0) {
			throw new IllegalArgumentException("Valor demasiado grande para convertir a letras: " + number);
		}
		// 125.50 minus 125 moved two places gives 50 cents.
		int centavos = valor.subtract(new BigDecimal(entero)).movePointRight(2).intValue();

		StringBuilder texto = new StringBuilder();
		if (negativo) {
			texto.append("MENOS ");
		}
		texto.append(convertirEntero(entero.longValue()));
		texto.append(" CON ");
		// Always two digits: 5 cents is written "05/100".
		texto.append(centavos < 10 ? "0" + centavos : String.valueOf(centavos));
		texto.append("/100 ").append(MONEDA);
		return texto.toString();
	}

	/**
	 * Convierte un entero no negativo menor a 10^18 a palabras.
	 */
	private static String convertirEntero(long numero) {
		// "0.25" gives "CERO CON 25/100 DÓLARES".
		if (numero == 0) {
			return "CERO";
		}
		StringBuilder texto = new StringBuilder();
		long billones = numero / BILLON;
		long resto = numero % BILLON;
		if (billones > 0) {
			// Exactly one billion of billones is "UN BILLÓN". Below the limit billones is at most
			// 999.999.
			texto.append(billones == 1 ? "UN BILLÓN" : convertirMenorMillon(billones) + " BILLONES");
		}
		long millones = resto / MILLON;
		resto = resto % MILLON;
		if (millones > 0) {
			agregar(texto, millones == 1 ? "UN MILLÓN" : convertirMenorMillon(millones) + " MILLONES");
		}
		if (resto > 0) {
			agregar(texto, convertirMenorMillon(resto));
		}
		return texto.toString();
	}

	/**
	 * Convierte un numero entre 1 y 999.999 (tambien sirve para grupos de millones hasta 999.999).
	 */
	private static String convertirMenorMillon(long numero) {
		StringBuilder texto = new StringBuilder();
		int miles = (int) (numero / 1000);
		int resto = (int) (numero % 1000);
		if (miles > 0) {
			// 1000 is "MIL", not "UN MIL". 21000 gives "VEINTIÚN MIL".
			texto.append(miles == 1 ? "MIL" : convertirMenorMil(miles) + " MIL");
		}
		if (resto > 0) {
			agregar(texto, convertirMenorMil(resto));
		}
		return texto.toString();
	}

	/**
	 * Convierte un numero entre 1 y 999.
	 */
	private static String convertirMenorMil(int numero) {
		// Only exactly 100 is "CIEN". 101 gives "CIENTO UN".
		if (numero == 100) {
			return "CIEN";
		}
		StringBuilder texto = new StringBuilder();
		int centena = numero / 100;
		int resto = numero % 100;
		if (centena > 0) {
			texto.append(CENTENAS[centena]);
		}
		if (resto > 0) {
			agregar(texto, convertirMenorCien(resto));
		}
		return texto.toString();
	}

	/**
	 * Convierte un numero entre 1 y 99.
	 */
	private static String convertirMenorCien(int numero) {
		if (numero < 10) {
			return UNIDADES[numero];
		}
		if (numero < 20) {
			return DIEZ_A_DIECINUEVE[numero - 10];
		}
		if (numero < 30) {
			return VEINTI[numero - 20];
		}
		int decena = numero / 10;
		int unidad = numero % 10;
		return unidad == 0 ? DECENAS[decena] : DECENAS[decena] + " Y " + UNIDADES[unidad];
	}

	private static void agregar(StringBuilder texto, String parte) {
		// Adds one space only between parts, never at the start.
		if (texto.length() > 0) {
			texto.append(' ');
		}
		texto.append(parte);
	}
}
