/*
 * Picks the MATLAB installation for a results window and opens a ModelStore session on it. An
 * explicitly set installation wins; otherwise the registry default is read on each call. locate
 * and connect report failures to the user themselves and return null, so callers only need a null
 * check.
 */
package jaltalio;

import java.awt.Component;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * Where the models of a results window are worked on in MATLAB: the installation chosen for the
 * comparison, else the default one of the MATLAB settings.
 */
public class ModelSource {
	private static final Logger LOG = LoggerFactory.getLogger(ModelSource.class);

	/**
	 * Null until setInstallation; meanwhile getLocation falls back to the registry default.
	 */
	private MatlabInstallation installation;

	/**
	 * @param source the comparison; null in review mode
	 */
	public ModelSource(DiffSession source) {
	}

	public MatlabInstallation getLocation() {
		return installation != null ? installation : MatlabRegistry.get().getDefault();
	}

	public MatlabInstallation getSession() {
		return getLocation();
	}

	public MatlabInstallation getModelLocation() {
		return getLocation();
	}

	public MatlabInstallation getInstallation(Component parent) {
		return locate(parent);
	}

	/**
	 * @return the installation, or null after telling the user that none is configured
	 */
	public MatlabInstallation locate(Component parent) {
		MatlabInstallation found = getLocation();
		// The parent component is not passed to the error dialog.
		if (found == null)
			ErrorDialogs.showError(Localizer.lookupMessage(MessageKey.non_interactive_mode_error_30004));
		return found;
	}

	public boolean usesInstallation(MatlabInstallation other) {
		// False while no installation was chosen, even if the default equals other.
		return installation != null && installation.equals(other);
	}

	public void setInstallation(MatlabInstallation installation) {
		this.installation = installation;
	}

	/**
	 * @return the MATLAB session, or null after telling the user why there is none
	 */
	public ModelStore connect(Component parent) {
		MatlabInstallation found = locate(parent);
		// locate has already shown its message, so this returns without a second one.
		if (found == null)
			return null;
		try {
			return ModelFiles.getStore(found);
		} catch (ModelException e) {
			// The failure is logged and shown to the user, then null is returned.
			LOG.error("Unable to connect to MATLAB", e);
			ErrorDialogs.showError(ModelFiles.describe(e));
			return null;
		}
	}
}
