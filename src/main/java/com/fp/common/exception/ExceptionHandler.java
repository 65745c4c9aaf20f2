package com.fp.common.exception;

import java.io.Serializable;

/**
 * Traduce una excepcion en los mensajes que se muestran al usuario.<br/>
 * El mensaje de usuario es el mensaje de la causa raiz de la cadena de excepciones; el mensaje tecnico
 * es la clase y el mensaje de esa misma causa.
 */
public class ExceptionHandler implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Mensaje generico cuando ninguna excepcion de la cadena trae texto. */
	private static final String MENSAJE_GENERICO = "Se produjo un error inesperado";

	private final String userMessage;

	private final String technicalMessage;

	/**
	 * Crea el manejador para una excepcion.
	 *
	 * @param exception excepcion a traducir
	 * @param language codigo de idioma del usuario (por ahora solo "es")
	 */
	public ExceptionHandler(Throwable exception, String language) {
		Throwable raiz = ExceptionHandler.obtenerRaiz(exception);
		String mensaje = ExceptionHandler.obtenerMensaje(exception, raiz);
		this.userMessage = mensaje == null ? MENSAJE_GENERICO : mensaje;
		if (raiz == null) {
			this.technicalMessage = "";
		} else {
			this.technicalMessage = raiz.getClass().getName() + (raiz.getMessage() == null ? "" : ": " + raiz.getMessage());
		}
	}

	/**
	 * Recorre la cadena de causas hasta la ultima, sin caer en ciclos.
	 */
	private static Throwable obtenerRaiz(Throwable exception) {
		Throwable raiz = exception;
		int limite = 0;
		while (raiz != null && raiz.getCause() != null && raiz.getCause() != raiz && limite < 50) {
			raiz = raiz.getCause();
			limite++;
		}
		return raiz;
	}

	/**
	 * Mensaje de la causa raiz; si no tiene, el ultimo mensaje no vacio de la cadena.
	 */
	private static String obtenerMensaje(Throwable exception, Throwable raiz) {
		if (raiz != null && raiz.getMessage() != null && !raiz.getMessage().trim().isEmpty()) {
			return raiz.getMessage();
		}
		String mensaje = null;
		Throwable actual = exception;
		int limite = 0;
		while (actual != null && limite < 50) {
			if (actual.getMessage() != null && !actual.getMessage().trim().isEmpty()) {
				mensaje = actual.getMessage();
			}
			if (actual.getCause() == actual) {
				break;
			}
			actual = actual.getCause();
			limite++;
		}
		return mensaje;
	}

	/**
	 * @return mensaje para el usuario
	 */
	public String getUserMessage() {
		return userMessage;
	}

	/**
	 * @return clase y mensaje de la causa raiz
	 */
	public String getTechnicalMessage() {
		return technicalMessage;
	}
}
