/*
 * Named-user lock variant that activates through the service's floating activation with product
 * name, version, edition label, lock id and heartbeat flag.
 */
package jaltalio;

import com.garravik.module.licensing.olicense.OLicenseException;

public class NamedUserLicenseLock extends AbstractLicenseLock {
	public NamedUserLicenseLock(String productName, int version, Product2 edition) {
		super(productName, version, edition);
	}

	@Override
	protected boolean acquireLockInternal(int lockId, boolean heartbeat) throws OLicenseException {
		return getLockState().activateFloating(getProductName(), getVersion(), getEditionLabel(), lockId, heartbeat);
	}
}
