/*
 * Stand-in for the maker's utility library (com.garravik.module.util), written for this build
 * from its callers: opens files and folders with the desktop's programs.
 */
package com.garravik.module.util;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DesktopUtil {
	private static final Logger LOG = LoggerFactory.getLogger(DesktopUtil.class);

	private DesktopUtil() {
	}

	/**
	 * A file the desktop cannot open is logged.
	 */
	public static void openFile(File file) {
		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
			try {
				Desktop.getDesktop().open(file);
			} catch (IOException e) {
				LOG.warn("Cannot open " + file, e);
			}
		}
	}

	public static void openDirectory(File dir) {
		openFile(dir);
	}
}
