/*
 * Stand-in for the maker's utility library (com.garravik.module.util), written for this build
 * from its callers: writes properties sorted by key.
 */
package com.garravik.module.util;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Properties;
import java.util.TreeSet;

public final class PropertiesWriter {
	private PropertiesWriter() {
	}

	public static void write(Properties properties, Writer writer, String comment) throws IOException {
		if (comment != null) {
			writer.write("# " + comment + System.lineSeparator());
		}
		for (String key : new TreeSet<>(properties.stringPropertyNames())) {
			Properties one = new Properties();
			one.setProperty(key, properties.getProperty(key));
			StringWriter line = new StringWriter();
			one.store(line, null);
			// store() begins with a date comment line; keep only the entry
			String text = line.toString();
			writer.write(text.substring(text.indexOf('\n') + 1));
		}
		writer.flush();
	}
}
