/*
 * Stand-in for the maker's licence library (com.garravik.module.licensing.olicense), written for
 * this build from its callers: derives host identifiers from a MAC address or a host name.
 */
package com.garravik.module.licensing.olicense;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class HostIdGenerator {
	private HostIdGenerator() {
	}

	public static String fromMacAddress(String mac) throws OLicenseException {
		if (mac == null || mac.isEmpty()) {
			throw new OLicenseException("No MAC address");
		}
		return "M" + mac;
	}

	/** A name-based id of the host name, cut to the given number of dash-separated groups. */
	public static String fromHostname(String hostname, int groups) throws OLicenseException {
		if (hostname == null || hostname.isEmpty()) {
			throw new OLicenseException("No host name");
		}
		String[] parts = UUID.nameUUIDFromBytes(hostname.getBytes(StandardCharsets.UTF_8)).toString().split("-");
		return "H" + String.join("-", java.util.Arrays.copyOf(parts, Math.min(groups, parts.length)));
	}
}
