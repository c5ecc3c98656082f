/*
 * Immutable holder whose fields are all set once in the constructor. The source value decides
 * whether a reader should consult the server fields or the key fields.
 */
package jaltalio;

/**
 * Where an automation run takes its licence from: a licence server (NETWORK) or a licence key
 * with its e-mail address (KEY).
 */
public final class LicenseConfig {
	final LicenseSource source;
	final String serverAddress;
	final int serverPort;
	final String licenseKey;
	final String activationCode;

	LicenseConfig(LicenseSource source, String serverAddress, int serverPort, String licenseKey,
			String activationCode) {
		this.source = source;
		this.serverAddress = serverAddress;
		this.serverPort = serverPort;
		this.licenseKey = licenseKey;
		this.activationCode = activationCode;
	}
}
