/*
 * Adds nothing to KeyLicenseV2; the key and e-mail are decoded the same way.
 */
package jaltalio;

/**
 * A licence held through a licence key of format version 1.
 */
public class KeyLicense extends KeyLicenseV2 {
	public KeyLicense(String key, String email) {
		super(key, email);
	}
}
