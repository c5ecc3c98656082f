/*
 * Holds one license lock for a product edition and decides how a feature request is met.
 * supportsFeature first reuses a valid recorded checkout. Otherwise it asks the subclass, through
 * acquireLockInternal, to activate a license on the shared LicenseService. A successful activation
 * sets locked, publishes a checkout file, starts a LockRefreshTask and records the checkout; a
 * failure releases the service and stores a user message. The locked, checkout,
 * publishedCheckoutPath and refreshTask fields are package-visible state read by LockRefreshTask,
 * and start or stop tear down whichever path was taken.
 */
package jaltalio;

import com.garravik.module.licensing.olicense.OLicense;
import com.garravik.module.licensing.olicense.OLicenseException;
import com.garravik.module.licensing.olicense.OLicenseTimeoutException;
import com.garravik.product.simmerge.ProductInfo;
import com.garravik.product.simmerge.SimMerge;
import com.garravik.product.simmerge.l10n.messages.MessageKey;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractLicenseLock extends LicenseStatus {
	private static final Logger log = LoggerFactory.getLogger(FeatureLicenseLock.class);

	/**
	 * Product/release of parent application
	 */
	private final String productName;
	private final int version;

	/**
	 * Read by LockRefreshTask when it republishes the checkout file for this edition.
	 */
	final Product2 edition;

	/**
	 * locked marks a lock activated by this object and checkout holds a reused checkout; start,
	 * stop and LockRefreshTask.tick read both to choose what to release or renew.
	 */
	boolean locked = false;
	LicenseLog checkout = null;
	Path publishedCheckoutPath = null;
	private LockRefreshTask refreshTask = null;
	/**
	 * Starts as the shared LicenseClient instance until setLockState replaces it; every
	 * activation, release and validity check in this class goes through it.
	 */
	LicenseService lockState = LicenseClient.INSTANCE;

	public AbstractLicenseLock(String productName, int version, Product2 edition) {
		this.productName = productName;
		this.version = version;
		this.edition = edition;
	}

	public void setLockState(LicenseService lockState) {
		this.lockState = lockState;
	}

	LicenseService getLockState() {
		return lockState;
	}
	
	@Override
	public boolean supportsFeature(int lockId) {
		// Clears any earlier message so that a stale error is not reported after this call.
		setMessage(null);
		
		// Without a licensing runtime instance no check can run, so the generic localized error is
		// stored.
		if(OLicense.getInstance() == null) {
			setMessage(Localizer.lookupMessage(MessageKey.msg_err_ol_generic));
			return false;
		}
		
		// First, check for existing checkout
		LicenseLog checkout = new LicenseLog(edition);
		// A reused checkout leaves locked false, so start and stop later release the checkout
		// rather than the service.
		if (checkout.isValidFor(lockId)) {
			this.locked = false;
			this.checkout = checkout;
			// The task is kept in refreshTask so that start or stop can stop it later.
			refreshTask = new LockRefreshTask(this, lockId);
			refreshTask.start();
			return true;
		}
		
		// Unsupported editions, and subclasses whose isCheckNeeded is false, return false before
		// any activation is attempted.
		if(!isProductSupported(edition)) {
			return false;
		}
		
		if(!this.isCheckNeeded()) {
			return false;
		}
		
		// Otherwise check license
		return acquireLock(lockId);
	}

	boolean acquireLock(int lockId) {
		return acquireLockWithRefresh(lockId, true);	// refresh
	}
	
	/**
	 * With refresh true, a success publishes the checkout, starts renewal and records it, and a
	 * failure shows a LicenseError message; with refresh false only the lock is taken and the
	 * service's raw error text or the exception message is stored.
	 */
	public boolean acquireLockWithRefresh(int lockId, boolean refresh) {
		try {
			// Command-line mode is passed through as the heartbeat flag of acquireLockInternal.
			if (acquireLockInternal(lockId, SimMerge.isCommandLineMode())) {
				locked = true;
				log.info("Acquired OLicense lock for " + this.getEditionLabel());
				
				if(refresh) {
					
					// The returned path is kept so that cleanupCheckout can delete the published
					// file later.
					publishedCheckoutPath = LicenseLog.publishCheckout(lockId, ProductInfo.of(edition));
					refreshTask = new LockRefreshTask(this, lockId);
					refreshTask.start();
					CheckoutRecorder.record(lockId, ProductInfo.of(edition));
				}
				return true;
			} else {
				// The service is released on this failure path and on the exception path below, so
				// no partial activation stays held.
				lockState.release();
				String errorMsg = lockState.getErrorMessage();
				log.error("Could not acquire OLicense lock for "
						+ this.getEditionLabel() + ": " + errorMsg);
				
				if(refresh) {
					LicenseError licenseError = new LicenseError(errorMsg);
					setMessage(licenseError.toMessage());
				} else {
					setMessage(errorMsg);
				}
				return false;
			}
		} catch (OLicenseException e) {
			lockState.release();
			
			if (!refresh) {
				setMessage(e.getMessage());
			} else if (e instanceof OLicenseTimeoutException) {
				setMessage(Localizer.lookupMessage(MessageKey.msg_err_ol_timeout));
			} else {
				setMessage(Localizer.lookupMessage(MessageKey.msg_err_ol_generic));
			}
			return false;
		}
	}
	
	/**
	 * 
	 * @return true if the license check is needed
	 */
	protected boolean isCheckNeeded() {
		return true;
	}
	
	protected abstract boolean acquireLockInternal(int lockId, boolean heartbeat) throws OLicenseException;

	@Override
	public void start() {
		// An activated lock has the service released and its published file and refresh task
		// cleaned up; otherwise a reused checkout is released and its refresh task stopped.
		if (locked) {
			lockState.release();
			cleanupCheckout();
		} else if (checkout != null) {
			checkout.release();
			checkout = null;
			stopRefresh();
		}
	}

	@Override
	public void stop() {
		// Unlike start, this does not release the service; an activated lock only has its
		// published file removed and its refresh task stopped, and only while the service reports
		// activation.
		if(locked && lockState.isActivated()) {
			cleanupCheckout();
		} else if(checkout != null) {
			checkout.release();
			checkout = null;
			stopRefresh();
		}
	}
	
	private void cleanupCheckout() {
		// A failed delete is only logged, so cleanup still goes on to stop the refresh task.
		if (publishedCheckoutPath != null) {
			try {
				Files.deleteIfExists(publishedCheckoutPath);
			} catch (IOException e) {
				log.warn("Unable to delete published checkout: "
						+ publishedCheckoutPath);
			}
		}
		if (refreshTask != null) {
			refreshTask.stop();
			refreshTask = null;
		}
	}
	
	private void stopRefresh() {
		if (refreshTask != null) {
			refreshTask.stop();
			refreshTask = null;
		}
	}
	
	@Override
	public long getExpiryTime() {
		return 0;
	}

	@Override
	public boolean isTrial() {
		return false;
	}
	
	@Override
	public boolean isExpired() {
		return locked || (checkout != null && checkout.isExpired());
	}
	
	@Override
	public Product2 getProduct() {
		return edition;
	}

	public String getProductName() {
		return productName;
	}
	
	public int getVersion() {
		return version;
	}
	
	protected String getEditionLabel() {
		// The two listed editions map to fixed labels and every other edition uses its
		// displayName; the label is passed to activation and used in log lines.
		switch (edition) {
		case SIMDIFF:
			return "SimDiff-3.0";
		case SIMDIFF_LT:
			return "SimDiff LT-3.0";
		default:
			return edition.displayName;
		}
	}

	public boolean hasCheckout() {
		return checkout != null;
	}
}
