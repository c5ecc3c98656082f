/*
 * Stand-in for the maker's utility library (com.garravik.module.util), written for this build
 * from its callers: file name helpers.
 */
package com.garravik.module.util;

import java.io.File;

public final class FileNames {
	private FileNames() {
	}

	/** The text after the last dot of the name, or "" where there is none. */
	public static String getExtension(String name) {
		String base = new File(name).getName();
		int dot = base.lastIndexOf('.');
		return dot < 0 ? "" : base.substring(dot + 1);
	}

	public static String getExtension(File file) {
		return getExtension(file.getName());
	}

	/** The name without its last extension. */
	public static String stripExtension(String name) {
		int dot = name.lastIndexOf('.');
		int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf(File.separatorChar));
		return dot > slash ? name.substring(0, dot) : name;
	}

	/** The file name without its directory and extension. */
	public static String baseName(String name) {
		return stripExtension(new File(name).getName());
	}

	public static String pathOf(File file) {
		return FileUtil.pathOf(file);
	}
}
