package com.jaspersoft.jasperserver.api.metadata.xml.domain.impl;

/**
 * Stand-in for the JasperReports Server web-service client's resource descriptor: names a repository resource
 * (its type, e.g. "reportUnit", and its URI, e.g. "/maia/1/modules/security/reports/usuarios") for
 * {@link com.jaspersoft.ireport.jasperserver.ws.WSClient#runReport}.
 */
public class ResourceDescriptor {

	private String wsType;

	private String uriString;

	public String getWsType() {
		return this.wsType;
	}

	public void setWsType(String wsType) {
		this.wsType = wsType;
	}

	public String getUriString() {
		return this.uriString;
	}

	public void setUriString(String uriString) {
		this.uriString = uriString;
	}
}
