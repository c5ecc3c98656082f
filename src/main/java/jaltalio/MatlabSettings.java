/*
 * Reads the installation from system properties on every call, so a changed property takes effect
 * at once; the single instance holds no state of its own.
 */
package jaltalio;

import java.io.File;

/**
 * Where the MATLAB installation is, from the system properties {@code simmerge.matlab.root}
 * (its folder), {@code simmerge.matlab.release} (e.g. R2020b) and {@code simmerge.matlab.version}
 * (its Simulink version, e.g. 10.2).
 */
public class MatlabSettings {
	private static final MatlabSettings INSTANCE = new MatlabSettings();

	public static MatlabSettings getInstance() {
		return INSTANCE;
	}

	/**
	 * @return true if an installation folder is set
	 */
	public boolean isConfigured() {
		return System.getProperty("simmerge.matlab.root") != null;
	}

	/**
	 * @return the configured installation, or null
	 */
	public MatlabInstallation getInstallation() {
		String root = System.getProperty("simmerge.matlab.root");
		if (root == null)
			return null;
		// Without a release property, the folder's last name becomes the release name, e.g. root
		// /opt/R2020b gives R2020b. The version stays null when its property is unset.
		return new MatlabInstallation(System.getProperty("simmerge.matlab.release", new File(root).getName()),
				System.getProperty("simmerge.matlab.version"), new File(root));
	}
}
