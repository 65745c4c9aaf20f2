/*
 * Calls the REST endpoints with the JDK HttpClient, sending a new request through send for each
 * call. A login post returns JSON, and a regex pulls the token from it. A wrong password must get
 * 400. Weapon reads by serial through arma, with a bearer token, must return 200 and the expected
 * fields. A damaged token must get 403, and an unknown serial 400.
 */
package com.fp.frontend.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/**
 * WS-REST: an application logs in, gets a signed token and reads weapons with it.
 */
class RestApiJobTest {

	@Test
	void logsInAndReadsWeaponsWithTheToken() throws Exception {
		// A browser is opened and closed once, so whatever WebApp.browser prepares happens before
		// any HTTP call.
		WebApp.browser().close();
		HttpResponse<String> login = send(HttpRequest.newBuilder(URI.create(WebApp.URL + "rs/security/login"))
				.header("Content-Type", "application/json")
				.POST(HttpRequest.BodyPublishers.ofString("{\"username\":\"wsimpresion\",\"password\":\"Imprime#2026\"}")));
		assertEquals(200, login.statusCode(), login.body());
		// The regex keeps only the token value; if the body has no token field, the whole body
		// stays unchanged and the reads that follow fail.
		String token = login.body().replaceAll(".*\"token\":\"([^\"]+)\".*", "$1");

		HttpResponse<String> wrong = send(HttpRequest.newBuilder(URI.create(WebApp.URL + "rs/security/login"))
				.header("Content-Type", "application/json")
				.POST(HttpRequest.BodyPublishers.ofString("{\"username\":\"wsimpresion\",\"password\":\"otra\"}")));
		assertEquals(400, wrong.statusCode(), wrong.body());

		HttpResponse<String> arma = arma("WSARMA001", "Bearer " + token);
		assertEquals(200, arma.statusCode(), arma.body());
		assertTrue(arma.body().contains("\"codigoTag\":\"WSTAG0001\""), arma.body());
		arma = arma("WSARMA002", "Bearer " + token);
		assertTrue(arma.body().contains("\"modelo\":\"MODELO 64\""), arma.body());

		// Dropping the token's first character changes it, and the endpoint must refuse it with
		// 403.
		assertEquals(403, arma("WSARMA001", "Bearer " + token.substring(1)).statusCode());
		assertEquals(400, arma("WSNOEXISTE", "Bearer " + token).statusCode());
	}

	/**
	 * Sends a GET to rs/arma/ followed by the serial, using the given Authorization header as it
	 * is.
	 */
	private static HttpResponse<String> arma(String serie, String authorization) throws Exception {
		return send(HttpRequest.newBuilder(URI.create(WebApp.URL + "rs/arma/" + serie))
				.header("Authorization", authorization).GET());
	}

	/**
	 * A new client is built for each call, and the body is read as a string.
	 */
	private static HttpResponse<String> send(HttpRequest.Builder request) throws Exception {
		return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
	}
}
