/*
 * Lock variant bound to one named feature: activation asks the shared service to activate that
 * feature for this product name, version and edition label, forwarding lock id and heartbeat flag.
 */
package jaltalio;

import com.garravik.module.licensing.olicense.OLicenseException;

public class FeatureLicenseLock extends AbstractLicenseLock {
	private final String feature;

	public FeatureLicenseLock(String productName, int version, Product2 edition, String feature) {
		super(productName, version, edition);
		this.feature = feature;
	}
	
	@Override
	protected boolean acquireLockInternal(int lockId, boolean heartbeat) throws OLicenseException {
		return getLockState().activate(getProductName(), getVersion(), getEditionLabel(), feature, lockId, heartbeat);
	}
	
	public String getFeature() {
		return feature;
	}
}
