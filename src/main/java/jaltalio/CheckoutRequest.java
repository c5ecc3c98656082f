/*
 * Gathers in one immutable object everything a checkout needs: the server address, port and email
 * from the licence settings, plus the operation, operating system and lock id.
 */
package jaltalio;

import com.garravik.product.simmerge.Operation;

/**
 * What to check out of the licence server for one operation, taken from the licence settings.
 */
final class CheckoutRequest {
	final String serverAddress;
	final int serverPort;
	final String email;
	/** Null in automatic product selection. */
	final LicenseModel model;
	final Product2 product;
	final Operation operation;
	final OperatingSystem os;
	final int lockId;

	private CheckoutRequest(LicenseSettings settings, Operation operation, OperatingSystem os, int lockId) {
		this.serverAddress = settings.getServerAddress();
		// A missing port becomes 0.
		this.serverPort = settings.getServerPort() != null ? settings.getServerPort() : 0;
		this.email = settings.getEmail();
		// Only in manual mode are the licence model and the product taken from the settings; in
		// any other mode both stay null.
		boolean manual = settings.getMode() == ActivationMode.MANUAL;
		this.model = manual ? settings.getNetworkSubtype() : null;
		this.product = manual ? settings.getProductSelection() : null;
		this.operation = operation;
		this.os = os;
		this.lockId = lockId;
	}

	static CheckoutRequest fromModel(LicenseSettings settings, Operation operation, OperatingSystem os,
			int lockId) {
		return new CheckoutRequest(settings, operation, os, lockId);
	}
}
