/*
 * Gathers static helpers around a ModelStore: a block path for a Stateflow object, the
 * save-or-drop decision for a model changed in two places, and checks of the installation folder
 * and the version text.
 */
package jaltalio;

import java.nio.file.Files;
import java.nio.file.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Saving models in MATLAB and the checks that go with it.
 */
public final class SaveHelper {
	private static final Logger LOG = LoggerFactory.getLogger(SaveHelper.class);

	private SaveHelper() {
	}

	/**
	 * The path of a Stateflow object expression as the results tree has it: a chart's row lies
	 * below its block and the rows of the chart's objects below the chart's, so the chart's name
	 * follows the chart block's path, except for the chart itself.
	 */
	public static BlockPath createBlockPath(ModelStore store, String expression) throws ModelException {
		String path = store.getParameter(expression, "Path");
		if ("Stateflow.Chart".equals(store.getBlockType(expression)))
			return new BlockPath(path);
		String chart = store.getParameter(expression + ".Chart", "Path");
		// Assumes the object's path starts with its chart's path. For chart path m/sys/Chart and
		// object path m/sys/Chart/S1 this gives m/sys/Chart/Chart/S1; a chart path without a slash
		// repeats the whole path as the name.
		return new BlockPath(chart + "/" + chart.substring(chart.lastIndexOf('/') + 1) + path.substring(chart.length()));
	}

	/**
	 * For a model with unsaved changes in MATLAB whose file also changed on disk: asks whether to
	 * save the MATLAB copy over the file (when ask is set; else saves it).
	 *
	 * @return YES after saving, NO to drop the MATLAB copy, CANCEL (also for a closed prompt or a
	 *         failed save) to stop
	 */
	public static PromptAnswer resolveChanges(ModelStore store, SaveChoicePrompt prompt, String modelName, boolean ask) {
		PromptAnswer answer = ask ? prompt.prompt(PromptKind.SAVE_SYSTEM, modelName) : PromptAnswer.YES;
		// A closed prompt gives null, which is treated as CANCEL. A CANCEL or NO answer is
		// returned as it is, without saving.
		if (answer == null)
			return PromptAnswer.CANCEL;
		if (answer == PromptAnswer.YES) {
			try {
				store.save(modelName);
			} catch (ModelException e) {
				LOG.error("Unable to save " + modelName, e);
				return PromptAnswer.CANCEL;
			}
		}
		return answer;
	}

	/**
	 * @return true if the MATLAB installation folder exists
	 */
	public static boolean isCompatible(Path matlabRoot) {
		return matlabRoot != null && Files.isDirectory(matlabRoot);
	}

	/**
	 * @return true if the Simulink version is known and readable
	 */
	public static boolean isValidVersion(String version) {
		if (version == null)
			return false;
		// Only a NumberFormatException counts as unreadable; any other exception from
		// ModelVersion.parse reaches the caller.
		try {
			ModelVersion.parse(version);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
