/*
 * Stand-in for the maker's licence library (com.garravik.module.licensing.olicense), written for
 * this build from its callers: the licence server did not answer in time.
 */
package com.garravik.module.licensing.olicense;

@SuppressWarnings("serial")
public class OLicenseTimeoutException extends OLicenseException {
	public OLicenseTimeoutException(String message) {
		super(message);
	}
}
