/*
 * Immutable pair of a stored licence type and key. isActive is true only when the type is
 * non-null, is a key licence, and a key string is present.
 */
package jaltalio;

/**
 * A licence key activation as stored in the licence settings.
 */
public final class LicenseActivation {
	private final LicenseType type;
	private final String key;

	LicenseActivation(LicenseType type, String key) {
		this.type = type;
		this.key = key;
	}

	/**
	 * @return Whether a licence key is stored, which is what the maintenance check applies to
	 */
	public boolean isActive() {
		return type != null && type.isKeyLicense() && key != null;
	}
}
