package jaltalio;

import java.io.File;

/**
 * A model's unsaved changes could not be checked or saved.
 */
public class UnsavedModelException extends RuntimeException {
	public UnsavedModelException(File model, String message) {
		super(message);
	}
}
