/*
 * Stand-in for the maker's platform library (com.garravik.module.platform), written for this
 * build from its callers.
 */
package com.garravik.module.platform;

public final class PlatformInfo {
	private PlatformInfo() {
	}

	/** Whether the desktop follows Unix conventions, such as pasting with the middle button. */
	public static boolean isUnixLike() {
		return !Platform.isWindows();
	}
}
