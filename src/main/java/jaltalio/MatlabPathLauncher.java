/*
 * Starts a MATLAB engine from an installation's root folder and loads each model of a launch
 * configuration into it. The public entry takes the installation from MatlabSettings and logs an
 * error when none is set.
 */
package jaltalio;

import java.io.File;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garravik.module.matlab.MatlabEngine;

/**
 * Starts MATLAB for a launch configuration from the installation of the MATLAB settings.
 */
public final class MatlabPathLauncher {
	private static final Logger LOG = LoggerFactory.getLogger(MatlabPathLauncher.class);

	private MatlabPathLauncher() {
	}

	public static void launch(MatlabLaunchConfig config) {
		MatlabInstallation install = MatlabSettings.getInstance().getInstallation();
		if (install == null) {
			LOG.error("No MATLAB installation configured");
			return;
		}
		launch(install, config);
	}

	static void launch(MatlabInstallation install, MatlabLaunchConfig config) {
		try {
			MatlabEngine engine = MatlabEngine.start(install.getRoot().toFile());
			// Null entries in the model list are skipped. An IOException from starting the engine
			// or loading a model stops the remaining loads and is logged rather than thrown.
			for (File model : config.getModels())
				if (model != null)
					engine.load(model);
		} catch (IOException e) {
			LOG.error("Unable to launch MATLAB from " + install.getPath(), e);
		}
	}
}
