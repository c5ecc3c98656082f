/*
 * Static holder for the start time of a command-line run: init registers a shutdown hook, start
 * records the time and logs it.
 */
package jaltalio;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The session of a command-line run, in which results, reports and review files are written
 * without windows. Its start time is logged with the time the run took when the program ends.
 */
public final class ReportSession {
	private static final Logger LOG = LoggerFactory.getLogger(ReportSession.class);
	private static long startTime;

	private ReportSession() {
	}

	/**
	 * Prepares the session: the time the run took is logged at exit.
	 */
	public static void init() {
		// init and start may come in either order, because the hook reads startTime only when the
		// program exits.
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			if (startTime != 0) {
				LOG.info("Command-line session ended after " + (System.currentTimeMillis() - startTime) + " ms");
			}
		}, "ReportSession"));
	}

	public static void start() {
		startTime = System.currentTimeMillis();
		LOG.info("Command-line session started");
	}
}
