/*
 * Stand-in for the maker's utility library (com.garravik.module.util), written for this build
 * from its callers.
 */
package com.garravik.module.util;

public final class TimeUtilities {
	private TimeUtilities() {
	}

	/** A duration in milliseconds as h:mm:ss.SSS. */
	public static String formatDuration(long millis) {
		long s = millis / 1000;
		return String.format("%d:%02d:%02d.%03d", s / 3600, (s / 60) % 60, s % 60, millis % 1000);
	}
}
