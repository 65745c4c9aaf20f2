package com.fp.frontend.webservices.rest.dto;

import java.io.Serializable;

/**
 * Credenciales que recibe el servicio REST de login.
 */
public class LoginData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String username;

	private String password;

	public LoginData() {
	}

	/**
	 * @return usuario
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * @param username usuario
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * @return clave en texto plano
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password clave en texto plano
	 */
	public void setPassword(String password) {
		this.password = password;
	}
}
