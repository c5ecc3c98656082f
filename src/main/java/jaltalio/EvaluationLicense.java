package jaltalio;

/**
 * Licence check of the interactive program: the licence stored in the licence settings, with
 * errors shown in a dialog.
 */
public class EvaluationLicense extends LicenseCheck {
	public EvaluationLicense(LicenseStatus status) {
		super(status);
	}

	/**
	 * Shows the error; the user is not asked again.
	 */
	@Override
	protected boolean showError(String title, String message) {
		ErrorDialogs.showError(message, title);
		return false;
	}

	/**
	 * Takes the licence key stored in the licence settings. Network licences are checked out for
	 * each operation instead, so there is nothing to take for them here.
	 */
	@Override
	public boolean acquire() {
		setLicense(createLicense(LicenseManager.getInstance().getActiveConfiguration()));
		return status != null;
	}
}
