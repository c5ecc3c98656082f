package jaltalio;

/**
 * Licence check of the command-line program, which works with a network licence checked out
 * from the licence server (LicenseChecker.acquireNetworkLicense) or a stored licence key.
 */
public class ServerLicense extends EvaluationLicense {
	public ServerLicense() {
		super(null);
	}
}
