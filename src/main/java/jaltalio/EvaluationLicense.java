/*
 * Adds interactive retries on top of ServerLicense. A failed acquire may open the settings dialog
 * and then try once more, and showError follows every error with that same dialog.
 */
package jaltalio;

/**
 * Licence check of the interactive program: the licence stored in the licence settings. When
 * none holds, the user is asked for licence settings in the licence settings dialog.
 */
public class EvaluationLicense extends ServerLicense {
	public EvaluationLicense(LicenseStatus status) {
		super(status);
	}

	/**
	 * Shows the error, then the licence settings dialog.
	 *
	 * @return Whether the user stored other licence settings to try
	 */
	@Override
	protected boolean showError(String title, String message) {
		super.showError(title, message);
		return LicenseSettingsDialog.enterSettings();
	}

	/**
	 * Takes the stored licence key. When none holds and no licence server is set up (by default
	 * the settings name a network licence without a server), the user enters licence settings
	 * first; Cancel or closing the dialog leaves the licence missing.
	 */
	@Override
	public boolean acquire() {
		if (super.acquire()) {
			return true;
		}
		LicenseSettings settings = LicenseRegistry.getInstance().getSettings();
		// When the stored settings name a network licence and are valid, the failure is returned
		// without opening the dialog.
		if (settings.getType() != null && settings.getType().isNetworkLicense() && settings.isValid()) {
			return false;
		}
		// super.acquire runs again only when the dialog reports stored settings, and it is retried
		// once only.
		return LicenseSettingsDialog.enterSettings() && super.acquire();
	}
}
