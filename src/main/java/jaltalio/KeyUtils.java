/*
 * Static helpers over keys decoded by the licence library: decoding, mapping the variant code to a
 * LicenceVariant by position, reading product and subscription, and telling which licence panel
 * rows a variant needs. getVariant and variantOf return null instead of failing, while getProduct
 * and isSubscription call the key directly.
 */
package jaltalio;

import java.util.Date;

import com.garravik.module.licensing.olicense.LicenseException;
import com.garravik.module.licensing.olicense.OLicense;
import com.garravik.module.licensing.olicense.OLicenseKey;

/**
 * What a licence key decoded by the licence library grants.
 */
final class KeyUtils {
	private KeyUtils() {
	}

	/**
	 * Asks the licence library to decode and verify the key.
	 */
	static OLicenseKey decode(String key) throws LicenseException {
		// Throws LicenseException while the library has no instance; the key is trimmed first,
		// like KeyParser's format check.
		OLicense library = OLicense.getInstance();
		if (library == null) {
			throw new LicenseException("Licence library not initialized");
		}
		return library.decodeKey(key.trim());
	}

	/**
	 * @return The variant of the given code, or null for an unknown code
	 */
	static LicenceVariant variantOf(int code) {
		LicenceVariant[] variants = LicenceVariant.values();
		// The code is the position in LicenceVariant's declaration order, so reordering or
		// inserting constants changes what codes mean. -1, which KeyLicenseV2 reports for an
		// undecoded key, gives null, as does any code past the last variant.
		return code >= 0 && code < variants.length ? variants[code] : null;
	}

	/**
	 * @return The variant of the key, or null without a key
	 */
	static LicenceVariant getVariant(OLicenseKey license) {
		return license == null ? null : variantOf(license.getVariantCode());
	}

	static Product2 getProduct(OLicenseKey license) {
		return Product2.fromId(license.getProductId());
	}

	static boolean isSubscription(OLicenseKey license) {
		return license.isSubscription();
	}

	/** Variants bound to a user, which need the user name and e-mail rows. */
	static boolean usesUserInfo(LicenceVariant variant) {
		// A variant that is in neither this list nor the host id list needs neither kind of row.
		return variant == LicenceVariant.NAMED_USER || variant == LicenceVariant.NETWORK_NAMED_USER
				|| variant == LicenceVariant.NETWORK_NAMED_USER_NA || variant == LicenceVariant.NETWORK_CONCURRENT_NU;
	}

	/** Variants bound to a machine, which need the host id row. */
	static boolean usesHostId(LicenceVariant variant) {
		return variant == LicenceVariant.NODE_LOCKED_LP || variant == LicenceVariant.NETWORK_NODE_LOCKED
				|| variant == LicenceVariant.NETWORK_NODE_LOCKED_NA || variant == LicenceVariant.NETWORK_CONCURRENT_NL;
	}

	/** Reads a version 4 or 5 key for the licence key panel. */
	static NetworkLicenseResult parseNetwork(String key, String email, Date referenceDate) {
		return new NetworkLicenseResult(key, email, referenceDate);
	}
}
