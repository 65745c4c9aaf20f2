package com.fp.standin.snap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Part of the Registro Civil / SRI stand-ins: reads a data file of the classpath, one record a line, fields
 * separated by {@code |}, keyed by the first field; blank lines and lines starting with {@code #} are skipped.
 */
final class DataFile {

	private DataFile() {
	}

	static Map<String, String[]> read(String resource) {
		Map<String, String[]> records = new HashMap<String, String[]>();
		InputStream in = DataFile.class.getResourceAsStream(resource);
		if (in == null) {
			throw new IllegalStateException("Data file not found on the classpath: " + resource);
		}
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				String[] fields = line.split("\\|", -1);
				for (int i = 0; i < fields.length; i++) {
					fields[i] = fields[i].trim();
				}
				records.put(fields[0], fields);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return records;
	}

	/** The field at a position, or null when the line is shorter or the field empty. */
	static String field(String[] record, int index) {
		return index < record.length && !record[index].isEmpty() ? record[index] : null;
	}
}
