/*
 * Checks a licence key once, in the constructor, and records each failed check as one bit of a
 * flag set. The getters only read that result.
 */
package jaltalio;

import java.util.Date;

import com.garravik.module.licensing.olicense.LicenseException;
import com.garravik.module.licensing.olicense.OLicenseKey;

/**
 * Check of a version 4 or 5 licence key. Each failed check sets one flag; the code is the lowest
 * flag set.
 */
final class NetworkLicenseResult {
	/** The licence library cannot decode the key. */
	static final int NOT_DECODED = 1;
	/** The key is for an unknown product. */
	static final int UNKNOWN_PRODUCT = 2;
	/** The key has expired. */
	static final int EXPIRED = 4;
	/** The key is of a variant that cannot be entered here. */
	static final int VARIANT_NOT_ACCEPTED = 8;
	/** The e-mail address does not belong to the key. */
	static final int WRONG_EMAIL = 16;
	/** The licence library refused the key. */
	static final int REFUSED = 32;

	/**
	 * Stays null when decoding throws, which isAvailable reports.
	 */
	private OLicenseKey license = null;
	private int flags = 0;
	private String errorMessage = null;

	NetworkLicenseResult(String key, String email, Date referenceDate) {
		try {
			license = KeyUtils.decode(key);
		} catch (LicenseException e) {
			// A refused key sets only REFUSED, takes the library's message and skips every other
			// check.
			flags = REFUSED;
			errorMessage = e.getMessage();
			return;
		}
		LicenceVariant variant = KeyUtils.getVariant(license);
		if (variant == null) {
			// The remaining checks still run after a missing variant, so several bits can be set
			// at once.
			flags |= NOT_DECODED;
		}
		if (KeyUtils.getProduct(license) == null) {
			flags |= UNKNOWN_PRODUCT;
		}
		// A key without an expiry date is never counted as expired.
		if (license.getExpiryDate() != null && license.getExpiryDate().before(referenceDate)) {
			flags |= EXPIRED;
		}
		if (variant == LicenceVariant.TRIAL || variant == LicenceVariant.TRIAL_EXTENSION
				|| variant == LicenceVariant.NODE_LOCKED_LP) {
			flags |= VARIANT_NOT_ACCEPTED;
		}
		if (KeyUtils.usesUserInfo(variant) && !license.matchesEmail(email)) {
			flags |= WRONG_EMAIL;
		}
		// The message carries the sum of the bits: UNKNOWN_PRODUCT and EXPIRED together give
		// "(6)".
		errorMessage = flags == 0 ? null : "Licence key check failed (" + flags + ")";
	}

	/** @return Whether the licence library decoded the key */
	boolean isAvailable() {
		return license != null;
	}

	/**
	 * True when any bit of the mask is set, so a mask that combines several flags tests for any
	 * one of them.
	 */
	boolean hasFlag(int mask) {
		return (flags & mask) != 0;
	}

	boolean isSuccess() {
		return flags == 0;
	}

	/** @return The lowest flag set, or 0 on success */
	int getCode() {
		// For flags 6 the lowest bit gives 2, which is UNKNOWN_PRODUCT.
		return Integer.lowestOneBit(flags);
	}

	String getErrorMessage() {
		return errorMessage;
	}

	OLicenseKey getLicense() {
		return license;
	}
}
