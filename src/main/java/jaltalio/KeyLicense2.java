/*
 * Server licence that starts with no licence; activateKey replaces it with a key licence. The
 * key's format version is read first, then a licence object is built, and it is kept only when a
 * product could be read from it. Each refusal shows an error dialog and returns false.
 */
package jaltalio;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

/**
 * Licence check of automation runs, which also take a licence key given to the run.
 */
public class KeyLicense2 extends ServerLicense {
	public KeyLicense2() {
		super(null);
	}

	/**
	 * Uses the given licence key and e-mail address as this run's licence.
	 *
	 * @return Whether the key is well-formed and the licence library decoded it
	 */
	public boolean activateKey(String key, String email) {
		int version;
		try {
			version = KeyParser.identify(key);
		} catch (KeyDecodeException e) {
			ErrorDialogs.showError(Localizer.lookupMessage(MessageKey.enter_key_str));
			return false;
		}
		// Versions 4 and 5 get KeyLicenseV2 and any other digit gets KeyLicense, which decodes the
		// same way.
		KeyLicenseV2 license = version == 4 || version == 5 ? new KeyLicenseV2(key, email) : new KeyLicense(key, email);
		if (license.getProduct() == null) {
			// Shows the library's decoding message when there is one, else the generic enter-key
			// message.
			ErrorDialogs.showError(license.getMessage() != null ? license.getMessage()
					: Localizer.lookupMessage(MessageKey.enter_key_str));
			return false;
		}
		setLicense(license);
		return true;
	}
}
