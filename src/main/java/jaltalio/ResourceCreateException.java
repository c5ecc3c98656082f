/*
 * IOException carrying the folder that could not be created, so handlers can report it; the
 * message already holds the path.
 */
package jaltalio;

import java.io.File;
import java.io.IOException;

/**
 * Thrown when the folder of a report's resources (its images and styles) cannot be created.
 */
public class ResourceCreateException extends IOException {
	private final File directory;

	public ResourceCreateException(File directory) {
		super("Cannot create the resources directory " + directory);
		this.directory = directory;
	}

	public File getDirectory() {
		return directory;
	}
}
