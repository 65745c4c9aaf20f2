package com.jaspersoft.ireport.jasperserver;

import com.jaspersoft.ireport.jasperserver.ws.WSClient;

/**
 * Stand-in for the JasperReports Server connection of the iReport client. Instead of a server address, the URL
 * names the classpath folder that holds the report templates (the {@code jasper} bundle's
 * {@code jasperserver.repository}, e.g. "reports"). User and password are kept but not checked.
 */
public class JServer {

	private String url;

	private String username;

	private String password;

	public String getUrl() {
		return this.url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUsername() {
		return this.username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return this.password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Gives the client that runs reports from the template folder.
	 *
	 * @return the client
	 * @throws Exception if no template folder is set
	 */
	public WSClient getWSClient() throws Exception {
		if (this.url == null || this.url.trim().isEmpty()) {
			throw new Exception("jasperserver.repository (template folder on the classpath) is not set");
		}
		return new WSClient(this);
	}
}
