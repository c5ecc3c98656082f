/*
 * Stand-in for the maker's utility library (com.garravik.module.util), written for this build
 * from its callers: file helpers and in-memory unzipping.
 */
package com.garravik.module.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class FileUtils {
	private FileUtils() {
	}

	/** The file's full path as text, or null for no file. */
	public static String toPathString(File file) {
		return FileUtil.pathOf(file);
	}

	/** The file's absolute path without "." and ".." parts, or null for no file. */
	public static File normalize(File file) {
		return file == null ? null : file.getAbsoluteFile().toPath().normalize().toFile();
	}

	/** The last part of a path with '/' or '\' separators, or null for no path. */
	public static String getFileName(String path) {
		return path == null ? null : path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
	}

	/** Copies a file, replacing the target. */
	public static void copyFile(File from, File to) throws IOException {
		Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** The files of a zip archive by entry name; directories are skipped. */
	public static Map<String, byte[]> unzip(byte[] zip) throws IOException {
		Map<String, byte[]> files = new LinkedHashMap<>();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
				if (!entry.isDirectory()) {
					files.put(entry.getName(), in.readAllBytes());
				}
			}
		}
		return files;
	}
}
