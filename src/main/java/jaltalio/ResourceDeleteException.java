/*
 * IOException carrying the folder that could not be deleted, so handlers can report it; the
 * message already holds the path.
 */
package jaltalio;

import java.io.File;
import java.io.IOException;

/**
 * Thrown when the old resources folder of a report that is written again cannot be deleted.
 */
public class ResourceDeleteException extends IOException {
	private final File directory;

	public ResourceDeleteException(File directory) {
		super("Cannot delete the resources directory " + directory);
		this.directory = directory;
	}

	public File getDirectory() {
		return directory;
	}
}
