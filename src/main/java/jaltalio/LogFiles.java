/*
 * Locates and reads a log4j properties file kept in the configuration directory.
 */
package jaltalio;

import com.garravik.product.simmerge.SimMerge;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * The logging configuration file that a user may put in the configuration directory to change
 * the logging set up by {@link LogConfig}.
 */
public final class LogFiles {
	private LogFiles() {
	}

	/** log4j.properties in the configuration directory; the file need not exist. */
	public static File getDefaultFile() {
		// This only builds the path; nothing on disk is checked.
		return new File(SimMerge.getConfigDir(), "log4j.properties");
	}

	/** The settings of the file. */
	public static Properties fromFile(File file) {
		// Properties.load on a byte stream reads the file as ISO-8859-1.
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			properties.load(in);
		} catch (IOException ex) {
			// A missing or unreadable file surfaces as an unchecked exception rather than as an
			// empty result.
			throw new UncheckedIOException(ex);
		}
		return properties;
	}
}
