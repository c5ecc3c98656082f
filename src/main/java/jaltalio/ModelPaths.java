/*
 * Static helper that turns a model file into the name MATLAB uses for the loaded model.
 */
package jaltalio;

import java.io.File;

import com.garravik.module.util.FileNames;

/**
 * Model names as MATLAB knows loaded models.
 */
public final class ModelPaths {
	private ModelPaths() {
	}

	/**
	 * @return the model name of the file: its name without extension
	 */
	public static String normalize(File file) {
		// Uses only the file's own name, so the directory never affects the result.
		return FileNames.baseName(file.getName());
	}
}
