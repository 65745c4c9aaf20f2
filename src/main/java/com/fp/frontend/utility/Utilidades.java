package com.fp.frontend.utility;

import com.fp.frontend.controller.armas.parametros.CentroControlArmasController;
import com.fp.frontend.controller.security.LoginController;
import com.fp.persistence.parmas.param.TarmCentroControl;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.faces.context.FacesContext;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;

/**
 * Metodos utilitarios comunes a los controladores: formato de fechas, limpieza de nombres de archivo,
 * lectura de celdas de Excel y datos de la sesion.
 */
public final class Utilidades {

	/** Caracteres que Alfresco no admite en el nombre de un documento. */
	private static final String CARACTERES_NO_PERMITIDOS = "\"*\\<>?/:|";

	/** Longitud maxima del nombre de archivo (sin extension) que se conserva al recortar. */
	private static final int LONGITUD_NOMBRE = 30;

	private Utilidades() {
	}

	/**
	 * Arma la fecha con hora en el formato dd-MM-yyyy H:mm.
	 *
	 * @param fechaCldr fecha
	 * @return fecha formateada
	 */
	public static String armarFormatoFechaConHora(Calendar fechaCldr) {
		if (fechaCldr == null) {
			return null;
		}
		SimpleDateFormat formato = new SimpleDateFormat("dd-MM-yyyy H:mm");
		formato.setTimeZone(fechaCldr.getTimeZone());
		return formato.format(fechaCldr.getTime());
	}

	/**
	 * Arma la fecha sin hora en el formato dd-MM-yyyy.
	 *
	 * @param fecha fecha
	 * @return fecha formateada
	 */
	public static String armarFormatoFechaSinHora(Date fecha) {
		if (fecha == null) {
			return null;
		}
		return new SimpleDateFormat("dd-MM-yyyy").format(fecha);
	}

	/**
	 * Valida que el nombre de un archivo se pueda guardar en Alfresco.
	 *
	 * @param nombre nombre del archivo
	 * @return el mismo nombre, sin espacios al inicio ni al final
	 * @throws IllegalArgumentException si el nombre esta vacio, termina en punto o tiene caracteres no permitidos
	 */
	public static String caractersEspeciales(String nombre) {
		if (nombre == null || nombre.trim().isEmpty()) {
			throw new IllegalArgumentException("El nombre del archivo es requerido");
		}
		String limpio = nombre.trim();
		StringBuilder encontrados = new StringBuilder();
		for (char c : limpio.toCharArray()) {
			if ((CARACTERES_NO_PERMITIDOS.indexOf(c) >= 0 || Character.isISOControl(c))
					&& encontrados.indexOf(String.valueOf(c)) < 0) {
				encontrados.append(c);
			}
		}
		if (encontrados.length() > 0) {
			throw new IllegalArgumentException("El nombre del archivo " + limpio
					+ " contiene caracteres no permitidos: " + encontrados.toString().trim());
		}
		if (limpio.endsWith(".")) {
			throw new IllegalArgumentException("El nombre del archivo " + limpio + " no puede terminar en punto");
		}
		return limpio;
	}

	/**
	 * Formatea un texto numerico con el patron indicado (por ejemplo un calibre "0.22" con "#.000" da ".220").
	 * Si el texto no es numerico se devuelve sin cambios.
	 *
	 * @param texto texto a formatear
	 * @param patron patron de {@link DecimalFormat}
	 * @return texto formateado
	 */
	public static String formatearDecimalesEnTexto(String texto, String patron) {
		if (texto == null || patron == null) {
			return texto;
		}
		try {
			BigDecimal numero = new BigDecimal(texto.trim().replace(',', '.'));
			return new DecimalFormat(patron, DecimalFormatSymbols.getInstance(Locale.US)).format(numero);
		} catch (NumberFormatException e) {
			return texto;
		}
	}

	/**
	 * Fecha de vigencia indefinida (31-12-2999) que se usa como fecha hasta de los registros historicos vigentes.
	 *
	 * @return fecha 31-12-2999 00:00:00
	 */
	public static Timestamp getFechaExpiracion() {
		Calendar calendar = new GregorianCalendar(2999, Calendar.DECEMBER, 31, 0, 0, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return new Timestamp(calendar.getTimeInMillis());
	}

	/**
	 * Obtiene el centro de control del usuario conectado, con el codigo registrado en la sesion.
	 *
	 * @return centro de control del usuario
	 * @throws Exception si no hay sesion o el usuario no tiene un centro de control
	 */
	public static TarmCentroControl obtenerCentroControl() throws Exception {
		String codigo = null;
		FacesContext context = FacesContext.getCurrentInstance();
		if (context != null) {
			LoginController loginController = (LoginController) context.getExternalContext().getSessionMap()
					.get("loginController");
			if (loginController != null && loginController.getRequest() != null) {
				codigo = loginController.getRequest().getCentrocontrol();
			}
		}
		if (codigo == null || codigo.trim().isEmpty()) {
			throw new Exception(MsgControlArmas.getProperty("msg_error_sin_centrocontrol"));
		}
		TarmCentroControl centroControl = CentroControlArmasController.findPorCodigo(codigo);
		if (centroControl == null) {
			throw new Exception(MsgControlArmas.getProperty("msg_error_sin_centrocontrol"));
		}
		return centroControl;
	}

	/**
	 * Quita los espacios y reemplaza las vocales con tilde y la ene por sus letras simples.
	 *
	 * @param texto texto a limpiar
	 * @return texto limpio
	 */
	public static String obtieneNombreLimpio(String texto) {
		return StringUtils.replaceEach(StringUtils.deleteWhitespace(texto),
				new String[] { "á", "é", "í", "ó", "ú", "Á", "É", "Í", "Ó", "Ú", "ñ", "Ñ" },
				new String[] { "a", "e", "i", "o", "u", "A", "E", "I", "O", "U", "n", "N" });
	}

	/**
	 * Recorta el nombre de un archivo a 30 caracteres, conservando su extension.
	 *
	 * @param nombre nombre del archivo
	 * @return nombre recortado
	 */
	public static String recorteNombre(String nombre) {
		if (nombre == null || nombre.length() <= LONGITUD_NOMBRE) {
			return nombre;
		}
		int punto = nombre.lastIndexOf('.');
		String extension = punto == -1 ? "" : nombre.substring(punto);
		return nombre.substring(0, LONGITUD_NOMBRE) + extension;
	}

	/**
	 * Reemplaza las letras con tilde, dieresis o ene por sus letras simples y cambia por espacio los caracteres
	 * que no sean letras, digitos, espacio, punto, coma, guion o barra (para archivos planos de bancos).
	 *
	 * @param texto texto original
	 * @return texto solo con caracteres simples
	 */
	public static String reemplazaAcentosCaractEspeciales(String texto) {
		if (texto == null) {
			return null;
		}
		String sinTildes = Normalizer.normalize(texto, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
		String simple = sinTildes.replaceAll("[^A-Za-z0-9 .,/\\-]", " ");
		return simple.replaceAll(" {2,}", " ").trim();
	}

	/**
	 * Lee el valor de una celda de Excel como texto. Los numeros se entregan con punto decimal
	 * (1 se lee "1.0"); las fechas en formato dd/MM/yyyy; las formulas con su ultimo resultado calculado.
	 *
	 * @param celda celda a leer
	 * @return texto de la celda; cadena vacia si la celda no existe, esta en blanco o tiene error
	 */
	public static String setearValorCelda(Cell celda) {
		if (celda == null) {
			return "";
		}
		CellType tipo = celda.getCellTypeEnum();
		if (tipo == CellType.FORMULA) {
			tipo = celda.getCachedFormulaResultTypeEnum();
		}
		switch (tipo) {
		case STRING:
			return celda.getStringCellValue().trim();
		case NUMERIC:
			if (DateUtil.isCellDateFormatted(celda)) {
				return new SimpleDateFormat("dd/MM/yyyy").format(celda.getDateCellValue());
			}
			return BigDecimal.valueOf(celda.getNumericCellValue()).toPlainString();
		case BOOLEAN:
			return String.valueOf(celda.getBooleanCellValue());
		default:
			return "";
		}
	}
}
