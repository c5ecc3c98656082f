/*
 * Stand-in for the maker's utility library (com.garravik.module.util), written for this build
 * from its callers: file path helpers.
 */
package com.garravik.module.util;

import java.io.File;
import java.io.IOException;

public final class FileUtil {
	private FileUtil() {
	}

	/** The canonical form of the file, or its absolute form where that cannot be had. */
	public static File canonical(File file) {
		try {
			return file.getCanonicalFile();
		} catch (IOException e) {
			return file.getAbsoluteFile();
		}
	}

	/** The file's full path as text, or null for no file. */
	public static String pathOf(File file) {
		return file == null ? null : file.getAbsolutePath();
	}

	public static String getPathString(File file) {
		return pathOf(file);
	}

	/** A relative file resolved against the working directory. */
	public static File resolveFile(File file) {
		return canonical(file);
	}

	/** The file's absolute path as the part of a URI that follows "file:///". */
	public static String toUriString(File file) {
		return file == null ? null : file.getAbsoluteFile().toURI().getRawPath().substring(1);
	}
}
