/*
 * Stand-in for the maker's licence library (com.garravik.module.licensing.olicense) and its
 * licence server, written for this build from its callers. It tells the host's identity but
 * ALWAYS refuses: every key decode and every checkout fails with the library's exception, and
 * nothing is sent anywhere.
 */
package com.garravik.module.licensing.olicense;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;

public final class OLicense {
	static final String REFUSED = "The licence service refused the request (stand-in licence library)";

	private static OLicense instance;

	private final File libDir;

	private OLicense(File libDir) {
		this.libDir = libDir;
	}

	/** Loads the library from the given directory; until then {@link #getInstance()} is null. */
	public static synchronized void initialize(File libDir) {
		if (instance == null) {
			instance = new OLicense(libDir);
		}
	}

	public static synchronized OLicense getInstance() {
		return instance;
	}

	public String getUserName() {
		return System.getProperty("user.name");
	}

	public String getHostName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			return null;
		}
	}

	public String getHostId() throws OLicenseException {
		throw new OLicenseException("Host id not available from " + libDir);
	}

	public String getUuid() throws OLicenseException {
		throw new OLicenseException("UUID not available from " + libDir);
	}

	public String getHostnameId() throws OLicenseException {
		return HostIdGenerator.fromHostname(getHostName(), 3);
	}

	/** Decodes and verifies a licence key. Always refused. */
	public OLicenseKey decodeKey(String key) throws LicenseException {
		throw new LicenseException(REFUSED);
	}

	/**
	 * Checks a licence out of the server at host:port for the given product label and, for named
	 * users, e-mail address. Always refused.
	 */
	public void checkOut(String host, int port, String product, String email, int lockId, boolean heartbeat)
			throws LicenseException {
		throw new LicenseException(REFUSED);
	}

	/** Asks the licence server to deactivate this host; the stand-in has no server to ask. */
	public void requestDeactivation() {
		throw new UnsupportedOperationException(REFUSED);
	}

	/** Whether a checkout published earlier is still held by the server. Never. */
	public boolean isCheckoutValid(String checkout) {
		return false;
	}
}
