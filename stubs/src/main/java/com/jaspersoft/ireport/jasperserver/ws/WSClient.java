package com.jaspersoft.ireport.jasperserver.ws;

import com.fp.facadeclient.standin.Database;
import com.jaspersoft.ireport.jasperserver.JServer;
import com.jaspersoft.jasperserver.api.metadata.xml.domain.impl.ResourceDescriptor;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import org.hibernate.Session;

/**
 * Stand-in for the JasperReports Server web-service client: instead of asking a server to run a report unit, it
 * fills a local template with JasperReports.
 * <p>
 * The report URI {@code /maia/<company>/<path>} maps to {@code <folder>/<path>.jrxml} (compiled once and cached)
 * or {@code <folder>/<path>.jasper} on the classpath, where the folder is the server URL (the {@code jasper}
 * bundle's {@code jasperserver.repository}). A report with a query is filled over a JDBC connection to the
 * program's embedded database ({@link Database}); one without, from a single empty record.
 * <p>
 * Parameters of the form {@code repo:/maia/<company>/<name>} (logos, styles) are turned into the URL of
 * {@code <folder>/<name>} (as is, or with .png, .jpg, .gif or .jrtx); when no such file exists they are set to
 * null, so that templates show no image.
 */
public class WSClient {

	private static final String REPO = "repo:";

	private static final String[] RESOURCE_SUFFIXES = { "", ".png", ".jpg", ".jpeg", ".gif", ".jrtx" };

	/** Loaded templates by classpath resource name. */
	private static final Map<String, JasperReport> CACHE = new ConcurrentHashMap<String, JasperReport>();

	private final JServer server;

	public WSClient(JServer server) {
		this.server = server;
	}

	/**
	 * Fills the template named by the descriptor's URI.
	 *
	 * @param rd report unit, URI {@code /maia/<company>/modules/...}
	 * @param parameters report parameters
	 * @return the filled report
	 * @throws Exception if the template is missing or cannot be compiled or filled
	 */
	public JasperPrint runReport(ResourceDescriptor rd, Map<String, Object> parameters) throws Exception {
		String name = folder() + "/" + relativePath(rd.getUriString());
		JasperReport report = load(name);
		Map<String, Object> params = resolveParameters(parameters);
		if (report.getQuery() == null || report.getQuery().getText() == null
				|| report.getQuery().getText().trim().isEmpty()) {
			return JasperFillManager.fillReport(report, params, new JREmptyDataSource());
		}
		try (Session session = Database.get().openSession()) {
			return session.doReturningWork(connection -> {
				try {
					return JasperFillManager.fillReport(report, params, connection);
				} catch (JRException e) {
					throw new FillFailure(e);
				}
			});
		} catch (FillFailure e) {
			throw (JRException) e.getCause();
		}
	}

	/** The template folder, without surrounding slashes. */
	private String folder() {
		String folder = this.server.getUrl().trim();
		while (folder.startsWith("/")) {
			folder = folder.substring(1);
		}
		while (folder.endsWith("/")) {
			folder = folder.substring(0, folder.length() - 1);
		}
		return folder;
	}

	/** Drops the leading slash and the {@code maia/<company>/} prefix of a repository URI. */
	static String relativePath(String uri) {
		if (uri == null) {
			throw new IllegalArgumentException("The report URI is not set");
		}
		String path = uri;
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		if (path.startsWith("maia/")) {
			int slash = path.indexOf('/', "maia/".length());
			path = slash < 0 ? "" : path.substring(slash + 1);
		}
		return path;
	}

	private static ClassLoader loader() {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		return loader != null ? loader : WSClient.class.getClassLoader();
	}

	/** Loads {@code name.jrxml} (compiling it) or {@code name.jasper}, once. */
	private static JasperReport load(String name) throws Exception {
		JasperReport report = CACHE.get(name);
		if (report != null) {
			return report;
		}
		ClassLoader loader = loader();
		URL jrxml = loader.getResource(name + ".jrxml");
		if (jrxml != null) {
			try (InputStream in = jrxml.openStream()) {
				report = JasperCompileManager.compileReport(in);
			}
		} else {
			URL jasper = loader.getResource(name + ".jasper");
			if (jasper == null) {
				throw new Exception("Report template not found on the classpath: " + name + ".jrxml (or "
						+ name + ".jasper)");
			}
			try (InputStream in = jasper.openStream()) {
				report = (JasperReport) JRLoader.loadObject(in);
			}
		}
		CACHE.put(name, report);
		return report;
	}

	/** Copies the parameters, turning {@code repo:} references into classpath URLs. */
	private Map<String, Object> resolveParameters(Map<String, Object> parameters) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (parameters == null) {
			return params;
		}
		for (Map.Entry<String, Object> e : parameters.entrySet()) {
			Object value = e.getValue();
			if (value instanceof String && ((String) value).startsWith(REPO)) {
				value = resolveResource(((String) value).substring(REPO.length()));
			}
			params.put(e.getKey(), value);
		}
		return params;
	}

	private String resolveResource(String uri) {
		String name = folder() + "/" + relativePath(uri);
		for (String suffix : RESOURCE_SUFFIXES) {
			URL url = loader().getResource(name + suffix);
			if (url != null) {
				return url.toExternalForm();
			}
		}
		return null;
	}

	/** Carries a fill error out of the Hibernate work callback. */
	private static final class FillFailure extends RuntimeException {

		private static final long serialVersionUID = 1L;

		FillFailure(JRException cause) {
			super(cause);
		}
	}
}
