/*
 * Stand-in for the maker's platform library (com.garravik.module.platform), written for this
 * build from its callers: tells which operating system and architecture the program runs on.
 */
package com.garravik.module.platform;

import java.awt.GraphicsEnvironment;

public final class Platform {
	private static final String OS = System.getProperty("os.name", "").toLowerCase();
	private static final String ARCH = System.getProperty("os.arch", "").toLowerCase();

	private Platform() {
	}

	public static boolean isWindows() {
		return OS.startsWith("windows");
	}

	public static boolean isLinux() {
		return OS.startsWith("linux");
	}

	public static boolean isHeadless() {
		return GraphicsEnvironment.isHeadless();
	}

	/** Windows on x86-64, the platform with native support. */
	public static boolean isSupported() {
		return isWindows() && is64Bit();
	}

	/** Linux on x86-64, supported by the multi-platform editions. */
	public static boolean isSupportedMultiplatform() {
		return isLinux() && is64Bit();
	}

	/** A platform without native support, where plain Java fallbacks are used. */
	public static boolean isFallbackPlatform() {
		return !isSupported();
	}

	public static boolean supportsUuid() {
		return isWindows() || isLinux();
	}

	private static boolean is64Bit() {
		return ARCH.equals("amd64") || ARCH.equals("x86_64");
	}
}
