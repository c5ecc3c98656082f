/*
 * Stand-in for the maker's licence library (com.garravik.module.licensing.olicense), written for
 * this build from its callers: the library's base exception.
 */
package com.garravik.module.licensing.olicense;

@SuppressWarnings("serial")
public class OLicenseException extends Exception {
	public OLicenseException(String message) {
		super(message);
	}

	public OLicenseException(String message, Throwable cause) {
		super(message, cause);
	}
}
