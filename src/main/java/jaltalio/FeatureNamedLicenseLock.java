/*
 * Lock variant for one named feature that uses the service's concurrent activation instead of
 * plain activate, forwarding product name, version, edition label, feature, lock id and heartbeat
 * flag.
 */
package jaltalio;

import com.garravik.module.licensing.olicense.OLicenseException;

public class FeatureNamedLicenseLock extends AbstractLicenseLock {
	private final String feature;

	public FeatureNamedLicenseLock(String productName, int version, Product2 edition, String feature) {
		super(productName, version, edition);
		this.feature = feature;
	}
	
	@Override
	protected boolean acquireLockInternal(int lockId, boolean heartbeat) throws OLicenseException {
		return getLockState().activateConcurrent(getProductName(), getVersion(), getEditionLabel(), feature, lockId, heartbeat);
	}

	public String getFeature() {
		return feature;
	}
}
