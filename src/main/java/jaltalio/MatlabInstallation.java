/*
 * Holds one installation's release name, Simulink version string and root folder, all fixed at
 * construction. Availability is checked against the file system on every call. Identity rests on
 * the absolute root folder alone, so two objects with different names but the same folder are
 * equal.
 */
package jaltalio;

import java.io.File;
import java.nio.file.Path;
import java.util.Objects;

/**
 * One MATLAB installation: its release name, Simulink version and folder. It is available while
 * the folder exists.
 */
public class MatlabInstallation implements MatlabInstall, SessionHandle {
	private final String name;
	private final String version;
	private final File root;

	public MatlabInstallation(String name, String version, File root) {
		this.name = name;
		this.version = version;
		this.root = root;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getVersion() {
		return version;
	}

	@Override
	public String getPath() {
		return root.getAbsolutePath();
	}

	public Path getRoot() {
		return root.toPath();
	}

	@Override
	public boolean isAvailable() {
		return root.isDirectory();
	}

	/**
	 * @return the Simulink version, or null when not known
	 */
	public ModelVersion getSimulinkVersion() {
		// The stored string is parsed again on every call.
		return version == null ? null : ModelVersion.parse(version);
	}

	@Override
	public boolean equals(Object o) {
		// Name and version are ignored, and relative roots are resolved against the working
		// directory before they are compared, which keeps this method consistent with hashCode.
		return o instanceof MatlabInstallation && root.getAbsoluteFile().equals(((MatlabInstallation) o).root.getAbsoluteFile());
	}

	@Override
	public int hashCode() {
		return Objects.hash(root.getAbsoluteFile());
	}

	@Override
	public String toString() {
		return name + " (" + getPath() + ")";
	}
}
