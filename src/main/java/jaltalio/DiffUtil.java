/*
 * Small static helpers for the results window. describe and isPortConnected pass straight through,
 * readVersion opens a model file only to read the version it was saved with, and commonVersion
 * picks the newest of several versions.
 */
package jaltalio;

import java.io.File;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helpers of the results window: element descriptions and the Simulink versions of model files.
 */
public final class DiffUtil {

	private static final Logger LOG = LoggerFactory.getLogger(DiffUtil.class);

	private DiffUtil() {
	}

	/**
	 * The element and where it was read, for messages.
	 */
	public static String describe(ModelElement element) {
		return NodeChecks.describe(element);
	}

	/**
	 * @return true when the port serves a connection
	 */
	public static boolean isPortConnected(Port port) {
		return port.isConnected();
	}

	/**
	 * The Simulink version the model file was saved with, or null when it cannot be read.
	 */
	public static ModelVersion readVersion(File file) {
		try {
			ModelLoader loader = ModelFileOpener.open(new LocalModelFile(file), ProgressMonitor.NONE);
			// A file no loader opens, or one without a version string, gives null, the same as a
			// failure.
			String version = loader == null ? null : loader.readVersion();
			return version == null ? null : ModelVersion.parse(version);
		} catch (IOException | ModelReadException | RuntimeException e) {
			LOG.warn("Cannot read the Simulink version of " + file, e);
			return null;
		}
	}

	/**
	 * The version all the models can be saved in: the newest of them; null when one is unknown.
	 */
	public static ModelVersion commonVersion(ModelVersion... versions) {
		ModelVersion newest = null;
		for (ModelVersion v : versions) {
			// One unknown version makes the result unknown; example: (v1, null, v2) returns null
			// at the second entry, and an empty array returns null as well.
			if (v == null)
				return null;
			// Only a strictly greater version replaces the current one, so of equal versions the
			// first is kept.
			if (newest == null || v.compareTo(newest) > 0)
				newest = v;
		}
		return newest;
	}
}
