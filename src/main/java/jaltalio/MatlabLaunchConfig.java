/*
 * Holds the list of model files to load at launch, as passed in; the launcher skips null entries.
 */
package jaltalio;

import java.io.File;
import java.util.List;

/**
 * The model files a MATLAB process is launched for.
 */
public class MatlabLaunchConfig {
	private final List<File> models;

	public MatlabLaunchConfig(List<File> models) {
		this.models = models;
	}

	public List<File> getModels() {
		return models;
	}
}
