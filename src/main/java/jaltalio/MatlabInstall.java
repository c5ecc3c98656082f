/*
 * Describes an installation by its Simulink version and folder, and derives its release from the
 * version string.
 */
package jaltalio;

/**
 * A MATLAB installation as the command line lists and chooses it.
 */
public interface MatlabInstall extends Installation {
	/**
	 * @return the Simulink version, e.g. "10.2", or null when not known
	 */
	String getVersion();

	/**
	 * @return the installation folder
	 */
	String getPath();

	@Override
	default Release getRelease() {
		// A null version gives a null release, so the Release constructor never receives null.
		return getVersion() == null ? null : new Release(getVersion());
	}
}
