/*
 * Immutable pairing of a model file with its MATLAB model name, computed from the file on demand.
 */
package jaltalio;

import java.io.File;

/**
 * A model file and the name MATLAB knows the model by.
 */
public final class ModelRef {
	private final File file;

	private ModelRef(File file) {
		this.file = file;
	}

	public static ModelRef forFile(File file) {
		// forFile and resolve build the same object; neither checks the file.
		return new ModelRef(file);
	}

	public static ModelRef resolve(File file) {
		return new ModelRef(file);
	}

	public String getName() {
		// Recomputed on each call from the file name.
		return ModelPaths.normalize(file);
	}

	public File getFile() {
		return file;
	}
}
