/*
 * Static front that forwards the title and the exit to AppExit, so the results window needs no
 * other entry point.
 */
package com.garravik.product.simmerge;

/**
 * The running program as the results window sees it: its title and its end.
 */
public final class Application {

	private Application() {
	}

	public static String getTitle() {
		return AppExit.productTitle();
	}

	public static void exit(ExitStatus status) {
		AppExit.exit(status);
	}
}
