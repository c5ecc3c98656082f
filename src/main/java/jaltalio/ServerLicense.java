/*
 * Command-line licence check: errors go to ErrorDialogs and are never retried, and acquire takes
 * the stored key of the active licence configuration.
 */
package jaltalio;

/**
 * Licence check of the command-line program, which works with a network licence checked out
 * from the licence server (LicenseChecker.acquireNetworkLicense) or a stored licence key. Errors
 * are shown and the user is not asked again.
 */
public class ServerLicense extends LicenseCheck {
	public ServerLicense() {
		this(null);
	}

	protected ServerLicense(LicenseStatus status) {
		super(status);
	}

	@Override
	protected boolean showError(String title, String message) {
		ErrorDialogs.showError(message, title);
		// Always false, so after an error the check is not repeated with new input.
		return false;
	}

	/**
	 * Takes the licence key stored in the licence settings. Network licences are checked out for
	 * each operation instead, so there is nothing to take for them here.
	 */
	@Override
	public boolean acquire() {
		setLicense(createLicense(LicenseManager.getInstance().getActiveConfiguration()));
		// Success is read from the status field after setLicense, not from the created licence.
		return status != null;
	}
}
