/*
 * A single eagerly created instance over MatlabInstallRegistry, whose getInstallations returns the
 * listAll result as a raw list.
 */
package jaltalio;

import java.util.List;

/**
 * The installed products that telemetry describes: the MATLAB installations the program knows.
 */
public class InstallationRegistry extends MatlabInstallRegistry {
	private static final InstallationRegistry INSTANCE = new InstallationRegistry();

	public static InstallationRegistry getInstance() {
		return INSTANCE;
	}

	public List getInstallations() {
		return listAll();
	}
}
