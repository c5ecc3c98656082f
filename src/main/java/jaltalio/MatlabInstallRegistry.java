/*
 * Keeps one shared registry whose only source of installations is the MATLAB settings. listAll
 * gives at most one entry, findAll keeps those whose folder exists, and the default and compatible
 * queries build on findAll. getInstance and get return the same instance.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.List;

/**
 * The MATLAB installations known to the program: the one of the MATLAB settings.
 */
public class MatlabInstallRegistry {
	private static final MatlabInstallRegistry INSTANCE = new MatlabInstallRegistry();

	protected MatlabInstallRegistry() {
	}

	public static MatlabInstallRegistry getInstance() {
		return INSTANCE;
	}

	public static MatlabInstallRegistry get() {
		return INSTANCE;
	}

	public List<MatlabInstall> listAll() {
		List<MatlabInstall> all = new ArrayList<>();
		// A fresh list is built on each call; it holds the settings' installation only when a root
		// folder is set, and is empty otherwise.
		MatlabInstallation i = MatlabSettings.getInstance().getInstallation();
		if (i != null)
			all.add(i);
		return all;
	}

	/**
	 * @return the available installations; the models of the configuration do not narrow them
	 */
	public List<MatlabInstall> findAll(MatlabLaunchConfig config) {
		List<MatlabInstall> found = new ArrayList<>();
		for (MatlabInstall i : listAll())
			if (i.isAvailable())
				found.add(i);
		return found;
	}

	/**
	 * @return the first available installation, or null
	 */
	public MatlabInstall findDefault(MatlabLaunchConfig config) {
		List<MatlabInstall> found = findAll(config);
		return found.isEmpty() ? null : found.get(0);
	}

	public MatlabInstallation getDefault() {
		// The cast holds because every entry comes from MatlabSettings, which builds
		// MatlabInstallation objects.
		return (MatlabInstallation) findDefault(null);
	}

	/**
	 * @return the available installations whose Simulink version is at least the given one, or
	 *         is not known
	 */
	public List<MatlabInstallation> findCompatible(ModelVersion version) {
		List<MatlabInstallation> found = new ArrayList<>();
		for (MatlabInstall i : findAll(null)) {
			ModelVersion v = ((MatlabInstallation) i).getSimulinkVersion();
			// An unknown version on either side counts as compatible; otherwise the installation
			// passes when its version compares at or above the model's.
			if (v == null || version == null || v.compareTo(version) >= 0)
				found.add((MatlabInstallation) i);
		}
		return found;
	}
}
