/*
 * Makes a link-free copy of a model for the comparison. breakLinks copies the file, opens a model
 * store on the configured MATLAB, optionally runs a setup script, then loads, breaks, saves and
 * closes the copy. Only the copy is changed on disk.
 */
package jaltalio;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * What breaking the library links of the compared models needs: the comparison, with its models
 * and Break Links setup scripts, and the MATLAB installation that breaks the links.
 */
public class BreakLinksConfig {
	private final MatlabInstall matlab;

	public BreakLinksConfig(DiffSession source, MatlabInstall matlab) {
		this.matlab = matlab;
	}

	public MatlabInstall getMatlab() {
		return matlab;
	}

	/**
	 * Copies the model into a folder of its own, runs the side's setup (null for none) in MATLAB,
	 * breaks the library links of the copy and saves it; the model itself is left alone.
	 *
	 * @return the copy, which is compared in place of the model
	 */
	public File breakLinks(File model, ResourceRef setup) throws IOException, ModelException {
		// A new temporary folder per call means Files.copy never finds an existing target. The
		// copy keeps the model's file name.
		File copy = new File(Files.createTempDirectory("breaklinks").toFile(), model.getName());
		Files.copy(model.toPath(), copy.toPath());
		ModelStore store = ModelFiles.openModels(matlab);
		// The setup runs before the copy is loaded, so whatever it prepares is already there when
		// the model loads.
		if (setup != null)
			store.runSetup(setup);
		String name = store.load(copy);
		// Links are broken before the save, so the saved copy, which is what gets compared, no
		// longer has them.
		store.breakLinks(name);
		store.save(name);
		store.close(name, 0);
		return copy;
	}
}
