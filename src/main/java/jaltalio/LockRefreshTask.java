/*
 * Periodic renewal for a license lock. On each tick, an activated lock is checked against the
 * service and, while it is still valid, its checkout file is republished and the owner's published
 * path is updated.
 */
package jaltalio;

import com.garravik.product.simmerge.ProductInfo;

final class LockRefreshTask extends PeriodicTask {
	private final int lockId;
	final AbstractLicenseLock owner;

	public LockRefreshTask(AbstractLicenseLock owner, int lockId) {
		super(240000L);	// four minutes = 240 seconds = 240_000 ms
		this.owner = owner;
		this.lockId = lockId;
	}

	@Override
	protected void tick() {
		if (owner.locked) {
			boolean ok = owner.lockState.isValid();
			if (ok) {
				// Publish the renewed lease
				owner.publishedCheckoutPath = LicenseLog.publishCheckout(lockId, ProductInfo.of(owner.edition));
			}
		} else {
			boolean ok = owner.checkout != null && owner.checkout.isValidFor(lockId);
		}
	}
}
