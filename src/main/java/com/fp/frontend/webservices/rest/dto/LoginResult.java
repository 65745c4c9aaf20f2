package com.fp.frontend.webservices.rest.dto;

import java.io.Serializable;

/**
 * Resultado de un login REST correcto: el usuario y su token JWT.
 */
public class LoginResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String username;

	private String token;

	public LoginResult() {
	}

	/**
	 * @param username usuario autenticado
	 * @param token token JWT generado
	 */
	public LoginResult(String username, String token) {
		this.username = username;
		this.token = token;
	}

	/**
	 * @return usuario autenticado
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * @param username usuario autenticado
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * @return token JWT
	 */
	public String getToken() {
		return token;
	}

	/**
	 * @param token token JWT
	 */
	public void setToken(String token) {
		this.token = token;
	}
}
