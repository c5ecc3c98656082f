/*
 * Decodes a licence key once, at construction, and answers questions about it. A key the library
 * rejects leaves the decoded key null instead of throwing. isValid and getProduct tolerate that
 * null, but the other queries dereference the decoded key, so they need a valid key. Expiry is
 * judged against the current clock, and maintenance against the reference date given to the
 * constructor.
 */
package jaltalio;

import java.util.Date;

import com.garravik.module.licensing.olicense.LicenseException;
import com.garravik.module.licensing.olicense.OLicenseKey;

/**
 * Check of a version 1 licence key against a reference date: the maintenance of a key must
 * cover that date.
 */
final class LicenseResult {
	private final OLicenseKey license;
	private final String email;
	private final Date referenceDate;

	LicenseResult(String key, String email, Date referenceDate) {
		OLicenseKey decoded;
		try {
			decoded = KeyUtils.decode(key);
		} catch (LicenseException e) {
			decoded = null;
		}
		this.license = decoded;
		this.email = email;
		this.referenceDate = referenceDate;
	}

	/** @return Whether the licence library decoded a key for a known product */
	boolean isValid() {
		return getProduct() != null;
	}

	/** @return The product of the key, or null when the key was not decoded */
	Product2 getProduct() {
		return license == null ? null : KeyUtils.getProduct(license);
	}

	boolean isTrial() {
		return license.isTrial();
	}

	boolean isSubscription() {
		return license.isSubscription();
	}

	/** @return Expiry time in milliseconds, 0 for none */
	long getExpiryTime() {
		return license.getExpiryDate() == null ? 0L : license.getExpiryDate().getTime();
	}

	/** @return Maintenance expiry time in milliseconds, 0 for none */
	long getMaintenanceExpiry() {
		return license.getMaintenanceDate() == null ? 0L : license.getMaintenanceDate().getTime();
	}

	boolean isExpired() {
		// A zero time means no expiry date, so such keys never count as expired; the maintenance
		// check below uses the same rule.
		return getExpiryTime() != 0L && getExpiryTime() < System.currentTimeMillis();
	}

	boolean isMaintenanceExpired() {
		return getMaintenanceExpiry() != 0L && getMaintenanceExpiry() < referenceDate.getTime();
	}

	boolean isUserEmailValid() {
		return license.matchesEmail(email);
	}
}
