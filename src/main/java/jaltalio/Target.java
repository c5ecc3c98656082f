package jaltalio;

import java.io.File;

/**
 * A model file that a task works on.
 */
public class Target {
	private final File file;

	public Target(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}
}
