/*
 * Picks the MATLAB installation for a model version from the registry's compatible list,
 * preferring the registry's default, and shows an error dialog when no installation fits.
 */
package jaltalio;

import java.awt.Component;
import java.util.List;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * Finds the MATLAB installation that can open models of a Simulink version: the default one when
 * it can, else the first compatible one. The user is told when there is none.
 */
class MatlabFinder {
	MatlabFinder(Component parent) {
	}

	/**
	 * @return the installation, or null after telling the user that none fits
	 */
	public MatlabInstallation find(ModelVersion version) {
		List<MatlabInstallation> compatible = MatlabRegistry.get().findCompatible(version);
		MatlabInstallation found = MatlabRegistry.get().getDefault();
		// The default is kept only when it is in the compatible list; otherwise the first
		// compatible entry is taken, so an incompatible default never wins.
		if (found == null || !compatible.contains(found))
			found = compatible.isEmpty() ? null : compatible.get(0);
		if (found == null)
			ErrorDialogs.showError(Localizer.lookupMessage(MessageKey.non_interactive_mode_error_30004));
		return found;
	}
}
