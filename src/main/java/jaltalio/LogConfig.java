/*
 * Configures the log4j root logger from scratch each time init runs. setVerbose only changes the
 * level, and init resets it to INFO, so setVerbose must be called after init.
 */
package jaltalio;

import java.io.IOException;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 * Sets up the logging of the process: a log file written anew on each run, the console on
 * request, at level INFO, or DEBUG when verbose.
 */
public final class LogConfig {
	/**
	 * Each line holds an ISO8601 time stamp, the level padded to five characters, the thread, the
	 * last part of the logger name and the message.
	 */
	private static final String PATTERN = "%d{ISO8601} %-5p [%t] %c{1} - %m%n";

	private LogConfig() {
	}

	/**
	 * Sends the log to the file at the path, if there is one, and to standard error when console
	 * is set.
	 */
	public static void init(String logFilePath, boolean console) {
		Logger root = Logger.getRootLogger();
		// Removing all appenders first keeps a second init from writing every line twice.
		root.removeAllAppenders();
		root.setLevel(Level.INFO);
		if (logFilePath != null) {
			try {
				// The false argument truncates any existing file rather than appending to it.
				root.addAppender(new FileAppender(new PatternLayout(PATTERN), logFilePath, false));
			} catch (IOException ex) {
				// When the file cannot be opened, the error goes to standard error and the process
				// keeps running with only the console appender, or with none.
				System.err.println("Unable to write log file " + logFilePath + ": " + ex.getMessage());
			}
		}
		if (console) {
			root.addAppender(new ConsoleAppender(new PatternLayout(PATTERN), ConsoleAppender.SYSTEM_ERR));
		}
	}

	/** Logs at level DEBUG when verbose, else at level INFO. */
	public static void setVerbose(boolean verbose) {
		Logger.getRootLogger().setLevel(verbose ? Level.DEBUG : Level.INFO);
	}
}
