/*
 * Stand-in for the maker's utility library (com.garravik.module.util), written for this build
 * from its callers: opens files and folders with the desktop's programs.
 */
package com.garravik.module.util;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

public final class DesktopUtil {
	private DesktopUtil() {
	}

	public static void openFile(File file) throws IOException {
		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
			Desktop.getDesktop().open(file);
		}
	}

	public static void openDirectory(File dir) throws IOException {
		openFile(dir);
	}
}
