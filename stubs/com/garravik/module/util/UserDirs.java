/*
 * Stand-in for the maker's utility library (com.garravik.module.util), written for this build
 * from its callers: the user's standard directories.
 */
package com.garravik.module.util;

import java.io.File;

public final class UserDirs {
	private UserDirs() {
	}

	/** The user's documents directory, or the home directory where it has none. */
	public static File documentsDir() {
		File home = new File(System.getProperty("user.home"));
		File docs = new File(home, "Documents");
		return docs.isDirectory() ? docs : home;
	}
}
