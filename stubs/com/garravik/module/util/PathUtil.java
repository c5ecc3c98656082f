/*
 * Stand-in for the maker's utility library (com.garravik.module.util), written for this build
 * from its callers.
 */
package com.garravik.module.util;

import java.io.File;

public final class PathUtil {
	private PathUtil() {
	}

	public static String pathOf(File file) {
		return FileUtil.pathOf(file);
	}
}
