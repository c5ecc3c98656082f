/*
 * Turns a checkout request into a concrete licence lock and acquires it through the shared licence
 * service. checkOut first asks ProductBundles which products the operation and OS allow. With no
 * model, it tries each option in order, using a concurrent lock for REVIEW_FLOAT options and a
 * feature-named lock otherwise. With a model, it builds exactly one lock through createLock. Every
 * attempt goes through acquire, which records the winning lock or the refusal, so after a call the
 * getters report the outcome.
 */
package jaltalio;

import java.util.List;

/**
 * Checks a licence out of the licence server for a request, trying each product the request
 * allows until one is granted.
 */
final class LicenseCheckout {
	private final LicenseService service;
	private final boolean refresh;
	/**
	 * Set only by a successful acquire and never cleared in this class.
	 */
	private AbstractLicenseLock lock = null;
	private CheckoutError error = null;
	private String errorMessage = null;

	LicenseCheckout(LicenseService service, boolean refresh) {
		this.service = service;
		this.refresh = refresh;
	}

	/**
	 * Automatic product selection tries every product offered for the operation; a manual
	 * selection must be one of them, or the server is not asked.
	 */
	boolean checkOut(CheckoutRequest request) {
		List options = ProductBundles.productsFor(request.operation, request.os);
		if (request.model == null) {
			for (Object option : options) {
				LockOption lockOption = (LockOption) option;
				AbstractLicenseLock candidate = lockOption.group == LicenseGroup.REVIEW_FLOAT
						? new ConcurrentLicenseLock(request.serverAddress, request.serverPort, lockOption.product)
						: new FeatureNamedLicenseLock(request.serverAddress, request.serverPort, lockOption.product,
								request.email);
				if (acquire(candidate, request.lockId)) {
					return true;
				}
			}
			// An empty option list returns false without touching error, so getError can still be
			// null here; otherwise error holds the last candidate's refusal.
			return false;
		}
		boolean offered = false;
		for (Object option : options) {
			// Products are compared by identity, and the chosen product must be among the options
			// for the operation and OS.
			offered |= ((LockOption) option).product == request.product;
		}
		if (!offered) {
			error = CheckoutError.OPERATION_NOT_ALLOWED;
			return false;
		}
		return acquire(createLock(request), request.lockId);
	}

	/** Automation: checks out one of the automation products. */
	boolean checkOutFromServer(OperatingSystem os, String serverAddress, int serverPort, int lockId) {
		for (Object product : AutomationProducts.automationProducts(os)) {
			if (acquire(new ConcurrentLicenseLock(serverAddress, serverPort, (Product2) product), lockId)) {
				return true;
			}
		}
		return false;
	}

	private boolean acquire(AbstractLicenseLock candidate, int lockId) {
		// Each candidate is bound to the same service before it is asked to acquire.
		candidate.setLockState(service);
		if (candidate.acquireLockWithRefresh(lockId, refresh)) {
			lock = candidate;
			error = null;
			errorMessage = null;
			return true;
		}
		error = CheckoutError.REFUSED;
		errorMessage = candidate.getMessage();
		return false;
	}

	private static AbstractLicenseLock createLock(CheckoutRequest request) {
		switch (request.model) {
			case NAMED_USER:
				return new FeatureLicenseLock(request.serverAddress, request.serverPort, request.product, request.email);
			case NODE_LOCKED:
				return new HeadlessLicenseLock(request.serverAddress, request.serverPort, request.product);
			case WGF_NAMED_USER:
				return new FeatureNamedLicenseLock(request.serverAddress, request.serverPort, request.product,
						request.email);
			case WGF_NODE_LOCKED:
				return new NamedUserLicenseLock(request.serverAddress, request.serverPort, request.product);
			default:
				return new ConcurrentLicenseLock(request.serverAddress, request.serverPort, request.product);
		}
	}

	boolean isCheckedOut() {
		return lock != null;
	}

	AbstractLicenseLock getLock() {
		return lock;
	}

	CheckoutError getError() {
		return error;
	}

	String getErrorMessage() {
		return errorMessage;
	}
}
