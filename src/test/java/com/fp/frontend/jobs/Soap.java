package com.fp.frontend.jobs;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A client of the program's SOAP services as another system calls them: the envelope of an operation posted to the
 * service's address of the started program.
 */
final class Soap {

	private Soap() {
	}

	/**
	 * Calls an operation and answers the response envelope.
	 * @param service the service's address, e.g. "ArmaServiceImplService"
	 * @param parameters the operation's parameter elements
	 */
	static String call(String service, String operation, String parameters) throws Exception {
		// A browser is opened and closed at once before the post; the request itself goes through
		// its own HttpClient and uses nothing of that browser.
		WebApp.browser().close();
		// The operation and the parameters go in as they are, with no escaping: the parameters
		// must already be XML elements, and the operation a bare local name, since it gets the ws
		// prefix.
		String envelope = "<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body><ws:" + operation
				+ " xmlns:ws=\"http://webservices.frontend.fp.com/\">" + parameters + "</ws:" + operation
				+ "></S:Body></S:Envelope>";
		HttpRequest request = HttpRequest.newBuilder(URI.create(WebApp.URL + service))
				.header("Content-Type", "text/xml; charset=utf-8").POST(HttpRequest.BodyPublishers.ofString(envelope))
				.build();
		return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
	}

	/**
	 * The text of the first element of that name, or null.
	 */
	static String value(String xml, String element) {
		// The element name goes into the pattern as it is. It matches an optional word prefix such
		// as "ns2:", so "<ns2:id>7</ns2:id>" gives "7". An element with attributes or child
		// elements never matches, and "<id></id>" gives "".
		Matcher m = Pattern.compile("<(\\w+:)?" + element + ">([^<]*)</").matcher(xml);
		return m.find() ? m.group(2) : null;
	}
}
