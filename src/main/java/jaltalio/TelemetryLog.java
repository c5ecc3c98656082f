/*
 * Routes telemetry log output through one SLF4J logger and copies server reply streams.
 */
package jaltalio;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static logging of the telemetry classes, and the stream copy they use to read server replies.
 */
final class TelemetryLog {
	private static final Logger LOG = LoggerFactory.getLogger(TelemetryLog.class);

	private TelemetryLog() {
	}

	static void info(String message) {
		LOG.info(message);
	}

	static void error(Throwable error) {
		// String.valueOf turns a missing exception message into the text null.
		LOG.error(String.valueOf(error.getMessage()), error);
	}

	static void error(String message, Throwable error) {
		LOG.error(message, error);
	}

	/**
	 * Copies the whole input to the output; neither stream is closed.
	 */
	static void copyStream(InputStream in, OutputStream out) throws IOException {
		// Blocks until the input reaches its end.
		in.transferTo(out);
	}
}
