/*
 * Base for a held license. Subclasses answer feature, trial, expiry and product queries, start and
 * stop do nothing by default, and an optional message gives LicenseCheck the failure text to show.
 */
package jaltalio;

import com.garravik.module.platform.Platform;
import com.garravik.product.simmerge.SimMerge;

public abstract class LicenseStatus {
	private String message;

	public String getMessage() {
		return message;
	}

	public void start() {
	}

	public void stop() {
	}

	protected void setMessage(String message) {
		this.message = message;
	}

	/**
	 * In automation mode only the two automation products count, and otherwise only the listed
	 * JALTALIO and SIMDIFF_REVIEW products do. Either way, Platform.isSupported or
	 * isSupportedMultiplatform must also be true. A null product throws NullPointerException at
	 * the switch.
	 */
	protected boolean isProductSupported(Product2 product) {
		if (SimMerge.isAutomationMode()) {
			switch (product) {
				case SIMDIFF_AUTOMATION:
				case SIMDIFF_AUTOMATION_MULTIPLATFORM:
					return Platform.isSupported() || Platform.isSupportedMultiplatform();
				default:
					return false;
			}
		}
		switch (product) {
			case JALTALIO_TEAM:
			case JALTALIO_PRO:
			case JALTALIO_BASIC:
			case JALTALIO_STANDARD:
			case SIMDIFF_REVIEW:
			case JALTALIO_TEAM_MULTIPLATFORM:
			case JALTALIO_PRO_MULTIPLATFORM:
			case JALTALIO_BASIC_MULTIPLATFORM:
			case JALTALIO_STANDARD_MULTIPLATFORM:
			case SIMDIFF_REVIEW_MULTIPLATFORM:
				return Platform.isSupported() || Platform.isSupportedMultiplatform();
			default:
				return false;
		}
	}

	public abstract boolean supportsFeature(int featureId);

	public abstract boolean isTrial();

	public abstract long getExpiryTime();

	public abstract boolean isExpired();

	public abstract Product2 getProduct();
}
