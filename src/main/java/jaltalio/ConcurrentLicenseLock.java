/*
 * Lock variant that takes a floating license on the shared service, passing product name, version,
 * edition label, lock id and heartbeat flag unchanged.
 */
package jaltalio;

import com.garravik.module.licensing.olicense.OLicenseException;

public class ConcurrentLicenseLock extends AbstractLicenseLock {
	public ConcurrentLicenseLock(String productName, int version, Product2 edition) {
		super(productName, version, edition);
	}

	@Override
	protected boolean acquireLockInternal(int lockId, boolean heartbeat) throws OLicenseException {
		return getLockState().activateFloating(getProductName(), getVersion(), getEditionLabel(), lockId, heartbeat);
	}
}
