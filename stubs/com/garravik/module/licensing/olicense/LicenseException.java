/*
 * Stand-in for the maker's licence library (com.garravik.module.licensing.olicense), written for
 * this build from its callers: a refused or failed licence operation.
 */
package com.garravik.module.licensing.olicense;

@SuppressWarnings("serial")
public class LicenseException extends OLicenseException {
	public LicenseException(String message) {
		super(message);
	}

	public LicenseException(String message, Throwable cause) {
		super(message, cause);
	}
}
