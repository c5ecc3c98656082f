/*
 * Floating-license lock whose isCheckNeeded is false on a headless platform, so supportsFeature
 * returns false there; a valid existing checkout is still reused first, and elsewhere activation
 * proceeds as in the other floating variants.
 */
package jaltalio;

import com.garravik.module.licensing.olicense.OLicenseException;
import com.garravik.module.platform.Platform;

/**
 * Skips the license check in headless mode.
 */
public class HeadlessLicenseLock extends AbstractLicenseLock {
	public HeadlessLicenseLock(String productName, int version, Product2 edition) {
		super(productName, version, edition);
	}

	@Override
	protected boolean acquireLockInternal(int lockId, boolean heartbeat) throws OLicenseException {
		return getLockState().activateFloating(getProductName(), getVersion(), getEditionLabel(), lockId, heartbeat);
	}
	
	@Override
	protected boolean isCheckNeeded() {
		return !Platform.isHeadless();
	}
}
