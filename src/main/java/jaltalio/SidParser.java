/*
 * Loads a UTF-8 properties stream and keeps its sid entry for getSid; the value is null before
 * parse runs or when the entry is absent.
 */
package jaltalio;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Reads the session id from the check-in answer of the telemetry server, a properties text with
 * the entry sid.
 */
final class SidParser {
	private String sid = null;

	void parse(InputStream in) throws IOException {
		Properties properties = new Properties();
		properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		sid = properties.getProperty("sid");
	}

	String getSid() {
		return sid;
	}
}
