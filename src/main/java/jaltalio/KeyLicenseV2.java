/*
 * Decodes a licence key once, at construction, and keeps the decoded key or, when decoding fails,
 * null and the library's message. Every query checks for that null first, so an undecodable key is
 * never a trial, has expiry time 0, no product, and variant code -1. supportsFeature combines the
 * maintenance date, the user binding, the in-effect check and the product check.
 */
package jaltalio;

import com.garravik.module.licensing.olicense.LicenseException;
import com.garravik.module.licensing.olicense.OLicenseKey;
import com.garravik.product.simmerge.DateUtils;

/**
 * A licence held through a licence key, as the licence library decodes it.
 */
public class KeyLicenseV2 extends LicenseStatus {
	private final String key;
	private final String email;
	private final OLicenseKey license;

	public KeyLicenseV2(String key, String email) {
		this.key = key;
		this.email = email;
		OLicenseKey decoded;
		try {
			decoded = KeyUtils.decode(key);
		} catch (LicenseException e) {
			decoded = null;
			// The message is kept for callers such as KeyLicense2, which show getMessage when no
			// product was read.
			setMessage(e.getMessage());
		}
		this.license = decoded;
	}

	/**
	 * The key holds when it was decoded, has not expired, its maintenance covers the given date
	 * (yyyymmdd), it is for a product of this run mode and, when bound to a user, for this e-mail.
	 */
	@Override
	public boolean supportsFeature(int featureId) {
		if (license == null) {
			return false;
		}
		// featureId is turned into a date by DateUtils.toDate; a maintenance date before it
		// refuses, and a key without a maintenance date is not limited here.
		if (license.getMaintenanceDate() != null && license.getMaintenanceDate().before(DateUtils.toDate(featureId))) {
			return false;
		}
		// Only user-bound variants compare the e-mail; other variants ignore it.
		if (KeyUtils.usesUserInfo(KeyUtils.getVariant(license)) && !license.matchesEmail(email)) {
			return false;
		}
		return isExpired() && getProduct() != null && isProductSupported(getProduct());
	}

	@Override
	public boolean isTrial() {
		return license != null && license.isTrial();
	}

	@Override
	public long getExpiryTime() {
		// 0 stands for no expiry date, and isExpired treats it as never ending.
		return license == null || license.getExpiryDate() == null ? 0L : license.getExpiryDate().getTime();
	}

	/**
	 * As for network locks, true while the licence is in effect: decoded and not past its expiry.
	 */
	@Override
	public boolean isExpired() {
		// E.g. an expiry one day ahead gives true, one a second past gives false, and no expiry
		// date gives true.
		return license != null && (getExpiryTime() == 0L || getExpiryTime() > System.currentTimeMillis());
	}

	@Override
	public Product2 getProduct() {
		return license == null ? null : KeyUtils.getProduct(license);
	}

	public String getKey() {
		return key;
	}

	public String getEmail() {
		return email;
	}

	/** @return The variant code of the key, -1 when it was not decoded */
	public int getKeyCode() {
		return license == null ? -1 : license.getVariantCode();
	}
}
