/*
 * Chooses the MATLAB installation for batch processes from a system property, falling back to the
 * MATLAB settings, and launches MATLAB from it.
 */
package jaltalio;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The batch launch configuration: the MATLAB folder that batch processes are started from, set by
 * the system property {@code simmerge.matlab.batch}.
 */
public final class MatlabBatchConfig {
	private static final Logger LOG = LoggerFactory.getLogger(MatlabBatchConfig.class);

	private MatlabBatchConfig() {
	}

	public static boolean isConfigured() {
		// Only the presence of the property is checked, so an empty value also counts as
		// configured.
		return System.getProperty("simmerge.matlab.batch") != null;
	}

	/**
	 * Starts MATLAB from the configured folder with the models of the configuration loaded.
	 */
	public static void launch(MatlabLaunchConfig config) {
		MatlabPathLauncher.launch(getInstallation(), config);
	}

	/**
	 * @return the installation batch processes are started from: the configured folder, else the
	 *         one of the MATLAB settings
	 */
	public static MatlabInstallation getInstallation() {
		// Each call reads the property again and builds a new installation named batch, with null
		// as its second argument and the property value as the folder.
		return isConfigured() ? new MatlabInstallation("batch", null, new File(System.getProperty("simmerge.matlab.batch")))
				: MatlabSettings.getInstance().getInstallation();
	}
}
