/*
 * Pairs a LicenseCheckout with a flag saying whether the hold lasts for the session or for one
 * run. The two static factories are the only way to create one.
 */
package jaltalio;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The claim of one licence request on its checkout: persistent for the session, or temporary for
 * one run.
 */
final class LicenseHold {
	private static final Logger LOG = LoggerFactory.getLogger(LicenseHold.class);

	private final LicenseCheckout checkout;
	private final boolean persistent;

	private LicenseHold(LicenseCheckout checkout, boolean persistent) {
		this.checkout = checkout;
		this.persistent = persistent;
	}

	static LicenseHold persistent(LicenseCheckout checkout) {
		return new LicenseHold(checkout, true);
	}

	static LicenseHold temporary(LicenseCheckout checkout) {
		return new LicenseHold(checkout, false);
	}

	/** Gives up the hold after a cancelled request. */
	void release() {
		// Whether a lock was checked out is read from the checkout at the moment of release.
		LOG.info("Released {} licence hold (checked out: {})", persistent ? "persistent" : "temporary",
				checkout.isCheckedOut());
	}

	/** Drops the hold after a failed checkout. */
	void discard() {
		LOG.debug("Discarded {} licence hold", persistent ? "persistent" : "temporary");
	}
}
