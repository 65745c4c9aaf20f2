package com.fp.alfresco.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Alfresco client library's settings reader. Reads {@code /alfresco-api.properties} from the
 * classpath; a JVM system property of the same key wins over the file. In a value, {@code {site}} is replaced by the
 * site asked for and {@code ${name}} by the system property {@code name} (e.g. {@code ${java.io.tmpdir}}).
 * <p>
 * Keys: {@code api.doclocation.base} (the site's document library path, e.g.
 * {@code /app:company_home/st:sites/cm:{site}/cm:documentLibrary}) and {@code api.storage.dir} (the local folder
 * the stand-in keeps the repository in, default {@code ${java.io.tmpdir}/alfresco-standin}).
 */
public final class ApiProperties {

	/** Classpath name of the settings file. */
	public static final String FILE = "/alfresco-api.properties";

	private static final Pattern SYSTEM_PROPERTY = Pattern.compile("\\$\\{([^}]+)\\}");

	private static final Properties PROPERTIES = load();

	private ApiProperties() {
	}

	/**
	 * Value of a key for a site.
	 *
	 * @param key  the key
	 * @param site the site put in place of {@code {site}}; null leaves it as is
	 * @return the value with its placeholders replaced, or null when the key is not set
	 */
	public static String getProperty(String key, String site) {
		String value = System.getProperty(key, PROPERTIES.getProperty(key));
		if (value == null) {
			return null;
		}
		value = value.trim();
		if (site != null) {
			value = value.replace("{site}", site);
		}
		Matcher matcher = SYSTEM_PROPERTY.matcher(value);
		StringBuffer out = new StringBuffer();
		while (matcher.find()) {
			String replacement = System.getProperty(matcher.group(1), "");
			matcher.appendReplacement(out, Matcher.quoteReplacement(replacement));
		}
		matcher.appendTail(out);
		return out.toString();
	}

	private static Properties load() {
		Properties properties = new Properties();
		try (InputStream in = ApiProperties.class.getResourceAsStream(FILE)) {
			if (in != null) {
				properties.load(in);
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read " + FILE, e);
		}
		return properties;
	}
}
